/*
 * Defines bit flags for the four sides of a border and a picker action that offers some of those
 * flag values as choices, each with resource keys and an icon path derived from the option's key
 * and suffix.
 */
package unnamed;

public abstract class BorderOptions extends PickerAction<Integer>
{
	/**
	 * Each side is its own bit, so sides combine by addition: TOP 1, BOTTOM 2, LEFT 4, RIGHT 8,
	 * and ALL is 15.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = TOP << 1;
	public static final int LEFT = TOP << 2;
	public static final int RIGHT = TOP << 3;
	
	public static final int NONE = 0;
	public static final int ALL = TOP + BOTTOM + LEFT + RIGHT;
	
	public BorderOptions()
	{
		super("ACTION_BORDER_PICKER_NAME", "ACTION_BORDER_PICKER_TOOLTIP", null);
		// Options appear in this order; LEFT and RIGHT get no option of their own.
		addBorderOption("NONE", "None", NONE);
		addBorderOption("ALL", "All", ALL);
		addBorderOption("TOP", "Top", TOP);
		addBorderOption("BOTTOM", "Bottom", BOTTOM);
	}
	
	/**
	 * Example: key "TOP" with suffix "Top" gives ACTION_BORDER_TOP_NAME, ACTION_BORDER_TOP_TOOLTIP
	 * and Design/Border/Border_Top_L.gif.
	 */
	private final void addBorderOption(String key, String suffix, int borderNumber)
	{
		final String keyPrefix = "ACTION_BORDER_";
		final String bareResourceName = "Design/Border/Border_";
		String resName = keyPrefix + key + "_NAME";
		String resToolTip = keyPrefix + key + "_TOOLTIP";
		String resIconName = bareResourceName + suffix + "_L.gif"; 
		addOption(new SimpleValueAction(resName, resToolTip, resIconName, Integer.valueOf(borderNumber)));
	}
}
