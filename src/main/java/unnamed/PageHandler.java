package unnamed;

/**
 * Listener for <code>PageEvent</code>s.
 * <p>
 */
public interface PageHandler extends WindowPropertyListener {
	/**
	 * Refresh all pages.
	 */
	public void refresh();

	/**
	 * Select the first or last page.
	 */
	public void select(final int type);
	
}
