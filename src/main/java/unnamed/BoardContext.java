package unnamed;

/**
 * A view that lays the board out over the days of its calendar.
 */
public interface BoardContext
{
	/**
	 * Implementations supply the strips, calendar, selection and layout that one view works on.
	 */
	ScheduleStrips getStripModel();

	CalendarModel2 getCalendar();

	SelectionSet getSelectionSet();

	EditableStripList getStripLayout();
}
