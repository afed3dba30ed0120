package unnamed;

/**
 * A tool that follows the selection of the active view (AcceleratorRegistry.applyToTools).
 */
public interface SelectionListener3
{
	/**
	 * Called with the view's selection set each time that selection changes.
	 */
	void updateState(SelectionSet set);
}
