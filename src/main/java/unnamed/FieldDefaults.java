/*
 * Holds the default font and colors for fields as public mutable fields: a 12-point monospaced
 * font, RGB colors for background, text and selection, a magenta accent and a one-pixel line
 * width.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class FieldDefaults implements Serializable,Cloneable {
    public Font font = new Font("Monospaced",Font.PLAIN,12);

    public Color accentColor = Color.magenta;
    public int lineWidth = 1;
    public boolean underlined = false;
    public Color backgroundColor = new Color(255,255,232);
    public Color foregroundColor = new Color(0,0,0);
    public Color selectionBackground = new Color(204,204,232);
    public Color selectionForeground = new Color(0,0,0);

    public Color linkColor = Color.blue;
    public Color errorColor = new Color(255,0,0);
    public Color disabledColor = new Color(0,0,0);

    /**
     * Shallow copy: the clone shares the same Font and Color objects. The Error branch cannot run,
     * because the class implements Cloneable.
     */
    public Object clone() {
        try {
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            throw new Error("EPUIFieldDefaults clone not supported error");
        }
    }
}
