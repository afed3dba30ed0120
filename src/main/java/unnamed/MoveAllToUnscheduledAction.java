/*
 * Action that collects every row of the current view's layout matching RowFilter.ONE and, once the
 * user confirms, removes them all as a single undoable edit. When no row matches, it only shows a
 * message and changes nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

public class MoveAllToUnscheduledAction extends StripAction
{
    public MoveAllToUnscheduledAction ()
    {
        super ("MoveAllToUnscheduledTitle", null,
                "Stripboard/Delete_All_Daybreaks_L.gif");
    }

    public void actionPerformed (ActionEvent ae)
    {
        CalendarView source = getContext ();
        List<StripView2> ranges = ScheduleHelper.selectStrips (source.getStripLayout (), RowFilter.ONE);

        if (ranges.size () == 0)
            showMessage ("MoveAllToUnscheduledNoActionMessage");
        else if (confirm ("MoveAllToUnscheduledConfirmationMessage",
                "DeleteAllDayBreaksConfirmationTitle"))
        {
            // The snapshot is taken before removal, so the posted edit holds the state with all
            // the rows still present.
            ScheduleState original = ScheduleHelper.currentEditState ();

            ScheduleHelper.removeStrips (source, ranges);
            ScheduleHelper.recordEdit (source, original);
        }
    }
}
