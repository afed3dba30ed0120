package unnamed;

import java.awt.Rectangle;
import java.util.BitSet;

/**
 * The mouse handler of the calendar table: finds the strips and days under the mouse, and the
 * ones a dragged rectangle covers, in the table's snapshot of its items.
 */
public class StripHitTester
	extends DateTableMouseHandler<CalendarTable>
{
	public StripHitTester(CalendarTable table, CalendarView view)
	{
		super(table, view);
	}

	public ItemList createCellIndex()
	{
		// The bits of computeSelection are indices into this snapshot.
		return getComponent().createSnapshot();
	}

	/**
	 * The days whose cells the rectangle touches when days are asked for; otherwise the strips of
	 * the days whose rows it touches.
	 */
	public BitSet computeSelection(Class modelClass, ItemList cellIndex, int x, int y, int width,
		int height)
	{
		BitSet selection = new BitSet();
		CalendarTable table = getComponent();
		ScheduleStrips model = table.getModel2();
		Rectangle area = new Rectangle(x, y, width, height);

		for (int row = 0; row < table.getRowCount(); row++)
		{
			for (int col = 0; col < table.getColumnCount(); col++)
			{
				// The cell rect uses the view column, the model lookup the model column, so
				// reordered columns still find the right day.
				ScheduleItem2 day = model.itemAtCell(row, table.convertColumnIndexToModel(col));

				if (day == null || !table.getCellRect(row, col, false).intersects(area))
					continue;
				// Days are selected whole; their strips are not examined.
				if (modelClass == ScheduleItem2.class)
				{
					selection.set(cellIndex.indexOf(day));
					continue;
				}
				// Null when the rectangle covers no strip of this cell.
				int[] rows = getHitRects(table, row, col, area);

				if (rows != null)
				{
					// The last row is clamped to the day's strips: rows 2 to 9 on a day of 5
					// strips give 2 to 4.
					for (int i = rows[0]; i <= Math.min(rows[1], day.size() - 1); i++)
					{
						int index = cellIndex.indexOf(day.getStrip(i));

						// Strips missing from the snapshot are skipped.
						if (index >= 0)
							selection.set(index);
					}
				}
			}
		}
		return selection;
	}
}
