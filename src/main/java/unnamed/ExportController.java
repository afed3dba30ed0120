/*
 * Runs a user-driven export of the open schedule document. export asks for a target file and
 * format, builds that format's handler by reflection, lets the handler show its own dialog, then
 * hands it an ExportContext. A cancelled file prompt, a failing or null handler, or a declined
 * handler dialog each return without calling the handler's export. A single shared instance comes
 * from getInstance.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;

public class ExportController {

    /**
     * Pairs the chosen path with its format so promptForFile can return both at once.
     */
    private static class ExportSelection {

        public final String filePath;
        public final ExportFormat format;

        public ExportSelection(String filePath, ExportFormat format) {
            this.filePath = filePath;
            this.format = format;
        }
        
    }

    private static ExportController instance; 
    
    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ExportController getInstance() {
        if (instance == null) {
            instance = new ExportController();
        }
        return instance;
    }
    
    
    private ExportController() {
    }

    public void reset() {
        
    }

    private final boolean confirmOverwrite(String filePath) {
        // Only answer 0 counts as yes; any other result returns false, which sends promptForFile
        // back to the file chooser.
        int result = MessageDialogs.askYesNo(filePath + " already exists. Overwrite ?",
                "Overwrite ?");

        return (result == 0);
    }

    private final void runExport(ExportHandler exporter, String filePath, ExportFormat format) {
        ScheduleDocument data = SchedulerApp.getDocument();
        ExportContext ctx = new ExportContext(data, format);
        ctx.setFileName(filePath);

        boolean result = exporter.export(ctx);

        if (!result && !format.isBudget()) {
            // export failed: remove the output file, except for budget formats
            new File(filePath).delete();
        }

    }

    public void export() {

        ExportSelection selection = promptForFile();
        
        if (selection == null) {
            return;
        }

        ExportFormat format = selection.format;

        ExportHandler exporter = null;

        try {
            // Any exception from reflection is traced and printed, and the export ends.
            exporter = format.createExporter();
        } catch (Exception e) {
            TraceLog.trace("Caught " + e + " creating " + format.toString());
            e.printStackTrace();
            return;
        }

        if (exporter == null) {
            TraceLog.trace("ExportUI Implementation is not available for " + format.toString());
            return;
        }

        if (!exporter.showDialog()) {
            return;
        }

        runExport(exporter, selection.filePath, format);
        
    }

    private final ExportSelection promptForFile() {

        EditorDocument fileChooser = new SaveFileChooser();
        // Each format is registered under its display name with its extension; the chooser's state
        // later indexes this same list, so the two orders match.
        ArrayList formats = ExportFormat.getAll();

        int count = formats.size();
        for (int i = 0; i < count; ++i) {
            ExportFormat f = (ExportFormat) formats.get(i);
            fileChooser.putProperty(f.toString(), f.getExtension());
        }

        // Starts the chooser at the open schedule's file, so a document must be open.
        fileChooser.setFile(new File(SchedulerApp.getDocument().getScheduleFilePath()));

        fileChooser.setPath(MessageResources.translate("EXPORT_FILE_FORMAT_LABEL"));
        fileChooser.setDescription(MessageResources.translate("EXPORT_DIALOG_TITLE"));

        ExportSelection selection = null;

        String filePath;
        // Repeats until a cancel, a path that does not exist yet, a dirty chooser or a confirmed
        // overwrite; declining the overwrite reopens the chooser.
        for (;;) {

            int choice = fileChooser.askSaveChoice((Component) null);

            // A choice of 1 is treated as cancel, and export then does nothing.
            if (choice == 1) {
                return null;
            }

            filePath = fileChooser.getFile().getAbsolutePath();

            if (!FileNames.fileExists(filePath) || fileChooser.isDirty()) {
                break;
            } else {
                // user selected an existing file
                if (confirmOverwrite(filePath)) {
                    break;
                }
            }
        }

        // getState is used as an index into ExportFormat.getAll, so with four registered formats
        // it must be 0 to 3.
        ExportFormat format = (ExportFormat) ExportFormat.getAll().get(fileChooser.getState());
        selection = new ExportSelection(filePath, format);

        return selection;
    }

}
