package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

/**
 * 
 * <p>Description: Element Quick Entry window's <code>ActionProvider</code>
 * saving and restoring the window bounds and table column widths.</p>
 *
 */
public class QuickEntryLayout implements Refreshable {

   /**The first default window bound value*/
   public static final int   NORMAL_WIDTH_UNUSED_A = 100;
   /**The default x coordinate value   */
   public static final int   DEFAULT_X     = 10;
   /**Minimum column width for our table*/
   public static final int    MIN_COLUMN_WIDTH = 15;
   /**Minimum width for the last column*/
   public static final int    MIN_LAST_COLUMN_WIDTH = 60;
   /**The normal dialog window width*/
   public static final int   NORMAL_WIDTH  = 465;
   /**THe wide dialog window width*/
   public static final int   WIDE_WIDTH    = 620;
   /**The normal dialog window height*/
   public static final int   NORMAL_HEIGHT = 284;
   /**THe wide dialog window height*/
   public static final int   WIDE_HEIGHT   = 311;
   /**The Quick Entry window name*/
   public static final String FRAME_NAME    = "QuickEntryFrame";
   /**The tag for the table column widths*/
   public static final String COLUMN_WIDTHS_NAME = FRAME_NAME + "ColumnWidths";
   /**The default table column widths*/
   public static final int[]  DEFAULT_COLUMN_WIDTHS = {34, 61, 100+20, 250};
   /**The Quick Entry object this Refreshable serves*/
   private ElementQuickEntry2  quickEntry = null;

   /**The base name for saving the table column widths*/
   public static final String  ANALYTICS_NAME = "QuickEntry";

   /**
    * Creates a QuickEntryLayout for a particular Quick Entry object
    * @param gui the Element Quick Entry window requesting the ActionProvider.
    */

   public QuickEntryLayout(ElementQuickEntry2 gui) {
      quickEntry = gui;
   }
   
   /**
    * Saves the window's size, position and table column widths.
    */
   public void saveWindowState() {
      // Column widths are applied here only while the application is activating and the window is
      // not yet ready; the ready flag is then cleared.
      if (SchedulerApp.isActivating()) {
         if (!quickEntry.isReady()) {
            applyColumnWidths();
         }
         quickEntry.setReady(false);
      }
      // Window bounds and column widths are stored under FRAME_NAME and ANALYTICS_NAME; the
      // restoring side must use the same keys.
      WindowPropertyHelper.saveWindow(quickEntry, FRAME_NAME);
      TableUtils.saveColumnWidths(ANALYTICS_NAME,quickEntry.getColumnModel());
   }

   /**
    * Restores the window's size, position and table column widths.
    */
   public void restoreWindowState() {
      // The Mac default size is larger: 620x311 instead of 465x284.
      WindowProperties props = new WindowProperties(NORMAL_WIDTH_UNUSED_A,
                                                    DEFAULT_X,
                                                    PlatformUtils.isMac() ? WIDE_WIDTH : NORMAL_WIDTH,
                                                    PlatformUtils.isMac() ? WIDE_HEIGHT : NORMAL_HEIGHT);
      WindowPropertyHelper.restoreWindow(quickEntry, FRAME_NAME, props);
      // Defaults are applied first so any saved widths restored next take precedence.
      applyColumnWidths();
      TableUtils.restoreColumnWidths(ANALYTICS_NAME,quickEntry.getColumnModel());
   }

   /**
    * Applies the default column widths to the visible columns, giving the last
    * visible column the remaining table width.
    */
   public void applyColumnWidths() {
      int total = 0;
      int last = -1;
      // Only the four model columns are sized. Hidden columns get width 0, which also makes them
      // fixed and unresizable.
      for (int i = 0; i < 4; i++) {
         if (quickEntry.isFlagSet(i)) {
            last = i;
            setColumnWidth(i, DEFAULT_COLUMN_WIDTHS[i]);
            total += DEFAULT_COLUMN_WIDTHS[i];
         } else {
            setColumnWidth(i, 0);
         }
      }
      if (last >= 0) {
         // The last visible column takes what remains of the table width, with at least 60 px. For
         // example, all four visible at table width 600 gives 600 - (34+61+120) = 385.
         int w = quickEntry.getTableWidth() - (total - DEFAULT_COLUMN_WIDTHS[last]);
         if (w < MIN_LAST_COLUMN_WIDTH) {
            w = MIN_LAST_COLUMN_WIDTH;
         }
         setColumnWidth(last, w);
      }
   }

   /**
    * Returns the width for the given column index.
    * @param col the column 
    * @return the width of the column specified
    */
   public int getColumnWidth(int col) {
      int w = 0;
      TableColumn tc = quickEntry.getTableColumn(col);
      if (null != tc) {
         w = tc.getWidth();
      }
      return w;
   }

   /**
    * Sets the column width if the column is present.
    * @param col the column index for the column to set
    * @param width the width to set 
    */
   public void setColumnWidth(int col, int width) {
      TableColumn tc = quickEntry.getTableColumn(col);
      if (null != tc) {
         // A zero width locks the column at 0, which hides it. Other widths can be resized between
         // 15 px and the table width.
         tc.setResizable(0 != width);
         tc.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
         tc.setMaxWidth(0 == width ? 0 : quickEntry.getTableWidth());
         tc.setPreferredWidth(width);
      }
   }
   
}
