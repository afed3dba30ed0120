/*
 * Gathers the public instance fields of the runtime class and its superclasses that hold Swing
 * actions or components. It then uses that list to bind each action's accelerator on a component,
 * to remove those bindings, and to pass a new selection to the tools that accept one. When an
 * accelerator uses a main-row digit, a second binding with the matching numeric keypad key and the
 * same modifiers is added, so both keys fire the action. Unregistering applies the same pairing,
 * so both strokes are removed.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class AcceleratorRegistry {
	/**
	 * Filled by getTools on its first call and kept from then on, so fields assigned after that
	 * call are not picked up.
	 */
	private List<Object> tools;
	private static final String TOOLSET_NAME = "WindowToolset";

	/**
	 * The condition is passed straight to registerKeyboardAction, so it must be one of
	 * JComponent's WHEN_ focus conditions.
	 */
	public void registerAccelerators(JComponent wnd, int condition) {
		KeyStroke accelerator;
		for (Object item : getTools() ) {
			if (!(item instanceof Action)) continue;
			Action action = (Action)item;
			// "AcceleratorKey" is the value of Action.ACCELERATOR_KEY; actions without one get no
			// binding.
			accelerator = (KeyStroke)action.getValue("AcceleratorKey");
			if (accelerator != null) {
				wnd.registerKeyboardAction(action, accelerator, condition);
				int keyCode = accelerator.getKeyCode();
				// The loop steps by two because the table holds pairs, with the main digit at even
				// indexes and the keypad key after it. For example, VK_3 with the menu mask
				// matches k = 6 and also binds VK_NUMPAD3 with the same mask.
				for (int k = 0; k < KEY_CODE_PAIRS.length; k += 2) {
					if (KEY_CODE_PAIRS[k] != keyCode)
						continue;
					wnd.registerKeyboardAction(action,
							KeyStroke.getKeyStroke(KEY_CODE_PAIRS[(k + 1)],
									accelerator.getModifiers(),
									accelerator.isOnKeyRelease()),
							condition);
				}
			}
		}
	}
	
	public void unregisterAccelerators(JComponent component) {
		for (Object item : getTools()) {
			if (!(item instanceof Action)) continue;
			KeyStroke accelerator = (KeyStroke)((Action)item).getValue("AcceleratorKey");
			if (accelerator != null) {
				// Removes the primary stroke; the loop below removes the keypad twin that
				// registerAccelerators added.
				component.unregisterKeyboardAction(accelerator);
				int keyCode = accelerator.getKeyCode();
				for (int k = 0; k < KEY_CODE_PAIRS.length; k += 2) {
					if (KEY_CODE_PAIRS[k] != keyCode)
						continue;
					component.unregisterKeyboardAction(KeyStroke.getKeyStroke(KEY_CODE_PAIRS[(k + 1)],
							accelerator.getModifiers(),
							accelerator.isOnKeyRelease()));
				}
			}
		}
	}
	
	/**
	 * Only items implementing SelectionListener3 receive the selection; other actions and
	 * components are left as they are.
	 */
	public void applyToTools(SelectionSet set) {
		for (Object item : getTools()) {
			if (item instanceof SelectionListener3) {
				((SelectionListener3)item).updateState(set);
			}
		}
	}

	// Collects the public instance fields of this class hierarchy that hold actions or components
	public List<Object> getTools() {
		if (tools == null) {
			this.tools = new ArrayList();
			// Walks from the runtime class up through every superclass, so public fields of
			// subclasses and of their ancestors are all collected, subclass fields first.
			for (Class cls = getClass(); cls != null; cls = cls.getSuperclass()) {
				Field values[] = cls.getDeclaredFields();
				for (Field field : values) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers))
						continue;
					try {
						// Reads the field on this instance; a null value or an object that is
						// neither an Action nor a Component is ignored.
						Object item = field.get(this);
						if (item instanceof Action || item instanceof Component)
							tools.add(item);
					} catch (java.lang.IllegalAccessException e) {
						TraceLog.trace(
								"Can't set StripListModifier of " + field.toString(),
								TOOLSET_NAME,
								"getTools()", e);
						// An access failure is logged, then rethrown as an unchecked exception.
						throw new IllegalStateException();
					}
				}
				
			}	
			
		}
		return (List) tools;
	}

	public JMenuItem getMenuItem(DisplayAction action){
		return action.createMenuItem(ActionAppearance.NAME_ONLY);
	}
	
	// Main keyboard digit key codes paired with their numeric keypad equivalents
	private static final int KEY_CODE_PAIRS[] = { KeyEvent.VK_0, KeyEvent.VK_NUMPAD0, KeyEvent.VK_1,
		KeyEvent.VK_NUMPAD1, KeyEvent.VK_2, KeyEvent.VK_NUMPAD2, KeyEvent.VK_3, KeyEvent.VK_NUMPAD3,
		KeyEvent.VK_4, KeyEvent.VK_NUMPAD4, KeyEvent.VK_5, KeyEvent.VK_NUMPAD5, KeyEvent.VK_6,
		KeyEvent.VK_NUMPAD6, KeyEvent.VK_7, KeyEvent.VK_NUMPAD7, KeyEvent.VK_8, KeyEvent.VK_NUMPAD8,
		KeyEvent.VK_9, KeyEvent.VK_NUMPAD9 };

}
