package unnamed;

import java.util.Date;

/**
 * A schedule row that holds strips; its value is its date.
 */
public abstract class ScheduleItem2
    extends StripViewList
    implements ValueHolder
{
//================================================================================
// Public Methods
//--------------------------------------------------------------------------------

    @Override public Object getValue()                   { return getDate(); }

    public StripView2 getEntry()
    {
        // An empty row has no strip to return, so it builds one with toEntry().
        return ((size() > 0) ? getStrip(0) : toEntry());
    }

    /**
     * Where rows go that are put on this day, counted from its entry: after the day's rows, just
     * before the day break that ends it.
     */
    public int getOffset()
    {
        return size();
    }

    public abstract StripView2 toEntry();

    public abstract Date getDate();

    public abstract int getDayPages();

    public abstract int getStripCount();

    public abstract int getEstimatedMinutes();

    public abstract boolean isAccepted();
}
