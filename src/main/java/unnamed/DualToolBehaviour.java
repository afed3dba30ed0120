package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Checks two tool windows (ids 91 and 115); a result is true if either one
 * reports it. A tool window that does not exist is skipped.
 */
public class DualToolBehaviour
	extends ToolBehaviour
{
	private StripPanel2 firstTool;
	private StripPanel2 secondTool;

	public DualToolBehaviour()
	{
		// Each window may be null; the methods below skip a window that is missing.
		this.firstTool = (StripPanel2) SchedulerApp.getWindow(91);
		this.secondTool = (StripPanel2) SchedulerApp.getWindow(115);
	}

	@Override
	public boolean isActive()
	{
		if (this.firstTool != null)
		{
			if (this.firstTool.hasSelection())
			{
				return true;
			}
		}
		if (this.secondTool != null)
		{
			if (this.secondTool.hasSelection())
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean accepts(StripView2 alien)
	{
		if (this.firstTool != null)
		{
			if (this.firstTool.canSelect(alien))
			{
				return true;
			}
		}
		if (this.secondTool != null)
		{
			if (this.secondTool.canSelect(alien))
			{
				return true;
			}
		}
		return false;
	}
}
