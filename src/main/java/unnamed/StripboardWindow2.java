package unnamed;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

public class StripboardWindow2
    extends EditorPanel<SelectionPanel> implements PopupMenuProvider, ConflictInspectorFrame.InspectorSource,
        DayListener, RecordListener {

  private static final StripFormatType STRIPBOARD_TYPE = StripFormatType.STRIPBOARD;

  private SchedulerWindow stripboard;

  private PopupMenuBuilder contextMenu;
  private PopupMenuBuilder editMenu;

  private ItemChangeHandler itemHandler;
  private RefreshOnChangeAdapter editController;

  public StripboardWindow2() {
    super("StripboardWindowTitle");
    stripboard = new SchedulerWindow();
    initialize();
    createControllers();
  }

  /**
   * Closing registers the controllers and refreshes the view before the superclass closes.
   */
  @Override
  public void onClose() {
    editController.register();
    itemHandler.register();
    editController.refreshView();
    super.onClose();
  }

  @Override
  public void onShow() {
    // Showing unregisters them after the superclass has shown the panel, the reverse of onClose.
    super.onShow();
    editController.unregister();
    itemHandler.unregister();
  }

  /**
   * Toolbar items in display order; separators split the groups. It leaves out undo, redo and fit,
   * which addToolbarComponents adds.
   */
  public ArrayList getToolbarItems() {
    CalendarActions fileActions = (CalendarActions)stripboard;
    return ScheduleHelper.resolveDisplayValues(
        stripboard.newAction,
        fileActions.toggleAction,
        new JToolBar.Separator(),
        stripboard.saveAction,
        stripboard.printAction,
        new JToolBar.Separator(),
        stripboard.printPreviewAction,
        new JToolBar.Separator(),
        fileActions.cutAction,
        fileActions.pasteAction,
        fileActions.deleteAction,
        stripboard.exportAction,
        stripboard.refreshAction,
        new JToolBar.Separator(),
        stripboard.zoomInAction,
        stripboard.zoomOutAction,
        stripboard.zoomResetAction);
  }

  @Override
  public String getName() {
    return "Stripboard_Window";
  }

  @Override
  public SchedulerWindow getStripboard() {
    return stripboard;
  }

  /**
   * Index -2 selects the context menu, any non-negative index the edit menu, and other values give
   * no popup.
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
    getStripboard().onDayChanged(design);
    // The stripboard is updated first, then the selection panel from clearSelection.
    clearSelection().onDayChanged(design);
  }

  public void onRecord(CalendarModel2 calendar) {
    clearSelection().onRecord(calendar);
  }

  @Override
  public void setModel(StripBoard2 pix) {
    super.setModel(pix);
    // The item handler must follow the model, so it is set after the superclass stores it.
    itemHandler.setItem(pix);
  }

  /**
   * Builds toolbar, panels and menus; it runs before createControllers, so the controllers are
   * still null here.
   */
  private final void initialize() {
    addToolbarComponents();
    addComponent(new SelectionPanel(STRIPBOARD_TYPE, getSchedule()));
    addComponent(new TotalPagesLabel());
    addComponent(new StripboardEditTools());
    addComponent(new LastShootingDateLabel());

    CalendarActions fileActions = (CalendarActions)stripboard;

    // In menu lists null marks a separator, and an Object[] is a submenu whose first entry is its
    // title key.
    contextMenu = new PopupMenuBuilder(
        fileActions.toggleAction,
        stripboard.newAction,
        null,
        fileActions.pasteAction);

    editMenu = new PopupMenuBuilder(
        fileActions.toggleAction,
        stripboard.newAction,
        null,
        stripboard.saveAction,
        stripboard.exportAction,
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
            stripboard.gotoTodayAction,
            stripboard.gotoDateAction,
            fileActions.gotoLastSheetAction,
            null,
            stripboard.zoomInAction,
            stripboard.zoomOutAction,
            stripboard.zoomResetAction },
        new Object[] { "SelectSubmenuTitle",
            stripboard.selectFirstAction,
            stripboard.selectLastAction,
            null,
            fileActions.cursorAction,
            fileActions.resetAction,
            null,
            stripboard.selectNextAction,
            stripboard.selectPreviousAction });

    layoutControls();
  }

  /**
   * Controllers take this panel, so they are created after initialize has built the components.
   */
  private final void createControllers() {
    editController = new RefreshOnChangeAdapter(this);
    itemHandler = new ItemChangeHandler(this);
  }

  /**
   * Layout order here is the toolbar order, with a label before each picker.
   */
  private final void addToolbarComponents() {
    CalendarActions fileActions = (CalendarActions)stripboard;

    addAction(stripboard.newAction);
    addAction(fileActions.toggleAction);
    addSeparator();

    addAction(stripboard.saveAction);
    addAction(stripboard.printAction);
    addSeparator();

    addAction(stripboard.printPreviewAction);
    addSeparator();

    addAction(fileActions.cutAction);
    addAction(fileActions.pasteAction);
    addAction(fileActions.deleteAction);
    addAction(stripboard.exportAction);
    addSeparator();

    addAction(stripboard.refreshAction);
    addSeparator();

    addAction(fileActions.undoAction);
    addAction(fileActions.redoAction);
    addAction(stripboard.zoomInAction);
    addAction(stripboard.zoomOutAction);
    addAction(stripboard.zoomResetAction);
    addAction(stripboard.fitAction);
    addSeparator();

    addLabel("StripboardEditorDesignPickerTitle");
    addComponent((Component) createPicker(stripboard.calendarSource));

    addLabel("StripboardEditorBoardPickerTitle");
    addComponent((Component) createPicker(fileActions.insertAction));

    addLabel("StripboardEditorCalendarPickerTitle");
    addComponent((Component) createPicker(stripboard.stripSource));
  }
}
