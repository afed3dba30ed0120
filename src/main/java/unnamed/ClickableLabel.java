/*
 * A label that reports mouse clicks as action events to its listeners. The dispatcher is created
 * on the first addActionListener, so clicks before any listener is added send nothing, and
 * removing a listener before then does nothing.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

public class ClickableLabel extends JLabel {
	private ActionDispatcher actionListeners;
	public ClickableLabel() {
		super();
		this.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked(MouseEvent e) {
				if(ClickableLabel.this.actionListeners != null) {
					// Each click sends an event whose source is this label and whose command
					// string is empty.
					ClickableLabel.this.actionListeners.sendEvent(new CloneableActionEvent(ClickableLabel.this, "", e));
				}
			}
		});
	}

	public void addActionListener(ActionListener actionListener) {
		if(this.actionListeners == null)
			this.actionListeners = new ActionDispatcher();
		this.actionListeners.add(actionListener);
	}

	public void removeActionListener(ActionListener listener) {
		if(this.actionListeners != null)
			this.actionListeners.remove(listener);
	}

}
