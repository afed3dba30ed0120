package unnamed;

/**
 * Opens the calendar editor window.
 */
public class ShowCalendarAction extends SetPeriodAction
{
	public ShowCalendarAction()
	{
		// Only a title resource key is given; tooltip and icon are null.
		super("ShowCalendarTitle", null, null, 116);
	}
}
