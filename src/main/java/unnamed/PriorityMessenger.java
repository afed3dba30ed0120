package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Passes the red flag changes of the schedule (the ScheduleLink events that FlagStore sends to
 * EventSource listeners) on to onMessage, while registered. The code is the event's: 1 a flag
 * added, 2 a flag removed, 3 a flag changed; the entry is the flag added, removed or changed to.
 */
public abstract class PriorityMessenger {

	/**
	 * Each of the three callbacks maps to one code and passes the event's rule as the entry.
	 */
	private final EventSource source = new EventSource() {
		public void addHandler(ScheduleLink event) {
			onMessage(ScheduleLink.OP_FLAG_ADDED, event.getRule());
		}

		public void removeHandler(ScheduleLink event) {
			onMessage(ScheduleLink.OP_FLAG_REMOVED, event.getRule());
		}

		public void dispatch(ScheduleLink event) {
			onMessage(ScheduleLink.OP_FLAG_CHANGED, event.getRule());
		}
	};

	public void register() {
		// Listening is keyed by the EventSource class, and removal needs this same source object,
		// so it is kept in a field.
		SchedulerApp.getChangeNotifier().addListener(EventSource.class, source);
	}

	public void unregister() {
		SchedulerApp.getChangeNotifier().removeListener(EventSource.class, source);
	}

	/**
	 * Called for each flag change while registered; the entry is null when several flags were
	 * removed at once.
	 */
	public abstract void onMessage(int code, FlagEntry entry);
}
