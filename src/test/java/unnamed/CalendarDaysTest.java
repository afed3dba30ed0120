package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class CalendarDaysTest {

	/** Marking a selected day in the calendar editor stores it as a special day; None clears it. */
	@Test
	public void markingASelectedDayStoresItInTheCalendar() throws Exception {
		CalendarModel2 calendar = new CalendarModel2("Main");
		DayGrid grid = new DayGrid(calendar);
		// A one-element array lets the lambda write the fired day; -1 means no Day event arrived.
		final int[] firedDay = { -1 };
		grid.addPropertyChangeListener("Day", e -> firedDay[0] = ((DayCell) e.getNewValue()).dayNumber);

		grid.setDate(2024, Calendar.JANUARY, 10, true);
		assertEquals(10, firedDay[0]);
		// The boolean sets the flag. Passing false with 0 below returns the stored type to 0.
		grid.setDayFlag(new Byte((byte) 4), true);
		assertEquals(4, calendar.getStoredDayType(2024, Calendar.JANUARY, 10));

		grid.setDayFlag(new Byte((byte) 0), false);
		assertEquals(0, calendar.getStoredDayType(2024, Calendar.JANUARY, 10));
	}

	/** 1 January 2024 is a Monday, so it takes the second cell; a weekday off shows as a day off. */
	@Test
	public void weekdaysOffShowOnEveryWeekOfTheMonth() throws Exception {
		CalendarModel2 calendar = new CalendarModel2("Main");
		DayGrid grid = new DayGrid(calendar);
		grid.setYearMonth(2024, Calendar.JANUARY);
		// Monday 1 January lands in cell 1, so weeks start on Sunday and cell 0 holds day 0, no
		// date.
		assertEquals(0, grid.cells[0].dayNumber);
		assertEquals(1, grid.cells[1].dayNumber);

		assertEquals(7, grid.cells[7].dayNumber);
		assertFalse(DayGrid.hasFlag(grid.cells[7].dayFlags, (byte) 8));
		// Weekday 0 marks days 7 and 28, both Sundays, with flag 8 in every week of the month.
		grid.setWeekdayOff(0, true);
		assertTrue(DayGrid.hasFlag(grid.cells[7].dayFlags, (byte) 8));
		assertTrue(DayGrid.hasFlag(grid.cells[28].dayFlags, (byte) 8));
	}

	/** Navigation past the last month wraps in the dialog; the grid itself refuses a 13th month. */
	@Test(expected = InvalidDateException.class)
	public void monthOutsideTheYearIsRefused() throws Exception {
		// Months count from 0, so 12 is one past December.
		new DayGrid(new CalendarModel2("Main")).setYearMonth(2024, 12);
	}
}
