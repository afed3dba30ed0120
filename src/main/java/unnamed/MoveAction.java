package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Resizes the selection by one unit: up and down shrink and grow the height, left and right
 * shrink and grow the width. Events from any source other than a DesignCanvas are ignored.
 */
public final class MoveAction extends AbstractAction {

	private final int direction;

	public MoveAction(int direction) {
		this.direction = direction;
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		// Only a canvas source acts. The direction constants come from NudgeAction, and any other
		// value does nothing.
		if (s instanceof DesignCanvas) {
			switch (direction) {
			case NudgeAction.UP:
				((DesignCanvas) s).tryResizeSelection(0.0, -1.0);
				break;

			case NudgeAction.DOWN:
				((DesignCanvas) s).tryResizeSelection(0.0, 1.0);
				break;

			case NudgeAction.LEFT:
				((DesignCanvas) s).tryResizeSelection(-1.0, 0.0);
				break;

			case NudgeAction.RIGHT:
				((DesignCanvas) s).tryResizeSelection(1.0, 0.0);
				break;
			}
		}
	}

}
