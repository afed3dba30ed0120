package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class responds to changes of the list selection.
 * 
 */
public class SelectionChangeListener implements ListSelectionListener {

  /** The controller that handles this class's method when called. */
  private ElementQuickEntry2 controller = null;

  /**
   * Constructor. Instantiates an instance of this class.
   * 
   * @param controller
   *          the controller that handles this class's methods when called
   */
  public SelectionChangeListener(ElementQuickEntry2 controller) {

    this.controller = controller;

  }

  /**
   * Called when the list selection changes.
   */
  public void valueChanged(ListSelectionEvent e) {

    controller.focusTable();
    controller.updateButtonStates();

  }

}
