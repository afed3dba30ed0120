/*
 * Hooks an edit receives right after UndoRedoStack2 undoes or redoes it.
 */
package unnamed;

public interface UndoAware {
    void onUndo();

    void onRedo();
}
