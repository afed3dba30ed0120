package unnamed;

/**
 * Where a drop lands in a date table: the cell (row, model column) and the index among the
 * day's strips before which the items go (DateTable.UNLIMITED: between cells, before the day).
 */
public class DropLocation {

	public final int row;
	/**
	 * A model index. Convert it before comparing it with view columns.
	 */
	public final int column;
	public final int index;

	public DropLocation(int row, int column, int index) {
		this.row = row;
		this.column = column;
		this.index = index;
	}
}
