/*
 * Makes a subclass the drop target of its component and decides acceptance from a mask of allowed
 * actions plus subclass checks. Drag enter, over and action-change events share one check that
 * also updates the shared PointDropHandler, and a drop clears that handler's target before the
 * subclass handles it. Exceptions from subclass checks are logged and count as refusal.
 */
package unnamed;

import java.awt.Component;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.IOException;

public abstract class AbstractDropListener<T extends Component> implements DropTargetListener
{
	private static final String TAG = "AbstractDropListener";
	
	private final T component;
	private final DropTarget dropTarget;
	private final int dropActions;

	public AbstractDropListener(T component, int dropActions)
	{
		this.component = component;
		this.dropActions = dropActions;

		// Active is true, so events reach this listener as soon as the constructor returns.
		dropTarget = new DropTarget(this.component, this.dropActions, this, true);
	}

	public T getComponent()
	{
		return component;
	}
	
	private final void confirmDrag(DropTargetDragEvent dropTargetDragEvent, String method)
	{
		// Track the drop target under the pointer.
		PointDropHandler.getInstance().updateDragTarget(dropTargetDragEvent);

		int dropAction = dropTargetDragEvent.getDropAction();
		boolean accept = false;
		try
		{
			// The user's action must share a bit with the allowed mask: with dropActions COPY (1)
			// and a MOVE (2) drag, 2 & 1 is 0 and the drag is rejected without asking the
			// subclass.
			accept = ( (dropAction & dropActions) != 0) && canAcceptDrag(dropTargetDragEvent);
		}
		catch (Throwable t)
		{
			TraceLog.trace("Unexpected exception", TAG, "confirmDrag()", t);
		}

		if (accept)
			dropTargetDragEvent.acceptDrag(dropAction);
		else
			dropTargetDragEvent.rejectDrag();
	}

	public abstract boolean canAcceptDrag(DropTargetDragEvent dropTargetDragEvent) throws IOException;

	public void dragEnter(DropTargetDragEvent dropTargetDragEvent)
	{
		confirmDrag(dropTargetDragEvent, "dragEnter");
	}

	public void dragOver(DropTargetDragEvent dropTargetDragEvent)
	{
		confirmDrag(dropTargetDragEvent, "dragOver");
	}

	public void dropActionChanged(DropTargetDragEvent dropTargetDragEvent)
	{
		confirmDrag(dropTargetDragEvent, "dropActionChanged");
	}

	public void dragExit(DropTargetEvent dropTargetEvent)
	{
	}

	public void drop(DropTargetDropEvent dropTargetDropEvent)
	{
		// Reset drag state / indicators...
		PointDropHandler.getInstance().updateDragTarget( (DropTargetDragEvent)null);

		boolean dropComplete = false;
		if ( (dropTargetDropEvent.getSourceActions() & dropActions) == 0)
		{
			dropTargetDropEvent.rejectDrop();
		}
		else
		{
			try
			{
				// The drop is accepted with the full allowed mask before canAcceptDrop is called;
				// a false result or an exception still ends in dropComplete(false) below.
				dropTargetDropEvent.acceptDrop(dropActions);
				dropComplete = canAcceptDrop(dropTargetDropEvent);
			}
			catch (Throwable t)
			{
				TraceLog.trace("Unexpected exception", TAG, "drop()", t);
			}

			dropTargetDropEvent.dropComplete(dropComplete);
		}

		// Runs for a source action outside the mask, a thrown exception, or a false result from
		// canAcceptDrop.
		if (!dropComplete)
			onDropRejected();
	}

	public void onDropRejected()
	{
	}

	public abstract boolean canAcceptDrop(DropTargetDropEvent dropTargetDropEvent) throws IOException;
}
