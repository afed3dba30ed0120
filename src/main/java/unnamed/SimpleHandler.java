package unnamed;

/**
 * Listener for generic <code>SimpleEvent</code> updates.
 * <p>
 */
public interface SimpleHandler extends WindowPropertyListener {
	/**
	 * Refresh the view.
	 */
	public void refresh();
}
