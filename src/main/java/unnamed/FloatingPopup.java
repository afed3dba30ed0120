/*
 * Shows a component in a plain AWT Window owned by the anchor's window, placed at an offset from
 * the anchor and lifted if it would run past the bottom of the usable screen. Each instance holds
 * at most one window: showPopup hides the previous one first, and hidePopup drops the reference,
 * after which reshow and repaintPopup do nothing. Losing focus hides the window unless
 * setHideOnFocusLoss(false) was called; the flag is read at each focus loss.
 */
package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.SwingUtilities;

public abstract class FloatingPopup {

    private Window window;

    private boolean hideOnFocusLoss = true;

    public abstract void showAt(Component component, int x, int y);

    public void showPopup(Component anchor, Component contents, int xOffset, int yOffset) {

        if (window != null)
            hidePopup();

        // Throws NullPointerException for a null anchor before any window is built.
        anchor.getClass();
        window = createWindow(anchor);
        window.add(contents, "Center");
        window.pack();
        window.addWindowFocusListener(new WindowFocusListener() {
            public void windowGainedFocus(WindowEvent windowEvent) {
            }

            public void windowLostFocus(WindowEvent windowEvent) {
                // The identity check ignores focus events from a window this instance no longer
                // holds, since hidePopup nulls the field and a new showPopup replaces it.
                if (windowEvent.getWindow() == window && hidesOnFocusLoss(FloatingPopup.this))
                    hidePopup();
            }
        });

        Point mainWinLocation = anchor.getLocationOnScreen();
        double screenHeight = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getMaxY();
        Point popupLocation = new Point(xOffset, yOffset);
        SwingUtilities.convertPointToScreen(popupLocation, anchor);
        int popupBottom = (int) popupLocation.getY() + window.getHeight();
        int overflow = 0;

        // Shift the popup up so it does not extend below the usable screen area
        if (popupBottom > screenHeight) {
            // Example: the popup top is at screen y 700, its height is 150 and the usable maxY is
            // 800, so the bottom is 850, the overflow is 50 and the window moves up 50 pixels.
            overflow = popupBottom - (int) screenHeight;
        }

        window.setLocation(xOffset + mainWinLocation.x, yOffset + mainWinLocation.y - overflow);
        window.show();
    }

    public void reshow() {
        if (this.window != null) {
            this.window.show();
        }

    }

    public void hidePopup() {
        if (this.window != null) {
            this.window.setVisible(false);
            this.window.setFocusableWindowState(false);
        }

        this.window = null;
    }

    public void repaintPopup() {
        if (this.window != null) {
            this.window.repaint();
        }

    }

    public void setHideOnFocusLoss(boolean flag) {
        this.hideOnFocusLoss = flag;
    }

    public boolean isHideOnFocusLoss() {
        return this.hideOnFocusLoss;
    }

    public Window getWindow() {
        return this.window;
    }

    public Window createWindow(Component component) {
        return new Window(SwingUtilities.getWindowAncestor(component));
    }

    public static boolean hidesOnFocusLoss(FloatingPopup window) {
        return window.hideOnFocusLoss;
    }
}
