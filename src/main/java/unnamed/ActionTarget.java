package unnamed;

import java.awt.event.ActionEvent;

/**
 * Receives the commands of the buttons that were made without a listener of their own.
 */
public interface ActionTarget {
  /**
   * Called with the event of the button that was pressed.
   */
  void onAction(ActionEvent e);
}
