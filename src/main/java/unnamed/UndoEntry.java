/*
 * A mutable record of one undoable change, holding an id, a display label, a kind and the value
 * involved. The static strings name the kinds, covering element additions and removals singly or
 * in groups and scene and sheet fields. They are not final, so they can be reassigned.
 */
package unnamed;

public class UndoEntry {
    public static String ELEMENT_ADD = "ELEMENT_ADD";
    public static String ELEMENT_REMOVE = "ELEMENT_REMOVE";
    public static String ELEMENTS_ADD = "ELEMENTS_ADD";
    public static String ELEMENTS_REMOVE = "ELEMENTS_REMOVE";
    public static String SCENE = "SCENE";
    public static String SHEET = "SHEET";
    public static String SYNOPSIS = "SYNOPSIS";
    public static String PAGES = "PAGES";
    public static String SCRIPT_PAGES = "SCRIPT_PAGES";
    public static String EST_TIME_A = "EST_TIME_A";
    public static String EST_TIME_B = "EST_TIME_B";
    public static String COMMENTS = "COMMENTS";
    public static String INTEXT = "INTEXT";
    public static String DAYNIGHT = "DAYNIGHT";
    public String label;
    public String id;
    public String kind;
    public Object value;

    /**
     * The parameters come in the order id, label, kind, value, which differs from the order of the
     * field declarations.
     */
    public UndoEntry(String id, String label, String kind, Object value) {
        this.id = id;
        this.label = label;
        this.kind = kind;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
