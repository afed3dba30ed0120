package unnamed;

/**
 * Encapsulates a value together with a readable name and two associated data
 * objects, enabling the easy transport of all of them in one object.
 * 
 */
public class NamedEntry extends ScheduleEvent
{
    
    public static final int ACTION_APPLY = 1;
    
    /**
     * Only ACTION_APPLY is handled, and only when the listener is a ChoiceListener and the
     * notice is a NamedEntry; anything else is ignored.
     */
    @Override
    public void dispatch(WindowPropertyListener w, int event, ScheduleEvent ev)
    {
        if (w instanceof ChoiceListener &&
            ev instanceof NamedEntry)
        {
            ChoiceListener act = (ChoiceListener)w;
            NamedEntry entry = (NamedEntry)ev;
            switch (event)
            {
                case ACTION_APPLY:
                    act.accept(entry);
                break; // ACTION_APPLY
                
                default: // not handled
            }
        }
    }
    
    /** @see #getName() */
    private String name;
    
    /** @see #getExtra() */
    private Object extra;

    /** @see #getNewValue() */
    private Object newValue;
    
    /**
     * The value goes to ScheduleEvent; newValue is returned by getNewValue.
     */
    public NamedEntry(Object value, String name, Object extra, Object newValue)
    {
        super(value);
        this.name = name;
        this.extra = extra;
        this.newValue = newValue;
    }
    
    /**
     * Retrieves the name of the named entry, the value that should appear when
     * the entry is presented to the user.
     * 
     * @return the name of the entry
     */
    public String getName()
    {
        return name;
    }

    public Object getNewValue()
    {
        return newValue;
    }

    /**
     * Retrieve any associated data for this entry. This data can be any value
     * object, or <code>null</code>, if there is no associated data.
     * 
     * @return the associated data, or <code>null</code> if none is associated
     *         with the entry
     */
    public Object getExtra()
    {
        return extra;
    }
}
