/*
 * Sizes the entry panel's table columns and saves and restores them together with the panel's
 * window bounds, under fixed property keys. fitColumns gives each visible section its preset width
 * from COLUMN_WIDTHS, sets hidden sections to width zero, and stretches the last visible column to
 * fill the rest of the table. Restoring fits the columns first and then applies any saved widths
 * on top.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

public class RedFlagColumnLayout implements Refreshable {

    public static final int INITIAL_X = 100;
    public static final int INITIAL_Y = 10;
    public static final int MIN_COLUMN_WIDTH = 20;
    public static final int MAX_COLUMN_WIDTH = 500;
    public static final int MIN_LAST_COLUMN_WIDTH = 60;
    public static final int DIALOG_WIDTH = 770;
    public static final int DIALOG_WIDTH_ALT = 770;
    public static final int DIALOG_HEIGHT = 600;
    public static final int DIALOG_HEIGHT_ALT = 600;
    public static final String ENTRY_FRAME_KEY = "RedFlagEntryFrame";
    public static final String TABLE_KEY = "RedFlagTable";
    /**
     * Preset widths indexed by section number 0 to 5; fitColumns loops over exactly these six
     * entries.
     */
    public static final int[] COLUMN_WIDTHS = new int[]{ 0, 70, 125, 125, 125, 266 };
    private RedFlagEntryPanel controller = null;

    public RedFlagColumnLayout(RedFlagEntryPanel r) {
        controller = r;
    }

    public void saveWindowState() {
        // While the application is activating and the panel is not yet initialized, the columns
        // are refitted before their widths are saved.
        if (SchedulerApp.isActivating() && !controller.isInitialized()) {
            fitColumns();
        }
        WindowPropertyHelper.saveWindow(controller, "RedFlagEntryFrame");
        TableUtils.saveColumnWidths("RedFlagTable", controller.getColumnModel());
    }

    public void restoreWindowState() {
        // Both branches of each ternary give the same constant, so the default bounds are 100,10
        // at 770 x 600 on every platform.
        WindowProperties bounds = new WindowProperties(INITIAL_X, INITIAL_Y, PlatformUtils.isMac() ? DIALOG_WIDTH : DIALOG_WIDTH, PlatformUtils.isMac() ? DIALOG_HEIGHT : DIALOG_HEIGHT);
        WindowPropertyHelper.restoreWindow(controller, "RedFlagEntryFrame", bounds);
        fitColumns();
        TableUtils.restoreColumnWidths("RedFlagTable", controller.getColumnModel());
    }

    public void fitColumns() {
        int available = 0;
        int last = -1;
        for (int i = 0; i < 6; ++i) {
            if (controller.isSectionVisible(i)) {
                last = i;
                setColumnWidth(i, COLUMN_WIDTHS[i]);
                available += COLUMN_WIDTHS[i];
            } else {
                setColumnWidth(i, 0);
            }
        }
        if (last >= 0) {
            // The last visible column gets the table width minus the presets of the other visible
            // columns; e.g. all six visible on a 700-pixel table gives 700 - (711 - 266) = 255.
            int lastWidth = controller.getTableWidth() - (available - COLUMN_WIDTHS[last]);
            // Clamped so the last column is never narrower than 60 pixels, even when the table is
            // narrower than the presets.
            if (lastWidth < MIN_LAST_COLUMN_WIDTH) {
                lastWidth = MIN_LAST_COLUMN_WIDTH;
            }
            setColumnWidth(last, lastWidth);
        }
    }
    
    public int getColumnWidth(int i) {
        int w = 0;
        // Returns 0 when the panel has no column at that index.
        TableColumn col = controller.getColumn(i);
        if (null != col) {
            w = col.getWidth();
        }
        return w;
    }

    public void setColumnWidth(int i, int w) {
        TableColumn col = controller.getColumn(i);
        if (null != col) {
            // A width of zero hides the column: it can't be resized and its min and max are pinned
            // to zero. Any other width is resizable between 20 and 500, and Swing keeps the
            // preferred width inside that range, so a stretched last column is capped at 500.
            col.setResizable(0 != w);
            col.setMinWidth((0 == w) ? 0 : MIN_COLUMN_WIDTH);
            col.setMaxWidth((0 == w) ? 0 : MAX_COLUMN_WIDTH);
            col.setPreferredWidth(w);
        }
    }
}
