/*
 * Holds a fixed-size array of on/off flags. Named accessors cover indices 0 to 4 (new, edit,
 * duplicate, delete and export), and getFlag and setFlag reach any index. Only index 0 starts
 * true, so "new" is enabled by default.
 */
package unnamed;

public class BooleanFlags
{
	private boolean[] flags;

  public BooleanFlags()
	{
		this(0);
	}

  public boolean isNewEnabled()
	{
		return getFlag(0);
	}

	public void setNewEnabled(boolean value)
	{
		setFlag(0, value);
	}

	public boolean isEditEnabled()
	{
		return getFlag(1);
	}

	public void setEditEnabled(boolean value)
	{
		setFlag(1, value);
	}

	public boolean isDuplicateEnabled()
	{
		return getFlag(2);
	}

	public void setDuplicateEnabled(boolean value)
	{
		setFlag(2, value);
	}

	public boolean isDeleteEnabled()
	{
		return getFlag(3);
	}

	public void setDeleteEnabled(boolean value)
	{
		setFlag(3, value);
	}

	public boolean isExportEnabled()
	{
		return getFlag(4);
	}

	public void setExportEnabled(boolean value)
	{
		setFlag(4, value);
	}

	/**
	 * An index outside the array throws ArrayIndexOutOfBoundsException; the named setters use
	 * indices 0 to 4, which always fit.
	 */
	public void setFlag(int index, boolean value)
	{
		flags[index] = value;
	}

	public boolean getFlag(int index)
	{
		return flags[index];
	}

	public BooleanFlags(int size)
	{
		// Never fewer than seven slots: size 3 gives 7 and size 10 gives 10, so the default
		// constructor's 0 still yields 7.
		flags = new boolean[Math.max(7, size)];
		flags[0] = true;
	}

}
