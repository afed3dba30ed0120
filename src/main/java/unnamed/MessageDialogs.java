package unnamed;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Message boxes and questions shown through the {@link DialogService}. Messages and titles may be
 * resource keys, whose texts take the given arguments; the questions answer with the
 * {@link JOptionPane} option of the button chosen (0 for the first).
 */
public class MessageDialogs
{
	/**
	 * Passed to the DialogService as the calling class, with the method name beside it.
	 */
	private static final String CLASS_NAME = MessageDialogs.class.getName();

	/** Shows an information message. */
	public static void showInfo(String message, String title)
	{
		showMessage(message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows a message of the given {@link JOptionPane} message type. */
	public static void showMessage(String message, String title, int messageType, Object... args)
	{
		DialogService.getInstance().showMessage(message, title, toArgs(args), messageType, CLASS_NAME, "showMessage",
				null, true);
	}

	/** Asks a Yes/No question; answers YES_OPTION (0) for Yes. */
	public static int askYesNo(String message, String title, Object... args)
	{
		return ask(message, title, args, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/** Shows a warning with OK and Cancel; answers OK_OPTION (0) for OK. */
	public static int showWarning(String message, String title)
	{
		// Passing null arguments means the warning text is never run through MessageFormat.
		return ask(message, title, null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
	}

	/** Asks a Yes/No/Cancel question. */
	public static int confirm(String message, String title, Object... args)
	{
		return ask(message, title, args, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Shows the message with the given options.
	 *
	 * @return the index of the option chosen, CLOSED_OPTION when the dialog is closed
	 */
	public static int showOptionDialog(Object message, String title, int optionType, int messageType, Icon icon,
			Object[] options, Object initialValue)
	{
		return DialogService.getInstance().askOption(message, title, optionType, messageType, icon, options, initialValue);
	}

	/**
	 * Asks for a value, typed in or picked from the given values.
	 *
	 * @return the value, null when the user cancels
	 */
	public static Object showInputDialog(Object message, String title, int messageType, Icon icon, Object[] values,
			Object initialValue)
	{
		return DialogService.getInstance().askValue(message, title, messageType, icon, values, initialValue);
	}

	private static int ask(String message, String title, Object[] args, int optionType, int messageType)
	{
		// Questions pass false as the last flag, where showMessage passes true.
		return DialogService.getInstance().askConfirm(message, title, toArgs(args), optionType, messageType, CLASS_NAME,
				"ask", null, false);
	}

	// No arguments means the message is shown as it is, not run through MessageFormat.
	private static Object[] toArgs(Object[] args)
	{
		// For example, showMessage(key, title, type) called with no arguments sends null rather
		// than an empty array.
		return args == null || args.length == 0 ? null : args;
	}
}
