package unnamed;

/**
 * Reloads the red flag entry panel whenever a flag type is added, removed, updated or deleted.
 */
public class RefreshListener implements PickerListener
{
	private RedFlagEntryPanel owner;

	public RefreshListener(RedFlagEntryPanel owner)
	{
		this.owner = owner;
	}

	/**
	 * All four changes lead to the same full reload of the owner's flags.
	 */
	public void addItem(ScheduleTask item)
	{
		owner.refreshFlags();
	}

	public void removeItem(ScheduleTask item)
	{
		owner.refreshFlags();
	}

	public void updateItem(ScheduleTask item)
	{
		owner.refreshFlags();
	}

	public void deleteItem(ScheduleTask item)
	{
		owner.refreshFlags();
	}
}
