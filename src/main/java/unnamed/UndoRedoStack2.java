/*
 * Two lists serve as undo and redo stacks, with the most recent edit at the end. Adding an edit
 * discards the redo list, undo and redo move the last edit between the lists and call its
 * UndoAware hook after the Swing undo or redo, and a refresh notice from the application's change
 * notifier wipes both lists.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEdit;

public class UndoRedoStack2 {
    private SimpleHandler listener;
    private ArrayList<UndoableEdit> undoEdits = new ArrayList<>();
    private ArrayList<UndoableEdit> redoEdits = new ArrayList<>();

    public UndoRedoStack2() {

        listener = new SimpleHandler() {
            @Override
            public void refresh() {
                discardAll();
            }
        };

        SchedulerApp.getChangeNotifier().addListener(SimpleHandler.class, listener);
    }

    /**
     * A CompoundEdit is ended before it is stored, so it takes no further child edits and can
     * report canUndo. Always returns true.
     */
    public boolean addEdit(UndoableEdit edit) {
        if (edit instanceof CompoundEdit) {
            ((CompoundEdit)edit).end();
        }
        
        undoEdits.add(edit);
        discardEdits(redoEdits);
        return true;
    }

    public boolean canUndo() {
        int last = undoEdits.size() - 1;
        return last >= 0 && undoEdits.get(last).canUndo();
    }

    public boolean canRedo() {
        int last = redoEdits.size() - 1;
        return last >= 0 && redoEdits.get(last).canRedo();
    }

    public void undo() {
        int last = undoEdits.size() - 1;
        if (last >= 0) {
            UndoableEdit edit = undoEdits.remove(last);
            edit.undo();
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onUndo();
            }
            
            redoEdits.add(edit);
        }
    }

    public void redo() {
        int last = redoEdits.size() - 1;
        if (last >= 0) {
            UndoableEdit edit = redoEdits.remove(last);
            edit.redo();
            if (edit instanceof UndoAware) {
                ((UndoAware)edit).onRedo();
            }
            
            undoEdits.add(edit);
        }
    }

    public void discardAll() {
        discardEdits(undoEdits);
        discardEdits(redoEdits);
    }

    /**
     * die is called on each edit before the list is emptied, so discarded edits can no longer be
     * undone or redone.
     */
    private final void discardEdits(ArrayList<UndoableEdit> edits) {
        for (UndoableEdit edit : edits) {
            edit.die();
        }
        
        edits.clear();
    }
}
