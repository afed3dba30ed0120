package unnamed;

import javax.swing.JOptionPane;

/**
 * Shows a message to the user through the {@link DialogService} and writes it to the application
 * log. Messages and titles may be resource keys; they are translated by the dialog service.
 */
public class LogHelper
{
	/**
	 * Dialogs are placed over the component the provider supplies, normally the main window.
	 */
	public static void register(ComponentProvider provider)
	{
		// The dialog service is a single instance, so this provider applies to every later message
		// from this class.
		DialogService.getInstance().setParentProvider(provider);
	}

	/** Shows an error message. */
	public static void error(String message, String title)
	{
		// Like every variant except the one taking a class and method, this goes through show.
		show(message, title, null, JOptionPane.ERROR_MESSAGE, null);
	}

	/** Shows an error message, formatting its resource text with the arguments. */
	public static void error(String message, String title, Object[] args)
	{
		show(message, title, args, JOptionPane.ERROR_MESSAGE, null);
	}

	/** Shows an error message and logs the exception that caused it. */
	public static void error(String message, String title, Object[] args, Throwable thrown)
	{
		show(message, title, args, JOptionPane.ERROR_MESSAGE, thrown);
	}

	/** Shows an error message and logs it, with the exception, against the class and method given. */
	public static void error(String message, String title, Object[] args, String className, String methodName,
			Throwable thrown)
	{
		// Reports the caller's class and method, where show reports LogHelper and no method.
		DialogService.getInstance().showMessage(message, title, args, JOptionPane.ERROR_MESSAGE, className, methodName,
				thrown, true);
	}

	/** Shows a warning message. */
	public static void warn(String message, String title)
	{
		show(message, title, null, JOptionPane.WARNING_MESSAGE, null);
	}

	/** Shows a warning message, formatting its resource text with the arguments. */
	public static void warn(String message, String title, Object[] args)
	{
		show(message, title, args, JOptionPane.WARNING_MESSAGE, null);
	}

	/** Shows an information message. */
	public static void info(String message, String title)
	{
		show(message, title, null, JOptionPane.INFORMATION_MESSAGE, null);
	}

	/** Shows an error message and logs the exception that caused it. */
	public static void logError(String message, String title, Object[] args, Throwable thrown)
	{
		// Shows and logs exactly as the four-argument error does.
		show(message, title, args, JOptionPane.ERROR_MESSAGE, thrown);
	}

	private static void show(String message, String title, Object[] args, int type, Throwable thrown)
	{
		// Every message shown here is logged under LogHelper's class name with no method name,
		// whoever called it.
		DialogService.getInstance().showMessage(message, title, args, type, LogHelper.class.getName(), null, thrown,
				true);
	}
}
