/*
 * Delivers list data events to registered ListDataListeners, calling whichever listener method
 * matches each event's type.
 */
package unnamed;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListDataDispatcher extends EventMulticaster<ListDataListener> {
  /**
   * Fires a ListDataEvent if any listeners are registered.
   */
  public void fireListDataChange(Object source, int type, int index0,
      int index1) {
    // Skips building an event when no one is listening. getListenerCount also drops any null
    // entries first.
    if (getListenerCount() != 0) {
      sendEvent(new ListDataEvent(source, type, index0, index1));
    }
  }

  public void sendEvent(ListDataEvent e) {
    fire(e);
  }

  @Override
  public void invoke(ListDataListener l, Object o, Object arg) {
    ListDataEvent e = (ListDataEvent) o;
    // An event whose type is none of the three ListDataEvent constants reaches no listener method.
    switch (e.getType()) {
    case ListDataEvent.CONTENTS_CHANGED:
      l.contentsChanged(e);
      break;
    case ListDataEvent.INTERVAL_ADDED:
      l.intervalAdded(e);
      break;
    case ListDataEvent.INTERVAL_REMOVED:
      l.intervalRemoved(e);
      break;
    }
  }
}
