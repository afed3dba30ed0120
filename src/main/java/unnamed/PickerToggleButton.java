/*
 * Toggle button for a two-option picker: it is selected exactly when the action's value equals the
 * option at index 1, checked at construction and on every "Value" change.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JToggleButton;

public class PickerToggleButton<T> extends JToggleButton {

    private PropertyChangeListener listener;

    public <U extends DisplayAction & ValueHolder<T>> PickerToggleButton(U action) {
        super(action);
        this.listener = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals(ValueAction.PROPERTY)) {
                    updateSelection(PickerToggleButton.this, evt.getNewValue());
                }
            }
        };
        action.addPropertyChangeListener(listener);
        setSelectedFromValue(action.getValue());
    }

    private final void setSelectedFromValue(T value) {
        // getAction must return a PickerAction with at least two options, or the cast or
        // getItemValue(1) throws.
        setSelected(value.equals(((PickerAction<T>) getAction()).getItemValue(1)));
    }

    public static void updateSelection(PickerToggleButton<?> toggle,
                                       Object value) {
        ((PickerToggleButton<Object>) toggle).setSelectedFromValue(value);
    }


}
