package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Before;
import org.junit.Test;

public class StripBoardManagerTest {

	private ScheduleDocument document;

	@Before
	public void openSchedule() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		document = SchedulerApp.getDocument();
	}

	/** A new schedule location makes a calendar and a board on it; the first board is the active one. */
	@Test
	public void newBoardRunsOnItsCalendarAndIsActive() {
		document.setScheduleLocation("Main Unit", "Shooting Order");
		StripBoard2 board = document.getStripBoards().findByName("Shooting Order");
		assertSame(board, document.getStripBoards().getSelected());
		// The calendar is found ignoring case, so "main unit" matches "Main Unit".
		assertSame(document.getCalendars().findCalendarIgnoreCase("main unit"), board.getCalendar());
	}

	/** Boards are numbered in the order of the chosen sort field and direction. */
	@Test
	public void boardsAreRenumberedByTheSortField() {
		StripBoardManager boards = document.getStripBoards();
		boards.addOrReplace(new StripBoard2("Beta"));
		boards.addOrReplace(new StripBoard2("Alpha"));
		// Direction 1 sorts by name ascending and -1 descending.
		boards.setSort(StripBoard2.SortKey.NAME.ordinal(), 1);
		assertEquals("Alpha", boards.getSortedBoards()[0].getName());
		boards.setSort(StripBoard2.SortKey.NAME.ordinal(), -1);
		assertEquals("Beta", boards.getSortedBoards()[0].getName());
		// Indexes follow the latest sort: after the descending sort, Alpha's index is 1.
		assertEquals(1, boards.findByName("Alpha").getIndex());
	}
}
