/*
 * Defines a fixed set of text styles, each pairing a code with a display name looked up under
 * "TEXTSTYLE_" plus the code, and records each in a static registry that values() returns in
 * declaration order.
 */
package unnamed;

import java.util.ArrayList;

public class TextStyle
{
	/**
	 * Must be declared before the constants, because static initializers run top to bottom and
	 * register would otherwise find it null.
	 */
	private static ArrayList<TextStyle> registry = new ArrayList<TextStyle>();
	
	public static final TextStyle STYLE_AREA = register("AREA");
	public static final TextStyle STYLE_BANNER = register("BANNER");
	public static final TextStyle STYLE_CONTINUED = register("CONTINUED");
	public static final TextStyle STYLE_DAY_BREAK = register("DAY_BREAK");

	private String code;
	private String displayName;
	
	public static TextStyle[] values()
	{
		// Returns a new array on each call, so callers cannot change the registry through it.
		return registry.toArray(new TextStyle[registry.size()]);
	}

	/**
	 * Styles made through this constructor are not registered; only register adds to the registry.
	 */
	public TextStyle(String value, String displayName)
	{
		this.code = value;
		this.displayName = displayName;
	}
	
	public String getDisplayName()
	{
		return displayName;
	}
	
	public String getCode()
	{
		return code;
	}
	
	public String toString()
	{ 
		return getClass().getName() + "{" + code + "}"; 
	}

	private static TextStyle register(String code)
	{
		final String messageKey = "TEXTSTYLE_" + code;
		final String displayName = MessageResources.translate(messageKey);
		TextStyle style = new TextStyle(code, displayName);
		registry.add(style);
		return style;
	}
}
