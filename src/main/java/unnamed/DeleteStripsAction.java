package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes the selected day breaks and banners from the layout; sheets are not deleted here (they
 * move to the boneyard).
 */
public class DeleteStripsAction extends StripAction
	implements SelectionListener3
{
	public DeleteStripsAction()
	{
		super("DeleteStripsTitle", null, "Edit/Edit_Delete_L.gif");
	}

	public void actionPerformed(ActionEvent event)
	{
		CalendarView view = getContext();
		List<StripView2> ranges = new ArrayList<StripView2>();

		for (StripView2 row : ScheduleHelper.selectedStrips(view))
		{
			// Rows of mode 2 are left out. If only such rows are selected, nothing is removed and
			// a message is shown.
			if (row.getModel().getMode() != 2)
				ranges.add(row);
		}
		if (ranges.isEmpty())
			showMessage("DeleteStripsNoActionMessage");
		else
		{
			// The state is taken before the removal so the recorded edit can restore it.
			ScheduleState original = ScheduleHelper.currentEditState();

			ScheduleHelper.removeStrips(view, ranges);
			ScheduleHelper.recordEdit(view, original);
		}
	}
}
