package unnamed;

/**
 * Puts the selected rows on the clipboard as a cut (sequence 2): the paste moves them.
 */
public class CutStripsAction extends CopyStripsAction
{
	public CutStripsAction()
	{
		// Only the title, the icon and the sequence differ from a copy.
		super("CutStripsTitle", "Edit/Edit_Cut_L.gif");
	}

	protected int getSequence()
	{
		return 2;
	}
}
