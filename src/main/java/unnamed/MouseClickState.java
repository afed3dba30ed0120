/*
 * Takes one mouse event and stores a snapshot of it: click-kind flags, pointer coordinates and the
 * table cell under the pointer. The constructor runs readEvent once, and no later method reads an
 * event again. Each read step sets one flag from the event's modifiers, click count or button. The
 * order of these steps matters only for the position: storePosition must run before readCell.
 */
package unnamed;

import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class MouseClickState {
  private boolean leftClick;
  private boolean shortcutClick;
  private boolean doubleClick;
  private boolean rightButton;
  private boolean shortcutDown;
  private GridCell cell;
  public int mouseX;
  public int mouseY;
  private boolean popupTrigger;
  private boolean metaDown;
  
  public MouseClickState(MouseEvent event) {
    readEvent(event);
  }
  
  private final void storePosition(MouseEvent e) {
    mouseX = e.getX();
    mouseY = e.getY();
  }
  
  private final void readShortcutClick(MouseEvent e) {
    shortcutClick = false;
    // True only for a single click with the platform menu-shortcut key held, tested against the
    // event's old-style modifiers.
    if ((e.getClickCount() == 1) 
         && ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0)) {
      shortcutClick = true;
    }
  }
  
  private final void readLeftClick(MouseEvent e) {
    leftClick = false;
    // True only for a single click with Shift held.
    if ((e.getClickCount() == 1) 
         && ((e.getModifiers() & InputEvent.SHIFT_MASK) != 0)) {
      leftClick = true;
    }
  }
  private final void readDoubleClick(MouseEvent e) {
    doubleClick = false;
    int buttonMask = InputEvent.BUTTON1_DOWN_MASK;
    int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK | InputEvent.META_DOWN_MASK;
    int masks = buttonMask | shortcutMask;
    // Masking keeps button 1 and the shortcut, Shift and Meta bits. Requiring equality with
    // buttonMask means button 1 is down and every masked key is up. For example, button 1 plus
    // Shift gives a masked value unequal to buttonMask, so the result is false.
    if (((e.getModifiersEx() & masks) == buttonMask)
        && e.getClickCount() == 2) {
      doubleClick = true;
    }
  }
  
  private final void readMeta(MouseEvent e) {
    metaDown = e.isMetaDown();
  }
  
  private final void readRightButton(MouseEvent e) {
    rightButton = SwingUtilities.isRightMouseButton(e);
    popupTrigger = e.isPopupTrigger();
  }
  
  private final void readShortcutDown(MouseEvent e) {
    shortcutDown = false;
    int buttonMask = InputEvent.BUTTON1_DOWN_MASK;
    int shortcutMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() | InputEvent.SHIFT_DOWN_MASK | InputEvent.META_DOWN_MASK;
    int masks = buttonMask | shortcutMask;
    // Uses the same button-1-only test as readDoubleClick but ignores the click count.
    if ((e.getModifiersEx() & masks) == buttonMask) {
      shortcutDown = true;
    }
  }
  
  private final void readCell(MouseEvent e) {
    // The cell starts unset at (-1,-1), so isValid is false when the source is not a DataTable.
    // Any exception from the lookup is discarded, leaving whatever position was reached.
    cell = new GridCell();
    try {
      if (e.getSource() instanceof DataTable) {
        DataTable dt = (DataTable) e.getSource();
        int column = dt.columnAtPoint(new Point(getMouseX(), getMouseY()));
        int row = dt.rowAtPoint(new Point(getMouseX(), getMouseY()));
        cell.setPosition(row, column);
      }
    } catch (Exception ex) {
    }
  }
  
  public GridCell getCell() {
    return cell;
  }
  
  private final void readEvent(MouseEvent e) {
    readShortcutClick(e);
    readLeftClick(e);
    readDoubleClick(e);
    readMeta(e);
    readRightButton(e);
    readShortcutDown(e);
    // Must come before readCell, which reads the pointer through getMouseX and getMouseY.
    storePosition(e);
    readCell(e);
  }
  
  public boolean isShortcutClick() {
    return shortcutClick;
  }
  
  public boolean isShortcutDown() {
    return shortcutDown;
  }
  
  public boolean isDoubleClick() {
    return doubleClick;
  }
  
  public boolean isMetaDown() {
    return metaDown;
  }
  
  public boolean isRightButton() {
    return rightButton;
  }
  
  public boolean isPopupTrigger() {
    return popupTrigger;
  }
  
  public boolean isLeftClick() {
    return leftClick;
  }
  
  public int getMouseX() {
    return mouseX;
  }
  
  public int getMouseY() {
    return mouseY;
  }
  
  /**
   * Builds a new Point on each call, so callers can change the result without touching this state.
   */
  public Point getPoint() {
    return new Point(mouseX, mouseY);
  }
}
