/*
 * Turns key presses into strip navigation on a BoneyardPanel. keyPressed passes each event to
 * handleKeyCode, which maps the arrow, Home, End, Page and Escape keys to small methods. Each of
 * those methods calls a single panel operation. setEditor must run before any key arrives, because
 * every path dereferences editor.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class BoneyardKeyHandler
    extends KeyAdapter {
  /**
   * Stays null until setEditor runs, and handleKeyCode calls editor.getSheetModel before its
   * switch.
   */
  public BoneyardPanel editor = null;

  public void setEditor(BoneyardPanel editor) {
    this.editor = editor;
  }

  @Override
  public void keyPressed(KeyEvent event) {
    handleKeyCode(event);
  }

  public void moveUp() {
    editor.selectPrevStrip();
  }

  public void moveDown() {
    editor.selectNextStrip();
  }

  /**
   * Right acts like Down and Left acts like Up, so both axes step through the same strip sequence.
   */
  public void moveRight() {
    editor.selectNextStrip();
  }

  public void moveLeft() {
    editor.selectPrevStrip();
  }

  public void goHome() {
    editor.selectFirstStrip();
  }

  public void goEnd() {
    editor.selectLastStrip();
  }

  public void pageUp() {
    editor.pageBackward();
  }

  public void pageDown() {
    editor.pageForward();
  }

  /**
   * The panel is cleared and repainted first. The shared holder is cleared only when it accepts
   * STRIPS items, so a selection of another kind kept there survives Escape.
   */
  public void cancelAndReset() {
    editor.clearSelection();
    editor.repaint();
    SingleSelectionHolder pu = SingleSelectionHolder.getInstance();
    if (pu.isElementSelectable(ItemKind.STRIPS)) {
      pu.clearSelection();
    }
  }

  public void handleKeyCode(KeyEvent event) {

    int stripCount;
    int visibleCount;
    CircularNodeList list = editor.getSheetModel();
    stripCount = editor.getStripCount();
    visibleCount = editor.getVisibleCount();
    editor.getOrientation();
    editor.getVerticalScrollBar();
    editor.getHeaderViewport();
    editor.getHeaderViewport();
    // Keys without a case fall through with no effect, and the event is not consumed here.
    switch (event.getKeyCode()) {
      case KeyEvent.VK_UP:
        moveUp();
        break;

      case KeyEvent.VK_DOWN:
        moveDown();
        break;

      case KeyEvent.VK_RIGHT:
        // With Control or Meta held, the method returns before moving the selection.
        if (event.isControlDown() || event.isMetaDown()) {
          return;
        }
        moveRight();
        break;

      case KeyEvent.VK_LEFT:
        if (event.isControlDown() || event.isMetaDown()) {
          return;
        }
        moveLeft();
        break;

      case KeyEvent.VK_HOME:
        goHome();
        break;

      case KeyEvent.VK_END:
        goEnd();
        break;

      case KeyEvent.VK_PAGE_UP:
        pageUp();
        break;

      case KeyEvent.VK_PAGE_DOWN:
        pageDown();
        break;

      case KeyEvent.VK_ESCAPE:
        cancelAndReset();
        break;
    }
  }

}
