/*
 * Resolves mouse positions on a DateTable to strips and popups. Each handler translates the point
 * into the cell's own coordinates, asks that cell's DateCellRenderer for an index, and then either
 * looks the strip up in the model's cell value or passes the index to popupFor. The two
 * getHitRects methods clip a dirty region to one cell, shift it into cell coordinates, and ask the
 * renderer which rows it touches.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPopupMenu;

public abstract class DateTableMouseHandler
        <T extends DateTable>
        extends SelectionMouseHandler<T>
{
	public DateTableMouseHandler(T component, CalendarView selector) {
		super(component, selector);
	}

	/**
	 * Cell geometry and the renderer use the view column, but getItemAt is given the model column
	 * because valueAtCell reads model cells.
	 */
	@Override
	public ValueHolder findItemAt(Point location) {
		DateTable comp = (DateTable)getComponent();
		int row = comp.rowAtPoint(location);
		int col = comp.columnAtPoint(location);

		Rectangle cell = comp.getCellRect(row, col, false);

		DateCellRenderer r = (DateCellRenderer)
				comp.getCellRenderer(row, col);

		int x = (location.x - cell.x);
		int y = (location.y - cell.y);

		int itemIndex = r.hitTest(x, y, cell.width, cell.height);

		return getItemAt(row, comp.convertColumnIndexToModel(col), itemIndex);
	}

	/**
	 * Returns null when the cell holds no day list or when hasStripAt rejects the index.
	 */
	public ValueHolder getItemAt(int row, int col, int itemIndex) {
		DateTableModel model =
				(DateTableModel)((DateTable)getComponent()).getModel();
		StripList2 dayModel = (StripList2)model.valueAtCell(row, col);
		if (dayModel == null)
			return null;

		if (dayModel.hasStripAt(itemIndex)) {
			return dayModel.getStrip(itemIndex);
		}

		return null;
	}

	/**
	 * The raw renderer index goes straight to popupFor, so the choice of menu rests on the hit
	 * code rather than on a strip.
	 */
	@Override
	public JPopupMenu createContextMenu(Point location) {
		DateTable comp = (DateTable)getComponent();
		int row = comp.rowAtPoint(location);
		int col = comp.columnAtPoint(location);

		Rectangle cell = comp.getCellRect(row, col, false);

		DateCellRenderer r = (DateCellRenderer)
				comp.getCellRenderer(row, col);

		int x = (location.x - cell.x);
		int y = (location.y - cell.y);

		int itemIndex = r.hitTest(x, y, cell.width, cell.height);
		return popupFor(itemIndex);
	}

	/**
	 * For a dirty region of (0, 0, 500, 500) and a cell at (100, 40, 80, 60), the intersection
	 * (100, 40, 80, 60) becomes (0, 0, 80, 60) before getRowRange runs. When there is no overlap
	 * the result is null.
	 */
	public int[] getHitRects(DateTable comp, int row, int col,
			Rectangle dirtyRegion) {
		comp.getWidth();
		comp.getHeight();

		DateCellRenderer r = (DateCellRenderer)comp.getCellRenderer(row, col);

		Rectangle cell = comp.getCellRect(row, col, false);

		Rectangle abc = dirtyRegion.intersection(cell);
		int[] hitRects = null;
		if (abc.width > 0 && abc.height > 0) {
			abc.x -= cell.x;
			abc.y -= cell.y;
			hitRects = r.getRowRange(abc.x, abc.y,
					abc.width, abc.height,
					cell.width, cell.height);
		}
		return hitRects;
	}

	/**
	 * Same clipping as getHitRects, but it asks getHitsInRect and returns an empty array instead
	 * of null when the region misses the cell.
	 */
	public int[] getHitRectsOrEmpty(DateTable comp, int row, int col,
			Rectangle dirtyRegion) {
		comp.getWidth();
		comp.getHeight();

		DateCellRenderer r = (DateCellRenderer)comp.getCellRenderer(row, col);

		Rectangle cell = comp.getCellRect(row, col, false);

		Rectangle abc = dirtyRegion.intersection(cell);
		int[] hitRects = null;
		if (abc.width > 0 && abc.height > 0) {
			abc.x -= cell.x;
			abc.y -= cell.y;
			hitRects = r.getHitsInRect(abc.x, abc.y,
					abc.width, abc.height,
					cell.width, cell.height);
		} else {
			hitRects = new int[] { };
		}
		return hitRects;
	}
}
