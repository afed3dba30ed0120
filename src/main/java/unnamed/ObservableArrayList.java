/*
 * A list that reports its own changes to Swing list-data listeners as they happen. Additions fire
 * interval-added events with indices only. Removals and replacements build a ValuedListDataEvent
 * before the change, copying the affected elements, and send it after the change. The listener
 * dispatcher is created lazily by the first addListDataListener call. The element-style methods
 * route through the list methods, so every change path fires an event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ObservableArrayList<E>
    extends ArrayList<E>
    implements ElementListModel<E>
{
    public ObservableArrayList()
    {
    }


    public ObservableArrayList(int initialCapacity)
    {
        super(initialCapacity);
    }


    public ObservableArrayList(Collection<? extends E> c)
    {
        super(c);
    }


    public boolean add(E o)
    {
        // ArrayList.add appends, so the new element sits at size() - 1.
        if (!super.add(o)) {
            return false;
        }

        int index = size() - 1;
        fireIntervalAdded(index, index);

        return true;
    }


    public void add(int index, E element)
    {
        super.add(index, element);
        fireIntervalAdded(index, index);
    }


    public boolean addAll(Collection<? extends E> c)
    {
        // The old size is the first new index. For example, adding 2 elements to a list of 3
        // reports the interval 3 to 4.
        int index = size();

        if (!super.addAll(c)) {
            return false;
        }

        fireIntervalAdded(index, size() - 1);

        return true;
    }


    public boolean addAll(int index, Collection<? extends E> c)
    {
        int baseIndex = size();

        if (!super.addAll(index, c)) {
            return false;
        }

        // The new elements start at the insertion index.

        fireIntervalAdded(index, index + size() - baseIndex - 1);
        return true;
    }


    public void clear()
    {
        // The event is built before clearing because it copies the elements about to go. An empty
        // list gives the range 0 to -1, which produces no event.
        ValuedListDataEvent event =
            createChange(ListDataEvent.INTERVAL_REMOVED, 0, size() - 1);

        super.clear();

        fireChange(event);
    }


    public Object clone()
    {
        ObservableArrayList result = (ObservableArrayList) super.clone();
        // super.clone copies the dispatcher reference; clearing it leaves the copy with no
        // listeners.
        result.listDataSupport = null;

        return result;
    }


    public E remove(int index)
    {
        ValuedListDataEvent event =
            createChange(ListDataEvent.INTERVAL_REMOVED, index, index);

        // The event already holds the removed element, captured before the removal.
        Object removed = super.remove(index);

        fireChange(event);
        return (E) removed;
    }


    public boolean remove(Object o)
    {
        int index = indexOf(o);

        if (index < 0) {
            return false;
        }

        // Only the first equal element is removed, and it goes through remove(int) so that an
        // event fires.
        remove(index);
        return true;
    }


    public void removeRange(int fromIndex, int toIndex)
    {
        ValuedListDataEvent event =
            createChange(
                ListDataEvent.INTERVAL_REMOVED, fromIndex, toIndex - 1);

        super.removeRange(fromIndex, toIndex);

        fireChange(event);
    }


    public E set(int index, E element)
    {
        // The event carries the element being replaced, read before super.set.
        ValuedListDataEvent event =
            createChange(ListDataEvent.CONTENTS_CHANGED, index, index);

        Object previous = super.set(index, element);

        fireChange(event);

        return (E) previous;
    }


    public void addListDataListener(ListDataListener l)
    {
        if (listDataSupport == null) {
            listDataSupport = new ListDataDispatcher();
        }

        listDataSupport.add(l);
    }


    public void removeListDataListener(ListDataListener l)
    {
        if (listDataSupport != null) {
            listDataSupport.remove(l);
        }
    }


    public E getElementAt(int index)
    {
        return get(index);
    }


    public int getSize()
    {
        return size();
    }


    public void removeElementAt(int index)
    {
        remove(index);
    }


    public void addElement(E obj)
    {
        add(obj);
    }


    public void setElementAt(E obj, int index)
    {
        set(index, obj);
    }


    public void insertElement(E obj, int index)
    {
        add(index, obj);
    }


    public void clearElements()
    {
        clear();
    }


    private final void fireIntervalAdded(int begin, int end)
    {
        if (listDataSupport != null) {
            listDataSupport.fireListDataChange(
                this, ListDataEvent.INTERVAL_ADDED, begin, end);
        }
    }


    private final void fireChange(ValuedListDataEvent change)
    {
        if (listDataSupport != null && change != null) {
            listDataSupport.sendEvent(change);
        }
    }


    private final ValuedListDataEvent createChange(int type,
                                               int begin,
                                               int end)
    {
        // With no listeners, or an empty range, the method returns null and skips copying;
        // fireChange then ignores the null.
        if (listDataSupport == null ||
            listDataSupport.getListenerCount() == 0 ||
            begin > end) {

            return null;
        }

        Object[] changedElements = new Object[end - begin + 1];

        for (int i = begin; i <= end; ++i) {
            changedElements[i - begin] = get(i);
        }

        return new ValuedListDataEvent(
                this, type, begin, end, changedElements);
    }


    private ListDataDispatcher listDataSupport;
}

/* end of source file */
