package unnamed;

/**
 *  Object that knows how to consume and act on a drag/drop operation.
 */
public interface DragHandler {
	/** Performs the required actions for the beginning of the drag operation. */
	public void onDrag(int x, int y);
	/** 
	 * Performs any required work on release (assuming some destination has taken
	 * responsibility for the data ) */
	public void onRelease();
}
