package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReportRowsTest
{
	@BeforeClass
	public static void openSchedule()
	{
		// The recent-schedules list is made before the application instance, and the schedule only
		// after both.
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
	}

	private static Strip2 strip(String name, String comment, int eighths)
	{
		Strip2 strip = new Strip2();
		strip.setName(name);
		strip.setComment(comment);
		strip.setDuration(eighths);
		return strip;
	}

	/** A grouped report line lists each strip's column value and sums the strips' lengths. */
	@Test
	public void groupLineCollectsTheValuesOfItsStrips()
	{
		ElementData line = new ElementData();
		String[] columns = { FieldConstants.NAME, FieldConstants.COMMENT };
		Strip2 first = strip("1A", "rain", 8);
		line.addStrip(first, columns);
		// A null comment is listed as an empty string, so the COMMENT list stays as long as the
		// NAME list.
		line.addStrip(strip("2", null, 4), columns);
		// join takes the title and comment from this strip but adds no row, so number stays 2 and
		// the length stays 12.
		line.join(strip("Day 1", "first day", 0));

		assertEquals(Arrays.asList("1A", "2"), line.lookup(FieldConstants.NAME));
		assertEquals(Arrays.asList("rain", ""), line.lookup(FieldConstants.COMMENT));
		assertNull(line.lookup("Unknown"));
		assertEquals(2, line.number);
		// The length is the sum of the added strips, 8 + 4 = 12 eighths.
		assertEquals(PageTimeUtil.formatPages(12), line.getSequence());
		assertEquals("Day 1", line.title);
		assertEquals("first day", line.getComment());
		assertSame(first, line.getFirstStrip());
		// Token resolution joins the listed names with a comma and a space.
		assertEquals("1A, 2", PlaceholderExpander.resolveRecordToken(FieldConstants.NAME, line));
	}

	/** An element summary line gives the element's own text and joins the values of its sheets. */
	@Test
	public void elementLineJoinsTheValuesOfItsSheets()
	{
		ReportRow row = new ReportRow(new ElementData2("Bob", "Cast Members", "1"));
		row.addRow(strip("1A", null, 8));
		row.addRow(strip("2", null, 8));

		assertEquals("Bob", row.lookup(FieldConstants.ELEMENT_NAME));
		assertEquals("1A, 2", ReportRow.formatValue(FieldConstants.NAME, row));
		// ELEMENT_COUNT counts the sheets added to the row, here two.
		assertEquals("2", ReportRow.formatValue(FieldConstants.ELEMENT_COUNT, row));
		// A row with no element and no sheets formats to null, not to an empty string.
		assertNull(ReportRow.formatValue(FieldConstants.NAME, new ReportRow()));
		assertEquals("a \nb", ElementData.join(Arrays.asList("a", null, "b")));
	}
}
