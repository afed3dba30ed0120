package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Global undo and redo history shared by the whole application. Entries whose sheet no longer
 * exists are skipped when popped and ignored when checking availability.
 */
public class UndoRedoStack {

    private static Stack<UndoEntry> undoStack = new Stack<>();
    private static Stack<UndoEntry> redoStack = new Stack<>();

    public static boolean canUndo() {
        return hasValid((Stack) undoStack);
    }

    public static boolean canRedo() {
        return hasValid((Stack) redoStack);
    }

    public static void clearAll() {
        undoStack.clear();
        redoStack.clear();
        // Every change to the stacks refreshes the undo/redo button states of any open breakdown
        // window.
        refreshBreakdown();
    }

    public static void pushUndo(UndoEntry entry) {
        ((Stack) undoStack).push(entry);
        refreshBreakdown();
    }

    public static void pushRedo(UndoEntry entry) {
        ((Stack) redoStack).push(entry);
        refreshBreakdown();
    }

    public static UndoEntry popUndo() {
        return popValid((Stack) undoStack);
    }

    public static UndoEntry popRedo() {
        return popValid((Stack) redoStack);
    }

    /**
     * Each name change in the list is applied to both stacks, and only to entries of the kind that
     * matches the mode.
     */
    public static void remapNumbers(ArrayList list, int mode) {
        if (list != null) {
            int size = list.size();
            for (int k = 0; k < size; k++) {
                NameChange change = (NameChange) list.get(k);
                updateStackNumbers((Stack) undoStack, mode, change);
                updateStackNumbers((Stack) redoStack, mode, change);
            }
        }
    }

    public static void renameElement(ElementData2 oldElement, ElementData2 newElement) {
        if (oldElement == null || newElement == null) {
            return;
        }
        renameInStack((Stack) undoStack, oldElement, newElement);
        renameInStack((Stack) redoStack, oldElement, newElement);
    }

    public static void renameText(String oldText, String newText) {
        if (oldText == null || newText == null) {
            return;
        }
        renameTextInStack((Stack) undoStack, oldText, newText);
        renameTextInStack((Stack) redoStack, oldText, newText);
    }

    public static void removeElement(ElementData2 element) {
        if (element == null) {
            return;
        }
        removeFromStack((Stack) undoStack, element);
        removeFromStack((Stack) redoStack, element);
        refreshBreakdown();
    }

    /**
     * Window 51 is looked up; a missing window or view is ignored.
     */
    public static void refreshBreakdown() {
        BreakdownSheetWindow sheetWindow = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
        if (null != sheetWindow) {
            BreakdownSheetView view = sheetWindow.getSheetPanel();
            if (view != null) {
                view.getController().updateUndoRedoStates();
            }
        }
    }

    /**
     * Orphaned entries on top are discarded while searching, so a failed pop can empty the stack.
     */
    private static UndoEntry popValid(Stack<UndoEntry> stack) {
        while (!stack.isEmpty()) {
            UndoEntry entry = stack.pop();
            if (!isOrphan(entry)) {
                refreshBreakdown();
                return entry;
            }
        }
        return null;
    }

    private static void updateStackNumbers(Stack<UndoEntry> stack, int mode, NameChange change) {
        for (int index = 0; index < stack.size(); index++) {
            UndoEntry entry = stack.elementAt(index);
            String value = (String) entry.getValue();
            if (mode == StripNameChanger.INT_EXT_MODE && (entry.getKind().equalsIgnoreCase(UndoEntry.INTEXT) && change.getOldName().equalsIgnoreCase(value))) {
                entry.setValue((Object) change.getNewName());
                stack.setElementAt(entry, index);
            }
            if (mode == StripNameChanger.DAY_NIGHT_MODE && (entry.getKind().equalsIgnoreCase(UndoEntry.DAYNIGHT) && change.getOldName().equalsIgnoreCase(value))) {
                entry.setValue((Object) change.getNewName());
                stack.setElementAt(entry, index);
            }
        }
    }

    /**
     * Single-element entries hold an ElementKey and multi-element entries a list of
     * ElementReference. A match needs both anchor and name, ignoring case, and the stored objects
     * are changed in place.
     */
    private static void renameInStack(Stack<UndoEntry> stack, ElementData2 oldElement, ElementData2 newElement) {
        for (int i = 0; i < stack.size(); i++) {
            UndoEntry entry = stack.elementAt(i);
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_REMOVE)) {
                ElementKey key = (ElementKey) entry.getValue();
                if (key.getAnchor().equalsIgnoreCase(oldElement.getAnchor()) && key.getName().equalsIgnoreCase(oldElement.getName())) {
                    key.setAnchor(newElement.getAnchor());
                    key.setName(newElement.getName());
                    entry.setValue(key);
                    stack.setElementAt(entry, i);
                }
            }
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_REMOVE)) {
                ArrayList list = (ArrayList) entry.getValue();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        ElementReference ref = (ElementReference) list.get(j);
                        if (ref.getAnchor().equalsIgnoreCase(oldElement.getAnchor()) && ref.getName().equalsIgnoreCase(oldElement.getName())) {
                            ref.setAnchor(newElement.getAnchor());
                            ref.setName(newElement.getName());
                            list.set(j, ref);
                            entry.setValue(list);
                            stack.setElementAt(entry, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the anchor is compared and replaced; names are left alone.
     */
    private static void renameTextInStack(Stack<UndoEntry> stack, String oldText, String newText) {
        for (int i = 0; i < stack.size(); i++) {
            UndoEntry entry = stack.elementAt(i);
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_REMOVE)) {
                ElementKey key = (ElementKey) entry.getValue();
                if (key.getAnchor().equalsIgnoreCase(oldText)) {
                    key.setAnchor(newText);
                    entry.setValue(key);
                    stack.setElementAt(entry, i);
                }
            }
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_REMOVE)) {
                ArrayList list = (ArrayList) entry.getValue();
                if (list != null) {
                    for (int j = 0; j < list.size(); j++) {
                        ElementReference ref = (ElementReference) list.get(j);
                        if (ref.getAnchor().equalsIgnoreCase(oldText)) {
                            ref.setAnchor(newText);
                            list.set(j, ref);
                            entry.setValue(list);
                            stack.setElementAt(entry, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * A matching single entry is removed outright. A list entry loses only its matching
     * references, and is removed once the list is empty.
     */
    private static void removeFromStack(Stack<UndoEntry> stack, ElementData2 element) {
        for (int i = 0; i < stack.size(); i++) {
            UndoEntry entry = stack.elementAt(i);
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENT_REMOVE)) {
                ElementKey key = (ElementKey) entry.getValue();
                if (key.getAnchor().equalsIgnoreCase(element.getAnchor()) && key.getName().equalsIgnoreCase(element.getName())) {
                    stack.removeElementAt(i);
                    // Stepping back after a removal keeps the next entry, which has moved into
                    // this index, from being skipped.
                    i--;
                }
            }
            if (entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_ADD) || entry.getKind().equalsIgnoreCase(UndoEntry.ELEMENTS_REMOVE)) {
                ArrayList list = (ArrayList) entry.getValue();
                if (list != null) {
                    int size = list.size();
                    for (int j = 0; j < list.size(); j++) {
                        ElementReference ref = (ElementReference) list.get(j);
                        if (ref.getAnchor().equalsIgnoreCase(element.getAnchor()) && ref.getName().equalsIgnoreCase(element.getName())) {
                            list.remove(j);
                            j--;
                        }
                    }
                    if (list.size() == 0) {
                        stack.removeElementAt(i);
                        i--;
                    } else if (size != list.size()) {
                        entry.setValue(list);
                        stack.setElementAt(entry, i);
                    }
                }
            }
        }
    }

    private static boolean hasValid(Stack<UndoEntry> stack) {
        SchedulerApp.getDocument().getBreakdownSheets();
        for (UndoEntry entry : stack) {
            if (!isOrphan(entry)) {
                return true;
            }
        }
        return false;
    }

    // An entry is orphaned when the document no longer holds the sheet it refers to
    private static boolean isOrphan(UndoEntry entry) {
        return SchedulerApp.getDocument().getBreakdownSheets().findStrip(entry.getId()) == null;
    }
}
