package unnamed;

import java.awt.Component;

/**
 * Supplies a component.
 */
public interface ComponentProvider
{
    /**
     * Returns the component that this provider supplies.
     */
    public Component getComponent();
}
