package unnamed;

public class BooleanFlags
{
	private boolean[] flags;

  public BooleanFlags()
	{
		this(0);
	}

  public boolean getFlag0()
	{
		return getFlag(0);
	}

	public void setFlag0(boolean value)
	{
		setFlag(0, value);
	}

	public boolean getFlag1()
	{
		return getFlag(1);
	}

	public void setFlag1(boolean value)
	{
		setFlag(1, value);
	}

	public boolean getFlag2()
	{
		return getFlag(2);
	}

	public void setFlag2(boolean value)
	{
		setFlag(2, value);
	}

	public boolean getFlag3()
	{
		return getFlag(3);
	}

	public void setFlag3(boolean value)
	{
		setFlag(3, value);
	}

	public boolean getFlag4()
	{
		return getFlag(4);
	}

	public void setFlag4(boolean value)
	{
		setFlag(4, value);
	}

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
		// At least seven slots always exist, so indices 0 to 4 used by the named accessors are
		// valid even when size is smaller.
		flags = new boolean[Math.max(7, size)];
		// Flag 0 starts true; every other flag starts false.
		flags[0] = true;
	}

}
