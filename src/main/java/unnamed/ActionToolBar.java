package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * A convenient implementation of a top level panel with action buttons, such as
 * new, edit etc.
 * 
 * Fires a property change named after the action (e.g. "New", "Open") when one
 * of its own buttons is used.
 */
@SuppressWarnings("serial")
public class ActionToolBar extends ToolbarPanel implements PropertyChangeListener {

	/**
	 * Action ID for the New action
	 */
	public static final int ACTION_NEW = 0;

	/**
	 * Action ID for the edit action
	 */
	public static final int ACTION_EDIT = 1;

	/**
	 * Action ID for the duplicate action
	 */
	public static final int ACTION_DUPLICATE = 2;

	/**
	 * Action ID for the delete action
	 */
	public static final int ACTION_DELETE = 3;

	/**
	 * Action ID without a button on this toolbar
	 */
	public static final int ACTION_UNUSED_4 = 4;

	/**
	 * Action ID for the move up action
	 */
	public static final int ACTION_MOVE_UP = 5;

	/**
	 * Action ID for the move down action
	 */
	public static final int ACTION_MOVE_DOWN = 6;

	/**
	 * Action ID without a button on this toolbar
	 */
	public static final int ACTION_UNUSED_7 = 7;

	/**
	 * Public so that subclasses and callers can reach the standard buttons directly; they are set
	 * in the constructor and stay non-null afterwards.
	 */
	public JButton newButton;
	public JButton editButton;
	public JButton duplicateButton;
	public JButton deleteButton;

	/**
	 * Move buttons stay null unless addMoveButtons is called, so buttonAt returns null for
	 * ACTION_MOVE_UP and ACTION_MOVE_DOWN on toolbars without them.
	 */
	private JButton moveUpButton;
	private JButton moveDownButton;

	/**
	 * Flags to store whether the actions are active or not, as indicated by the
	 * ACTION_* constants
	 */
	public BooleanFlags actionStates = new BooleanFlags();

	/**
	 * The menu items stored in this toolbar
	 */
	public MenuBuilder menuItems;

	/**
	 * Creates new ActionToolBar
	 */
	public ActionToolBar() {
		// Buttons must exist before subclasses build menu items from them, so buttons come first
		// here.
		initComponents();
		createMenuItems();
	}

	private void createMenuItems() {
		menuItems = new MenuBuilder();
	}

	/**
	 * Initialize this toolbar
	 */
	private final void configureToolBar() {
		setFloatable(false);
		setRollover(true);
	}

	/**
	 * Creates the buttons on this toolbar
	 */
	private final void createButtons() {
		// Both key binding and property listener are this toolbar, so a key press or click comes
		// back through propertyChange as a "GenericAction" event.
		newButton = createButton(new ActionKeyBinding(ACTION_NEW, KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this,
				"Document/Doc_New_Document_L.gif"));
		newButton.setToolTipText("New (" + PlatformUtils.menuShortcutPrefix() + "B)");

		editButton = createButton(new ActionKeyBinding(ACTION_EDIT, KeyStroke.getKeyStroke(KeyEvent.VK_K, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this,
				"Document/Doc_Edit_L.gif"));
		editButton.setToolTipText("Edit (" + PlatformUtils.menuShortcutPrefix() + "K)");

		// Duplicate and delete use actions shared from the command manager, so enabling them here
		// changes every control bound to the same action.
		duplicateButton = createButton(SchedulerApp.getCommandManager().duplicateAction);
		duplicateButton.setToolTipText("Duplicate ");

		deleteButton = createButton(SchedulerApp.getCommandManager().deleteAction);
		deleteButton.setToolTipText("Delete ");
	}

	/**
	 * Calling this twice adds a second separator and second pair of buttons, and the fields then
	 * point only at the newer pair.
	 */
	public void addMoveButtons() {
		addSeparator();

		moveUpButton = createButton(new ActionKeyBinding(ACTION_MOVE_UP, null, this, this, "Navigation/Move_Up_L.gif"));
		moveDownButton = createButton(new ActionKeyBinding(ACTION_MOVE_DOWN, null, this, this, "Navigation/Move_Down_L.gif"));
	}

	/**
	 * Intialize components of this toolbar
	 */
	private void initComponents() {
		createButtons();
		configureToolBar();
	}

	/**
	 * Fires a property change named after the action with the given ID
	 * 
	 * @param id
	 *            ID of the button which was clicked
	 */
	private final void fireActionEvent(int id) {
		String property = null;

		// Duplicate and delete have no case, because their actions are handled by the command
		// manager; any other ID fires nothing.
		switch (id) {
		case ACTION_NEW:
			property = "New";
			break;

		case ACTION_EDIT:
			// The edit action is announced as "Open", so listeners must subscribe to that name,
			// not "Edit".
			property = "Open";
			break;

		case ACTION_MOVE_UP:
			property = "Move Up";
			break;

		case ACTION_MOVE_DOWN:
			property = "Move Down";
			break;
		}

		if (property != null) {
			// Old and new values differ (1 then 0) so PropertyChangeSupport does not suppress the
			// event as unchanged.
			firePropertyChange(property, Integer.valueOf(1), Integer.valueOf(0));
		}
	}

	/**
	 * Re-applies the current flags to the buttons; the setXxxEnabled methods only change flags, so
	 * call this afterwards for them to show.
	 */
	public void refreshButtons() {
		setActionStates(actionStates);
	}

	/**
	 * Sets the status of the action buttons
	 * 
	 * @param states
	 *            Boolean flags containing states of the action buttons displayed
	 *            in this tool bar
	 */
	public void setActionStates(BooleanFlags states) {
		// A null argument keeps the existing flags and just re-applies them to the buttons.
		if (null != states) {
			this.actionStates = states;
		}

		// Assign the flag values to individual buttons
		for (int action = 0; action < 7; action++) {
			// Stops at 6, so ACTION_UNUSED_7 is never applied; ID 4 gets no button and is skipped.
			JButton button = buttonAt(action);

			if (button != null) {
				boolean enable = actionStates.getFlag(action);

				// A button backed by an Action follows the Action's enabled state, so the Action
				// must be changed or the button would be reset by it.
				Action actionObj = button.getAction();
				if (actionObj != null) {
					actionObj.setEnabled(enable);
				}
				else {
					button.setEnabled(enable);
				}
			}
		}

	}

	/**
	 * Sets the status of the NEW action buttons
	 * 
	 * @param flag
	 */
	public void setNewEnabled(boolean flag) {
		actionStates.setNewEnabled(flag);
	}

	/**
	 * Sets the status of the EDIT action buttons
	 * 
	 * @param flag
	 */
	public void setEditEnabled(boolean flag) {
		actionStates.setEditEnabled(flag);
	}

	/**
	 * Sets the status of the DUPLICATE action buttons
	 * 
	 * @param flag
	 */
	public void setDuplicateEnabled(boolean flag) {
		actionStates.setDuplicateEnabled(flag);
	}

	/**
	 * Sets the status of the DELETE action buttons
	 * 
	 * @param flag
	 */
	public void setDeleteEnabled(boolean flag) {
		actionStates.setDeleteEnabled(flag);
	}

	/**
	 * Sets the status of the corresponding action
	 * 
	 * @param action
	 * @param flag
	 */
	public void setActionEnabled(int action, boolean flag) {
		actionStates.setFlag(action, flag);
	}

	/**
	 * Returns the status of the corresponding action
	 * 
	 */
	public boolean isActionEnabled(int action) {
		return actionStates.getFlag(action);
	}

	/**
	 * Sets the tool tip text of the action button
	 * 
	 * @param actionID
	 *            ACTION_* constant
	 * @param toolTip
	 *            Text
	 */
	public void setActionToolTip(int actionID, String toolTip) {
		JButton button = buttonAt(actionID);
		if (button != null) {
			button.setToolTipText(toolTip);
		}
	}

	/**
	 * Returns the button object corresponding to the supplied ID
	 * 
	 * @param actionID
	 *            ACTION_* constant
	 */
	public JButton buttonAt(int actionID) {
		switch (actionID) {
		case ACTION_NEW:
			return newButton;

		case ACTION_EDIT:
			return editButton;

		case ACTION_DUPLICATE:
			return duplicateButton;

		case ACTION_DELETE:
			return deleteButton;

		case ACTION_MOVE_UP:
			return moveUpButton;

		case ACTION_MOVE_DOWN:
			return moveDownButton;

		default:
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Call the handler only for the generic action property
		if (propertyChangeEvent.getPropertyName().equals("GenericAction")) {
			// The action ID travels in the old value of the event; a non-Integer old value makes
			// this cast throw.
			int actionID = ((Integer) propertyChangeEvent.getOldValue()).intValue();
			fireActionEvent(actionID);
		}
	}

	/**
	 * Gets the menu items for this object
	 * 
	 * @return Menu items for this toolbar
	 */
	public ArrayList getMenuItems() {
		// Returns a raw list; the element type is decided by MenuBuilder.
		return menuItems.getItems();
	}

}
