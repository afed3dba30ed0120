package unnamed;

import javax.swing.event.ListDataEvent;

/**
 * ListDataEvent carrying the affected elements alongside the index range.
 */
public class ValuedListDataEvent extends ListDataEvent {
  private Object[] values;

  public ValuedListDataEvent(Object source, int type, int index0, int index1,
      Object[] values) {
    super(source, type, index0, index1);
    // The array is stored as given, not copied.
    this.values = values;
  }

  /**
   * The elements that were changed, added or removed depending on
   * {@code getType()}.
   */
  public Object[] getValues() {
    return values;
  }
}
