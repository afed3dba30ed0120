/*
 * Holds an optional font and five optional colours for a Swing component, and moves them between
 * the shared EPUI defaults, the PanelDefaults and FieldDefaults records, and live components. A
 * null value means "not set": applyTo, storeAsDefaults and both writeTo methods skip nulls, so a
 * partly filled style overrides only what it sets. The normal foreground and background go to any
 * Component, while the selected pair reaches only ComponentView instances. Equality, hashing and
 * the text form are built from the same set values.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

public class ComponentStyle {
    /**
     * These modes feed the int constructor. Only MODE_DEFAULTS (2) changes anything there; any
     * other value leaves every value null.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final int MODE_DEFAULTS = 2;
    private Color backgroundColor;
    private Color foregroundColor;
    /**
     * applyTo pushes the selected pair only into ComponentView targets, so plain components never
     * receive it.
     */
    private Color selectedBackgroundColor;
    private Color selectedForegroundColor;
    /**
     * Filled from FieldDefaults.linkColor or by copying. Nothing in this class applies, stores or
     * writes it back, and it takes no part in equals, hashCode or toString.
     */
    private Color defaultBackgroundColor;
    private Font font;

    public ComponentStyle() {
    }

    /**
     * Compares against the raw value 2, the same as MODE_DEFAULTS. MODE_NORMAL, MODE_ALTERNATE or
     * any other number gives an empty style, like the no-argument constructor.
     */
    public ComponentStyle(int style) {
        if (style == 2) {
            applyDefaults();
        }

    }

    /**
     * Shares the source's Color and Font references. Setters replace references, so later set
     * calls on either style do not affect the other.
     */
    public ComponentStyle(ComponentStyle style) {
        copyFrom(style);
    }

    /**
     * Panel mapping: the panel's dark colours become this style's normal pair and its plain
     * colours become the selected pair. The default background stays null, and
     * writeTo(PanelDefaults) applies the reverse mapping.
     */
    public ComponentStyle(PanelDefaults defaults) {
        setForeground(defaults.darkForegroundColor);
        setBackground(defaults.darkBackgroundColor);
        setSelectedForeground(defaults.foregroundColor);
        setSelectedBackground(defaults.backgroundColor);
        setFont(defaults.font);
    }

    /**
     * Field mapping: the selection colours become the selected pair and linkColor becomes the
     * default background.
     */
    public ComponentStyle(FieldDefaults defaults) {
        setForeground(defaults.foregroundColor);
        setBackground(defaults.backgroundColor);
        setSelectedForeground(defaults.selectionForeground);
        setSelectedBackground(defaults.selectionBackground);
        setDefaultBackground(defaults.linkColor);
        setFont(defaults.font);
    }

    /**
     * Copies every value, nulls included, so a null in the source clears the matching value here;
     * applyTo, by contrast, skips nulls.
     */
    public void copyFrom(ComponentStyle style) {
        setFont(style.getFont());
        setForeground(style.getForeground());
        setBackground(style.getBackground());
        setSelectedForeground(style.getSelectedForeground());
        setSelectedBackground(style.getSelectedBackground());
        setDefaultBackground(style.getDefaultBackground());
    }

    /**
     * Reads the current shared EPUI values, so the result depends on anything stored there
     * earlier, for instance by storeAsDefaults. The border colour becomes the foreground, the
     * disabled colour the selected foreground and the focus colour the selected background. The
     * default background keeps whatever it held before.
     */
    public void applyDefaults() {
        setFont(EPUI.getFont());
        setForeground(EPUI.getBorderColor());
        setBackground(EPUI.getBackgroundColor());
        setSelectedForeground(EPUI.getDisabledColor());
        setSelectedBackground(EPUI.getFocusColor());
    }

    /**
     * Sets font, foreground and background on any component, then the selected pair through
     * ComponentView's own setters when the component is one. Unset values leave the component's
     * current settings in place.
     */
    public void applyTo(Component component) {
        if (font != null) {
            component.setFont(this.font);
        }

        if (foregroundColor != null) {
            component.setForeground(foregroundColor);
        }

        if (backgroundColor != null) {
            component.setBackground(backgroundColor);
        }

        if (component instanceof ComponentView) {
            ComponentView view = (ComponentView)component;
            if (this.selectedForegroundColor != null) {
                view.setForegroundColor(this.selectedForegroundColor);
            }

            if (this.selectedBackgroundColor != null) {
                view.setBackgroundColor(this.selectedBackgroundColor);
            }
        }

    }

    /**
     * Writes into the process-wide EPUI defaults, using the applyDefaults mapping in reverse, so a
     * later applyDefaults on any style picks these values up. Nulls are skipped and the default
     * background is never stored.
     */
    public void storeAsDefaults() {
        if (font != null) {
            EPUI.setFont(font);
        }

        if (foregroundColor != null) {
            EPUI.setBorderColor(foregroundColor);
        }

        if (backgroundColor != null) {
            EPUI.setBackgroundColor(backgroundColor);
        }

        if (selectedForegroundColor != null) {
            EPUI.setDisabledColor(selectedForegroundColor);
        }

        if (selectedBackgroundColor != null) {
            EPUI.setFocusColor(selectedBackgroundColor);
        }

    }

    /**
     * Overwrites only the set fields of the given record and returns that same record, so calls
     * can be chained. The default background is not copied to linkColor.
     */
    public FieldDefaults writeTo(FieldDefaults defaults) {
        if (font != null) {
            defaults.font = font;
        }

        if (foregroundColor != null) {
            defaults.foregroundColor = foregroundColor;
        }

        if (backgroundColor != null) {
            defaults.backgroundColor = backgroundColor;
        }

        if (selectedForegroundColor != null) {
            defaults.selectionForeground = selectedForegroundColor;
        }

        if (selectedBackgroundColor != null) {
            defaults.selectionBackground = selectedBackgroundColor;
        }

        return defaults;
    }

    /**
     * Reverse of the PanelDefaults constructor: the normal pair goes to the dark colours and the
     * selected pair to the plain ones. Mutates and returns the argument.
     */
    public PanelDefaults writeTo(PanelDefaults defaults) {
        if (font != null) {
            defaults.font = font;
        }

        if (foregroundColor != null) {
            defaults.darkForegroundColor = foregroundColor;
        }

        if (backgroundColor != null) {
            defaults.darkBackgroundColor = backgroundColor;
        }

        if (selectedForegroundColor != null) {
            defaults.foregroundColor = selectedForegroundColor;
        }

        if (selectedBackgroundColor != null) {
            defaults.backgroundColor = selectedBackgroundColor;
        }

        return defaults;
    }

    public Color getForeground() {
        return this.foregroundColor;
    }

    public void setForeground(Color foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public Color getBackground() {
        return this.backgroundColor;
    }

    public void setBackground(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public Color getSelectedForeground() {
        return this.selectedForegroundColor;
    }

    public void setSelectedForeground(Color foregroundColor) {
        this.selectedForegroundColor = foregroundColor;
    }

    public Color getSelectedBackground() {
        return this.selectedBackgroundColor;
    }

    public void setSelectedBackground(Color backgroundColor) {
        this.selectedBackgroundColor = backgroundColor;
    }

    public Color getDefaultBackground() {
        return this.defaultBackgroundColor;
    }

    public void setDefaultBackground(Color backgroundColor) {
        this.defaultBackgroundColor = backgroundColor;
    }

    public Font getFont() {
        return this.font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Cuts the class name after its last dot, so "class unnamed.ComponentStyle" becomes
     * "ComponentStyle", then drops the leading comma that describeSettings puts before its first
     * entry. This gives for example "ComponentStyle[fg:...,font:...]", or "ComponentStyle[]" when
     * nothing is set.
     */
    @Override
    public String toString() {
        String className = this.getClass().toString();
        int ixDot = className.lastIndexOf('.');
        if (ixDot >= 0) {
            className = className.substring(ixDot + 1);
        }

        String options = this.describeSettings();
        if (!options.isEmpty() && options.charAt(0) == ',') {
            options = options.substring(1);
        }

        return className + '[' + options + ']';
    }

    /**
     * Appends each set value as ",key:value" in the fixed order fg, bg, sfg, sbg, font, so the
     * result is either empty or starts with a comma.
     */
    public String describeSettings() {
        String options = "";
        if (this.foregroundColor != null) {
            options = options + ",fg:" + this.foregroundColor;
        }

        if (this.backgroundColor != null) {
            options = options + ",bg:" + this.backgroundColor;
        }

        if (this.selectedForegroundColor != null) {
            options = options + ",sfg:" + this.selectedForegroundColor;
        }

        if (this.selectedBackgroundColor != null) {
            options = options + ",sbg:" + this.selectedBackgroundColor;
        }

        if (this.font != null) {
            options = options + ",font:" + this.font;
        }

        return options;
    }

    /**
     * Compares the font and the four normal and selected colours with valuesEqual. The default
     * background is ignored, and an instance of a subclass can equal a plain ComponentStyle.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ComponentStyle)) {
            return false;
        } else {
            ComponentStyle style = (ComponentStyle)other;
            return this.valuesEqual(this.getFont(), style.getFont()) && this.valuesEqual(this.getForeground(), style.getForeground()) && this.valuesEqual(this.getBackground(), style.getBackground()) && this.valuesEqual(this.getSelectedForeground(), style.getSelectedForeground()) && this.valuesEqual(this.getSelectedBackground(), style.getSelectedBackground());
        }
    }

    /**
     * XOR of the same five hash codes, with null counting as 0, so styles that are equal under
     * equals hash alike; an empty style hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.hashOf(this.getFont()) ^ this.hashOf(this.getForeground()) ^ this.hashOf(this.getBackground()) ^ this.hashOf(this.getSelectedForeground()) ^ this.hashOf(this.getSelectedBackground());
    }

    /**
     * Two nulls or the same reference are equal and exactly one null is not; otherwise the first
     * value's equals decides.
     */
    public boolean valuesEqual(Object value1, Object value2) {
        if (value1 == value2) {
            return true;
        } else {
            return value1 == null || value2 == null ? false : value1.equals(value2);
        }
    }

    /**
     * Gives 0 for null so that unset values still take part in hashCode.
     */
    public int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }
}
