package unnamed;

import java.awt.event.ActionEvent;
import java.util.Collections;

/**
 * Selects the first row of the layout that passes the filter.
 */
public class SelectFirstStripAction extends StripAction
{
	private final RowFilter filter;

	public SelectFirstStripAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath);
		this.filter = filter;
	}

	public void actionPerformed(ActionEvent event)
	{
		StripList2 layout = getContext().getStripLayout();
		StripView2 row = findRow(layout, ScheduleHelper.selectedStrips(getContext()));

		// When no row passes the filter, the selection is left as it is.
		if (row != null)
			selectStrips(Collections.singletonList(row));
	}

	/**
	 * The row to select, given the rows selected now (in layout order); null leaves the selection.
	 */
	protected StripView2 findRow(StripList2 layout, java.util.List<StripView2> selected)
	{
		// Ignores the selection: starting at -1 going forward, the first check is index 0.
		return step(layout, -1, 1);
	}

	/**
	 * The first row passing the filter from index from + direction on, going in direction (1 or
	 * -1); null when there is none.
	 */
	protected StripView2 step(StripList2 layout, int from, int direction)
	{
		// Example: from 4 with direction -1 checks rows 3, 2, 1 and 0. A start outside the layout
		// checks nothing.
		for (int i = from + direction; i >= 0 && i < layout.size(); i += direction)
		{
			StripView2 row = layout.getStrip(i);

			if (filter.matches(row))
				return row;
		}
		return null;
	}
}
