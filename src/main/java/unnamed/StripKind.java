package unnamed;

/**
 * This class represents the type of strip element at a position
 */
public enum StripKind
{
	NONE, STRIP, CONFLICT_INDICATOR;
	
	public static StripKind parse(String label)
	{
		// Label must match a constant name exactly, or valueOf throws.
		return Enum.valueOf(StripKind.class, label);
	}
}
