/*
 * A JButton that draws the EPUI field border over itself while it holds focus, names each instance
 * with a running number and can be switched out of focus traversal. Every constructor passes its
 * argument to JButton and then runs the same setup.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class FocusPaintButton extends JButton {
    /**
     * Shared by all instances and never reset, so names keep rising for the life of the class: the
     * first button is EPButton1 and the third EPButton3.
     */
    private static int instanceCount = 0;
    private Color fillColor;
    private int focusThickness;
    private boolean traversable;
    private Rectangle focusRect;

    public FocusPaintButton() {
        super();
        fillColor = EPUI.getTextColor();
        focusThickness = EPUI.getBorderThickness();
        traversable = true;
        focusRect = new Rectangle();
        this.initDefaults();
    }

    public FocusPaintButton(String text) {
        super(text);
        fillColor = EPUI.getTextColor();
        focusThickness = EPUI.getBorderThickness();
        traversable = true;
        focusRect = new Rectangle();
        this.initDefaults();
    }

    public FocusPaintButton(Icon icon) {
        super(icon);
        fillColor = EPUI.getTextColor();
        focusThickness = EPUI.getBorderThickness();
        traversable = true;
        focusRect = new Rectangle();
        this.initDefaults();
    }

    public FocusPaintButton(String text, Icon icon) {
        super(text, icon);
        fillColor = EPUI.getTextColor();
        focusThickness = EPUI.getBorderThickness();
        traversable = true;
        focusRect = new Rectangle();
        this.initDefaults();
    }

    /**
     * Centres content both ways. Traversal stays on because the constructors set the flag to true
     * before this runs.
     */
    private final void initDefaults() {
        ++instanceCount;
        this.setName("EPButton" + instanceCount);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setVerticalAlignment(SwingConstants.CENTER);
        this.setTraversable(this.traversable);
    }

    public void setTraversable(boolean traversable) {
        this.traversable = traversable;
    }

    /**
     * Reports the stored flag instead of Swing's own answer.
     */
    @Override
    public boolean isFocusTraversable() {
        return this.traversable;
    }

    /**
     * The border is painted after the normal button painting so that it lies on top; without focus
     * the button looks like a plain JButton.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (this.hasFocus()) {
            EPUI.paintFieldBorder(this, g);
        }

    }
}
