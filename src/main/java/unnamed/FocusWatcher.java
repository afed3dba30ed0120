package unnamed;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Receives property events signaling a potential focus transfer, or the "active" property.
 * 
 * 
 */
public class FocusWatcher implements PropertyChangeListener
{
	/**
	 * Property event that we'll watch.
	 */
	private static String focusProperty;
	/**
	 * Determine the appropriate property to watch, and set it.
	 */
	static
	{
		// Only one property name is matched per platform; when it stays null, the equals test in
		// propertyChange never succeeds, so focusCycleRootChanged is never called.
		if (PlatformUtils.isMac())
		{
			focusProperty = "activeWindow";
		}
		else if (PlatformUtils.isWindows())
		{
			focusProperty = "currentFocusCycleRoot";
		}
		else
		{
			focusProperty = null;
		}
	}

	/**
	 * Hook into the current keyboard focus manager.
	 */
	public void attach()
	{
		// Listens to every property of the manager, not just focusProperty, so that
		// "managingFocus" and both focus owner properties also arrive here.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(this);
	}

	/**
	 * Unhook from the current keyboard focus manager
	 */
	public void detach()
	{
		removeFromManager(KeyboardFocusManager.getCurrentKeyboardFocusManager());
	}

	/**
	 * Branches are tested in order, so "managingFocus" is handled before focusProperty; a property
	 * name matches at most one branch.
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		String propertyName = event.getPropertyName();

		// The source of a "managingFocus" event is always the current keyboard
		// focus manager, which has now changed
		// If the source of property events has changed, then the previous hook
		// is void
		if (propertyName.equals("managingFocus"))
		{
			// Unhook from the manager that fired the event before attaching to the current one;
			// otherwise events would keep arriving from both managers.
			removeFromManager((KeyboardFocusManager) event.getSource());
			attach();
		}
		// Determine whether the focus cycle root (or active window) changed
		else if (propertyName.equals(focusProperty))
		{
			// Resolve the frame proxies that own the old and new components
			FrameProxy oldRoot = SwingUtils.findAncestor((Component) event.getOldValue(), FrameProxy.class);
			// Either value may be a component outside any FrameProxy, so either root can come back
			// from findAncestor as null and focusCycleRootChanged must accept that.
			FrameProxy newRoot = SwingUtils.findAncestor((Component) event.getNewValue(), FrameProxy.class);
			focusCycleRootChanged(oldRoot, newRoot);
		}
		// Same idea for the focus owner
		else if (propertyName.equals("focusOwner"))
		{
			// Old and new values are cast without a check; either one may be null when focus
			// enters or leaves the application.
			focusOwnerChanged((Component) event.getOldValue(), (Component) event.getNewValue());
		}
		else if (propertyName.equals("permanentFocusOwner"))
		{
			permanentFocusOwnerChanged((Component) event.getOldValue(), (Component) event.getNewValue());
		}
	}

	/**
	 * Removes this listener from the specified keyboard focus manager
	 * 
	 * @param manager
	 *            Keyboard focus manager to remove listener from
	 */
	private final void removeFromManager(KeyboardFocusManager manager)
	{
		manager.removePropertyChangeListener(this);
	}

	/**
	 * Callback method that indicates a new focus owner. Default method does
	 * nothing; subclasses should override.
	 * 
	 * @param oldOwner
	 *            Previous focus owner
	 * @param newOwner
	 *            Current focus owner
	 */
	public void focusOwnerChanged(Component oldOwner, Component newOwner)
	{
	}

	/**
	 * Callback method that indicates a new permanent focus owner. Default method
	 * does nothing; subclasses should override.
	 * 
	 * @param oldOwner
	 *            Previous (permanent) focus owner
	 * @param newOwner
	 *            Current (permanent) focus owner
	 */
	public void permanentFocusOwnerChanged(Component oldOwner, Component newOwner)
	{
	}

	/**
	 * Callback method that indicates a new top-level window.
	 * 
	 * @param oldRoot
	 *            Previous window
	 * @param newRoot
	 *            Current window
	 */
	public void focusCycleRootChanged(FrameProxy oldRoot, FrameProxy newRoot)
	{
	}
}
