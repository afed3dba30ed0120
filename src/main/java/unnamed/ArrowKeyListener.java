/*
 * Key listener for a quick-entry owner: an unmodified Down arrow moves selection to the owner's
 * first element, and every Down or Up press is consumed so the focused component never handles it.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ArrowKeyListener implements KeyListener {
	private ElementQuickEntry2 owner = null;

	public ArrowKeyListener(ElementQuickEntry2 qe) {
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
		if(event.getKeyCode()==KeyEvent.VK_UP) {
			event.consume();
		}
	}

	public void keyReleased(KeyEvent event) {

	}
}
