/*
 * Stores the options in a growable Object array; each option is a plain value or a ValueHolder,
 * and either kind may also be an Action. buildButtons turns the options into buttons or menu items
 * through one of two shared factories. It links each value-bearing one to this action with a
 * ToggleSync, which sets the value on click and reselects on every "Value" change. onAction
 * handles events from a combo box or a two-option toggle button, unwrapping ValueHolder options
 * before calling setValue. setEnabled passes the enabled state on to options that are Actions.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Action whose value is picked from a list of options, shown as menu items, buttons,
 * a tool bar, a combo box or, for exactly two options, a single toggle button.
 */
public abstract class PickerAction<T> extends ValueAction<T> {

    /**
     * Growth step of the option array and the capacity of the no-option constructor: 20 options
     * fill it, and the 21st grows it to 40.
     */
    private static final int INITIAL_CAPACITY = 20;
    private static final String SEGMENT_POSITION_KEY = "JButton.segmentPosition";
    /**
     * Options in the order they were added; only the first size slots are in use, and later slots
     * are spare capacity.
     */
    private Object[] items;
    private int size;


    /**
     * Copies the array, so later edits to vals do not change the options; vals must have at least
     * one element because the first becomes the initial value.
     */
    public PickerAction(String group, String key, String shortDescKey,
                        T[] vals) {
        super(group, key, shortDescKey);
        items = (Object[]) vals.clone();
        size = items.length;
        this.setValue(vals[0]);
    }

    /**
     * The ValueHolder options are stored whole, and the value of the first one becomes the
     * action's value.
     */
    public PickerAction(String group, String key, String shortDescKey,
                        ValueHolder<T>[] vals)
            throws CloneNotSupportedException {
        super(group, key, shortDescKey);
        items = (Object[]) vals.clone();
        size = items.length;
        setValueFrom(vals[0]);
    }

    /**
     * Starts with no options and no value set; the first addOption call supplies the value.
     */
    public PickerAction(String group, String key, String shortDescKey) {
        super(group, key, shortDescKey);
        items = new Object[INITIAL_CAPACITY];
    }

    public void setValueFrom(ValueHolder<T> item) {
        setValue(item.getValue());
    }

    /**
     * Only the first option added sets the value, so later options leave the current choice alone.
     */
    public void addOption(T option) {
        append(option);
        if (size == 1) {
            setValue(option);
        }
    }

    public void addOption(ValueHolder<T> option) {
        append(option);
        if (size == 1) {
            setValueFrom(option);
        }
    }

    /**
     * A full array is replaced by a copy with INITIAL_CAPACITY more slots before the write. This
     * also covers arrays from the copying constructors, whose length equals size.
     */
    private final void append(Object option) {
        if (size == items.length) {
            items = grow(INITIAL_CAPACITY);
        }
        items[size++] = option;
    }

    /**
     * Options that are Actions are enabled or disabled along with this action, so their buttons
     * and menu items follow it.
     */
    public void setEnabled(boolean newValue) {
        super.setEnabled(newValue);
        for (int i = 0; i < size; i++) {
            Object item = items[i];
            if (item instanceof Action) {
                ((Action) item).setEnabled(newValue);
            }
        }
    }

    /**
     * A combo box reports its selected element. A toggle button maps selected to option 1 and
     * unselected to option 0, matching PickerToggleButton. Any other source throws
     * IllegalArgumentException.
     */
    public void onAction(ActionEvent evt) {
        Object evtSource = evt.getSource();
        Object subItem;
        if (evtSource instanceof JComboBox) {
            subItem = ((JComboBox) evtSource).getSelectedItem();
        } else if (evtSource instanceof JToggleButton) {
            subItem = items[
                    (((JToggleButton) evtSource).isSelected() ? 1 : 0)];
        } else {
            throw new IllegalArgumentException
                    (evtSource.getClass().getName() + " not supported.");
        }
        // A ValueHolder option is unwrapped before setValue, but the original option object is
        // still the one run as an Action below.
        Object subValue = subItem;
        if (subValue instanceof ValueHolder) {
            subValue = ((ValueHolder<T>) subValue).getValue();
        }
        setValue((T) subValue);
        // Option Actions receive the same event after the value is set, so their own handlers see
        // the new choice.
        if (subItem instanceof Action) {
            ((Action) subItem).actionPerformed(evt);
        }
    }

    /**
     * Only a two-option picker has a single-button form, where off means option 0 and on means
     * option 1; any other count throws.
     */
    public AbstractButton createButton(ActionAppearance label) {
        if (size != 2) {
            throw new UnsupportedOperationException
                    ("Can't create standalone button for " + PickerAction.class.getSimpleName() + ".");
        }
        PickerToggleButton<T> pickerButton =
                new PickerToggleButton<T>(this);
        label.attachButton(pickerButton);
        return pickerButton;
    }

    public PopupComboBox createNameAndIconButton() {
        return createComboBox(ActionAppearance.NAME_AND_ICON);
    }

    /**
     * The box gets a trimmed copy of the current options, so options added later do not appear in
     * it.
     */
    public PopupComboBox createComboBox(ActionAppearance loc) {
        return new PickerComboBox<T>(this, loc, grow(0));
    }

    /**
     * Bounds are checked against size rather than the array length, so spare slots are never
     * returned.
     */
    public Object getItem(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException
                    ("Index: " + index + ", Size: " + size);
        }
        return items[index];
    }

    /**
     * Gives the value that setValue would receive for this option, unwrapping a ValueHolder.
     */
    public T getItemValue(int index) {
        Object item = getItem(index);
        if (item instanceof ValueHolder) {
            return (T) ((ValueHolder) item).getValue();
        } else {
            return (T) item;
        }
    }

    public int getSize() {
        return size;
    }

    /**
     * Items come from the menu factory, so value-bearing options become JCheckBoxMenuItems that
     * ToggleSync checks and unchecks.
     */
    public JMenuItem[] createMenuItems(ActionAppearance loc) {
        ArrayList<AbstractButton> menuItems =
                buildButtons(loc, getMenuFactory());
        return menuItems.toArray(new JMenuItem[menuItems.size()]);
    }

    public JMenuItem createMenuItem(ActionAppearance loc) {
        return createMenu(loc, loc);
    }

    /**
     * The submenu is built on this action; menuLabel styles the submenu itself and itemLabel
     * styles each option item.
     */
    public JMenuItem createMenu(ActionAppearance menuLabel, ActionAppearance itemLabel) {
        JMenu menuItem = new JMenu(this);
        menuLabel.attachButton(menuItem);
        JMenuItem[] items = createMenuItems(itemLabel);
        for (JMenuItem item : items) {
            menuItem.add(item);
        }
        return menuItem;
    }

    public AbstractButton[] createButtons(ActionAppearance loc) {
        ArrayList<AbstractButton> buttons =
                buildButtons(loc, getButtonFactory());
        return buttons.toArray(new AbstractButton[buttons.size()]);
    }

    /**
     * Holds the same buttons as createButtons, placed in a StyledToolBar in option order.
     */
    public JComponent createToolBar(ActionAppearance loc) {
        JToolBar toolBar = new StyledToolBar();
        ArrayList<AbstractButton> buttons =
                buildButtons(loc, getButtonFactory());
        int len = buttons.size();
        for (int i = 0; i < len; i++) {
            toolBar.add(buttons.get(i));
        }
        return toolBar;
    }

    /**
     * Wraps the primitives one by one so a primitive list can serve where T[] is needed, as in the
     * array constructor.
     */
    public static Integer[] toIntegers(int[] values) {
        Integer[] wrappers = new Integer[values.length];
        for (int i = 0; i < values.length; i++) {
            wrappers[i] = new Integer(values[i]);
        }
        return wrappers;
    }

    public static Float[] toFloats(float[] values) {
        Float[] wrappers = new Float[values.length];
        for (int i = 0; i < values.length; i++) {
            wrappers[i] = new Float(values[i]);
        }
        return wrappers;
    }

    public static Double[] toDoubles(double[] values) {
        Double[] wrappers = new Double[values.length];
        for (int i = 0; i < values.length; i++) {
            wrappers[i] = new Double(values[i]);
        }
        return wrappers;
    }

    /**
     * Returns a new array of size + extra slots holding the in-use options; grow(0) gives an
     * exact-size copy.
     */
    private final Object[] grow(int extra) {
        Object[] copy = new Object[size + extra];
        System.arraycopy(items, 0, copy, 0, size);
        return copy;
    }

    /**
     * Created on first use in getButtonFactory and then shared by every PickerAction.
     */
    private static ButtonFactory buttonFactory;

    /**
     * Plain Actions get a JButton, while ValueHolder Actions and plain values get a
     * ToggleActionButton so they can show a selected state.
     */
    private static ButtonFactory getButtonFactory() {
        if (buttonFactory == null) {
            buttonFactory = new ButtonFactory() {
                public AbstractButton newButton(Action action) {
                    return new JButton(action);
                }

                public AbstractButton newIconButton(Action action) {
                    return new ToggleActionButton(action, ActionAppearance.ICON_ONLY);
                }

                public AbstractButton newTextButton(String value) {
                    return new ToggleActionButton(value);
                }

            };
        }
        return buttonFactory;
    }

    private static ButtonFactory menuFactory;

    /**
     * Menu counterpart: plain Actions become JMenuItems and the rest become JCheckBoxMenuItems.
     */
    private static ButtonFactory getMenuFactory() {
        if (menuFactory == null) {
            menuFactory = new ButtonFactory() {
                public AbstractButton newButton(Action action) {
                    return new JMenuItem(action);
                }

                public AbstractButton newIconButton(Action action) {
                    return new JCheckBoxMenuItem(action);
                }

                public AbstractButton newTextButton(String value) {
                    return new JCheckBoxMenuItem(value);
                }

            };
        }
        return menuFactory;
    }

    private final ArrayList<AbstractButton> buildButtons
            (ActionAppearance style, ButtonFactory factory) {
        ArrayList<AbstractButton> buttons = new ArrayList<AbstractButton>();
        for (int i = 0; i < size; i++) {
            Object item = items[i];
            Object value = item;
            if (item instanceof ValueHolder) {
                value = ((ValueHolder<T>) item).getValue();
            }
            AbstractButton button;
            // Options that are not Actions are labelled with String.valueOf of their value, so a
            // null value shows as "null".
            if (!(item instanceof Action)) {
                button = factory.newTextButton(String.valueOf(value));
            } else {
                Action itemAction = (Action) item;
                if (item instanceof ValueHolder) {
                    button = factory.newIconButton(itemAction);
                } else {
                    button = factory.newButton(itemAction);
                }
                // The appearance style is applied only to Action options; text buttons keep their
                // plain label.
                style.attachButton(button);
            }
            // Plain Actions are left to act on their own, while plain values and ValueHolders get
            // a ToggleSync that handles clicks and follows this action's value.
            if (!(item instanceof Action) ||
                    item instanceof ValueHolder) {
                ToggleSync<T> linker = new ToggleSync<T>
                        ((PickerAction<T>) this, (T) value, button);
                button.addActionListener(linker);
                this.addPropertyChangeListener(linker);
            }
            buttons.add(button);
        }
        return buttons;
    }

    private interface ButtonFactory {
        AbstractButton newButton(Action action);

        AbstractButton newIconButton(Action action);

        AbstractButton newTextButton(String value);
    }

    /**
     * Selects or clears an AbstractButton to match whether its option's value is the action's
     * current value.
     */
    public static class ToggleSync<T>
            extends SelectionSync<T> {
        public ToggleSync(PickerAction<T> action,
                          T value, AbstractButton button) {
            super(action, value, button);
        }

        public void applySelection(Component c, boolean val) {
            AbstractButton b = (AbstractButton) c;
            b.setSelected(val);
        }
    }

    /**
     * Keeps one component's selected state equal to whether the action's value matches this
     * listener's value, compared null-safely.
     */
    public static abstract class SelectionSync
            <T> extends ValueActionListener<T>
            implements PropertyChangeListener {
        private Component component;

        public SelectionSync(PickerAction<T> action, T value, Component component) {
            super(action, value);
            this.component = component;
            // Syncs once at creation, so a new component starts in the right state before any
            // change event arrives.
            syncValue(action.getValue());
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if (ValueAction.PROPERTY.equals(evt.getPropertyName())) {
                syncValue(evt.getNewValue());
            }
        }

        private final void syncValue(Object newValue) {
            applySelection(component,
                    PageTimeUtil.equalsNullSafe(newValue, getValue()));
        }

        public abstract void applySelection(Component value, boolean selected);

    }

    /**
     * Click handler that holds one option's value and sets it on the owning picker.
     */
    public static class ValueActionListener<T>
            implements ActionListener {
        private PickerAction owner;
        private T value;

        public ValueActionListener(PickerAction<T> owner, T value) {
            this.value = value;
            this.owner = owner;
        }

        public T getValue() {
            return value;
        }

        /**
         * Calls setValue and afterAction directly instead of actionPerformed, so onAction and its
         * event-source checks are skipped.
         */
        public void actionPerformed(ActionEvent evt) {
            owner.setValue(value);
            owner.afterAction();
        }
    }

}
