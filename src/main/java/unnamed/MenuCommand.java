/*
 * A schedule event that carries either an element or a numeric option, and routes itself to a
 * ViewListener2 by action id. The element constructor leaves kind at -1, and the option
 * constructor leaves element null. Both replace a null source with the application instance.
 * dispatch does nothing unless the listener is a ViewListener2 and the event is a MenuCommand.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class MenuCommand extends ScheduleEvent {

  public static final int ACTION_ADDED = 1;
  public static final int ACTION_REMOVED = 2;
  public static final int ACTION_CHANGED = 3;
  public static final int ACTION_MOVED = 4;
  public static final int ACTION_SELECTED = 5;

  @Override
  public void dispatch(WindowPropertyListener listener, int id, ScheduleEvent event) {
    if (listener instanceof ViewListener2 && event instanceof MenuCommand) {
      ViewListener2 viewListener = (ViewListener2) listener;
      MenuCommand menuCommand = (MenuCommand) event;

      // Ids outside ACTION_ADDED to ACTION_SELECTED are silently ignored.
      switch (id) {
        case ACTION_ADDED:
          viewListener.onAdded(menuCommand);
          break;

        case ACTION_REMOVED:
          viewListener.onRemoved(menuCommand);
          break;

        case ACTION_CHANGED:
          viewListener.onChanged(menuCommand);
          break;

        case ACTION_MOVED:
          viewListener.onMoved(menuCommand);
          break;
          
        case ACTION_SELECTED:
          viewListener.onSelected(menuCommand);
          break;
      }
    }
  }

  private ElementData2 element = null;
  /**
   * -1 marks a command built with an element rather than an option.
   */
  private int kind = -1;

  public MenuCommand(Object source, ElementData2 element) {
    super((null != source) ? source : SchedulerApp.getInstance());
    this.element = element;
  }

  public MenuCommand(Object source, int option) {
    super((null != source) ? source : SchedulerApp.getInstance());
    kind = option;
    this.element = null;
  }

  public ElementData2 getElement() {
    return element;
  }

  public int getKind() {
    return kind;
  }
}
