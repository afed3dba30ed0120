package unnamed;

/**
 * A minimal class to hold a named value.
 */
public class NamedValue {

    /** the value of the element */
    private String text = "";

    /**
     * Instantiate a NamedValue with the given label.
     */
    public NamedValue(String label) {
        // The given label replaces the empty default; a null label is kept and returned by
        // getText.
        text = label;
    }

	/**
     * Get the text applicable to the item.
	 * @return the String value
	 */
	public String getText() {
		return text;
	}
}
