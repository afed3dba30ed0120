package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * A panel that shows a primary component and, on top of it, an overlay
 * component supplied by the subclass. The overlay is only visible while
 * it has a non-empty size.
 */
public abstract class OverlayPanel extends JPanel {

    private Component primary;
    private Component overlay;

    public OverlayPanel(Component c) {
        primary = c;
        overlay = createOverlay();
        // The overlay starts hidden until applyBounds gives it a non-empty size.
        overlay.setVisible(false);
        setLayout(null);
        // The overlay is added before the primary component so it is earlier in the child order
        // and paints on top with the null layout.
        add(overlay);
        add(primary);
    }

    public void setOverlayBounds(Rectangle r) {
        if (r != null) {
            applyBounds(r.x, r.y, r.width, r.height);
        } else {
            // A null rectangle hides the overlay by giving it zero size.
            applyBounds(0, 0, 0, 0);
        }
    }

    public void applyBounds(int x, int y, int width, int height) {
        // Hide the overlay panel when its width or height is zero
        overlay.setVisible(width != 0 && height != 0);
        overlay.setBounds(x, y, width, height);
    }

    /**
     * Size hints come from the primary component so the overlay never affects layout.
     */
    public Dimension getMinimumSize() {
        return primary.getMinimumSize();
    }

    public Dimension getPreferredSize() {
        return primary.getPreferredSize();
    }

    public Dimension getMaximumSize() {
        return primary.getMaximumSize();
    }

    // Keeps the primary component the same size as this panel.
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // With a null layout nothing else resizes the primary component.
        primary.setSize(width, height);
    }

    /**
     * Creates the component shown on top of the primary component.
     */
    public abstract Component createOverlay();

}
