package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;

/**
 * The calendar view's days: the board's layout cut at its day breaks, each day on its date.
 */
public class CalendarViewDaysTest {
	private StripBoard2 board;
	private StripView2 scene1, scene2, scene3;
	private ScheduleStrips days;

	/** Shooting from Monday 1 January 2024, Sundays off: scene, break, scene, break, scene. */
	@Before
	public void openBoard() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		CalendarModel2 calendar = new CalendarModel2("Shoot");
		calendar.setStartDate(jan(1));
		calendar.setEndDate(jan(14));
		// Weekday 0 is Sunday, so 7 January is the first day off in the range.
		calendar.setWeekdayOff(0, true);
		SchedulerApp.getDocument().getCalendars().addCalendar(calendar);
		board = new StripBoard2();
		board.setCalendar(calendar);
		scene1 = new StripView2(new Strip2());
		scene2 = new StripView2(new Strip2());
		scene3 = new StripView2(new Strip2());
		TaskList layout = board.getHorizontalStrips();
		// Two day breaks make two days: scene1 on 1 January and scene2 on 2 January. scene3 comes
		// after the last break and stays unscheduled.
		layout.insertStrips(Arrays.asList(scene1, new StripView2(new DateStrip()), scene2,
			new StripView2(new DateStrip()), scene3), null);
		layout.updateTotals(calendar);
		days = new ScheduleStrips();
		days.setSource(StripFormatType.STRIPBOARD);
		days.setSchedule(board);
	}

	/** Each day holds the scenes before its day break; the rest are unscheduled. */
	@Test
	public void daysFollowTheDayBreaks() {
		assertSame(scene1, days.itemAt(jan(1)).getEntry());
		assertSame(scene2, days.itemAt(jan(2)).getEntry());
		// The date after the last break is a bare date with no scene on it.
		assertTrue(days.itemAt(jan(3)) instanceof DateEntry);
		assertEquals(Arrays.asList(scene3), days.getUnscheduled().toList());
		// Index 4 is scene3's position, just after the second day break in the five-row layout.
		assertEquals(jan(3), days.getNextDayDate());
		assertEquals(4, days.getInsertIndex());
	}

	/** Filling up to a later date adds empty days, skipping the Sunday, before the unscheduled scene. */
	@Test
	public void fillingAddsDaysUpToTheDate() {
		// Fills the days from 3 to 9 January. Sunday 7 January stays a DateEntry, and 8 January is
		// a day with no scenes.
		days.fillUntil(jan(9));
		assertTrue(days.itemAt(jan(9)) instanceof ScheduleDateModel);
		assertTrue(days.itemAt(jan(7)) instanceof DateEntry);
		assertEquals(0, days.itemAt(jan(8)).size());
		assertEquals(Arrays.asList(scene3), days.getUnscheduled().toList());
	}

	/** Rows are grouped into pages at row boundaries; a row longer than a page gets its own. */
	@Test
	public void rowsAreGroupedIntoPages() {
		// Page height is 100. Rows 0+40 and 40+50 share the first page, 0 to 90. The row 90+30
		// starts a new page. The 150 row is longer than a page and gets a page of its own.
		SpanBuilder pages = new SpanBuilder(100);
		pages.addSpan(0, 40);
		pages.addSpan(40, 50);
		pages.addSpan(90, 30);
		pages.addSpan(120, 150);
		Span[] spans = pages.getSpans();
		assertArrayEquals(new int[] { 0, 90, 90, 30, 120, 150 },
			new int[] { spans[0].start, spans[0].length, spans[1].start, spans[1].length, spans[2].start, spans[2].length });
	}

	private static Date jan(int day) {
		return DateUtils.createDate(2024, Calendar.JANUARY, day);
	}
}
