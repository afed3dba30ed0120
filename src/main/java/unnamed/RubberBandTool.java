package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A canvas tool dragged from a start point to an end point. The end point is kept inside the
 * page bounds the drag started on, and each move hands the new diagonal to updateRegion.
 */
public abstract class RubberBandTool
{
    public DesignCanvas canvas;
    public Point2D startPoint;
    public Point2D endPoint;
    public Rectangle bounds;

    public RubberBandTool(DesignCanvas canvas)
    {
        this.canvas = canvas;
    }

    /**
     * Gets the start point and the clamped end point after each move.
     */
    public abstract void updateRegion(Point2D a, Point2D b);

    /**
     * startPoint and endPoint must be set before the first drag, since the dirty region is built
     * from both.
     */
    public void drag(MouseEvent e)
    {
        dragTo(e);
    }

    /**
     * Moves the end point to the mouse, clamped to the page, and repaints the old and new region.
     */
    public void dragTo(MouseEvent e)
    {
        Point2D p = e.getPoint();
        if (bounds != null) {
            // Example: with bounds from 0 to 100, a mouse x of 120 becomes 100 and -5 becomes 0.
            p.setLocation(Math.max(bounds.getMinX(), Math.min(bounds.getMaxX(), p.getX())),
                          Math.max(bounds.getMinY(), Math.min(bounds.getMaxY(), p.getY())));
        }
        // The old rectangle plus the new point covers both the old and the new region, so one
        // repaint clears both.
        Rectangle2D dirty = new Rectangle2D.Double();
        dirty.setFrameFromDiagonal(startPoint, endPoint);
        dirty.add(p);
        endPoint = p;
        updateRegion(startPoint, endPoint);
        Rectangle r = dirty.getBounds();
        // Grown so the handles around the old outline are cleared too.
        r.grow(5, 5);
        canvas.repaintScaled(r);
    }
}
