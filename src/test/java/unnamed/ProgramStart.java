package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Starts the program once a test JVM as main does, behind the licence check, and shows its main
 * window.
 */
public final class ProgramStart {
	private static boolean started;

	public static synchronized SchedulerApp shown() {
		if (!started) {
			started = true;
			SchedulerApp.getDocumentManager().createRecentSchedules();
			SchedulerApp app = SchedulerApp.getInstance();
			SchedulerApp.getViewManager().setFrame(app);
		}
		return SchedulerApp.getInstance();
	}
}
