package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Shortcut key listener for the ElementQuickEntry.
 * 
 */
public class ShortcutKeyListener implements KeyListener {

  /** The controller for this Dialog. */
  private ElementQuickEntry2 controller = null;

  /**
   * Constructor. Instantiates an object of this class to handle keyboard changes.
   * 
   * @param controller
   *          the controller for this Dialog
   */
  public ShortcutKeyListener(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  //
  // KEY LISTENER METHODS
  //

  /** Ignore keyTyped event. */
  public void keyTyped(KeyEvent ev) {
  }

  /** Process keyPressed events. */
  public void keyPressed(KeyEvent ev) {

    // If CTRL + Up has been pressed, consume the event and
    // move the focus to the input.
    if(ev.getKeyCode() == KeyEvent.VK_UP && ev.isControlDown()) {

      controller.focusAndSelectInput();
      ev.consume();

    }

  }

  /**
   * Process keyReleased events.
   */
  public void keyReleased(KeyEvent e) {

    // Acting on release rather than press means a held key fires once, not on every auto-repeat.
    if( KeyEvent.VK_SPACE == e.getKeyCode() ) {
      
      controller.insertOrRemoveSelected();
      
    } else if( KeyEvent.VK_DELETE == e.getKeyCode() ) {
      
      controller.deleteSelectedElements();
      
    }

  }

}
