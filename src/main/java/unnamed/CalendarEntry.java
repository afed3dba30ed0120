package unnamed;

/**
 * Event about a calendar of the schedule. It carries the calendar concerned, which may be null,
 * and routes itself to the schedule and calendar entry listeners by event type.
 */
public class CalendarEntry extends ScheduleEvent
{
	/**
	 * May be null. Listeners must allow for an event with no calendar.
	 */
	private CalendarModel2 calendar;

	public CalendarEntry(Object source, CalendarModel2 calendar)
	{
		super(source);
		this.calendar = calendar;
	}

	public CalendarModel2 getCalendar()
	{
		return calendar;
	}

	/**
	 * Schedule listeners take types 1 to 7 in the order of their callbacks, from onStart to
	 * onAfterChange. Entry listeners take 2 added, 3 removed, 4 changed and 5 moved.
	 */
	@Override
	public void dispatch(WindowPropertyListener listener, int type, ScheduleEvent event)
	{
		// Events of any other class are ignored.
		if (!(event instanceof CalendarEntry))
			return;
		CalendarEntry entry = (CalendarEntry) event;

		// A listener that implements both interfaces receives both calls for types 2 to 5, the
		// schedule callback first.
		if (listener instanceof ScheduleListener)
		{
			ScheduleListener l = (ScheduleListener) listener;
			switch (type)
			{
				case 1: l.onStart(entry); break;
				case 2: l.onStop(entry); break;
				case 3: l.onPause(entry); break;
				case 4: l.onResume(entry); break;
				case 5: l.onReset(entry); break;
				case 6: l.onBeforeChange(entry); break;
				case 7: l.onAfterChange(entry); break;
				// Types outside 1 to 7 reach no schedule callback.
				default: // not handled
			}
		}
		if (listener instanceof EntryListener)
		{
			EntryListener l = (EntryListener) listener;
			switch (type)
			{
				case 2: l.onEntryAdded(entry); break;
				case 3: l.onEntryRemoved(entry); break;
				case 4: l.onEntryChanged(entry); break;
				case 5: l.onEntryMoved(entry); break;
				// Types 1, 6 and 7 reach no entry callback.
				default: // not handled
			}
		}
	}
}
