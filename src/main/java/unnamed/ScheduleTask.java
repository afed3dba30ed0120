/*
 * Schedule event carrying either a ResourceItem or a name and description, and routing itself to a
 * PickerListener by action code.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The object model for Scheduled events
 */
public class ScheduleTask extends ScheduleEvent
{
    /** add a resource */
    public static final int ACTION_ADD = 1;

    /** remove a resource */
    public static final int ACTION_REMOVE = 2;

    /** update a resource */
    public static final int ACTION_UPDATE = 3;

    /** cancel a resource */
    public static final int ACTION_CANCEL = 4;

    /**
     * Final and set only through the two-argument constructor; name and description stay null for
     * tasks built that way.
     */
    private final ResourceItem schedule;
    private String name;
    private String description;

    @Override
    public void dispatch(WindowPropertyListener listener, int action, ScheduleEvent event)
    {
        // Only a PickerListener receiving a ScheduleTask is notified; other listener or event
        // types, and action codes outside 1 to 4, are ignored without error.
        if(listener instanceof PickerListener && event instanceof ScheduleTask)
        {
            PickerListener l = (PickerListener)listener;
            ScheduleTask t = (ScheduleTask)event;
            switch(action)
            {
                case ACTION_ADD: l.addItem(t); break;
                case ACTION_REMOVE: l.removeItem(t); break;
                case ACTION_UPDATE: l.updateItem(t); break;
                case ACTION_CANCEL: l.deleteItem(t); break;
            }
        }
    }

    public ScheduleTask(Object source, ResourceItem schedule)
    {
        // A null source falls back to the SchedulerApp singleton instance.
        super(null != source ? source : SchedulerApp.getInstance());
        this.schedule = schedule;
    }

    public ScheduleTask(Object source, String name, String description)
    {
        // Delegates with a null schedule, so getSchedule returns null for tasks built from a name
        // and description.
        this(source, null);
        this.name = name;
        this.description = description;
    }

    public ResourceItem getSchedule() { return schedule; }
    public String getDescription() { return description; }
    public String getName() { return name; }
}
