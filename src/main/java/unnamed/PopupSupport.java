package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * A pop up window shown beside a component, such as a picker over a table cell. It closes when it
 * loses the focus, unless it was made inactive while a dialog of its owner is open.
 */
public abstract class PopupSupport {
    private JWindow window;
    private JComponent content;
    private boolean active = true;

    /**
     * Shows the pop up at x, y in the coordinates of the component.
     */
    public abstract void showAt(Component component, int x, int y);

    /**
     * Opens the pop up window holding content, with its top left corner at x, y of the component.
     * A pop up already open is closed first.
     */
    public void showPopup(Component component, JComponent content, int x, int y) {
        // Only one pop up is open at a time; the old window goes before the fields are replaced.
        hidePopup();
        this.content = content;
        // A window given directly becomes the owner itself.
        Window owner = component instanceof Window ? (Window) component
                : SwingUtilities.getWindowAncestor(component);
        window = new JWindow(owner);
        window.getContentPane().add(content);
        window.addWindowFocusListener(new WindowAdapter() {
            @Override
            public void windowLostFocus(WindowEvent e) {
                // An inactive pop up stays open until setActive turns it back on.
                if (active) {
                    hidePopup();
                }
            }
        });
        Point at = new Point(x, y);
        // A component not on screen has no screen position, so x and y are then used unchanged as
        // screen coordinates.
        if (component.isShowing()) {
            SwingUtilities.convertPointToScreen(at, component);
        }
        // Packed before placing, so the window takes its content's preferred size.
        window.pack();
        window.setLocation(at);
        window.setVisible(true);
    }

    /**
     * The window of the pop up; null before it is first shown and after it is closed.
     */
    public Window getWindow() {
        return window;
    }

    public void hidePopup() {
        if (window != null) {
            JWindow closing = window;
            // Cleared before hiding, so a focus-lost event raised while closing finds no window
            // and does not dispose it twice.
            window = null;
            closing.setVisible(false);
            closing.dispose();
        }
    }

    /**
     * An inactive pop up stays open when it loses the focus (while a modal dialog asks something).
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Brings the pop up back to the front and gives its content the focus.
     */
    public void refocus() {
        if (window != null) {
            window.toFront();
            content.requestFocusInWindow();
        }
    }

    public void repaintPopup() {
        if (window != null) {
            window.repaint();
        }
    }
}
