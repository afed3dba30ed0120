/*
 * Carries a row change event that holds a view settings target, and routes itself by numeric event
 * id to the matching callback of an edit listener.
 */
package unnamed;

public class RowOperation extends ScheduleEvent
{
    public static final int OPERATION_1 = 1;

    public static final int OPERATION_2 = 2;

    public static final int OPERATION_3 = 3;
    
    public static final int OPERATION_4 = 4;

    private ViewSettings target;

    /**
     * Does nothing unless the listener is an EditListener and the event is a RowOperation. Ids 1
     * to 4 call onRemove, onMove, onInsert and onUpdate, and any other id is ignored.
     */
    public void dispatch(WindowPropertyListener pw, int eventId, ScheduleEvent oe)
    {
        if (pw instanceof EditListener && oe instanceof RowOperation)
        {
            EditListener rp = (EditListener) pw;
            RowOperation op = (RowOperation) oe;

            switch (eventId)
            {
                case OPERATION_1:
                    rp.onRemove(op);
                    break;
                case OPERATION_2:
                    rp.onMove(op);
                    break;
                case OPERATION_3:
                    rp.onInsert(op);
                    break;
                case OPERATION_4:
                    rp.onUpdate(op);
                    break;
            }
        }
    }

    public RowOperation(Object source, ViewSettings target)
    {
        super(source);
        this.target = target;

    }

    public ViewSettings getTarget()
    {
        return target;
    }
}
