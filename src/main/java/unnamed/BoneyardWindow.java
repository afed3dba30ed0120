/*
 * Hosts the boneyard strip board in a frame. updateLayout builds the panel, scroll bars, wheel
 * listener, viewport, toolbar and layout in a fixed order, then sizes the board from the
 * document's active strip design. The window works on its own clone of that design in stripDesign.
 * The panel's orientation, 0 or 1, decides which scroll bar moves the panel's first visible strip
 * and which one only shifts a viewport. onEnter recomputes how many strip cells fit and rebuilds
 * the scroll bars for that orientation. Closing empties the panel's popup menus and detaches it
 * from the document's search manager.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class BoneyardWindow
    extends StripPanel
    implements SessionListener, Refreshable, ItemSource2, TransitionListener {

  private final static String WINDOW_NAME = "BoneyardWindow";
  /**
   * True only while setStrip applies the design to the editor and lays out the strip. It is
   * volatile, so reads from other threads see each change.
   */
  public volatile boolean updatingStrip = false;

  private final static int DEFAULT_X = 10;
  private final static int DEFAULT_Y = 10;
  private final static int DEFAULT_WIDTH = 700;
  private final static int DEFAULT_HEIGHT = 500;

  /**
   * These are static, so the last size given to applyWindowSize is shared by every instance.
   */
  public static int windowWidth = DEFAULT_WIDTH;
  public static int windowHeight = DEFAULT_HEIGHT;

  // Frame Panels
  private BoneyardPanel editor;
  private BoneyardToolBar toolBar;
  private StripDesign2 stripDesign;
  // Content Panel
  private JPanel contentPanel2;
  // Scrollbars
  private JScrollBar verticalScrollBar;
  private JScrollBar horizontalScrollBar;
  private JViewport stripsViewport;
  private BoneyardWheelListener wheelListener = null;

  public BoneyardWindow() {
    super(MessageResources.translate("MENU_BREAKDOWN_SHEET"), true, true, true, true);
    addItem(new TotalPagesLabel());
  }

  /**
   * Pixel insets that computeCellCount and resizeStrip subtract from the window size before
   * dividing by the paper size.
   */
  public final static int SCROLLBAR_SIZE = 16;
  public final static int BORDER_LEFT = 3;
  public final static int BORDER_TOP = 2;
  public final static int BORDER_RIGHT = 7;
  public final static int HEADER_HEIGHT = 57;

  /**
   * Returns false and closes the frame when the document has no active design. The scroll bars
   * must exist before computeCellCount reads their visibility. The toolbar must exist before
   * applyWindowSize reaches setStrip, which calls toolBar.setHeaderEnabled.
   */
  public boolean updateLayout(int width,
                              int height) {
    boolean shown = false;
    stripDesign = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
    if (stripDesign == null) {
      LogHelper.warn("There is no active strip design.", "Boneyard - Error");
      closeFrame();
      return false;
    }
    registerCallbacks();
    createEditor();
    createScrollBars();
    this.addWheelListener();
    createViewport();
    initToolBar();
    createContentPanel();
    layoutComponents();
    if (applyWindowSize(width, height)) {
      editor.focusBoard();
      shown = true;
    }
    // Runs whether or not sizing succeeded.
    editor.selectPendingStrip();
    return shown;
  }

  /**
   * The visible cell count is set before setStrip so that the layout which follows uses it.
   */
  private final boolean applyWindowSize(int width, int height) {
    if (!editor.createMoveCursor()) {
      closeFrame();
      return false;
    }
    windowWidth = width;
    windowHeight = height;
    int cellCount = computeCellCount(windowWidth, windowHeight, stripDesign);
    editor.setVisibleCount(cellCount);
    setStrip(stripDesign);
    // setStrip replaces stripDesign with a clone, so this reads the orientation from that copy.
    editor.orientation = stripDesign.orientation;
    return true;
  }

  public void saveWindowState() {
    WindowPropertyHelper.saveWindow(this, WINDOW_NAME);
  }

  public void restoreWindowState() {
    WindowPropertyHelper.
        restoreWindow(
        this, WINDOW_NAME, new WindowProperties(DEFAULT_X, DEFAULT_Y,
                                                DEFAULT_WIDTH, DEFAULT_HEIGHT));
  }

  /**
   * Pass scrolling control based on orientation
   */
  private final void addHorizontalScrollListener() {
    // In orientation 0 the panel recomputes its first visible strip from this bar. In orientation
    // 1 the bar's value becomes the x pixel position of stripsViewport.
    horizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent event) {
        if (editorOf(BoneyardWindow.this).orientation == 0) {
          editorOf(BoneyardWindow.this).updateFirstVisible();
          repaintFrame();
        }
        else if (editorOf(BoneyardWindow.this).orientation == 1) {
          viewportOf(BoneyardWindow.this).
              setViewPosition(new Point(horizontalBarOf(BoneyardWindow.this).getValue(), 0));
          repaintFrame();
        }

      }
    });
  }

  /**
   * The new value is the current value plus units times the unit increment. For example, 40 + 3 ×
   * 20 = 100. setValue also notifies the adjustment listener added in addVerticalScrollListener.
   */
  class BoneyardWheelListener
      implements MouseWheelListener {
    public BoneyardWheelListener() {

    }

    public void mouseWheelMoved(MouseWheelEvent event) {
      int value = verticalBarOf(BoneyardWindow.this).getValue() + event.getUnitsToScroll() *
          verticalBarOf(BoneyardWindow.this).getUnitIncrement();
      if (editorOf(BoneyardWindow.this).orientation == 1) {
        verticalBarOf(BoneyardWindow.this).setValue(value);
        editorOf(BoneyardWindow.this).updateFirstVisible();
        repaintFrame();
      }
      else if (editorOf(BoneyardWindow.this).orientation == 0) {
        verticalBarOf(BoneyardWindow.this).setValue(value);
        // In orientation 0, both the strips viewport and the frame viewport move to the same y,
        // which keeps them vertically aligned.
        viewportOf(BoneyardWindow.this).setViewPosition(new Point(0, verticalBarOf(BoneyardWindow.this).getValue()));
        getViewport().setViewPosition(new Point(0, verticalBarOf(BoneyardWindow.this).getValue()));
        repaintFrame();
      }
    }

  }

  /**
   * Static accessors that let the inner and anonymous listener classes reach these private fields.
   */
  public static BoneyardPanel editorOf(BoneyardWindow ph) {
    return ph.editor;
  }

  public static JScrollBar horizontalBarOf(BoneyardWindow ph) {
    return ph.horizontalScrollBar;
  }

  public static JViewport viewportOf(BoneyardWindow ph) {
    return ph.stripsViewport;
  }

  public static JScrollBar verticalBarOf(BoneyardWindow ph) {
    return ph.verticalScrollBar;
  }

  private final void addWheelListener() {
    wheelListener = new BoneyardWheelListener();
    // Registered on the frame's content pane rather than on the editor.
    getContentPane().addMouseWheelListener(wheelListener);
  }

  private final void addVerticalScrollListener() {
    verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
      public void adjustmentValueChanged(AdjustmentEvent event) {
        if (editorOf(BoneyardWindow.this).orientation == 1) {
          editorOf(BoneyardWindow.this).updateFirstVisible();
          repaintFrame();
        }
        else if (editorOf(BoneyardWindow.this).orientation == 0) {
          viewportOf(BoneyardWindow.this).
              setViewPosition(new Point(0, verticalBarOf(BoneyardWindow.this).getValue()));
          getViewport().setViewPosition(new Point(0, verticalBarOf(BoneyardWindow.this).getValue()));
          repaintFrame();
        }

      }
    });
  }

  private final void initToolBar() {
    toolBar = new BoneyardToolBar();
    // The editor receives the toolbar's property change events.
    toolBar.addPropertyChangeListener(editor);
  }

  private final void createScrollBars() {
    horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
    // Neither bar can take keyboard focus away from the board.
    horizontalScrollBar.setFocusable(false);
    addHorizontalScrollListener();
    verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
    verticalScrollBar.setFocusable(false);
    addVerticalScrollListener();
  }

  private final void registerCallbacks() {
    attachListener(this);
    addBoundsListener(this);
  }

  /**
   * The viewport's view is the editor, so both scroll listeners move the editor by moving this
   * viewport.
   */
  private final void createViewport() {
    stripsViewport = new JViewport();
    stripsViewport.setView(editor);
    updateStrip(stripDesign);
  }

  private final void createContentPanel() {
    // Create Boneyard Content pane
    contentPanel2 = new JPanel(new BorderLayout());
    // Strips go in the centre, with the horizontal bar to the south and the vertical bar to the
    // east.
    contentPanel2.add(stripsViewport, BorderLayout.CENTER);
    contentPanel2.add(horizontalScrollBar, BorderLayout.SOUTH);
    contentPanel2.add(verticalScrollBar, BorderLayout.EAST);
  }

  private final void layoutComponents() {
    // Attach Content Pane to Frame Content Pane
    getContentPane().setLayout(
        new BorderLayout());
    getContentPane().add(toolBar, BorderLayout.NORTH);
    // The frame viewport sits WEST of the content panel, and in orientation 0 vertical scrolling
    // moves it together with stripsViewport.
    getContentPane().add(getViewport(), BorderLayout.WEST);
    getContentPane().add(contentPanel2, BorderLayout.CENTER);
  }

  /**
   * Make and configure Editor
   */
  private final void createEditor() {
    editor = new BoneyardPanel(this);
  }

  /**
   * Always null.
   */
  public PenTable getOptionsPanel() {
    return null;
  }

  public JViewport getStripsViewport() {
    return stripsViewport;
  }

  /**
   * Get Schedule Editor Panel
   */
  @Override
  public StripboardPanel getSchedule() {
    return editor;
  }

  /**
   * Get Boneyard Toolbar Panel
   */
  public BoneyardToolBar getToolBar() {
    return toolBar;
  }

  @Override
  public StripDesign2 getSelectedStrip() {
    return stripDesign;
  }

  /**
   * A null design closes the frame. Any exception is logged and swallowed, and steps already done
   * stay applied. Header buttons are enabled only in orientation 0.
   */
  @Override
  public void setStrip(StripDesign2 design) {
    try {
      if (design == null) {
        closeFrame();
        return;
      }
      stripDesign = (StripDesign2) design.clone();
      stripDesign.resetOffset();
      updatingStrip = true;
      // set the strip design
      editor.applySettings(stripDesign);
      layoutStrip(stripDesign);
      updatingStrip = false;
      // control the visibility of the header buttons
      toolBar.setHeaderEnabled(stripDesign.orientation == 0);
    }
    catch (Exception ex) {
      DebugLog.debug("Error in setting Strip Design!");
    }
  }

  /**
   * Returns 0 for a null design or an orientation other than 0 or 1. Integer division floors the
   * result. For example, in orientation 0 with width 700, header size 27, no vertical bar and
   * paper width 30: (700 − 3 − 7 − 27) / 30 = 22.
   */
  public int computeCellCount(int width,
                              int height,
                              StripDesign2 design) {
    int cellCount = 0;
    if (design == null) {
      return 0;
    }
    if (design.orientation == 0) {
      // Headers count as hidden when the editor or its current strip is null.
      final boolean showHeaders =
          editor != null && editor.getCurrentStrip() != null ? editor.getCurrentStrip().hasHeaders() : false;
      // Resize the Active Strip Layout to the size of its Window
      if (verticalScrollBar.isVisible()) {
        if (showHeaders) {
          // Header size becomes 27 only when headers show; otherwise the editor's existing
          // headerSize is subtracted.
          editor.headerSize = 27;
          cellCount =
              ( (width - BORDER_LEFT - BORDER_RIGHT - editor.headerSize -
                 SCROLLBAR_SIZE) /
               design.paperWidth);
        }
        else {
          cellCount =
              ( (width - BORDER_LEFT - BORDER_RIGHT - editor.headerSize -
                 SCROLLBAR_SIZE) /
               design.paperWidth);
        }
      }
      else {
        if (showHeaders) {
          editor.headerSize = 27;
          cellCount =
              ( (width - BORDER_LEFT - BORDER_RIGHT - editor.headerSize) /
               design.paperWidth);
        }
        else {
          cellCount =
              ( (width - BORDER_LEFT - BORDER_RIGHT - editor.headerSize) /
               design.paperWidth);
        }
      }
    }
    else if (design.orientation == 1) {
      // Orientation 1 divides height instead. For example, (500 − 2 − 57) / 100 = 4, or (500 − 2 −
      // 57 − 16) / 100 = 4 when the horizontal bar is visible.
      cellCount = ( (height - BORDER_TOP - HEADER_HEIGHT) / design.paperHeight);
      if (horizontalScrollBar.isVisible()) {
        cellCount = ( (height - BORDER_TOP - HEADER_HEIGHT - SCROLLBAR_SIZE) /
                     design.paperHeight);
      }
    }
    if (cellCount > editor.strips.getStripCount()) {
    }
    return cellCount;
  }

  public JScrollBar getVerticalScrollBar() {
    return verticalScrollBar;
  }

  public JScrollBar getHorizontalScrollBar() {
    return horizontalScrollBar;
  }

  private final void updateHorizontalScrollBar() {
    int visibleCount = editor.getVisibleCount();
    // Spans are in pixels: paper width times the strip count. When every strip fits, the value
    // resets to 0; otherwise it is the strip count times the paper width.
    int viewSpan = stripDesign.paperWidth * visibleCount;
    int totalSpan = stripDesign.paperWidth * editor.strips.getStripCount();
    horizontalScrollBar.setUnitIncrement(editor.unitWidth);
    // A block step is one page less one strip. For example, unit width 30 with 22 visible strips
    // gives 630.
    horizontalScrollBar.setBlockIncrement(editor.unitWidth *
                                          (visibleCount - 1));
    int stripCount = editor.getStripCount();
    int scrollValue = totalSpan <= viewSpan ? 0 :
        (stripCount) * stripDesign.paperWidth;
    horizontalScrollBar.setVisible(true);
    horizontalScrollBar.setValues(scrollValue,
                                  viewSpan, 0, totalSpan);
    // The cross bar spans the paper height plus 30, with the unit height as its extent, and its
    // value is clamped to that range. For example, height 200 and unit 180 allow values 0 to 50.
    if (verticalScrollBar.isVisible()) {
      int verticalUnit = editor.unitHeight;
      int verticalExtent = stripDesign.paperHeight + 30;
      int max = Math.max(0,
                         Math.min(verticalScrollBar.getValue(),
                                  verticalExtent - verticalUnit));
      verticalScrollBar.setValues(max, verticalUnit, 0, verticalExtent);
      verticalScrollBar.setUnitIncrement(editor.unitHeight);
      verticalScrollBar.setBlockIncrement(editor.unitHeight *
                                          (visibleCount - 1));
    }

  }

  /**
   * The orientation 1 counterpart of updateHorizontalScrollBar, with width and height swapped.
   */
  private final void updateVerticalScrollBar() {
    int visibleCount = editor.getVisibleCount();
    int viewSpan = stripDesign.paperHeight * visibleCount;
    int totalSpan = stripDesign.paperHeight * editor.strips.getStripCount();
    verticalScrollBar.setUnitIncrement(editor.unitHeight);
    verticalScrollBar.setBlockIncrement(editor.unitHeight *
                                        (visibleCount - 1));
    int stripCount = editor.getStripCount();
    int scrollValue = totalSpan <= viewSpan ? 0 :
        (stripCount) * stripDesign.paperHeight;
    verticalScrollBar.setVisible(true);
    verticalScrollBar.setValues(scrollValue,
                                viewSpan, 0, totalSpan);
    if (horizontalScrollBar.isVisible()) {
      int horizontalUnit = editor.unitWidth;
      int horizontalExtent = stripDesign.paperWidth + 30;
      int max = Math.max(0,
                         Math.min(horizontalScrollBar.getValue(),
                                  horizontalExtent - horizontalUnit));
      horizontalScrollBar.setValues(max, horizontalUnit, 0, horizontalExtent);
      horizontalScrollBar.setUnitIncrement(editor.unitWidth);
      horizontalScrollBar.setBlockIncrement(editor.unitWidth *
                                            (visibleCount - 1));
    }

  }

  /**
   * Does nothing without a design or when the editor's orientation is neither 0 nor 1.
   */
  @Override
  public void refreshStrips() {
    if (stripDesign != null) {
      if (editor.orientation == 0) {
        updateHorizontalScrollBar();
      }
      else if (editor.orientation == 1) {
        updateVerticalScrollBar();
      }
    }
  }

  private final void resizeStrip() {
    // BORDER_RIGHT is subtracted from both width and height.
    int width = getWidth() - BORDER_RIGHT;
    int height = getHeight() - BORDER_RIGHT;
    if (editor.orientation == 0) {
      // For example, a frame height of 500 gives 493 − 2 − 57 − 16 = 418 pixels per strip.
      editor.unitHeight = height - BORDER_TOP - HEADER_HEIGHT - SCROLLBAR_SIZE;
    }
    else if (editor.orientation == 1) {
      editor.unitWidth = width - BORDER_LEFT - BORDER_RIGHT - SCROLLBAR_SIZE;
    }
    int cellCount = computeCellCount(width, height, stripDesign);
    editor.setVisibleCount(cellCount);
    // The editor's scroll bars are updated first, then refreshStrips rebuilds this window's bar
    // for the current orientation.
    editor.updateScrollBars();
    refreshStrips();
  }

  public void onEnter(FrameProxy frame) {
    resizeStrip();
  }

  public void onExit(FrameProxy frame) {
  }

  @Override
  public void refresh() {
    editor.updateStripView();
  }

  public void frameClosing(SessionEvent event) {
    // Fires a BoardEvent from this window to BoardListener subscribers through the application's
    // change notifier.
    SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class,
                                           2,
                                           new BoardEvent(this));
  }

  /**
   * Empties the editor's four popup menus. The editor is removed from the search manager only if a
   * document is still loaded.
   */
  public void frameClosed(SessionEvent event) {
    // unregister window items
    editor.mainPopupMenu.removeAll();
    editor.stripPopupMenu.removeAll();
    editor.compactPopupMenu.removeAll();
    editor.headerPopupMenu.removeAll();
    // update document
    if (SchedulerApp.hasDocument()) {
      SchedulerApp.getDocument().getSearchManager().removeView(editor);
    }
    // deactivate when window 91 is not open
    if (null == SchedulerApp.getWindow(91)) {
      // The document manager is deactivated only when getWindow(91) returns null.
      SchedulerApp.getDocumentManager().deactivate();
    }
  }

  public void frameOpened(SessionEvent event) {}

  public void frameIconified(SessionEvent event) {}

  public void frameDeiconified(SessionEvent event) {}

  public void frameActivated(SessionEvent event) {}

  public void frameDeactivated(SessionEvent event) {}

  /**
   * Always true.
   */
  public boolean canClose() {
    // no need to check anything
    return true;
  }

  public ArrayList getItems() {
    // The toolbar's actions; toolBar is null until updateLayout has run.
    return this.toolBar.getActions();
  }
}
