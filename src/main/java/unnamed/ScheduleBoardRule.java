package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The behaviour on a single stripboard window: the tool is active while the board has a
 * selection, and takes the strips that the board can select.
 */
public class ScheduleBoardRule
	extends ToolBehaviour
{
	/**
	 * Looked up once, when the rule is built; a window opened later is not seen.
	 */
	private StripPanel2 board;

	public ScheduleBoardRule()
	{
		this.board = SchedulerApp.getWindowManager().findContentFrame();
	}

	@Override
	public boolean isActive()
	{
		// Both checks ask the board, so the rule follows the board's selection state at the time
		// of the call.
		return this.board.hasSelection();
	}

	@Override
	public boolean accepts(StripView2 item)
	{
		return this.board.canSelect(item);
	}
}
