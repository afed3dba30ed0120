/*
 * Shows a modal option dialog with a beep and an optional icon, and returns which button was
 * chosen.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class OptionDialog {


    static public final int CUSTOM_OPTION = 3;
    static public final int CLOSED_OPTION = -1;
    /**
     * YES_OPTION matches the index returned when the first option is chosen, and CLOSED_OPTION
     * matches the value returned when the dialog is closed without a choice.
     */
    static public final int YES_OPTION = 0;
    static public final int NO_OPTION = 1;
    static public final int OK_OPTION = 2;


    /**
     * options needs at least one entry, since the first one is the default button. If the icon
     * cannot be loaded, icon stays null.
     */
    public int displayOptionDialog(String title, String label, int messageType, String[] options) {
        ImageIcon icon = null;
        try {
            icon = new ImageIcon( this.getClass().getResource( "common/runsheetnormal16.gif" ) );
        }
        catch (Exception ex) {

        }

        Toolkit.getDefaultToolkit().beep();
        return JOptionPane.showOptionDialog(null,
                label,
                title,
                JOptionPane.DEFAULT_OPTION,
                messageType,
                icon,
                options,
                options[0]);
    }


    static public int showOptions(String title, String label, int messageType, String options[]) {
        OptionDialog d = new OptionDialog();
        return d.displayOptionDialog(title, label, messageType, options);
    }
}
