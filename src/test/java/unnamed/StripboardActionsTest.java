package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The strip board actions, run on the stripboard view of a board as the window hands it to them.
 */
public class StripboardActionsTest {
	private StripBoard2 board;
	private SelectionSet selection;
	private ScheduleView view;
	private StripView2 scene1, dayBreak, scene2;

	@Before
	public void openBoard() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		board = new StripBoard2();
		selection = new SelectionSet();
		// The actions act on this view and on whatever its selection holds.
		view = new ScheduleView(StripFormatType.STRIPBOARD, selection);
		view.setSchedule(board);
		scene1 = new StripView2(new Strip2());
		dayBreak = new StripView2(new DateStrip());
		scene2 = new StripView2(new Strip2());
		// The board starts as scene, day break, scene.
		board.getHorizontalStrips().insertStrips(Arrays.asList(scene1, dayBreak, scene2), null);
	}

	/** A copied day break is pasted after the selected scene as a new day break of its own. */
	@Test
	public void copyThenPasteAddsACopyAfterTheSelection() {
		// The day break is copied, then scene2 is selected as the paste target.
		selection.replaceSelection(Arrays.asList(dayBreak));
		run(new CopyStripsAction());
		selection.replaceSelection(Arrays.asList(scene2));
		run(new PasteStripsAction());

		assertEquals("S D S D", layout());
		// Index 3 is the row just after scene2.
		StripView2 pasted = board.getHorizontalStrips().getStrip(3);
		assertNotSame(dayBreak, pasted);
		// The pasted copy gets a key of its own, not the original's.
		assertFalse(pasted.getModel().getKey().equals(dayBreak.getModel().getKey()));
		assertTrue(selection.contains(pasted));
	}

	/** Next and previous skip the rows the filter refuses, starting from the selection. */
	@Test
	public void navigationFollowsTheFilter() {
		selection.replaceSelection(Arrays.asList(scene1));
		// From scene1, next under TWO passes the day break and stops on scene2.
		run(new SelectNextStripAction("t", null, null, RowFilter.TWO));
		assertEquals(Arrays.asList(scene2), new ArrayList<ValueHolder>(selection.getSelected()));

		// From scene2, previous under ONE stops on the day break.
		run(new SelectPreviousStripAction("t", null, null, RowFilter.ONE));
		assertEquals(Arrays.asList(dayBreak), new ArrayList<ValueHolder>(selection.getSelected()));

		// Last under ANY is the final row, scene2.
		run(new SelectLastStripAction("t", null, null, RowFilter.ANY));
		assertEquals(Arrays.asList(scene2), new ArrayList<ValueHolder>(selection.getSelected()));
	}

	/** Delete takes out the selected day breaks; the selected scenes stay on the board. */
	@Test
	public void deleteRemovesDayBreaksButKeepsScenes() {
		selection.replaceSelection(Arrays.asList(scene1, dayBreak));
		// scene1 is selected too but stays on the board.
		run(new DeleteStripsAction());
		assertEquals("S S", layout());
	}

	/** A day break is inserted after the last selected row, and selected. */
	@Test
	public void insertDayBreakGoesAfterTheSelection() {
		selection.replaceSelection(Arrays.asList(scene1));
		run(new InsertDayBreakAction());
		// The new break goes between scene1 and the existing break, so index 1 is the new one.
		assertEquals("S D D S", layout());
		assertSame(board.getHorizontalStrips().getStrip(1), selection.getSelected().iterator().next());
	}

	/** Moving to the boneyard takes the selected scene off the stripboard and onto the boneyard. */
	@Test
	public void moveToBoneyardTakesTheSelectionOffTheBoard() {
		selection.replaceSelection(Arrays.asList(scene2));
		// Only the scene and the day break before it remain.
		run(new MoveToBoneyardAction());
		assertEquals("S D", layout());
		assertTrue(StripFormatType.BONEYARD.getStripLayout(board).indexOf(scene2) >= 0);
	}

	/** Next board steps through the boards in their sorted order and wraps after the last. */
	@Test
	public void nextBoardWrapsAroundTheSortedBoards() {
		StripBoardManager boards = SchedulerApp.getDocument().getStripBoards();
		boards.addOrReplace(new StripBoard2("Alpha"));
		boards.addOrReplace(new StripBoard2("Beta"));
		List<StripBoard2> sorted = boards.getSortedList();
		// Selecting the last board in sorted order makes next wrap around to index 0.
		boards.setSelected(sorted.get(sorted.size() - 1));
		run(new NextStripboardAction());
		assertSame(sorted.get(0), boards.getSelected());
	}

	private void run(StripAction action) {
		// Actions read the view set here; the event argument is null.
		action.setView(view);
		action.actionPerformed(null);
	}

	/** S for a scene, D for a day break, in board order. */
	private String layout() {
		List<String> rows = new ArrayList<String>();
		for (StripView2 row : board.getHorizontalStrips()) {
			// A span length of 1 marks a day break.
			rows.add(row.getSpanLength() == 1 ? "D" : "S");
		}
		return String.join(" ", rows);
	}
}
