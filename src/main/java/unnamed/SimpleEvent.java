package unnamed;

/**
 * Simple event used to notify <code>SimpleHandler</code>s of generic
 * updates.
 * <p>
 */
public class SimpleEvent extends ScheduleEvent {
	/**
	 * Identifies a general non-model-specified update.
	 */
	public static final int EVENT_REFRESH = 1;

	/**
	 * Create a new generic event with a placeholder source object.
	 */
	public SimpleEvent() {
		super(new Object());
	}

	/**
	 * Dispatches a message to the listener.
	 * @param l
	 *            is the listener
	 * @param id
	 *            is the event flag
	 * @param e
	 *            is the event
	 */
	@Override
	public void dispatch(WindowPropertyListener  l, final int id, ScheduleEvent  e) {
		// Only a SimpleHandler is notified; other listeners are skipped.
		if (!(l instanceof SimpleHandler)) return;
		SimpleHandler  listener = (SimpleHandler) l;
		switch (id) {
			case EVENT_REFRESH:         listener.refresh(); break;
			// Any id other than EVENT_REFRESH does nothing.
			default: break;
		}
	}
}
