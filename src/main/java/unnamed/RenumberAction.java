package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * Title: RenumberAction
 * </p>
 * <p>
 * Use: Renumbers the strips of the current strip board or the task list.
 * </p>
 * <p>
 * Type: action
 * </p>
 * <p>
 * Interacts with : TaskList.
 * </p>
 */
public class RenumberAction extends AbstractAction
{

	private BreakdownSheetView owner = null;

	/**
	 * no arg cosntructor.
	 */

	public RenumberAction()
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


	/**
	 * The dialog's answer picks the target: true renumbers the current board's strips, false
	 * renumbers the task list.
	 */
	private final void renumberStrips(RenumberSheetsDialog rsd) 
	{
		try
		{
			if (rsd.isStripboardOrder())
			{
				StripBoard2 gBoard = SchedulerApp.getDocument().getStripBoards()
						.getSelected();
				if (gBoard != null)
				{
					gBoard.horizontalStrips.renumberNodes();
				}
			}
			else
			{
				TaskList.renumberResources();
			}
		}
		catch (Exception e)
		{
			TraceLog
					.trace("Error in renumbering current Stripboard Strips!");
		}
	}


	public void actionPerformed(ActionEvent ae)
	{
		if (owner == null)
			return;

		try
		{

			RenumberSheetsDialog rsd = new RenumberSheetsDialog(owner);
			rsd.setVisible(true);
			// Cancelling the dialog cancels the whole action, and the document is not
			// marked modified.
			if (rsd.isCancelled())
				return;
			renumberStrips(rsd);
			// The document is marked modified once renumbering has been attempted, even if it
			// failed.
			owner.firstAction();
			SchedulerApp.setDocumentModified(true);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in renumbering sheets!");
		}

	}

}
