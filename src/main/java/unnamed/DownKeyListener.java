/*
 * Key listener for a quick-entry owner: an unmodified Down arrow selects the owner's first
 * element, and every Down press is consumed, with or without modifiers, so the source component
 * does not handle it.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class DownKeyListener implements KeyListener {
	private ElementQuickEntry2 owner = null;

	public DownKeyListener(ElementQuickEntry2 qe) {
		super();
		owner = qe;
	}

	public void keyTyped(KeyEvent event) {

	}

	public void keyPressed(KeyEvent event) {
		if(event.getKeyCode()==KeyEvent.VK_DOWN) {
			if(event.getModifiers()==0) {
				owner.selectFirstElement();
			}
			event.consume();
		}
	}

	public void keyReleased(KeyEvent event) {

	}
}
