package unnamed;

import java.util.List;

/**
 * Selects the next row passing the filter after the last selected row; the first one when nothing
 * is selected.
 */
public class SelectNextStripAction extends SelectFirstStripAction
{
	public SelectNextStripAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath, filter);
	}

	protected StripView2 findRow(StripList2 layout, List<StripView2> selected)
	{
		// The last selected row is the anchor. With nothing selected, -1 sits just before row 0,
		// so the search begins with the first row.
		int from = selected.isEmpty() ? -1 : layout.indexOf(selected.get(selected.size() - 1));

		return step(layout, from, 1);
	}
}
