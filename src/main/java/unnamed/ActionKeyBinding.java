/*
 * Turns a numeric command id into a Swing action: the constructor binds the key stroke, and
 * triggering the action reports the id to any attached listener as a property change.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ActionKeyBinding extends AbstractAction {
	private int actionId ;
	
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, KeyInputPanel inputComponent, PropertyChangeListener listener, String iconPath) {
		actionId = menuItem ;
		putValue(AbstractAction.NAME, null) ;
		// With a panel, the key fires anywhere in the panel's focused window; without one, the
		// stroke becomes the menu accelerator.
		if (inputComponent != null)
			inputComponent.registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		else putValue(AbstractAction.ACCELERATOR_KEY, keyStroke);
		if (listener != null)
			addPropertyChangeListener(listener);
		if (iconPath != null) // add icon
			putValue(AbstractAction.SMALL_ICON,SchedulerApp.getIconManager().getIcon(iconPath));
	}
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, KeyInputPanel inputComponent, PropertyChangeListener listener) {
		this(menuItem, keyStroke, inputComponent, listener, null) ;
	}
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, String iconPath) {
		this(menuItem, keyStroke, null, null, iconPath) ;
	}
	public void actionPerformed(ActionEvent e) {
		// Listeners read the id from getOldValue(); the new value is null and so differs from it,
		// which means the event always fires.
		firePropertyChange("GenericAction", new Integer(actionId), null) ;
	}
 } // ActionKeyBinding
