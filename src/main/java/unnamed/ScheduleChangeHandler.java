/*
 * On each onOpen event, passes the document's current default calendar format to the
 * SnapshotListener. notifyScheduleChanged can also be called directly; the callback must be
 * non-null.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class ScheduleChangeHandler extends ListenerAdapter {

	private SnapshotListener callback;


	public ScheduleChangeHandler(
		SnapshotListener callback)
	{
		this.callback = callback;
	}

	@Override
	public void onOpen(
		final StripMoveAction target)
	{
		notifyScheduleChanged();
	}

	public void notifyScheduleChanged() {
		callback.onSnapshot(
			SchedulerApp.getDocument()
				.getCalendarFormats().getDefault());

	}
}
