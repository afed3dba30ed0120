/*
 * Shows a two-button error prompt with the given message; choosing the first button opens a detail
 * dialog for the throwable.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Component;

import javax.swing.JOptionPane;

public class ErrorDialog
{
    public static void showErrorDialog(Component parent, Throwable t, String stackTrace, String errorMsg)
    {
        Object[] options = {"Display Error Detail", "Close"};
        int n = JOptionPane.showOptionDialog(parent,
            errorMsg,
            "Application Problem",
            JOptionPane.YES_NO_OPTION,
            JOptionPane.ERROR_MESSAGE,
            null,
            options,
            options[1]);

        // Index 0 is the first option; closing the window returns a negative value, which, like
        // Close, shows nothing further.
        if(n == 0)
        {
            // The detail view shows the message and the full stack trace of t.
            EPUI.showErrorDialog(t, "Application Problem", t.toString());
        }
    }
}
