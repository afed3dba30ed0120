/*
 * Editor window for a stripboard. The constructor creates the action set, fills the toolbar,
 * installs a SelectionPanel display and status components, builds two popup menus and packs the
 * frame, then creates the controllers. onReady registers both controllers and refreshes the view,
 * and onFrameClosed unregisters them. Day and record notifications are forwarded to the display,
 * and setModel also passes the board to the item handler. setModel and onReady both rely on the
 * controllers that the constructor creates last.
 */
package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class StripboardWindow2
    extends EditorPanel<SelectionPanel> implements PopupMenuProvider, ConflictInspectorFrame.InspectorSource,
        DayListener, RecordListener {

  /**
   * This strip format is passed to the SelectionPanel display.
   */
  private static final StripFormatType STRIPBOARD_TYPE = StripFormatType.STRIPBOARD;

  /**
   * Every fileActions variable below is this same object cast to CalendarActions, so the action
   * set must be a CalendarActions.
   */
  private SchedulerWindow actions;

  /**
   * Returned by createPopup for index -2.
   */
  private PopupMenuBuilder contextMenu;
  /**
   * Returned by createPopup for any row index of 0 or more.
   */
  private PopupMenuBuilder editMenu;

  private ItemChangeHandler itemHandler;
  private RefreshOnChangeAdapter editController;

  public StripboardWindow2() {
    super("StripboardWindowTitle");
    // The action set is created before initialize, because the toolbar and both menus read its
    // actions.
    actions = new SchedulerWindow();
    initialize();
    createControllers();
  }

  /**
   * Once the frame is on the desktop, the controllers register and refresh the view before the
   * superclass's onReady.
   */
  @Override
  public void onReady() {
    editController.register();
    itemHandler.register();
    editController.refreshView();
    super.onReady();
  }

  @Override
  public void onFrameClosed() {
    // Closing unregisters them after the superclass has handled the close, the reverse of onReady.
    super.onFrameClosed();
    editController.unregister();
    itemHandler.unregister();
  }

  /**
   * Repeats the toolbar's action order, except that undo, redo, the header toggle and the pickers
   * are left out, and sort has no separator before it.
   */
  public ArrayList getItems() {
    CalendarActions fileActions = (CalendarActions)actions;
    return ScheduleHelper.resolveDisplayValues(
        actions.insertDayBreakAction,
        fileActions.insertBannerAction,
        new JToolBar.Separator(),
        actions.deleteDayBreaksAction,
        actions.autoScheduleAction,
        new JToolBar.Separator(),
        actions.reorderStripsAction,
        new JToolBar.Separator(),
        fileActions.cutAction,
        fileActions.pasteAction,
        fileActions.deleteAction,
        actions.moveToBoneyardAction,
        actions.sortStripsAction,
        new JToolBar.Separator(),
        actions.showCalendarAction,
        actions.showBoneyardAction,
        actions.showConflictsAction);
  }

  @Override
  public String getWindowId() {
    return "Stripboard_Window";
  }

  @Override
  public SchedulerWindow getActions() {
    return actions;
  }

  /**
   * Any other negative index, such as -1, gives no menu; the same two menu objects are returned on
   * every call.
   */
  public JPopupMenu createPopup(int index) {
    if (index >= 0) {
      return editMenu;
    } else if (index == -2) {
      return contextMenu;
    }
    return null;
  }

  public void onDayChanged(StripDesign2 design) {
    getActions().notifyPeriodChanged(design);
    // The actions are updated first, then the selection panel shown.
    getDisplay().onDayChanged(design);
  }

  public void onRecord(CalendarModel2 calendar) {
    getDisplay().onRecord(calendar);
  }

  @Override
  public void setModel(StripBoard2 board) {
    // The superclass stores the board first; then the item handler is pointed at it.
    super.setModel(board);
    itemHandler.setItem(board);
  }

  private final void initialize() {
    addToolbarComponents();
    // The display is installed after the toolbar, and before the status components and menus.
    setDisplay(new SelectionPanel(STRIPBOARD_TYPE, getSchedule()));
    addComponent(new TotalPagesLabel());
    addComponent(new StripboardEditTools());
    addComponent(new LastShootingDateLabel());

    CalendarActions fileActions = (CalendarActions)actions;

    contextMenu = new PopupMenuBuilder(
        fileActions.insertBannerAction,
        actions.insertDayBreakAction,
        null,
        fileActions.pasteAction);

    // Each Object[] starts with a string, followed by the actions for that group.
    editMenu = new PopupMenuBuilder(
        fileActions.insertBannerAction,
        actions.insertDayBreakAction,
        null,
        actions.deleteDayBreaksAction,
        actions.moveToBoneyardAction,
        null,
        new Object[] { "EditSubmenuTitle",
            fileActions.cutAction,
            fileActions.copyAction,
            fileActions.pasteAction,
            null,
            fileActions.deleteAction,
            null,
            fileActions.selectAllAction },
        new Object[] { "GotoSubmenuTitle",
            fileActions.gotoFirstSheetAction,
            actions.gotoPreviousSheetAction,
            actions.gotoNextSheetAction,
            fileActions.gotoLastSheetAction,
            null,
            actions.showCalendarAction,
            actions.showBoneyardAction,
            actions.showConflictsAction },
        new Object[] { "SelectSubmenuTitle",
            actions.previousStripDesignAction,
            actions.nextStripDesignAction,
            null,
            fileActions.previousStripboardAction,
            fileActions.nextStripboardAction,
            null,
            actions.previousCalendarAction,
            actions.nextCalendarAction });

    // Packing comes last, so the size includes the toolbar, display and status components added
    // above.
    packFrame();
  }

  private final void createControllers() {
    // Both controllers get this window, but neither is registered until onReady.
    editController = new RefreshOnChangeAdapter(this);
    itemHandler = new ItemChangeHandler(this);
  }

  /**
   * Buttons are added in toolbar order, and each label is followed by its combo box; undo, redo
   * and the header toggle appear only here, not in getItems.
   */
  private final void addToolbarComponents() {
    CalendarActions fileActions = (CalendarActions)actions;

    addAction(actions.insertDayBreakAction);
    addAction(fileActions.insertBannerAction);
    addSeparator();

    addAction(actions.deleteDayBreaksAction);
    addAction(actions.autoScheduleAction);
    addSeparator();

    addAction(actions.reorderStripsAction);
    addSeparator();

    addAction(fileActions.cutAction);
    addAction(fileActions.pasteAction);
    addAction(fileActions.deleteAction);
    addAction(actions.moveToBoneyardAction);
    addSeparator();

    addAction(actions.sortStripsAction);
    addSeparator();

    addAction(fileActions.undoAction);
    addAction(fileActions.redoAction);
    addAction(actions.showCalendarAction);
    addAction(actions.showBoneyardAction);
    addAction(actions.showConflictsAction);
    addAction(actions.headerBoardToggle);
    addSeparator();

    addLabel("StripboardEditorDesignPickerTitle");
    addComponent((Component) createComboBox(actions.calendarSource));

    addLabel("StripboardEditorBoardPickerTitle");
    addComponent((Component) createComboBox(fileActions.stripboardComboBox));

    addLabel("StripboardEditorCalendarPickerTitle");
    addComponent((Component) createComboBox(actions.designChooser));
  }
}
