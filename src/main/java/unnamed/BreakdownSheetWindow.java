/*
 * Hosts the breakdown sheet, with a BreakdownSheetView in the center of the frame and a
 * SheetToolBar above it whose property changes go straight to the view. While the frame is built,
 * the view is registered with the application change notifier under three listener types, and it
 * is removed from all three when the frame closes. Keyboard shortcuts go through the inner
 * BreakdownSheetActions, which turns them into named property-change commands for the view. The
 * window also saves and restores its bounds, the view's image panel edge and the element table
 * column widths.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumnModel;

public class BreakdownSheetWindow extends FrameProxy implements Refreshable, ItemSource2, ScheduleEditable {
    public static final String WINDOW_ID = "BreakdownSheetWindow";
    /**
     * Same text as the literal key under which saveWindowState and restoreWindowState store the
     * element table column widths.
     */
    public static final String COLUMNS_KEY = "BreakdownSheetWindow_cols";
    private JPanel toolPanel = null;
    private SheetToolBar topPanel = null;
    private BreakdownSheetView sheetPanel = null;
    private static int pageIndex = 0;
    private static int defaultRowHeight = 30;
    private static int defaultColumnWidth = 30;

    public BreakdownSheetWindow() {
        super(MessageResources.translate("MENU_BREAKDOWN_SHEET"), true, true, true, true);
        // The sheet panel must exist before initToolBar runs, because that method registers it as
        // the toolbar's property-change listener; refreshSceneInfo is called only after both are
        // in place.
        initCloseOperation();
        initSheetPanel();
        initToolBar();
        initKeyBindings();
        sheetPanel.refreshSceneInfo();
        setStatusBar(new MessagePanel());
        // Opening and closing each fire a ReportEventHandler event carrying a ScheduledRequest for
        // this window, with a different code for each. Closing also detaches the view from the
        // three listener types added in initSheetPanel.
        attachListener(new SessionAdapter() {
            @Override
            public void frameOpened(SessionEvent event) {
                SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 1, new ScheduledRequest(BreakdownSheetWindow.this));
            }

            @Override
            public void frameClosed(SessionEvent event) {
                SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 2, new ScheduledRequest(BreakdownSheetWindow.this));
                SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, BreakdownSheetWindow.getSheet(BreakdownSheetWindow.this));
                SchedulerApp.getChangeNotifier().removeListener(ReportEventHandler.class, BreakdownSheetWindow.getSheet(BreakdownSheetWindow.this));
                SchedulerApp.getChangeNotifier().removeListener(EventSource.class, BreakdownSheetWindow.getSheet(BreakdownSheetWindow.this));
            }

        });
    }

    private final void initSheetPanel() {
        sheetPanel = new BreakdownSheetView(this);
        SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, sheetPanel);
        SchedulerApp.getChangeNotifier().addListener(ReportEventHandler.class, sheetPanel);
        SchedulerApp.getChangeNotifier().addListener(EventSource.class, sheetPanel);
        getContentPane().add(sheetPanel, "Center");
    }

    private final void initCloseOperation() {
        setCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    private final void initToolBar() {
        Container container = getContentPane();
        boolean hideEmpty = true;
        // With no document loaded, empty categories are hidden; otherwise the toolbar uses the
        // inverse of the schedule's show-empty-category setting.
        if (SchedulerApp.hasDocument()) {
            hideEmpty = !SchedulerApp.getDocument().getScheduleProperties().isShowEmptyCategory();
        }
        topPanel = new SheetToolBar(hideEmpty);
        container.add(topPanel, "North");
        topPanel.addPropertyChangeListener(sheetPanel);
        topPanel.updateButtonStates();
    }

    private final void initKeyBindings() {
        BreakdownSheetActions actions = new BreakdownSheetActions();
        // Each navigation command is bound to two key codes with the menu shortcut modifier, for
        // example 1 and keypad 1 for FIRST and 4 and keypad 4 for LAST.
        registerKeyAction(actions, "FIRST", KeyStroke.getKeyStroke(KeyEvent.VK_1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "FIRST", KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD1, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "PREVIOUS", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "NEXT", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "LAST", KeyStroke.getKeyStroke(KeyEvent.VK_4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "LAST", KeyStroke.getKeyStroke(KeyEvent.VK_NUMPAD4, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        registerKeyAction(actions, "INSERTPOPUP", KeyStroke.getKeyStroke(KeyEvent.VK_I, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    public BreakdownSheetView getSheetPanel() {
        return sheetPanel;
    }

    public SheetToolBar getTopPanel() {
        return topPanel;
    }

    public void refreshTop() {
        // topPanel stays null until initToolBar has run, so a call before that does nothing.
        if (topPanel == null) {
            return;
        }
        topPanel.refreshAll();
    }

    public void refreshSheet() {
        sheetPanel.refreshView();
    }

    public void resetSheetView() {
        getSheetPanel().copyToStrip();
    }

    /**
     * The sheets can be edited unless the schedule is open read-only.
     */
    public boolean isEditable() {
        return !SchedulerApp.hasNoDocument();
    }

    public boolean isSelectable(StripView2 strip) {
        return true;
    }

    public void select(StripView2 strip) {
        // A null strip is ignored; otherwise the view's current strip becomes the strip's model.
        if (strip != null) {
            getSheetPanel().setCurrentStrip(strip.getModel());
        }
    }

    public void saveWindowState() {
        WindowPropertyHelper.saveWindow(this, "BreakdownSheetWindow");
        sheetPanel.saveImagePanelEdge("BreakdownSheetWindow");
        // The ten-column JTable exists only to supply a TableColumnModel for TableUtils. Widths
        // are copied for as many columns as both sides have, so with 12 measured widths only the
        // first 10 are saved, and with 4 the other six columns keep the JTable default.
        TableColumnModel columnModel = new JTable(1, 10).getColumnModel();
        int[] widths = this.sheetPanel.getElementTable().getColumnWidths();
        for (int i = 0; i < columnModel.getColumnCount() && i < widths.length; i++) {
            columnModel.getColumn(i).setWidth(widths[i]);
        }
        TableUtils.saveColumnWidths("BreakdownSheetWindow_cols", columnModel);
    }

    public void restoreWindowState() {
        WindowPropertyHelper.restoreWindow(this, "BreakdownSheetWindow", new WindowProperties(10, 10, 590, 540));
        sheetPanel.restoreImagePanelEdge("BreakdownSheetWindow");
        TableColumnModel columnModel = new JTable(1, 10).getColumnModel();
        // Each of the ten columns starts at a preferred width of 200 before the saved widths are
        // read, and the resulting model is then applied to the element table.
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setPreferredWidth(200);
        }
        TableUtils.restoreColumnWidths("BreakdownSheetWindow_cols", columnModel);
        sheetPanel.getElementTable().readColumnWidths(columnModel);
    }

    public boolean isCloseable() {
        return true;
    }

    public ArrayList getItems() {
        // The list is built in a fixed order: toolbar action menu items, then a separator, then
        // the view's action labels.
        ArrayList list = new ArrayList<>(topPanel.getActionMenuItems());
        list.add(new JToolBar.Separator());
        list.addAll(sheetPanel.getActionLabels());
        return list;
    }

    /**
     * Used by the close listener and by BreakdownSheetActions to reach a given window's view.
     */
    public static BreakdownSheetView getSheet(BreakdownSheetWindow window) {
        return window.sheetPanel;
    }

    /**
     * Handles the shortcut actions bound in initKeyBindings. Any property change it receives saves
     * the window state.
     */
    class BreakdownSheetActions implements ActionListener, PropertyChangeListener {
        public BreakdownSheetActions() {
        }

        private final void fireEvent(Object source, String command) {
            // The command becomes the property name of an event with null old and new values,
            // which is handed directly to the view's propertyChange rather than sent through the
            // change notifier.
            PropertyChangeEvent event = new PropertyChangeEvent(source, command, null, null);
            getSheet(BreakdownSheetWindow.this).propertyChange(event);
        }

        public void actionPerformed(ActionEvent event) {
            String actionCommand = event.getActionCommand();
            Object source = event.getSource();
            // FIRST, LAST, PREVIOUS and NEXT pass through to the view under the same name.
            // INSERTPOPUP instead selects the first category in the element table, and other
            // commands are ignored.
            if (actionCommand.equals("FIRST")) {
                fireEvent(source, "FIRST");
            } else if (actionCommand.equals("LAST")) {
                fireEvent(source, "LAST");
            } else if (actionCommand.equals("PREVIOUS")) {
                fireEvent(source, "PREVIOUS");
            } else if (actionCommand.equals("NEXT")) {
                fireEvent(source, "NEXT");
            } else if (actionCommand.equals("INSERTPOPUP")) {
                getSheet(BreakdownSheetWindow.this).getElementTable().selectFirstCategory();
            }
        }

        public void propertyChange(PropertyChangeEvent event) {
            BreakdownSheetWindow.this.saveWindowState();
        }

    }
}
