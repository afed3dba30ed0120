package unnamed;

/**
 * Opens the conflict inspector window.
 */
public class ShowConflictsAction extends SetPeriodAction
{
	public ShowConflictsAction()
	{
		// The tooltip and icon keys are null; only the title key is set.
		super("ShowConflictsTitle", null, null, 117);
	}
}
