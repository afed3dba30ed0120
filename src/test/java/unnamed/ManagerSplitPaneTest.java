package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class ManagerSplitPaneTest
{
	/** Rows hold a name as key and as shown text. */
	private static class Names extends AbstractManagerTableModel
	{
		Names()
		{
			// There is one named column, but populateRow fills two cells: cell 0 holds the item
			// and cell 1, read by getItem, holds its text.
			super(new String[] { "Name" });
		}

		public Object getItem(int row)
		{
			return getValueAt(row, 1);
		}

		public void populateRow(Object item, Vector row)
		{
			row.setElementAt(item, 0);
			row.setElementAt(item, 1);
		}
	}

	/** A manager listing names in the order of its list. */
	private static class NamesPane extends ManagerSplitPane
	{
		ArrayList<String> names = new ArrayList<>(Arrays.asList("Hold", "Work", "Travel"));

		NamesPane()
		{
			super(null);
			tableModel = new Names();
			table.setModel(tableModel);
			setSelectedNode(addNode("Names", null, null));
		}

		public void onNodeSelected(LabelTreeNode node)
		{
			// Each reload copies the list, so the table shows the current order of names.
			tableModel.setItems(new ArrayList(names));
		}

		/**
		 * Swaps the items in the backing list and then reloads. The pane then has to select the
		 * moved row again.
		 */
		public void swapRows(Object o1, Object o2)
		{
			Collections.swap(names, names.indexOf(o1), names.indexOf(o2));
			reload();
		}

		public void onNew() {}
		public void onOpen() {}
		public void onCopy() {}
		public void onDelete() {}
	}

	@BeforeClass
	public static void startApplication()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
	}

	private static String selected(NamesPane pane)
	{
		return (String) pane.tableModel.getItem(pane.getTable().getSelectedRow());
	}

	@Test
	public void sortingKeepsTheSelectedItemSelected()
	{
		NamesPane pane = new NamesPane();
		pane.getTable().setRowSelectionInterval(1, 1);

		// Descending order turns Hold, Work, Travel into Work, Travel, Hold, which moves the
		// selected "Work" from row 1 to row 0.
		pane.sortState.setAscending(false);
		pane.applySort();

		assertEquals("Work", pane.tableModel.getItem(0));
		assertEquals("Hold", pane.tableModel.getItem(2));
		assertEquals("Work", selected(pane));
	}

	@Test
	public void moveDownSwapsWithTheNextRowAndFollowsIt()
	{
		NamesPane pane = new NamesPane();
		pane.getTable().setRowSelectionInterval(0, 0);

		// Move Down swaps row 0 with row 1, and the selection is expected to follow the moved
		// item.
		pane.propertyChange(new PropertyChangeEvent(this, "Move Down", 1, 0));

		assertEquals(Arrays.asList("Work", "Hold", "Travel"), pane.names);
		assertEquals("Hold", selected(pane));
	}
}
