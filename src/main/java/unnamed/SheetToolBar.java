/*
 * Builds the breakdown sheet toolbar: sheet commands, sheet navigation, category panels, undo/redo
 * and a navigate-by combo, each button bound through an ActionKeyBinding carrying one of the CMD_
 * numbers. Clicks reach onAction with the number as action command text, and property events named
 * GenericAction reach propertyChange; both end in dispatchAction, which mostly re-fires the
 * command as a named property change for the toolbar's listeners and then recomputes which buttons
 * are enabled. Board updates from the application change notifier resync the navigate-by selection
 * or refresh the open sheet window. The constructor creates all buttons before the menu items that
 * refer to them and the combo before its selection is refreshed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Panel that manages the toolbar on the Breakdown Sheet View Window.
 */
public class SheetToolBar extends ToolbarPanel implements PropertyChangeListener, BoardListener {
    /**
     * Display label for the active-board choice; getNavigateBySelection and
     * refreshNavigateBySelection translate between it and FieldConstants.ACTIVE_BOARD_ITEM, the
     * value stored as the sort key.
     */
    public static final String ACTIVE_BOARD = "Active Board";
    public static final String NAVIGATE_BY_LABEL = "Navigate By :";
    /**
     * Command numbers travel as action command text and as the old value of GenericAction events,
     * and dispatchAction compares against them, so they must stay distinct.
     */
    private static final int CMD_ADD_SHEET = 0;
    private static final int CMD_DUPLICATE_SHEET = 1;
    private static final int CMD_MERGE_SHEET = 2;
    private static final int CMD_DELETE_SHEET = 3;
    private static final int CMD_RENUMBER_SHEETS = 4;
    private static final int CMD_FIRST_SHEET = 5;
    private static final int CMD_PREVIOUS_SHEET = 6;
    private static final int CMD_NEXT_SHEET = 7;
    private static final int CMD_LAST_SHEET = 8;
    private static final int CMD_HIDE_EMPTY = 9;
    private static final int CMD_QUICK_ENTRY = 10;
    private static final int CMD_REMOVE_ELEMENT = 11;
    private static final int CMD_LINKING = 12;
    private static final int CMD_RED_FLAG_ENTRY = 13;
    private static final int CMD_NAVIGATE_BY = 14;
    private static final int CMD_UNDO = 15;
    private static final int CMD_REDO = 16;
    public JButton addSheetButton;
    public JButton duplicateSheetButton;
    public JButton mergeSheetButton;
    public JButton deleteSheetButton;
    public JButton renumberSheetsButton;
    public JButton firstSheetButton;
    public JButton nextSheetButton;
    public JButton previousSheetButton;
    public JButton lastSheetButton;
    public JToggleButton hideEmptyToggle;
    public JButton quickEntryButton;
    public JButton linkingButton;
    public JButton redFlagButton;
    public JButton undoButton;
    public JButton redoButton;
    public JComboBox navigateByCombo;
    /**
     * Toggle selection recorded at the last GenericAction, used to tell whether the toggle has
     * already flipped.
     */
    public boolean hideEmptyState;
    public static final String TOOLBAR_NAME = "BDSheetToolBar";
    private MenuBuilder menuItems;
    private static final String ADD_SHEET_LABEL = "Add Sheet";
    private static final String MERGE_SHEET_LABEL = "Merge Sheet";
    private static final String DUPLICATE_SHEET_LABEL = "Duplicate Sheet";
    private static final String DELETE_SHEET_LABEL = "Delete Sheet";
    private static final String RENUMBER_SHEETS_LABEL = "Renumber Sheets";
    private static final String FIRST_SHEET_LABEL = "Goto First Sheet";
    private static final String NEXT_SHEET_LABEL = "Goto Next Sheet";
    private static final String PREVIOUS_SHEET_LABEL = "Goto Previous Sheet";
    private static final String LAST_SHEET_LABEL = "Goto Last Sheet";
    private static final String HIDE_EMPTY_LABEL = "Show/Hide Empty Category";
    private static final String QUICK_ENTRY_LABEL = "Show Element Quick Entry";
    private static final String LINKING_LABEL = "Show Element Linking Manager";
    private static final String RED_FLAG_LABEL = "Show Red Flag Entry";
    private static final String UNDO_LABEL = "Undo";
    private static final String REDO_LABEL = "Redo";

    /**
     * Constructor
     *
     * @param hideEmpty boolean flag to pass to hideEmptyToggle.
     */
    public SheetToolBar(boolean hideEmpty) {
        createCommandButtons();
        createNavigationButtons();
        createCategoryButtons(hideEmpty);
        createUndoRedoButtons();
        createNavigateByCombo();
        initToolBarSettings();
        createActionMenuItems();
        refreshNavigateBySelection();
    } // constructor

    /**
     * Create the basic settings for the toolbar.
     */
    private final void initToolBarSettings() {
        setFloatable(false);
        // Removing before adding keeps the toolbar registered once as a board listener.
        SchedulerApp.getChangeNotifier().removeListener(BoardListener.class, this);
        SchedulerApp.getChangeNotifier().addListener(BoardListener.class, this);
        setRollover(true);
    }

    /**
     * Create the action menu items.
     * <p/>
     * These should match the items for the toolbar.
     */
    private final void createActionMenuItems() {
        // Any exception while building the menu is only logged, so construction continues with
        // whatever items were added.
        try {
            menuItems = new MenuBuilder();
            // Menu items reuse the toolbar buttons, and the key codes match the keystrokes bound
            // to those buttons.
            menuItems.addMenuItem(addSheetButton, ADD_SHEET_LABEL, KeyEvent.VK_B);
            menuItems.addMenuItem(mergeSheetButton, MERGE_SHEET_LABEL);
            menuItems.addMenuItem(duplicateSheetButton, DUPLICATE_SHEET_LABEL, KeyEvent.VK_D);
            menuItems.addMenuItem(deleteSheetButton, DELETE_SHEET_LABEL);
            menuItems.addMenuItem(renumberSheetsButton, RENUMBER_SHEETS_LABEL, KeyEvent.VK_T);
            menuItems.addSeparator();
            menuItems.addMenuItem(firstSheetButton, FIRST_SHEET_LABEL, KeyEvent.VK_1);
            menuItems.addMenuItem(previousSheetButton, PREVIOUS_SHEET_LABEL, KeyEvent.VK_LEFT);
            menuItems.addMenuItem(nextSheetButton, NEXT_SHEET_LABEL, KeyEvent.VK_RIGHT);
            menuItems.addMenuItem(lastSheetButton, LAST_SHEET_LABEL, KeyEvent.VK_4);
            menuItems.addSeparator();
            menuItems.addMenuItem(hideEmptyToggle, HIDE_EMPTY_LABEL);
            menuItems.addMenuItem(quickEntryButton, QUICK_ENTRY_LABEL);
            menuItems.addMenuItem(linkingButton, LINKING_LABEL);
            menuItems.addMenuItem(redFlagButton, RED_FLAG_LABEL);
            menuItems.addMenuItem(undoButton, UNDO_LABEL);
            menuItems.addMenuItem(redoButton, REDO_LABEL);
        } catch (Exception e) {
            TraceLog.trace("Error in preparing Action Menu items!");
        }
    }

    private final void createCommandButtons() {
        // Each command button is built in its own try block, so a Throwable leaves only that field
        // null and the later buttons are still created; the null checks in updateButtonStates
        // allow for this.
        try {
            addSheetButton = createButton(new ActionKeyBinding(
                    CMD_ADD_SHEET,
                    KeyStroke.getKeyStroke(KeyEvent.VK_B, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
                    this,
                    this,
                    "BDS/BDS_New_Sheet_L.gif"));
            addSheetButton.setToolTipText("Add Sheet (" + PlatformUtils.menuShortcutPrefix() + "B)");
            addSheetButton.setFocusable(false);
        } catch (Throwable th) {
            TraceLog.trace("Error creating Add Sheet Button: /images/add sheet 24.gif", TOOLBAR_NAME, "addBDSCommandButtons", th);
        }
        try {
            mergeSheetButton = createButton(new ActionKeyBinding(CMD_MERGE_SHEET, null, this, this, "BDS/BDS_Merge_Sheets_L.gif"));
            mergeSheetButton.setToolTipText("Merge Sheets");
            mergeSheetButton.setFocusable(false);
        } catch (Throwable th) {
            TraceLog.trace("Error creating Merge Sheet Button: /images/merge sheets 24.gif", TOOLBAR_NAME, "addBDSCommandButtons", th);
        }
        try {
            duplicateSheetButton = createButton(new ActionKeyBinding(CMD_DUPLICATE_SHEET, KeyStroke.getKeyStroke(KeyEvent.VK_D, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "BDS/BDS_Duplicate_Sheet_L.gif"));
            duplicateSheetButton.setToolTipText("Duplicate Sheet (" + PlatformUtils.menuShortcutPrefix() + "D)");
            duplicateSheetButton.setFocusable(false);
        } catch (Throwable th) {
            TraceLog.trace("Error creating Duplicate Sheet Button: /images/duplicate sheets 24.gif", TOOLBAR_NAME, "addBDSCommandButtons", th);
        }
        try {
            deleteSheetButton = createButton(new ActionKeyBinding(CMD_DELETE_SHEET, null, this, this, "Edit/Edit_Delete_L.gif"));
            deleteSheetButton.setToolTipText("Delete Sheet");
            deleteSheetButton.setFocusable(false);
        } catch (Throwable th) {
            TraceLog.trace("Error creating Delete Sheet Button: /images/Delete 16.gif", TOOLBAR_NAME, "addBDSCommandButtons", th);
        }
        addSeparator();
        try {
            renumberSheetsButton = createButton(new ActionKeyBinding(CMD_RENUMBER_SHEETS, KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "BDS/BDS_Renumber_Sheets_L.gif"));
            renumberSheetsButton.setToolTipText("Renumber Sheets (" + PlatformUtils.menuShortcutPrefix() + "T)");
            renumberSheetsButton.setFocusable(false);
        } catch (Throwable th) {
            TraceLog.trace("Error creating Renumber Sheets Button: /images/renumber sheets 24.gif", TOOLBAR_NAME, "addBDSCommandButtons", th);
        }
        // Called before the navigation, undo/redo buttons and the combo exist, so at this point
        // only the renumber button can be updated and the null checks skip the rest.
        updateButtonStates();
        addSeparator();
    }

    private final void createNavigationButtons() {
        // Unlike the command buttons these are not guarded, so a failure here aborts the
        // constructor.
        firstSheetButton = createButton(new ActionKeyBinding(CMD_FIRST_SHEET, KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_First_L.gif"));
        firstSheetButton.setToolTipText("First Sheet (" + PlatformUtils.menuShortcutPrefix() + "1)");
        firstSheetButton.setFocusable(false);
        previousSheetButton = createButton(new ActionKeyBinding(CMD_PREVIOUS_SHEET, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_Previous_L.gif"));
        previousSheetButton.setToolTipText("Previous Sheet (" + PlatformUtils.menuShortcutPrefix() + "Left)");
        previousSheetButton.setFocusable(false);
        nextSheetButton = createButton(new ActionKeyBinding(CMD_NEXT_SHEET, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_Next_L.gif"));
        nextSheetButton.setToolTipText("Next Sheet (" + PlatformUtils.menuShortcutPrefix() + "Right)");
        nextSheetButton.setFocusable(false);
        lastSheetButton = createButton(new ActionKeyBinding(CMD_LAST_SHEET, KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false), this, this, "Navigation/Move_Last_L.gif"));
        lastSheetButton.setToolTipText("Last Sheet (" + PlatformUtils.menuShortcutPrefix() + "4)");
        lastSheetButton.setFocusable(false);
        addSeparator();
    }

    /**
     * Add the hide empty, quick entry, linking and red flag buttons to the toolbar.
     *
     * @param hideEmpty value to pass to the hideEmptyToggle button.
     */
    private final void createCategoryButtons(boolean hideEmpty) {
        hideEmptyToggle = createToggleButton(new ActionKeyBinding(CMD_HIDE_EMPTY, null, this, this, "BDS/BDS_Hide_Empty_Categories_L.gif"));
        // The constructor flag sets the initial selection; a selected toggle means empty
        // categories are hidden.
        hideEmptyToggle.setSelected(hideEmpty);
        hideEmptyToggle.setFocusable(false);
        if (hideEmpty) {
            hideEmptyToggle.setToolTipText("Hide Empty Categories");
        } else {
            hideEmptyToggle.setToolTipText("Show Empty Categories ");
        }
        quickEntryButton = createButton(new ActionKeyBinding(CMD_QUICK_ENTRY, null, this, this, "Element/App_Element_L.gif"));
        quickEntryButton.setToolTipText("Element Quick Entry (" + PlatformUtils.menuShortcutPrefix() + "E)");
        quickEntryButton.setFocusable(false);
        linkingButton = createButton(new ActionKeyBinding(CMD_LINKING, null, this, this, "Element/App_Element_Linking_L.gif"));
        linkingButton.setToolTipText("Element Linking (" + PlatformUtils.menuShortcutPrefix() + "L)");
        linkingButton.setFocusable(false);
        redFlagButton = createButton(new ActionKeyBinding(CMD_RED_FLAG_ENTRY, null, this, this, "RedFlag/Red_Flag_Single_L.gif"));
        redFlagButton.setToolTipText("Red Flag Entry (" + PlatformUtils.menuShortcutPrefix() + "K)");
        redFlagButton.setFocusable(false);
        // Records the starting selection so the first GenericAction for this toggle can tell
        // whether it has flipped.
        hideEmptyState = hideEmptyToggle.isSelected();
    }

    public void createUndoRedoButtons() {
        undoButton = createButton(new ActionKeyBinding(CMD_UNDO, null, this, this, "Stripboard/Undo.gif"));
        undoButton.setToolTipText("Undo (" + PlatformUtils.menuShortcutPrefix() + "Z)");
        undoButton.setFocusable(false);
        redoButton = createButton(new ActionKeyBinding(CMD_REDO, null, this, this, "Stripboard/Redo.gif"));
        redoButton.setToolTipText("Redo (" + PlatformUtils.menuShortcutPrefix() + "Shift + Z)");
        redoButton.setFocusable(false);
    }

    /**
     * Make sure that the active board is selected in the combo box for navigate by,
     * or in other words validate its selection.
     */
    public void refreshNavigateBySelection() {
        if (null != navigateByCombo) {
            // The stored sort key holds ACTIVE_BOARD_ITEM, but the combo lists the display label,
            // so the key is mapped before selecting.
            String string = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
            if (string.equals(FieldConstants.ACTIVE_BOARD_ITEM)) {
                string = "Active Board";
            }
            // Swing's setSelectedItem fires action events, so the forwarder is detached around it
            // to keep a programmatic selection from running CMD_NAVIGATE_BY and rewriting the sort
            // key.
            navigateByCombo.removeActionListener(actionForwarder);
            navigateByCombo.setSelectedItem(string);
            navigateByCombo.addActionListener(actionForwarder);
        }
    }

    public void onBoardAdd(BoardEvent event) {
    } // onBoardAdd

    public void onBoardRemove(BoardEvent event) {
    } // onBoardRemove

    public void onBoardActivate(BoardEvent event) {
    } // onBoardActivate

    public void onIndexChange(BoardEvent event) {
    } // onIndexChange

    /**
     * Handle update events from the BoardList.
     *
     * @param event the event.
     */
    public void onBoardUpdate(BoardEvent event) {
        // Only the BoardActive and BoardModified types are handled; a modified board refreshes the
        // sheet panel only when window 51 is open.
        if ("BoardActive".equals(event.getType())) {
            refreshNavigateBySelection();
        }
        if ("BoardModified".equals(event.getType())) {
            BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
            if (null != window) window.getSheetPanel().refreshAll();
        }
    } // onBoardUpdate

    /**
     * Rebuild the options available to the user for the navigate by functionality.
     */
    private final void rebuildNavigateByOptions() {
        // The all-boards item is always offered; the active-board and no-board items only while a
        // strip board is selected.
        if (null != navigateByCombo) {
            navigateByCombo.removeActionListener(actionForwarder);
            navigateByCombo.removeAllItems();
            navigateByCombo.addItem(FieldConstants.ALL_BOARDS_ITEM);
            if (null != SchedulerApp.getDocument().getStripBoards().getSelected()) {
                navigateByCombo.addItem(ACTIVE_BOARD);
                navigateByCombo.addItem(FieldConstants.NO_BOARD_ITEM);
            }
            // Reselects the stored sort key and, through refreshNavigateBySelection, reattaches
            // the forwarder removed above.
            refreshNavigateBySelection();
        }
    }

    private final void createNavigateByCombo() {
        navigateByCombo = new PopupComboBox();
        rebuildNavigateByOptions();
        // The action command is the command number as text, so onAction parses it and routes combo
        // selections to sortByNavigateBy.
        navigateByCombo.setActionCommand(String.valueOf(CMD_NAVIGATE_BY));
        navigateByCombo.addActionListener(actionForwarder);
        addSeparator();
        add(new JLabel(NAVIGATE_BY_LABEL));
        add(navigateByCombo);
    }

    private final void toggleHideEmpty() {
        // A selected toggle hides the empty categories, so the show-empty preference is its
        // opposite; the tooltip is updated to match.
        boolean hideEmpty = hideEmptyToggle.isSelected();
        // The preference is the inverse of the toggle: a selected toggle stores showEmptyCategory
        // false. Without a document only the tooltip changes and the event still fires.
        if (SchedulerApp.hasDocument()) {
            SchedulePreferences2 prefs = SchedulerApp.getDocument().getScheduleProperties();
            prefs.setShowEmptyCategory(!hideEmpty);
        }
        if (hideEmpty) {
            hideEmptyToggle.setToolTipText("Hide Empty Categories");
        } else {
            hideEmptyToggle.setToolTipText("Show Empty Categories ");
        }
        // Distinct old and new values are needed because firePropertyChange does not fire when
        // they are equal; the same holds for the 1 and 0 used in dispatchAction.
        firePropertyChange("HIDEEMPTY", 1, 0);
    }

    /**
     * Notify listeners that the sort by order has changed, but trigger the notification by setting the
     * new active board and then notify just by firing off the name of the new board as the property value.
     */
    private final void sortByNavigateBy() {
        String str = getNavigateBySelection();
        // A blank selection, as when the combo is empty, leaves the sort key alone and fires
        // nothing.
        if (!FileUtils.isBlank(str)) {
            SchedulerApp.getDocument().getBreakdownSheets().setSortKey(str);
            // Listeners find the new key in the old value; the new value is null, which still
            // differs, so the event fires.
            firePropertyChange("SORT_BY", str, null);
        }
    }

    /**
     * Return the string that represents the user's selection for the navigate by:
     * <p/>
     * This can be the all boards item, the no board item or the active board item.
     *
     * @return the user selection menu option.
     */
    public String getNavigateBySelection() {
        String str = null;
        if (null != navigateByCombo) {
            str = (String) navigateByCombo.getSelectedItem();
            if (!FileUtils.isBlank(str)) {
                // Only the active-board label is translated to its stored key; the no-board and
                // all-boards items are returned as listed.
                if (str.equals(ACTIVE_BOARD)) {
                    str = FieldConstants.ACTIVE_BOARD_ITEM;
                } else if (str.equals(FieldConstants.NO_BOARD_ITEM)) {
                    str = FieldConstants.NO_BOARD_ITEM;
                }
            }
        }
        return str;
    }

    /**
     * Dispatch the appropriate event given the commandID being passed in.
     *
     * @param commandId the command.
     */
    public void dispatchAction(int commandId) {
        // Most commands just re-fire as a named property for listeners to act on.
        // CMD_REMOVE_ELEMENT has no button here and only arrives through GenericAction. An unknown
        // number fires nothing but still refreshes the button states.
        if (commandId == CMD_ADD_SHEET) {
            firePropertyChange("ADD", 1, 0);
        } else if (commandId == CMD_DUPLICATE_SHEET) {
            firePropertyChange("DUPLICATE", 1, 0);
        } else if (commandId == CMD_MERGE_SHEET) {
            firePropertyChange("MERGE", 1, 0);
        } else if (commandId == CMD_DELETE_SHEET) {
            firePropertyChange("DELETE", 1, 0);
        } else if (commandId == CMD_RENUMBER_SHEETS) {
            firePropertyChange("RENUMBER", 1, 0);
        } else if (commandId == CMD_FIRST_SHEET) {
            firePropertyChange("FIRST", 1, 0);
        } else if (commandId == CMD_PREVIOUS_SHEET) {
            firePropertyChange("PREVIOUS", 1, 0);
        } else if (commandId == CMD_NEXT_SHEET) {
            firePropertyChange("NEXT", 1, 0);
        } else if (commandId == CMD_LAST_SHEET) {
            firePropertyChange("LAST", 1, 0);
        } else if (commandId == CMD_HIDE_EMPTY) {
            toggleHideEmpty();
        } else if (commandId == CMD_QUICK_ENTRY) {
            firePropertyChange("QUICKENTRY", 1, 0);
        } else if (commandId == CMD_LINKING) {
            firePropertyChange("LINKING", 1, 0);
        } else if (commandId == CMD_RED_FLAG_ENTRY) {
            firePropertyChange("REDFLAGENTRY", 1, 0);
        } else if (commandId == CMD_REMOVE_ELEMENT) {
            firePropertyChange("REMOVEEL", 1, 0);
        } else if (commandId == CMD_NAVIGATE_BY) {
            sortByNavigateBy();
        } else if (commandId == CMD_UNDO) {
            firePropertyChange("UNDO", 1, 0);
        } else if (commandId == CMD_REDO) {
            firePropertyChange("REDO", 1, 0);
        }

        // Every command, even one that fires nothing, is followed by a recomputation of the
        // enabled states.
        updateButtonStates();
    }

    /**
     * Dispatch the command carried by the action event.
     *
     * @param event event
     */
    @Override
    public void onAction(ActionEvent event) {
        // A non-numeric action command makes parseInt throw NumberFormatException.
        dispatchAction(Integer.parseInt(event.getActionCommand()));
    }

    /**
     * Pass generic actions received as property change events on to the action dispatcher.
     *
     * @param event property change event
     */
    public void propertyChange(PropertyChangeEvent event) {
        if (event.getPropertyName().equals("GenericAction")) {
            // The command number is carried in the event's old value as an Integer.
            int commandId = (Integer) event.getOldValue();
            // A GenericAction does not click the toggle, so if its selection still equals the
            // recorded state it is flipped here before dispatching. Example: recorded false,
            // toggle false, so it becomes true, the state becomes true and toggleHideEmpty hides
            // empty categories.
            if (commandId == CMD_HIDE_EMPTY && hideEmptyState == hideEmptyToggle.isSelected()) {
                hideEmptyToggle.setSelected(!hideEmptyToggle.isSelected());
            }
            hideEmptyState = hideEmptyToggle.isSelected();
            dispatchAction(commandId);
        }
    }

    /**
     * Enable or disable the respective buttons given the state of the environment.
     * <p/>
     * This should be called to test whether or not a particular operation is available in
     * the current context of the environment.
     */
    public void updateButtonStates() {
        // All flags start false, so without a document every navigation button and renumber are
        // disabled; undo and redo are left as they were.
        boolean firstEnabled = false;
        boolean nextEnabled = false;
        boolean previousEnabled = false;
        boolean lastEnabled = false;
        boolean renumberEnabled = false;
        if (SchedulerApp.hasDocument()) {
            refreshNavigateBySelection();
            ActionRegistry registry = ActionRegistry.getInstance();
            FirstSheetAction firstAction = registry.getFirstSheetAction();
            String board = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
            boolean navigable = true;
            // When sorting by the active board and its first sheet is blank, first, previous and
            // last stay disabled.
            if (board.equals(FieldConstants.ACTIVE_BOARD_ITEM) && BreakdownSheetView.isStripBlank(firstAction.findFirstSheet())) {
                navigable = false;
            }
            if (navigable) {
                PreviousSheetAction previousAction = registry.getPreviousSheetAction();
                Object previousSheet = previousAction.findPreviousSheetOf();
                // First and previous share one test: both are enabled only when a sheet precedes
                // the current one.
                firstEnabled = null != previousSheet;
                previousEnabled = null != previousSheet;
                lastEnabled = !registry.getLastSheetAction().isAtLastSheet();
            }
            SchedulePreferences2 prefs = SchedulerApp.getDocument().getScheduleProperties();
            // When going to the next sheet creates one, next is always enabled; otherwise only if
            // a next sheet exists.
            if (!prefs.isGotoNextSheetCreatesSheet()) {
                NextSheetAction nextAction = registry.getNextSheetAction();
                nextEnabled = null != nextAction.findNextSheetWithoutAdding();
            } else {
                nextEnabled = true;
            }
            // Renumbering is disabled while sheet numbers are locked.
            renumberEnabled = !prefs.isSheetLockNumber();

            if (null != undoButton) {
                undoButton.getAction().setEnabled(UndoRedoStack.canUndo());
            }
            if (null != redoButton) {
                redoButton.getAction().setEnabled(UndoRedoStack.canRedo());
            }
        }
        if (null != firstSheetButton) {
            firstSheetButton.getAction().setEnabled(firstEnabled);
        }
        if (null != nextSheetButton) {
            nextSheetButton.getAction().setEnabled(nextEnabled);
        }
        if (null != previousSheetButton) {
            previousSheetButton.getAction().setEnabled(previousEnabled);
        }
        if (null != lastSheetButton) {
            lastSheetButton.getAction().setEnabled(lastEnabled);
        }
        if (null != renumberSheetsButton) {
            renumberSheetsButton.getAction().setEnabled(renumberEnabled);
        }
    }

    /**
     * The previous-sheet button's action, enabled only while there is a sheet to go back to.
     */
    public Action getPrevSheetAction() {
        return previousSheetButton.getAction();
    }

    /**
     * The next-sheet button's action, enabled only while there is a sheet to go on to.
     */
    public Action getNextSheetAction() {
        return nextSheetButton.getAction();
    }

    /**
     * Updates only undo and redo, without recomputing navigation or touching the combo.
     */
    public void updateUndoRedoStates() {
        if (null != undoButton) {
            undoButton.getAction().setEnabled(UndoRedoStack.canUndo());
        }
        if (null != redoButton) {
            redoButton.getAction().setEnabled(UndoRedoStack.canRedo());
        }
    }

    /**
     * Refresh all tool bar elements: the button states and the navigate by options.
     */
    public void refreshAll() {
        // Rebuilding the options after the states reselects the stored sort key among the new
        // items.
        updateButtonStates();
        rebuildNavigateByOptions();
    }

    /**
     * Return the action menu items.
     *
     * @return the list of action menu items.
     */
    public ArrayList getActionMenuItems() {
        // Returns the list held by the MenuBuilder built in createActionMenuItems.
        return menuItems.getItems();
    }

    /**
     * Get the previous sheet action as it applies to this toolbar.
     *
     * @return the previous sheet action.
     */
    public Action getPreviousAction() {
        return previousSheetButton.getAction();
    }

    /**
     * Get the next sheet action as it applies to this toolbar.
     *
     * @return the next sheet action.
     */
    public Action getNextAction() {
        return nextSheetButton.getAction();
    }
} // SheetToolBar
