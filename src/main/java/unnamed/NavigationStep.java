package unnamed;

/**
 * <code>NavigationStep</code> names the positions that can be
 * navigated to: the first, previous, next or last one.
 * <p>
 */
public enum NavigationStep {
	/**
	 * First position.
	 */
	FIRST, 
	/**
	 * Previous position.
	 */
	PREVIOUS, 
	/**
	 * Next position.
	 */
	NEXT, 
	/**
	 * Last position.
	 */
	LAST;

	/**
	 * Parses an enum value of this type from a
	 * <code>String</code> representation.
	 * @return The enum corresponding to the 
	 * <code>String</code> passed.
	 */
	public static NavigationStep parse(String s) {
		// Enum.valueOf throws IllegalArgumentException for a name that is not a constant, and
		// NullPointerException for null; the match is exact and case-sensitive.
		return Enum.valueOf(NavigationStep.class, s);
	}
}
