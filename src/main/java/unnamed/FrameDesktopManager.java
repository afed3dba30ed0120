/*
 * Removes internal frames from their container and then selects another frame in that container.
 * closeFrame records whether the frame was maximized and selected, deselects it, removes it and
 * repaints its old area. It then drops its desktop icon, normal bounds and was-icon flag. If the
 * closed frame had been selected, closeFrame passes the same container to activateFrame, which
 * selects the first internal frame among its children and brings it to the front.
 */
package unnamed;

import java.awt.Container;
import java.beans.PropertyVetoException;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

/**
 * Manages user interaction with InternalFrames in a DocumentDesktop.
 */

public class FrameDesktopManager extends DefaultDesktopManager {
    public void closeFrame(JInternalFrame f) {
        // Both flags are read before setSelected(false) runs, because that call clears the
        // selected state.
        boolean maximum = f.isMaximum();
        boolean selected = f.isSelected();
        // The parent must be taken now, because removing the frame detaches it and the container
        // is needed again at the end.
        Container c = f.getParent();
        if(selected) {
            try { f.setSelected(false); }
            catch(PropertyVetoException e2) { }
        }

        if(c != null) {
            c.remove(f);
            c.repaint(f.getX(), f.getY(), f.getWidth(), f.getHeight());
        }
        removeIconFor(f);
        if(f.getNormalBounds() != null)
            f.setNormalBounds(null);
        if(wasIcon(f))
            setWasIcon(f, (Boolean)null);
        // When the closed frame was selected, the focus moves to the frame first in child order; a
        // null container makes activateFrame return at once.
        if(selected)
            activateFrame(c, maximum);
    }

    public final void activateNextFrame(Container c) { activateFrame(c, false); }

    // Selects the first internal frame in the container and brings it to the front
    public final void activateFrame(Container c, boolean b) {
        JInternalFrame jinternalFrame = null;

        if(c == null) {
            return;
        }


        for(int i = 0; i < c.getComponentCount(); i++) {
            if(c.getComponent(i) instanceof JInternalFrame) {
                jinternalFrame = (JInternalFrame)c.getComponent(i);
                break;
            }
        }
        if(jinternalFrame != null) {
            try {
                // A vetoed selection is ignored, and the frame is still moved to the front.
                jinternalFrame.setSelected(true);
            } catch(PropertyVetoException e) { }
            jinternalFrame.moveToFront();
        }
    }

} // FrameDesktopManager
