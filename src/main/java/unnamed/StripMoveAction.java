/*
 * Event that carries a DisplayFormat target. dispatch calls the SheetListener method that matches
 * typeSpec: close, save, delete or open for the values 1 to 4. Other listener types, other event
 * classes and other typeSpec values are ignored.
 */
package unnamed;

/**
 * An event carrying a DisplayFormat, dispatched to SheetListeners.
 */
public class StripMoveAction extends ScheduleEvent {

    public static final int ACTION_CLOSE = 1;
    public static final int ACTION_SAVE = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_OPEN = 4;

    private DisplayFormat target;

    @Override
    public void dispatch(WindowPropertyListener dest, int typeSpec, ScheduleEvent event) {

        if(dest instanceof SheetListener) {
            if(event instanceof StripMoveAction) {
                // This local listener shadows the target field, so the event's DisplayFormat is
                // reached through getTarget.
                SheetListener target = ((SheetListener)dest);
                StripMoveAction evt = ((StripMoveAction)event);
                switch(typeSpec) {
                    case ACTION_CLOSE: target.onClose(evt); break;
                    case ACTION_SAVE: target.onSave(evt); break;
                    case ACTION_DELETE: target.onDelete(evt); break;
                    case ACTION_OPEN: target.onOpen(evt); break;
                    default:
                        break;
                }
            }
        }
    }


    public StripMoveAction(Object source, DisplayFormat target) {
        super(source);
        this.target = target;
    }

    public DisplayFormat getTarget() {
        return target;
    }
}
