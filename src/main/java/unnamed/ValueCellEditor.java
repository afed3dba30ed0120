/*
 * Skeleton TableCellEditor that keeps the edited value in a public field and notifies
 * CellEditorListeners. A mouse event starts editing only with at least clickCountToStart clicks;
 * every other event starts it at once. stopCellEditing always succeeds, and both fire methods
 * notify listeners in reverse registration order, sharing one ChangeEvent created on first use.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

public abstract class ValueCellEditor implements TableCellEditor {

  public EventListenerList listenerList = new EventListenerList();
  public Object value;

  public ChangeEvent changeEvent = null;
  /**
   * At 0, any click starts editing; at 2, a double click is required.
   */
  public int clickCountToStart = 0;

  public Object getCellEditorValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public boolean isCellEditable(EventObject eo) {
    if (eo instanceof MouseEvent &&
        ((MouseEvent)eo).getClickCount() < clickCountToStart) {
      return false;
    }
    return true;
  }

  public boolean shouldSelectCell(EventObject eo) {
    return true;
  }

  /**
   * There is no validation here, so stopping always fires and reports success.
   */
  public boolean stopCellEditing() {
    fireEditingStopped();
    return true;
  }

  public void cancelCellEditing() {
    fireEditingCanceled();
  }

  public void addCellEditorListener(CellEditorListener l) {
    listenerList.add(CellEditorListener.class, l);
  }

  public void removeCellEditorListener(CellEditorListener l) {
    listenerList.remove(CellEditorListener.class, l);
  }

  public void fireEditingStopped() {
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class and listener pairs, so the loop steps back by two; with two
    // listeners, i is 2 and then 0, so the last one added is notified first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class) {
        // One event is reused, since its source is always this editor.
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
      }
    }
  }

  public void fireEditingCanceled() {
    Object[] listeners = listenerList.getListenerList();
    // Uses the same reverse pairwise walk as fireEditingStopped.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == CellEditorListener.class) {
        if (changeEvent == null) {
          changeEvent = new ChangeEvent(this);
        }
        ((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
      }
    }
  }
}
