package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

public class CalendarRegistryTest {

	/** The first calendar is the default until another is chosen; the list is sorted by name. */
	@Test
	public void defaultCalendarFollowsTheChoice() {
		CalendarRegistry registry = new CalendarRegistry();
		CalendarModel2 second = new CalendarModel2("Second Unit");
		CalendarModel2 main = new CalendarModel2("Main");
		registry.addCalendar(second);
		registry.addCalendar(main);
		// The first calendar added becomes the default, even though "Main" sorts before it.
		assertSame(second, registry.getDefaultCalendar());

		registry.setDefaultCalendar("Main");
		assertSame(main, registry.getDefaultCalendar());
		// Moving the default to another calendar does not mark the old one dirty.
		assertFalse(second.isDirty());
		assertEquals(Arrays.asList(main, second), registry.getCalendarsSorted());
		// Lookup by name ignores case.
		assertSame(second, registry.findCalendarIgnoreCase("second unit"));
	}

	/** Removing the default calendar leaves none marked; the name falls back to a remaining one. */
	@Test
	public void removingTheDefaultLeavesNoDefault() {
		CalendarRegistry registry = new CalendarRegistry();
		CalendarModel2 main = new CalendarModel2("Main");
		CalendarModel2 second = new CalendarModel2("Second Unit");
		registry.addCalendar(main);
		registry.addCalendar(second);
		registry.removeCalendar(main);
		// Removing the default passes the mark to no other calendar. Only the default name falls
		// back to the one left.
		assertNull(registry.getDefaultCalendar());
		assertEquals("Second Unit", registry.getDefaultCalendarName());
		// A removed calendar is no longer found by its unique id.
		assertNull(registry.getCalendar(main.getUniqueId()));
	}
}
