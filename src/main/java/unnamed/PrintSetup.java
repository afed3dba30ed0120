package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.print.PageFormat;

/**
 * File > Print Setup: edits the page format of the open schedule in the page setup dialog.
 */
public class PrintSetup implements Runnable {
	public void run() {
		// Without an open schedule there is no page format to edit.
		if (!SchedulerApp.hasDocument())
			return;
		ScheduleDocument document = SchedulerApp.getDocument();
		PageSetupDialog dialog = new PageSetupDialog(document.getPageFormat());
		dialog.setVisible(true);
		PageFormat format = dialog.getPageFormat();
		// Compared by reference: only a different format object counts as a change and marks the
		// schedule modified.
		if (format != document.getPageFormat()) {
			document.setPageFormat(format);
			SchedulerApp.setDocumentModified(true);
		}
	}
}
