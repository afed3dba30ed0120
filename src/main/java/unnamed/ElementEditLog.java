package unnamed;

/**
 * Listener for the element edits of a breakdown sheet that an UndoEdit dispatches: elements added
 * to (saved on) or deleted from the current strip, and the sheet's focus, edit and refresh steps.
 */
public interface ElementEditLog
    extends WindowPropertyListener {
  void onOpen(UndoEdit edit);
  void onClose(UndoEdit edit);
  /**
   * Called when an element is saved on the current strip; onDelete is called when one is removed
   * from it.
   */
  void onSave(UndoEdit edit);
  void onDelete(UndoEdit edit);
  void onFocusStarted(UndoEdit edit);
  void onFocusEnded(UndoEdit edit);
  void onEdit(UndoEdit edit);
  void onEditEnded(UndoEdit edit);
  void onRefresh(UndoEdit edit);
}
