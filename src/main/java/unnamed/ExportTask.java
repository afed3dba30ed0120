package unnamed;

import java.util.List;

/**
 * Runs the section exporters that the context holds as its output, in order, on the progress
 * dialog's worker thread. A section that fails ends the run, since later sections rest on the
 * earlier ones.
 */
public class ExportTask extends ScheduleTaskBase
{
	private final ExportContext context;
	private volatile boolean success = false;

	public ExportTask(ExportContext context)
	{
		this.context = context;
	}

	@Override
	public void execute()
	{
		List sections = (List) context.getOutput();
		// With no output list, the task fails without running any section.
		boolean ok = (sections != null);
		if (ok)
		{
			setMaximum(sections.size());
			// The loop stops at the first section that returns false or throws. The progress bar
			// still counts that section.
			for (int i = 0; ok && i < sections.size(); i++)
			{
				try
				{
					ok = ((ExportNamer) sections.get(i)).accept(context);
				}
				catch (RuntimeException e)
				{
					logError("Export section " + (i + 1) + " failed", e);
					ok = false;
				}
				updateStatus(i + 1, null);
			}
		}
		// Written once, on the worker thread; volatile makes it visible to the thread that calls
		// isSuccess.
		success = ok;
	}

	public boolean isSuccess()
	{
		return success;
	}
}
