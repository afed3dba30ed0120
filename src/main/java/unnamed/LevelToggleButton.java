/*
 * Icon-only toggle button for one level of an Integer-valued action; it is selected whenever the
 * action's value is greater than its level and follows the action's "Value" changes.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.border.Border;

public class LevelToggleButton
        extends ToggleActionButton
        implements PropertyChangeListener {

    private int level;

    public <T extends DisplayAction & ValueHolder<Integer>> LevelToggleButton(T action, int level) {
        super(ActionAppearance.ICON_ONLY);
        this.level = level;
        // Uses the superclass setter because this class's setAction throws, which ties the button
        // to one action.
        super.setAction(action);
        action.addPropertyChangeListener(this);
        updateSelected(action.getValue());

        this.setFocusable(false);
        this.setContentAreaFilled(false);
        this.setDeselectable(false);
    }

    public void setAction(Action arg0) {
        throw new UnsupportedOperationException();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (ValueAction.PROPERTY.equals(evt.getPropertyName())) {
            updateSelected((Integer) evt.getNewValue());
        }
    }

    public int getLevel() {
        return this.level;
    }

    public void setBorder(Border border) {
        // Borders are ignored for this button.
    }

    /**
     * The comparison is strict: for a level-1 button a value of 2 selects it and a value of 1
     * clears it.
     */
    private final void updateSelected(Integer level) {
        setSelected(level > this.level);
    }

}
