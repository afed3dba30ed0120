package unnamed;

/**
 * Selects the row passing the filter one page above the selection and scrolls the view there.
 */
public class ScrollPageUpAction extends ScrollPageDownAction
{
	public ScrollPageUpAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath, filter);
	}

	/**
	 * All the page logic is shared; only the direction differs, so the view scrolls up.
	 */
	protected int getDirection()
	{
		return -1;
	}
}
