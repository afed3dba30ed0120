/*
 * Binds an action listener to a key stroke under a given condition.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.KeyStroke;

public interface KeyboardActionRegistrar {
    public void registerKeyboardAction(ActionListener listener, KeyStroke keyStroke, int conditional);
}
