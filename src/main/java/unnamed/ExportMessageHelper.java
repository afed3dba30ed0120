package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

/**
 * Run before a schedule is saved: a value still being typed into a table cell is handed to the
 * schedule, so the save holds it.
 */
public class ExportMessageHelper implements Runnable {

    public void run() {
        Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        // The focus may be on the editor component inside a table, so the enclosing JTable is also
        // looked for. With no focus owner, this gives null.
        JTable table = focused instanceof JTable ? (JTable) focused
            : (JTable) SwingUtilities.getAncestorOfClass(JTable.class, focused);
        if (table != null && table.isEditing()) {
            TableCellEditor editor = table.getCellEditor();
            // If the editor rejects the typed value, the edit is cancelled so the table leaves
            // editing mode.
            if (editor != null && !editor.stopCellEditing()) {
                editor.cancelCellEditing();
            }
        }
    }
}
