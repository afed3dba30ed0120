package unnamed;

import java.util.Collections;
import java.util.Date;

/**
 * Moves the row that ends a day of the calendar (its day break) to another place of the layout;
 * undo puts the boards back as they were before the move.
 */
public class DateValueUndoEdit extends StripStateUndoEdit
{
	private final BoardContext context;

	private final Date date;

	private final int index;

	public DateValueUndoEdit(BoardContext context, Date date, int index)
	{
		// The state is taken here, before reapply moves anything, so undo returns the boards to
		// how they were before the move.
		super(ScheduleHelper.currentEditState());
		this.context = context;
		this.date = date;
		this.index = index;
	}

	/** Makes the move and returns this edit, for posting. */
	public DateValueUndoEdit reapply()
	{
		ScheduleStrips days = context.getStripModel();
		EditableStripList layout = context.getStripLayout();

		// The day break row is found by its date and moved within the same layout, to index.
		ScheduleHelper.moveStrips(layout, index, layout,
			Collections.singletonList(days.itemAt(date).getEntry()));
		// Rebuilt after the move so the days follow the new layout.
		days.rebuild();
		return this;
	}
}
