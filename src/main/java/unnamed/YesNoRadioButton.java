/*
 * Radio button that reads and writes its selected state as "Y" or "N" strings. It has centered
 * content, a transparent content area, and an extra field border painted while it has focus. init
 * swaps the installed border for an empty one with the same insets. setForegroundColor and
 * setBackgroundColor ignore their argument, so they leave the button's colors unchanged. An error
 * flag is kept and announced as an "error" property change.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class YesNoRadioButton extends JRadioButton implements ThemedComponent {
    /**
     * Counts instances created so far; each button is named EPRadioButton followed by the count at
     * creation, starting at 1.
     */
    private static int instanceCount = 0;

    private Color highlightColor = EPUI.getTextColor();
    private FocusPainter helper;
    private int margin = EPUI.getBorderThickness();
    private boolean traversable = true;
    private Rectangle bounds = new Rectangle();
    private boolean error = false;

    public YesNoRadioButton() {
        super();
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(String text) {
        super(text);
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(Icon icon) {
        super(icon);
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(Icon icon,boolean selected) {
        super(icon,selected);
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(String text,boolean selected) {
        super(text,selected);
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(String text,Icon icon) {
        super(text,icon);
        helper = new FocusPainter(this);
        init();
    }

    public YesNoRadioButton(String text,Icon icon,boolean selected) {
        super(text,icon,selected);
        helper = new FocusPainter(this);
        init();
    }

    private final void init() {
        instanceCount++;
        setName("EPRadioButton"+instanceCount);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setTraversable(traversable);
        // The insets are read from the border installed before it is replaced, so the empty border
        // keeps the same spacing while drawing nothing.
        Insets insets = getInsets();
        setBorder(BorderFactory.createEmptyBorder(insets.top,
                                                  insets.left,
                                                  insets.bottom,
                                                  insets.right));
        setBorderPainted(true);
        // With no content area fill, the parent's background shows through behind the button.
        setContentAreaFilled(false);
    }

    /**
     * The argument is ignored; getForegroundColor reports the component's ordinary foreground.
     */
    public void setForegroundColor(Color color) {
    }

    public Color getForegroundColor() {
        return getForeground();
    }

    /**
     * Ignored as well; getBackgroundColor reports the ordinary background.
     */
    public void setBackgroundColor(Color color) {
    }

    public Color getBackgroundColor() {
        return getBackground();
    }

    public void setAccentColor(Color clr) {
        highlightColor = clr;
    }

    public void setBorderWidth(int width) {
        margin = width;
    }

    public void setTraversable(boolean disposition) {
        traversable = disposition;
    }

    /**
     * Returns the flag set through setTraversable, which starts true.
     */
    public boolean isFocusTraversable() {
        return traversable;
    }

    public void setChecked(boolean v) {
        setSelected(v);
    }

    /**
     * Only "y" in either case selects the button; null, an empty string and any other text, such
     * as "yes" or "N", clear it.
     */
    public void setYesNoValue(String v) {
        if(v == null) {
            setSelected(false);
            return;
        }
        if(v.equalsIgnoreCase("y")) {
            setSelected(true);
        }
        else {
            setSelected(false);
        }
    }

    /**
     * The result is always "Y" or "N", so setYesNoValue(getYesNoValue()) leaves the state
     * unchanged.
     */
    public String getYesNoValue() {
        if(isSelected()) {
            return "Y";
        }
        return "N";
    }

    /**
     * The focus border is painted after the normal painting, so it sits on top.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if(hasFocus()) EPUI.paintFieldBorder(this,g);
    }

    public Color getAccentColor() {
        return highlightColor;
    }

    /**
     * Listeners are notified only when the value changes, since equal old and new values are not
     * sent.
     */
    public void setError(boolean v) {
        boolean oldValue = error;
        error = v;
        firePropertyChange("error",oldValue,error);
    }

    public boolean isError() {
        return error;
    }
}
