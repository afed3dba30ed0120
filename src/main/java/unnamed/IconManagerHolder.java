package unnamed;

/**
 * Holds the shared <code>IconManager</code> of the application.
 * <p>
 */
public class IconManagerHolder {
	/**
	 * Shared icon manager for the whole scheduling application. 
	 */
	private IconManager          iconManager;
		
	/**
	 * Create a new holder with a new icon manager instance.
	 */
	public IconManagerHolder() {
		// Each holder builds its own IconManager, so "shared" holds only for users of the same
		// holder.
		initIconManager();
	}

	/**
	 * Initialize the shared icon manager.
	 */
	private final void initIconManager() {
		iconManager  = new IconManager();
	}
	
	/**
	 * Return the icon manager.
	 */
	public IconManager getIconManager() {
		return iconManager;
	}

}
