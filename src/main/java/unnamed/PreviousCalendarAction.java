/*
 * Moves the strip board's calendar one step back through the sorted calendars.
 */
package unnamed;

public class PreviousCalendarAction extends CycleStripAction 
{
  public PreviousCalendarAction()
  {
    super("UsePreviousCalendarTitle", null, null, -1);
  }
}
