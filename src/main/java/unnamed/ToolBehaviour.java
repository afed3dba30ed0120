/*
 * Picks the drop-acceptance rule that matches the type of the current content frame.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public abstract class ToolBehaviour
{
	public static ToolBehaviour create()
	{
		StripPanel2 displayBoard = SchedulerApp.getWindowManager().findContentFrame();
		// StripboardWindow2 is tested before StripPanel. Any other frame, null included, gets
		// NoDropRule.
		if (displayBoard instanceof StripboardWindow2)
		{
			return new DualToolBehaviour();
		}
		else if (displayBoard instanceof StripPanel)
		{
			return new ScheduleBoardRule();
		}
		else
		{
			return new NoDropRule();
		}
	}

	public abstract boolean isActive();

	public abstract boolean accepts(StripView2 item);

}
