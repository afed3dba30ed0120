/*
 * Builds the strip board toolbar: grouped buttons for day breaks, banners, reordering, cut, paste,
 * delete, boneyard, sort, undo and redo, then boneyard and header board buttons and a calendar
 * chooser. Most buttons are built from an ActionKeyBinding that carries an integer action code.
 * configureButtons mirrors them as menu items in a MenuBuilder, which getToolbarEntries exposes. A
 * "GenericAction" property change with a code in its old value, or an onAction command holding a
 * code as decimal text, reaches fireAction. fireAction announces it again under one of the public
 * StripToolBar property names for this toolbar's listeners. The toolbar is also registered for
 * PageHandler events, through which select refreshes the undo and redo buttons.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

public class StripToolBar extends BaseToolBar
	implements PropertyChangeListener, PageHandler {

	/**
	 * Property names that fireAction sends and listeners match on. HEADER_BOARD_ENABLED and
	 * HEADER_BOARD_SELECTED are instead received in propertyChange.
	 */
	public static final String INSERT_DAY_BREAK = "StripToolBar:InsertDayBreak";
	public static final String INSERT_BANNER = "StripToolBar:InsertBanner";
	public static final String DELETE_ALL_DAY_BREAKS = "StripToolBar:DeleteAllDayBreaks";
	public static final String AUTO_ASSIGN_DAY_BREAKS = "StripToolBar:AutoAssignDayBreaks";
	public static final String HEADER_BOARD_ENABLED = "StripToolBar:HeaderBoardEnabled";
	public static final String HEADER_BOARD_SELECTED = "StripToolBar:HeaderBoardSelected";
	public static final String HIDE_SHOW_AREA = "StripToolBar:HideShowArea";
	public static final String SHOW_HIDE_HEADER = "StripToolBar:SHOW_HIDE_HEADER";
	public static final String SORT = "StripToolBar:Sort";
	public static final String REORDER_STRIPS = "StripToolBar:REORDER_STRIPS";
	public static final String UNDO = "StripToolBar:Undo";
	public static final String REDO = "StripToolBar:Redo";
	public static final String DELETE_STRIP = "StripToolBar:DeleteStrip";
	public static final String MOVE_STRIP = "StripToolBar:MoveStrip";	

	/**
	 * Action codes shared by ActionKeyBinding, fireAction and onAction. onAction compares the
	 * command string with their decimal form, so "13" means ACTION_AUTO_ASSIGN.
	 */
	private static final int ACTION_INSERT_DAY_BREAK = 0;
	private static final int ACTION_HIDE_SHOW_AREA = 3;
	private static final int ACTION_SKIPPED = 4;
	private static final int ACTION_SORT = 6;
	private static final int ACTION_INSERT_BANNER = 7;
	private static final int ACTION_DELETE_ALL_DAY_BREAKS = 8;
	private static final int ACTION_HEADER_BOARD = 10;
	private static final int ACTION_AUTO_ASSIGN = 13;
	private static final int ACTION_REORDER_STRIPS = 14;
	private static final int ACTION_UNDO = 16;
	private static final int ACTION_REDO = 17;
	private static final int ACTION_DELETE_STRIP = 18;
	private static final int ACTION_MOVE_STRIP = 19;
	
	/**
	 * Used both as button tooltips and as the text of the mirrored menu items in configureButtons.
	 */
	private static String INSERT_DAY_BREAK_LABEL =		"Insert Day Break";
	private static String INSERT_BANNER_LABEL = 		"Insert Banner";
	private static String DELETE_ALL_DAY_BREAKS_LABEL = "Delete All Day Breaks";
	private static String AUTO_DAY_BREAKS_LABEL =		"Auto Day Breaks";
	private static String CUT_STRIPS_LABEL =			"Cut Strips";
	private static String PASTE_STRIPS_LABEL =			"Paste Strips";
	private static String REORDER_STRIPS_LABEL =		"Reorder Strips";
	private static String DELETE_STRIPS_LABEL =			"Delete Strip(s)";
	private static String MOVE_TO_BONEYARD_LABEL = 		"Move To Boneyard";
	private static String SHOW_BONEYARD_LABEL = 		"Show Boneyard";
	private static String SHOW_HIDE_HEADER_LABEL =		"Show/Hide Header board";
	private static String SORT_LABEL =					"Sort";
	private static String UNDO_LABEL =					"Undo";
	private static String REDO_LABEL =					"Redo";
	
	private JButton insertDayBreakButton;
	private JButton insertBannerButton;
	private JButton deleteAllDayBreaksButton;
	private JButton deleteStripButton;
	private JButton moveToBoneyardButton;
	private JButton autoDayBreaksButton;
	private JButton cutButton;
	private JButton pasteButton;
	private JButton reorderStripsButton;
	private JButton showBoneyardButton;
	private JToggleButton headerBoardButton;
	private DesignChooser calendarCombo;
	private JButton sortButton;
	private JButton undoButton;
	private JButton redoButton;
	
	/**
	 * Last seen state of the header board toggle, which propertyChange compares with the button to
	 * tell whether a header board action already flipped it.
	 */
	private boolean headerBoardSelected;
	private boolean boneyardSelected;
	private MenuBuilder buttonBuilder;
	
	public StripToolBar() {
		// initToolBar must run before configureButtons, because configureButtons hands the button
		// fields to the menu builder.
		initToolBar();
		configureButtons();
		// Removing before adding leaves this toolbar registered only once for the PageHandler
		// events that drive select.
		SchedulerApp.getChangeNotifier().removeListener( PageHandler.class, this );
		SchedulerApp.getChangeNotifier().addListener( PageHandler.class, this );
	}
	
	private final void configureButtons() {
		buttonBuilder = new MenuBuilder();
		
		// insert day breaks
		buttonBuilder.addMenuItem( insertDayBreakButton, INSERT_DAY_BREAK_LABEL, KeyEvent.VK_COMMA,
				PlatformUtils.isWindows() ? 
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
						: 1 + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() );
		buttonBuilder.addMenuItem( insertBannerButton, INSERT_BANNER_LABEL, KeyEvent.VK_B );
		
		buttonBuilder.addSeparator();
		buttonBuilder.addMenuItem( deleteAllDayBreaksButton, DELETE_ALL_DAY_BREAKS_LABEL );
		buttonBuilder.addMenuItem( autoDayBreaksButton, AUTO_DAY_BREAKS_LABEL );
		
		buttonBuilder.addSeparator();
		buttonBuilder.addMenuItem( reorderStripsButton, REORDER_STRIPS_LABEL );
		
		buttonBuilder.addSeparator();
		buttonBuilder.addMenuItem( cutButton, CUT_STRIPS_LABEL, KeyEvent.VK_X );
		buttonBuilder.addMenuItem( pasteButton, PASTE_STRIPS_LABEL, KeyEvent.VK_V );
		buttonBuilder.addMenuItem( deleteStripButton, DELETE_STRIPS_LABEL );
		buttonBuilder.addMenuItem( moveToBoneyardButton, MOVE_TO_BONEYARD_LABEL );
		buttonBuilder.addMenuItem( sortButton, SORT_LABEL, KeyEvent.VK_T );
		buttonBuilder.addSeparator();
		buttonBuilder.addMenuItem( showBoneyardButton, SHOW_BONEYARD_LABEL );
	}
	
	/**
	 * Appends a label and a DesignChooser, the combo that selectNextCalendar and
	 * selectPreviousCalendar step through.
	 */
	private final void addCalendarSelector() {
		add( new JLabel( "Calendar:" ) );
		calendarCombo = new DesignChooser();
		sizeComboBox(calendarCombo);
		add( calendarCombo );
	}
	
	private final void addBoneyardButtons() {
		SchedulerApp.getIconManager();	
		// Show Boneyard is a plain button with action code 3; syncActionState sets its selected
		// state from outside.
		showBoneyardButton = createButton(
				new ActionKeyBinding( ACTION_HIDE_SHOW_AREA, null, this, this, "Stripboard/Show_Unscheduled_L.gif" ) );
		showBoneyardButton.setToolTipText( SHOW_BONEYARD_LABEL );
		showBoneyardButton.setFocusable( false );
		boneyardSelected = showBoneyardButton.isSelected();
		
		headerBoardButton = createToggleButton(
				new ActionKeyBinding( ACTION_HEADER_BOARD, null, this, this,
						"Stripboard/Show_Headerboard_L.gif" ) );
		// Picks the tooltip from the toggle's current state; fireAction updates it the same way
		// after each header board action.
		headerBoardButton.setToolTipText( headerBoardButton.isSelected() ?
				"View Header Board" : "Hide Header Board" );
		headerBoardButton.setFocusable( false );
		// Sets the starting value of the cached state that propertyChange compares against.
		headerBoardSelected = headerBoardButton.isSelected();
		addSeparator();		
	}
	
	private final void createButtons() {
		SchedulerApp.getIconManager();
		
		// On Windows the shortcut is the menu key plus comma. Elsewhere 1, the value of
		// InputEvent.SHIFT_MASK, is added, so Shift is also needed. configureButtons applies the
		// same rule to the menu item.
		insertDayBreakButton = createButton( 
				new ActionKeyBinding( ACTION_INSERT_DAY_BREAK, 
			        PlatformUtils.isWindows() ?
                        KeyStroke.getKeyStroke( KeyEvent.VK_COMMA, 
                                Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false
                        )
		                : KeyStroke.getKeyStroke( KeyEvent.VK_COMMA, 
                                    1 + Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false 
                                    ), this, this, "Stripboard/Insert_Daybreak_L.gif" ) );
		
		
		
		
		
		// The tooltip follows the same platform split, with an extra prefix symbol outside Windows
		// for the added modifier.
		insertDayBreakButton.setToolTipText( INSERT_DAY_BREAK_LABEL 
				+ " (" + (PlatformUtils.isWindows() ? PlatformUtils.menuShortcutPrefix() + ",)" :
				        "\u21E7" + PlatformUtils.menuShortcutPrefix() + ",)" ));
		insertDayBreakButton.setFocusable( false );
		
		insertBannerButton = createButton(
				new ActionKeyBinding( ACTION_INSERT_BANNER,
						KeyStroke.getKeyStroke( KeyEvent.VK_B,
                	        Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false 
	                    ), this, this, "Stripboard/Insert_Banner_L.gif" ) );
		insertBannerButton.setToolTipText( INSERT_BANNER_LABEL + " (" + PlatformUtils.menuShortcutPrefix() + "B)" );
		insertBannerButton.setFocusable( false );
		
		addSeparator();
		
		deleteAllDayBreaksButton = createButton(
				new ActionKeyBinding( ACTION_DELETE_ALL_DAY_BREAKS, null, 
						this, this,
						"Stripboard/Delete_All_Daybreaks_L.gif" ) );
		deleteAllDayBreaksButton.setToolTipText(
				DELETE_ALL_DAY_BREAKS_LABEL );
		deleteAllDayBreaksButton.setFocusable( false );
		
		autoDayBreaksButton = createButton(
				new ActionKeyBinding( ACTION_AUTO_ASSIGN, null, this, 
						this,
						"Stripboard/Auto_Daybreak_L.gif" ) );
		autoDayBreaksButton.setToolTipText( AUTO_DAY_BREAKS_LABEL );
		autoDayBreaksButton.setFocusable( false );
		
		addSeparator();
		
		reorderStripsButton = createButton(
				new ActionKeyBinding( ACTION_REORDER_STRIPS, null, this, 
						this,
						"Stripboard/Reorder_Strips_L.gif" ) );
		reorderStripsButton.setToolTipText( REORDER_STRIPS_LABEL );
		reorderStripsButton.setFocusable( false );
		
		addSeparator();
	
		// Cut and Paste reuse the command manager's shared actions, so they never go through
		// fireAction.
		cutButton = createButton( SchedulerApp.getCommandManager().cutAction );
		cutButton.setToolTipText( "Cut (" + PlatformUtils.menuShortcutPrefix() + "X)" );
		cutButton.setFocusable( false );
		
		pasteButton = createButton( SchedulerApp.getCommandManager().pasteAction );
		pasteButton.setToolTipText( "Paste ("
				 + PlatformUtils.menuShortcutPrefix() + "V)" );
		pasteButton.setFocusable( false );
		
		deleteStripButton = createButton(
				new ActionKeyBinding( ACTION_DELETE_STRIP, null, this, 
						this,
						"Edit/Edit_Delete_L.gif" ) );
		deleteStripButton.setToolTipText( DELETE_STRIPS_LABEL );
		deleteStripButton.setFocusable( false );
		
		moveToBoneyardButton = createButton(
				new ActionKeyBinding( ACTION_MOVE_STRIP,
						null, this, this,
						"Stripboard/Move_To_Boneyard_L.gif" ) );
		moveToBoneyardButton.setToolTipText( MOVE_TO_BONEYARD_LABEL );
		moveToBoneyardButton.setFocusable( false );
		
		addSeparator();
		
		sortButton = createButton(
				new ActionKeyBinding( ACTION_SORT,
						KeyStroke.getKeyStroke( KeyEvent.VK_T, 
								Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false ),
						this, this,
						"Stripboard/Sort_L.gif" ) );
		sortButton.setToolTipText( SORT_LABEL + " (" + PlatformUtils.menuShortcutPrefix() + "T)" );
		sortButton.setFocusable( false );

		addSeparator();
		
		undoButton = createButton(
				new ActionKeyBinding( ACTION_UNDO,
						KeyStroke.getKeyStroke( KeyEvent.VK_Z, 
								Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false ),
						this, this,
						"Stripboard/Undo.gif" ) );
		undoButton.setToolTipText( UNDO_LABEL + " (" + PlatformUtils.menuShortcutPrefix() + "Z)" );
		// canUndo fires the PageHandler and Tickable undo notifications before returning whether
		// undo is available. The toolbar is not yet registered here, because the constructor adds
		// it afterwards.
		boolean undoAvailable = UndoRedoHelper.canUndo();
		undoButton.setEnabled( undoAvailable );
		undoButton.setFocusable( false );
		
		redoButton = createButton(
				new ActionKeyBinding( ACTION_REDO,
						null, this, this,
						"Stripboard/Redo.gif" ) );
		redoButton.setToolTipText( REDO_LABEL + " (" + PlatformUtils.menuShortcutPrefix() + "Shift + Z)" );
		boolean redoAvailable = UndoRedoHelper.canRedo();
		redoButton.setEnabled( redoAvailable );
		redoButton.setFocusable( false );
	}
	
	private final void enableRollover() {
		setRollover(true);
	}

	private final void initToolBar() {
        // With no open document nothing is built and every button field stays null, which is why
        // select checks undoButton and redoButton for null.
        if (SchedulerApp.hasNoDocument()) return;
		enableRollover();
		
		createButtons();	
		addBoneyardButtons();
		initLayoutSelector();
		initBoardSelector();
		addCalendarSelector();
	}
		
	/**
	 * Code 20 is the new value that ACTION_HIDE_SHOW_AREA sends with HIDE_SHOW_AREA. The button
	 * shows selected when enabled is false; for example, enabled false gives selected true and the
	 * tooltip View Unscheduled.
	 */
	public void syncActionState( final int action, final boolean enabled ) {
		if( action == 20 ) {
			showBoneyardButton.setSelected( !enabled );
		}
		
		updateBoneyardTooltip( action );
	}
	
	/**
	 * Only code 20 changes anything; any other code leaves the tooltip as it was.
	 */
	public void updateBoneyardTooltip( final int action ) {
		switch( action ) {	
			case 20:
				showBoneyardButton.setToolTipText( 
					showBoneyardButton.isSelected() ? "View Unscheduled"
							: "Hide Unscheduled" );
				break;
		}
	}
	
	public void setHeaderBoardEnabled( final boolean enabled ) {
		headerBoardButton.setEnabled( enabled );
	}
	
	/**
	 * Steps forward with wraparound: with 3 items, index 2 becomes 3, which equals the count, so
	 * it wraps to 0.
	 */
	public void selectNextCalendar() {
		int selected = calendarCombo.getSelectedIndex() + 1;
		if( selected == calendarCombo.getItemCount() ) selected = 0;
		calendarCombo.setSelectedIndex( selected );
	}
		
	/**
	 * Steps back with wraparound: with 3 items, index 0 becomes -1 and wraps to 2.
	 */
	public void selectPreviousCalendar() {
		int selected = calendarCombo.getSelectedIndex() - 1;
		if( selected == -1 ) selected = calendarCombo.getItemCount() - 1;
		calendarCombo.setSelectedIndex( selected );
	}
	
	/**
	 * Turns an action code into a property change on this toolbar. The old and new values differ,
	 * 1 and 0, because a change whose old and new values are equal and non-null is not delivered;
	 * so every call reaches listeners, even a repeat.
	 */
	private final void fireAction( final int action ) {
		switch( action ) {
			case ACTION_INSERT_DAY_BREAK:
				firePropertyChange( INSERT_DAY_BREAK, 1, 0 );
				break;
			case ACTION_INSERT_BANNER:
				firePropertyChange( INSERT_BANNER, 1, 0 );
				break;
			case ACTION_DELETE_ALL_DAY_BREAKS:
				firePropertyChange( DELETE_ALL_DAY_BREAKS, 1, 0 );
				break;
			case ACTION_AUTO_ASSIGN:
				firePropertyChange( AUTO_ASSIGN_DAY_BREAKS, 1, 0 );
				break;
			case ACTION_HIDE_SHOW_AREA:
				// This case carries 20 as the new value, the code that syncActionState and
				// updateBoneyardTooltip react to.
				firePropertyChange( HIDE_SHOW_AREA, -1, 20 );
				break;
			// ACTION_SKIPPED is accepted but sends nothing.
			case ACTION_SKIPPED:
				break;
			case ACTION_HEADER_BOARD:
				firePropertyChange( SHOW_HIDE_HEADER, 1, 0 );
				// propertyChange has already settled the toggle state, so the tooltip matches the
				// state after this action.
				headerBoardButton.setToolTipText( headerBoardButton.isSelected() ?
						"View Header Board" : "Hide Header Board" );
				break;
			case ACTION_SORT:
				firePropertyChange( SORT, 1, 0 );
				break;
			case ACTION_REORDER_STRIPS:
				firePropertyChange( REORDER_STRIPS, 1, 0 );
				break;
			case ACTION_UNDO:
				firePropertyChange( UNDO, 1, 0 );
				break;
			case ACTION_REDO:
				firePropertyChange( REDO, 1, 0 );
				break;
			case ACTION_DELETE_STRIP:
				firePropertyChange ( DELETE_STRIP, 1, 0 );
				break;
			case ACTION_MOVE_STRIP:
				firePropertyChange ( MOVE_STRIP, 1, 0 );
				break;
		}
	}
	
	public void propertyChange( final PropertyChangeEvent e ) {
		final String property = e.getPropertyName();
		final Object newValue = e.getNewValue();
		
		// The new value is an Integer flag where 1 means enabled and any other value disabled; a
		// value that is not an Integer would fail the cast.
		if( property.equals( HEADER_BOARD_ENABLED ) ) {
			setHeaderBoardEnabled( (Integer)newValue == 1 );
		}
		else if( property.equals( HEADER_BOARD_SELECTED ) ) {
			final int selected = (Integer)newValue;
			headerBoardButton.setSelected( selected == 1 ? true : false );
		}
		else if( property.equals( "GenericAction" ) ) {	
			// GenericAction events carry the action code in the old value, not the new one.
			final int action = ((Integer)e.getOldValue()).intValue();
			
			// a header board action that left the toggle unchanged flips it here
			if( action == ACTION_HEADER_BOARD ) {
				// If the cached state still equals the button, nothing has toggled it, so it is
				// flipped here. Example: cached false and button false make the button true, and
				// the line below then sets the cache to true.
				if( headerBoardSelected == headerBoardButton.isSelected() ) {
					headerBoardButton.setSelected( !headerBoardButton.isSelected() );
				}
			}
			
			// Updated after every GenericAction, so the next header board action compares against
			// the current state.
			headerBoardSelected = headerBoardButton.isSelected();
			fireAction( action );
		}
	}

	public void refresh()
{
}
	
	/**
	 * Offsets 2 and 3 are the codes UndoRedoHelper passes when it fires PageHandler events for
	 * undo and redo. isUndoAvailable and isRedoAvailable are used here, not canUndo and canRedo,
	 * which would fire those events again.
	 */
	public void select( final int offset )
{
	if( offset == 2 && undoButton != null )
	{
		boolean undoAvailable = UndoRedoHelper.isUndoAvailable();
		undoButton.setEnabled( undoAvailable );
	}
	else if( offset == 3 && redoButton != null ) {
		boolean redoAvailable = UndoRedoHelper.isRedoAvailable();
		redoButton.setEnabled( redoAvailable );
	}
}

	@Override
	public void onAction(ActionEvent e) {
		// Commands are action codes as decimal text; only four codes are handled here and any
		// other command is ignored.
		String action = e.getActionCommand();
        if ( FileUtils.isBlank( action ) ) return;

        if( action.equals( String.valueOf( ACTION_HIDE_SHOW_AREA ) ) ) {
            fireAction( ACTION_HIDE_SHOW_AREA );
        } else if( action.equals( String.valueOf( ACTION_DELETE_ALL_DAY_BREAKS ) ) ) {
        	fireAction( ACTION_DELETE_ALL_DAY_BREAKS );
        } else if ( action.equals( String.valueOf( ACTION_AUTO_ASSIGN ) ) ) {
        	fireAction( ACTION_AUTO_ASSIGN );
        } else if ( action.equals( String.valueOf( ACTION_REORDER_STRIPS ) ) ) {
        	fireAction ( ACTION_REORDER_STRIPS );
        }		
	}
	
	/**
	 * Returns the menu items collected in configureButtons.
	 */
	public ArrayList getToolbarEntries() {
		return buttonBuilder.getItems();
	}
}
