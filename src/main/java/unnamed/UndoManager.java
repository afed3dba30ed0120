package unnamed;

import java.util.ArrayList;

/**
 * The undo history of a schedule document.
 */
public class UndoManager extends javax.swing.undo.UndoManager {
	/**
	 * The edits held, oldest first, both those that can be undone and those that can be redone.
	 */
	public ArrayList getEntries() {
		// A copy, so changing the list doesn't change the history.
		return new ArrayList(edits);
	}

	/**
	 * Drops the edits that could be redone.
	 */
	public void clearRedo() {
		// trimEdits removes from the index to the end, both included: with 3 undoable edits out of
		// 5 it removes indices 3 and 4. With nothing to redo it removes nothing.
		trimEdits(getCurrentIndex(), edits.size() - 1);
	}

	private int savedIndex = 0;

	/**
	 * Records that the document was saved with the edits as they are now.
	 */
	public void markSaved() {
		savedIndex = getCurrentIndex();
	}

	/**
	 * The number of edits that can be undone, which is where the next edit goes.
	 */
	public int getCurrentIndex() {
		// With nothing to undo, editToBeUndone gives null, indexOf gives -1 and the index is 0.
		return edits.indexOf(editToBeUndone()) + 1;
	}
}
