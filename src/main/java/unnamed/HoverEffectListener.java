package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Shows the hand cursor while the mouse is over the component, so links and buttons look clickable.
 */
public class HoverEffectListener extends MouseAdapter {
    /**
     * Only this component's cursor changes. The listener must still be added to it as a mouse
     * listener.
     */
    private JComponent component;

    public HoverEffectListener(JComponent component) {
        this.component = component;
    }

    public void mouseEntered(MouseEvent e) {
        component.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public void mouseExited(MouseEvent e) {
        component.setCursor(Cursor.getDefaultCursor());
    }
}
