/*
 * All four ComponentListener callbacks run dismissPopups. That method works on
 * MenuSelectionManager's default selected path, so only menus in the current selection are closed.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * Closes any open popup menus whenever the watched component changes.
 */
public class PopupDismissListener implements ComponentListener {
    public void componentMoved(ComponentEvent componentEvent) {
        dismissPopups();
    }

    public void componentResized(ComponentEvent componentEvent) {
        dismissPopups();
    }

    public void componentShown(ComponentEvent componentEvent) {
        dismissPopups();
    }

    public void componentHidden(ComponentEvent componentEvent) {
        dismissPopups();
    }

    public void dismissPopups() {
        for (MenuElement element : MenuSelectionManager.defaultManager().getSelectedPath()) {
            // Each popup on the path is flagged first, so that when clearSelectedPath hides it,
            // JPopupMenu reports the close to its listeners as a cancel.
            if (element instanceof JPopupMenu) {
                ((JPopupMenu) element).putClientProperty("JPopupMenu.firePopupMenuCanceled", Boolean.TRUE);
            }
        }
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
