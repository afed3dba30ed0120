package unnamed;

import java.util.ArrayList;

/**
 * The strip views of a document that take part in finding strips. A view registers itself when it
 * is built for the document and is removed when its window closes.
 */
public class SearchManager
{
	private final ArrayList<FindListener> views = new ArrayList<FindListener>();

	public void addFindListener(FindListener view)
	{
		// A view is registered at most once; removing one that is not held does nothing.
		if (!views.contains(view))
			views.add(view);
	}

	public void removeView(FindListener view)
	{
		views.remove(view);
	}
}
