/*
 * Saves the open schedule under the export target's directory and file name, then points the
 * document manager back at the project's own location. export calls the prepare hook, pauses
 * auto-save, sets the target names and saves. Its finally block resumes auto-save, unlocks the
 * schedule, runs the cleanup hook and restores the title and names, even when saving throws.
 * Subclasses override prepare, cleanup and getTitle; getTitle also heads the warning dialog.
 */
package com.ixsanor.scheduler.Export.Base;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.File;

import unnamed.ExportContext;
import unnamed.ExportHandler;
import unnamed.ExportWarningDialog;
import unnamed.ScheduleFileHelper;

public abstract class AbstractScheduleExport implements ExportHandler {
    public String getTitle() {
        return "";
    }

    public void prepare() {
    }

    public void cleanup() {
    }

    public boolean export(ExportContext exportContext) {
        boolean exportSuccess = true;
        ScheduleFileHelper scheduleFileHelper = SchedulerApp.getDocumentManager();

        prepare();
        // The project's own directory and name are captured before the names are switched, so the
        // finally block can put them back.
        String projectPath = exportContext.getProject().getScheduleDir();
        String projectName = exportContext.getProject().getScheduleName();
        File targetFile = new File(exportContext.getFileName());
        String targetPath = targetFile.getParent();
        String targetName = targetFile.getName();

        SchedulerApp.pauseAutoSave();

        try {
            scheduleFileHelper.setFileNames(targetPath, targetName);
            scheduleFileHelper.saveSchedule();
        } finally {
            SchedulerApp.resumeAutoSave();
            scheduleFileHelper.unlockSchedule();
            cleanup();
            // The location is restored even when the save threw.
            SchedulerApp.setFileTitle(projectPath, projectName);
            scheduleFileHelper.setFileNames(projectPath, projectName);
        }

        // Always true; a failed save surfaces as an exception instead.
        return exportSuccess;
    }

    public boolean showDialog() {
        ExportWarningDialog exportWarning = new ExportWarningDialog(getTitle());
        exportWarning.setHeaderText(getTitle() + " - Warning");
        exportWarning.updateHeader();
        exportWarning.setVisible(true);
        return !exportWarning.isDismissOnClose();
    }
}
