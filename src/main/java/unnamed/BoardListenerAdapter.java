package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * <code>BoardListenerAdapter</code> class implements
 * the required methods for a <code>BoardListener</code>.
 * The methods can be extended or overriden to develop
 * a custom <code>BoardListener</code> implementation.
 * <p>
 */
public class BoardListenerAdapter implements BoardListener {
	/**
	 * Registers <code>this</code> adapter with
	 * the application as a <code>BoardListener</code>.
	 */
	public BoardListenerAdapter register() {
		// The listener list lives in the application preferences; calling register twice may add
		// this adapter twice, depending on that list.
		SchedulerApp.getChangeNotifier().addListener(BoardListener.class, this);
		return this;
	}
	
	/**
	 * Unregisters <code>this</code> adapter with
	 * the application as a <code>BoardListener</code>.
	 */
	public BoardListenerAdapter unregister() {
		SchedulerApp.getChangeNotifier().removeListener(BoardListener.class, this);
		return this;
	}

	/**
	 * Event for notification that a board's configuration has been
	 * updated. There are the following update types:
	 * {modified, recolored}
	 */
	public void onBoardUpdate(BoardEvent  e) {
		// getType() can be null, because the one-argument BoardEvent constructor leaves it null,
		// and then this call throws NullPointerException.
		if (e.getType().equals(BoardEvent.BOARD_RECOLORED)) {
			repaint(e);
		}
		if (e.getType().equals(BoardEvent.BOARD_MODIFIED)) {
			// A modified board is reloaded before it is repainted, so the repaint sees the new
			// configuration.
			reloadBoard(e);
			repaint(e);
		}
	}

	/**
	 * Event for notification that a schedule board has been added.
	 */
	public void onBoardAdd(BoardEvent  e) {
	}

	/**
	 * Event for notification that a schedule board has just been removed.
	 */
	public void onBoardRemove(BoardEvent  e) {
		refresh(e);
	}

	/**
	 * Event for notification that a schedule board has just been activated (set to current).
	 */
	public void onBoardActivate(BoardEvent  e) {
		refresh(e);
	}

	/**
	 * Event for notification that an index change has occurred (set current index).
	 */
	public void onIndexChange(BoardEvent  e) {
		refresh(e);
	}

	/**
	 * This hook does nothing by default; remove, activate and index-change events all come here,
	 * so a subclass overrides it to react to them.
	 */
	public void refresh(BoardEvent  e) { }

	/**
	 * Reload the board.
	 */
	public void reloadBoard(BoardEvent  e) {
	}

	/**
	 * Repaint the strip board.
	 */
	public void repaint(BoardEvent  e) {
	}
}
