/*
 * Extends ComponentStyle with two optional settings, an accent color and a border width. It pushes
 * them to ThemedComponent widgets, to FieldDefaults records, and to and from the EPUI global
 * defaults. Each such method handles the superclass part and then these two fields. A null color
 * or an UNSET thickness counts as not set, so nothing is written or applied for it. equals and
 * hashCode add both fields to the superclass result.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

/**
 * ComponentStyle attributes specific to widgets which are highlighted.
 */
public class HighlightStyle2 extends ComponentStyle {
    /**
     * Marks a thickness that is not set; setHighlightThickness maps every negative value to it.
     */
    public static final int UNSET = -1;

    private Color highlightColor;
    private int highlightThickness;

    
    public HighlightStyle2() {
        // Starts with no thickness; the color is left null, so a new style applies neither
        // setting.
        highlightThickness = UNSET;
    }
    
    public HighlightStyle2(ComponentStyle style) {
        super(style);
    }

    public HighlightStyle2(FieldDefaults defaults) {
        super(defaults);
        // Copies accentColor and lineWidth; a negative lineWidth becomes UNSET through the setter.
        setHighlightColor(defaults.accentColor);
        setHighlightThickness(defaults.lineWidth);
    }

    /**
     * Only style == 1 applies the fixed palette, font and highlight below. Any other value is just
     * passed on to the superclass.
     */
    public HighlightStyle2(int style) {
        super(style);
        // For MODE_DEFAULTS the thickness keeps whatever the superclass constructor left; any
        // other mode starts it unset.
        if (style != MODE_DEFAULTS) {
            highlightThickness = UNSET;
        }
        if (style==1){
            this.setBackground(new Color(255,255,232));
            this.setForeground(new Color(0,0,0));
            this.setSelectedBackground(new Color(204,204,232));
            this.setSelectedForeground(new Color(0,0,0));
            this.setDefaultBackground(Color.blue);
            Font fnt= new Font("Monospaced", Font.PLAIN,12);
            this.setFont(fnt);
            this.setHighlightColor(Color.magenta);
            this.setHighlightThickness(1);
        }
    }
    public void applyTo(Component c) {
        super.applyTo(c);
        // Components that are not ThemedComponent get only the superclass attributes.
        if (c instanceof ThemedComponent) {
            if (highlightColor != null) {
                ((ThemedComponent)c).setAccentColor(highlightColor);
            }
            if (highlightThickness != UNSET) {
                ((ThemedComponent)c).setBorderWidth(highlightThickness);
            }
        }
    }

    public void copyFrom(ComponentStyle style) {
        super.copyFrom(style);
        // A plain ComponentStyle source leaves both highlight fields unchanged.
        if (style instanceof HighlightStyle2) {
            HighlightStyle2 hs = (HighlightStyle2)style;

            setHighlightColor(hs.getHighlightColor());
            setHighlightThickness(hs.getHighlightThickness());
        }
    }

    public void storeAsDefaults() {
        super.storeAsDefaults();
        if (highlightColor != null) {
            // The highlight color is stored as the global text color, and applyDefaults reads it
            // back from the same place, so the two round-trip.
            EPUI.setTextColor(highlightColor);
        }
        if (highlightThickness != UNSET) {
            EPUI.setBorderThickness(highlightThickness);
        }
    }

    public void applyDefaults() {
        super.applyDefaults();
        // Unlike storeAsDefaults, this overwrites both fields unconditionally; a negative global
        // border thickness becomes UNSET.
        setHighlightColor(EPUI.getTextColor());
        setHighlightThickness(EPUI.getBorderThickness());
    }

    public FieldDefaults writeTo(FieldDefaults fd) {
        // Only set values overwrite fd, so its existing accentColor and lineWidth survive
        // otherwise; the superclass then writes its own attributes and supplies the return value.
        if (highlightColor != null) {
            fd.accentColor = highlightColor;
        }
        if (highlightThickness != UNSET) {
            fd.lineWidth = highlightThickness;
        }
        return super.writeTo(fd);
    }

    public Color getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(Color highlightColor) {
        this.highlightColor = highlightColor;
    }

    public int getHighlightThickness() {
        return highlightThickness;
    }

    public void setHighlightThickness(int thickness) {
        // Normalises input, e.g. -5 becomes UNSET (-1) while 0 stays 0, so UNSET is the only
        // negative value stored.
        this.highlightThickness = thickness < 0 ? UNSET : thickness;
    }

    /**
     * Appends a part only for each set field, e.g. ",hltthk:2" when the thickness is 2 and the
     * color is null.
     */
    public final String describeSettings() {
        String result = super.describeSettings();
        if (highlightColor != null) {
            result += ",hltc:"+highlightColor;
        }
        if (highlightThickness != UNSET) {
            result += ",hltthk:"+highlightThickness;
        }
        return result;
    }

    public boolean equals(Object rhs) {
        if (this == rhs) {
            return true;
        }

        if (!(rhs instanceof HighlightStyle2)) {
            return false;
        }

        if (!super.equals(rhs)) {
            return false;
        }

        HighlightStyle2 hsRhs = (HighlightStyle2)rhs;
        // The thickness is compared as an int, with UNSET equal only to UNSET; the colors are
        // compared through valuesEqual.
        return getHighlightThickness() == hsRhs.getHighlightThickness() &&
               valuesEqual(getHighlightColor(), hsRhs.getHighlightColor());
    }
    
    public int hashCode() {
        // XORs the parts together; an UNSET thickness (-1) flips every bit of the combined hash.
        return super.hashCode() ^ hashOf(getHighlightColor()) ^
                getHighlightThickness();
    }
}
