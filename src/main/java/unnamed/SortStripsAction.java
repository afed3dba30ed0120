/*
 * Opens the sort dialog over the panel enclosing the current view. It then sorts the view's strip
 * layout by the chosen entries and scope and marks the view modified. A null entry list leaves
 * everything untouched.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

public class SortStripsAction extends StripAction
{

	public SortStripsAction()
	{
		super("SortStripsTitle", null, "Stripboard/Sort_L.gif");
	}

	public void actionPerformed(ActionEvent event)
	{
		CalendarView view = getContext();
		SortStripsDialog dialog =
			new SortStripsDialog(
				ScheduleHelper.findEnclosingPanel(view.getView()),
				MessageResources.translate("SortStripsDialogTitle"));
		dialog.setVisible(true);
		ArrayList list =
			dialog.getSortEntries();
		if (list != null)
		{
			((StripList) view.getStripLayout()).sortStrips(
				list, dialog.getStripScope());
			ScheduleHelper.notifyModified(view);
		}
	}
}
