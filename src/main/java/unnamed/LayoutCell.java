/*
 * Defines the cell contract for a vertical layout: measure computes a height for a given graphics
 * context and render context, getHeight reports it, and paint draws within it. Cells also carry
 * selected and highlighted flags and default to being neither fixed nor expandable. Static helpers
 * measure and place single-line text using Swing's compound-label layout.
 */
package unnamed;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public abstract class LayoutCell
{
    private static final int DEFAULT_MARGIN = 0;
    private boolean selected;
    private boolean highlighted;

    public LayoutCell()
    {
    }

    public boolean isFixed()
    {
        return false;
    }

    public boolean isExpandable()
    {
        return false;
    }

    public boolean getSelected()
    {
        return selected;
    }

    public void setSelected(boolean flag)
    {
        selected = flag;
    }

    public boolean getHighlighted()
    {
        return highlighted;
    }

    public void setHighlighted(boolean flag)
    {
        highlighted = flag;
    }

    public abstract void measure(Graphics2D graphics2d, RenderContext rendercontext);

    public abstract void paint(Graphics2D graphics2d, RenderContext rendercontext);

    public abstract int getHeight();

    /**
     * Height of one line of s in the current font, found by laying it out in an unbounded box;
     * null counts as zero.
     */
    public static int measureHeight(Graphics2D g2d, String s)
    {
        if(s == null)
        {
            return 0;
        } else
        {
            return layoutText(g2d, s, Integer.MAX_VALUE).height;
        }
    }

    /**
     * The text is laid out in a box of width by height, with the alignments as passed to
     * SwingUtilities.
     */
    public static void drawText(Graphics2D g2d, String s, int width, int height, int horizontalAlignment, int verticalAlignment)
    {
        if(s != null)
        {
            Rectangle rectangle = computeTextBounds(g2d, s, width, height, horizontalAlignment, verticalAlignment);
            // drawString expects the baseline, so the ascent is added to the top of the text box.
            g2d.drawString(s, rectangle.x, rectangle.y + g2d.getFontMetrics().getAscent());
        }
    }

    public static Rectangle layoutText(Graphics2D g2d, String s, int height)
    {
        // Unbounded width, left-aligned and vertically centred.
        return computeTextBounds(g2d, s, Integer.MAX_VALUE, height, SwingConstants.LEFT, SwingConstants.CENTER);
    }

    public static Rectangle computeTextBounds(Graphics2D g2d, String s, int width, int height, int horizontalAlignment, int verticalAlignment)
    {
        FontMetrics fontmetrics = g2d.getFontMetrics();
        // The view box is the target area; layoutCompoundLabel fills in the icon and text
        // rectangles, and only the text rectangle is returned.
        Rectangle rectangle = new Rectangle(0, 0, width, height);
        Rectangle rectangle1 = new Rectangle();
        Rectangle rectangle2 = new Rectangle();
        // No icon and zero gap; the text is placed to the right and vertically centred.
        SwingUtilities.layoutCompoundLabel(fontmetrics, s, null, verticalAlignment, horizontalAlignment, SwingConstants.CENTER, SwingConstants.RIGHT, rectangle, rectangle1, rectangle2, 0);
        return rectangle2;
    }
}
