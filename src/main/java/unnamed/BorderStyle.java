/*
 * Extends a component style with a border and a highlight border that travel with its colors and
 * font. The int constructor fills in a window-colored preset for context 1, and copyFrom, equals
 * and hashCode bring the two borders into copying and comparison. The PanelDefaults constructor
 * and writeTo move the borders to and from a PanelDefaults object. Both directions cross the
 * fields over, border to highlightBorder and back, so a style built from defaults and written back
 * leaves each default field holding its original border.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Component;
import java.awt.Font;
import java.awt.SystemColor;

import javax.swing.border.Border;

public class BorderStyle extends ComponentStyle {
    private Border border;
    private Border highlightBorder;

    public BorderStyle() {
    }

    /**
     * Only context 1 gets the preset; for any other value the style keeps whatever the super
     * constructor set. The preset uses one titled border with an empty title for both fields, so
     * border and highlightBorder share one instance.
     */
    public BorderStyle(int styleContext) {
        super(styleContext);
        if(styleContext == 1) {
            Border panelBorder = EPUI.createTitledBorder("");
            setBackground(SystemColor.window);
            setForeground(SystemColor.windowText);
            setSelectedBackground(SystemColor.window.brighter());
            setSelectedForeground(SystemColor.windowText.brighter());
            setFont(new Font("SansSerif",Font.PLAIN,12));
            setBorder(panelBorder);
            setHighlightBorder(panelBorder);
        }
    }

    public BorderStyle(ComponentStyle style) {
        super(style);
    }

    public BorderStyle(PanelDefaults panelDefaults) {
        super(panelDefaults);
        setBorder(panelDefaults.highlightBorder);
        setHighlightBorder(panelDefaults.border);
    }

    public void applyTo(Component c) {
        super.applyTo(c);
    }

    /**
     * The borders are copied only when the source is itself a BorderStyle; from a plain
     * ComponentStyle only the inherited settings change, and this style's borders stay as they
     * were.
     */
    public void copyFrom(ComponentStyle style) {
        super.copyFrom(style);
        if(style instanceof BorderStyle) {
            BorderStyle otherStyle = (BorderStyle)style;
            setBorder(otherStyle.getBorder());
            setHighlightBorder(otherStyle.getHighlightBorder());
        }
    }

    public void storeAsDefaults() {
        super.storeAsDefaults();
    }

    /**
     * A null border or highlight border leaves the matching default untouched instead of clearing
     * it. The borders are written before the super call, and that call's result is what this
     * returns.
     */
    public PanelDefaults writeTo(PanelDefaults panelDefaults) {
        if(border != null) panelDefaults.highlightBorder = border;
        if(highlightBorder != null) panelDefaults.border = highlightBorder;
        return super.writeTo(panelDefaults);
    }

    public void applyDefaults() {
        super.applyDefaults();
    }

    public Border getBorder() {
        return border;
    }

    public void setBorder(Border border) {
        this.border = border;
    }

    public Border getHighlightBorder() {
        return highlightBorder;
    }

    public void setHighlightBorder(Border highlightBorder) {
        this.highlightBorder = highlightBorder;
    }

    /**
     * Each border is appended through its toString only when set, so a style with neither border
     * gives the same text as its super description.
     */
    public final String describeSettings() {
        String s = super.describeSettings();
        if(border != null) s += ",bdr:"+border;
        if(highlightBorder != null) s += ",hltbdr:"+highlightBorder;
        return s;
    }

    /**
     * Equal only to another BorderStyle whose inherited settings match and whose two borders
     * compare equal through valuesEqual; hashCode XORs the same two borders into the super hash.
     */
    public boolean equals(Object org) {
        if(this == org) return true;
        if(!(org instanceof BorderStyle)) return false;
        if(!super.equals(org)) return false;
        BorderStyle os = (BorderStyle)org;
        return valuesEqual(getBorder(),os.getBorder()) &&
                valuesEqual(getHighlightBorder(),os.getHighlightBorder());
    }

    public int hashCode() {
        return super.hashCode() ^
                hashOf(getBorder()) ^
                hashOf(getHighlightBorder());
    }
}
