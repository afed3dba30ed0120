/*
 * Shows one day's strips in a panel drawn by CellPainter, using CellPainter's divider colour for
 * the grid. The day shown is replaced by each StripList2 that the SelectionSet's events carry.
 * setDayModel and setFormat both revalidate, because either can change the panel's size. Minimum
 * and preferred row counts are both fixed at visibleRows.
 */
package unnamed;

import java.awt.Dimension;

public abstract class DayPanelBase extends SchedulePanel {

	/**
	 * The row count used for both the minimum and the preferred size.
	 */
	private static final int visibleRows = 3;

	private StripList2 dayModel;
	private StripFormatType type;



	public DayPanelBase(StripFormatType type, SelectionSet document) {
		super(document);
		this.type = type;


		this.setGridColor(CellPainter.getDividerColor());

		// Each day selected in the document replaces the shown day and re-lays out the panel; a
		// selected strip leaves it.
		document.addListener(new StripEventListener() {
			public void onStripEvent(StripEvent2 evt) {
				if (evt.getStrip() instanceof StripList2)
					setDayModel((StripList2) evt.getStrip());
			}
		});

	}

	public StripFormatType getContext() {
		return type;
	}

	@Override
	public StripRenderer createStripRenderer() {
		return new CellPainter();
	}

	/**
	 * The format sets each strip's line count and so its height; revalidate lays the panel out
	 * again.
	 */
	public void setFormat(MultiLineText format) {
		((CellPainter)getRenderer()).setFormat(format);
		revalidate();
	}

	/**
	 * Strips may shrink to 10 by 2 but no smaller.
	 */
	@Override
	public Dimension getMinimumStripSize() {
		return new Dimension(10, 2);
	}

	public void setDayModel(StripList2 dayModel) {
		    this.dayModel = dayModel;
		    revalidate();
	}

	@Override
	public StripList2 getDayModel() {
		return dayModel;
	}

	@Override
	public int getMinimumRowCount() {
		return visibleRows;
	}

	@Override
	public int getPreferredRowCount() {
		return visibleRows;
	}

}
