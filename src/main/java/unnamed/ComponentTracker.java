/*
 * Keeps one shared record of a focused Swing component and an anchor object, and checks whether a
 * component lies inside a FrameProxy's content pane. setComponent resets both and, for a
 * JComponent, makes it both focus and anchor. setAnchor can then move the anchor on its own.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class ComponentTracker {
    private static ComponentTracker instance;
    private Object focusComponent = null;
    private Object anchor = null;

    public static synchronized ComponentTracker getInstance() {
        if (instance == null) {
            instance = new ComponentTracker();
        }
        return instance;
    }

    private ComponentTracker() {
        this.focusComponent = null;
        this.anchor = null;
    }

    /**
     * Returns false unless frame is a FrameProxy and component is a JComponent. Otherwise it
     * returns true when the component is the content pane or lies inside it.
     */
    public boolean isInside(Object frame, Object component) {
        boolean result = false;
        if (!(frame instanceof FrameProxy)) {
            return result;
        }
        if (!(component instanceof JComponent)) {
            return result;
        }
        FrameProxy frameProxy = (FrameProxy) frame;
        Container contentPane = frameProxy.getContentPane();
        result = SwingUtilities.isDescendingFrom((Component)component, contentPane);
        return result;
    }
    
    /**
     * Clearing first means that any argument other than a JComponent, null included, leaves both
     * focus and anchor null.
     */
    public void setComponent(Object component) {
        clear();
        if (!(component instanceof JComponent)) {
            return;
        }
        focusComponent = component;
        setAnchor(focusComponent);
    }
    
    public void setAnchor(Object value) {
        anchor = value;
    }
    
    public void clear() {
        focusComponent = null;
        anchor = null;
    }

    public Object getComponent() {
        return focusComponent;
    }

    public Object getAnchor() {
        return anchor;
    }
    
}
