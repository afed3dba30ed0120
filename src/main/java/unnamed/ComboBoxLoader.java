/*
 * Declares one method that fills a Swing DefaultComboBoxModel for a given command string.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;

public interface ComboBoxLoader {
	public void fillComboBox(String command, DefaultComboBoxModel model);
}
