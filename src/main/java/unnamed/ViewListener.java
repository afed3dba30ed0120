/*
 * Receives the calendar view a tool should act on, which may be null.
 */
package unnamed;

public interface ViewListener
{
	void setView(CalendarView cal);
}
