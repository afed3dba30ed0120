/*
 * Holds one process-wide selection: a value paired with the ItemKind it was selected under.
 * selectElement replaces both. findElement and isElementSelectable answer only for that exact
 * kind, and getElements returns that kind alone or an empty array. clearSelection empties both
 * fields.
 */
package unnamed;

public class SingleSelectionHolder implements ElementSelector {
    private static SingleSelectionHolder instance = null;
    private Object value;
    private ItemKind key;

    public static SingleSelectionHolder getInstance() {
        if (instance == null) {
            instance = new SingleSelectionHolder();
        }
        return instance;
    }

    private SingleSelectionHolder() {
        initialize();
    }

    private final void initialize() {
        this.value = null;
        this.key = null;
    }

    @Override
    public void clearSelection() {
        this.value = null;
        this.key = null;
    }

    @Override
    public Object findElement(ItemKind key) {
        if (key == null) {
            return null;
        }
        if (isElementSelectable(key)) {
            return value;
        }
        return null;
    }

    @Override
    public boolean selectElement(Object value, ItemKind kind) {
        // A null value or kind is refused with false, and the current selection stays as it was.
        if (value == null || kind == null) {
            return false;
        }
        this.value = value;
        this.key = kind;
        return true;
    }

    // True when a value is held.
    @Override
    public boolean hasSelection() {
        // Returns true when a value is held; callers such as isElementSelectable and getElements
        // rely on this meaning.
        return value != null;
    }

    @Override
    public boolean isElementSelectable(ItemKind kind) {
        if (!hasSelection()) {
            return false;
        }
        if (kind == null) {
            return false;
        }
        // Kinds are compared by identity, so any ItemKind reference other than the stored one
        // yields false.
        if (kind != key) {
            return false;
        }
        return true;
    }

    @Override
    public ItemKind[] getElements() {
        // Returns an empty array, never null, when no value is held.
        ItemKind[] kinds = new ItemKind[0];
        if (!hasSelection()) {
            return kinds;
        }
        kinds = new ItemKind[1];
        kinds[0] = key;
        return kinds;
    }
}
