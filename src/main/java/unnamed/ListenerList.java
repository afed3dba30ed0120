/*
 * Keeps PropertyChangeListeners through weakly held references and delivers property-change events
 * to them. firePropertyChange builds the event and passes it to notifyListeners, and invoke casts
 * it back for each listener.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ListenerList extends WeakRefAdapter<PropertyChangeListener> {
    public ListenerList() {
    }

    public void firePropertyChange(Object src, String name, Object oldValue, Object newValue) {
        // No event is built when the old and new values count as equal, so setting a property to
        // its current value notifies nobody.
        if (!PageTimeUtil.equalsNullSafe(oldValue, newValue)) {
            PropertyChangeEvent evt = new PropertyChangeEvent(src, name, oldValue, newValue);
            notifyListeners((Object) evt, (Object)null);
        }

    }

    @Override
    public void invoke(PropertyChangeListener l, Object event, Object arg) {
        l.propertyChange((PropertyChangeEvent)event);
    }

    /**
     * Sizes the array from the current count while holding this object's lock.
     */
    public synchronized PropertyChangeListener[] getListeners() {
        return getListeners(new PropertyChangeListener[this.getListenerCount()]);
    }
}
