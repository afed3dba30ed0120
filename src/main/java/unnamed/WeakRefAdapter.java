/*
 * Wraps each listener in a WeakReference, so registration alone does not keep it alive; unwrap
 * returns null for a missing wrapper or a collected listener.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakRefAdapter<T> extends EventMulticaster<T> {
    public WeakRefAdapter() {
    }

    @Override
    public Object wrap(T listener) {
        return new WeakReference<>(listener);
    }

    @Override
    public T unwrap(Object wrapper) {
        return wrapper != null ? (T)((WeakReference)wrapper).get() : null;
    }
}
