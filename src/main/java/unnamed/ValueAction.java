/*
 * Action that holds one typed value and announces each change as a "Value" property change, which
 * the bound buttons, menu items and combo boxes listen for. actionPerformed runs the subclass's
 * onAction and then afterAction.
 */
package unnamed;

import java.awt.event.ActionEvent;

public abstract class ValueAction<T> extends DisplayAction
        implements ValueHolder<T> {

    /**
     * Name of the property change fired when the value changes.
     */
    public static final String PROPERTY = "Value";

    /**
     * A fresh Object that equals no value, used as the old value in fireValueChanged.
     */
    public static Object UNSET = new Object();

    private T value;

    public ValueAction(String group, String key, String resKey, T value) {
        this(group, key, resKey);
        setValue(value);
    }

    public ValueAction(String group, String key, String shortDescKey) {
        super(group, key, shortDescKey);
    }

    public T getValue() {
        return value;
    }

    /**
     * The comparison is null-safe: setting 3 while 3 is held leaves the field alone and fires
     * nothing.
     */
    public void setValue(T newValue) {
        Object oldValue = getValue();
        if (!PageTimeUtil.equalsNullSafe(oldValue, newValue)) {
            this.value = newValue;
            firePropertyChange(ValueAction.PROPERTY, oldValue, newValue);
        }
    }

    /**
     * With UNSET as the old value, old and new never match, so listeners get the event even when
     * the value is unchanged and can resync.
     */
    public void fireValueChanged() {
        firePropertyChange(ValueAction.PROPERTY, UNSET, getValue());
    }

    public String toString() {
        String cn = getClass().getName();
        // Keeps only the simple class name, so "unnamed.ToggleAction" becomes "ToggleAction".
        cn = cn.substring(cn.lastIndexOf('.') + 1);
        return cn + "{" +
                "nm:'" + getValue("Name") + "," +
                "tt:" + getValue("ShortDescription") + ";" +
                "v:" + getValue(ValueAction.PROPERTY) + "" +
                "}";
    }

    /**
     * Final, so every subclass gets the same order: onAction sets the value before afterAction
     * runs.
     */
    public final void actionPerformed(ActionEvent arg0) {
        onAction(arg0);
        afterAction();
    }


    public abstract void onAction(ActionEvent arg0);

    public abstract void afterAction();

}
