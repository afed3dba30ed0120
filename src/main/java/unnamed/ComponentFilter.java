package unnamed;

import java.awt.Component;

/**
 * Decides whether a component takes part in a search or a styling rule (see EPUI.applyRules).
 */
public interface ComponentFilter {
    /**
     * True when the component is to be included.
     */
    boolean matches(Component component);
}
