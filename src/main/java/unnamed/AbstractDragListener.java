package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceDropEvent;

/**
 * Makes its component a drag source for the given actions in its constructor. A drag starts
 * where canStartDragAt agrees, carrying the transferable that subclasses build; the hooks tell
 * them how the drop ended.
 */
public abstract class AbstractDragListener<T extends Component> implements DragGestureListener {

	private final T component;

	private final DragSourceAdapter dropWatcher = new DragSourceAdapter() {
		@Override
		public void dragDropEnd(DragSourceDropEvent event) {
			// The hooks run in this order: success or failure first, then onDragFinished on every
			// drop end.
			if (event.getDropSuccess())
				onDropSuccess();
			else
				onDropFailure();
			onDragFinished();
		}
	};

	public AbstractDragListener(T component, int dragActions) {
		this.component = component;
		// Registers this listener, so the component is a drag source as soon as it is built.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, dragActions, this);
	}

	public T getComponent() {
		return component;
	}

	public abstract TransferableImage createTransferable(DragGestureEvent event);

	public boolean canStartDragAt(Point location) {
		return true;
	}

	public void dragGestureRecognized(DragGestureEvent event) {
		if (canStartDragAt(event.getDragOrigin()))
			startDrag(event);
	}

	public void startDrag(DragGestureEvent event) {
		TransferableImage transferable = createTransferable(event);
		// The drag image is only asked for where the platform can show one.
		Image image = DragSource.isDragImageSupported() ? transferable.getDragImage() : null;
		// A null cursor leaves the cursor to the drag source; the image sits at the pointer with
		// no offset.
		event.startDrag(null, image, new Point(), transferable, dropWatcher);
	}

	public void onDropSuccess() {
	}

	public void onDropFailure() {
	}

	public void onDragFinished() {
	}
}
