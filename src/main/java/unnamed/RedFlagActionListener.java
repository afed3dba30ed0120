/*
 * Forwards an action event to the entry panel: it passes the selected category on when there is
 * one, then re-enables all sections in either case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class RedFlagActionListener implements ActionListener {
    private RedFlagEntryPanel controller = null;

    public RedFlagActionListener(RedFlagEntryPanel c) {
        controller = c;
    }

    public void actionPerformed(ActionEvent e) {
        String selection = controller.getSelectedCategory();
        if (null != selection) {
            controller.onCategorySelected(selection);
        }
        controller.enableAllSections();
    }
}
