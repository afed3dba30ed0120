/*
 * Toggle button whose selected state mirrors a Boolean-valued action: it starts from the action's
 * current value and follows each "Value" property change.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

public class BooleanToggleButton extends ToggleActionButton implements PropertyChangeListener {

    public <T extends DisplayAction & ValueHolder<Boolean>> BooleanToggleButton(T action, ActionAppearance hints) {
        super(hints);
        // Goes straight to the superclass because the override below throws, so the action cannot
        // be swapped after construction.
        super.setAction(action);
        action.addPropertyChangeListener(this);
        setSelected(action.getValue());
    }

    @Override
    public void setAction(Action arg0) {
        throw new UnsupportedOperationException();
    }


    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(ValueAction.PROPERTY)) {
            setSelected((Boolean) evt.getNewValue());
        }
    }

}
