package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyVetoException;

/**
 * Remembers window places in the user preferences, under a name per window.
 * {@link #saveWindow} records where a window is now; {@link #restoreWindow} puts a window
 * back where it was recorded, or at the given default place when nothing was recorded.
 */
public class WindowPropertyHelper
{
	/**
	 * Records the window's current place under the name.
	 */
	public static void saveWindow(Component window, String name)
	{
		boolean iconified = false;
		boolean maximized = false;
		if (window instanceof Frame)
		{
			int state = ((Frame) window).getExtendedState();
			iconified = (state & Frame.ICONIFIED) != 0;
			// Maximized needs both the horizontal and the vertical bits; a frame maximized one way
			// only is recorded as not maximized.
			maximized = (state & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
		}
		store(name, new WindowProperties(window.getX(), window.getY(), window.getWidth(), window.getHeight(), iconified,
				maximized));
	}

	/**
	 * Records the place of the document window under the name.
	 */
	public static void saveWindow(FrameProxy window, String name)
	{
		store(name, new WindowProperties(window.getX(), window.getY(), window.getWidth(), window.getHeight(),
				window.isIconified(), window.isMaximized()));
	}

	/**
	 * Places the window where it was recorded under the name, else at the defaults; with neither
	 * the window stays where it is.
	 */
	public static void restoreWindow(Component window, String name, WindowProperties defaults)
	{
		WindowProperties props = loadProperties(name, defaults);
		if (props == null)
			return;
		window.setBounds(props.getX(), props.getY(), props.getWidth(), props.getHeight());
		// For a Frame only the maximized state is put back and a recorded iconified flag is
		// ignored; other components get the bounds only.
		if (window instanceof Frame && props.isMaximized())
			((Frame) window).setExtendedState(Frame.MAXIMIZED_BOTH);
	}

	/**
	 * Places the document window where it was recorded under the name, else at the defaults.
	 */
	public static void restoreWindow(FrameProxy window, String name, WindowProperties defaults)
	{
		WindowProperties props = loadProperties(name, defaults);
		if (props == null)
			return;
		window.setBounds(props.getX(), props.getY(), props.getWidth(), props.getHeight());
		try
		{
			// Maximizing comes before iconifying, so a window recorded as both ends up iconified.
			// A veto on maximizing skips the iconify as well.
			if (props.isMaximized())
				window.setMaximized(true);
			if (props.isIconified())
				window.setIconified(true);
		}
		catch (PropertyVetoException e)
		{
			// The window refused; it keeps the recorded bounds.
		}
	}

	/**
	 * @return the place recorded under the name, or the defaults when none is
	 */
	public static WindowProperties loadProperties(String name, WindowProperties defaults)
	{
		// A missing preference and unreadable text both fall back to the defaults, which may be
		// null.
		WindowProperties props = WindowProperties.parse(UserPreferences.getProperty(name));
		return props != null ? props : defaults;
	}

	private static void store(String name, WindowProperties props)
	{
		// Stored in the toString form that parse reads back.
		UserPreferences.setProperty(name, props.toString());
	}
}
