/*
 * A board component that lays out strips with a StripCellLayout and acts as the calendar view,
 * drop target and snap provider for ScheduleContainer's scroll pane. Design changes arrive through
 * onDayChanged, either from the container or from a design reported through the selection. They
 * set the layout's design, choose the number of header rows from the design's orientation, and,
 * through setHeaderRows, pass the resulting orientation to the layout. Dropped strips are pasted
 * at the target cell, and the edit is recorded against the state captured before the paste.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

public class ScheduleView
		extends BoardComponent
		implements PointTarget, DayListener, CalendarView,
			StripViewDropTarget<Integer>, SlotProvider {
	private static final int HEADER_HEIGHT = 14;

	public ScheduleView(StripFormatType format,
			SelectionSet selection)
	{
		super(format, selection);
		setListening(true);
		selection.addListener(new StripEventListener() {
			public void onStripEvent(StripEvent2 event) {
				// The selection holds strips; only a design reported through it changes the day.
				if (event.getStrip() instanceof StripDesign2)
					ScheduleView.this.onDayChanged(event.getStrip());
			}
		});
	}

	public RowFilter getStripSet() {
		// acceptDrop rejects any dropped strip that does not match this filter.
		return RowFilter.ANY;
	}

	public JComponent getView() {
		return this;
	}

	public void onDayChanged(StripDesign2 design) {
		getCellLayout().setDesign(design);//设置该schedule_view中的strip样式
		// No design, or orientation 1, gives no header row; any other orientation gives one.
		setHeaderRows((design == null) || (design.getOrientation() == 1) ? 0 : 1);
		revalidate();//更新jcomponent组件
	}

	public StripDesign2 getDesign() {
		return getCellLayout().getDesign();
	}

	public Dimension getCellSize() {
		return getCellLayout().getPreferredSize();
	}

	public boolean acceptDrop(Integer cell, ItemGroup data) {
		// Data without strips is refused before any filtering.
		if (!data.containsClass(new Class[] { StripView2.class })) {
			return false;
		}
		List strips = data.itemsOf(StripView2.class);
		if (ScheduleHelper.countNotMatching(strips, getStripSet()) != 0) {
			return false;
		}
		// The state is captured before pasting so that recordEdit can pair it with the state after
		// the paste.
		ScheduleState previousState = ScheduleHelper.currentEditState();
		ScheduleHelper.pasteAt(this, cell.intValue(), data);
		ScheduleHelper.recordEdit(this, previousState);
		return true;
	}

	public ItemGroup createSlot(int index) {
		return new ItemGroup(
				getSchedule(),
				getContext(),
				ScheduleHelper.selectedStrips(this), index);
	}

	@Override
	public void setHeaderRows(int count) {
		super.setHeaderRows(count);
		// super runs first, so getOrientation already reflects the new header row count when the
		// layout receives it.
		getCellLayout().setOrientation(getOrientation());
	}

	public boolean isHorizontalScrollable() {
		return false;
	}

	public boolean isVerticalScrollable() {
		return false;
	}

	// Largest multiple of the step that fits in the visible extent
	public int getSnapOffset(Rectangle bounds, int index, int scroll) {
		int step = getStep(bounds, index, scroll);
		return (((index == 0 ? bounds.width : bounds.height) - 1) / step * step);
	}

	public int getStep(Rectangle bounds, int index, int scroll) {
		// Index 1 steps by one cell height and any other index steps by one pixel.
		return (index == 1 ? getCellHeight() : 1);
	}

	public Dimension getPreferredSize3() {
		return getPreferredSize();
	}

	@Override
	public int getHeaderWidth() {
		// Header width and height are both fixed at 14, the same value as HEADER_HEIGHT.
		return 14;
	}

	@Override
	public int getHeaderHeight() {
		return 14;
	}

	@Override
	public void paintHeader(Graphics2D g, int width, int height) {
		ScheduleHelper.setTextAntialiasing(g, false);
		StripFormatType format = getContext();
		g.setColor(format.getAreaColor());
		g.fillRect(0, 0, width, height);
		g.setColor(getGridColor());
		// The frame's height is extended by the header overlap, so its bottom edge lies below the
		// painted header area.
		g.drawRect(0, 0, width - 1, height + getHeaderOverlap() - 1);
		StripDesign2 design = getCellLayout().getDesign();
		if (design != null) {
			FontSetting fontSetting = design
					.get(TextStyle.STYLE_AREA);
			// The format's label is used as a format pattern, with the board's start date as its
			// argument.
			String label = String.format(format.getLabel(),
					getSchedule().getStartDate());
			g.setFont(fontSetting.getFont());
			// Turns the graphics to the view's orientation before the text is drawn; this cast
			// needs g to be an OrientedGraphics.
			getOrientation().retreatTurtle((OrientedGraphics) g, width, height);
			g.setColor(format.getDefaultColor());
			Strip2.paintText(g, null, design, label, fontSetting.getSize());
		}
	}

	@Override
	public Dimension computeContentSize() {
		Dimension size = getRenderer().getPreferredSize();
		// The width adds the left inset and the item count to the renderer's width: 100 + 14 + 5
		// items gives 119. The height is always one cell height.
		size.width += getLeftInset() + getItemCount();
		size.height = getCellHeight();
		return size;
	}

	@Override
	public StripRenderer createStripRenderer() {
		// getCellLayout casts the renderer to StripCellLayout, so this factory has to return one.
		return new StripCellLayout();
	}

	@Override
	public SchedulePanelMouseHandler createMouseHandler() {
		return new ScheduleMouseHandler(this, this);
	}

	@Override
	public Dimension getMinimumSize() {
		// The minimum size equals the content size, so layouts cannot shrink the view below its
		// strips.
		return computeContentSize();
	}

	@Override
	public void paintMargin(Graphics2D g, int width, int height,
			int side) {
		g.setColor(getContext().getAreaColor());
		g.fillRect(0, 0, width, height);
		g.setColor(getGridColor());
		g.drawLine(0, 0, width - 1, 0);
		g.drawLine(0, height - 1, width - 1, height - 1);
		// Top and bottom lines are always drawn; side 2 adds a left edge, side 4 adds a right
		// edge, and other values add neither.
		switch (side) {
		case 2:
			g.drawLine(0, 0, 0, height - 1);
			break;
		case 4:
			g.drawLine(width - 1, 0, width - 1, height - 1);
		}
	}

	private final StripCellLayout getCellLayout() {
		return (StripCellLayout)super.getRenderer();
	}
}
