package unnamed;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerEvent;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Caret;
import javax.swing.text.JTextComponent;
import javax.swing.text.NavigationFilter;
import javax.swing.text.Position;
import javax.swing.text.TextAction;

/**
 * Extended text action for backward and forward navigation that always sets the
 * caret to the destination, even if a selection was already in progress.
 * 
 */
public class CaretMoveAction extends TextAction
{
	/**
	 * Direction of the action; either
	 * {@link javax.swing.SwingConstants#EAST} or
	 * {@link javax.swing.SwingConstants#WEST}.
	 */
	private int direction;
	/**
	 * Internal bias values for passing to getNextVisualPositionFrom.
	 */
	private static final Position.Bias[] biases = new Position.Bias[1];

	/**
	 * Installs the caret move action into new text fields.
	 */
	public static void installCaretListener()
	{
		// Listens to container events across the whole application, so each text component added
		// to any container gets the actions.
		Toolkit.getDefaultToolkit().addAWTEventListener(new CaretActionInstaller(), AWTEvent.CONTAINER_EVENT_MASK);
	}

	/**
	 * Creates a new instance of CaretMoveAction with the specified name and
	 * direction
	 * 
	 * @param name
	 *            Name of the action
	 * @param direction
	 *            {@link javax.swing.SwingConstants#EAST} or
	 *            {@link javax.swing.SwingConstants#WEST}.
	 */
	public CaretMoveAction(String name, int direction)
	{
		super(name);
		this.direction = direction;
	}

	/**
	 * Modifies the caret position, setting the caret if an active selection
	 * exists
	 * 
	 * @param event
	 *            Event representing the move action
	 */
	public void actionPerformed(ActionEvent event)
	{
		JTextComponent comp = getTextComponent(event);
		if (comp != null)
		{
			Caret caret = comp.getCaret();
			int dot = caret.getDot();
			int mark = caret.getMark();
			// With a selection present, the caret collapses to the selection edge in the move
			// direction and does not step by one more position.
			if (dot != mark)
			{
				if (direction == SwingConstants.EAST)
					dot = Math.max(dot, mark);
				else
					dot = Math.min(dot, mark);
			}
			else
			{
				try
				{
					NavigationFilter filter = comp.getNavigationFilter();
					if (filter != null)
					{
						// The shared biases array receives the output bias, which is never read,
						// so concurrent use only overwrites unused data.
						dot = filter.getNextVisualPositionFrom(comp, dot, Position.Bias.Forward, direction, biases);
					}
					else
					{
						dot = comp.getUI().getNextVisualPositionFrom(comp, dot, Position.Bias.Forward, direction,
								biases);
					}
				}
				catch (BadLocationException e)
				{
					// Keep the current position
				}
			}
			// setDot, unlike moveDot, drops the mark, so the selection always ends after either
			// branch.
			caret.setDot(dot);
		}
	}

	/**
	 * Utility class for putting actions on text fields.
	 * 
	 */
	private static class CaretActionInstaller implements AWTEventListener
	{
		/**
		 * Caret backward move action.
		 */
		private static final CaretMoveAction backwardAction = new CaretMoveAction("caret-backward",
				SwingConstants.WEST);
		/**
		 * Caret forward move action.
		 */
		private static final CaretMoveAction forwardAction = new CaretMoveAction("caret-forward", SwingConstants.EAST);

		/**
		 * Adds actions to any new caret fields.
		 * 
		 * @param event
		 *            Event to evaluate
		 */
		public void eventDispatched(AWTEvent event)
		{
			// The cast is valid because the listener is registered with only CONTAINER_EVENT_MASK.
			ContainerEvent ev = (ContainerEvent) event;
			if ((ev.getID() == ContainerEvent.COMPONENT_ADDED)
					&& (ev.getChild() instanceof JTextComponent))
			{
				// The actions go into the UI action map, keyed by the names "caret-backward" and
				// "caret-forward", so they replace the look and feel's own entries for those
				// names.
				ActionMap map = SwingUtilities.getUIActionMap((JTextComponent) ev.getChild());
				putAction(map, backwardAction);
				putAction(map, forwardAction);
			}
		}

		/**
		 * Installs an action into the specified text component map.
		 * 
		 * @param map
		 *            Action map
		 * @param action
		 *            Action to install
		 */
		private final void putAction(ActionMap map, CaretMoveAction action)
		{
			// The actions are shared by every text field; each one finds its target at run time
			// through getTextComponent.
			map.put(action.getValue(Action.NAME), action);
		}
	}
}
