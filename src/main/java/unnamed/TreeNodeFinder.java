package unnamed;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Searches for a <code>Tree</code> node. Searches the tree depth first.
 * 
 */
public abstract class TreeNodeFinder {

	/**
	 * Tree context to be searched.
	 */
	private TreeModel model;
	
	/**
	 * Initializes the object with the tree to search.
	 * @param model Model object to search.
	 */
	public TreeNodeFinder(TreeModel model) {
		this.model = model;
	}
	
	/**
	 * Searches for a <code>Tree</code> node which matches the criteria
	 * implemented by <code>matches()</code> method.
	 * @return Path to the node in the tree, or null if no node matches.
	 */
	public TreePath findPath() {
		// The search is depth first and in child order, so when several nodes match, the first one
		// reached wins, not the shallowest.
		Object[] result;
		/* Search for the node, starting at the root.
		 * The depth argument is zero, indicating that this is the root of the search.
		 */
		result = search(model.getRoot(), 0);
		if (result == null)
			return null;
		return new TreePath(result);
	}
	
	/**
	 * Recursive depth first search for a <code>Tree</code> node.
	 * @param current Current node in the search.
	 * @param depth Current search depth as measured from the root of the search.
	 * @return Path array filled from this depth down to the match, otherwise null.
	 */
	private final Object[] search(Object current, int depth) {
		Object[] result;
		/* Current node matches, prepare path array which is one level
		 * longer than the current depth of the search.
		 */
		if (matches(current)) {
			// The array is sized for this depth; each level of the recursion fills in one slot
			// above it while unwinding. For example, a match at depth 2 gives a three-slot array:
			// the match at [2], its parent at [1] and the root at [0].
			result = new Object[depth+1];
			/* Add the current node at the bottom of the path. */
			result[depth] = current;
            return result;
        }
		/* Go one level deeper for the children. */
		depth++;
		/* Visit all the children of this node. */
		for (int i = 0, numChildren = model.getChildCount(current); i < numChildren; i++) {
			Object node = model.getChild(current, i);/* Recursive search. */
            // depth has already been raised by one here, so depth-1 is this node's own level.
            if ((result = search(node, depth)) != null) {
                /* Add the current node at the highest unfilled level of the path. */
            	result[depth-1] = current;
                return result;
            }
        }
        // A leaf that does not match, or a subtree with no match, gives null, and findPath turns
        // that into a null path.
        return null;
    }
	
	/**
	 * Abstract method implemented to perform the matching operation.
	 * @param node Node to try to match.
	 * @return True if the node matches the search criteria, otherwise false.
	 */
	public abstract boolean matches(Object node);
}
