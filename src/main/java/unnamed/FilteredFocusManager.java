/*
 * Swing focus manager that skips components a ComponentFilter rejects: each forward or backward
 * move is repeated until the new focus owner passes the filter. With a null filter it behaves like
 * DefaultFocusManager.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultFocusManager;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class FilteredFocusManager extends DefaultFocusManager {
    private ComponentFilter filter;

    public FilteredFocusManager(ComponentFilter filter) {
        this.filter = filter;
    }

    /**
     * Each pass asks the superclass to move focus once from the current owner, then reads the new
     * owner from the root pane. The loop stops when the owner matches the filter or when focus has
     * come back round to the starting component, so a cycle with no matching component ends where
     * it began.
     */
    public void focusNextComponent(Component aComponent) {
        if(filter != null) {
            JRootPane rootPane = SwingUtilities.getRootPane(aComponent);
            Component c = aComponent;
            do {
                super.focusNextComponent(c);
                c = SwingUtilities.findFocusOwner(rootPane);
            } while(c != aComponent && !filter.matches(c));
        }
        else {
            super.focusNextComponent(aComponent);
        }
    }

    /**
     * Same loop as focusNextComponent, stepping backwards.
     */
    public void focusPreviousComponent(Component aComponent) {
        if(filter != null) {
            JRootPane rootPane = SwingUtilities.getRootPane(aComponent);
            Component c = aComponent;
            do {
                super.focusPreviousComponent(c);
                c = SwingUtilities.findFocusOwner(rootPane);
            } while(c != aComponent && !filter.matches(c));
        }
        else {
            super.focusPreviousComponent(aComponent);
        }
    }
}
