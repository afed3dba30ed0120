/*
 * Shows the reorder dialog and, only when it returns OK, rebuilds the view's strip order from the
 * sheet numbers the user entered. The change is recorded as one undo edit, and the rows returned
 * by addStripsByKey become the new selection.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

public class ReorderStripsAction extends StripAction
{
    public ReorderStripsAction ()
    {
        super ("ReorderStripsTitle", null,
                "Stripboard/Reorder_Strips_L.gif");
    }

    public void actionPerformed (ActionEvent ae)
    {
        CalendarView source = getContext ();
        ReorderDialog dialog = new ReorderDialog (ScheduleHelper.findEnclosingPanel (source.getView ()));

        dialog.setVisible (true);
        if (dialog.getResult () == JOptionPane.OK_OPTION)
        {
            // The cast requires the view's layout to be a StripList; any other layout throws
            // ClassCastException.
            StripList stripList = (StripList) source.getStripLayout ();
            ScheduleState undo = ScheduleHelper.currentEditState ();
            List selection = stripList.addStripsByKey (dialog.getSheetNumbers ());

            // The undo state was captured before the reorder, which happens in addStripsByKey.
            ScheduleHelper.recordEdit (source, undo);
            // The selection is replaced only after the edit is recorded and the board-modified
            // event has fired.
            source.getSelectionSet ().replaceSelection (selection);
        }
    }
}
