/*
 * Selects every row in the current view's layout that passes the view's strip filter, replacing
 * the previous selection. It records no undo edit and does not report the board as modified.
 */
package unnamed;

import java.awt.event.ActionEvent;

public class SelectAllStripsAction extends StripAction
{
    public SelectAllStripsAction ()
    {
        super ("SelectAllStripsTitle", null, null);
    }

    public void actionPerformed (ActionEvent ae)
    {
        CalendarView source = getContext ();

        source.getSelectionSet ().replaceSelection (ScheduleHelper.
                filterStrips (source.getStripLayout ().toList (), source.getStripSet ()));
    }
}
