package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The strips or day items taken from one view of a schedule, as they travel in a drag or on the
 * clipboard: the board and the view's format they came from, the items in order, and the
 * action (1 copy, 2 move/cut, as DnDConstants).
 */
public class ItemGroup {

	private final StripBoard2 schedule;
	private final StripFormatType source;
	private final List items;
	private final int sequence;

	public ItemGroup(StripBoard2 schedule, StripFormatType source, List items, int sequence) {
		this.schedule = schedule;
		this.source = source;
		// Copied, so the caller's later changes to its list do not reach the group.
		this.items = new ArrayList(items);
		this.sequence = sequence;
	}

	public StripBoard2 getSchedule() {
		return schedule;
	}

	public StripFormatType getSource() {
		return source;
	}

	public int getSequence() {
		return sequence;
	}

	/**
	 * The list of strips the items were taken from.
	 */
	public EditableStripList getStripList() {
		// Resolved through the source format on every call, not stored.
		return source.getStripLayout(schedule);
	}

	public List<StripView2> getStrips() {
		return itemsOf(StripView2.class);
	}

	/**
	 * The items that are instances of the given class, in order.
	 */
	public <T> List<T> itemsOf(Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Object item : items) {
			if (type.isInstance(item)) {
				list.add(type.cast(item));
			}
		}
		return list;
	}

	/**
	 * True when the group holds items and each of them is an instance of one of the classes.
	 */
	public boolean containsClass(Class... types) {
		// An empty group matches nothing, whatever classes are given.
		if (items.isEmpty()) {
			return false;
		}
		for (Object item : items) {
			boolean found = false;
			for (Class type : types) {
				// Each item needs one matching class. With no classes given, a non-empty group is
				// never accepted.
				found = found || type.isInstance(item);
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
