package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.GregorianCalendar;

import javax.swing.table.DefaultTableColumnModel;

import org.junit.Test;

public class RedFlagTableTest {

	/** The red flag table lists the document's flags; deleting a row deletes the flag. */
	@Test
	public void deletingARowDeletesTheFlag() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		FlagStore store = SchedulerApp.getDocument().getStripOptions();
		FlagEntry flag = new FlagEntry();
		flag.setFlagName("Hold");
		// GregorianCalendar months start at 0, so 2 is March and the row shows "03/05/2024".
		flag.setDate(new GregorianCalendar(2024, 2, 5).getTime());
		store.add(flag);

		// The model reads the current document's flags on reloadRows.
		ScheduleTableModel table = new ScheduleTableModel(new DefaultTableColumnModel());
		table.reloadRows();
		assertEquals(1, table.getRowCount());
		assertEquals("03/05/2024", table.getValueAt(0, 1));
		assertEquals("Hold", table.getValueAt(0, 4));

		// Removing the row by the flag's position id deletes the flag from the store as well.
		table.removeRowById(flag.getPositionId());
		assertEquals(0, table.getRowCount());
		assertNull(store.get(flag.getPositionId()));
	}
}
