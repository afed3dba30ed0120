package unnamed;

/**
 * The name of the Mac OS X release this program runs on, taken from the "os.version" system
 * property ("10.4.11" gives "Tiger"); other systems and unknown releases give an empty string.
 */
public final class OsVersion
{
	private static final String[] RELEASE_NAMES = { "Cheetah", "Puma", "Jaguar", "Panther", "Tiger", "Leopard",
			"Snow Leopard", "Lion", "Mountain Lion", "Mavericks", "Yosemite", "El Capitan" };

	private OsVersion()
	{
	}

	public static String getOsVersionSuffix()
	{
		return suffixOf(System.getProperty("os.version", ""));
	}

	static String suffixOf(String version)
	{
		String[] parts = version.split("\\.");
		// Only "10.x" versions are named: "10.4.11" splits into 10, 4 and 11, and index 4 of
		// RELEASE_NAMES gives "Tiger".
		if (parts.length < 2 || !"10".equals(parts[0]))
			return "";
		try
		{
			// A minor part that is not a number, such as "10.x", gives an empty string.
			int minor = Integer.parseInt(parts[1]);
			return (minor >= 0 && minor < RELEASE_NAMES.length) ? RELEASE_NAMES[minor] : "";
		}
		catch (NumberFormatException e)
		{
			return "";
		}
	}
}
