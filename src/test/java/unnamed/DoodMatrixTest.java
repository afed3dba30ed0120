package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DoodMatrixTest
{
	private static Date day(int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2026, Calendar.MARCH, dayOfMonth);
		return calendar.getTime();
	}

	/** A cast member working the first and third day: the report shows two work days, its start and finish. */
	@Test
	public void reportShowsWorkDaysStartAndFinish()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		PeriodMatrix matrix = new PeriodMatrix();
		DayRecord[] dates = { new DayRecord(day(2), 1, 0), new DayRecord(day(3), 2, 0), new DayRecord(day(4), 3, 0) };
		int[][] flags = { { 2 }, { 0 }, { 2 } };
		matrix.load("Cast Members", new ElementData2[] { new ElementData2("Smith", "Cast Members") }, dates, flags);
		matrix.calculate();

		ReportMatrixModel model = new ReportMatrixModel(matrix);
		assertEquals(4, model.getRowCount());
		assertEquals(12, model.getColumnCount());
		assertEquals("Cast Members", model.getTitle());
		assertEquals("Smith", model.getValueAt(3, 1));
		assertEquals(Integer.valueOf(2), model.getValueAt(3, 6));
		assertEquals(DateFormats.DOOD_REPORT_DATE.format(day(2)), model.getValueAt(3, 9));
		assertEquals(DateFormats.DOOD_REPORT_DATE.format(day(4)), model.getValueAt(3, 10));
		assertEquals(Integer.valueOf(2), model.getValueAt(3, 11));
		// The corner names the date fields of the report's date format.
		String corner = (String) model.getValueAt(0, 1);
		assertTrue(corner, corner.contains("Month") && corner.contains("Day"));
	}

	/** A copy of a day's cast group keeps that day, so it sorts with its original. */
	@Test
	public void castGroupCopyKeepsItsDay()
	{
		CastMemberGroup group = new CastMemberGroup();
		group.setDate(new CalendarDate(day(5)));
		assertEquals(0, group.compareTo(group.clone()));
	}
}
