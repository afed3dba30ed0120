/*
 * Base action that takes the view's selected rows in layout order and moves them from the view's
 * context layout to the end of the layout picked by the subclass's format type. It then records
 * the whole move as one undo edit.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.List;

public abstract class MoveToAction extends StripAction
        implements SelectionListener3
{
    private StripFormatType boardSource;

    public MoveToAction (String idx, String text, String icon, StripFormatType formatType)
    {
        super (idx, text, icon);
        boardSource = formatType;
    }

    public void actionPerformed (ActionEvent ae)
    {
        CalendarView viewSource = getContext ();
        ScheduleState state = ScheduleHelper.currentEditState ();
        StripBoard2 schedule = viewSource.getSchedule ();
        List<StripView2> selected = ScheduleHelper.selectedStrips (viewSource);

        // The rows are deselected before they leave the source layout, so the source view's
        // selection keeps no moved rows.
        viewSource.getSelectionSet ().setAllSelected (selected, false);
        // Passing the destination's current size as the index puts the rows after its last row.
        ScheduleHelper.moveStrips (boardSource.getStripLayout (schedule), boardSource.getStripLayout (schedule).size (),
            viewSource.getContext ().getStripLayout (schedule), selected);
        ScheduleHelper.recordEdit (viewSource, state);
    }
}
