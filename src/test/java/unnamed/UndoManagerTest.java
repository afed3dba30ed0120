package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.undo.AbstractUndoableEdit;

import org.junit.Test;

public class UndoManagerTest
{
	@Test
	public void clearingRedoKeepsOnlyTheEditsThatCanBeUndone()
	{
		UndoManager history = new UndoManager();
		history.addEdit(new AbstractUndoableEdit());
		history.addEdit(new AbstractUndoableEdit());
		history.undo();
		// At index 1, one edit can still be undone and the other is kept for redo.
		assertEquals(1, history.getCurrentIndex());
		assertEquals(2, history.getEntries().size());

		history.clearRedo();

		assertEquals(1, history.getEntries().size());
		assertFalse(history.canRedo());
	}
}
