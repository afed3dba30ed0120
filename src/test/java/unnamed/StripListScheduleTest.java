package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Splitting the stripboard into shooting days by pages, and the totals of the schedule.
 */
public class StripListScheduleTest {
	private TaskList board;

	@Before
	public void openSchedule() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		board = new TaskList();
	}

	/** Scenes of 3, 4 and 2 pages at 5 pages a day: a scene that overflows a day opens the next. */
	@Test
	public void splitByPagesBreaksBeforeTheSceneThatOverflowsADay() {
		board.insertStrips(scenes(24, 32, 16), null);

		assertEquals(3, board.countPageBatches(5f));
		assertTrue(board.splitByPages(5f));

		assertEquals("S D S D S D", layout());
		board.updateTotals(null);
		assertEquals(3, board.getShootingDayCount());
		assertEquals(72, board.getTotalPagesOctal());
	}

	/** A new split first drops the day breaks of the last one. */
	@Test
	public void splittingAgainReplacesTheOldDayBreaks() {
		board.insertStrips(scenes(8, 8, 8), null);
		board.splitByPages(1f);
		assertEquals("S D S D S D", layout());

		board.splitByPages(2f);
		assertEquals("S S D S D", layout());
	}

	/** A hidden stripboard area, the only area of its list, is shown again with its strips in place. */
	@Test
	public void hiddenAreaIsShownAgain() {
		board.insertStrips(scenes(8, 8), null);
		board.toggle(StripAreaList.STRIPBOARD_AREA);
		board.toggle(StripAreaList.STRIPBOARD_AREA);

		assertTrue(board.isAreaVisible(StripAreaList.STRIPBOARD_AREA));
		assertEquals("S S", layout());
	}

	/** Once the schedule is closed, its sheet list still steps from one sheet to the next. */
	@Test
	public void closedSchedulesSheetListStillStepsThroughItsSheets() {
		StripList3 sheets = SchedulerApp.getDocument().getBreakdownSheets();
		Strip2 first = new Strip2();
		Strip2 second = new Strip2();
		sheets.addStrip(first);
		sheets.addStrip(second);
		SchedulerApp.getDocumentManager().closeSchedule();
		assertSame(second, sheets.nextStrip(first));
	}

	private static List<StripView2> scenes(int... eighths) {
		List<StripView2> views = new ArrayList<StripView2>();
		for (int duration : eighths) {
			Strip2 scene = new Strip2();
			scene.setDuration(duration);
			views.add(new StripView2(scene));
		}
		return views;
	}

	/** S for a scene, D for a day break, in board order. */
	private String layout() {
		StringBuilder text = new StringBuilder();
		for (StripView2 view : board.toList()) {
			text.append(text.length() == 0 ? "" : " ").append(view.getSpanLength() == 1 ? "D" : "S");
		}
		return text.toString();
	}
}
