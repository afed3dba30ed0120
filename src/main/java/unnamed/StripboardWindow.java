/*
 * Frame that shows the active strip design's strips through a StripsPanel held in a viewport with
 * its own scroll bars, plus a toolbar and status items. refresh builds it in a fixed order: the
 * controller first, since the viewport and toolbar take it, then the scroll bars, which
 * computeStripCount reads, before the strip size is applied. Scrolling along the strip axis moves
 * the controller's first visible strip, while scrolling across it pans the viewport; both
 * adjustment listeners and the wheel handler choose by orientation. updateLayoutSize recomputes
 * panel size, strip count and scroll ranges when the frame is entered.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class StripboardWindow extends StripPanel implements SessionListener, Refreshable, ItemSource2, TransitionListener {

    private static final String WINDOW_NAME = "StripboardWindow";
    private static final int MARGIN_X = 10;
    private static final int MARGIN_Y = 10;
    private static final int DEFAULT_WIDTH = 700;
    private static final int DEFAULT_HEIGHT = 500;

    /**
     * Last size passed to applyStripSize; being static, it is shared by every window.
     */
    public static int width = DEFAULT_WIDTH;
    public static int height = DEFAULT_HEIGHT;
    public static final int SCROLLBAR_SIZE = 16;
    public static final int BORDER_SIZE = 3;
    public static final int PANEL_GAP = 2;
    /**
     * 16 - 9 = 7 pixels.
     */
    public static final int SCROLL_MARGIN = SCROLLBAR_SIZE - 9;
    public static final int TOOLBAR_HEIGHT = 57;

    /**
     * True while setStrip hands the design to the controller and lays it out; volatile so other
     * threads see the change.
     */
    public volatile boolean updating = false;

    private StripsPanel controller;
    private StripToolBar toolbar;
    private StripDesign2 design;
    private JPanel centerPanel;
    private JScrollBar verticalScrollBar;
    private JScrollBar horizontalScrollBar;
    private JViewport stripsViewport;
    private MouseWheelHandler wheelHandler = null;

    public StripboardWindow() {
        // The two labels go in through addItem, the edit tools into the status bar.
        super(MessageResources.translate("MENU_BREAKDOWN_SHEET"), true, true, true, true);
        addItem(new TotalPagesLabel());
        getStatusBar().add(new StripboardEditTools());
        addItem(new LastShootingDateLabel());
    }

    /**
     * Returns false and closes the frame when there is no active design or the move cursor cannot
     * be made; true once the size is applied and the panel has focus. selectPendingStrip runs
     * whenever applyStripSize was reached.
     */
    public boolean refresh(int windowWidth, int windowHeight) {
        boolean result = false;
        design = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
        if (design == null) {
            LogHelper.warn("There is no active strip design.", "Stripboard - Error");
            closeFrame();
            return false;
        }
        registerListeners();
        // Order matters: the viewport, toolbar and scroll listeners all use controller, and
        // applyStripSize reads verticalScrollBar through computeStripCount.
        createController();
        createScrollBars();
        addWheelHandler();
        createViewport();
        createToolbar();
        createPanel();
        layoutComponents();
        if (applyStripSize(windowWidth, windowHeight)) {
            controller.requestFocusOnPanel();
            result = true;
        }
        controller.selectPendingStrip();
        return result;
    }

    private final boolean applyStripSize(int newWidth, int newHeight) {
        // A failed cursor closes the frame before any size or design is stored.
        if (!controller.createMoveCursor()) {
            closeFrame();
            return false;
        }
        width = newWidth;
        height = newHeight;
        int count = computeStripCount(width, height, design);
        controller.setVisibleCount(count);
        // setStrip replaces design with a clone, so the style map is copied from that clone.
        setStrip(design);
        controller.setStyleMap(design.copyValues());
        return true;
    }

    public void saveWindowState() {
        WindowPropertyHelper.saveWindow(this, WINDOW_NAME);
    }

    public void restoreWindowState() {
        // 10, 10, 700 and 500 are handed over as the defaults for this window name.
        WindowProperties defaults = new WindowProperties(MARGIN_X, MARGIN_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        WindowPropertyHelper.restoreWindow(this, WINDOW_NAME, defaults);
    }

    private final void addHorizontalListener() {
        // Orientation 0 turns horizontal scrolling into a new first visible strip; orientation 1
        // pans the strips viewport to the bar's value on x. Other values do nothing.
        horizontalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent event) {
                if (getController(StripboardWindow.this).orientation == 0) {
                    getController(StripboardWindow.this).updateFirstVisibleIndex();
                    StripboardWindow.this.repaintFrame();
                } else if (getController(StripboardWindow.this).orientation == 1) {
                    getViewportOf(StripboardWindow.this).setViewPosition(new Point(getHorizontalBar(StripboardWindow.this).getValue(), 0));
                    StripboardWindow.this.repaintFrame();
                }
            }
        });
    }

    private final void addWheelHandler() {
        wheelHandler = new MouseWheelHandler();
        getContentPane().addMouseWheelListener(wheelHandler);
    }

    private final void addVerticalListener() {
        // Mirror of the horizontal listener: orientation 1 changes the first visible strip,
        // orientation 0 pans on y.
        verticalScrollBar.addAdjustmentListener(new AdjustmentListener() {
            public void adjustmentValueChanged(AdjustmentEvent event) {
                if (getController(StripboardWindow.this).orientation == 1) {
                    getController(StripboardWindow.this).updateFirstVisibleIndex();
                    StripboardWindow.this.repaintFrame();
                } else if (getController(StripboardWindow.this).orientation == 0) {
                    getViewportOf(StripboardWindow.this).setViewPosition(new Point(0, getVerticalBar(StripboardWindow.this).getValue()));
                    StripboardWindow.this.getViewport().setViewPosition(new Point(0, getVerticalBar(StripboardWindow.this).getValue()));
                    StripboardWindow.this.repaintFrame();
                }
            }
        });
    }

    private final void createToolbar() {
        toolbar = new StripToolBar();
        // The controller listens for property changes on the toolbar.
        toolbar.addPropertyChangeListener(controller);
    }

    private final void createScrollBars() {
        // Neither bar can take keyboard focus.
        horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL);
        horizontalScrollBar.setFocusable(false);
        addHorizontalListener();
        verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL);
        verticalScrollBar.setFocusable(false);
        addVerticalListener();
    }

    private final void registerListeners() {
        attachListener(this);
        addBoundsListener(this);
    }

    private final void createViewport() {
        stripsViewport = new JViewport();
        stripsViewport.setView(controller);
        updateStrip(design);
    }

    private final void createPanel() {
        centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(stripsViewport, BorderLayout.CENTER);
        centerPanel.add(horizontalScrollBar, BorderLayout.SOUTH);
        centerPanel.add(verticalScrollBar, BorderLayout.EAST);
    }

    private final void layoutComponents() {
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(toolbar, BorderLayout.NORTH);
        // The frame's viewport sits in WEST beside the center panel. The vertical scroll handlers
        // move it together with stripsViewport.
        getContentPane().add(getViewport(), BorderLayout.WEST);
        getContentPane().add(centerPanel, BorderLayout.CENTER);
    }

    private final void createController() {
        controller = new StripsPanel(this);
    }

    public PenTable getSelectedItem() {
        // Always null here.
        return null;
    }

    public JViewport getStripsViewport() {
        return stripsViewport;
    }

    @Override
    public StripboardPanel getSchedule() {
        return controller;
    }

    public StripToolBar getToolbar() {
        return toolbar;
    }

    @Override
    public StripDesign2 getSelectedStrip() {
        return design;
    }

    @Override
    public void setStrip(StripDesign2 newDesign) {
        try {
            // A null design closes the frame.
            if (newDesign == null) {
                setClosed(true);
                return;
            }
            // The window works on a clone with its offset reset, so changes here do not reach the
            // stored design.
            design = (StripDesign2) newDesign.clone();
            design.resetOffset();
            updating = true;
            controller.setStripboardSettings(design);
            layoutStrip(design);
            updating = false;
            // The header board toggle is enabled only for orientation 0.
            toolbar.setHeaderBoardEnabled(design.orientation == 0);
        } catch (Exception e) {
            // Any exception is caught and only traced.
            TraceLog.trace("Error in setting Strip Design!");
        }
    }

    /**
     * Counts how many whole strips fit, by integer division. Orientation 0 divides the width left
     * after border, scroll margin, header and, when the vertical bar shows, the bar: 700 wide with
     * header 27 and paper width 27 gives (700-3-7-27-16)/27 = 23, or 24 with no bar. Orientation 1
     * divides the height left after gap, toolbar and any shown horizontal bar: 500 high with paper
     * height 27 gives 441/27 = 16, or 15 with the bar. A null design or other orientation gives 0.
     */
    public int computeStripCount(int availableWidth, int availableHeight, StripDesign2 design) {
        int count = 0;
        if (design == null) {
            return 0;
        }
        if (design.orientation == 0) {
            boolean hasHidden = false;
            if (controller != null && controller.getCurrentStrip() != null) {
                hasHidden = controller.getCurrentStrip().isHidden();
            }
            if (verticalScrollBar.isVisible()) {
                // A hidden current strip forces headerHeight to 27 before the division; otherwise
                // the controller's current value is used.
                if (hasHidden) {
                    controller.headerHeight = 27;
                    count = (availableWidth - BORDER_SIZE - SCROLL_MARGIN - controller.headerHeight - SCROLLBAR_SIZE) / design.paperWidth;
                } else {
                    count = (availableWidth - BORDER_SIZE - SCROLL_MARGIN - controller.headerHeight - SCROLLBAR_SIZE) / design.paperWidth;
                }
            } else if (hasHidden) {
                controller.headerHeight = 27;
                count = (availableWidth - BORDER_SIZE - SCROLL_MARGIN - controller.headerHeight) / design.paperWidth;
            } else {
                count = (availableWidth - BORDER_SIZE - SCROLL_MARGIN - controller.headerHeight) / design.paperWidth;
            }
        } else if (design.orientation == 1) {
            count = (availableHeight - PANEL_GAP - TOOLBAR_HEIGHT) / design.paperHeight;
            if (horizontalScrollBar.isVisible()) {
                count = (availableHeight - PANEL_GAP - TOOLBAR_HEIGHT - SCROLLBAR_SIZE) / design.paperHeight;
            }
        }
        return count;
    }

    /**
     * Lays out the header column again for the current design.
     */
    public void refreshHeader() {
        updateStrip(design);
        getViewport().repaint();
    }

    /**
     * Lays out the strips area again after the scroll bars were shown, hidden or resized.
     */
    public void updateScrollPanes() {
        centerPanel.revalidate();
        centerPanel.repaint();
    }

    /**
     * The visible size of the strips area, or null before the window is built.
     */
    public Dimension getViewportSize() {
        return (stripsViewport == null) ? null : stripsViewport.getExtentSize();
    }

    /**
     * Draws the outline of each strip of the design in light gray dashes, as cutting guides.
     */
    public static void drawGuides(Graphics2D g2, StripDesign2 design) {
        // Draws on a copy of the graphics, disposed at the end, so the caller's paint and stroke
        // stay as they were.
        Graphics2D g = (Graphics2D) g2.create();
        g.setPaint(Color.lightGray);
        g.setStroke(StrokeStyle.Dash.createStroke(0.5));
        Rectangle clip = g.getClipBounds();
        int width = design.paperWidth;
        int height = design.paperHeight;
        // Skipped when either size is not positive or there is no clip. Rectangles tile from 0 up
        // to the clip's far edge: width 27 and a clip from x 0 to 100 draw at 0, 27, 54 and 81.
        if (width > 0 && height > 0 && clip != null) {
            if (design.orientation == 0) {
                for (int x = 0; x < clip.x + clip.width; x += width) {
                    g.drawRect(x, 0, width, height);
                }
            } else {
                for (int y = 0; y < clip.y + clip.height; y += height) {
                    g.drawRect(0, y, width, height);
                }
            }
        }
        g.dispose();
    }

    public JScrollBar getVerticalScrollBar() {
        return verticalScrollBar;
    }

    public JScrollBar getHorizontalScrollBar() {
        return horizontalScrollBar;
    }

    /**
     * Used for orientation 0. setValues takes value, visible amount, minimum and maximum, so total
     * is the visible width of visibleCount strips and extent the width of all strips. With paper
     * width 27, 10 visible of 30 strips and first index 5, the bar gets value 135, visible 270 and
     * maximum 810; when all strips fit the value is 0.
     */
    private final void updateHorizontalScrollBar() {
        int visibleCount = controller.getVisibleCount();
        int total = design.paperWidth * visibleCount;
        int extent = design.paperWidth * controller.getStripCount();
        horizontalScrollBar.setUnitIncrement(controller.unitWidth);
        horizontalScrollBar.setBlockIncrement(controller.unitWidth * (visibleCount - 1));
        int firstIndex = controller.getFirstVisibleIndex();
        int scrollValue = (extent <= total) ? 0 : (firstIndex * design.paperWidth);
        horizontalScrollBar.setVisible(true);
        horizontalScrollBar.setValues(scrollValue, total, 0, extent);
        // A visible cross bar gets a range of paper height plus 30 with unitHeight visible, and
        // its value is clamped into 0..range-unitHeight: paper height 576, unitHeight 400 and
        // value 300 give 206.
        if (verticalScrollBar.isVisible()) {
            int unitHeight = controller.unitHeight;
            int maxRange = design.paperHeight + 30;
            int max = Math.max(0, Math.min(verticalScrollBar.getValue(), maxRange - unitHeight));
            verticalScrollBar.setValues(max, unitHeight, 0, maxRange);
            verticalScrollBar.setUnitIncrement(controller.unitHeight);
            verticalScrollBar.setBlockIncrement(controller.unitHeight * (visibleCount - 1));
        }
    }

    /**
     * The same for orientation 1, with the roles of the two bars swapped.
     */
    private final void updateVerticalScrollBar() {
        int visibleCount = controller.getVisibleCount();
        int total = design.paperHeight * visibleCount;
        int extent = design.paperHeight * controller.getStripCount();
        verticalScrollBar.setUnitIncrement(controller.unitHeight);
        verticalScrollBar.setBlockIncrement(controller.unitHeight * (visibleCount - 1));
        int firstIndex = controller.getFirstVisibleIndex();
        int scrollValue = (extent <= total) ? 0 : (firstIndex * design.paperHeight);
        verticalScrollBar.setVisible(true);
        verticalScrollBar.setValues(scrollValue, total, 0, extent);
        if (horizontalScrollBar.isVisible()) {
            int unitWidth = controller.unitWidth;
            int maxRange = design.paperWidth + 30;
            int max = Math.max(0, Math.min(horizontalScrollBar.getValue(), maxRange - unitWidth));
            horizontalScrollBar.setValues(max, unitWidth, 0, maxRange);
            horizontalScrollBar.setUnitIncrement(controller.unitWidth);
            horizontalScrollBar.setBlockIncrement(controller.unitWidth * (visibleCount - 1));
        }
    }

    @Override
    public void refreshStrips() {
        // Does nothing before a design is set or for other orientations.
        if (design != null) {
            if (controller.orientation == 0) {
                updateHorizontalScrollBar();
            } else if (controller.orientation == 1) {
                updateVerticalScrollBar();
            }
        }
    }

    /**
     * Orientation 0 fixes the panel height from the frame height: 500 high gives 493 inner, minus
     * gap, toolbar and scroll bar, so unitHeight 418. Orientation 1 fixes unitWidth, which takes
     * off SCROLL_MARGIN a second time. The count and both scroll bars are then recomputed.
     */
    private final void updateLayoutSize() {
        int innerWidth = getWidth() - SCROLL_MARGIN;
        int innerHeight = getHeight() - SCROLL_MARGIN;
        if (controller.orientation == 0) {
            controller.unitHeight = innerHeight - PANEL_GAP - TOOLBAR_HEIGHT - SCROLLBAR_SIZE;
        } else if (controller.orientation == 1) {
            controller.unitWidth = (innerWidth - BORDER_SIZE - SCROLL_MARGIN) - SCROLLBAR_SIZE;
        }
        int count = computeStripCount(innerWidth, innerHeight, design);
        controller.setVisibleCount(count);
        controller.updateScrollBars();
        refreshStrips();
    }

    public void onEnter(FrameProxy frame) {
        updateLayoutSize();
    }

    @Override
    public void onExit(FrameProxy frame) {
    }

    @Override
    public void refresh() {
        controller.updateStripView();
    }

    @Override
    public void frameClosing(SessionEvent session) {
        // Passes 2 and a BoardEvent for this window to the BoardListener subscribers.
        SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, 2, new BoardEvent(this));
    }

    @Override
    public void frameClosed(SessionEvent session) {
        // Empties the controller's four popup menus and drops it from the color settings while a
        // document is still open.
        controller.stripPopupMenu.removeAll();
        controller.dayBreakPopupMenu.removeAll();
        controller.bannerPopupMenu.removeAll();
        controller.areaPopupMenu.removeAll();
        if (SchedulerApp.hasDocument()) {
            SchedulerApp.getDocument().getColorSettings().removeListener(this.controller);
        }
        // The document manager is shut down only when SchedulerApp has no window for id 115.
        if (null == SchedulerApp.getWindow(115)) {
            SchedulerApp.getDocumentManager().shutdown();
        }
    }

    @Override
    public void frameOpened(SessionEvent session) {
    }

    @Override
    public void frameIconified(SessionEvent session) {
    }

    @Override
    public void frameDeiconified(SessionEvent session) {
    }

    @Override
    public void frameActivated(SessionEvent session) {
    }

    @Override
    public void frameDeactivated(SessionEvent session) {
    }

    public boolean isCloseable() {
        return true;
    }

    public ArrayList getItems() {
        // Needs the toolbar, which exists only after refresh.
        return toolbar.getToolbarEntries();
    }

    /**
     * Static accessors used by the anonymous scroll listeners and the wheel handler.
     */
    public static StripsPanel getController(StripboardWindow window) {
        return window.controller;
    }

    public static JScrollBar getHorizontalBar(StripboardWindow window) {
        return window.horizontalScrollBar;
    }

    public static JViewport getViewportOf(StripboardWindow window) {
        return window.stripsViewport;
    }

    public static JScrollBar getVerticalBar(StripboardWindow window) {
        return window.verticalScrollBar;
    }

    class MouseWheelHandler implements MouseWheelListener {

        public MouseWheelHandler() {
        }

        @Override
        public void mouseWheelMoved(MouseWheelEvent event) {
            // The new value is the current one plus wheel units times the bar's unit increment:
            // 100 plus 3 units of 27 is 181. setValue keeps it inside the bar's range, which is
            // why the viewports read the value back instead of using this sum.
            int value = getVerticalBar(StripboardWindow.this).getValue() + event.getUnitsToScroll() * getVerticalBar(StripboardWindow.this).getUnitIncrement();
            // Orientation 1 changes the first visible strip; orientation 0 pans both viewports on
            // y together, as the vertical listener does.
            if (getController(StripboardWindow.this).orientation == 1) {
                getVerticalBar(StripboardWindow.this).setValue(value);
                getController(StripboardWindow.this).updateFirstVisibleIndex();
                StripboardWindow.this.repaintFrame();
            } else if (getController(StripboardWindow.this).orientation == 0) {
                getVerticalBar(StripboardWindow.this).setValue(value);
                getViewportOf(StripboardWindow.this).setViewPosition(new Point(0, getVerticalBar(StripboardWindow.this).getValue()));
                StripboardWindow.this.getViewport().setViewPosition(new Point(0, getVerticalBar(StripboardWindow.this).getValue()));
                StripboardWindow.this.repaintFrame();
            }
        }
    }
}
