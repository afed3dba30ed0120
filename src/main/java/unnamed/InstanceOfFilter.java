package unnamed;

import java.awt.Component;

/**
 * Accepts components that are instances of the given class or interface, subclasses included.
 */
public class InstanceOfFilter implements ComponentFilter {
    private Class type;

    public InstanceOfFilter(Class type) {
        this.type = type;
    }

    public boolean matches(Component component) {
        // isInstance returns false for a null component.
        return type.isInstance(component);
    }
}
