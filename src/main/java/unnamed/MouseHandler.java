package unnamed;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Mouse listener that forwards drags and releases to the current
 * PointComponentHandler, if there is one.
 */
public abstract class MouseHandler<T extends Component>
	implements MouseListener, MouseMotionListener
{
	public static final int									BUTTON_MASK				= InputEvent.BUTTON1_DOWN_MASK;

	private T												component;
	private CalendarView									model;

	/**
	 * model must be non-null for getDataSource to work.
	 */
	public MouseHandler(T component, CalendarView model) {
		this.model = model;
		this.component = component;
	}

	/**
	 * May return null when no action is in progress; the drag and release handlers then do
	 * nothing.
	 */
	public abstract PointComponentHandler getAction();
	public T getComponent() {
		return component;
	}
	public CalendarView getModel() {
		return model;
	}
	public SelectionSet getDataSource() {
		return model.getSelectionSet();
	}
	/**
	 * Called on mouse release to let the current action complete.
	 */
	public void fireAction() {
		PointComponentHandler										action;

		action = getAction();

		if (action != null) {
			action.finish();
		}
	}

	/**
	 * Sends mouse release to the action if there is one.
	 */
	public void mouseReleased(MouseEvent event) {
		fireAction();
	}

	public void mouseEntered(MouseEvent event) {}
	public void mouseExited(MouseEvent event) {}
	public void mouseMoved(MouseEvent event) {}

	/**
	 * Sends mouse drag to the action if there is one.
	 */
	public void mouseDragged(MouseEvent event) {
		PointComponentHandler										action;

		action = getAction();

		if (action != null) {
			// The point is in the coordinates of the component the listener is attached to.
			action.dragTo(event.getPoint());
		}
	}
	
}
