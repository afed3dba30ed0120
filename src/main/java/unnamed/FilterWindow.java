package unnamed;

/**
 * Schedule > Filter: the find window opened on its criteria tab, which selects the sheets or
 * strips that match.
 */
public class FilterWindow extends FindSelectFrame {
	public FilterWindow() {
		// Opens straight on the criteria tab instead of the default one.
		showAdvanced();
	}
}
