package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A list of Attachments of a particular type.  At most one of them is
 * distinguished as the preferred attachment of that type.
 */
public class AttachmentListModel<T extends AbstractAttachment> extends ObservableArrayList<T> {
    public static final String PREFERRED_PROPERTY = "PreferredAttachment";

    private T preferred;
    private PropertyChangeSupport changeSupport;

    public void addChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    public void setPreferred(T preferred) {
        T oldPreferred = this.preferred;
        this.preferred = preferred;
        // Compares identity, so setting an equal but different object still fires an event.
        if (preferred != oldPreferred && changeSupport != null) {
            changeSupport.firePropertyChange(
                    PREFERRED_PROPERTY,
                    oldPreferred,
                    preferred);
        }
    }

    public T getPreferred() {
        return preferred;
    }

    /**
     * Return the preferred attachment of the desired type, or any one that exists
     * if there is no preferred.
     */
    public T getPreferredOrFirst() {
        if (preferred != null) {
            return preferred;
        }
        else if (isEmpty()) {
            return null;
        }
        else {
            return get(0);
        }
    }

    /**
     * The first attachment in list order, whether preferred or not.
     */
    public T getFirst() {
        return get(0);
    }

    public void clear() {
        // Clears preferred first, so listeners see the change before the elements are removed.
        setPreferred(null);
        super.clear();
    }

    //----------------------------------------------------------------------------
    // ObservableArrayList overrides to clear preferred when preferred attachment
    // is removed or replaced.
    public T remove(int index) {
        clearIfPreferredAt(index);
        return super.remove(index);
    }

    public void removeRange(int fromIndex, int toIndex) {
        // Stops at the first match because the preferred element is tracked by identity and can be
        // cleared only once.
        for (int i = fromIndex; i < toIndex; ++i) {
            if (clearIfPreferredAt(i)) {
                break;
            }
        }
        super.removeRange(fromIndex, toIndex);
    }

    public T set(int index, T element) {
        clearIfPreferredAt(index);
        return super.set(index, element);
    }

    private boolean clearIfPreferredAt(int index) {
        if (preferred != null && get(index) == preferred) {
            setPreferred(null);
            return true;
        }
        return false;
    }
}
