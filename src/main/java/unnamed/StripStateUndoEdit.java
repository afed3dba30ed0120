package unnamed;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoes a change to the strip boards by putting back the boards as they were before it. The
 * boards as they are when the change is undone are kept for the redo.
 */
public class StripStateUndoEdit extends AbstractUndoableEdit {
  private final ScheduleState before;
  private ScheduleState after;

  public StripStateUndoEdit(ScheduleState before) {
    this.before = before;
  }

  @Override
  public void undo() throws CannotUndoException {
    // super.undo throws CannotUndoException when the edit can't be undone, so nothing is restored
    // then.
    super.undo();
    // The current boards are taken at undo time, not at construction, so redo puts back the boards
    // exactly as they were when undone.
    after = UndoRedoHelper.snapshotBoards();
    StripboardPanel.restoreBoards(before);
  }

  @Override
  public void redo() throws CannotRedoException {
    super.redo();
    StripboardPanel.restoreBoards(after);
  }
}
