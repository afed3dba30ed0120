package unnamed;

import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

/**
 * ToolBar for the Calendar panel
 */
@SuppressWarnings("serial")
public class CalendarToolBar extends ActionToolBar {
	/**
	 * Creates new CalendarToolBar
	 */
	public CalendarToolBar() {
		// The superclass supplies all buttons; this class only adds tooltips and menu items and
		// has no move buttons.
		super();
		configureToolBar();
		createMenuItems();
	}

	/**
	 * Delete is bound to the Delete key with no modifier, while new and edit use B and K like the
	 * toolbar shortcuts.
	 */
	private final void createMenuItems() {
		try {
			// Add the menu items & menu item icons
			menuItems.addMenuItem(newButton, "New Calendar", KeyEvent.VK_B);
			menuItems.addMenuItem(editButton, "Edit Calendar", KeyEvent.VK_K);
			menuItems.addMenuItem(duplicateButton, "Duplicate Calendar");
			menuItems.addMenuItem(deleteButton, "Delete Calendar", KeyEvent.VK_DELETE, 0);
		}
		catch (Exception ex) {
			// Failures are only logged, so the toolbar still appears with fewer menu items.
			TraceLog.trace("Error in preparing Calendar's Action Menu items! ");
		}
	}

	/**
	 * Initialize this toolbar
	 */
	private final void configureToolBar() {
		// Set the tooltip text on the buttons
		setActionToolTip(ACTION_NEW, "New Calendar (" + PlatformUtils.menuShortcutPrefix() + "B)");
		setActionToolTip(ACTION_EDIT, "Edit Calendar (" + PlatformUtils.menuShortcutPrefix() + "K)");
		setActionToolTip(ACTION_DUPLICATE, "Duplicate Calendar");
		setActionToolTip(ACTION_DELETE, "Delete Calendar");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// If an event regarding the presence/absence of the selection is fired, then enable/disable the
		// required controls
		String eventName = event.getPropertyName();

		// Selection events carry the complete set of action flags as their new value, replacing
		// the toolbar's flags all at once; a new value of another type is ignored.
		if (eventName.equals("ManagerCalendar:NoCalendarSelected") || eventName.equals("ManagerCalendar:CalendarSelected")) {
			if (event.getNewValue() instanceof BooleanFlags) {
				setActionStates((BooleanFlags)event.getNewValue());
			}
		}
		else {
			// Other events, including "GenericAction" from this toolbar's own buttons, go to the
			// superclass so button presses still fire.
			super.propertyChange(event);
		}
	}

}
