package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Event carrying either an element or an integer kind; dispatch routes it by id.
 */
public class MenuCommand extends ScheduleEvent {

  public static final int ACTION_ONE = 1;
  public static final int ACTION_TWO = 2;
  public static final int ACTION_THREE = 3;
  public static final int ACTION_FOUR = 4;
  public static final int ACTION_FIVE = 5;

  @Override
  public void dispatch(WindowPropertyListener listener, int id, ScheduleEvent event) {
    // Both the listener and the event must be of the expected types or nothing is dispatched.
    if (listener instanceof ViewListener2 && event instanceof MenuCommand) {
      ViewListener2 viewListener = (ViewListener2) listener;
      MenuCommand menuCommand = (MenuCommand) event;

      // Ids outside ACTION_ONE to ACTION_FIVE are silently ignored.
      switch (id) {
        case ACTION_ONE:
          viewListener.onAdded(menuCommand);
          break;

        case ACTION_TWO:
          viewListener.onRemoved(menuCommand);
          break;

        case ACTION_THREE:
          viewListener.onChanged(menuCommand);
          break;

        case ACTION_FOUR:
          viewListener.onMoved(menuCommand);
          break;
          
        case ACTION_FIVE:
          viewListener.onSelected(menuCommand);
          break;
      }
    }
  }

  private ElementData2 owner = null;
  /**
   * Stays -1 when built from an element, since only the int constructor sets a kind.
   */
  private int kind = -1;

  public MenuCommand(Object source, ElementData2 element) {
    // A null source falls back to the application instance, so the event always has a source.
    super((null != source) ? source : SchedulerApp.getInstance());
    owner = element;
  }

  public MenuCommand(Object source, int option) {
    super((null != source) ? source : SchedulerApp.getInstance());
    kind = option;
    owner = null;
  }

  public ElementData2 getElement() {
    return owner;
  }

  public int getKind() {
    return kind;
  }
}
