package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Before;
import org.junit.Test;

/**
 * The calendar formats of a schedule: adding, removing and replacing them, and stepping the
 * current format with the next/previous format actions.
 */
public class CalendarFormatListTest {
	private FormatList formats;

	@Before
	public void openSchedule() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		formats = SchedulerApp.getDocument().getCalendarFormats();
	}

	private static DisplayFormat format(String name) {
		return new DisplayFormat(name, new MultiLineText("{" + FieldConstants.SET + "}", 0, false));
	}

	/** A new schedule has two formats, the first one current; freed ids are given out again. */
	@Test
	public void addAndRemoveFormats() {
		assertEquals(2, formats.size());
		DisplayFormat first = formats.iterator().next();
		assertSame(first, formats.getDefault());

		DisplayFormat daily = format("Daily");
		formats.add(daily);
		// With the new schedule's two formats present, the added one gets id 3.
		assertEquals(3, daily.getId());
		assertTrue(SchedulerApp.getDocument().isDocumentModified());

		formats.remove(first);
		assertEquals(2, formats.size());
		assertTrue(formats.getDefault() != first);
		DisplayFormat weekly = format("weekly");
		formats.add(weekly);
		// The id of the removed format is free again and goes to the next format added.
		assertEquals(first.getId(), weekly.getId());
		// Lookup by name ignores case.
		assertSame(weekly, formats.findByName("WEEKLY"));

		DisplayFormat copy = format("Weekly copy");
		copy.setId(daily.getId());
		// A second format with an id already in use is refused with IllegalArgumentException.
		try {
			formats.add(copy);
			throw new AssertionError("a format with a used id was added");
		} catch (IllegalArgumentException expected) {
		}

		formats.clear();
		assertEquals(0, formats.size());
		// With no formats left, there is no current format.
		assertNull(formats.getDefault());
	}

	/** An edited format replaces the old one under its id and stays current. */
	@Test
	public void replaceKeepsIdAndDefault() {
		DisplayFormat old = formats.getDefault();
		DisplayFormat edited = format("Edited");
		formats.replace(old, edited);
		assertEquals(old.getId(), edited.getId());
		assertSame(edited, formats.getDefault());
		assertEquals(2, formats.size());
	}

	/** Next and previous step the current format through the formats sorted by name, wrapping. */
	@Test
	public void nextAndPreviousFormatWrap() {
		// This makes three formats, so sorted index 2 is the last.
		formats.add(format("~last by name"));
		java.util.List<DisplayFormat> sorted = formats.sorted();
		formats.setDefault(sorted.get(2));

		// From the last format, next wraps to the first. Previous then wraps back to the last, and
		// a second previous steps to the middle.
		new NextCalendarFormatAction().actionPerformed(null);
		assertSame(sorted.get(0), formats.getDefault());
		new PreviousCalendarFormatAction().actionPerformed(null);
		assertSame(sorted.get(2), formats.getDefault());
		new PreviousCalendarFormatAction().actionPerformed(null);
		assertSame(sorted.get(1), formats.getDefault());
	}
}
