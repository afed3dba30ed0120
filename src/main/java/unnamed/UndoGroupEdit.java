/*
 * A CompoundEdit that passes onUndo and onRedo to each child edit implementing UndoAware, in the
 * order the children were added; nested groups forward the call further down.
 */
package unnamed;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class UndoGroupEdit extends CompoundEdit implements UndoAware {
    public UndoGroupEdit() {
        super();
    }

    public void onUndo() {
        for (UndoableEdit edit : edits) {
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onUndo();
            }
        }
    }

    public void onRedo() {
        for (UndoableEdit edit : edits) {
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onRedo();
            }
        }
    }
}
