package unnamed;

/**
 * Names one element by its name and its category anchor. The undo entries of a single element
 * added to or removed from a breakdown sheet hold one; a rename of the element or its category
 * changes it in place.
 */
public class ElementKey {
    private String name;
    private String anchor;

    public ElementKey(String name, String anchor) {
        this.name = name;
        this.anchor = anchor;
    }

    public String getName() {
        return name;
    }

    /**
     * Renaming the element or its category changes this key in place, so undo entries that hold it
     * follow the new name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }
}
