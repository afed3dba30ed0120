/*
 * Turns a drag position over a DateTable into a DropLocation of row, model column and item index,
 * and draws the drop indicator for it. hitTest reads the cell's date, gets the renderer's area
 * code and the clamped row index, and moves points that fall outside the rows to the edge of this
 * cell or the next cell. The result survives only if the table's acceptDrop agrees. highlight
 * turns a location into an edge bar or a row rectangle in the indicator host's coordinates; a null
 * location clears the overlay.
 */
package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JTable;

public class DateTableDropTarget<T extends DateTable
        & StripViewDropTarget>
        extends StripViewDropListener<T, DropLocation>
{

	public DateTableDropTarget(T component) {
		super(component);
	}

	@Override
	public DropLocation hitTest(Point location, ItemGroup itemGroup) {
		DropLocation dropLoc = null;

		DateTable comp = (DateTable)getComponent();
		int row = comp.rowAtPoint(location);
		int viewCol = comp.columnAtPoint(location);

		// The view column is kept for cell geometry and the renderer; the model column is used for
		// dates and for the stored location.
		int col = comp.convertColumnIndexToModel(viewCol);
		DateTableModel model =
				(DateTableModel)comp.getModel();
		Date date = model.dateAt(row, col);
		if (date != null) {
			Rectangle cell = comp.getCellRect(row, viewCol, false);

			int x = (location.x - cell.x);
			int y = (location.y - cell.y);

			DateCellRenderer renderer =
					(DateCellRenderer)comp.getCellRenderer(row, viewCol);
			int area = renderer.hitTest(x, y, cell.width, cell.height);

			StripList2 dayModel = (StripList2)model.getValue(date);
			int itemIndex = -1;
			if (dayModel != null) {
				// Gives a row index clamped to the day's size; with no day list the index stays
				// -1, and no drop results unless the area code below replaces it.
				itemIndex = renderer.clampedRowAt(
						x, y, cell.width, cell.height, dayModel.size());
			}

			// Negative areas lie outside the items: drop before this
			// cell, or before the next one when past its middle.
			if (comp.getColumnCount() != 1) {
				// With several columns, days run horizontally: a point in the left half of a cell
				// (x = 40 when the width is 100) is an edge drop on this cell, while x = 70 moves
				// to the next view column when there is one.
				switch (area) {
				case -5:
				case -4:
				case -1:
					if (x <= cell.width / 2) {
						itemIndex = DateTable.UNLIMITED;
						break;
					}
					++viewCol;
					if (viewCol < comp.getColumnCount()) {
						itemIndex = DateTable.UNLIMITED;
						col = comp.convertColumnIndexToModel(viewCol);
						model.dateAt(row, col);
					}
					break;
				default:
					break;
				}
			} else {
				// With one column, days stack vertically: the upper half is an edge drop on this
				// cell, the lower half an edge drop on the next row.
				switch (area) {
				case -3:
				case -2:
				case -1:
					if (y <= cell.height / 2) {
						itemIndex = DateTable.UNLIMITED;
						break;
					}
					++row;
					itemIndex = DateTable.UNLIMITED;
					model.dateAt(row, col);
					break;
				default:
					break;
				}
			}

			// Negative indexes produce no drop location.
			if (itemIndex >= 0) {
				dropLoc =
						new DropLocation(row, col, itemIndex);
				if (!comp.acceptDrop(dropLoc, itemGroup))
					dropLoc = null;
			}
		}

		return dropLoc;
	}

	@Override
	public void highlight(DropLocation dropLoc) {
		JTable comp = (DateTable)getComponent();
		DropIndicatorHost host =
				DropIndicatorHost.findIn(comp);
		if (host != null) {
			Rectangle r = null;
			if (dropLoc != null) {
				int index = dropLoc.index;
				int col = comp.convertColumnIndexToView(dropLoc.column);
				Rectangle cell = comp.getCellRect(dropLoc.row, col, false);

				DateCellRenderer renderer = (DateCellRenderer)
						comp.getCellRenderer(dropLoc.row, col);

				// An edge drop draws a 5-pixel bar inset by 2 along the cell edge: for a cell at
				// (100, 50, 80, 60) with several columns it is (97, 52, 5, 56).
				if (index == DateTable.UNLIMITED) {
					// bar along the leading edge of the cell
					if (comp.getColumnCount() != 1) {
						r = new Rectangle(cell.x - 2 - 1, cell.y + 2, 4 + 1, cell.height - 2 - 2);
					} else {
						r = new Rectangle(cell.x + 2, cell.y - 2 - 1, cell.width - 2 - 2, 4 + 1);
					}
				} else if (index >= 0) {
					r = renderer.getRowBounds(index, cell.width, cell.height);
					if (r != null) {
						r.x += cell.x;
						r.y += cell.y;
					}
				}
			}

			// The rectangle moves from table coordinates into the host's coordinates before it is
			// set; a null rectangle is passed through to clear the overlay.
			if (r != null)
				ScheduleHelper.addRectangleOffsets(r, comp, host);
			host.setOverlayBounds(r);
		}
	}


}
