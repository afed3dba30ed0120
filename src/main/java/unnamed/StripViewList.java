/*
 * Wraps a list of strip views for index and size lookups.
 */
package unnamed;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class StripViewList
	implements StripList2
{
	/**
	 * Shared by every caller of getEmpty; it is backed by Collections.emptyList, so add throws
	 * UnsupportedOperationException.
	 */
	private static final StripViewList EMPTY = new StripViewList(null);
	private List<StripView2> views;

	public static StripViewList getEmpty() {
		return EMPTY;
	}
	
	public StripViewList() {
		views = new ArrayList<StripView2>();
	}
	
	public StripViewList(Void empty) {
		views = Collections.emptyList();
	}
	
	public void add(StripView2 view) {
		views.add(view);
	}
	
	public StripView2 getStrip(int index)
	{
		return views.get(index);
	}

	/**
	 * Bounds check for getStrip: -1 or size() gives false.
	 */
	public boolean hasStripAt(int index)
	{
		return index >= 0 && index < size();
	}

	public int indexOf(StripView2 target)
	{
		return views.indexOf(target);
	}

	public int size()
	{
		return views.size();
	}

    public Iterator<StripView2> iterator()
    {
        return views.iterator();
    }

	/* StripList2 methods */
	
	public List<StripView2> toList()
	{
		// A read-only view over the live list: later add calls show through, but writes through
		// the view throw.
		return Collections.unmodifiableList(views);
	}
}
