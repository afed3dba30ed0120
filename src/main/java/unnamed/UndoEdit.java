package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * An element edit of a breakdown sheet, dispatched to ElementEditLog listeners: the element it
 * concerns (the target) and the strip it was made on, either may be null.
 */
public class UndoEdit extends ScheduleEvent
{
    /**
     * Action codes for dispatch: each one calls a single ElementEditLog method.
     */
    public static final int ACTION_OPEN = 1;
    public static final int ACTION_CLOSE = 2;
    public static final int ACTION_SAVE = 3;
    public static final int ACTION_DELETE = 4;
    public static final int ACTION_FOCUS_STARTED = 5;
    public static final int ACTION_FOCUS_ENDED = 6;
    public static final int ACTION_EDIT_ENDED = 7;
    public static final int ACTION_EDIT = 8;
    public static final int ACTION_REFRESH = 9;

    private ElementData2 target = null;
    private Strip2 strip = null;

    public UndoEdit(Object source, Object target, Strip2 strip)
    {
        // Like ScheduledRequest, a null source stands for the application.
        super((null != source) ? source : SchedulerApp.getInstance());
        // The target is cast here, so a target that isn't an ElementData2 fails at construction;
        // null is accepted.
        this.target = (ElementData2) target;
        this.strip = strip;
    }

    public ElementData2 getTarget()
    {
        return target;
    }

    public Strip2 getStrip()
    {
        return strip;
    }

    @Override
    public void dispatch(final WindowPropertyListener evt, final int action, final ScheduleEvent event)
    {
        // Other listener or event types are ignored.
        if (!(evt instanceof ElementEditLog) || !(event instanceof UndoEdit))
            return;
        ElementEditLog listener = (ElementEditLog) evt;
        UndoEdit edit = (UndoEdit) event;
        // The event passed in, not this one, is what reaches the listener.
        switch (action)
        {
            case ACTION_OPEN: listener.onOpen(edit); break;
            case ACTION_CLOSE: listener.onClose(edit); break;
            case ACTION_SAVE: listener.onSave(edit); break;
            case ACTION_DELETE: listener.onDelete(edit); break;
            case ACTION_FOCUS_STARTED: listener.onFocusStarted(edit); break;
            case ACTION_FOCUS_ENDED: listener.onFocusEnded(edit); break;
            case ACTION_EDIT_ENDED: listener.onEditEnded(edit); break;
            case ACTION_EDIT: listener.onEdit(edit); break;
            case ACTION_REFRESH: listener.onRefresh(edit); break;
            // Any other action code calls nothing.
            default:
        }
    }
}
