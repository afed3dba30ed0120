package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;

public class RedFlagCalendarViewTest {

	/** Red flags are added on the selected days; changing month starts a new selection. */
	@Test
	public void selectedDaysAreTheDaysFlagsGoOn() throws Exception {
		SchedulerApp.getDocumentManager();
		RedFlagCalendarView view = new RedFlagCalendarView(new CalendarModel2("Main"));
		// With true the day is added to the selection.
		view.selectDate(2024, Calendar.MARCH, 7, true);
		view.selectDate(2024, Calendar.MARCH, 5, true);
		List dates = view.getSelectedDates();
		assertEquals(2, dates.size());
		// The dates come back in day order: 5 is first though it was selected after 7.
		assertEquals(5, ((Calendar) dates.get(0)).get(Calendar.DAY_OF_MONTH));

		// A day in another month starts a new selection even with true, so the March days are
		// dropped.
		view.selectDate(2024, Calendar.APRIL, 1, true);
		assertEquals(1, view.getSelectedDates().size());
		// false replaces the selection with this day alone.
		view.selectDate(2024, Calendar.APRIL, 2, false);
		dates = view.getSelectedDates();
		assertEquals(1, dates.size());
		assertEquals(Calendar.APRIL, ((Calendar) dates.get(0)).get(Calendar.MONTH));
		assertEquals(2, ((Calendar) dates.get(0)).get(Calendar.DAY_OF_MONTH));
	}
}
