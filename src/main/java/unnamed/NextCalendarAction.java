/*
 * Moves the strip board's calendar one step forward through the sorted calendars.
 */
package unnamed;

public class NextCalendarAction extends CycleStripAction
{
  public NextCalendarAction()
  {
    super("UseNextCalendarTitle", null, null, 1);
  }
}
