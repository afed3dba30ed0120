/*
 * Check-box menu item tied for its whole life to one ToggleAction: its check state starts from the
 * action's Boolean value and follows each "Value" change the action fires.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

public class BooleanCheckBoxMenuItem
        extends JCheckBoxMenuItem
        implements PropertyChangeListener {

    public <T extends Action & ValueHolder<Boolean>> BooleanCheckBoxMenuItem
            (ToggleAction action, ActionAppearance loc) {
        // Calls the superclass setter because this class's own setAction throws, so the action can
        // only be set here.
        super.setAction(action);
        loc.attachButton(this);
        action.addPropertyChangeListener(this);
        setState(action.getValue());
    }

    public void setAction(Action arg0) {
        throw new UnsupportedOperationException();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(ValueAction.PROPERTY)) {
            setSelected((Boolean) evt.getNewValue());
        }
    }

}
