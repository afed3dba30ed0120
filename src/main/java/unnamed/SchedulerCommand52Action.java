package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * Title: SchedulerCommand52Action
 * </p>
 * <p>
 * Use: switches the application to view mode 52.
 * </p>
 * <p>
 * Type: action
 * </p>
 */
public class SchedulerCommand52Action extends AbstractAction
{

	// decl. var
	private BreakdownSheetView owner = null;

	/**
	 * no arg cosntructor.
	 */

	public SchedulerCommand52Action()
	{
		owner = null;
	}

	public void setOwner(BreakdownSheetView frontside)
	{
		owner = frontside;

	}

	public BreakdownSheetView getOwner()
	{
		return owner;
	}

	public void actionPerformed(ActionEvent ae)
	{

		// Does nothing without an owner, even though the view mode is set through SchedulerApp.
		if (owner == null)

			return;

		// Switches the whole application to view mode 52.
		SchedulerApp.setViewMode(52);

	}

}
