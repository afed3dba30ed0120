package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * FocusListener that is responsible for updating the state of the default button whenever the focus on the Dialog
 * changes.
 * 
 */
public class FocusRefreshListener implements FocusListener {

  /** The controller that is registered to handle the FocusEvents. */
  private ElementQuickEntry2 controller = null;

  /**
   * Constructor. Instantiates an instance of this class.
   * 
   * @param controller
   *          the controller that will handle the FocusEvents
   */
  public FocusRefreshListener(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  /**
   * Called when the component gains keyboard focus.
   */
  public void focusGained(FocusEvent e) {

    controller.updateDefaultButton();

  }

  /**
   * Called when the component loses keyboard focus.
   */
  public void focusLost(FocusEvent e) {

    controller.updateDefaultButton();

  }

}
