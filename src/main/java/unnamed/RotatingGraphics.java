package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * The graphics a StripViewPanel paints its bands with: an Orientation turns it, and the copies
 * made for the bands and cells stay RotatingGraphics, so a cell can turn its text back upright.
 */
public class RotatingGraphics extends OrientedGraphics
{
    /**
     * The target must be a Graphics2D, because create casts its copies to that type.
     */
    public RotatingGraphics(Graphics2D target)
    {
        super(target);
    }

    /**
     * Wrapping the copy again keeps the bands and cells painting through a RotatingGraphics.
     */
    public Graphics create()
    {
        return new RotatingGraphics((Graphics2D) target.create());
    }
}
