package unnamed;

import java.util.List;

/**
 * Selects the row passing the filter before the first selected row; the last one when nothing is
 * selected.
 */
public class SelectPreviousStripAction extends SelectFirstStripAction
{
	public SelectPreviousStripAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath, filter);
	}

	protected StripView2 findRow(StripList2 layout, List<StripView2> selected)
	{
		// The first selected row is the anchor. With nothing selected, layout.size() sits just
		// past the end, so the last row is tried first.
		int from = selected.isEmpty() ? layout.size() : layout.indexOf(selected.get(0));

		return step(layout, from, -1);
	}
}
