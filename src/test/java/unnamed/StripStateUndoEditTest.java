package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Test;

public class StripStateUndoEditTest
{
	/** Undo puts a board back as it was before the change; redo brings the change back. */
	@Test
	public void undoRestoresTheBoardAndRedoReapplies()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		StripBoardManager boards = SchedulerApp.getDocument().getStripBoards();
		boards.addOrReplace(new StripBoard2("Active"));
		boards.addOrReplace(new StripBoard2("Second Unit"));
		// The snapshot is taken before the description changes, so undo returns the board to "".
		ScheduleState before = new ScheduleState();
		boards.findByName("Second Unit").description = "night shoots";

		StripStateUndoEdit edit = new StripStateUndoEdit(before);
		edit.undo();
		// A newly made board's description is empty.
		assertEquals("", boards.findByName("Second Unit").description);

		// Redo brings back the description that was set after the snapshot.
		edit.redo();
		assertEquals("night shoots", boards.findByName("Second Unit").description);
	}
}
