package unnamed;

import java.awt.AWTEvent;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dispatches events to a synchronized list of listeners.
 */
public abstract class EventMulticaster<T> {
  /**
   * Replaced, never grown in place, on every add or removal, so a snapshot taken under the lock
   * stays stable while firing.
   */
  private Object[] listeners;

  public EventMulticaster() {
    listeners = new Object[0];
  }

  /**
   * Dispatches a cloned AWTEvent, if supported. Prior to the event being
   * fired, the event's source is replaced with {@code source}.
   */
  public boolean dispatchClone(Object source, AWTEvent e) {
    // Any exception thrown by clone itself surfaces as IllegalStateException; a missing or
    // inaccessible clone method returns false so the caller can fall back.
    if (e instanceof Cloneable) {
      try {
        Method clone = e.getClass().getMethod("clone");
        e = (AWTEvent) clone.invoke(e);
        e.setSource(source);
        notifyListeners(e, null);
        return true;
      } catch (NoSuchMethodException ex) {
      } catch (IllegalAccessException ex) {
      } catch (InvocationTargetException ex) {
        throw new IllegalStateException("Can't clone exception", ex);
      }
    }
    return false;
  }

  /**
   * Adds a new listener.
   */
  public synchronized void add(T l) {
    // Copies all existing entries into an array one slot longer, then the new listener fills the
    // last slot. Duplicates are allowed.
    resize(listeners.length + 1, listeners.length);
    listeners[listeners.length - 1] = wrap(l);
  }

  /**
   * Removes a listener.
   * @return {@code true} if {@code l} was found, {@code false} otherwise.
   */
  public synchronized boolean remove(T l) {
    return removeListener(l);
  }

  /**
   * Returns the number of registered non-null listeners.
   */
  public synchronized int getListenerCount() {
    // Nulls are purged first so the count reflects only live listeners.
    removeListener(null);
    return listeners.length;
  }

  /**
   * Dispatches an event. Equivalent to {@code notifyListeners(e, null)}.
   */
  public void fire(Object e) {
    notifyListeners(e, null);
  }

  /**
   * Dispatches an event, and possibly some related argument.
   */
  public void notifyListeners(Object e, Object arg) {
    // Don't bother checking the return value; the result is the same if we
    // remove null.
    remove(null);

    Object[] list;
    // Copies the reference under the lock, then calls listeners outside it so a listener may add
    // or remove without deadlock; such changes affect only later events.
    synchronized (this) {
      list = listeners;
    }

    for (Object i : list) {
      T l = unwrap(i);
      // unwrap may yield null for an entry whose listener is gone, so such entries are skipped.
      if (l != null) {
        invoke(l, e, arg);
      }
    }
  }

  /**
   * Copies the listeners into {@code array}, or into a new array of the same
   * type if {@code array} is too small.
   */
  @SuppressWarnings("unchecked")
  public synchronized T[] getListeners(T[] array) {
    removeListener(null);
    // When array is too small it is replaced by one sized exactly to the listener count.
    if (!fillArray(array)) {
      array = (T[]) Array.newInstance(array.getClass().getComponentType(),
          listeners.length);
      fillArray(array);
    }
    return array;
  }

  private final boolean fillArray(T[] array) {
    // Handle any null listeners in a single pass. The extra element is
    // for terminating the list.
    int j = 0;
    for (int i = 0; i < listeners.length; ++i) {
      T l = unwrap(listeners[i]);
      if (l != null) {
        if (j >= array.length) {
          return false;
        }
        array[j++] = l;
      }
    }
    // As with Collection.toArray, a spare slot after the last listener is set to null; e.g. 2
    // listeners in a 5-slot array leave slot 2 null.
    if (j < array.length) {
      array[j++] = null;
    }
    return true;
  }

  /**
   * Sends an event to a listener, with any additional arguments required.
   * {@code l} can be assumed non-null.
   */
  public abstract void invoke(T l, Object e, Object arg);

  public Object wrap(T l) {
    return l;
  }

  /**
   * Returns the listener associated with an opaque object.
   */
  @SuppressWarnings("unchecked")
  public T unwrap(Object o) {
    return (T) o;
  }

  private final void resize(int newSize, int copyCount) {
    Object[] newListeners = new Object[newSize];
    System.arraycopy(listeners, 0, newListeners, 0, copyCount);
    listeners = newListeners;
  }

  private final boolean removeListener(T l) {
    // Handle any null listeners in a single pass, if possible.
    int j = 0;
    Object[] kept = new Object[listeners.length];
    for (int i = 0; i < listeners.length; ++i) {
      Object o = listeners[i];
      T l2 = unwrap(o);
      // Compacts into a new array, dropping every match for l and every null; with l null only nulls go.
      // Compared by identity, so all duplicates of l are removed.
      if (l2 != l && l2 != null) {
        kept[j++] = o;
      }
    }
    // Shrinks the array only when at least one entry was dropped.
    if (j == listeners.length) {
      // Nothing was removed.
      return false;
    }
    listeners = kept;
    resize(j, j);
    return true;
  }
}
