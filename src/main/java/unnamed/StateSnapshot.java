/*
 * Holds one map of saved state that a StateHandler fills on saveState and receives on
 * restoreState. Restoring clears the map, so each save can be restored once, and hasState reports
 * whether anything is waiting.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class StateSnapshot {
    private final HashMap state;
    private final StateHandler callback;
    public Stack<HashMap> history;

    public StateSnapshot(StateHandler callback) {
        history = new Stack<>();

        state = new HashMap();
        this.callback = callback;
    }

    public void saveState() {
        callback.save(state);
    }

    public void clear() {
        state.clear();
    }

    /**
     * Clears first, so keys absent from the new map do not survive from the old state.
     */
    public void replace(Map map) {
        clear();
        state.putAll(map);
    }

    public boolean hasState() {
        return state.size() != 0;
    }

    public void restoreState() {
        callback.restore(state);
        clear();
    }
}
