package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Request event dispatched to report event handlers.
 * 
 */
public class ScheduledRequest extends ScheduleEvent 
{
    /**
     * Request types, each dispatched to its own handler method.
     */
    public static final int ACTION_1 = 1;
    /**
     * These values are the event types passed to postEvent and matched in dispatch.
     */
    public static final int ACTION_2 = 2;
    public static final int ACTION_3 = 3;
    public static final int ACTION_4 = 4;
    public static final int ACTION_5 = 5;
    public static final int ACTION_6 = 6;
    public static final int ACTION_7 = 7;
    public static final int ACTION_8 = 8;
    public static final int ACTION_9 = 9;

    /**
     * Target of the request.
     */
    private ElementData2 target = null;

    /**
     * Listener of the event.
     */
    private Strip2 listener = null;

    private String tag = null;

    /**
     * Convenience method to post request with default tag and no target.
     * 
     * @param source Source of the event, defaults to the application 
     *               instance if null.
     * @param action major type of the request
     * @param listener the strip of the request
     */
    public static void post(Object source, int action, Strip2 listener) 
    {
        post(source, action, listener, null);
    }
    
    /**
     * Convenience method to directly queue the event.  
     * 
     * @param source Source of the event, defaults to the application 
     *               instance if null.
     * @param action major type of the request
     * @param listener the strip of the request
     * @param tag custom id for this request to identify the 
     *		      request source. optional. 
     */
    public static void post(Object source, int action, Strip2 listener, String tag) 
    {
        // Always posts with no target, and the constructor substitutes the application instance
        // for a null source.
        SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class, 
                action, new ScheduledRequest(source, null, listener, tag));
    }

    /**
     * Dispatches this request to a listener.
     * 
     * @param evt listener
     * @param othe event type, ACTION_*
     * @param ps event being dispatched
     */
    @Override
    public void dispatch(final WindowPropertyListener evt, final int othe, final ScheduleEvent ps) 
    {
        // Other listener or event types are ignored.
        if (evt instanceof ReportEventHandler && ps instanceof ScheduledRequest) 
        {
            final ReportEventHandler listener = (ReportEventHandler) evt;
            final ScheduledRequest gp = (ScheduledRequest) ps;

            switch (othe) 
            {
	            case ACTION_1:
	                listener.onOpen(gp);
	                break;
	            case ACTION_2:
	                listener.onClose(gp);
	                break;
	            case ACTION_3:
	                listener.onSave(gp);
	                break;
                case ACTION_4:
                    listener.onDelete(gp);
                    break;
	            case ACTION_5:
	                listener.onEdit(gp);
                    break;
                case ACTION_6:
                    listener.onSelect(gp);
                    break;
	            case ACTION_7:
	                listener.onCopy(gp);
                    break;
	            case ACTION_8:
	                listener.onMove(gp);
	                break;
	            case ACTION_9:
	                listener.onRefresh(gp);
	                break;
                // Unknown action codes are dropped silently.
                default:
            }
        }
    }
    
    
    /**
     * Instantiates a new scheduled request object with
     * no target and no listener.
     * 
     * @param source Source of the event, defaults to the application 
     *               instance if null.
     */
    public ScheduledRequest(Object source) 
    {
        this(source, null, null);
    }

    /**
     * Instantiates a new scheduled request object with
     * target and listener, default tag.
     * 
     * @param source Source of the event, defaults to the application 
     *               instance if null.
     * @param target target of the request
     * @param listener the strip of the request
     */
    public ScheduledRequest(Object source, ElementData2 target, Strip2 listener) 
    {
        this(source, target, listener, null);
    }

    /**
     * Instantiates a new scheduled request object with
     * target and listener.
     * 
     * @param source Source of the event, defaults to the application 
     *               instance if null.
     * @param target target of the request
     * @param listener the strip of the request
     * @param tag custom id for this request to identify the 
     *		      request source. optional. 
     */
    public ScheduledRequest(Object source, ElementData2 target, Strip2 listener, String tag) 
    {
        // The source never reaches the superclass as null.
        super((null != source) ? source : SchedulerApp.getInstance());
        this.target = target;
        this.listener = listener;
        this.tag = tag;
    }

    /**
     * @return the target of the request.
     */
    public ElementData2 getTarget() 
    {
        return target;
    }

    /**
     * @return the listener of the request.
     */
    public Strip2 getListener() 
    {
        return listener;
    }
    
    /**
     * @return the custom id or tag for this request
     */
    public String getTag() 
    {
        return tag;
    }
    
    /**
     * @param tag the custom id for this request.
     */
    public void setTag(String tag) 
    {
        this.tag = tag;
    }
}
