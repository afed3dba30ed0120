/*
 * Moves the selection of a DesignCanvas one unit in a fixed direction each time the action fires,
 * so one instance serves each arrow direction.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class NudgeAction extends AbstractAction {

	public static final int UP = 0;
	public static final int DOWN = 1;
	public static final int LEFT = 2;
	public static final int RIGHT = 3;

	private final int direction;

	public NudgeAction(int direction) {
		this.direction = direction;
	}

	public void actionPerformed(ActionEvent e) {
		Object s = e.getSource();
		// Events from any other source, and direction values other than 0 to 3, do nothing.
		if (s instanceof DesignCanvas) {
			switch (direction) {
			case UP:
				((DesignCanvas) s).tryMoveSelection(0.0, -1.0);
				break;

			case DOWN:
				((DesignCanvas) s).tryMoveSelection(0.0, 1.0);
				break;

			case LEFT:
				((DesignCanvas) s).tryMoveSelection(-1.0, 0.0);
				break;

			case RIGHT:
				((DesignCanvas) s).tryMoveSelection(1.0, 0.0);
				break;
			}
		}
	}

}
