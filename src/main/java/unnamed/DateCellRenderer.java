/*
 * Renders one DateTable cell as a list of the day's strips. For each cell,
 * getTableCellRendererComponent looks up the StripList2 stored in the DateTableModel under the
 * cell's Date, uses the empty list when there is none, and returns itself set up for that day.
 * Painting is delegated to the CellPainter from createStripRenderer, and DateTable supplies the
 * SelectionSet through setSettings.
 */
package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * DateCellRenderer
 * This renderer works with the DateTable/DateTableModel component.
 */
public class DateCellRenderer extends StripViewPanel<StripList2>
		implements TableCellRenderer
{

	/**
	 * Shared with the owning DateTable, which sets it once in its constructor; getSelectionSet
	 * returns it.
	 */
	private SelectionSet settings;

	private StripList2 dayModel;



	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean selected, boolean focused, int row, int col) {
		updateFromTable(table, value, selected, focused, row, col);
		return this;
	}

	/**
	 * The table's model must be a DateTableModel, otherwise the cast throws ClassCastException. A
	 * value that is not a Date, including null, or a date with no entry, yields the empty list
	 * rather than null.
	 */
	public void updateFromTable(JTable table, Object value,
			boolean selected, boolean focused, int row, int col) {
		DateTableModel model = (DateTableModel)table.getModel();

		StripList2 dayModel = null;
		if (value instanceof Date) {
			dayModel = (StripList2)model.getValue((Date)value);
		}
		if (dayModel == null) {
			dayModel = StripViewList.getEmpty();
		}

		setDayModel(dayModel);
	}

	@Override
	public StripList2 getDayModel() {
		return dayModel;
	}

	public void setDayModel(StripList2 dayModel) {
		this.dayModel = dayModel;
	}

	public void setFormat(MultiLineText format) {
		this.getCellPainter().setFormat(format);
	}

	/**
	 * Repaint requests are converted into the parent's coordinates and passed to the parent; with
	 * no parent they are dropped.
	 */
	@Override
	public void repaint(long tm, int x, int y, int width, int height)
	{

		Component parent = getParent();
		if (parent != null) {
			Rectangle area = new Rectangle(x, y, width, height);
			Rectangle converted = SwingUtilities.convertRectangle(this, area, parent);
			parent.repaint(tm, converted.x, converted.y, converted.width, converted.height);
		}
	}

	@Override
	public SelectionSet getSelectionSet() {
		return settings;
	}

	@Override
	public StripRenderer createStripRenderer() {
		return new CellPainter();
	}

	/**
	 * The cast holds because createStripRenderer always makes a CellPainter.
	 */
	public CellPainter getCellPainter() {
		return (CellPainter)getRenderer();
	}


	public final void setSettings(SelectionSet settings) {
		this.settings = settings;
	}


}
