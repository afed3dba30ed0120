package unnamed;

/**
 * An event carrying a DisplayFormat, dispatched to SheetListeners.
 */
public class StripMoveAction extends ScheduleEvent {

    public static final int ACTION_FIRST = 1;
    public static final int ACTION_SECOND = 2;
    public static final int ACTION_THIRD = 3;
    public static final int ACTION_FOURTH = 4;

    private DisplayFormat target;

    @Override
    public void dispatch(WindowPropertyListener dest, int typeSpec, ScheduleEvent event) {

        if(dest instanceof SheetListener) {
            if(event instanceof StripMoveAction) {
                SheetListener target = ((SheetListener)dest);
                StripMoveAction evt = ((StripMoveAction)event);
                switch(typeSpec) {
                    case ACTION_FIRST: target.onClose(evt); break;
                    case ACTION_SECOND: target.onSave(evt); break;
                    case ACTION_THIRD: target.onDelete(evt); break;
                    case ACTION_FOURTH: target.onOpen(evt); break;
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
