package unnamed;

import java.awt.event.KeyEvent;

/**
 * ToolBar for categories. Adds a separator and move up/down buttons in
 * addition to the standard ones.
 */
public class CategoryToolBar extends ActionToolBar {

	/**
	 * Creates new CategoryToolBar
	 */
	public CategoryToolBar() {
		// The move buttons are added here, after the standard buttons, and before menu items that
		// reference them.
		super();
		createButtons();
		createMenuItems();
	}

	private final void createMenuItems() {
		try {
			// Add the menu items & menu item icons
			menuItems.addMenuItem(newButton, "New Category", KeyEvent.VK_B);
			menuItems.addMenuItem(editButton, "Edit Category", KeyEvent.VK_K);
			menuItems.addMenuItem(duplicateButton, "Duplicate Category");
			menuItems.addMenuItem(deleteButton, "Delete Category", KeyEvent.VK_DELETE, 0);
			// The empty call adds a menu separator, matching the toolbar separator before the move
			// buttons.
			menuItems.addSeparator();
			menuItems.addMenuItem(buttonAt(ACTION_MOVE_UP), "Move Category Up");
			menuItems.addMenuItem(buttonAt(ACTION_MOVE_DOWN), "Move Category Down");
		}
		catch (Exception ex) {
			// Any failure is only logged, so the toolbar is still built with fewer menu items.
			TraceLog.trace("Error in preparing Category's Action Menu items! ");
		}
	}

	/**
	 * Initialize this toolbar
	 */
	private final void configureToolBar() {
		// Set the tooltip text on the buttons
		setActionToolTip(ACTION_NEW, "New Category (" + PlatformUtils.menuShortcutPrefix() + "B)");
		setActionToolTip(ACTION_EDIT, "Edit Category (" + PlatformUtils.menuShortcutPrefix() + "K)");
		setActionToolTip(ACTION_DUPLICATE, "Duplicate Category");
		setActionToolTip(ACTION_DELETE, "Delete Category");
		setActionToolTip(ACTION_MOVE_UP, "Move Category Up");
		setActionToolTip(ACTION_MOVE_DOWN, "Move Category Down");
	}

	/**
	 * Creates the move buttons on this toolbar
	 */
	private final void createButtons() {
		// Tooltips are set after the move buttons exist; otherwise setActionToolTip would skip the
		// null move buttons.
		addMoveButtons();
		configureToolBar();
	}
}
