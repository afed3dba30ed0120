package unnamed;

import java.awt.event.ActionEvent;
import java.util.Collections;

/**
 * Inserts a day break after the selected rows, or at the end of the layout.
 */
public class InsertDayBreakAction extends StripAction
{
	public InsertDayBreakAction()
	{
		this("InsertDayBreakTitle", "Stripboard/Insert_Daybreak_L.gif");
	}

	protected InsertDayBreakAction(String titleKey, String iconPath)
	{
		super(titleKey, null, iconPath);
	}

	public void actionPerformed(ActionEvent event)
	{
		CalendarView view = getContext();

		// Inserts only when the limit check allows one more day break.
		if (ScheduleHelper.checkDayBreakLimit(view.getSchedule(), 1))
			insertRow(new StripView2(new DateStrip()));
	}

	/**
	 * Inserts the row after the last selected row (at the end when none is selected), records the
	 * undo and selects it.
	 */
	protected void insertRow(StripView2 row)
	{
		CalendarView view = getContext();
		int index = ScheduleHelper.maxSelectedIndex(view);
		// Taken before the insert, so recordEdit can pair it with the result as one undo step.
		ScheduleState original = ScheduleHelper.currentEditState();

		// A negative index means nothing is selected; the row then goes after the last strip.
		ScheduleHelper.insertStrips(view, index < 0 ? view.getStripLayout().size() : index + 1,
			Collections.singletonList(row));
		ScheduleHelper.recordEdit(view, original);
		selectStrips(Collections.singletonList(row));
	}
}
