package unnamed;

import java.awt.Component;

/**
 * Does something to each component a ComponentFilter accepted.
 */
public interface ComponentHandler {
    /**
     * Called once for each component the filter accepted.
     */
    void handle(Component component);
}
