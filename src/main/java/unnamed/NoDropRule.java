package unnamed;

/**
 * The behaviour where no board takes the tool: never active, accepts no strip.
 */
public class NoDropRule
	extends ToolBehaviour
{
	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public boolean accepts(StripView2 item)
	{
		// Refuses every strip, null included.
		return false;
	}
}
