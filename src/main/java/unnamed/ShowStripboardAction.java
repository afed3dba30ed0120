package unnamed;

/**
 * Opens the stripboard window.
 */
public class ShowStripboardAction extends SetPeriodAction
{
	public ShowStripboardAction()
	{
		// Only the title resource key is passed, with no tooltip or icon.
		super("ShowStripboardTitle", null, null, 91);
	}
}
