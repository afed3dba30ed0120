/*
 * Wraps the base class's save in the document manager's beginEps44Export and endEps44Export calls.
 * The end call runs in the base finally block, so it follows even a failed save.
 */
package com.ixsanor.scheduler.Export.ExportEPS;

import com.ixsanor.scheduler.Export.Base.AbstractScheduleExport;
import com.ixsanor.scheduler.sched.SchedulerApp;

public class EPS44Export extends AbstractScheduleExport {
    @Override
    public void prepare() {
        SchedulerApp.getDocumentManager().beginEps44Export();
    }

    @Override
    public void cleanup() {
        SchedulerApp.getDocumentManager().endEps44Export();
    }

    @Override
    public String getTitle() {
        return "EP Scheduling 4.4 Export";
    }
}
