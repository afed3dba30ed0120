package unnamed;

import java.util.EventObject;

/**
 * <code>SelectionEvent</code> holds object which triggers the event and selected cell with selection state
 * 
 */
public class SelectionEvent
    extends EventObject {
  public SelectionChange selection;

  public SelectionEvent(Object source, SelectionChange selection) {
    super(source);
    this.selection = selection;
  }

  /**
   * After this call, getSelection returns null.
   */
  public void clearSelection() {
    this.selection = null;
  }

  public SelectionChange getSelection() {
    return selection;
  }

}
