package unnamed;

/**
 * The remembered place of a window: its bounds and whether it was iconified or maximized. It is
 * stored in the user preferences as "x,y,width,height,iconified,maximized".
 */
public class WindowProperties
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final boolean iconified;
	private final boolean maximized;

	public WindowProperties(int x, int y, int width, int height)
	{
		this(x, y, width, height, false, false);
	}

	public WindowProperties(int x, int y, int width, int height, boolean iconified, boolean maximized)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.iconified = iconified;
		this.maximized = maximized;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public boolean isIconified()
	{
		return iconified;
	}

	public boolean isMaximized()
	{
		return maximized;
	}

	/**
	 * Reads the stored form back; null when the text is missing or not in that form.
	 */
	public static WindowProperties parse(String text)
	{
		if (text == null)
			return null;
		// For example "10,20,800,600,false,true". Anything but exactly six parts gives null, and
		// split drops trailing empty parts, so "1,2,3,4,true," has 5.
		String[] parts = text.split(",");
		if (parts.length != 6)
			return null;
		try
		{
			// parseBoolean reads anything but "true" in any case as false, so only the four
			// numbers can make parsing fail.
			return new WindowProperties(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
					Integer.parseInt(parts[2].trim()), Integer.parseInt(parts[3].trim()),
					Boolean.parseBoolean(parts[4].trim()), Boolean.parseBoolean(parts[5].trim()));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	@Override
	public String toString()
	{
		// In the same order that parse reads.
		return x + "," + y + "," + width + "," + height + "," + iconified + "," + maximized;
	}
}
