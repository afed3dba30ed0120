/*
 * A drag listener base for strip components: each drag gesture asks the subclass for an item group
 * for the drag's action and wraps that group in a StripDragTransferable.
 */
package unnamed;

import java.awt.Component;
import java.awt.dnd.DragGestureEvent;

public abstract class StripDragSource<T extends Component>
    extends AbstractDragListener<T>
{
//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public StripDragSource(T source)
    {
        super(source, 2);
    }

//================================================================================
// AbstractDragListener Overrides
//--------------------------------------------------------------------------------

    public abstract ItemGroup createDropTarget(int action);

    @Override
    public TransferableImage createTransferable(DragGestureEvent event)
    {
        // The action is taken from the gesture event, so different drag actions can produce
        // different groups.
        return new StripDragTransferable(createDropTarget(event.getDragAction()));
    }
}
