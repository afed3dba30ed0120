package unnamed;

/**
 * First step of the start, before the main window is built.
 */
public class AppBootstrap
{
	/**
	 * Sends exceptions that no code catches, on the event thread too, to the trace log, so a
	 * failing action is recorded instead of only ending its thread.
	 */
	public static void init()
	{
		// Replaces any earlier default handler; threads that have a handler of their own keep
		// using it.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler()
		{
			@Override
			public void uncaughtException(Thread thread, Throwable e)
			{
				TraceLog.trace("Uncaught exception in thread " + thread.getName(), "AppBootstrap", "init", e);
			}
		});
	}
}
