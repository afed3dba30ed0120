package unnamed;

/**
 * An element of a breakdown sheet as the clipboard and the undo entries of several elements keep
 * it: the category anchor (the cell's value text) and the element's name (the cell's label), so
 * it can be looked up again after the cells are gone.
 */
public class ElementReference {
    private String anchor;
    private String name;

    public ElementReference(String anchor, String name) {
        this.anchor = anchor;
        this.name = name;
    }

    /**
     * getValueText returns the same field as getAnchor, and getLabel the same as getName. The
     * first names of each pair are the cell's view of the data.
     */
    public String getValueText() {
        return anchor;
    }

    public String getLabel() {
        return name;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
