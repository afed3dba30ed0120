/*
 * Keeps the owner panel's month options current by reloading them whenever an entry is added,
 * removed or changed; init and move events are ignored.
 */
package unnamed;

/**
 *
 *  Refresh the view when entries change.
 *
 **/
public class ElementChangeListener
    implements EntryListener
{
    private RedFlagEntryPanel owner = null;


    /**
     *
     *  Constructor
     *
     **/
    public ElementChangeListener(RedFlagEntryPanel owner)
    {
        this.owner = owner;
    }


    public void onInit(CalendarEntry item)
    {}


    public void onEntryAdded(CalendarEntry item)
    {
        owner.loadMonthOptions();
    }


    public void onEntryRemoved(CalendarEntry item)
    {
        owner.loadMonthOptions();
    }


    public void onEntryChanged(CalendarEntry item)
    {
        owner.loadMonthOptions();
    }


    /**
     * A move leaves the month options as they are.
     */
    public void onEntryMoved(CalendarEntry item)
    {}
}
