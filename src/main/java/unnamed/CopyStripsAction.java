package unnamed;

import java.awt.event.ActionEvent;

/**
 * Puts the selected rows on the clipboard as a copy (sequence 1, see PasteStripsAction).
 */
public class CopyStripsAction extends StripAction
	implements SelectionListener3
{
	public CopyStripsAction()
	{
		this("CopyStripsTitle", "Edit/Edit_Copy_L.gif");
	}

	/**
	 * Lets a subclass give its own title and icon while keeping the copy behaviour.
	 */
	protected CopyStripsAction(String titleKey, String iconPath)
	{
		super(titleKey, null, iconPath);
	}

	/** 1 for a copy, 2 for a cut. */
	protected int getSequence()
	{
		return 1;
	}

	public void actionPerformed(ActionEvent event)
	{
		CalendarView view = getContext();

		// Held as the single selection, of kind STRIP_VIEW. The sequence tells a later paste
		// whether this was a copy or a cut.
		SingleSelectionHolder.getInstance().selectElement(
			new ItemGroup(view.getSchedule(), view.getContext(),
				ScheduleHelper.selectedStrips(view), getSequence()),
			ItemKind.STRIP_VIEW);
	}
}
