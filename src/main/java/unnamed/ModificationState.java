/*
 * Three shared instances stand for states with codes 0, 1 and 2, and only these exist because the
 * constructor is private.
 */
package unnamed;

/**
 * Indicates if content in a frame has been modified.
 */
public class  ModificationState
{
    private String noneText = "None";
    private String unmodifiedText = "Unmodified";
    private String modifiedText = "Modified";
    public static final ModificationState NONE = new ModificationState(0);
    public static final ModificationState UNMODIFIED = new ModificationState(1);
    public static final ModificationState MODIFIED = new ModificationState(2);
    private final int code;

    private ModificationState (int type) { code = type; }
    /**
     * Gives the numeric code, so MODIFIED prints "2"; label() gives the display text.
     */
    public String toString() { return String.valueOf(code); }
    public String label() {
        // The default only applies to a code outside 0 to 2.
        String label = noneText;
        switch (code){
        case 0: label = noneText;
            break;
        case 1: label = unmodifiedText;
            break;
        case 2: label = modifiedText;
            break;
        }
        return label;
    }
} // ModificationState
