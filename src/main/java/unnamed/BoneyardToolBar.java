/*
 * Builds a toolbar of day-break, strip-editing, undo/redo and view buttons and turns their actions
 * into named property-change events for listeners on the board. Buttons are bound to integer
 * action constants. A GenericAction property change, or an action command matching a constant,
 * routes that constant to fireAction, which fires the property for that constant. Incoming
 * property changes keep the header-board toggle's enabled and selected state in step with the
 * board, and applyIndex refreshes the undo and redo buttons from UndoRedoHelper. Construction
 * creates the buttons, but only while a document is open, and then mirrors them as menu items that
 * getActions exposes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * The toolbar for the boneyard view with day break, strip editing,
 * undo/redo and view buttons.
 */
public class BoneyardToolBar extends BaseToolBar implements PropertyChangeListener, Tickable
{

	/**
	 * Property names that fireAction sends or propertyChange receives. Any listener that compares
	 * against these literal strings stops matching if a value is renamed.
	 */
	public static final String INSERT_DAY_BREAK_PROPERTY = "BoneyardToolBar:InsertDayBreak";
	public static final String INSERT_BANNER_PROPERTY = "BoneyardToolBar:InsertBanner";
	public static final String DELETE_ALL_DAY_BREAKS_PROPERTY = "BoneyardToolBar:DeleteAllDayBreaks";
	public static final String AUTO_ASSIGN_DAY_BREAKS_PROPERTY = "BoneyardToolBar:AutoAssignDayBreaks";
	public static final String HEADER_BOARD_ENABLED_PROPERTY = "BoneyardToolBar:HeaderBoardEnabled";
	public static final String HEADER_BOARD_SELECTED_PROPERTY = "BoneyardToolBar:HeaderBoardSelected";
	public static final String HIDE_SHOW_AREA_PROPERTY = "BoneyardToolBar:HideShowArea";
	public static final String SHOW_HIDE_HEADER_PROPERTY = "BoneyardToolBar:SHOW_HIDE_HEADER";
	public static final String SORT_PROPERTY = "BoneyardToolBar:Sort";
	public static final String REORDER_STRIPS_PROPERTY = "BoneyardToolBar:REORDER_STRIPS";
	public static final String UNDO_PROPERTY = "BoneyardToolBar:Undo";
	public static final String REDO_PROPERTY = "BoneyardToolBar:Redo";
	public static final String DELETE_STRIP_PROPERTY = "BoneyardToolBar:DeleteStrip";
	public static final String MOVE_STRIP_PROPERTY = "BoneyardToolBar:MoveStrip";

	/**
	 * The values double as action commands: onAction compares the command string with
	 * String.valueOf of these constants.
	 */
	private static final int ACTION_INSERT_DAY_BREAK = 0;
	private static final int ACTION_SHOW_STRIPBOARD = 3;
	private static final int ACTION_CUT = 4;
	private static final int ACTION_SORT = 6;
	private static final int ACTION_INSERT_BANNER = 7;
	private static final int ACTION_DELETE_ALL_DAY_BREAKS = 8;
	private static final int ACTION_HEADER_BOARD = 10;
	private static final int ACTION_AUTO_ASSIGN_DAY_BREAKS = 13;
	private static final int ACTION_REORDER_STRIPS = 14;
	/**
	 * UNDO and REDO are fired as properties here, while applyIndex uses its own mask values 2 and
	 * 3 to refresh these buttons.
	 */
	private static final int ACTION_UNDO = 16;
	private static final int ACTION_REDO = 17;
	private static final int ACTION_DELETE_STRIPS = 18;
	private static final int ACTION_MOVE_TO_STRIPBOARD = 19;

	/**
	 * Menu item texts that initActions passes to the menu builder.
	 */
	private static String insertDayBreakLabel = "Insert Day Break";
	private static String insertBannerLabel = "Insert Banner";
	private static String deleteAllDayBreaksLabel = "Delete All Day Breaks";
	private static String autoDayBreaksLabel = "Auto Day Breaks";
	private static String cutStripsLabel = "Cut Strips";
	private static String pasteStripsLabel = "Paste Strips";
	private static String deleteStripsLabel = "Delete Strip(s)";
	private static String moveToStripboardLabel = "Move To Stripboard";
	private static String reorderStripsLabel = "Reorder Strips";
	private static String showStripboardLabel = "Show Stripboard";
	private static String showHideHeaderLabel = "Show/Hide Header board";
	private static String sortLabel = "Sort";
	private static String undoLabel = "Undo";
	private static String redoLabel = "Redo";

	/**
	 * These are assigned only when initToolBar runs with an open document, so otherwise they stay
	 * null. This is why applyIndex checks the undo and redo buttons before using them.
	 */
	private JButton insertDayBreakButton;
	private JButton insertBannerButton;
	private JButton deleteAllDayBreaksButton;
	private JButton deleteStripsButton;
	private JButton moveToStripboardButton;
	private JButton cutButton;
	private JButton pasteButton;
	private JButton showUnscheduledButton;
	private JToggleButton headerBoardButton;
	private JButton undoButton;
	private JButton redoButton;
	/**
	 * Last recorded selection of the header board toggle. propertyChange compares it with the live
	 * state to tell whether a GenericAction has already flipped the toggle.
	 */
	private boolean headerBoardOn;
	private boolean unscheduledShown;

	private MenuBuilder menuBuilder;

	/**
	 * Construct a ToolBar for the BoneyardView and register it for
	 * update notifications.
	 */
	public BoneyardToolBar() {
		super();
		// The buttons must exist before initActions runs, because it hands them to the menu
		// builder.
		initToolBar();
		initActions();
		// Removing before adding keeps this instance from being registered for Tickable updates
		// more than once.
		SchedulerApp.getChangeNotifier().removeListener(Tickable.class, this);
		SchedulerApp.getChangeNotifier().addListener(Tickable.class, this);
	}

	private final void initActions() {
		menuBuilder = new MenuBuilder();

		// Uses the same modifiers as the toolbar binding in createEditButtons: the menu shortcut
		// mask on Windows, and Shift plus that mask elsewhere. Change both together when changing
		// the shortcut.
		menuBuilder.addMenuItem( insertDayBreakButton, insertDayBreakLabel, KeyEvent.VK_COMMA,
				   PlatformUtils.isWindows()
				   ? Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
				   : InputEvent.SHIFT_MASK + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() );

		menuBuilder.addMenuItem( insertBannerButton, insertBannerLabel, KeyEvent.VK_B );
		menuBuilder.addSeparator();

		menuBuilder.addMenuItem( deleteAllDayBreaksButton, deleteAllDayBreaksLabel );
		menuBuilder.addSeparator();

		menuBuilder.addMenuItem( cutButton, cutStripsLabel, KeyEvent.VK_X );
		menuBuilder.addMenuItem( pasteButton, pasteStripsLabel, KeyEvent.VK_V );
		menuBuilder.addMenuItem( deleteStripsButton, deleteStripsLabel );
		menuBuilder.addMenuItem( moveToStripboardButton, moveToStripboardLabel );
		menuBuilder.addSeparator();

		menuBuilder.addMenuItem( showUnscheduledButton, showStripboardLabel );
	}

	private final void createViewButtons() {
		SchedulerApp.getIconManager( );
		showUnscheduledButton = createButton( new ActionKeyBinding( ACTION_SHOW_STRIPBOARD, null, this, this,
					     "Stripboard/Show_Unscheduled_L.gif" ) );
		showUnscheduledButton.setToolTipText("Show Stripboard");
		showUnscheduledButton.setFocusable( false );
		unscheduledShown = showUnscheduledButton.isSelected( );

		headerBoardButton = createToggleButton( new ActionKeyBinding( ACTION_HEADER_BOARD, null, this, this,
					  "Stripboard/Show_Headerboard_L.gif" ) );
		headerBoardButton.setToolTipText( headerBoardButton.isSelected( ) ? "View Header Board" : "Hide Header Board" );
		headerBoardButton.setFocusable( false );
		// Stores the initial toggle state as the baseline that propertyChange compares against.
		headerBoardOn = headerBoardButton.isSelected( );
		addSeparator();
	}

	private final void createEditButtons() {
		SchedulerApp.getIconManager( );
		// The key binding differs by platform: on Windows the menu shortcut key plus comma,
		// elsewhere Shift plus the menu shortcut key plus comma.
		insertDayBreakButton = createButton(
				new ActionKeyBinding( ACTION_INSERT_DAY_BREAK, PlatformUtils.isWindows()
						      ? KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, Toolkit.getDefaultToolkit()
											.getMenuShortcutKeyMask(), false)
						      : KeyStroke.getKeyStroke(KeyEvent.VK_COMMA, InputEvent.SHIFT_MASK
									       + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(),
									       false), this, this, "Stripboard/Insert_Daybreak_L.gif" ) );
		// The tooltip text mirrors that binding. The non-Windows form puts an extra prefix
		// character before the shortcut prefix for the Shift modifier.
		insertDayBreakButton.setToolTipText( "Insert Day Break ("
				+ (PlatformUtils.isWindows() ? PlatformUtils.menuShortcutPrefix() + "," : "\u21E7" + PlatformUtils.menuShortcutPrefix() + ",") + ")");
		insertDayBreakButton.setFocusable( false );

		insertBannerButton = createButton(
				new ActionKeyBinding( ACTION_INSERT_BANNER, KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit()
						      .getMenuShortcutKeyMask(), false), this, this, "Stripboard/Insert_Banner_L.gif" ) );
		insertBannerButton.setToolTipText( "Insert Banner (" + PlatformUtils.menuShortcutPrefix() + "B)" );
		insertBannerButton.setFocusable( false );

		addSeparator();
		deleteAllDayBreaksButton = createButton( new ActionKeyBinding( ACTION_DELETE_ALL_DAY_BREAKS, null, this, this,
				"Stripboard/Delete_All_Daybreaks_L.gif" ) );
		deleteAllDayBreaksButton.setToolTipText( "Delete All Day Breaks" );
		deleteAllDayBreaksButton.setFocusable( false );
		addSeparator();
		// Cut and paste take their actions from the command manager instead of an ActionKeyBinding
		// tied to this toolbar's action constants.
		cutButton = createButton( SchedulerApp.getCommandManager().cutAction );
		cutButton.setToolTipText( "Cut (" + PlatformUtils.menuShortcutPrefix() + "X)" );
		cutButton.setFocusable( false );
		pasteButton = createButton( SchedulerApp.getCommandManager().pasteAction );

		pasteButton.setToolTipText( "Paste (" + PlatformUtils.menuShortcutPrefix() + "V)" );
		pasteButton.setFocusable( false );
		deleteStripsButton = createButton( new ActionKeyBinding( ACTION_DELETE_STRIPS, null, this, this,
						   "Edit/Edit_Delete_L.gif" ) );
		deleteStripsButton.setToolTipText( "Delete Strip(s)" );
		deleteStripsButton.setFocusable( false );
		moveToStripboardButton = createButton( new ActionKeyBinding( ACTION_MOVE_TO_STRIPBOARD, null, this, this,
				"Stripboard/Move_To_Stripboard_L.gif" ) );
		moveToStripboardButton.setToolTipText( "Move To Stripboard" );
		moveToStripboardButton.setFocusable( false );
		addSeparator();

		undoButton = createButton( new ActionKeyBinding( ACTION_UNDO, KeyStroke.getKeyStroke(KeyEvent.VK_Z, Toolkit
					   .getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Stripboard/Undo.gif" ) );
		undoButton.setToolTipText( "Undo (" + PlatformUtils.menuShortcutPrefix() + "Z)" );
		// Initial enablement comes from the helper's current state. Later changes arrive through
		// applyIndex.
		boolean undoable = UndoRedoHelper.canUndo();
		undoButton.setEnabled( undoable );
		undoButton.setFocusable( false );

		redoButton = createButton( new ActionKeyBinding( ACTION_REDO, null, this, this,
					   "Stripboard/Redo.gif" ) );
		redoButton.setToolTipText( "Redo (" + PlatformUtils.menuShortcutPrefix() + "Shift + Z)" );
		boolean redoable = UndoRedoHelper.canRedo();
		redoButton.setEnabled( redoable );
		redoButton.setFocusable( false );
	}

	private final void enableRollover() {
		setRollover( true );
	}

	private final void initToolBar() {
		// With no open document, no buttons are created and the button fields stay null.
		if ( SchedulerApp.hasNoDocument() ){
			return;
		}

		enableRollover();

		createEditButtons();

		createViewButtons();

		initLayoutSelector();

		initBoardSelector();

	}

	/**
	 * Option 20 is the value fireAction sends as the new value of HIDE_SHOW_AREA_PROPERTY. For
	 * that option the unscheduled button's selection is set to the inverse of bool, so bool true
	 * leaves it unselected. The tooltip is refreshed for every option, but updateTooltip only acts
	 * on 20.
	 */
	public void setUnscheduledSelected(final int option, final boolean bool) {
		if (option == 20) {
			showUnscheduledButton.setSelected(!bool);
		}
		updateTooltip(option);
	}

	public void updateTooltip(final int option) {
		if (option == 20) {
			// A selected button shows "View Unscheduled" and an unselected one shows "Hide
			// Unscheduled".
			showUnscheduledButton.setToolTipText(showUnscheduledButton.isSelected( ) ? "View Unscheduled" : "Hide Unscheduled");
		}
	}


	public void setHeaderEnabled(final boolean bool) {
		headerBoardButton.setEnabled(bool);
	}

	public void apply() {
	}

	/**
	 * A mask of 2 refreshes the undo button and 3 refreshes the redo button. Any other mask is
	 * ignored, and so is a mask whose button was never created.
	 */
	public void applyIndex( final int updateMask ) {
		if ( updateMask == 2 && undoButton != null ) {
			undoButton.setEnabled( UndoRedoHelper.isUndoAvailable() );
		} else if ( updateMask == 3 && redoButton != null ) {
			redoButton.setEnabled( UndoRedoHelper.isRedoAvailable() );
		}
	}

	/**
	 * fireAction, broadcast a toolbar action as a property change.
	 * 
	 * @param opt  integer option to select tool bar button.
	 */
	private final void fireAction( final int opt ) {
		// Each branch fires its property with old value 1 and new value 0. The two values must
		// differ, because Swing change support drops events whose old and new values are equal.
		if ( opt == ACTION_INSERT_DAY_BREAK ) {
			firePropertyChange( INSERT_DAY_BREAK_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_INSERT_BANNER ) {
			firePropertyChange( INSERT_BANNER_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_DELETE_ALL_DAY_BREAKS ) {
			firePropertyChange( DELETE_ALL_DAY_BREAKS_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_AUTO_ASSIGN_DAY_BREAKS ) {
			firePropertyChange( AUTO_ASSIGN_DAY_BREAKS_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_SHOW_STRIPBOARD ) {
			// Unlike the other branches this sends -1 then 20, and 20 matches the option value
			// that setUnscheduledSelected and updateTooltip test for.
			firePropertyChange( HIDE_SHOW_AREA_PROPERTY, -1, 20 );
		} else if ( opt == ACTION_CUT ) {

		} else if ( opt == ACTION_HEADER_BOARD ) {
			firePropertyChange( SHOW_HIDE_HEADER_PROPERTY, 1, 0 );
			// The tooltip follows the toggle state that propertyChange has just settled before
			// calling fireAction.
			headerBoardButton.setToolTipText( headerBoardButton.isSelected( ) ? "View Header Board"
							  : "Hide Header Board" );

		} else if ( opt == ACTION_SORT ) {
			firePropertyChange( SORT_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_REORDER_STRIPS ) {
			firePropertyChange( REORDER_STRIPS_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_UNDO ) {
			firePropertyChange( BoneyardToolBar.UNDO_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_REDO ) {
			firePropertyChange( BoneyardToolBar.REDO_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_DELETE_STRIPS ) {
			firePropertyChange( DELETE_STRIP_PROPERTY, 1, 0 );
		} else if ( opt == ACTION_MOVE_TO_STRIPBOARD ) {
			firePropertyChange( MOVE_STRIP_PROPERTY, 1, 0 );
		}
	}

	/**
	 * @param evt  the property change event received from the system.
	 */
	public void propertyChange( PropertyChangeEvent evt ) {
		String prop = evt.getPropertyName( );
		Object val = evt.getNewValue( );

		if ( prop.equals( HEADER_BOARD_ENABLED_PROPERTY ) ) {
			// The new value must be a non-null Integer, or the unboxing cast throws. A value of 1
			// enables the toggle and any other number disables it.
			final int status = (Integer) val;
			final boolean enabled = status == 1;
			setHeaderEnabled( enabled );
		} else if ( prop.equals(HEADER_BOARD_SELECTED_PROPERTY ) ) {
			final int status = (Integer) val;
			final boolean selected = status == 1;
			headerBoardButton.setSelected( selected );
		} else if ( prop.equals("GenericAction")) {
			// For GenericAction the action constant arrives in the old value, not the new one.
			int act = (Integer) evt.getOldValue( );
			if(act == ACTION_HEADER_BOARD) {
				// This flips the toggle only if its state still equals the recorded baseline. For
				// example, with headerBoardOn false and the button unselected it becomes selected;
				// if the button is already selected, it is left alone.
				if(headerBoardOn == headerBoardButton.isSelected( )) headerBoardButton.setSelected(!headerBoardButton.isSelected( ));
			}
			// The baseline is recorded for every action, so it always matches the toggle after
			// this event.
			headerBoardOn = headerBoardButton.isSelected( );
			fireAction(act);
		}
	}

	/**
	 * Track clicks on the action buttons and fire a corresponding action
	 * to be processed by the StripBoard.
	 * 
	 * @param evt  the action event received from the system.
	 */
	@Override
	public void onAction( final ActionEvent evt ) {
		String cmd = evt.getActionCommand( );
		// Blank commands are ignored. Otherwise the command is the decimal form of an action
		// constant, so "13" fires the auto-assign property. Only these four commands are handled,
		// and any other string does nothing.
		if ( !FileUtils.isBlank( cmd ) ) {
			if ( cmd.equals( String.valueOf( ACTION_SHOW_STRIPBOARD ) ) ) {
				fireAction( ACTION_SHOW_STRIPBOARD );
			} else if ( cmd.equals( String.valueOf( ACTION_DELETE_ALL_DAY_BREAKS) ) ) {
				fireAction( ACTION_DELETE_ALL_DAY_BREAKS );
			} else if ( cmd.equals( String.valueOf( ACTION_AUTO_ASSIGN_DAY_BREAKS ) ) ) {
				fireAction( ACTION_AUTO_ASSIGN_DAY_BREAKS );
			} else if ( cmd.equals( String.valueOf( ACTION_REORDER_STRIPS ) ) ) {
				fireAction( ACTION_REORDER_STRIPS );
			}
		}
	}

	public ArrayList getActions( ) {
		// Returns the menu items built in initActions, which the constructor always runs.
		return menuBuilder.getItems();
	}

}
