package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Application trace output. A trace line goes to the application log file, to the console and,
 * when asked for, to a message box. The three switches are read from and written back to
 * config.ini by AppConfig: TraceOption_ShowMessageBox sets {@link #setTraceToDialog},
 * TraceOption_LogFile sets {@link #setTraceToFile} and TraceOption_LogConsole sets
 * {@link #setTraceToConsole}.
 */
public class TraceLog
{
	/**
	 * File and console output are on and the message box is off until the setters change them.
	 */
	private static boolean showMessageBox = false;
	private static boolean logToFile = true;
	private static boolean logToConsole = true;
	private static Component dialogParent = null;

	public static void trace(String message)
	{
		trace(message, null, null, null);
	}

	/**
	 * The source is logged as the class name, with no method name.
	 */
	public static void trace(String source, String message)
	{
		trace(message, source, null, null);
	}

	public static void trace(String message, String className, String methodName)
	{
		trace(message, className, methodName, null);
	}

	public static void trace(String message, String className, String methodName, Throwable thrown)
	{
		// A trace with a throwable is logged as a warning, one without as info.
		if (logToFile)
			AppLogger.getInstance().logRaw(thrown == null ? LogSeverity.INFO : LogSeverity.WARNING, null, message,
					className, methodName, thrown);

		if (logToConsole)
		{
			StringBuilder line = new StringBuilder();
			// With a class and method the console line reads "Cls.meth: message", with a class
			// only "Cls: message". Without a class the method name is dropped.
			if (className != null)
				line.append(className).append(methodName == null ? "" : "." + methodName).append(": ");
			line.append(message);
			System.out.println(line);
			if (thrown != null)
				thrown.printStackTrace(System.out);
		}

		// The message box is modal and blocks the calling thread until it is closed.
		if (showMessageBox)
			JOptionPane.showMessageDialog(dialogParent, thrown == null ? message : message + "\n" + thrown,
					"Trace", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Deletes the rolled-over log files; the current one is kept.
	 */
	public static void deleteHistory()
	{
		AppLogger.getInstance().checkLogFiles();
	}

	public static void setDialogParent(Component parent)
	{
		dialogParent = parent;
	}

	/** Message box for every trace (TraceOption_ShowMessageBox). */
	public static void setTraceToDialog(boolean value)
	{
		showMessageBox = value;
	}

	public static boolean isTraceToDialog()
	{
		return showMessageBox;
	}

	/** Trace lines into the log file (TraceOption_LogFile). */
	public static void setTraceToFile(boolean value)
	{
		logToFile = value;
	}

	public static boolean isTraceToFile()
	{
		return logToFile;
	}

	/** Trace lines on the console (TraceOption_LogConsole). */
	public static void setTraceToConsole(boolean value)
	{
		logToConsole = value;
	}

	public static boolean isTraceToConsole()
	{
		return logToConsole;
	}
}
