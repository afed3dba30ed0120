package unnamed;

import java.util.StringTokenizer;

/**
 * StringUtils is a class of static helper methods for working with Strings.
 */
public class StringUtils
{
	/**
	 * Lower-cases the phrase and capitalizes the first letter of each space delimited word,
	 * joining the words with single spaces.
	 * @param inPhrase java.lang.String
	 * @return java.lang.String
	 */
	public static String capitalizeWords(String inPhrase) {
		/* The separator to tokenize on and to join with. */
		final String DELIMITER = " ";
		StringBuffer sb = new StringBuffer();
		// StringTokenizer skips empty tokens, so runs of spaces collapse. For example, "hELLO
		// wORLD" becomes "Hello World".
		StringTokenizer st = new StringTokenizer(inPhrase.toLowerCase(), DELIMITER);
		while (st.hasMoreTokens()) {
			String initWord = st.nextToken().trim();
			if (initWord.length() > 0) {
				sb.append(initWord.substring(0, 1).toUpperCase());
				sb.append(initWord.substring(1));
				// A delimiter is only added between words, so the result has no trailing space.
				if (st.hasMoreTokens()) sb.append(DELIMITER);
			}
		}
		return sb.toString();
	}
	/**
	 * collapseSpaces	This method drops all characters below the space char (tabs, line feeds,
	 * carriage returns and the like), collapses runs of spaces within the string into a single
	 * space and trims the result.
	 * @param inString java.lang.String
	 * @return java.lang.String
	 */
	public static String collapseSpaces(String inString) {
		StringBuffer sb = new StringBuffer();

		boolean lastCharWasSpace = false;
		boolean hasCharsInLine = false;
		char lastChar;
		if (!FileUtils.isBlank(inString)) {
			for (int i = 0; (i < inString.length()); i++) {
				lastChar = inString.charAt(i);
				// Characters below the space character are dropped without being replaced, so
				// "a\tb" becomes "ab", while "a \t b" becomes "a b".
				if (lastChar >= ' ') {
					if (' ' == lastChar) {
						// Leading spaces are skipped until the first visible character. A run of
						// later spaces adds only one.
						if (hasCharsInLine && !lastCharWasSpace) sb.append(lastChar);
						lastCharWasSpace = true;
					} else {
						hasCharsInLine = true;
						sb.append(lastChar);
						lastCharWasSpace = false;
					}
				}
			}
		}
		// trim() removes the single space that may be left after the last word.
		return sb.toString().trim();
	}
	/**
	 * Removes all trailing whitespace from the input.
	 * @param inString java.lang.String
	 * @return java.lang.String
	 */
	public static String trimTrailing ( String inString ) {		
		for ( int i = inString.length() - 1; i >= 0; i-- ) {
			// Any character at or below the space character counts as whitespace. An input made
			// only of whitespace returns "".
			if ( inString.charAt(i) > ' ' ) {
				return inString.substring(0, i+1);
			}
		}
		return "";
    }
	/**
	 * repeat	This method will return a String consisting of |inTimes| repetitions of |inChar|.
	 * @param inTimes int
	 * @param inChar char
	 * @return java.lang.String
	 */
	public static String repeat(int inTimes, char inChar) {
		StringBuffer sb = new StringBuffer();
		// A count of zero or less gives an empty string.
		for (int i = 0; (i < inTimes); i++) sb.append(inChar);
		return sb.toString();
	}
}
