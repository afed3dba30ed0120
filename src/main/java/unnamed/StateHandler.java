/*
 * Callback pair that StateSnapshot calls with its map, save first and restore later.
 */
package unnamed;

import java.util.HashMap;

public interface StateHandler {
    void save(HashMap state);

    void restore(HashMap state);
}
