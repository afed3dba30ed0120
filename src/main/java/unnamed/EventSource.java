/*
 * Window-property listener that also registers, removes and dispatches ScheduleLink handlers.
 */
package unnamed;

public interface EventSource extends WindowPropertyListener {
 
  public void addHandler(ScheduleLink handler);
  public void removeHandler(ScheduleLink handler);
  public void dispatch(ScheduleLink event);
  
}
