/*
 * Saves and restores the window bounds and column widths of a LinkedElementsDialog under the keys
 * FRAME_ID and PREF_KEY. restoreWindowState applies platform-dependent default bounds, then lays
 * out default column widths, and only after that applies the stored widths, so stored values are
 * applied last.
 */
package unnamed;

import javax.swing.table.TableColumn;

/**
 * Manages the frame bounds and column widths of the element insert/remove dialog.
 */
public class ElementInsertRemoveController implements Refreshable {
    public static final int DIALOG_X = 100;
    public static final int DIALOG_Y = 10;
    public static final int RESIZE_MIN_WIDTH = 15;
    public static final int MIN_FIRST_COLUMN_WIDTH = 60;
    public static final int DIALOG_WIDTH_SMALL = 465;
    public static final int DIALOG_WIDTH_LARGE = 620;
    public static final int DIALOG_HEIGHT_SMALL = 350;
    public static final int DIALOG_HEIGHT_LARGE = 375;
    public static final String FRAME_ID = "ElementInsertRemoveFrame";
    public static final String PREF_KEY = "ElementInsertRemove";
    /**
     * One default width per fixed column; layoutColumns indexes this array by column, so the
     * dialog must report at most three fixed columns.
     */
    public static final int[] DEFAULT_COLUMN_WIDTHS = {MIN_FIRST_COLUMN_WIDTH, 150, 150};

    private LinkedElementsDialog table = null;

    public ElementInsertRemoveController(LinkedElementsDialog dialog) {
        this.table = dialog;
    }

    /**
     * Records the dialog's window bounds and stores the current column widths under
     * PREF_KEY.
     */
    public void saveWindowState() {
        WindowPropertyHelper.saveWindow(table, FRAME_ID);
        TableUtils.saveColumnWidths(PREF_KEY, table.getTableColumnModel());
    }

    public void restoreWindowState() {
        // Bounds handed to restoreWindow start at (100, 10) and are 620x375 on macOS and 465x350
        // elsewhere.
        WindowProperties bounds = new WindowProperties(DIALOG_X, DIALOG_Y, (PlatformUtils.isMac() ? DIALOG_WIDTH_LARGE : DIALOG_WIDTH_SMALL), (PlatformUtils.isMac() ? DIALOG_HEIGHT_LARGE : DIALOG_HEIGHT_SMALL));
        WindowPropertyHelper.restoreWindow(table, FRAME_ID, bounds);
        // Defaults are laid out before the stored widths are applied, so the stored widths are the
        // last ones set.
        layoutColumns();
        TableUtils.restoreColumnWidths(PREF_KEY, table.getTableColumnModel());
    }

    /**
     * Give every column its default width; the last column takes the remaining table width.
     */
    public void layoutColumns() {
        int total = 0;
        int lastIndex = -1;
        for (int index = 0; index < table.getFixedColumnCount(); index++) {
            lastIndex = index;
            setColumnWidth(index, DEFAULT_COLUMN_WIDTHS[index]);
            total += DEFAULT_COLUMN_WIDTHS[index];
        }
        if (lastIndex >= 0) {
            // The last column gets the table width minus the other defaults, at least 60. With
            // three columns the others sum to 210: a 500 wide table gives 290, a 250 wide table
            // gives 40, raised to 60.
            int width = table.getTableWidth() - (total - DEFAULT_COLUMN_WIDTHS[lastIndex]);
            if (width < MIN_FIRST_COLUMN_WIDTH) {
                width = MIN_FIRST_COLUMN_WIDTH;
            }
            setColumnWidth(lastIndex, width);
        }
    }

    /**
     * Returns 0 when the dialog has no column at the index.
     */
    public int getColumnWidth(int columnIndex) {
        int width = 0;
        TableColumn column = table.getColumn(columnIndex);
        if (null != column) {
            width = column.getWidth();
        }
        return width;
    }

    public void setColumnWidth(int columnIndex, int width) {
        TableColumn column = table.getColumn(columnIndex);
        if (null != column) {
            // A width of 0 hides the column: not resizable and pinned to 0. Any other width allows
            // 15 up to the table width.
            column.setResizable(0 != width);
            column.setMinWidth(0 == width ? 0 : RESIZE_MIN_WIDTH);
            column.setMaxWidth(0 == width ? 0 : table.getTableWidth());
            column.setPreferredWidth(width);
        }
    }

}
