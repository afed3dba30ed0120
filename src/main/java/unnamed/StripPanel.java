package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JViewport;

/**
 * Shows the selected strip in a viewport: one pen table per column of the
 * strip next to a content panel that paints the strip. Registered model
 * bindings are bound to the current view's strip list, or cleared, as board
 * and activation events arrive.
 */
public abstract class StripPanel extends StripPanel2 {

    // ---- Constants --------------------------------------------------------

    /** Vertical offset of the strip content inside the viewport. */
    public static final int RULER_HEIGHT = 15;

    // ---- Fields -----------------------------------------------------------

    /** One pen table per column of the strip. */
    private PenTable[] rows;

    /** Hosts the pen tables and the content panel. */
    private JViewport viewport = new JViewport();

    /** Paints the selected strip. */
    private JPanel contentPanel = new JPanel(null) {

        @Override
        public void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D)g;
            g2.setPaint(Color.white);
            g2.fill(getBounds());
            g2.setPaint(Color.black);
            paintStrip(g2, getSelectedStrip());
        }

    };

    /** Registered model bindings. */
    private ArrayList<ModelBinding> items = new ArrayList<ModelBinding>();

    /** Rebinds the model bindings on board events. */
    private BoardListener scheduleListener;

    /** Follows inserts and updates of the selected strip. */
    private EditListener stripListener;

    // ---- Constructor ------------------------------------------------------

    public StripPanel(String cmdId, boolean canUndo, boolean stub, boolean cancel, boolean addDismiss) {
        super(cmdId, canUndo, stub, cancel, addDismiss);
        this.getStatusBar().add(new StretchStatusPanel());

        scheduleListener = new BoardListenerAdapter(){

            @Override
            public void refresh(BoardEvent event) {
                // Any board refresh rebinds every model binding to the current view's strip list.
                setModelFlag(StripPanel.this, true);
            }

        };
        SchedulerApp.getChangeNotifier().addListener(BoardListener.class, scheduleListener);

        stripListener = new EventSubscriber() {

            @Override
            public void onInsert(RowOperation data) {
                ViewSettings inView = data.getTarget();
                // Inserts replace the shown strip without checking which strip was inserted; the
                // cast fails if the target is not a StripDesign2.
                setStrip((StripDesign2)inView);
            }

            @Override
            public void onUpdate(RowOperation data) {
                ViewSettings inView = data.getTarget();
                if (inView instanceof StripDesign2) {
                    String key = ((StripDesign2)inView).getIdentifier();
                    // Updates to other strips are ignored; the shown strip is reloaded by name
                    // from the document.
                    if (key.equals(getSelectedStrip().getIdentifier())) {
                        StripDesign2 existing = SchedulerApp.getDocument().getStripDesigns().findByName(key);
                        setStrip(existing);
                    }
                }
            }

        };
        SchedulerApp.getChangeNotifier().addListener(EditListener.class, stripListener);

        this.attachListener(new SessionAdapter(){

            @Override
            public void frameOpened(SessionEvent event) {
                // Opening binds the models; closing clears them to null so the bindings stop
                // following a strip list.
                setModelFlag(StripPanel.this, true);
            }

            @Override
            public void frameClosed(SessionEvent event) {
                setModelFlag(StripPanel.this, false);
            }
            
        });
    }

    // ---- Abstract contract ------------------------------------------------

    public abstract void refreshStrips();
    public abstract StripboardPanel getSchedule();
    /** The strip painted by the content panel. */
    public abstract StripDesign2 getSelectedStrip();

    /** Sets the strip to show. */
    public abstract void setStrip(StripDesign2 newStrip);

    // ---- Selection --------------------------------------------------------

    @Override
    public SelectableResolver getCurrentDay() {
        return new SelectableResolver(getSchedule().getSelectedStrips());
    }

    @Override
    public void setCurrentDay(SelectableResolver selectableResolver) {
        StripboardPanel board = getSchedule();
        if (selectableResolver != null)
            board.selectStrips(selectableResolver.resolve(board.getStrips()), true);
        else
            board.clearSelection();
    }

    public JViewport getViewport() {
        return viewport;
    }

    @Override
    public void applySelection(StripView2 w) {
        StripboardPanel board = getSchedule();
        board.scrollToStrip(w);
        board.updateStripView();
    }

    @Override
    public StripList getStrips() {
        return getSchedule().getSheetModel();
    }

    public List<StripView2> getJobs() {
        return getSchedule().getSelectedStrips();
    }
    
    @Override
    public void setSelectedStrips(List<StripView2> jobs) {
        StripboardPanel panel = getSchedule();
        // Identity check: only the shared EMPTY_STRIPS list means "refresh all", not any empty
        // list.
        if ((Object) jobs == StripPanel2.EMPTY_STRIPS) panel.refreshStrips();
        else for(StripView2 job : jobs)
            panel.addSelectedStrip(job);
    }

    @Override
    public void removeSelectedStrips(List<StripView2> jobs) {
        StripboardPanel panel = getSchedule();
        // Only the shared EMPTY_STRIPS list clears the whole selection.
        if ((Object) jobs == StripPanel2.EMPTY_STRIPS) panel.clearSelection();
        else for(StripView2 job : jobs)
            panel.removeSelectedStrip(job);
    }

    @Override
    public FindListener getStripModel() {
        StripboardPanel sb = getSchedule();
        sb.updateStripView();
        return sb;
    }

    @Override
    public boolean hasSelection() {
        return getJobs().size() != 0;
    }

    @Override
    public boolean canSelect(StripView2 strip) {
        List<StripView2> jobs = getJobs();
        return jobs.contains(strip);
    }
    
    @Override
    public StripView2 getFocusedStrip() {
        // The focused strip is the first selected one, or null when nothing is selected.
        StripView2 zero = null;
        List<StripView2> ww = getJobs();
        if (ww.size() > 0) zero = ww.get(0);
        return zero;
    }

    // ---- Layout ------------------------------------------------------------

    /** Rebuilds the pen tables for the strip's columns. */
    public void updateStrip(StripDesign2 strip) {
        rebuildRows(strip.getBarcodes());
    }

    private final void rebuildRows(ColumnView[] bounds) {
        JPanel host = new JPanel(null);
        host.setBackground(Color.white);
        // A null column array yields no pen tables, but the content panel is still added.
        if (bounds == null) rows = new PenTable[0];
        else {
            rows = new PenTable[bounds.length];
            for(int i = 0, len = bounds.length; i < len; i++)
                rows[i] = bounds[i].getPen();
            for(PenTable pen : rows)
                host.add(pen);
        }
        // The content panel is added last, after the pen tables.
        host.add(contentPanel);
        viewport.setView(host);
    }

    /** Lays out the pen tables and the content panel for the strip. */
    public void layoutStrip(StripDesign2 strip) {

        // Pen tables are rebuilt and placed only for orientation 0; other orientations keep the
        // previous tables and only move the content panel.
        if (strip.orientation == 0) {

            ColumnView[] bounds = strip.getBarcodes();

            rebuildRows(bounds);

            for(int i = 0, count = bounds == null ? 0 : bounds.length; i < count; i++) {
                Rectangle b = bounds[i].getBounds();

                // Each pen table is shifted down by RULER_HEIGHT; a column at y 40 is placed at
                // 55, with width scrollOffset.
                rows[i].setBounds(
                    0,
                    (int)b.getY() + RULER_HEIGHT,
                    strip.scrollOffset,
                    (int)b.getHeight());
                rows[i].applyStyle(bounds[i]);
            }

            // Room is left for a ruler above and below: paperHeight 600 gives a preferred height
            // of 630.
            Dimension dimension = new Dimension(
                strip.scrollOffset,
                strip.paperHeight + RULER_HEIGHT * 2);

            JPanel g = (JPanel)viewport.getView();
            g.setPreferredSize(dimension);

        }

        contentPanel.setBounds(0, RULER_HEIGHT, strip.scrollOffset, strip.paperHeight);
    }

    // ---- Strip → schedule binding ------------------------------------------

    /**
     * Register a model binding and add it to the peer handle before its
     * last component.
     */
    public void addItem(ModelBinding item) {
        ((ArrayList) items).add(item);
        BasePanel peer = getStatusBar();
        // Inserted before the last component, so the panel added last in the constructor stays at
        // the end.
        peer.add(item, peer.getComponentCount() - 1);
    }

    /** Push the 'current' model (or null) into every registered binding. */
    private final void applyModel(boolean visible) {
        StripList model = null;
        if (visible) {
            // With visible false every binding gets null and unbinds from its strip list.
            model = getSchedule().findSheetForStrip(SchedulerApp.getDocument().getStripBoards().getSelected());
        }
        for(ModelBinding item : (ArrayList<ModelBinding>) (ArrayList) items)
            item.setModel(model);
    }

    
    static public void paintStrip(Graphics2D gc, StripDesign2 strip) {
        StripListPanel.paintStrip(gc, strip);
    }

    static public void setModelFlag(StripPanel me, boolean flag) {
        me.applyModel(flag);
    }

}
