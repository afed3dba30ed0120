package unnamed;

/**
 * Follows the frame of the red flag entry panel: closing the frame asks the panel to defer hiding,
 * and once it is closed the panel releases its listeners, which it registers once, when it is built.
 */
public class PlaybackListener extends SessionAdapter
{
	private RedFlagEntryPanel owner;

	public PlaybackListener(RedFlagEntryPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void frameClosing(SessionEvent e)
	{
		// The panel saves its window state while the frame is still open.
		owner.saveWindowState();
	}

	@Override
	public void frameClosed(SessionEvent e)
	{
		// Once the frame is gone, the panel stops receiving events.
		owner.unregisterListeners();
	}
}
