/*
 * Concrete schedule container with no behaviour beyond ScheduleContainer.
 */
package unnamed;

public class SchedulePanel2
  extends ScheduleContainer
{
  public SchedulePanel2(StripFormatType format, SelectionSet selection)
  {
    super(format, selection);
  }
}
