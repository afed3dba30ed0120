package unnamed;

import java.util.List;

/**
 * Selects the last row of the layout that passes the filter.
 */
public class SelectLastStripAction extends SelectFirstStripAction
{
	public SelectLastStripAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath, filter);
	}

	protected StripView2 findRow(StripList2 layout, List<StripView2> selected)
	{
		// Starting at layout.size(), one past the last row, lets the backward search take in the
		// last row itself.
		return step(layout, layout.size(), -1);
	}
}
