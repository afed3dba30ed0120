/*
 * Holds the print settings for one kind of page. These are a PageFormat with preset insets, header
 * and footer switches, three margins, title and footer format strings, and a mode of 0, 1 or 2.
 * The kind number drives the page-type tests, and getRowCount also returns it, so isCompleted and
 * initMode switch on kind. isActive and computeLayout build a layout on demand from kind and the
 * two flags, separately from the layout field that setLayout stores.
 */
package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

public abstract class PrintablePage extends ViewSettings implements Cloneable {

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	public static final float NO_MARGIN = 0f;

	public static final String DEFAULT_TITLE_FORMAT = "Shoot Day # {Shooting Day} {Shooting Date}";
	public static final String DEFAULT_FOOTER_FORMAT = "End Day # {Shooting Day} {Shooting Date} -- Total Pages: {Pages}";

	public static final int THUMB_WIDTH = 128;
	public static final int THUMB_HEIGHT = 128;

	public static final double MARGIN_INCHES = 0.25;
	public static final double FOOTER_MARGIN_INCHES = 0.2;

	public static final int KIND_ACTIVE = 1;
	public static final int KIND_DAY = 9;

	private PageFormat pageFormat;
	private int kind;

	private FieldConstants layout;
	private boolean showHeader;
	private boolean showFooter;
	private int pageMode;
	private float marginTop;
	private float marginBottom;
	private float marginLeft;
	private String titleFormat;
	private String footerFormat;

	public PrintablePage(TextStyle[] styles, int kind, boolean resetDefaults) {
		super(styles);

		pageFormat = new PageFormat();
	Paper paper = new Paper();
	// Insets are truncated to whole points. Left, top and right get MARGIN_INCHES, but the bottom
	// inset is only FOOTER_MARGIN_INCHES, because the height subtracts w once and h once; w << 1
	// is twice w for the two side insets.
	int w = (int) UnitConverter.toPoints(MARGIN_INCHES);
	int h = (int) UnitConverter.toPoints(FOOTER_MARGIN_INCHES);
	paper.setImageableArea(w, w,
		pageFormat.getPaper().getWidth() - (w << 1),
		pageFormat.getPaper().getHeight()- w - h);
		pageFormat.setPaper(paper);

		// Initialize our values
		this.kind = kind;

		// If desired, set defaults
		if (resetDefaults) {
			// Without the reset, the title and footer formats stay null.
			resetDefaults();
		}
	}

	/**
	 * Resets mode, header/footer flags, margins and formats to their defaults.
	 */
	public void resetDefaults() {
		setMode(0);
		setShowHeader(false);
		setShowFooter(false);
		setMarginTop(NO_MARGIN);
		setMarginBottom(NO_MARGIN);
		setMarginLeft(NO_MARGIN);
		setTitleFormat(DEFAULT_TITLE_FORMAT);
		setFooterFormat(DEFAULT_FOOTER_FORMAT);

	}

	@Override
	public boolean isActive() {
		// Builds a fresh layout on each call instead of reading the stored layout field.
		return computeLayout().hasItems();
	}

	public boolean isCallSheet() {
		boolean call = false;

		// Kinds 1, 6 and 10 count as call sheets.
		if (kind == KIND_ACTIVE || kind == 6
				|| kind == 10) {
			call = true;
		}

		return call;
	}

	public boolean isDayPage() {
		return (kind == KIND_DAY);
	}

	public boolean isSummaryPage() {
		return (kind == 3);
	}

	public boolean isShowHeader() {
		return showHeader;
	}

	public void setShowHeader(boolean showHeader) {
		this.showHeader = showHeader;
	}

	public boolean isShowFooter() {
		return showFooter;
	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	public int getPageMode() {
		return pageMode;
	}

	public void setMode(int pageMode) {
		this.pageMode = pageMode;
	}

	public boolean isModeNone() {
       	// Mode values: 0 is none, 1 is active, 2 is done.
       	return (pageMode == 0);
	}

	public void clearMode() {
		pageMode = 0;
	}

	public void setModeActive() {
		pageMode = 1;
	}

	public boolean isModeActive() {
		return (pageMode == 1);
	}

	public boolean isModeDone() {
		return (pageMode == 2);
	}

	public void setModeDone() {
		pageMode = 2;
	}

	public boolean isCompleted() {
		// getRowCount returns kind, so kind 1 is complete when the mode is active, kind 9 when it
		// is done, and any other kind is never complete.
		switch (getRowCount()) {
		case KIND_ACTIVE:
			return isModeActive();

		case KIND_DAY:
			return isModeDone();
		}

		return false;
	}

	public void initMode(boolean b) {
		clearMode();

		// With b false, or a kind other than 1 or 9, the mode stays 0.
		if (b) {
			switch (getRowCount()) {
			case KIND_ACTIVE:
				setModeActive();
				break;
			case KIND_DAY:
				setModeDone();
				break;
			}
		}

	}

	public float getMarginTop() {
		return marginTop;
	}

	public void setMarginTop(float marginTop) {
		this.marginTop = marginTop;
	}

	public float getMarginBottom() {
		return marginBottom;
	}

	public void setMarginBottom(float marginBottom) {
		this.marginBottom = marginBottom;
	}

	public float getMarginLeft() {
		return marginLeft;
	}

	public void setMarginLeft(float marginLeft) {
		this.marginLeft = marginLeft;
	}

	public String getTitleFormat() {
		return titleFormat;
	}

	public void setTitleFormat(String titleFormat) {
		this.titleFormat = titleFormat;
	}

	public String getFooterFormat() {
		return footerFormat;
	}

	public void setFooterFormat(String footerFormat) {
		this.footerFormat = footerFormat;
	}

	public FieldConstants getLayout() {
		return layout;
	}

	/**
	 * Recompute the layout for this page and return it.
	 * 
	 * @return the computed layout.
	 */
	public FieldConstants computeLayout() {
		// The result is not stored, so getLayout still returns whatever setLayout last set.
		return FieldConstants.createElement(kind, showHeader, showFooter);
	}

	public void setLayout(FieldConstants layout) {
		this.layout = layout;
	}

	public int getImageableWidth() {
		return (int) pageFormat.getImageableWidth();
	}

	public int getImageableHeight() {
		return (int) pageFormat.getImageableHeight();
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public void setPageFormat(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	@Override
	public int getRowCount() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	@Override
	public Object clone() {
		// The page format is replaced by a clone so the copy's paper can change without affecting
		// this page; the layout reference is not replaced here.
		PrintablePage copy = (PrintablePage) super.clone();
		copy.setPageFormat((PageFormat) pageFormat.clone());
		return copy;
	}
}
