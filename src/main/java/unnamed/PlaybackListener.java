package unnamed;

/**
 * Follows the frame of the red flag entry panel: activation asks the panel to defer hiding and
 * closing releases its listeners, which the panel registers once, when it is built.
 */
public class PlaybackListener extends SessionAdapter
{
	private RedFlagEntryPanel owner;

	public PlaybackListener(RedFlagEntryPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onActivated(SessionEvent e)
	{
		owner.tryDeferHide();
	}

	@Override
	public void onClosed(SessionEvent e)
	{
		owner.unregisterListeners();
	}
}
