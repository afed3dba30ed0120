/*
 * Calendar editor window that shows a DayView of the current strip board and wires the calendar
 * actions into a toolbar, two popup menus and status-bar labels. The constructor first builds the
 * toolbar, display and menus, and only then creates the two change handlers; setModel and onReady
 * both use those handlers. onReady registers the handlers and sends one schedule-changed notice
 * before the superclass loads the selected board and refreshes the tools. Record and snapshot
 * callbacks and the selected date come straight from the display.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class CalendarEditorPanel
    extends EditorPanel<DayView>
    implements PopupMenuProvider, RecordListener, SnapshotListener, ConflictInspectorFrame.InspectorSource {

  /**
   * Board format handed to the DayView when initEditor creates it.
   */
  private static final StripFormatType boardType = StripFormatType.STRIPBOARD;

  /**
   * One action registry shared by the toolbar, both popup menus and getItems; EditorPanel reaches
   * it through getActions.
   */
  private ActionRegistry2 actions = new ActionRegistry2();

  private PopupMenuBuilder editMenu;

  private PopupMenuBuilder insertMenu;

  private ItemChangeHandler schedulerHandler;

  private ScheduleChangeHandler calendarHandler;

  public CalendarEditorPanel() {
    super("CalendarWindowTitle");
    initEditor();
    // Handlers are created after initEditor, and setModel dereferences schedulerHandler, so no
    // board may be set before this line.
    createHandlers();
  }

  @Override
  public void onReady() {
    // Handlers are registered and the calendar handler fires once before super.onReady, so they
    // are live when the superclass calls setModel with the selected board.
    schedulerHandler.register();
    calendarHandler.register();
    calendarHandler.notifyScheduleChanged();
    super.onReady();
  }

  @Override
  public void onFrameClosed() {
    // Superclass teardown runs first; the two handlers are detached afterwards.
    super.onFrameClosed();
    schedulerHandler.unregister();
    calendarHandler.unregister();
  }

  public ArrayList getItems() {
    // Resolves nearly the same action sequence as the toolbar, with separators in between, leaving
    // out undo, redo and the picker controls.
    return ScheduleHelper.resolveDisplayValues(((CalendarActions)actions).insertBannerAction,
        new JToolBar.Separator(), actions.insertDayBreakAction, actions.moveAllToUnscheduledAction,
        new JToolBar.Separator(), actions.autoScheduleAction, new JToolBar.Separator(),
        ((CalendarActions)actions).cutAction, ((CalendarActions)actions).pasteAction, ((CalendarActions)actions).deleteAction,
        actions.moveToBoneyardAction, actions.showCalendarAction, new JToolBar.Separator(),
        actions.showStripboardAction, actions.showBoneyardAction, actions.showConflictsAction);
  }

  @Override
  public String getWindowId() {
    return "Calendar_Window";
  }

  @Override
  public ActionRegistry2 getActions() {
    return actions;
  }

  /**
   * Chooses a menu by the argument: any value of 0 or more, such as 0 or 5, gets the edit menu;
   * exactly -2 gets the insert menu; -1, -3 and lower get null.
   */
  public JPopupMenu createPopup(int i) {
    if (i >= 0)
      return editMenu;
    else if (i == -2)
      return insertMenu;
    else
      return null;
  }

  public void onRecord(CalendarModel2 model) {
    getDisplay().onRecord(model);
  }

  public void onSnapshot(DisplayFormat format) {
    getDisplay().onSnapshot(format);
  }

  public Date getSelectedDate() {
    // Taken from the display's strip model at the moment of the call.
    return getDisplay().getStripModel().getDate();
  }

  @Override
  public void setModel(StripBoard2 board) {
    super.setModel(board);
    // The item handler also tracks the new board, after the superclass has stored it and updated
    // the display.
    schedulerHandler.setItem(board);
  }

  private final void initEditor() {
    // Toolbar actions go in first, so the edit tools added below land after the pickers.
    populateToolBar();
    setDisplay(new DayView(boardType, getSchedule()));
    // addItem puts the labels in the status bar, where setFilter binds them to the strip list;
    // StripBoardEditTools goes to the toolbar instead.
    addItem(new TotalPagesLabel());
    addComponent(new StripboardEditTools());
    addItem(new LastShootingDateLabel());
    // In a menu description null adds a separator, and a nested array becomes a submenu titled by
    // its leading string key.
    insertMenu = new PopupMenuBuilder(
        ((CalendarActions)actions).insertBannerAction, null, ((CalendarActions)actions).pasteAction,
        null, new Object[]{
        "InsertDayMenuTitle",
        actions.insertWorkDayAction,
        null,
        actions.insertDayOffAction,
        actions.insertTravelDayAction,
        actions.insertHolidayAction
    },
        ((CalendarActions)actions).deleteAction
    );

    // Context menu with three submenus: edit commands, navigation and display toggles, and the
    // design, board and calendar pickers.
    editMenu = new PopupMenuBuilder(
        ((CalendarActions)actions).insertBannerAction, null,
        actions.insertDayBreakAction, actions.moveToBoneyardAction, null,
        new Object[]{
            "EditSubmenuTitle",
            ((CalendarActions)actions).cutAction, ((CalendarActions)actions).copyAction,
            ((CalendarActions)actions).pasteAction, null, ((CalendarActions)actions).deleteAction, null, ((CalendarActions)actions).selectAllAction
        },
        new Object[]{
            "GotoSubmenuTitle", ((CalendarActions)actions).gotoFirstSheetAction, actions.gotoPreviousStripAction,
            actions.gotoNextStripAction, ((CalendarActions)actions).gotoLastSheetAction, null,
            actions.showStripboardAction,
            actions.showBoneyardAction, actions.showConflictsAction
        },
        new Object[]{
            "SelectSubmenuTitle", actions.previousStripDesignAction, actions.nextStripDesignAction,
            null, ((CalendarActions)actions).previousStripboardAction, ((CalendarActions)actions).nextStripboardAction,
            null, actions.previousCalendarAction, actions.nextCalendarAction
        }
    );

    // Packed only after every toolbar, display and status component exists, so the frame is sized
    // to all of them.
    packFrame();

  }

  private final void createHandlers() {
    schedulerHandler = new ItemChangeHandler(this);
    calendarHandler = new ScheduleChangeHandler(this);
  }

  private final void populateToolBar() {
    // Toolbar order, left to right: insert, scheduling, clipboard, view and undo actions, then the
    // picker labels and combo boxes.
    addAction(((CalendarActions)actions).insertBannerAction);
    addSeparator();
    addAction(actions.insertDayBreakAction);
    addAction(actions.moveAllToUnscheduledAction);
    addSeparator();
    addAction(actions.autoScheduleAction);
    addSeparator();
    addAction(((CalendarActions)actions).cutAction);
    addAction(((CalendarActions)actions).pasteAction);
    addAction(((CalendarActions)actions).deleteAction);
    addAction(actions.moveToBoneyardAction);
    addSeparator();
    addAction(actions.showCalendarAction);
    addSeparator();
    addAction(((CalendarActions)actions).undoAction);
    addAction(((CalendarActions)actions).redoAction);
    addAction(actions.showStripboardAction);
    addAction(actions.showBoneyardAction);
    addAction(actions.showConflictsAction);
    addSeparator();
    // Each translated label is placed in the toolbar just ahead of the control that follows it;
    // the keys match EditorPanel's picker title constants.
    addLabel("StripboardEditorDesignPickerTitle");
    addComponent(actions.stripLayoutChooser);
    addLabel("StripboardEditorBoardPickerTitle");
    // Combo boxes pass through createComboBox, which sizes them with ToolbarPanel.sizeComboBox.
    addComponent(createComboBox(((CalendarActions)actions).stripboardComboBox));
    addLabel("StripboardEditorCalendarPickerTitle");
    addComponent(createComboBox(actions.designChooser));
    // Picks the calendar format the days are shown with.
    addComponent(createComboBox(actions.scheduleComboBox));
  }
}
