/*
 * Sets up the shared action toolbar for stripboards. After the base constructor makes the new,
 * edit, duplicate and delete buttons, it adds a separator with move up and move down buttons, sets
 * stripboard tool tips and registers six menu items.
 */
package unnamed;

import java.awt.event.KeyEvent;

/**
 * ToolBar for stripboards, with move up/down buttons
 */
public class StripboardToolBar extends ActionToolBar {

	public StripboardToolBar() {
		super();
		// Must run before createMenuItems, because buttonAt returns null for the move actions
		// until addMoveButtons has created them.
		configureToolBar();
		createMenuItems();
	}

	private final void createMenuItems() {
		try {
			// Add the menu items & menu item icons
			menuItems.addMenuItem(newButton, "New Stripboard", KeyEvent.VK_B);
			menuItems.addMenuItem(editButton, "Edit Stripboard", KeyEvent.VK_K);
			menuItems.addMenuItem(duplicateButton, "Duplicate Stripboard");
			menuItems.addMenuItem(deleteButton, "Delete Stripboard", KeyEvent.VK_DELETE, 0);
			menuItems.addMenuItem(buttonAt(ACTION_MOVE_UP), "Move Stripboard Up");
			menuItems.addMenuItem(buttonAt(ACTION_MOVE_DOWN), "Move Stripboard Down");
		}
		catch (Exception ex) {
			TraceLog.trace("Error in preparing Stripboard's Action Menu items! ");
		}
	}

	/**
	 * Initialize this toolbar
	 */
	private final void configureToolBar() {
		addMoveButtons();
		createButtons();
	}

	/**
	 * Sets the tool tip texts of the buttons on this toolbar
	 */
	private final void createButtons() {
		// These replace the generic tool tips set by the base class.
		setActionToolTip(ACTION_NEW, "New Stripboard (" + PlatformUtils.menuShortcutPrefix() + "B)");
		setActionToolTip(ACTION_EDIT, "Edit Stripboard (" + PlatformUtils.menuShortcutPrefix() + "K)");
		setActionToolTip(ACTION_DUPLICATE, "Duplicate Stripboard");
		setActionToolTip(ACTION_DELETE, "Delete Stripboard");
		setActionToolTip(ACTION_MOVE_UP, "Move Stripboard Up");
		setActionToolTip(ACTION_MOVE_DOWN, "Move Stripboard Down");
	}

}
