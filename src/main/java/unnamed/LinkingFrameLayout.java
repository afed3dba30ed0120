/*
 * Saves and restores the element linking panel's position and size and the column widths of its
 * anchors and linked tables, under FRAME_KEY, ANCHOR_KEY and LINK_KEY. restoreWindowState applies
 * default bounds (wider and taller on Mac), fits both tables' columns, and only then restores the
 * saved widths, so saved widths override the fitted ones. Fitting gives each visible column its
 * preset width and collapses hidden ones to zero. The last visible column then takes whatever
 * width is left.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.table.TableColumn;

public class LinkingFrameLayout implements Refreshable {

    public static final int FRAME_X = 100;
    public static final int FRAME_Y = 10;
    public static final int MIN_COLUMN_WIDTH = 15;
    public static final int MIN_TRAILING_WIDTH = 60;
    public static final int NARROW_FRAME_WIDTH = 790;
    public static final int WIDE_FRAME_WIDTH = 850;
    public static final int NARROW_FRAME_HEIGHT = 400;
    public static final int WIDE_FRAME_HEIGHT = 450;
    public static final String FRAME_KEY = "ElementLinkingFrame";
    public static final String ANCHOR_KEY = "ElementLinkingAnchor";
    public static final String LINK_KEY = "ElementLinkingLink";

    
    /**
     * Preset widths by column index: four for the anchor columns and three for the link columns
     * that fitLinkColumns loops over.
     */
    public static final int [] ANCHOR_COLUMN_WIDTHS = { 50, 100, 100, 100 };
    public static final int [] LINK_COLUMN_WIDTHS = { 61, 100, 100 };


	private ElementLinkingPanel frame = null;


	public LinkingFrameLayout(ElementLinkingPanel frame) {
		this.frame = frame;
	}


	/**
	 * While the application is activating and the panel is not yet initialised, columns are fitted
	 * first, so the fitted defaults are what gets stored.
	 */
	public void saveWindowState() {
		if (SchedulerApp.isActivating() && !frame.isInitialized()) 
			fitAnchorColumns();

		WindowPropertyHelper.saveWindow(frame, FRAME_KEY);
		TableUtils.saveColumnWidths(ANCHOR_KEY, frame.getAnchorsColumnModel());
		TableUtils.saveColumnWidths(LINK_KEY, frame.getLinkedColumnModel());
	}


	public void restoreWindowState() {
		WindowProperties props = new WindowProperties(FRAME_X, FRAME_Y, 
				PlatformUtils.isMac() ? WIDE_FRAME_WIDTH : NARROW_FRAME_WIDTH, 
				PlatformUtils.isMac() ? WIDE_FRAME_HEIGHT : NARROW_FRAME_HEIGHT);
		
		WindowPropertyHelper.restoreWindow(frame, FRAME_KEY, props);
		fitAnchorColumns();
		fitLinkColumns();
		TableUtils.restoreColumnWidths(ANCHOR_KEY, frame.getAnchorsColumnModel());
		TableUtils.restoreColumnWidths(LINK_KEY, frame.getLinkedColumnModel());
	}


	public void fitAnchorColumns() {
		int totalOfPreferredWidths = 0;
		int available = 0;
		int lastVisibleColumn = -1;

		for(int i = 0; i < ElementLinkTableModel.SPARE_COLUMN; i++) {
			if(frame.isAnchorColumnVisible(i)) {
				lastVisibleColumn = i;
				setAnchorColumnWidth(i, ANCHOR_COLUMN_WIDTHS[i]);
				totalOfPreferredWidths += ANCHOR_COLUMN_WIDTHS[i];
			} else {
				setAnchorColumnWidth(i, 0);
			}
		}
		if (lastVisibleColumn >= 0) {
			// The last visible column gets the table width minus the other visible presets, at
			// least MIN_TRAILING_WIDTH; with all four visible, a 500-pixel table gives 500 - (350
			// - 100) = 250, and a 280-pixel table gives 30, raised to 60.
			available = frame.getAnchorsTableWidth() - (totalOfPreferredWidths - ANCHOR_COLUMN_WIDTHS[lastVisibleColumn]);
			if (available<MIN_TRAILING_WIDTH)
				available = MIN_TRAILING_WIDTH;
			setAnchorColumnWidth(lastVisibleColumn, available);
		}
	}


	/**
	 * Current width of the column, or 0 when the panel returns no column for the index.
	 */
	public int getAnchorColumnWidth(int i) {
		int width = 0;
		TableColumn column = frame.getAnchorColumn(i);
		if(null != column) width = column.getWidth();
		return width;
	}


	/**
	 * Width 0 hides the column, with resizing off and both min and max at 0; any other width
	 * allows resizing between MIN_COLUMN_WIDTH and the table's width.
	 */
	public void setAnchorColumnWidth(int i, int width) {
		TableColumn column = frame.getAnchorColumn(i);
		if (null != column) {
			column.setResizable(0 != width);
			column.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
			column.setMaxWidth(0 == width ? 0 : frame.getAnchorsTableWidth());
			column.setPreferredWidth(width);
		}
	}


	public void fitLinkColumns() {
		int totalOfPreferredWidths = 0;
		int available = 0;
		int lastVisibleColumn = -1;

		// Covers indexes 0 to 2, one fewer than the anchor columns, matching LINK_COLUMN_WIDTHS.
		for(int i = 0; i < ElementLinkTableModel.SPARE_COLUMN - 1; i++) {
			if(frame.isLinkColumnVisible(i)) {
				lastVisibleColumn = i;
				setLinkColumnWidth(i, LINK_COLUMN_WIDTHS[i]);
				totalOfPreferredWidths += LINK_COLUMN_WIDTHS[i];
			} else {
				setLinkColumnWidth(i, 0);
			}
		}
		if (lastVisibleColumn >= 0) {
			// Same rule as the anchor table: with all three visible, a 600-pixel table gives 600 -
			// (261 - 100) = 439 for the last column.
			available = frame.getLinkedTableWidth() - (totalOfPreferredWidths - LINK_COLUMN_WIDTHS[lastVisibleColumn]);
			if (available < MIN_TRAILING_WIDTH)
				available = MIN_TRAILING_WIDTH;
			setLinkColumnWidth(lastVisibleColumn, available);
		}
	}


	public int getLinkColumnWidth(int i) {
		int width = 0;
		TableColumn column = frame.getLinkedColumn(i);
		if(null != column) 
			width = column.getWidth();
		return width;
	}


	public void setLinkColumnWidth(int i, int width) {
		TableColumn column = frame.getLinkedColumn(i);
		if (null != column) {
			column.setResizable(0 != width);
			column.setMinWidth(0 == width ? 0 : MIN_COLUMN_WIDTH);
			column.setMaxWidth(0 == width ? 0 : frame.getLinkedTableWidth());
			column.setPreferredWidth(width);
		}
	}
	
}
