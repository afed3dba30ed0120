package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.junit.Before;
import org.junit.Test;

public class BreakdownSheetUndoTest {
	private Strip2 sheet;

	/**
	 * Each test starts on a new schedule holding only this sheet, with an empty undo stack, so
	 * entries from earlier tests cannot be popped here.
	 */
	@Before
	public void openSchedule() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		sheet = new Strip2();
		SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
		UndoRedoStack.clearAll();
	}

	/** An element added to a sheet stays undoable under its new name after a rename. */
	@Test
	public void undoEntryFollowsRenamedElement() {
		UndoRedoStack.pushUndo(new UndoEntry(sheet.getKey(), "", UndoEntry.ELEMENT_ADD, new ElementKey("Lamp", "Props")));
		UndoRedoStack.renameElement(new ElementData2("Lamp", "Props"), new ElementData2("Desk Lamp", "Props"));
		UndoEntry entry = UndoRedoStack.popUndo();
		assertEquals("Desk Lamp", ((ElementKey) entry.getValue()).getName());
		// The renamed entry was the only one pushed, so popping it empties the stack.
		assertFalse(UndoRedoStack.canUndo());
	}

	/** Entries of a deleted element, or of a sheet the document no longer holds, cannot be undone. */
	@Test
	public void removedElementsAndMissingSheetsLeaveNothingToUndo() {
		UndoRedoStack.pushUndo(new UndoEntry(sheet.getKey(), "", UndoEntry.ELEMENT_REMOVE, new ElementKey("Lamp", "Props")));
		assertTrue(UndoRedoStack.canUndo());
		// The element is named here in other case than in the pushed entry, and its entry still
		// goes, so the match ignores case.
		UndoRedoStack.removeElement(new ElementData2("lamp", "props"));
		assertFalse(UndoRedoStack.canUndo());

		// An entry for a sheet key the document does not hold counts as nothing: canUndo stays
		// false and popUndo returns null.
		UndoRedoStack.pushUndo(new UndoEntry("no such sheet", "", UndoEntry.SCENE, "12"));
		assertFalse(UndoRedoStack.canUndo());
		assertEquals(null, UndoRedoStack.popUndo());
	}
}
