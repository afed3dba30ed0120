package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * A popup of ordered values, followed by a separator and an item
 * through which a value outside the list can be supplied;
 * that value is inserted in order and selected.
 */
public abstract class NonStandardValuePopup
 extends ComparablePopup
 implements SwingConstants
 {
 //========================================================
 //  Local constants

 private static final String
  nonStandardLabel
  = MessageResources.translate("NONSTANDARD_VALUE_MENU_ITEM");

 //========================================================
 //  Local data

private NonStandardItemAction
  nonStandardItem;

 /**
 * The value last inserted through selectOrInsert.
 */
private Object
  customValue;

 /**
 * Horizontal alignment given to the rendered labels.
 */
private int
  horizontalAlignment = LEADING;

 //========================================================
 //  Constructor

public
  NonStandardValuePopup(final Comparable[] items) {
  // The separator and the non-standard item are added last so selectOrInsert always finds the
  // separator after the values.
  super(items);
  nonStandardItem = new NonStandardItemAction();
  addItem(SEPARATOR_ITEM);
  addItem(nonStandardItem);
  }

 /**
 * wraps the provided renderer so that the custom value
 * is shown in italics
 */
public void
  setRenderer(ListCellRenderer renderer) {
  // A null renderer is passed on unwrapped.
  if (renderer != null)
  renderer = new SelectedItemRenderer(renderer);
  super.setRenderer(renderer);
  }

public void
  setValue(Object value)
  { throw new IllegalArgumentException("value must be Comparable");}

 /**
 * Selects the equal item, or inserts the value before the first
 * item that compares lower, or before the separator.
 */
public void
  selectOrInsert(Comparable value) {
  for (int i = 0, count = getItemCount(); i < count; i++) {
    Object item = getItemAt(i);

    // Reaching the separator means the value sorts after every listed value, so it goes last among
    // them.
    if (item == SEPARATOR_ITEM) {
    insertValueAt(value, i);
    return;
    }

    // Items are ordered with larger values first: the value goes before the first item that
    // compares lower.
    int sign = ((Comparable) item).compareTo(value);

      if (sign == 0) {
        if (getSelectedIndex() != i)
          setSelectedIndex(i);
        return;
        }
        else if (sign < 0) {
        insertValueAt(value, i);
        return;
        }
    }
    // Reached only when the separator item was removed.
    throw new IllegalStateException("No separator item in popup.");
  }

 /**
 * Inserts and selects the value, replacing the previous custom value.
 */
private final void
  insertValueAt(Object value, int index) {
  // The old custom value is removed only after the new one is selected, so the selection never
  // falls on a removed item.
  Object previous = customValue;

  customValue = value;
  insertItemAt(customValue, index);
  setSelectedItem(customValue);

  if (previous != null)
  removeItem(previous);
  }

public void
  setHorizontalAlignment(int horizontalAlignment)
  {
  this.horizontalAlignment = horizontalAlignment;
  repaint();
  }

public int
  getHorizontalAlignment()
  { return horizontalAlignment;}

 /**
 * Returns an action that moves the selection one item back
 * for PREVIOUS, otherwise one item forward, skipping
 * items that are not values.
 */
public ActionListener
  createStepAction(final int arrowCode) {
  // Any code other than PREVIOUS steps forward.
  final int direction = (arrowCode == SwingConstants.PREVIOUS) ? -1 : 1;

  return new ActionListener() {
  public void
    actionPerformed(ActionEvent e) {
    int newIndex = direction + getSelectedIndex();

    if (newIndex >= 0 && newIndex < getItemCount()) {
      Object item = getItemAt(newIndex);

      // The separator and the non-standard item are skipped only by not moving, so one step cannot
      // pass over them.
      if (item instanceof Comparable)
      setSelectedItem(item);
      }
    }
  };
  }

 /**
 * Supplies the value to insert when the non-standard item is chosen;
 * null inserts nothing.
 */
public abstract Comparable
  promptForValue();

public static String
  getNonStandardLabel() {
  return nonStandardLabel;
 }

public static int
  horizontalAlignmentOf(NonStandardValuePopup target)
  { return target.horizontalAlignment;}

public static Object
  customValueOf(NonStandardValuePopup target)
  { return target.customValue;}

 //========================================================
 //  Inner classes

private class SelectedItemRenderer
 implements ListCellRenderer,
 UIResource
 { //=================================================
   //  Local data

 private ListCellRenderer
  delegate;
  //=================================================
  //  Constructor

public
  SelectedItemRenderer(ListCellRenderer renderer)
  { delegate = renderer;}

public Component
  getListCellRendererComponent(JList list, Object item, int index, boolean isSelected, boolean cellHasFocus) {
  Component result = delegate.getListCellRendererComponent(list, item, index, isSelected,
  cellHasFocus);

  if (result instanceof JLabel) {
  JLabel label = (JLabel) result;

  // This value is used as the labels' horizontal alignment.
  label.setHorizontalAlignment(NonStandardValuePopup.horizontalAlignmentOf(NonStandardValuePopup.this));
  // Identity, not equality, marks the custom value in italics.
  if (item == customValueOf(NonStandardValuePopup.this))
  label.setFont(label.getFont().deriveFont(Font.ITALIC));
  }

  return result;
  }
  }

/**
 * The menu item that asks for a non-standard value.
 */
private class NonStandardItemAction
 implements ComparablePopup.ListenerProvider,
 ActionListener
 { //=================================================
   //  ListenerProvider interface

 public ActionListener[]
  getListeners()
  { return new ActionListener[] { this};}

 //=================================================
 //  ActionListener interface

public void
  actionPerformed(ActionEvent e) {
  Comparable value = NonStandardValuePopup.this.promptForValue();

  // A null value, such as a cancelled prompt, changes nothing.
  if (value != null)
  selectOrInsert(value);
  }

public String
  toString()
  { return NonStandardValuePopup.getNonStandardLabel();}
  }
 }
