/*
 * Carries out menu commands identified by integer ids. The public entry ensureWindowOpen first
 * asks findWindow whether a frame is already registered under the id with SchedulerApp. If one is,
 * it is brought to the front, and for the schedule, detail and red flag ids its contents are
 * refreshed from the current selection. Otherwise openWindowById sends the id through a switch
 * that opens a window, saves or closes the schedule, runs find and replace, or arranges the
 * desktop. Windows are registered through SchedulerApp.placeWindow under the same ids that later
 * lookups use, so an id must match in both places.
 */
package unnamed;

import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.eplicenser.client.BrowserLauncher;

import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class MainMenuActions implements ActionCodes
{
  /**
   * Window names. The open methods below pass the same strings as literals to SchedulerPanel, so
   * renaming one means changing both.
   */
  private static final String calendarManagerWindow = "CalendarManagerWindow";
  private static final String elementManagerWindow = "ElementManagerWindow";
  private static final String reportLayoutManagerWindow = "ReportLayoutManagerWindow";
  private static final String stripLayoutManagerWindow = "StripLayoutManagerWindow";
  private static final String stripboardManagerWindow = "StripboardManagerWindow";
  private static final String categoryManagerWindow = "CategoryManagerWindow";
  private static final String redFlagManagerWindow = "RedFlagManagerWindow";
  private static final String noAnswer = "_NO_";
  /**
   * The save-as loops in openWindowById stop on this same text, written there as a literal.
   */
  private static final String cancelAnswer = "_CANCEL_";

  private final ScheduleDocument getScheduler()
  {
    return SchedulerApp.getDocument();
  }

  private final void showWindow(FrameProxy window, int windowId, boolean full)
  {
    SchedulerApp.placeWindow(window, windowId, full);
  }

  private final FrameProxy getActiveWindow()
  {
    return SchedulerApp.getActiveWindow();
  }

  private final FrameProxy getWindow(int windowId)
  {
    return SchedulerApp.getWindow(windowId);
  }

  private final void openPrintSetup()
  {
    new PrintSetup().run();
  }

  /**
   * Id 17. It saves the window layout through SchedulerApp, then refreshes item states, then runs
   * the shared export controller.
   */
  private final void shutdownApp()
  {
    SchedulerApp.saveWindowsState();
    ItemStateUpdater.refreshAllItems();

    ExportController controller = ExportController.getInstance();
    controller.export();
  }

  /**
   * Does nothing when no document is loaded. Otherwise the document builds the strip designs, the
   * report design and the categories, in that order.
   */
  private final void saveAll()
  {
    if (SchedulerApp.hasDocument()) {
      getScheduler().createStripDesigns();
      getScheduler().createReportDesign();
      getScheduler().createCategories();
    }
  }

  private final void openPrintWindow()
  {
    PrintViewWindow print = new PrintViewWindow();
    // A print view with no output is dropped without being shown or registered under id 18.
    if (print.hasOutput()) {
      showWindow(print, 18, false);
    }
  }

  private final void runDesignerAction()
  {
    // Only an active window that is a GUI designer dialog gets a page setup; any other active
    // window is ignored.
    FrameProxy window = getActiveWindow();
    if (window instanceof GUIDesignerDialog) {
      ((GUIDesignerDialog)window).pageSetup();
    }

  }

  /**
   * Id 21 only writes a trace entry; recent files are opened from ids 200 up in openWindowById.
   */
  private final void openRecentFile()
  {
    TraceLog.trace("FILE_RECENT");
  }

  /**
   * Closes the schedule, then saves settings. Because the && evaluates saveSettings first,
   * settings are saved even when the close returns 2. The app shuts down and true is returned only
   * when saveSettings succeeds and the close result is not 2.
   */
  public final boolean closeWindowIfAllowed()
  {
    ScheduleFileHelper scheduleFile = SchedulerApp.getDocumentManager();
    int done = scheduleFile.closeSchedule();
    if (AppConfig.saveSettings(false) && done != 2)
    {
      SchedulerApp.shutdown();
      return true;
    }
    return false;
  }

  /**
   * Discards the result, so callers cannot tell whether the app shut down.
   */
  public void closeCurrentWindow() {
    closeWindowIfAllowed();
  }

  /**
   * Ids 31, 32 and 34 to 36 only write a trace entry here; none of these methods edit anything.
   */
  private final void editUndo()
  {
    TraceLog.trace("EDIT_UNDO_S");
  }

  private final void editCut()
  {
    TraceLog.trace("EDIT_CUT");
  }

  private final void editPaste()
  {
    TraceLog.trace("EDIT_PASTE");
  }

  private final void editDelete()
  {
    TraceLog.trace("EDIT_DELETE");
  }

  private final void editSelectAll()
  {
    TraceLog.trace("EDIT_SELECT_ALL");
  }

  /**
   * Always builds a new find frame, registers it under id 37 and shows it. In this class it is
   * reached only through openWindowById, which runs only after findWindow has found no frame under
   * that id.
   */
  private final FindSelectFrame openFindWindow()
  {
    FindSelectFrame find = new FindSelectFrame();

    showWindow(find, 37, false);
    find.setFrameVisible(true);

    return find;
  }

  private final void findNext()
  {
    // getOrOpenWindow opens the find frame if it is missing, so this method and the two below also
    // work on first use. The instanceof test also rules out null.
    FrameProxy window = getOrOpenWindow(37);
    if ((null != window) && (window instanceof FindSelectFrame)) {
      FindSelectFrame frame = (FindSelectFrame)window;
      frame.showFind();
    }
  }

  private final void findPrevious()
  {
    FrameProxy window = getOrOpenWindow(37);
    if ((null != window) && (window instanceof FindSelectFrame)) {
      FindSelectFrame frame = (FindSelectFrame)window;
      frame.showFindNext();
    }
  }

  private final void findAllMatches()
  {
    FrameProxy window = getOrOpenWindow(37);
    if ((null != window) && (window instanceof FindSelectFrame)) {
      FindSelectFrame frame = (FindSelectFrame)window;
      frame.showFindPrev();
    }
  }

  private final void selectNextMatch()
  {
    // Unlike the methods above, this never opens the find frame. It does nothing if there is no
    // frame or canSearch is false. The cast assumes id 37 holds a FindSelectFrame.
    FindSelectFrame frame = (FindSelectFrame)getWindow(37);
    if ((frame != null) && (frame.canSearch()))
      frame.findNext();
  }

  private final void selectPreviousMatch()
  {
    FindSelectFrame frame = (FindSelectFrame)getWindow(37);
    if ((frame != null) && (frame.canSearch()))
      frame.findPrevious();
  }

  private final void replaceNext()
  {
    // ensureWindowOpen also brings an existing find frame to the front before showAdvanced runs.
    ensureWindowOpen(37);
    FindSelectFrame frame = (FindSelectFrame)getWindow(37);
    if (frame != null)
      frame.showAdvanced();
  }

  private final void replaceAll()
  {
    ensureWindowOpen(37);
    FindSelectFrame frame = (FindSelectFrame)getWindow(37);
    if (frame != null)
      frame.showReplace();
  }

  public void openPreferences()
  {
    boolean includeTutorialPanel = true;
    boolean modal = false;
    boolean generalSettings = true;
    // Each call builds a new non-modal dialog that includes the general settings and tutorial
    // panels. The dialog is packed only after it has been placed under id 43.
    FrameProxy dialog = new PreferencesDialog(MessageResources.translate("MENU_EDIT_PREFS"), modal, generalSettings, false, includeTutorialPanel);
    showWindow(dialog, 43, false);
    dialog.packFrame();
  }

  /**
   * Builds a new breakdown sheet and places it under id 51 on every call.
   */
  private final void openScheduleEditor()
  {
    showWindow(new BreakdownSheetWindow(), 51, false);
  }

  /**
   * Ids 25 and 52, whether reached here or through findWindow, all end in the same quick-entry
   * update.
   */
  private final void refreshSchedule()
  {
    updateScheduleWindow();
  }

  private final void refreshScheduleView()
  {
    updateScheduleWindow();
  }

  private final void updateScheduleWindow()
  {
    // The category starts as the document's default. It is replaced by the selected element's
    // anchor, or, when no element is selected, by the sheet's selected name. With no sheet under
    // id 51 the default stays.
    String category = SchedulerApp.getDocument().getCategories().getDefaultCategory();

    ElementData2 element = null;
    BreakdownSheetWindow schedule = (BreakdownSheetWindow)getWindow(51);
    if (null != schedule) {
      element = schedule.getSheetPanel().getSelectedElement();
      if (null != element)
        category = element.getAnchor();
      else {
        category = schedule.getSheetPanel().getSelectedName();
      }
    }

    // Nothing opens unless a document exists and countSchedules(true) is above zero.
    if (getScheduler() == null) return;

    if (countSchedules(true) > 0) {
      ElementQuickEntry2 entry = (ElementQuickEntry2)getWindow(52);
      // An existing quick entry is reloaded with the new category and element rather than rebuilt.
      // Both paths then clear its input.
      if (entry == null) {
        entry = new ElementQuickEntry2(category, element);
        showWindow(entry, 52, false);
      }
      else {
        entry.loadCategories(category, element);
      }

      entry.clearInput();
    }
  }

  private final void refreshDetailPanel()
  {
    updateDetailPanel();
  }

  private final void updateDetailPanel()
  {
    String category = SchedulerApp.getDocument().getCategories().getDefaultCategory();

    ElementData2 element = null;
    BreakdownSheetWindow schedule = (BreakdownSheetWindow)getWindow(51);
    if (null != schedule) {
      element = schedule.getSheetPanel().getSelectedElement();
      if (null != element)
        category = element.getAnchor();
      else {
        category = schedule.getSheetPanel().getSelectedName();
      }
    }

    if (getScheduler() == null) return;

    // Only a missing panel under id 54 is built from the chosen category and element; an open one
    // is left unchanged.
    if (countSchedules(true) > 0) {
      ElementLinkingPanel detail = (ElementLinkingPanel)getWindow(54);
      if (detail == null) {
        detail = new ElementLinkingPanel(category, element);
        showWindow(detail, 54, false);
      }
    }
  }

  private final void refreshReportPanel()
  {
    updateReportPanel();
  }

  private final void updateReportPanel()
  {
    String category = SchedulerApp.getDocument().getCategories().getDefaultCategory();

    String elementName = null;
    ElementData2 element = null;
    Date period = null;
    BreakdownSheetWindow schedule = (BreakdownSheetWindow)getWindow(51);
    if (null != schedule) {
      element = schedule.getSheetPanel().getSelectedElement();
      if (null != element)
        category = element.getAnchor();
      else {
        category = schedule.getSheetPanel().getSelectedName();
      }
      // The period stays null if no strip is selected in the sheet panel.
      if (schedule.getSheetPanel().getCurrentStrip() != null)
        period = schedule.getSheetPanel().getCurrentStrip().getDate();
    }

    // elementName stays null when no element is selected.
    if (element != null)
      elementName = element.getName();

    if (getScheduler() == null) return;

    if (countSchedules(true) > 0) {
      RedFlagEntryPanel entry = (RedFlagEntryPanel)getWindow(55);
      if (entry == null) {
        entry = new RedFlagEntryPanel(category, elementName);
        showWindow(entry, 55, false);
      }

      // These calls run on new and existing panels alike. loadDefaults takes the element first and
      // the category second, while loadFlagsFor takes the category first and the element second.
      entry.loadDefaults(elementName, category);
      entry.loadFlagsFor(category, elementName, period);
    }
  }

  private final void openRedFlagEntryPanel()
  {
    // Id 119 is a red flag panel separate from the one under 55. It starts with an empty category
    // and element and is not reloaded if already open.
    RedFlagEntryPanel selection = (RedFlagEntryPanel)getWindow(119);
    if (selection == null) {
      selection = new RedFlagEntryPanel("", "");
      showWindow(selection, 119, false);
    }
  }

  private final void refreshSelectedStrip()
  {
    updateSelectedStrip();
  }

  private final void updateSelectedStrip()
  {
    // Returns silently when there is no content frame or it has no focused strip. Otherwise the
    // panel under 55 is created with empty values if needed, then shown the focused strip's flags.
    StripPanel2 panel = SchedulerApp.getWindowManager().findContentFrame();
    if (panel == null) return;

    StripView2 strip = panel.getFocusedStrip();
    if (strip == null) return;

    Strip2 period = strip.getModel();
    RedFlagEntryPanel detail = (RedFlagEntryPanel)getWindow(55);
    if (detail == null) {
      detail = new RedFlagEntryPanel("", "");
      showWindow(detail, 55, false);
      detail.selectFlagsForPeriod(period);
    }
    else {
      detail.selectFlagsForPeriod(period);
    }
  }

  private final void refreshSelectionPanel()
  {
    updateSelectionPanel();
  }

  private final void updateSelectionPanel()
  {
    // Takes its selection from the element manager under id 53 rather than from the breakdown
    // sheet. It opens the panel without the schedule-count check the other update methods make.
    String category = SchedulerApp.getDocument().getCategories().getDefaultCategory();

    String element = null;
    Date period = null;
    Object summary = null;
    SchedulerPanel managerWindow = (SchedulerPanel)getWindow(53);
    if (null != managerWindow) {
      int row = managerWindow.getEditor().getTable().getSelectedRow();
      FlagStore prefs = SchedulerApp.getDocument().getStripOptions();

      // A row of -1 means nothing is selected, which keeps the default category and a null
      // element. Otherwise column 3 of the row gives the element. If the strip options hold flags
      // for that element and category, the first flag entry's category and element replace them.
      if (row != -1) {
        category = ElementPanel.getSelectedCategory().getKey();
        element = (String)managerWindow.getEditor().getTable().getModel().getValueAt(row, 3);

        ArrayList entries = prefs.flagsFor(element, category);
        if (entries.size() > 0) {
          FlagEntry entry = (FlagEntry)entries.get(0);
          category = entry.getCategory();
          element = entry.getElement();
        }
      }

    }

    RedFlagEntryPanel entry = (RedFlagEntryPanel)getWindow(55);
    if (entry == null) {
      entry = new RedFlagEntryPanel(category, element);
      showWindow(entry, 55, false);
    }

    entry.loadDefaults(element, category);
    // period is never set in this method, so flags are always loaded with a null period.
    entry.loadFlagsFor(category, element, period);
  }

  /**
   * A null schedule list counts as zero.
   */
  public int countSchedules(boolean onlyMine) {
    ArrayList schedules = SchedulerApp.getDocument().getCategories().getSchedules(onlyMine);
    if (null != schedules) {
      return schedules.size();
    }
    return 0;
  }

  private final void openElementManager()
  {
    // The window opens at 30,30 with a size of 874 by 527, or 987 by 537 on the Mac. A new manager
    // is built on every call and placed full under id 53.
    int width = 874;
    int height = 527;

    if (PlatformUtils.isMac()) {
      width += 113;
      height += 10;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.BREAKDOWN_ELEMENTS, "ElementManagerWindow", properties);
    showWindow(manager, 53, true);
  }

  private final void openStripboardWindow() {
    // Ids 91, 115, 116 and 117 open a window only when a document is loaded; otherwise the command
    // does nothing.
    if (SchedulerApp.hasDocument()) {
      showWindow(new StripboardWindow2(), 91, true);
    }
  }

  private final void openBoneyardWindow() {
    if (SchedulerApp.hasDocument()) {
      showWindow(new BoneyardWindow2(), 115, true);
    }
  }

  private final void openCalendarWindow() {
    if (SchedulerApp.hasDocument()) {
      showWindow(new CalendarEditorPanel(), 116, true);
    }
  }

  private final void openConflictInspector() {
    if (SchedulerApp.hasDocument()) {
      showWindow(new ConflictInspectorFrame(), 117, true);
    }
  }

  private final void openCalendarManager()
  {
    // Follows the element manager's pattern: 567 by 186, or 640 by 190 on the Mac, placed full
    // under id 92.
    int width = 567;
    int height = 186;

    if (PlatformUtils.isMac()) {
      width += 73;
      height += 4;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.SCHEDULE_CALENDARS, "CalendarManagerWindow", properties);
    showWindow(manager, 92, true);
  }

  private final void openStripboardManager()
  {
    int width = 492;
    int height = 167;

    if (PlatformUtils.isMac()) {
      width += 64;
      height += 3;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.SCHEDULE_BOARDS, "StripboardManagerWindow", properties);
    showWindow(manager, 93, true);
  }

  private final void openRedFlagManager()
  {
    int width = 192;
    int height = 487;

    if (PlatformUtils.isMac()) {
      width += 25;
      height += 10;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.RED_FLAG_SCHEDULE, "RedFlagManagerWindow", properties);
    showWindow(manager, 94, true);
  }

  private final void openImageManager()
  {
    // Unlike the document windows above, this opens without checking hasDocument.
    FrameProxy frame = new ImageManagerPanel(getScheduler());
    showWindow(frame, 95, false);
  }

  private final void openReportLayoutManager()
  {
    int width = 191;
    int height = 268;

    if (PlatformUtils.isMac()) {
      width += 25;
      height += 5;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.DESIGN_REPORTS, "ReportLayoutManagerWindow", properties);
    showWindow(manager, 71, true);
  }

  private final void openStripLayoutManager()
  {
    int width = 437;
    int height = 194;

    if (PlatformUtils.isMac()) {
      width += 56;
      height += 4;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.DESIGN_STRIPS, "StripLayoutManagerWindow", properties);
    showWindow(manager, 72, true);
  }

  private final void openCategoryManager()
  {
    int width = 192;
    int height = 487;

    if (PlatformUtils.isMac()) {
      width += 25;
      height += 10;
    }

    WindowProperties properties = new WindowProperties(30, 30, width, height);
    FrameProxy manager = new SchedulerPanel(SchedulerPanel.DESIGN_CATEGORIES, "CategoryManagerWindow", properties);
    showWindow(manager, 73, true);
  }

  /**
   * The dialog is shown directly and not registered under an id, so findWindow never finds it and
   * each call builds a new one.
   */
  private final void openColorSettingsDialog()
  {
    ColorSettingsDialog window = new ColorSettingsDialog();
    window.initialize();
    window.setVisible(true);
  }

  private final void openDoodWindow()
  {
    FrameProxy doodFrame = new DoodPreferencesWindow(MessageResources.translate("MENU_SCHEDULE_DOOD"));
    showWindow(doodFrame, 75, false);
  }

  private final void openOptionsWindow()
  {
    // The frame is made visible before it is placed under 76, the reverse of the find frame's
    // order.
    OptionsFrame optionsFrame = new OptionsFrame();
    optionsFrame.setFrameVisible(true);
    showWindow(optionsFrame, 76, false);
  }

  private final void openCalendarFormatsWindow() {
    showWindow(new CalendarFormatsFrame(), 118, true);
  }

  /**
   * Closes the active frame through setClosed(true) and swallows a veto. Nothing happens when
   * there is no active frame.
   */
  private final void maximizeActiveWindow()
  {
    FrameProxy frame = getActiveWindow();
    if (frame == null) return;
    try
    {
      frame.setClosed(true);
    }
    catch (PropertyVetoException e)
    {
    }
  }

  /**
   * Clearing and resetting the desktop both just reload the view manager.
   */
  public void clearDesktop() {
    SchedulerApp.getViewManager().reload();
  }

  public void resetDesktop() {
    SchedulerApp.getViewManager().reload();
  }

  public void cascadeWindows()
  {
    WindowList list = new WindowList();

    int offset = 30;

    Rectangle bounds = SchedulerApp.getViewManager().getWorkArea();
    // Example: a 1000 by 800 work area with three open windows and, off the Mac, one iconified
    // window gives width 1000 - 30*2 = 940 and height 800 - 32 - 60 = 708. The loop walks from the
    // last entry down, so the last window sits at the corner and each earlier one is shifted 30
    // right and 30 down.
    int width = bounds.width - offset * (WindowList.getCount(list) - 1);
    int height = bounds.height - WindowList.getOffset(list) - offset * (WindowList.getCount(list) - 1);
    int x = bounds.x;
    int y = bounds.y;

    for (int i = WindowList.getCount(list); --i >= 0; ) {
      FrameProxy window = WindowList.getAt(list, i);
      placeWindow(window, x, y, width, height);
      x += offset;
      y += offset;
    }
  }

  public void tileWindowsVertically()
  {
    FrameProxy[] frames = SchedulerApp.getAllWindows();

    // Sorting with the window menu's comparator makes the tiles follow that comparator's order.
    Arrays.sort(frames, WindowMenu.getComparator());

    int count = 0;
    for (int i = 0; i < frames.length; i++) {
      if (!frames[i].isIconified())
        count++;
    }
    if (count == 0) return;

    // rows is the floor of the square root of the visible count, cols is the quotient, and the
    // remainder goes to the last columns. With 5 windows: rows 2, cols 2, extra 1, height H/2. The
    // first column takes 2 windows. Column 1 then equals cols - extra, so rows becomes 3 and the
    // second column takes 3 windows at H/3 each.
    int rows = (int)Math.sqrt(count);
    int cols = count / rows;
    int extra = count % rows;
    int column = 0; int row = 0;
    Rectangle bounds = SchedulerApp.getViewManager().getWorkArea();
    int width = bounds.width / cols;
    int height = bounds.height / rows;
    for (int i = 0; i < frames.length; i++)
    {
      FrameProxy frame = frames[i];
      if (!frame.isIconified())
        try
        {
          // A vetoed setMaximized skips both the placement and the row step, so the next window
          // takes this slot.
          frame.setMaximized(false);
          placeWindow(frame, bounds.x + column * width, bounds.y + row * height, width, height);

          row++;
          if (row == rows) {
            row = 0;
            column++;

            // the last columns take the remaining windows, one more each
            if (column == cols - extra)
            {
              rows++;
              height = bounds.height / rows;
            }
          }
        }
        catch (PropertyVetoException e) {
          TraceLog.trace(e.getLocalizedMessage());
        }
    }
  }

  public void tileWindowsHorizontally()
  {
    FrameProxy[] frames = SchedulerApp.getAllWindows();

    Arrays.sort(frames, WindowMenu.getComparator());

    int count = 0;
    for (int i = 0; i < frames.length; i++) {
      if (!frames[i].isIconified())
        count++;
    }
    if (count == 0) return;

    // Vertical tiling's layout turned on its side: windows fill rows from the top; with 5 windows,
    // cols 2, rows 2, extra 1, so the second row takes 3 windows at a third of the width each.
    int cols = (int)Math.sqrt(count);
    int rows = count / cols;
    int extra = count % cols;
    int column = 0; int row = 0;
    Rectangle bounds = SchedulerApp.getViewManager().getWorkArea();
    int width = bounds.width / cols;
    int height = bounds.height / rows;

    for (int i = 0; i < frames.length; i++)
    {
      FrameProxy frame = frames[i];
      if (!frame.isIconified())
        try
        {
          frame.setMaximized(false);
          // Here row steps along x and column steps down y, mirroring the vertical layout.
          placeWindow(frame, bounds.x + row * width, bounds.y + column * height, width, height);

          row++;
          if (row == cols) {
            row = 0;
            column++;

            if (column == rows - extra)
            {
              cols++;
              width = bounds.width / cols;
            }

          }

        }
        catch (PropertyVetoException e)
        {
          TraceLog.trace(e.getLocalizedMessage());
        }
    }
  }

  private final void placeWindow(FrameProxy window, int x, int y, int width, int height)
  {
    // The new bounds go through setBoundsIfResizable. A Refreshable window then saves its window
    // state right after the move.
    window.setBoundsIfResizable(x, y, width, height);

    if ((window instanceof Refreshable)) {
      Refreshable refresher = (Refreshable)window;
      refresher.saveWindowState();
    }
  }

  private final void cycleWindows()
  {
    // Most recently activated first, where the desktop keeps that order; stepping back to the
    // least recently activated window visits every window in turn.
    AppDesktop desktop = SchedulerApp.getViewManager();
    FrameProxy[] frames = desktop instanceof MdiDesktop
        ? (FrameProxy[])MdiDesktop.getFrameOrder((MdiDesktop)desktop).toArray(new FrameProxy[0])
        : SchedulerApp.getAllWindows();

    for (int i = 0; i < frames.length; i++) {
      if (frames[i].isSelectedFrame()) {
        try
        {
          // Steps back one place with wrap-around and skips iconified frames. With 4 frames and
          // the selected one at index 0, next starts at 3. If every other frame is iconified, next
          // comes back to i and nothing changes.
          int next = (i + frames.length - 1) % frames.length;
          while ((next != i) && (frames[next].isIconified())) {
            next = (next + frames.length - 1) % frames.length;
          }
          if (next == i) return;

          frames[next].setSelected(true);
          frames[next].bringForward();

          return;
        }
        catch (PropertyVetoException e) {
          // A veto is logged and the scan continues through later frames. When no frame is
          // selected, nothing happens.
          TraceLog.trace(e.getLocalizedMessage());
        }
      }
    }
  }

  private final void switchToNextWindow()
  {
    TraceLog.trace("WINDOW_SWITCH_1");

    cycleWindows();
  }

  private final void showHelpContents()
  {
    HelpManager.getInstance().displayHelp(SchedulerApp.getInstance());
  }

  public void openIntroWindow()
  {
    AboutDialog dialog = AboutDialog.createInstance();
    dialog.initialize();
    dialog.setVisible(true);
  }

  private final void openFilterWindow()
  {
    FilterWindow filter = (FilterWindow)getWindow(113);
    if (filter == null) {
      filter = new FilterWindow();
      showWindow(filter, 113, false);
    }
  }

  private final void openSupportBrowser()
  {
    // The support address comes from the message resources. A failed browser launch is logged
    // under the app name and not rethrown.
    String supportUri = MessageResources.translate("EPS_CUSTOMER_SUPPORT_URI");
    try {
      BrowserLauncher.openUrl(supportUri);
    }
    catch (IOException e) {
      LogHelper.error("Unable to open the Internet Browser", SchedulerApp.getAppName());
    }
  }

  /**
   * Public entry for an id. A registered window is brought forward and possibly refreshed by
   * findWindow; otherwise the id's command runs.
   */
  public void ensureWindowOpen(int windowId)
  {
    FrameProxy window = findWindow(windowId);
    if (null == window)
      openWindowById(windowId);
  }

  private final FrameProxy getOrOpenWindow(int windowId)
  {
    // The second lookup returns whatever openWindowById registered. It stays null for ids whose
    // command registers no window under that id.
    FrameProxy window = findWindow(windowId);
    if (null == window) {
      openWindowById(windowId);
      window = findWindow(windowId);
    }
    return window;
  }

  private final FrameProxy findWindow(int windowId)
  {
    WindowManager windows = SchedulerApp.getWindowManager();

    // ids 56 and 57 are views of the red flag editor window (55)
    int lookupId = windowId;
    boolean lookupStripDetail = false;
    boolean lookupStripSelection = false;
    if (lookupId == 56) {
      lookupId = 55;
      lookupStripDetail = true;
    } else if (lookupId == 57) {
      lookupId = 55;
      lookupStripSelection = true;
    }

    if (windows.containsFrame(lookupId)) {
      FrameProxy frame = getWindow(lookupId);
      if (frame != null) {
        windows.moveFrameToFront(frame);

        // The 56 and 57 flags are tested before lookupId 55 because both also map to 55;
        // reordering would send them to the report refresh. Ids with no refresh case are only
        // brought to the front.
        if ((lookupId == 25) || (lookupId == 52))
        {
          refreshScheduleView();
        } else if (lookupId == 54) {
          refreshDetailPanel();
        } else if (lookupStripDetail) {
          refreshSelectedStrip();
        } else if (lookupStripSelection) {
          refreshSelectionPanel();
        } else if (lookupId == 55) {
          refreshReportPanel();
        }
        return frame;
      }
    }
    return null;
  }

  private final void openWindowById(int windowId)
  {
    ScheduleFileHelper scheduleFile = SchedulerApp.getDocumentManager();

    // ids from 200 up open the recent files list entries
    if (windowId >= 200) {
      // The recent-list index is the id minus 200, so id 203 opens entry 3. No switch case matches
      // these ids, so nothing else runs.
      scheduleFile.openRecent(windowId - 200);
      scheduleFile.registerListeners();
    }

    switch (windowId) {
    case 31:
      editUndo();
      break;
    case 32:
      editCut();
      break;
    case 34:
      editPaste();
      break;
    case 35:
      editDelete();
      break;
    case 36:
      editSelectAll();
      break;
    case 37:
      openFindWindow();
      break;
    case 38:
      findNext();
      break;
    case 39:
      findPrevious();
      break;
    case 40:
      findAllMatches();
      break;
    case 41:
      selectNextMatch();
      break;
    case 42:
      selectPreviousMatch();
      break;
    case 44:
      replaceNext();
      break;
    case 45:
      replaceAll();
      break;
    case 43:
      openPreferences();
      break;
    case 11:
      scheduleFile.saveScheduleAsNew(true);
      break;
    case 12:
      scheduleFile.saveScheduleAsNew(false);
      break;
    case 13:
      // A close result of 2 skips re-registering listeners. Case 23, by contrast, registers them
      // whatever the close returns.
      int canceled = scheduleFile.closeScheduleOptions(false, true, true, true);
      if (canceled != 2) {
        scheduleFile.registerListeners();
      }
      break;
    case 14:
      // Autosave is paused for the checks and the save, and the finally block resumes it even if
      // the save throws.
      SchedulerApp.pauseAutoSave();
      try {
        ScheduleFileHelper.runStartupChecks();
        scheduleFile.saveSchedule();
        scheduleFile.registerListeners();
      }
      finally {
        SchedulerApp.resumeAutoSave();
      }
      break;
    case 15:
      SchedulerApp.pauseAutoSave();
      ScheduleFileHelper.runStartupChecks();
      // answer starts as a single space so the loop runs at least once. It repeats saveScheduleAs
      // and re-registers listeners after each attempt, until the result is null or the cancel
      // text.
      String answer = " ";
      try {
        while ((answer != null) && (!"_CANCEL_".equals(answer))) {
          answer = scheduleFile.saveScheduleAs(false, true);
          scheduleFile.registerListeners();
        }
      }
      finally {
        SchedulerApp.resumeAutoSave();
      }

      break;
    case 22:
      SchedulerApp.pauseAutoSave();
      // The same loop with true as the first argument, but without startup checks or listener
      // registration.
      answer = " ";
      try {
        while ((answer != null) && (!"_CANCEL_".equals(answer)))
          answer = scheduleFile.saveScheduleAs(true, true);
      }
      finally {
        SchedulerApp.resumeAutoSave();
      }

      break;
    case 23:
      scheduleFile.closeSchedule();
      scheduleFile.registerListeners();
      break;
    case 24:
      maximizeActiveWindow();
      break;
    case 25:
      refreshSchedule();
      break;
    case 17:
      shutdownApp();
      break;
    case 20:
      closeCurrentWindow();
      break;

    case 19:
      runDesignerAction();
      break;
    case 21:
      openRecentFile();
      break;
    case 18:
      openPrintWindow();
      break;
    case 16:
      openPrintSetup();
      break;
    case 51:
      openScheduleEditor();
      break;
    case 52:
      refreshScheduleView();
      break;
    case 54:
      refreshDetailPanel();
      break;
    case 56:
      refreshSelectedStrip();
      break;
    case 53:
      openElementManager();
      break;
    case 57:
      refreshSelectionPanel();
      break;
    case 55:
      refreshReportPanel();
      break;
    case 71:
      openReportLayoutManager();
      break;
    case 72:
      openStripLayoutManager();
      break;
    case 73:
      openCategoryManager();
      break;
    case 74:
      openColorSettingsDialog();
      break;
    case 75:
      openDoodWindow();
      break;
    case 76:
      openOptionsWindow();
      break;
    case 81:
      tileWindowsHorizontally();
      break;
    case 82:
      tileWindowsVertically();
      break;
    case 84:
      switchToNextWindow();
      break;
    case 98:
      clearDesktop();
      break;
    case 83:
      cascadeWindows();
      break;
    case 96:
      showHelpContents();
      break;
    case 112:
      openSupportBrowser();
      break;
    case 97:
      openIntroWindow();
      break;
    case 93:
      openStripboardManager();
      break;
    case 92:
      openCalendarManager();
      break;
    case 94:
      openRedFlagManager();
      break;
    case 95:
      openImageManager();
      break;
    case 113:
      openFilterWindow();
      break;
    case 115:
      openBoneyardWindow();
      break;
    case 116:
      openCalendarWindow();
      break;
    case 117:
      openConflictInspector();
      break;
    case 91:
      openStripboardWindow();
      break;
    case 118:
      openCalendarFormatsWindow();
      break;
    case 119:
      openRedFlagEntryPanel();
    }
  }

  private static class WindowList
  {
    /**
     * A snapshot taken at construction of the visible, non-iconified windows in getAllWindows
     * order; later window changes are not reflected.
     */
    private ArrayList windows = new ArrayList();
    private int minimizedOffset;

    private WindowList()
    {
      // room kept free for iconified windows, not needed on the Mac
      int plusOffset = PlatformUtils.isMac() ? 0 : 32;
      this.minimizedOffset = 0;

      FrameProxy[] frames = SchedulerApp.getAllWindows();
      for (int i = 0; i < frames.length; i++) {
        FrameProxy current = frames[i];
        if (current.isFrameVisible())
        {
          if (!current.isIconified()) {
            this.windows.add(current);
          }
          else
          {
            // One visible iconified window is enough to set the offset. Iconified windows that are
            // not visible do not count.
            this.minimizedOffset = plusOffset;
          }
        }
      }
    }

    private final int getCount() {
      return this.windows.size();
    }

    private final FrameProxy getAt(int index) {
      return (FrameProxy)this.windows.get(index);
    }

    private final int getOffset() {
      return this.minimizedOffset;
    }

    /**
     * Static wrappers that cascadeWindows uses to reach the private accessors.
     */
    public static int getCount(WindowList list) {
      return list.getCount();
    }

    public static int getOffset(WindowList list) {
      return list.getOffset();
    }

    public static FrameProxy getAt(WindowList list, int index) {
      return list.getAt(index);
    }
  }
}
