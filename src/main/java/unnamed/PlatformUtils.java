package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Answers which platform the application runs on and what follows from it.
 */
public class PlatformUtils
{
	/**
	 * Read once and lowercased, so "Mac OS X" matches "mac"; a missing property matches neither
	 * platform.
	 */
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isMac()
	{
		return OS_NAME.startsWith("mac");
	}

	public static boolean isWindows()
	{
		return OS_NAME.startsWith("windows");
	}

	/**
	 * The text put before a shortcut key in tool tips, for example "Ctrl+" in "Ctrl+B".
	 */
	public static String menuShortcutPrefix()
	{
		return isMac() ? "Cmd+" : "Ctrl+";
	}

	/**
	 * True for the mouse event that opens a popup menu; on the Mac a control-click does too.
	 */
	public static boolean isPopupTrigger(MouseEvent e)
	{
		// The extra Mac case counts only the press of a left-button control-click.
		return e.isPopupTrigger()
				|| (isMac() && e.isControlDown() && e.getID() == MouseEvent.MOUSE_PRESSED && SwingUtilities.isLeftMouseButton(e));
	}

	/**
	 * Installs the platform's own look and feel when asked to.
	 *
	 * @return false if it could not be installed
	 */
	public static boolean setNativeLookAndFeel(boolean nativeLook)
	{
		// Not asking for the native look counts as success.
		if (!nativeLook)
			return true;
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			return true;
		}
		catch (Exception e)
		{
			// The failure is logged and reported as false.
			TraceLog.trace("Can't set the native look and feel", "PlatformUtils", "setNativeLookAndFeel", e);
			return false;
		}
	}
}
