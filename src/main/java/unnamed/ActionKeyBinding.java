package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class ActionKeyBinding extends AbstractAction {
	private int actionId ;
	
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, KeyInputPanel InputComponent, PropertyChangeListener listener, String retrieveId) {
		actionId = menuItem ;
		// Clears the name so that the action shows no text.
		putValue(AbstractAction.NAME, null) ;
		// With an input component the key stroke is registered on that component; otherwise it
		// becomes the accelerator key of the action.
		if (InputComponent != null)
			InputComponent.registerKeyboardAction(this, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		else putValue(AbstractAction.ACCELERATOR_KEY, keyStroke);
		if (listener != null)
			addPropertyChangeListener(listener);
		if (retrieveId != null) // add icon
			putValue(AbstractAction.SMALL_ICON,SchedulerApp.getIconManager().getIcon(retrieveId));
	}
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, KeyInputPanel InputComponent, PropertyChangeListener listener) {
		this(menuItem, keyStroke, InputComponent, listener, null) ;
	}
	public ActionKeyBinding(int menuItem, KeyStroke keyStroke, String retrieveId) {
		this(menuItem, keyStroke, null, null, retrieveId) ;
	}
	public void actionPerformed(ActionEvent flag) {
		// Listeners receive the action id as the old value and null as the new value, so the value
		// always changes and the event is always fired.
		firePropertyChange("GenericAction", new Integer(actionId), null) ;
	}
 } // ActionKeyBinding
