package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The items of a view in one sequence, built group after group (the strips of a layout, the
 * items of the days, ...). An item's index in the sequence identifies it across the groups.
 */
public class ItemList implements Iterable<ValueHolder> {

	private final ArrayList<ValueHolder> items = new ArrayList<ValueHolder>();

	/**
	 * Appends the items of the group, in its order.
	 */
	public void addGroup(Iterable<?> group) {
		for (Object item : group) {
			// Every item must be a ValueHolder. Anything else throws ClassCastException midway and
			// leaves the earlier items added.
			items.add((ValueHolder) item);
		}
	}

	public int indexOf(ValueHolder item) {
		// Uses equals, so equal items give the first one's index.
		return items.indexOf(item);
	}

	public ValueHolder get(int index) {
		return items.get(index);
	}

	public int size() {
		return items.size();
	}

	public Iterator<ValueHolder> iterator() {
		return items.iterator();
	}
}
