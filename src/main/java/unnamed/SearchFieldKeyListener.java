package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Key listener for the search field.
 * 
 */
public class SearchFieldKeyListener implements KeyListener {

  /** The ElementQuickEntry2 that handles this listener. */
  private ElementQuickEntry2 controller = null;

  /** The last text string before the keyboard information changed. */
  private String                 lastText   = "";

  /**
   * Constructor. Instantiates an instance of this class.
   * 
   * @param controller
   *          the controller that will handle this object
   */
  public SearchFieldKeyListener(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  //
  // KEY LISTENER METHODS
  //

  /** Ignores keyTyped events */
  public void keyTyped(KeyEvent e) {
  }

  /**
   * Processes keyPressed events.
   */
  public void keyPressed(KeyEvent e) {

    // User pressed the "down arrow" key in the search field;
    // without modifiers this selects the first element.
    // The event is consumed in either case.
    if(e.getKeyCode() == KeyEvent.VK_DOWN) {

      if(e.getModifiers() == 0)
        controller.selectFirstElement();

      e.consume();

    }

  }

  /**
   * Processes keyReleased events. If the user has changed the input key text for an element, refresh the search results
   * and update button states.
   */
  public void keyReleased(KeyEvent e) {

    // Text is compared trimmed, so keys that only add or remove surrounding spaces do not trigger
    // a refresh.
    String text = controller.getElementText().trim();

    if(!lastText.equals(text)) {

      lastText = text;

      // Clearing the text reselects the current category by name unless all categories are already
      // selected; any other text is searched for.
      if(0 == text.length() && !controller.isAllCategorySelected())
        controller.selectCategory(controller.getCurrentCategory().getName());
      else
        controller.findElements();

      controller.updateDefaultButton();
      controller.updateButtonStates();

    }

  }

}
