package unnamed;

/**
 * Callbacks for changes to the calendars that the schedule runs on.
 */
public interface ScheduleListener extends WindowPropertyListener
{
	/**
	 * Each callback gets the calendar entry concerned; an implementer must provide all seven.
	 */
	void onStart(CalendarEntry event);

	void onStop(CalendarEntry event);

	void onPause(CalendarEntry event);

	void onResume(CalendarEntry event);

	void onReset(CalendarEntry event);

	void onBeforeChange(CalendarEntry event);

	void onAfterChange(CalendarEntry event);
}
