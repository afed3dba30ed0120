package unnamed;

import com.bradania.licensing.config.LicenseProperties;
import com.bradania.licensing.event.EPLicenseStateChangeEvent;

/**
 * What the licence allows: whether it is valid, and how many stripboards and day breaks a
 * schedule may hold. A limit the licence does not name is not imposed.
 */
public class DayBreakLimits
{
	static final String MAX_STRIP_BOARDS_PROPERTY = "MaxStripBoards";
	static final String MAX_DAY_BREAKS_PROPERTY = "MaxDayBreaks";

	private final boolean valid;
	private final int maxStripBoards;
	private final int maxDayBreaks;

	/**
	 * No licence reported yet: not valid.
	 */
	public DayBreakLimits()
	{
		valid = false;
		// Integer.MAX_VALUE stands for no limit, here and in limit.
		maxStripBoards = Integer.MAX_VALUE;
		maxDayBreaks = Integer.MAX_VALUE;
	}

	/**
	 * The licence as the licence state change reported it.
	 */
	public DayBreakLimits(EPLicenseStateChangeEvent event, LicenseProperties properties)
	{
		// Validity comes from the event alone. The limits come from the properties alone.
		valid = event.isLicensed();
		maxStripBoards = limit(properties, MAX_STRIP_BOARDS_PROPERTY);
		maxDayBreaks = limit(properties, MAX_DAY_BREAKS_PROPERTY);
	}

	private static int limit(LicenseProperties properties, String name)
	{
		// Null properties or a property that is not set both mean no limit.
		String value = properties == null ? null : properties.getProperty(name);
		if (value == null)
			return Integer.MAX_VALUE;
		try
		{
			// Trimmed, so " 3 " reads as 3.
			return Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			TraceLog.trace("Invalid licence limit " + name + "=" + value, "DayBreakLimits", "limit");
			// An unreadable value is logged and imposes no limit rather than failing.
			return Integer.MAX_VALUE;
		}
	}

	public boolean isValid()
	{
		return valid;
	}

	public int getMaxStripBoards()
	{
		return maxStripBoards;
	}

	public int getMaxDayBreaks()
	{
		return maxDayBreaks;
	}

	/**
	 * The title of the messages that tell of a limit: the application's name.
	 */
	public String getTitle()
	{
		return MessageResources.translate("107");
	}
}
