package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.SwingConstants;

/**
 * The direction a StripViewPanel lays its rows out in. The panel computes its bands as if the
 * rows ran HORIZONTAL; VERTICAL swaps x with y (and width with height) between the panel and
 * those coordinates. The orient methods change their argument in place and return it.
 */
public enum Orientation
{
    HORIZONTAL(SwingConstants.HORIZONTAL),
    VERTICAL(SwingConstants.VERTICAL);

    private final int index;

    private Orientation(int index)
    {
        // The SwingConstants value, which fromIndex maps back.
        this.index = index;
    }

    public int getIndex()
    {
        return index;
    }

    public static Orientation fromIndex(int index)
    {
        for (Orientation orientation : values())
            if (orientation.index == index)
                return orientation;
        // Any value other than the two SwingConstants ones is refused.
        throw new IllegalArgumentException("No orientation " + index);
    }

    public Dimension orientDimension(Dimension size)
    {
        if (this == VERTICAL)
            size.setSize(size.height, size.width);
        return size;
    }

    public Point orientPoint(Point point)
    {
        if (this == VERTICAL)
            point.setLocation(point.y, point.x);
        return point;
    }

    public Rectangle orientRectangle(Rectangle rect)
    {
        if (this == VERTICAL)
            rect.setBounds(rect.y, rect.x, rect.height, rect.width);
        return rect;
    }

    /**
     * Makes the graphics of a panel of the given size draw in the oriented coordinates.
     */
    public void advanceTurtle(RotatingGraphics g, int width, int height)
    {
        if (this == VERTICAL)
            g.transform(new AffineTransform(0, 1, 1, 0, 0, 0));
    }

    /**
     * Within a cell of the given oriented size, undoes the swap of axes, so the cell draws in the
     * panel's own directions: an upright strip's layout lands on its column.
     */
    public void retreatTurtle(OrientedGraphics g, int width, int height)
    {
        if (this == VERTICAL)
            g.transform(new AffineTransform(0, 1, 1, 0, 0, 0));
    }
}
