package unnamed;

import java.awt.Component;

/**
 * Accepts components whose class is exactly one of the given classes; subclasses do not match.
 */
public class ClassTypeFilter implements ComponentFilter {
    private Class[] types;

    public ClassTypeFilter(Class... types) {
        this.types = types;
    }

    public boolean matches(Component component) {
        if (component == null) return false;
        for (int i = 0; i < types.length; i++) {
            // Identity of classes: a subclass of a listed type does not match.
            if (component.getClass() == types[i]) return true;
        }
        return false;
    }
}
