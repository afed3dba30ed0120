package unnamed;

/**
 * A list of event listeners for handling strip moves.
 * <p>
 */
public interface StripHandler extends WindowPropertyListener {
	/**
	 * Called when a new strip is created.
	 */
	public void onCreate(StripEvent event);
	
	/**
	 * Called when a strip is moved.
	 */
	public void onMove(StripEvent event);
	
	/**
	 * Called when a strip is deleted.
	 */
	public void onDelete(StripEvent event);
	
}
