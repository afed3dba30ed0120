package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Updates the buttons of the red flag entry panel once a change of the flag table selection ends.
 */
public class SelectionHandler2 implements ListSelectionListener
{
	private RedFlagEntryPanel owner;

	public SelectionHandler2(RedFlagEntryPanel owner)
	{
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e)
	{
		// Events in the middle of a drag or an extend are skipped, so the buttons update once per
		// finished change.
		if (!e.getValueIsAdjusting())
			owner.updateButtonStates();
	}
}
