package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JComponent;

/**
 * Repaints a themed field whenever it gains or loses the focus, so that the focus outline its
 * paintComponent draws (EPUI.paintFieldBorder) appears and goes away with the focus.
 */
public class FocusPainter implements FocusListener {
    private JComponent component;

    public FocusPainter(JComponent component) {
        this.component = component;
        // Registers itself, so creating the painter is enough. Nothing here ever removes it.
        component.addFocusListener(this);
    }

    /**
     * Only repaints; the outline is decided from the focus state at paint time.
     */
    public void focusGained(FocusEvent e) {
        component.repaint();
    }

    public void focusLost(FocusEvent e) {
        component.repaint();
    }
}
