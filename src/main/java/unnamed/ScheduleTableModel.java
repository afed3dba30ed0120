package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table of the red flags of the document, a row a flag: its position id, its date as MM/dd/yyyy
 * text, category, element, flag name and note. The rows are read from the document's flag store.
 */
public class ScheduleTableModel extends DefaultTableModel
{
	private static final String[] COLUMN_NAMES = { "Id", "Date", "Category", "Element", "Flag", "Note" };

	private TableColumnModel columnModel;

	public ScheduleTableModel(TableColumnModel columnModel)
	{
		super(COLUMN_NAMES, 0);
		this.columnModel = columnModel;
	}

	/**
	 * The table only shows the flags; changes go through reloadRows, updateRow and removeRowById.
	 */
	@Override
	public boolean isCellEditable(int row, int column)
	{
		return false;
	}

	/** Replaces all rows with the flags of the current document. */
	public void reloadRows()
	{
		// Cleared first, so the table is empty when no document is open.
		clearItems();
		if (!SchedulerApp.hasDocument())
			return;
		ArrayList flags = SchedulerApp.getDocument().getStripOptions().values();
		for (int i = 0; i < flags.size(); i++)
			addRow((FlagEntry) flags.get(i));
	}

	public void addRow(FlagEntry flag)
	{
		addRow(toRow(flag));
	}

	/** Rewrites the row of the flag with the same position id. */
	public void updateRow(FlagEntry flag)
	{
		// A flag without a row is ignored; addRow must be used to add one.
		int row = findRowById(flag.getPositionId());
		if (row < 0)
			return;
		Vector values = toRow(flag);
		for (int column = 0; column < values.size(); column++)
			setValueAt(values.get(column), row, column);
	}

	public String getIdAt(int row)
	{
		// Column 0 holds the position id as a String, as toRow puts it.
		return (String) getValueAt(row, 0);
	}

	/** Returns the row of the flag with the given position id, or -1. */
	public int findRowById(String id)
	{
		for (int row = 0; row < getRowCount(); row++)
		{
			if (getIdAt(row).equals(id))
				return row;
		}
		return -1;
	}

	/** Removes the flag from the document's flag store and its row from the table. */
	public void removeRowById(String id)
	{
		int row = findRowById(id);
		if (row < 0)
			return;
		// The document changes and is marked modified only when the store still holds the flag;
		// the row goes either way.
		FlagStore store = SchedulerApp.getDocument().getStripOptions();
		FlagEntry flag = store.get(id);
		if (flag != null)
		{
			store.remove(flag);
			SchedulerApp.setDocumentModified(true);
		}
		removeRow(row);
	}

	public void clearItems()
	{
		setRowCount(0);
	}

	/**
	 * The index is a column of the given column model, which may differ from the model column
	 * after the user moves columns.
	 */
	public TableColumn getColumn(int columnIndex)
	{
		return columnModel.getColumn(columnIndex);
	}

	private final Vector toRow(FlagEntry flag)
	{
		Vector row = new Vector(COLUMN_NAMES.length);
		// Values are added in the order of COLUMN_NAMES, which updateRow also relies on.
		row.add(flag.getPositionId());
		// A flag without a date shows an empty cell.
		row.add(flag.getDate() == null ? "" : new SimpleDateFormat("MM/dd/yyyy").format(flag.getDate()));
		row.add(flag.getCategory());
		row.add(flag.getElement());
		row.add(flag.getFlagName());
		row.add(flag.getNote());
		return row;
	}
}
