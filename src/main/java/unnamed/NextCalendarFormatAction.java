/*
 * Makes the next calendar format in sorted order the default.
 */
package unnamed;

public class NextCalendarFormatAction extends CycleCalendarFormatAction
{
  public NextCalendarFormatAction()
  {
    super("UseNextCalendarFormatTitle", null, null, 1);
  }
}
