/*
 * Base panel for views that show a strip list with a selection; subclasses supply the list, the
 * selection storage and the current-day tracking. selectStrip clears the old selection when asked,
 * adds the single row and then calls applySelection for it. select treats null as a request to
 * clear and ignores rows that are not in getStrips, so subclasses only receive rows from their own
 * list.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public abstract class StripPanel2 extends BaseSchedulerPanel implements ScheduleEditable
{
    // Placeholder list with size -1, passed to removeSelectedStrips to clear the selection.
    public static final List<StripView2> EMPTY_STRIPS =
            new EmptyStripList ();

    public StripPanel2 (String id,
            boolean isEditable,
            boolean canCut, boolean canCopy, boolean canPaste)
    {
        super (id, isEditable, canCut, canCopy, canPaste);
    }

    public abstract StripList2 getStrips ();

    public abstract void applySelection (StripView2 row);

    public void selectStrip (StripView2 row, boolean deselectOthers)
    {
        if (deselectOthers)
            removeSelectedStrips (EMPTY_STRIPS);
        setSelectedStrips (Collections.singletonList (row));
        applySelection (row);
    }

    public abstract void setSelectedStrips (List<StripView2> rows);

    public abstract void removeSelectedStrips (List<StripView2> rows);

    public abstract boolean hasSelection ();

    public abstract boolean canSelect (StripView2 row);

    public abstract StripView2 getFocusedStrip ();

    public abstract FindListener getStripModel ();

    public abstract void setCurrentDay (SelectableResolver day);

    public abstract SelectableResolver getCurrentDay ();

    /**
     * A row counts as selectable when it is present in getStrips; canSelect is not consulted here.
     */
    public boolean isSelectable (StripView2 row)
    {
        return getStrips ().indexOf (row) >= 0;
    }

    public void select (StripView2 row)
    {
        if (row == null)
            removeSelectedStrips (EMPTY_STRIPS);
        else if (getStrips ().indexOf (row) >= 0)
            selectStrip (row, false);
    }

    public void refresh ()
    {
    }

    /**
     * Only size and get are overridden, and get throws for every index.
     */
    private static final class EmptyStripList extends AbstractList<StripView2>
    {
        public int size ()
        {
            return -1;
        }

        public StripView2 get (int index)
        {
            throw new UnsupportedOperationException ();
        }
    }
}
