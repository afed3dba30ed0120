/*
 * Abstract toolbar that adds buttons built from integer command codes or from Actions. A command
 * button without its own listener sends clicks through the shared actionForwarder to onAction,
 * which does nothing here. sizeComboBox fixes a combo box to a set width: 121 pixels, or 137 on
 * Mac.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JToggleButton;

public abstract class ToolbarPanel extends StyledToolBar implements  ActionTarget, KeyInputPanel {

  public static final String GENERIC_ACTION_NAME = "GenericAction";

  public final void init() {}

  public JButton createButton(int command, ImageIcon icon) {
    return createButton(command, icon, null);
  }

  public JButton createButton(int command, ImageIcon icon, ActionListener action) {

    // Without an icon, the button shows the command number as its label.
    JButton button = (icon != null) ? new JButton(icon) : new JButton(String.valueOf(command));

    // The command is stored as text, so command 7 arrives in onAction as the action command "7".
    button.setActionCommand(String.valueOf(command));

    if (action == null) {
      button.addActionListener(actionForwarder);
    } else {
      button.addActionListener(action);
    }

    add(button);
    return button;
  }

  public JButton createButton(AbstractAction action) {
    JButton button = new JButton();
    button.setAction(action);
    add(button);
    return button;
  }

  public JToggleButton createToggleButton(AbstractAction action) {
    // Toggle buttons use ToggleActionButton rather than a plain JToggleButton.
    ToggleActionButton button = new ToggleActionButton();
    button.setAction(action);
    add(button);
    return button;
  }

  public void onAction(ActionEvent e) {}

  /**
   * Being an instance field, this is set before any subclass constructor body can call
   * createButton.
   */
  public ActionForwarder actionForwarder = new ActionForwarder();

  public static JComboBox sizeComboBox(JComboBox comboBox) {
    int value = 121;
    if (PlatformUtils.isMac()) {
      value += 16;
    }

    Dimension d = comboBox.getPreferredSize();
    // Only the width is fixed; setting minimum, maximum and preferred to the same size keeps
    // layouts from stretching or shrinking the combo box.
    d.width = value;
    comboBox.setPreferredSize(d);
    comboBox.setMaximumSize(d);
    comboBox.setMinimumSize(d);

    return comboBox;
  }

  /**
   * As an inner class, it calls the enclosing panel's onAction.
   */
  class ActionForwarder implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      onAction(e);
    }
  }

  private Dimension spacer = new Dimension(10, 0);
}
