package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;

import org.junit.Before;
import org.junit.Test;

public class StripboardManagerTest
{
	private StripBoardManager boards;
	private StripBoard2 first;
	private StripBoard2 second;

	@Before
	public void openSchedule()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		boards = SchedulerApp.getDocument().getStripBoards();
		first = new StripBoard2("First");
		second = new StripBoard2("Second");
		// Two more boards make sure row 0 has a row below it to move into.
		boards.addOrReplace(first);
		boards.addOrReplace(second);
	}

	private static int rowOf(StripboardManager manager, StripBoard2 board)
	{
		// The table row of a board is found through its guid.
		return manager.tableModel.indexOfKey(board.getGuid());
	}

	/** Move Down swaps the selected board with the next one, in the boards and in the table. */
	@Test
	public void moveDownSwapsTheBoards()
	{
		StripboardManager manager = new StripboardManager(null);
		StripBoard2 upper = (StripBoard2) manager.tableModel.getItem(0);
		StripBoard2 lower = (StripBoard2) manager.tableModel.getItem(1);
		manager.getTable().setRowSelectionInterval(0, 0);

		// The move is driven by the property name, as the manager's toolbar would send it.
		manager.propertyChange(new PropertyChangeEvent(this, "Move Down", 1, 0));

		assertSame(lower, manager.tableModel.getItem(0));
		assertSame(upper, manager.tableModel.getItem(1));
		// The boards' own index order follows the swap.
		assertTrue(upper.getIndex() > lower.getIndex());
		// The selection follows the moved board down to row 1.
		assertEquals(1, manager.getTable().getSelectedRow());
	}

	/** Checking the Active box of a board makes it the board the strip board windows show. */
	@Test
	public void checkingActiveSelectsTheBoard()
	{
		StripboardManager manager = new StripboardManager(null);
		// Whichever board is not yet selected, so that checking it changes something.
		StripBoard2 other = boards.getSelected() == second ? first : second;

		// Set through the table model, so the model row and column are used directly.
		manager.tableModel.setValueAt(Boolean.TRUE, rowOf(manager, other), BoardTableModel.ACTIVE_COLUMN);

		assertSame(other, boards.getSelected());
	}
}
