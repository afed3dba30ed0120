package unnamed;

/**
 * Told the document's current default display format, each time a schedule opens.
 */
public interface SnapshotListener {

	/**
	 * Called once per schedule opened, with the default format at that moment.
	 */
	void onSnapshot(DisplayFormat format);
}
