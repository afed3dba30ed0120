package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * <p>
 * Title: DeleteSheetAction2
 * </p>
 * <p>
 * Use: Removes the entry named by the owner's controller from the strip list.
 * </p>
 * <p>
 * Type: action
 * </p>
 */
public class DeleteSheetAction2 extends AbstractAction
{

	private BreakdownSheetView owner = null;

	/**
	 * no arg cosntructor.
	 */

	public DeleteSheetAction2()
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

		if (owner != null)
		{

			String uuid = owner.getController().getName();

			// The remove step and the modified flag run only when FileUtils.isBlank returns false
			// for the controller name.
			boolean isEmpty = FileUtils.isBlank(uuid);

			if (!isEmpty)
			{
				// remove from strip list
				SchedulerApp.getDocument().getBreakdownSheets().remove(uuid);
				// The document is marked modified only when remove was called.
				SchedulerApp.setDocumentModified(true);

			}
		}
	}

}
