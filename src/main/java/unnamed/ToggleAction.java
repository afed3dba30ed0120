/*
 * Boolean-valued action: each action event flips the value, and it builds a BooleanToggleButton or
 * BooleanCheckBoxMenuItem bound to itself. The constructor overloads all end at the Boolean one,
 * with false as the default.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;

public abstract class ToggleAction extends ValueAction<Boolean> {

    public ToggleAction(String key, String shortDescKey, String resKey) {
        this(key, shortDescKey, resKey, Boolean.FALSE);
    }

    public ToggleAction(String key, String shortDescKey, String resKey,
                        boolean value) {
        this(key, shortDescKey, resKey, Boolean.valueOf(value));
    }

    public ToggleAction(String key, String shortDescKey, String resKey,
                        Boolean value) {
        super(key, shortDescKey, resKey, value);
    }

    /**
     * setValue fires a change only when the value differs, so checking an already checked action
     * fires nothing.
     */
    public void setChecked(boolean checked) {
        setValue(checked);
    }

    /**
     * Reads the current value and sets its negation, for example true becomes false.
     */
    public void onAction(ActionEvent arg0) {
        setChecked(!(getValue()));
    }

    public AbstractButton createButton(ActionAppearance loc) {
        return new BooleanToggleButton(this, loc);
    }

    public JMenuItem createMenuItem(ActionAppearance loc) {
        return new BooleanCheckBoxMenuItem(this, loc);
    }

}
