package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The red flag names of a schedule. Flags named after a day type are reserved: they mark the
 * status of a day in the day out of days.
 */
public class ScheduleStore {
	public static final String[] DAY_TYPES = { ScriptElement.HOLIDAY, ScriptElement.CO_TRAVEL,
		ScriptElement.HOLD };

	private static final String[] STATUS_LABELS = { "Drop", "Pickup" };

	private ArrayList<ResourceItem> items = new ArrayList<ResourceItem>();
	private int mode = 1;
	private int sequence = 0;

	public String[] getDayTypes() {
		return DAY_TYPES;
	}

	public String[] getStatusLabels() {
		return STATUS_LABELS;
	}

	/**
	 * An item with the id of one already held replaces it.
	 */
	public void addItem(ResourceItem item) {
		// Replacing in place keeps the old item's position in the list.
		ResourceItem old = getItem(item.getId());
		if (old != null)
			items.set(items.indexOf(old), item);
		else
			items.add(item);
		// The add event fires for a replacement as well as for a new item.
		SchedulerApp.getChangeNotifier().fireEvent(PickerListener.class, ScheduleTask.ACTION_ADD, new ScheduleTask(this, item));
	}

	public void removeItem(ResourceItem item) {
		ResourceItem old = getItem(item.getId());
		if (old != null)
			items.remove(old);
		// The remove event fires even when no item with that id was held.
		SchedulerApp.getChangeNotifier().fireEvent(PickerListener.class, ScheduleTask.ACTION_REMOVE, new ScheduleTask(this, item));
	}

	public ResourceItem getItem(String id) {
		for (ResourceItem item : items)
			if (item.getId().equals(id))
				return item;
		return null;
	}

	/**
	 * Names are compared ignoring case.
	 */
	public boolean containsName(String name) {
		// Items without a name never match, and a null name given never matches.
		for (ResourceItem item : items)
			if (item.getName() != null && item.getName().equalsIgnoreCase(name))
				return true;
		return false;
	}

	public boolean hasName(String name) {
		return containsName(name);
	}

	/**
	 * The items in position order.
	 */
	public ArrayList<ResourceItem> getSortedItems() {
		// Sorted on a copy by the items' natural order, so the held order is left as it is.
		ArrayList<ResourceItem> sorted = new ArrayList<ResourceItem>(items);
		Collections.sort(sorted);
		return sorted;
	}

	public int getMode() {
		return mode;
	}

	public int getSequence() {
		return sequence;
	}
}
