/*
 * Keeps one shared auto-scrolling handler that follows drags over components implementing
 * PointTarget, setting the target at the pointer location or clearing it otherwise, and moves that
 * target to each dragged point.
 */
package unnamed;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;

public class PointDropHandler extends AutoScroller
{
	private static PointDropHandler instance = null;
	
	public static PointDropHandler getInstance()
	{
		if (instance == null)
			instance = new PointDropHandler();

		return instance;
	}

	public void updateDragTarget(DropTargetDragEvent event)
	{
		boolean clear = (event == null);
		if (!clear)
		{
			Component component = event.getDropTargetContext().getComponent();
			if (!(component instanceof PointTarget))
			{
				// Not a point target: clear the current target (if any).
				clear = true;
			}
			else
			{
				Point location = event.getLocation();
				setTarget(component, location.x, location.y);
			}
		}

		if (clear)
			clearTarget();
	}

	/**
	 * The cast relies on updateDragTarget setting only components that implement PointTarget as
	 * targets.
	 */
	@Override
	public void onDrag(Component component, Point point)
	{
		( (PointTarget)component).moveTo(point);
	}

}
