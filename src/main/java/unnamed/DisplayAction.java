package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Utility functions for actions. The action may have additional system-defined
 * display properties, including Icons, Names, Descriptions, and so
 * on, which describe the action (for display in a toolbar or menu)
 * <p>
 * These are accessed through {@link #getDisplayValue(String, boolean)}.
 * </p>
 * 
 * 
 */
public abstract class DisplayAction extends AbstractAction
{
	/**
	 * Name for enabled state, which determines if the action should be enabled or
	 * disabled by default.
	 */
	public static String enabledKey = "enabled";
	/**
	 * Name for a short version of the button Name for the button. If the normal
	 * name is too long, this name may be used if set for button display.
	 */
	public static String shortNameKey = "ShortName";
	/**
	 * Name for a small version of the button icon, denoting a selected state
	 * (e.g., toggle button is currently "on.")
	 */
	public static String smallSelectedIconKey = "SmallSelectedIcon";
	/**
	 * Name for a small version of the button icon, denoting a pressed state. The
	 * normal SmallIcon parameter is the released or default state.
	 */
	public static String smallPressedIconKey = "SmallPressedIcon";
	/**
	 * Name for a small version of the button icon, denoting a pressed and selected
	 * state.
	 */
	public static String smallPressedSelectedIconKey = "SmallPressedSelectedIcon";
	/**
	 * Name for a small version of the button icon, denoting a rollover state.
	 */
	public static String smallRolloverIconKey = "SmallRolloverIcon";
	/**
	 * Name for a small version of the button icon, denoting a rollover state
	 * while one or more objects is selected
	 */
	public static String smallRolloverSelectedIconKey = "SmallRolloverSelectedIcon";
	/**
	 * Name for a short description when the button is selected. Used to act as a
	 * global status bar tooltip.
	 */
	public static String shortSelectedDescriptionKey = "ShortSelectedDescription";
	/**
	 * Active property listeners.
	 */
	private ListenerList listeners;

	/**
	 * Creates a new instance of DisplayAction with only a name.
	 */
	public DisplayAction(String name)
	{
		// The single argument goes into the name slot; SHORT_DESCRIPTION and SMALL_ICON get null.
		this(name, null, null);
	}

	/**
	 * Creates a new instance of DisplayAction with a name, short description and
	 * small icon.
	 */
	public DisplayAction(String name, String shortDescription, String smallIcon)
	{
		// Each value passes through convertValue, so a subclass override already applies while the
		// constructor runs, before subclass fields are set.
		setConvertedValue(Action.NAME, name);
		setConvertedValue(Action.SHORT_DESCRIPTION, shortDescription);
		setConvertedValue(Action.SMALL_ICON, smallIcon);
	}

	/**
	 * In the selected state, a selected variant of the key is preferred when one is set, and the
	 * plain key is used otherwise.
	 */
	public Object getDisplayValue(String key, boolean isSelected)
	{
		return getDisplayValueFor(this, key, isSelected);
	}

	/**
	 * Utility function for getting the display value of another action.
	 * 
	 * @param action
	 *            Action to get value for
	 * @param key
	 *            Key of the value to get
	 * @param isSelected
	 *            Whether the state is "selected"
	 * @return Object
	 */
	public static Object getDisplayValueFor(Action action, String key, boolean isSelected)
	{
		if (action == null)
			return null;
		if (isSelected)
		{
			String selectKey = null;
			// Only these five keys have selected variants; any other key, including shortNameKey,
			// falls straight through to the plain lookup.
			if (Action.NAME.equals(key))
				selectKey = selectedNameKey;
			else if (Action.SMALL_ICON.equals(key))
				selectKey = smallSelectedIconKey;
			else if (smallPressedIconKey.equals(key))
				selectKey = smallPressedSelectedIconKey;
			else if (smallRolloverIconKey.equals(key))
				selectKey = smallRolloverSelectedIconKey;
			else if (Action.SHORT_DESCRIPTION.equals(key))
				selectKey = shortSelectedDescriptionKey;
			if (selectKey != null)
			{
				Object selectedValue = action.getValue(selectKey);
				// A selected variant that was never set, or that converted to null, falls back to
				// the unselected value and is never shown as empty.
				if (selectedValue != null)
					return selectedValue;
			}
		}
		return action.getValue(key);
	}

	/**
	 * Name for the selected state of the item. If selected, this name is used for
	 * display rather than the default name.
	 */
	public static String selectedNameKey = "SelectedName";

	/**
	 * Sets the value of an action property, applying type conversion and other
	 * formatting that pertains to display properties of the action. For
	 * properties that resolve to icons, the icon is looked up through
	 * {@link SchedulerApp#getIconManager()}. For text-properties, localization
	 * is applied when available.
	 * <p/>
	 * Accelerator and mnemonic keys are rejected, since they are not String
	 * properties.
	 * <p/>
	 * <u>Common keys include the following:</u>
	 * <ul>
	 * <li>{@link Action#SMALL_ICON}: The standard icon (non-highlighted,
	 * non-pressed)</li>
	 * <li>{@link #smallSelectedIconKey}: An icon that appears for states
	 * (toggle, tri-state) when the button is currently selected (possibly also
	 * highlighted, although this will override {@link #smallRolloverIconKey}</li>
	 * <li>{@link #smallRolloverIconKey}: An icon to display when the mouse is
	 * directly over the button</li>
	 * <li>{@link #smallRolloverSelectedIconKey}: An icon to display when the mouse
	 * is directly over the button, for buttons that maintain a selected state
	 * (toggle, tri-state)</li>
	 * <li>{@link #shortNameKey}: A shortened name to display when the default name
	 * is too long and the button must be sized statically</li>
	 * <li>{@link Action#NAME}: Default name of the button; displays when the button
	 * is unselected</li>
	 * <li>{@link #selectedNameKey}: A name to display if the button is selected
	 * and maintains a selected state (toggle, tri-state)</li>
	 * <li>{@link Action#SHORT_DESCRIPTION}: The "tooltip" for the button</li>
	 * <li>{@link #shortSelectedDescriptionKey}: The status bar help text for the
	 * button, when the property is in a selected state</li>
	 * </ul>
	 * </p>
	 * 
	 * @param key
	 *            Key of the property to set
	 * @param value
	 *            Value of the property
	 */
	public void setConvertedValue(String key, String value)
	{
		// Accelerator and mnemonic values are not strings, so they cannot go through string
		// conversion and are rejected here.
		if (ACCELERATOR_KEY.equals(key) || MNEMONIC_KEY.equals(key))
			throw new IllegalArgumentException("Non-String property specified");
		// putValue fires a property change only when the stored value changes, so a null
		// conversion result leaves an unset key unset.
		putValue(key, convertValue(key, value));
	}

	/**
	 * Creates a standard menu item for this action.
	 */
	public JMenuItem createMenuItem(ActionAppearance stateAgent)
	{
		JMenuItem item = new JMenuItem(this);
		stateAgent.attachButton(item);
		return item;
	}

	/**
	 * Creates a standard button for this action.
	 */
	public AbstractButton createButton(ActionAppearance stateAgent)
	{
		JButton button = new JButton(this);
		stateAgent.attachButton(button);
		return button;
	}

	/**
	 * Creates a standard button with attributes that lend it to using icons.
	 */
	public AbstractButton createIconButton(ActionAppearance stateAgent, String iconNameBase)
	{
		JButton button = new IconButton(this);

		stateAgent.attachButton(button);

		if (iconNameBase != null)
		{
			// The icon name gets ".gif" added here, unlike icons set through setConvertedValue,
			// which must give the full name.
			Icon icon = SchedulerApp.getIconManager().getIcon(iconNameBase + ".gif");
			button.setIcon(icon);
		}

		return button;
	}

	/**
	 * Converts an Action value to an object usable by the Action class. Called by
	 * setConvertedValue; delegates to {@link #convertValueFor(String, String)} and
	 * may be overridden.
	 */
	public Object convertValue(String key, String value)
	{
		return convertValueFor(key, value);
	}

	/**
	 * Utility method for converting Action values that may be applied
	 * loosely-typed to values suitable for Action.
	 * 
	 * @param key
	 *            Key of the value to set
	 * @param value
	 *            Value to convert
	 * @return Object
	 */
	public static Object convertValueFor(String key, String value)
	{
		Object converted = value;
		// A null value is stored as null for every key, with no icon lookup or translation.
		if (converted != null)
		{
			boolean isIcon = (Action.SMALL_ICON.equals(key) || smallSelectedIconKey.equals(key)
					|| smallPressedIconKey.equals(key) || smallPressedSelectedIconKey.equals(key)
					|| smallRolloverIconKey.equals(key) || smallRolloverSelectedIconKey.equals(key));
			if (isIcon)
				converted = SchedulerApp.getIconManager().getIcon(value);
			else if (Action.NAME.equals(key) || shortNameKey.equals(key) || selectedNameKey.equals(key)
					|| shortSelectedDescriptionKey.equals(key) || Action.SHORT_DESCRIPTION.equals(key)
					|| Action.LONG_DESCRIPTION.equals(key))
			{
				// When translation returns the input unchanged, the result is null, not the raw
				// text, so the value counts as untranslated.
				converted = MessageResources.translate(value);
				// Must be null if no translation exists, since the default
				// value is probably already set
				if (PageTimeUtil.equalsNullSafe(converted, value))
					converted = null;
			}
		}

		return converted;
	}

	/**
	 * Substitute for Action's listener methods, so that notifications can be
	 * registered to execute at the beginning of the chain.
	 * 
	 * @param listener
	 *            Listener to add
	 */
	public synchronized void addLeadingPropertyChangeListener(PropertyChangeListener listener)
	{
		if (listeners == null)
			listeners = new ListenerList();
		listeners.add(listener);
	}

	/**
	 * Removes a registered listener.
	 * 
	 * @param listener
	 *            Listener to remove
	 */
	@Override
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
	{
		// A listener is removed from the leading list first; only when it is not there is it
		// removed from AbstractAction's own support.
		if (listeners == null || !listeners.remove(listener))
			super.removePropertyChangeListener(listener);

	}

	/**
	 * Returns all registered property listeners.
	 * 
	 * @return Listeners
	 */
	@Override
	public synchronized PropertyChangeListener[] getPropertyChangeListeners()
	{
		if (listeners != null)
		{
			PropertyChangeListener[] myListeners = listeners.getListeners();
			if (myListeners != null)
			{
				ArrayList list = new ArrayList();
				for (PropertyChangeListener listener : myListeners)
				{
					// A null entry ends the copy, so any entries after the first null are dropped.
					if (listener == null)
						break;
					list.add(listener);
				}
				// Leading listeners come first in the returned array, matching the order in which
				// firePropertyChange notifies them.
				PropertyChangeListener[] superListeners = super.getPropertyChangeListeners();
				for (PropertyChangeListener listener : superListeners)
					list.add(listener);
				return (PropertyChangeListener[]) list
						.toArray(new PropertyChangeListener[list.size()]);
			}
		}
		return super.getPropertyChangeListeners();
	}

	/**
	 * @see javax.swing.AbstractAction#firePropertyChange(java.lang.String,
	 *      java.lang.Object, java.lang.Object)
	 */
	@Override
	public void firePropertyChange(String p, Object oldV, Object newV)
	{
		// Our listeners should get first crack at it, since they don't have
		// a knowledge of the listeners appended after this
		if (listeners != null)
			listeners.firePropertyChange(this, p, oldV, newV);
		// Leading listeners are notified with this action as the source, before the listeners
		// managed by AbstractAction.
		super.firePropertyChange(p, oldV, newV);
	}
}
