package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**   An event that carries schedule items to an event source.
 **/
public class ScheduleLink
	extends ScheduleEvent
{
    /**
     * These are the operation codes for dispatch, as FlagStore fires them: 1 a flag added (to
     * addHandler), 2 a flag removed (to removeHandler), and 3 a flag changed (to dispatch).
     */
    public static final int OP_FLAG_ADDED = 1;
    public static final int OP_FLAG_REMOVED = 2;
    public static final int OP_FLAG_CHANGED = 3;

    /**  The link dispatcher */
    @Override
    public void dispatch(  WindowPropertyListener w, int op,  ScheduleEvent e)
    { if ( (!( w instanceof EventSource)) || !( e instanceof ScheduleLink)) return;
        
        EventSource target = ( EventSource) w;
        ScheduleLink event = ( ScheduleLink) e;
        switch ( op)
        {
            case OP_FLAG_ADDED: target.addHandler( event); break;
            case OP_FLAG_REMOVED: target.removeHandler( event);  break;
            case OP_FLAG_CHANGED: target.dispatch( event); break;
        }

    }
    
    private FlagEntry rule = null;  // link target
    private FlagEntry fallbackRule = null;

    /** Constructs link with targets */
    public ScheduleLink( Object source, FlagEntry rule)
    {
        // A null source is replaced by the application instance, because the event needs a
        // non-null source.
        super( ( null != source) ? source : SchedulerApp.getInstance());
        this.rule = rule;
    }
    
    /** Constructs link with the previous and the new target */
    public ScheduleLink( Object source, FlagEntry previousRule, FlagEntry newRule)
    {
        // The new item becomes the main rule and the previous item the fallback.
        this( source, newRule);
        this.fallbackRule = previousRule;
    }

    // === getters/setters
    public FlagEntry getRule(){ return rule; }

    public FlagEntry getFallbackRule(){ return fallbackRule; }

}
