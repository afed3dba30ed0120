/*
 * Exposes the key-parsing and validation helpers of LicenseKeys under the same names by plain
 * delegation. generateKey is not offered here.
 */
package unnamed;

public class LicenseKeyFacade
{
	public static String getFirstSegment(String key)
	{
		return LicenseKeys.getFirstSegment(key);
	}

	public static String getSecondSegment(String key)
	{
		return LicenseKeys.getSecondSegment(key);
	}

	public static String getThirdSegment(String key)
	{
		return LicenseKeys.getThirdSegment(key);
	}

	public static String getFourthSegment(String key)
	{
		return LicenseKeys.getFourthSegment(key);
	}

	/**
	 * Returns the 16 characters after the second dash. assembleKey splits these back into two
	 * halves, so assembleKey(first, second, getMiddleSegment(k)) rebuilds a well-formed key k.
	 */
	public static String getMiddleSegment(String key)
	{
		return LicenseKeys.getMiddleSegment(key);
	}

	public static String getLeadingHalf(String key)
	{
		return LicenseKeys.getLeadingHalf(key);
	}

	public static String getTrailingHalf(String key)
	{
		return LicenseKeys.getTrailingHalf(key);
	}

	public static String assembleKey(String firstSegment, String secondSegment, String baseKey)
	{
		return LicenseKeys.assembleKey(firstSegment, secondSegment, baseKey);
	}

	public static boolean isValid(String key)
	{
		return LicenseKeys.isValid(key);
	}

	public static String normalize(String key)
	{
		return LicenseKeys.normalize(key);
	}
}
