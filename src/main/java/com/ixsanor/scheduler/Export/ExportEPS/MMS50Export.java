/*
 * Wraps the base class's save in the document manager's beginMms50Export and endMms50Export calls.
 * The end call runs in the base finally block, so it follows even a failed save.
 */
package com.ixsanor.scheduler.Export.ExportEPS;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;
import com.ixsanor.scheduler.sched.SchedulerApp;

public class MMS50Export extends AbstractScheduleExport {
    @Override
    public void prepare() {
        SchedulerApp.getDocumentManager().beginMms50Export();
    }

    @Override
    public void cleanup() {
        SchedulerApp.getDocumentManager().endMms50Export();
    }

    @Override
    public String getTitle() {
        return "MM Scheduling 5.3 Export";
    }
}
