package unnamed;

import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

/**
 * Where a key stroke of an action is registered; a Swing component already does this with the
 * same method.
 */
public interface KeyInputPanel {
  /**
   * Same signature as JComponent's, so Swing components satisfy it by declaration alone.
   */
  void registerKeyboardAction(ActionListener action, KeyStroke keyStroke, int condition);
}
