package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

/**
* Combobox item descriptor.
*
* provide access to the label and ID for the combobox item.
*/
public class ResourceDescriptor
{
	/**
	* string describing the item (stripboard label).
	*/
	private String label = "";

	/**
	* key used to identify the item (stripboard ID).
	*/
	private String key = "";

	/**
	* This item's data.
	*/
	private ArrayList items = null;

	/**
	 * Opaque flags, stored and returned as given.
	 */
	private int kind = 0;

	public ResourceDescriptor(String id, String name, ArrayList data, int flags)
	{
		key = id;
		label = name;
		items = data;
		kind = flags;
	}

	/**
	* @returns the label describing the stripboard.
	*/
	public String getLabel()
	{
		return label;
	}

	/**
	* @returns String key used to identify the stripboard.
	*/
	public String getKey()
	{
		return key;
	}

	/**
	* Gets the stripboard associated with this Descriptor.
	*/
	public StripBoard2 resolveResource()
	{
		// Looked up by key each time, so it reflects the current board list, and a removed board
		// gives whatever getBoard returns.
		return SchedulerApp.getDocument().getStripBoards().getBoard(key);
	}

	public ArrayList getItems()
	{
		return items;
	}

	public int getKind()
	{
		return kind;
	}
}
