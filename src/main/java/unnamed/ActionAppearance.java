package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Each constant decides which of an Action's name, short name, icons and tooltip are shown on a
 * button or label. Enum constants are singletons, so the listener and button map are shared by
 * every user of a given appearance.
 */
public enum ActionAppearance {

    /**
     * Display the name of an action.
     */
    NAME_ONLY,

    /**
     * Display a short name of an action if specified, else displays name.
     */
    SHORT_NAME_ONLY,

    /**
     * Display the icon of an action.
     */
    ICON_ONLY,

    /**
     * Display the small icon of an action.
     */
    SMALL_ICON_ONLY,

    /**
     * Display the name and icon of an action.
     */
    NAME_AND_ICON,

    /**
     * Display the name and small icon of an action.
     */
    NAME_AND_SMALL_ICON,

    /**
     * Display the name and small blank icon of an action.
     */
    NAME_AND_SMALL_BLANK_ICON,

    /**
     * Do not display the name and icon of an action.
     */
    ANONYMOUS;

    private PropertyChangeListener propertyListener;

    ///////////////////////////////////////////
    //  Private Variables
    ///////////////////////////////////////////

    // Values are ButtonRefList instances holding the buttons attached to each action.
    private WeakHashMap<Action, ButtonRefList> buttonLists = new WeakHashMap<Action, ButtonRefList>();

    ///////////////////////////////////////////
    //  Class & Static Methods
    ///////////////////////////////////////////

    /**
     * Returns the Appearance instance with the specified name.
     * @param name the name to search the instance for
     * @return the found Appearance instance
     */
    public static ActionAppearance fromName(String name) {
        // Throws IllegalArgumentException for an unknown name, and NullPointerException for null.
        return Enum.valueOf(ActionAppearance.class, name);
    }

    ///////////////////////////////////////////
    //  Constructors
    ///////////////////////////////////////////

    ActionAppearance() {
        propertyListener = new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent e) {
                // Only actions passed through attachButtonWithState have this listener, so a list
                // exists for the source here.
                ButtonRefList list = (ButtonRefList) (Object) buttonLists.get(e.getSource());

                int ndx = list.size();

                // Walks backwards so removing a collected entry does not shift the entries still
                // to visit.
                while (--ndx >= 0) {
                    AbstractButton b = list.get(ndx).get();
                    if (b == null) {
                        list.remove(ndx);
                    } else {
                        // Reapplies text using the button's own selected state, so a property
                        // change keeps a selected button's wording.
                        updateButton(b, b.isSelected());
                    }
                }
            }

        };
    }

    ///////////////////////////////////////////
    //  Public Methods
    ///////////////////////////////////////////

    /** 
     * Attaches properties to a button based on an attached Action and the current
     * Appearance state.  The button's icons are taken from the Action, it is registered
     * for updates on changes of the Action's properties, and its text and tooltip
     * are updated.
     * 
     * @param button a button already attached to an Action.
     */

    public void attachButton(AbstractButton button) {
        attachButtonWithState(button, false);
    }

    /**
     * @see #attachButton(javax.swing.AbstractButton)
     */
    public void attachButtonWithState(AbstractButton button, boolean selected) {
        // A button without an action still gets updateButton, which then changes nothing.
        Action a = button.getAction();

        if (a != null) {
            button.setIcon(getIcon(a));

            boolean e = false;

            button.setSelectedIcon(getNamedIcon(a, DisplayAction.smallSelectedIconKey));

            Icon icon = getNamedIcon(a, DisplayAction.smallRolloverIconKey);
            e |= (icon != null);
            button.setRolloverIcon(icon);

            icon = getNamedIcon(a, DisplayAction.smallRolloverSelectedIconKey);
            e |= (icon != null);
            button.setRolloverSelectedIcon(icon);

            // Rollover is enabled only when at least one rollover icon exists, so plain buttons
            // keep no rollover effect.
            button.setRolloverEnabled(e);

            // Attaching the same action again adds the listener again, so refreshes may run more
            // than once per change.
            a.addPropertyChangeListener(propertyListener);

            ButtonRefList buttons = (ButtonRefList) (Object) buttonLists.get(a);
            if (buttons == null) {
                buttons = new ButtonRefList();
                ((WeakHashMap) buttonLists).put(a, buttons);
            }

            // Buttons are held weakly so this map never keeps a discarded button alive; the action
            // keys are weak as well.
            buttons.add(new WeakReference<AbstractButton>(button));
        }

        updateButton(button, selected);
    }

    /** Updates the already attached button based on the current state: its text,
     *  tooltip and pressed icon.
     *  @param selected true if the selected key version of the tooltip, etc should be used.
     *
     */
    public void updateButton(AbstractButton button, boolean selected) {
        Action a = button.getAction();
        if (a != null) {
            button.setText(getTextWithState(a, selected));
            button.setToolTipText(getToolTipWithState(a, selected));

            button.setPressedIcon(getNamedIconWithState(a, DisplayAction.smallPressedIconKey, selected));
        }
    }

    /**
     * Applies an appearance to a label's text, icon and tooltip.
     */
    public void applyToLabel(JLabel label, Action a) {
        label.setText(getText(a));
        label.setIcon(getIcon(a));
        label.setToolTipText(getToolTip(a));
    }

    /**
     * Applies an appearance to a combo box's tooltip.
     */
    public void applyToComboBox(JComboBox comboBox) {
        comboBox.setToolTipText(getToolTip(comboBox.getAction()));
    }

    /**
     * Returns the current action icon.  This is based on the current appearance state and
     * the Action's small icon.
     */
    public Icon getIcon(Action a) {
        return getNamedIcon(a, "SmallIcon");
    }

    /** Get the current icon for a specific Icon key.
     *
     *  @param a the action to get the icon from
     *  @param iconKey which icon key to look for
     */
    public Icon getNamedIcon(Action a, String iconKey) {
        return getNamedIconWithState(a, iconKey, false);
    }

    /** Get the current icon for a specific Icon key.
     *
     *  @param a the action to get the icon from
     *  @param iconKey which icon key to look for
     *  @param selected true if the selected state version of the icon should be returned
     */
    public Icon getNamedIconWithState(Action a, String iconKey, boolean selected) {
        Icon result = null;

        // Text-only appearances return null so no icon is shown; the blank icon keeps text aligned
        // with iconed entries.
        switch (this) {
            case NAME_ONLY:
            case SHORT_NAME_ONLY:
            case ANONYMOUS:
                // do nothing.
                break;
            case SMALL_ICON_ONLY:
            case NAME_AND_SMALL_ICON:
            case NAME_AND_SMALL_BLANK_ICON:
                // Load the BLANK ICON

                if (this == NAME_AND_SMALL_BLANK_ICON) {
                    result = SchedulerApp.getIconManager().getImageIcon("Common/BlankIcon_S.gif");
                } else {
                    result = (Icon) DisplayAction.getDisplayValueFor(a, iconKey, selected);
                    result = SchedulerApp.getIconManager().scaleSmall(result);
                }
                break;
            case ICON_ONLY:
            case NAME_AND_ICON:
                result = (Icon) DisplayAction.getDisplayValueFor(a, iconKey, selected);
                break;
            default:
                throw new AssertionError("Appearance instance not handled.");
        }

        return result;
    }

    /**
     * Returns the current action text.  This is based on the current appearance state and
     * derived from the Action's name and short name.
     */
    public String getText(Action a) {
        return getTextWithState(a, false);
    }

    public String getTextWithState(Action a, boolean selected) {
        String result = null;

        if (this == SHORT_NAME_ONLY) {
            // Retrieve the short name.  If it exists then we use it here.
            result = (String) DisplayAction.getDisplayValueFor(a, DisplayAction.shortNameKey, selected);
        }

        // Falls back to the full name when no short name is set, but only for appearances that
        // show text.
        if (result == null && hasText()) {
            result = (String) DisplayAction.getDisplayValueFor(a, "Name", selected);
        }

        return result;
    }

    /**
     * Returns the current action tool tip.  This is based on the current appearance state and
     * derived from the Action's name and short description.
     */
    public String getToolTip(Action a) {
        return getToolTipWithState(a, false);
    }

    public String getToolTipWithState(Action a, boolean selected) {
        String result = null;

        String name = (String) DisplayAction.getDisplayValueFor(a, "Name", selected);
        String toolTip = (String) DisplayAction.getDisplayValueFor(a, "ShortDescription", selected);

        // With no visible text the tooltip is the only label, so the name stands in when there is
        // no description.
        if (!hasText()) {
            result = (toolTip != null) ? toolTip : name;
        } else {
            if (toolTip != null) {
                // A description equal to the shown name would only repeat the text, so no tooltip
                // is set.
                if (!PageTimeUtil.equalsNullSafe(toolTip, name)) {
                    result = toolTip;
                }
            } else if (this == SHORT_NAME_ONLY) {
                // If a different short name is shown, the full name becomes the tooltip.
                String shortName = (String) DisplayAction.getDisplayValueFor(a, DisplayAction.shortNameKey, selected);
                result = (shortName != null && !shortName.equals(name)) ? name : null;
            }
        }

        return result;
    }

    /** True if the Appearance instance requests that text be applied. */
    public boolean hasText() {
        return (this == NAME_ONLY || this == SHORT_NAME_ONLY || this == NAME_AND_ICON ||
                this == NAME_AND_SMALL_ICON || this == NAME_AND_SMALL_BLANK_ICON);
    }

    /** True if the Appearance instance requests that an icon be applied. */
    public boolean hasIcon() {
        return hasSmallIcon() || hasLargeIcon();
    }

    /** True if the Appearance instance requests that a small icon be applied. */
    public boolean hasSmallIcon() {
        return (this == SMALL_ICON_ONLY || this == NAME_AND_SMALL_ICON || this == NAME_AND_SMALL_BLANK_ICON);
    }

    /** True if the Appearance instance requests that a large icon be applied. */
    public boolean hasLargeIcon() {
        return this == ICON_ONLY || this == NAME_AND_ICON;
    }

    private static class ButtonRefList extends ArrayList<WeakReference<AbstractButton>> {
    }

}
