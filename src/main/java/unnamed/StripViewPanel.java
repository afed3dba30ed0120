package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Date;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * Component that paints the items of a strip list as rows, with an optional header, footer and
 * side margins supplied by subclasses. The rows can be laid out horizontally or vertically.
 */
public abstract class StripViewPanel<T extends StripList2>
    extends JComponent
{

    public static final int CELL_PAD_TOP = 5;
    public static final int CELL_PAD_BOTTOM = 4;
	/**
	 * The HIT_ codes are negative so they can never be mistaken for a row index, which is zero or
	 * more. rowAt maps all of them to -1.
	 */
	public static final int									HIT_NONE				= -1;
	public static final int									HIT_HEADER				= -2;
	public static final int									HIT_FOOTER				= -3;
	public static final int									HIT_LEFT_MARGIN			= -4;
	public static final int									HIT_RIGHT_MARGIN		= -5;
	public static final int									HIT_GAP					= -6;
	/**
	 * Used as the default left border, right border and gap between cells.
	 */
	private static final int								DEFAULT_BORDER			= 1;

	private Color											gridColor				= Color.BLACK;
	private StripRenderer								renderer;
	private Orientation										orientation				= Orientation.HORIZONTAL;
	private StripFormatType									selectionModel			;
	private boolean											clampsToEdges;
	private BarPaints										selectionMode			= BarPaints.PLAIN;
	private PriorityMessenger									listener;
	private int												headerRows;
	public StripViewPanel() {
		// The renderer must be set before setFont, because the setFont override forwards the font
		// to it.
		setRenderer(createStripRenderer());
		setFont(SwingUtils.getFont("List", Font.PLAIN));
	}

	public abstract T getDayModel();

	public void addNotify() {
		if (listener != null) {
			// Registers before the peer is created and unregisters after it is removed, so the
			// listener is live only while the component is displayable.
			listener.register();
		}

		super.addNotify();
	}
	public void removeNotify() {
		super.removeNotify();

		if (listener != null) {
			listener.unregister();
		}
	}

	public StripRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Sets the {@link StripRenderer} to use in drawing the line items.
	 */
	public void setRenderer(StripRenderer renderer) {
		this.renderer = renderer;
		// The renderer must be non-null. It receives the current selection mode, which is PLAIN
		// unless it has been changed.
		this.renderer.setDisplayMode(selectionMode);
	}

	public BarPaints getSelectionMode() {
		return selectionMode;
	}

	public void setSelectionMode(BarPaints selectionMode) {
		this.selectionMode = selectionMode;
		renderer.setDisplayMode(selectionMode);
	}

	public void setGridColor(Color gridColor) {
		this.gridColor = gridColor;
	}
	public Color getGridColor() {
		return gridColor;
	}
	public void setClampsToEdges(boolean clampsToEdges) {
		this.clampsToEdges = clampsToEdges;
	}
	public boolean isClampsToEdges() {
		return clampsToEdges;
	}
	public abstract SelectionSet getSelectionSet();

	/**
	 * Returns the size needed to display the component at the current orientation.
	 * <p>
	 * The header, footer and rows are stacked; the rows are widened by the left and right
	 * padding and shortened by the header and footer overlaps.
	 */
	public Dimension getPreferredSize() {
		Dimension												result					;
		Dimension												content					;

		result = new Dimension(0, 0);
		stackSizes(result, getHeaderDimension());
		stackSizes(result, getFooterDimension());

		// With the defaults (1x1 cells, borders and gap of 1) and 10 entries, the content is 3x21.
		// The padding then widens it to 5x21 before orientation.
		content = computeContentSize();
		content.width += getLeftPadding() + getRightPadding();
		content.height -= getHeaderOverlap();
		content.height -= getFooterOverlap();

		stackSizes(result, content);

		return orientation.orientDimension(result);
	}

	/**
	 * Paints the background, then the header, footer, margins and rows in the current orientation.
	 */
	public void paintComponent(Graphics graphics) {
		Bands                                                   bands;
		Dimension												size					;
		Dimension												oriented				;
		RotatingGraphics										drawCtx					;
		Graphics2D												part					;
		int														top						;
		int														bodyHeight				;
		int														right					;

		size = getSize();

		// The whole component is filled first, so areas not covered by any band still get the
		// background.
		graphics.setColor(getBackground());
		graphics.fillRect(0, 0, size.width, size.height);
		graphics.setColor(getForeground());

		// Without a Graphics2D only the background is painted.
		if (graphics instanceof Graphics2D) {
			drawCtx = new RotatingGraphics((Graphics2D) graphics);
			bands = getBands();
			// From here on, drawing is in oriented coordinates. The right margin is therefore
			// measured against the oriented width.
			orientation.advanceTurtle(
				drawCtx,
				size.width,
				size.height);
			oriented = orientation.orientDimension((Dimension) size.clone());

			if (bands.header.height != 0) {
				// Each band paints on its own copy, so translations do not leak into the next
				// band.
				part = (Graphics2D) drawCtx.create();
				part.translate(bands.header.x, bands.header.y);
				paintHeader(
					part,
					bands.header.width,
					bands.header.height);
				part.dispose();
			}

			if (bands.footer.height != 0) {
				part = (Graphics2D) drawCtx.create();
				part.translate(bands.footer.x, bands.footer.y);
				paintFooter(
					part,
					bands.footer.width,
					bands.footer.height);
				part.dispose();
			}

			// The margins span from the bottom of the header to the top of the footer, ignoring
			// any body overlap.
			top =
				bands.header.y
					+ bands.header.height;
			bodyHeight =
				bands.footer.y
					- top;

			if (bands.body.x > 0) {
				part =	(Graphics2D) drawCtx.create();
				part.translate(0, top);
				paintMargin(part, bands.body.x, bodyHeight, SwingConstants.LEFT);

				part.dispose();
			}

			right =
				bands.body.x
					+ bands.body.width;

			if (right < oriented.width) {
				part = (Graphics2D) drawCtx.create();
				part.translate(right, top);
				paintMargin(
					part,
					oriented.width - right,
					bodyHeight,
					SwingConstants.RIGHT);
				part.dispose();
			}

			if (bands.body.height != 0) {
				part = (Graphics2D) drawCtx.create();
				part.translate(bands.body.x, bands.body.y);
				paintRows(part, bands.body.width, bands.body.height);
				part.dispose();
			}

			drawCtx.dispose();
		}

	}

	/**
	 * Returns the index of the item at the specified coordinates, or one of the negative
	 * <code>HIT_</code> codes.  The coordinates are relative to this component in its current size.
	 */
	 public int hitTest(int x, int y) {
	    return hitTest(x, y, getWidth(), getHeight());
	 }

	/**
	 * Returns the index of the item at the specified coordinates, or one of the negative
	 * <code>HIT_</code> codes.
	 */
	public int hitTest(int x, int y, int width, int height) {
		Bands							bands;
		int								cellBorderLeft;
		int								cellGap;
		Point							pt;
		Rectangle						rect;

		// The point is oriented so it is in the same space as the bands.
		pt = orientation.orientPoint(new Point(x, y));
		bands = computeBands(width, height);
		rect = bands.body;

		cellBorderLeft = getCellBorderLeft();
		cellGap = getCellGap();

		// Shrinks the body to the cell area: inside the side borders and one gap in from the top
		// and bottom.
		rect.x += cellBorderLeft;
		rect.width -= cellBorderLeft + getCellBorderRight();
		rect.y += cellGap;
		rect.height -= 2 * cellGap;

		// Return a row if the Y coordinate is within its height rather than in the gap below it.
		if (rect.contains(pt)) {
			// From here, cellBorderLeft holds the cell height and cellGap holds the stride. With
			// cells of 20 and a gap of 4 (stride 24), an offset of 70 gives row 2 with remainder
			// 22 > 20, so HIT_GAP. The index is not checked against the number of entries.
			pt.y -= rect.y;
			cellBorderLeft = getCellHeight();
			cellGap += cellBorderLeft;

			// row index from the offset within the body
			height = pt.y / cellGap;

			if (pt.y - height * cellGap <= cellBorderLeft) {
				return height;
			}
			else {
				return HIT_GAP;
			}
		}
		else if (bands.header.contains(pt)) {
			return HIT_HEADER;
		}
		else if (bands.footer.contains(pt)) {
			return HIT_FOOTER;
		}
		else if ((pt.y < bands.header.y + bands.header.height)
				|| pt.y >= bands.footer.y) {
			return HIT_NONE;
		}
		else if (pt.x >= 0 && pt.x < rect.x) {
			return HIT_LEFT_MARGIN;
		}
		else if (pt.x >= rect.x + rect.width && pt.x < width) {
			return HIT_RIGHT_MARGIN;
		}

		return HIT_NONE;
	}

	/**
	 * Returns the row of the item at the specified coordinates, or -1 if the point is not contained or
	 * is above or below any list item.  The coordinates are relative to this component in its current size.
	 */
	public int rowAt(int x, int y) {
		return rowAt(x, y, getWidth(), getHeight());
	}

	/**
	 * Returns the row of the item at the specified coordinates, or -1 if the point is not contained or
	 * is above or below any list item.
	 */
	public int rowAt(
		int			x,
		int			y,
		int			width,
		int			height)
	{
		// height is reused for the hit code, and every negative code becomes -1.
		height = hitTest(x, y, width, height);

		if (height >= 0) {
			return height;
		}
		else
			return -1;
	}

	public int clampedRowAt(int x, int y, int lastIndex) {
		return clampedRowAt(x, y, getWidth(), getHeight(), lastIndex);
	}

	public int clampedRowAt(
		int				x,
		int				y,
		int				width,
		int				height,
		int				lastIndex)
	{
		Bands				bands;
		int				centerOffset;
		int				row;
		Point			pt;

		bands = computeBands(width, height);

		pt = orientation.orientPoint(new Point(x, y));

		if (bands.body.contains(pt)) {
			// Adding half a stride rounds to the nearest row boundary. With a stride of 21,
			// offsets 0 to 10 give 0 and offsets 11 to 31 give 1. Results above lastIndex are
			// clamped to it.
			centerOffset = getRowStride();
			// Shift the Y coordinate by half a row so that it rounds to the nearest row boundary.
			row = ((pt.y - bands.body.y) + (centerOffset / 2)) / centerOffset;

			if (row > lastIndex) {
				return lastIndex;
			}
			else if (row >= 0) {
				return row;
			}
		}

		// Outside the body, edge clamping maps points above the body to row 0 and points at or
		// below the footer to lastIndex.
		if (clampsToEdges) {
			if (pt.y < bands.body.y) {
				return 0;
			}
			else if (pt.y >= bands.footer.y) {
				return lastIndex;
			}
		}

		return -1;
	}

	/**
	 * Returns the bounds of the thin insertion marker placed before the row at the given index,
	 * for a component of the given size.
	 */
	public Rectangle getRowBounds(
		int			item,
		int			width,
		int			height)
	{
		Rectangle					bounds;
		Bands						bands;
		int							heightShim;
		int							widthShim;
		int							trueLoc;

		if (item < 0) {
			return null;
		}

		bands = computeBands(width, height);
		bounds = bands.body;

		if (getOrientation().getIndex()
			== SwingConstants.HORIZONTAL)
		{
			// A horizontal marker is 5 high and centred on the gap above the row. For example,
			// with a stride of 21, a gap of 1, item 3 and body.y 0, y = 63 - 2 = 61.
			height = 5;
			width = bounds.width - 8;
			widthShim =
				bounds.x + 4;
			heightShim =
				item
					* getRowStride();
			heightShim =
				bounds.y
					+ heightShim
					- (height - getCellGap()) / 2;
		}
		else {
			// The vertical marker is placed at the centre of the row along x and 13 above the
			// body. This rectangle is not passed through orientRectangle.
			height = bounds.width - 8;
			width = 5;
			trueLoc =
				getRowStride() / 2;
			trueLoc +=
				item
					* getRowStride();

			widthShim =
				bounds.x + trueLoc - (width - getCellGap()) / 2;
			heightShim =
				bounds.y
					- 13;
		}

		return new Rectangle(widthShim, heightShim, width, height);
	}

	/**
	 * Returns the bounds of the insertion marker before the row at the given index, in the
	 * coordinates of the current size of this component.
	 */
	public Rectangle getRowBounds(int index) {
		return getRowBounds(index, getWidth(), getHeight());
	}

	/**
	 * Returns a two-element array containing the first and last row which would contain any points
	 * with Y coordinates between the given Y and Y + height.
	 * @return            A two-member array containing, in order, the first and last index numbers, or null if
	 * the area does not intersect any items.
	 */
	public int[] getRowRange(
		int			x,
		int			y,
		int			width,
		int			height,
		int			areaWidth,
		int			areaHeight)
	{
		Bands						bands;
		Rectangle					area;

		area = new Rectangle(x, y, width, height);
		// Only the area is oriented. areaWidth and areaHeight are oriented inside computeBands.
		area = orientation.orientRectangle(area);
		bands = computeBands(areaWidth, areaHeight);

		if (fillRowRange(bands, area)) {
			return new int[] {
				bands.firstRow, bands.lastRow
			};
		}
		else
			return null;
	}

	public int[] getRowRangeInView(int x, int y, int width, int height) {
		return getRowRange(x, y, width, height, getWidth(), getHeight());
	}

	/**
	 * Returns the hit codes of the header and footer and the indices of all rows that intersect
	 * the given area.
	 */
	public int[] getHitsInRect(
		int						x,
		int						y,
		int						width,
		int						height,
		int						areaWidth,
		int						areaHeight)
	{
		Bands					bands;
		Rectangle				rect;
		int						count;
		boolean					headerInRect;
		boolean					footerInRect;
		boolean					haveRange;
		int[]					results;
		int						index;
		int						row;

		rect = new Rectangle(x, y, width, height);
		rect = orientation.orientRectangle(rect);
		bands = computeBands(areaWidth, areaHeight);

		headerInRect = rect.intersects(bands.header);
		footerInRect = rect.intersects(bands.footer);
		haveRange = fillRowRange(bands, rect);

		count = 0;

		if (headerInRect) {
			count++;
		}

		if (footerInRect) {
			count++;
		}

		if (haveRange) {
			count +=
				bands.lastRow
					- bands.firstRow
					+ 1;
		}

		// The array is sized exactly: header code first, then footer code, then the rows in
		// ascending order.
		results = new int[count];
		index = 0;

		if (headerInRect) {
			results[index++] = HIT_HEADER;
		}

		if (footerInRect) {
			results[index++] = HIT_FOOTER;
		}

		if (haveRange) {
			for (row = bands.firstRow; row <= bands.lastRow; row++) {
				results[index++] = row;
			}
		}

		return results;
	}

	public void setFont(Font font) {
		super.setFont(font);
		renderer.setFont(font);
	}

	/**
	 * Returns the boundary rectangle for the row of the item at the given index, in coordinates for
	 * this component in its current size.
	 * @param item        Zero-based index for the item whose bounds to return.
	 * @param includeSpacing If true, includes the cell borders and gaps; otherwise returns just the cell interior.
	 */
	public Rectangle getRowBounds(int item, boolean includeSpacing) {
		return getRowBounds(item, includeSpacing, getWidth(), getHeight());
	}

	/**
	 * Returns the boundary rectangle for the row of the item at the given index, for a component
	 * of the given size.
	 * @param item        Zero-based index for the item whose bounds to return.
	 * @param includeSpacing If true, includes the cell borders and gaps; otherwise returns just the cell interior.
	 */
	public Rectangle getRowBounds(
		int									item,
		boolean								includeSpacing,
		int									width,
		int									height)
	{
		Rectangle							rect;
		int									cellHeight;
		int									cellGap;
		int									pos;

		if (item < 0) {
			return null;
		}

		rect = computeBands(width, height).body;

		cellHeight = getCellHeight();
		cellGap = getCellGap();
		pos = (cellHeight + cellGap) * item;

		// Rows past the body return null. For example, with cells of 1, a gap of 1 and a body of
		// 21, item 10 has pos 20, and 20 + 1 >= 21.
		if (pos + cellGap >= rect.height) {
			return null;
		}

		rect.y += pos;
		// The full rectangle covers the cell plus the gap above and below it, so it overlaps the
		// neighbouring rows' gaps.
		rect.height =
			cellHeight
				+ 2
					* cellGap;

		if (!includeSpacing) {
			pos = getCellBorderLeft();

			rect.x += pos;
			rect.y += cellGap;
			rect.width -=
				pos
					+ getCellBorderRight();
			rect.height -= 2 * cellGap;
		}

		orientation.orientRectangle(rect);

		return rect;
	}

	/**
	 * Repaints just the specified item in the model.  The provided value is expected to be an implementation
	 * of {@link StripView2}.
	 */
	public void repaintItem(ValueHolder hold) {
		Rectangle							rect;

		rect = getItemBounds(hold, false);

		if (rect != null) {
			repaint(rect);
		}
	}

	/**
	 * Returns the boundary rectangle for the item, in this component's current coordinates.
	 * @param includeSpacing If true, includes the cell borders and gaps; otherwise returns just the cell interior.
	 * @param hold The item, expected to be an implementation of {@link StripView2}.
	 */
	public Rectangle getItemBounds(ValueHolder hold, boolean includeSpacing) {
		if (hold instanceof StripView2) {
			// An item missing from the entries gives a negative index, and getRowBounds then
			// returns null.
			return getRowBounds(getDayModel().indexOf((StripView2) hold), includeSpacing);
		}
		else
			return null;
	}

	/**
	 * Repaints any lines on the calendar whose dates match the given date.
	 */
	public void repaintRowsForDate(Date date) {
		int                                                     index;

		index = 0;

		// index counts every entry so it matches the row index. date must not be null.
		for (StripView2 elem : getDayModel()) {
			if (date.equals(elem.getModel().getDate())) {
				repaintRow(index);
			}

			index++;
		}
	}

	/**
	 * Repaints the row at the given index.
	 */
	public void repaintRow(int index) {
		Rectangle							rect;

		rect = getRowBounds(index, false);

		if (rect != null) {
			repaint(rect);
		}
	}

	/**
	 * Sets the orientation from its index and repaints.
	 */
	public void setOrientation(int orientationIndex) {
		orientation = Orientation.fromIndex(orientationIndex);
		repaint();
	}

	public int getOrientationCode() {
		return orientation.getIndex();
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public <T extends ValueHolder> void scrollItemIntoView(Iterable<T> item) {
		Rectangle								bounds;

		bounds = getFirstItemBounds(item);

		if (bounds != null) {
			scrollRectToVisible(bounds);
		}
	}

	public int getRowStride() {
		return getCellHeight() + getCellGap();
	}
	public int getCellHeight() {
		return renderer.getPreferredSize().height;
	}

	/**
	 * The header is as wide as getHeaderWidth and holds the set number of rows of getHeaderHeight.
	 */
	public Dimension getHeaderDimension() {
		return new Dimension(getHeaderWidth(), headerRows * getHeaderHeight());
	}

	/**
	 * A header row goes with strips that stand upright: the rows then run VERTICAL.
	 */
	public void setHeaderRows(int count) {
		headerRows = count;
		orientation = count > 0 ? Orientation.VERTICAL : Orientation.HORIZONTAL;
		revalidate();
	}

	public int getHeaderWidth() {
		return 0;
	}

	public int getHeaderHeight() {
		return 0;
	}

	public int getItemCount() {
		StripList2 model = getDayModel();
		return (model != null) ? model.size() : 0;
	}

	public void paintHeader(Graphics2D graphics, int width, int height) {
		// The header would be painted in this method by subclasses.
	}

	public Dimension computeContentSize() {
		Dimension							result;
		StripList2							model;
		int									count;
		int									gap;

		// Each row contributes its gap above it, and one extra gap closes the list. For example,
		// 10 entries with cells of 20 and a gap of 1 give 10*21+1 = 211. A null list leaves the
		// height of a single cell.
		result = renderer.getPreferredSize();
		result.width += getCellBorderLeft() + getCellBorderRight();

		model = getDayModel();

		if (model != null) {
			count = translateIndex(getPreferredRowCount() >= 0 ? getPreferredRowCount() : model.size());
			gap = getCellGap();

			result.height = count * (gap + result.height) + gap;
		}

		return result;
	}
	/**
	 * The number of rows the preferred size holds; -1 gives one row per item.
	 */
	public int getPreferredRowCount() {
		return -1;
	}

	public int getMinimumRowCount() {
		return 0;
	}

	/**
	 * The smallest size of a row's cell.
	 */
	public Dimension getMinimumStripSize() {
		return new Dimension(1, 1);
	}

	/**
	 * Room for getMinimumRowCount cells of getMinimumStripSize, with their borders and gaps.
	 */
	public Dimension getMinimumSize() {
		Dimension cell = getMinimumStripSize();
		int gap = getCellGap();
		Dimension size = new Dimension(cell.width + getLeftPadding() + getRightPadding(),
			getMinimumRowCount() * (cell.height + gap) + gap);
		return orientation.orientDimension(size);
	}

	public int getLeftInset() {
		return 0;
	}

	public int getRightInset() {
		return 0;
	}

	public int getLeftPadding() {
		return getLeftInset() + getCellBorderLeft();
	}
	public int getRightPadding() {
		return getRightInset() + getCellBorderRight();
	}
	public int getCellBorderLeft() {
		return DEFAULT_BORDER;
	}
	public int getCellBorderRight() {
		return DEFAULT_BORDER;
	}
	public int getCellGap() {
		return DEFAULT_BORDER;
	}
	/**
	 * Calling this repeatedly with the same value has no further effect. If the component is not
	 * yet displayable, addNotify registers the listener later.
	 */
	public void setListening(boolean enabled) {
		if (enabled) {
			if (listener == null) {
				listener =
					new PriorityMessenger() {
						@Override
						public void onMessage(
							int							code,
							FlagEntry	entry)
						{
							if (entry != null)
								repaintRowsForDate(entry.getDate());
							else
								repaint();
						}
					};

				if (isDisplayable()) {
					listener.register();
				}
			}
		}
		else if (listener != null) {
			listener.unregister();
			listener = null;
		}
	}

	public boolean isListening() {
		return listener != null;
	}

	/**
	 * Maps the number of items to the number of rows laid out; returns it unchanged by default.
	 */
	public int translateIndex(int index) {
		return index;
	}

	/**
	 * Paints the grid lines and every row whose cell intersects the clip, passing the selection
	 * and highlight flags of each item to the renderer.
	 */
	public void paintRows(
		Graphics2D						context,
		int								width,
		int								height)
	{
		StripList2							model;
		int									borderLeft;
		int									cellHeight;
		int									cellGap;
		int									cellWidth;
		int									position;
		Rectangle							clip;
		Rectangle							cell;
		Graphics2D							cellContext;
		AffineTransform						saveTf;

		model = getDayModel();
		borderLeft = getCellBorderLeft();

		cellGap = getCellGap();
		cellWidth = width - borderLeft
				- getCellBorderRight();
		cellHeight = getCellHeight();
		// width is reused as the row stride and height as the total grid height: stride times the
		// number of entries.
		width = (cellHeight + cellGap);

		context.setColor(gridColor);
		height = width * model.size();
		position = borderLeft - 1;
		context.drawLine(position, 0, position, height);
		position += cellWidth + 1;
		context.drawLine(position, 0, position, height);

		saveTf = context.getTransform();
		// Moves to the top of the first cell. The top grid line sits one gap above it.
		context.translate(borderLeft, cellGap);
		context.drawLine(0, -cellGap, cellWidth - 1, -cellGap);
		clip = context.getClipBounds();
		cell = new Rectangle();

		int														index;

		try {
			index = 0;

			for (StripView2 elem : model) {
				context.setColor(gridColor);
				context.drawLine(
					0,
					cellHeight,
					cellWidth - 1,
					cellHeight);

				// The clip is tested after the translate, so the test is in this row's
				// coordinates. Rows outside the clip still get their grid line.
				if (context.getClip().intersects(0.0, 0.0, cellWidth, cellHeight)) {
					cellContext = (Graphics2D) context.create();
					cellContext.clipRect(0, 0, cellWidth, cellHeight);

					renderer.paint(
						cellContext,
						index,
						elem,
						cellWidth,
						cellHeight,
						getItemFlags(elem));
					cellContext.dispose();
				}

				index++;
				context.translate(0, width);
			}
		}
		finally {
			// Restored in finally, so an exception from the renderer does not leave the context
			// translated.
			context.setTransform(saveTf);
		}
	}

	public void paintMargin(
		Graphics2D							context,
		int									width,
		int									height,
		int									align)
	{
		// Margins would be painted here by subclasses.
	}
	public Dimension getFooterDimension() {
		return new Dimension(0, 0);
	}

	public int getHeaderOverlap() {
		return 0;
	}

	public int getFooterOverlap() {
		return 0;
	}

	public <T extends ValueHolder> Rectangle getFirstItemBounds(Iterable<T> filter) {
		Iterator<T>					iter;

		iter = filter.iterator();

		if (iter.hasNext()) {
			return getItemBounds(
				iter.next(),
				false);
		}
		else
			return null;
	}

	public void paintFooter(Graphics2D graphics, int width, int height) {
		// The footer would be painted in this method by subclasses.
	}

	/**
	 * Return the default renderer for the list. It paints each line as a gray strip.
	 */
	public StripRenderer createStripRenderer() {
		return new FontStyledPainter() {
				public void paint(
					Graphics2D				g,
					int						row,
					StripView2				strip,
					int						width,
					int						height,
					int						flags)
				{
					g.setColor(Color.GRAY);
					g.fillRect(
						0,
						0,
						width,
						height);
				}

				// A 1x1 size makes rows 1 pixel high until a real renderer is set.
				public Dimension getPreferredSize() {
					return new Dimension(1, 1);
				}


				public StripKind hitTest(StripView2 component,int x,int y) {
					return StripKind.NONE;
				}
			};
	}

	/**
	 * Stacks one dimension below another.
	 *
	 * @param s1          Dimension object whose new width will be the maximum of the contained
	 * width prior to this change and the width contained in <code>s2</code>,
	 * and whose height will be increased by the the height stored in <code>s2</code>.
	 * @param s2          Dimension to be fit into <code>s1</code>.
	 */
	private static void stackSizes(
		Dimension								s1,
		Dimension								s2)
	{
		// For example, (100,20) stacked with (80,30) becomes (100,50).
		s1.height += s2.height;
		s1.width = Math.max(s1.width, s2.width);
	}

	/**
	 * Returns rectangles that identify the areas allocated to the header, the body, and the
	 * footer, for the current size of the component.
	 */
	private final Bands getBands() {
		return computeBands(getWidth(), getHeight());
	}

	/**
	 * Returns rectangles for the header, the body, and the footer, for a component of the
	 * given size in the current orientation.
	 */
	private final Bands computeBands(
		int								width,
		int								height)
	{
		Bands							result;
		Dimension						size;
		Dimension						header, footer;
		int								leftInset;
		int								overlap;

		size = orientation.orientDimension(new Dimension(width, height));
		header = getHeaderDimension();
		footer = getFooterDimension();
		result = new Bands();

		// For example, a 200x300 component with a header of 20, a footer of 10 and no insets gives
		// header (0,0,200,20), body (0,20,200,270) and footer (0,290,200,10). A header overlap of
		// 5 moves the body to y 15 with height 275. A new Bands is built on every call, so callers
		// may change it.
		result.header = new Rectangle(0, 0, size.width, header.height);
		result.footer = new Rectangle(
			0,
			size.height - footer.height,
			size.width,
			footer.height);

		leftInset = getLeftInset();
		result.body = new Rectangle(
			leftInset,
			header.height,
			size.width - leftInset - getRightInset(),
			size.height - header.height - footer.height);

		overlap = getHeaderOverlap();

		result.body.y -= overlap;
		result.body.height +=
			overlap
				+ getFooterOverlap();

		return result;
	}

	/**
	 * Returns the selection and highlight state of the specified component as a bitmask:
	 * 1 if the item is selected, 2 if it is highlighted, both combined via bitwise OR.
	 */
	private final int getItemFlags(StripView2 component) {
		int                                                     result;

		result = 0;

		if (component.isHighlighted()) {
			result |= 2;
		}

		if (getSelectionSet().contains(component)) {
			result |= 1;
		}

		return result;
	}

	/**
	 * Finds the range of rows that could contain points in the specified area.
	 * @return <code>false</code> if the area does not intersect any items,
	 * <code>true</code> if it does and the minimum and maximum indices are stored
	 * in the <code>firstRow</code> and <code>lastRow</code> members of
	 * <code>bands</code>.
	 */
	private final boolean fillRowRange(
		Bands						bands,
		Rectangle					area)
	{
		int							borderLeft;
		int							cellGap;
		int							cellLeft;
		int							cellWidth;
		int							cellTop;
		int							cellsHeight;
		int							start;
		int							end;
		int							cellHeight;
		int							cellStride;
		int							min;
		int							max;

		borderLeft = getCellBorderLeft();
		cellGap = getCellGap();
		cellLeft = bands.body.x + borderLeft;
		cellWidth = bands.body.width - borderLeft
				- getCellBorderRight();
		cellTop = bands.body.y + cellGap;
		cellsHeight = bands.body.height - 2 * cellGap;

		// The left edge test is inclusive, so an area ending exactly at the first cell column
		// still counts.
		if (area.x + area.width >= cellLeft
			&& area.x < cellLeft + cellWidth)
		{
			// start and end are relative to the top of the first cell and clipped to the cell
			// area.
			start = Math.max(area.y, cellTop) - cellTop;
			end =
				Math.min(area.y + area.height, cellTop
					+ cellsHeight)
					- cellTop;

			if (end > start) {
				cellHeight = getCellHeight();
				cellStride = cellHeight + cellGap;
				min = start / cellStride;

				// A start inside the gap after a cell belongs to the next row. For example, with
				// cells of 20 and a gap of 4, start 22 gives row 1, not row 0.
				if (start - min * cellStride > cellHeight) {
					min++;
				}

				max = end / cellStride;

				if (min <= max) {
					bands.firstRow = min;
					bands.lastRow = max;

					return true;
				}
			}
		}

		return false;
	}

	private static class Bands
	{
		public Rectangle						header;
		public Rectangle						body;
		public Rectangle						footer;
		/**
		 * Set only by fillRowRange, and only when it returns true.
		 */
		public int								firstRow;
		public int								lastRow;
	}
}
