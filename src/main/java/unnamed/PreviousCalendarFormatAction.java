/*
 * Makes the previous calendar format in sorted order the default.
 */
package unnamed;

public class PreviousCalendarFormatAction extends CycleCalendarFormatAction
{
  public PreviousCalendarFormatAction()
  {
    super("UsePreviousCalendarFormatTitle", null, null, -1);
  }
}
