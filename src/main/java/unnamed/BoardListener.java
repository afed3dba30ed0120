package unnamed;

/**
 * <code>BoardListener</code> interface handles
 * board events.
 * <p>
 */
public interface BoardListener extends WindowPropertyListener {
	/**
	 * Event for notification that a board's configuration has been
	 * updated. There are the following update types:
	 * {modified, recolored}
	 */
	public void onBoardUpdate(BoardEvent  e);

	/**
	 * Event for notification that a schedule board has been added.
	 */
	public void onBoardAdd(BoardEvent  e);

	/**
	 * Event for notification that a schedule board has just been removed.
	 */
	public void onBoardRemove(BoardEvent  e);

	/**
	 * Event for notification that a schedule board has just been activated (set to current).
	 */
	public void onBoardActivate(BoardEvent  e);

	/**
	 * Event for notification that an index change has occurred (set current index).
	 */
	public void onIndexChange(BoardEvent  e);

}
