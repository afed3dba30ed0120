package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Keeps a set of selected items that are all of one selectable class. Every add or remove that
 * actually changes the set notifies the listeners.
 */
public class SelectionSet
{
	private HashSet<ValueHolder> selected = new HashSet<ValueHolder>();
	private Class selectedType;
	private ArrayList<StripEventListener> listeners = new ArrayList<StripEventListener>();

	public SelectionSet()
	{
		this.selectedType = null;
	}

	public int size()
	{
		return this.selected.size();
	}

	public <T extends ValueHolder> int countOfType(Class<T> type)
	{
		if (this.isSelectionClass(type))
		{
			return this.size();
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Remove all of the selected items in this set.
	 */
	public void clear()
	{
		// The set is swapped out before listeners run, so they already see an empty selection.
		HashSet previous = this.selected;
		this.selected = new HashSet<ValueHolder>();
		for (ValueHolder item : (HashSet<ValueHolder>) previous)
		{
			this.fireSelectionChanged(item, false);
		}
		this.selectedType = null;
	}

	/**
	 * Sets the selection to contain exactly all the objects in the given
	 * iterable. Duplicates are ignored, all items must be of the same selectable class.
	 * 
	 * @param replacement Items to be selected
	 */
	public <T extends ValueHolder> void replaceSelection(Iterable<T> replacement)
	{
		HashSet set = new HashSet<ValueHolder>();
		Class type = null;
		for (ValueHolder item : replacement)
		{
			if (type == null)
			{
				// The type comes from the first item; every later item must be an instance of it.
				type = ScheduleHelper.findSelectableSuperclass(item.getClass());
			}
			else if (!type.isInstance(item))
			{
				throw new IllegalArgumentException("Selection candidate " + item
					+ " is not of class " + type);
			}
			// Only items that were already selected are carried over, so they raise no new
			// selection event.
			if (this.selected.contains(item))
			{
				set.add(item);
			}
		}
		// Keep only the already selected items of the replacement.
		HashSet previous = this.selected;
		this.selected = set;
		this.selectedType = type;

		// Select the new items and report the dropped ones as deselected.
		for (ValueHolder item : replacement)
		{
			previous.remove(item);
			// select fires only for items that are new to the set, because items carried over are
			// already present.
			this.select(item);
		}
		for (ValueHolder item : (HashSet<ValueHolder>)previous) {
		    this.fireSelectionChanged(item, false);
		}
	}

	public void addListener(StripEventListener l) 
        {
		if (l != null) {
		    ((ArrayList) this.listeners).add(l);
		}
	}

	public void removeListener(StripEventListener l) 
        {
		if (l != null) 
                {
		    this.listeners.remove(l);
		}
	} 

	public boolean contains(ValueHolder candidate)
	{
		return this.selected.contains(candidate);
	}

	/**
	 * Sets the selected status of all the items in the list.
	 * 
	 * @param items Items to be selected
	 * 
	 * @param selected Whether they should all be selected or all deselected
	 */
	public <T extends ValueHolder> void setAllSelected(Iterable<T> items, boolean selected)
	{
		for (ValueHolder s: items)
		{
			if (selected)
			{
				this.select(s);
			}
			else
			{
				this.deselect(s);
			}
		}
	}

	/**
	 * Sets the selection status of an item.
	 * 
	 * @param item The item to be selected.
	 * @param selected Whether the item is selected or not.
	 */
	public void setSelected(ValueHolder item, boolean selected)
	{
		if (selected)
		{
			this.select(item);
		}
		else
		{
			this.deselect(item);
		}
	}

	/**
	 * Select an item.
	 */
	public void select(ValueHolder item)
	{
		// An item of a different class clears the whole selection, firing deselection events,
		// before it is added.
		this.ensureSelectionType(item);
		if (this.isSelectable(item))
		{
			if (((HashSet) this.selected).add(item))
			{
				this.fireSelectionChanged(item, true);
			}
		}
	}

	/**
	 * Unselect an item.
	 */
	public void deselect(ValueHolder item)
	{
		this.ensureSelectionType(item);
		if (this.selected.remove(item))
		{
			this.fireSelectionChanged(item, false);
		}
	}

	/**
	 * Get all the items which are right now selected.
	 * 
	 * @return A copy of the selection if the given class is the current
	 *         selection class, otherwise an empty set.
	 */
	@SuppressWarnings("unchecked")
	public <T extends ValueHolder> Collection<T> getSelectedOfType(Class<T> type)
	{
		if (this.isSelectionClass(type))
		{
			return (Collection<T>)(Collection)this.getSelected();
		}
		else
		{
			return Collections.emptySet();
		}
	}

	/**
	 * Gets a collection of all items which are selected.
	 * 
	 * @return a copy of the selection
	 */
	public Collection<ValueHolder> getSelected()
	{
		return new HashSet<>(this.selected);
	}

	private final void fireSelectionChanged(ValueHolder context, boolean isSelected)
	{
		StripEvent2 e = new StripEvent2(this, context, isSelected);
		for (StripEventListener l : (ArrayList<StripEventListener>) (ArrayList) this.listeners)
		{
			l.onStripEvent(e);
		}
	}

	private final boolean isSelectable(ValueHolder item)
	{
		if (item instanceof StripView2)
                {
			// A StripView2 whose span length is 3 can never be selected.
			return ((StripView2)item).getSpanLength() != Strip2.KIND_THIRD;
		}
		else 
                {
			return item != null;
		}
	}

	private final void ensureSelectionType(ValueHolder candidate)
	{
		if ((this.selectedType != null) && !this.selectedType.isInstance(candidate))
		{
			this.clear();
		}
		if (this.selectedType == null)
		{
			// Throws if the candidate is null, because getClass is called on it.
			this.selectedType = ScheduleHelper.findSelectableSuperclass(candidate.getClass());
		}
	}

	private final boolean isSelectionClass(Class type)
	{
		if (type == this.selectedType)
		{
			return true;
		}
		else
		{
			// Any class other than the current selection type must itself be the selectable
			// superclass, otherwise the check fails with an AssertionError.
			if (ScheduleHelper.findSelectableSuperclass(type) != type)
			{
				throw new AssertionError(
					"Can't specify a class (" + type
						+ ") that doesn't directly implement Selectable ");
			}
			return false;
		}
	}
}
