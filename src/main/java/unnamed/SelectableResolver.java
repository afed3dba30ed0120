/*
 * Records the values of a reference set of value holders, then picks out of another collection the
 * holders whose values match them. resolve seeds a map with a shared marker for each reference
 * value, swaps in each matching holder as it is found, and returns the replaced entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Matches {@link ValueHolder}s against the values of a reference set.
 */
public class SelectableResolver {
    /**
     * Marker for a reference value not yet matched; being private, no caller's holder is identical
     * to it.
     */
    private static final ValueHolder SENTINEL = new ValueHolder() {
        public Object getValue() {
            return this;
        }
    };

    private ArrayList<Object> ids;

    public <T extends ValueHolder>
    SelectableResolver(Iterable<T> existing) {
        ArrayList<Object> ids = new ArrayList<Object>();
        // A null argument leaves the reference set empty, so resolve returns an empty list.
        if (existing != null) {
            for (ValueHolder selectable : existing)
                ids.add(selectable.getValue());
        }

        this.ids = ids;
    }

    /** Retrieves only those Selectables from {@code others} which share
     * values with the reference Selectables.<br>
     * <b>Notes:</b>
     * <ul>
     * <li>A value may not be legally shared by two Selectables.</li>
     * </ul> */
    public <T extends ValueHolder>
    List<T> resolve(Iterable<T> others) {
        HashMap<Object, Object> targets = new HashMap<Object, Object>();
        for (Object id : this.ids)
            targets.put(id, SENTINEL);

        // Duplicate reference values collapse in the map, so this counts distinct values; at zero
        // the scan stops early.
        int missing = targets.size();
        for (ValueHolder selectable : others) {
            Object value = selectable.getValue();
            Object previous = targets.get(value);
            if (previous == SENTINEL) {
                targets.put(value, selectable);
                if (--missing == 0) break;
            }
            else if (previous != null)
                throw new AssertionError(
                    "Two Selectables share one identifier");
        }

        // Result order follows the HashMap, not others; references a, b, c with others matching a
        // and c give two holders.
        ArrayList<T> roster = new ArrayList<T>(targets.size() - missing);
        for (Map.Entry<Object, Object> entry : targets.entrySet()) {
            Object target = entry.getValue();
            if (target != SENTINEL) {
                @SuppressWarnings("unchecked")
                T cast = (T) target;
                roster.add(cast);
            }
        }

        return roster;
    }
}
