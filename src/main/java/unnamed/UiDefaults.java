/*
 * Groups one FieldDefaults and one PanelDefaults into a single serializable, cloneable set of
 * defaults.
 */
package unnamed;

import java.io.Serializable;

public class UiDefaults implements Serializable,Cloneable {
    public FieldDefaults fieldDefaults = new FieldDefaults();
    public PanelDefaults panelDefaults = new PanelDefaults();

    /**
     * Shallow copy: the clone shares the same FieldDefaults and PanelDefaults objects, so changing
     * a field through either copy changes both.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new Error("EPUIDefaults clone not supported error");
        }
    }
}
