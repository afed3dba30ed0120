package unnamed;

/**
 * Opens the boneyard window.
 */
public class ShowBoneyardAction extends SetPeriodAction
{
	public ShowBoneyardAction()
	{
		// No tooltip or icon key is given, only the title resource key.
		super("ShowBoneyardTitle", null, null, 115);
	}
}
