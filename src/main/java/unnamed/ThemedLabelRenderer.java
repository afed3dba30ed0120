/*
 * A JLabel used as a renderer that keeps its own theme colours, loaded from EPUI at construction,
 * and applies them to itself on each getRendererComponent call. The overridden setForeground and
 * setBackground only record colours; the label's real colours change only through the super calls
 * in getRendererComponent.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ThemedLabelRenderer extends JLabel implements CalendarStyle {
    private boolean centered;
    /**
     * Both borders are shared by all instances: selected cells get the one built with 1 and other
     * cells the one built with 0.
     */
    private static final Border plainBorder = new EdgeBorder(0);
    private static final Border focusBorder = new EdgeBorder(1);
    private Color foreground;
    private Color background;
    private Color selectedForeground;
    private Color selectedBackground;
    private Color defaultBackground;
    private Color accentColor;

    public ThemedLabelRenderer(boolean centered) {
        super();
        // Centring is recorded only after setup, and it then picks the alignment.
        this.centered = false;
        foreground = EPUI.getBorderColor();
        background = EPUI.getBackgroundColor();
        selectedForeground = EPUI.getDisabledColor();
        selectedBackground = EPUI.getFocusColor();
        defaultBackground = EPUI.getAltBackgroundColor();
        accentColor = EPUI.getAltBorderColor();
        this.setOpaque(true);
        this.setBorder(plainBorder);
        this.setVerticalAlignment(SwingConstants.TOP);
        this.setHorizontalAlignment(centered ? SwingConstants.CENTER : SwingConstants.RIGHT);
        // Preferred and minimum size are both fixed at 19 by 18 pixels.
        Dimension size = new Dimension(19, 18);
        this.setPreferredSize(size);
        this.setMinimumSize(size);
        this.centered = centered;
    }

    public Color getDefaultBackground() {
        return this.defaultBackground;
    }

    @Override
    public void setForeground(Color color) {
        foreground = color;
    }

    @Override
    public void setBackground(Color color) {
        background = color;
    }

    public void setSelectedBackground(Color backgroundColor) {
        selectedBackground = backgroundColor;
    }

    public void setSelectedForeground(Color color) {
        selectedForeground = color;
    }

    /**
     * Selected cells take the normal colours while hasFocus is true and the selected colours
     * otherwise. Unselected cells take the default background, or plain gray when centred, with
     * the normal foreground. The value must be non-null, since its toString becomes the text.
     */
    public Component getRendererComponent(JComponent component, Object value, boolean selected, boolean hasFocus) {
        this.setText(value.toString());
        if (selected) {
            this.setBorder(focusBorder);
            super.setBackground(hasFocus ? background : selectedBackground);
            super.setForeground(hasFocus ? foreground : selectedForeground);
        } else {
            this.setBorder(plainBorder);
            super.setBackground(this.centered ? Color.gray : defaultBackground);
            super.setForeground(foreground);
        }

        return this;
    }
}
