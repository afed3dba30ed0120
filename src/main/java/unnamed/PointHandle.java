/*
 * A filled rectangular handle that belongs to an owning shape, held in figure, and keeps its own
 * location point.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;

public class PointHandle extends RectangleShape {
    public DesignShape figure;
    public transient Point2D location;
    public int size;


    public PointHandle(DesignShape owner)
    {
        super(4, false);
        figure = owner;
        location = new Point2D.Double();
    }

    public DesignShape ensureNonEmpty() {
        return figure;
    }


    @Override
    public void paintBody(Graphics2D graphics)
    {
        Shape s = getShape();
        graphics.fill(s);
    }

    @Override
    public Object clone() {
        PointHandle _return = (PointHandle) super.clone();
        // Copy the point so the clone and the original do not share one mutable location.
        _return.location = (Point2D) _return.location.clone();
        return _return;
    }

    @Override
    public ShapeTool createConnector(DesignCanvas parent) {
        // A handle offers no connector tool; asking for one always throws.
        throw new AssertionError("No GUIMouseTool for GUIHandle.");
    }
}
