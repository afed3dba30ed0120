package unnamed;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Routes all list data events to a single {@code listChanged} method.
 */
public class ListDataChangeAdapter implements ListDataListener {
  @Override
  public void contentsChanged(ListDataEvent e) {
    listChanged(e);
  }

  @Override
  public void intervalAdded(ListDataEvent e) {
    listChanged(e);
  }

  @Override
  public void intervalRemoved(ListDataEvent e) {
    listChanged(e);
  }

  /**
   * Override this to receive added, removed and changed intervals alike.
   */
  public void listChanged(ListDataEvent e) {}
}
