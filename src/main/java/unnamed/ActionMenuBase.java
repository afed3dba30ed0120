package unnamed;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * Toolbar of a manager window whose buttons also stand in the window's action menu. Buttons added
 * here follow their action; the standard buttons follow the ViewOptions that the editor sends.
 */
public class ActionMenuBase extends ActionToolBar {

  public JButton addButton(Action action) {
    JButton button = new JButton(action);
    add(button);
    return button;
  }

  /**
   * The options' first seven flags are the ACTION_* states of the standard buttons.
   */
  public void updateButtons(ViewOptions options) {
    // Only the standard buttons change here; buttons from addButton follow their own action.
    setActionStates(options);
  }
}
