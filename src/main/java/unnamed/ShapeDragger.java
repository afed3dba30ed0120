package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Drags the canvas selection: while the mouse moves, the outline of the selection at its new
 * place is shown in selectionBounds; on release the selection is moved by the whole offset.
 */
public class ShapeDragger
{
    public final DesignCanvas canvas;
    public final Point startPoint = new Point();
    public final Point lastPoint = new Point();
    public Rectangle2D selectionBounds;

    public ShapeDragger(DesignCanvas canvas)
    {
        this.canvas = canvas;
    }

    public void drag(MouseEvent e)
    {
        lastPoint.setLocation(e.getPoint());
        Rectangle2D outline = null;
        // The outline is the union of all selected shapes' bounds. The first is copied so that
        // add() never changes a rectangle a shape returned.
        for (Object o : canvas.selection) {
            Rectangle2D r = ((DesignShape) o).getBounds();
            if (outline == null) {
                outline = new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
            } else {
                outline.add(r);
            }
        }
        if (outline != null) {
            // Shifted by the offset from the start point. Example: start (10,10) and mouse (25,4)
            // move it by (15,-6).
            outline.setRect(outline.getX() + lastPoint.x - startPoint.x,
                            outline.getY() + lastPoint.y - startPoint.y,
                            outline.getWidth(), outline.getHeight());
        }
        // Stays null when nothing is selected.
        selectionBounds = outline;
        canvas.repaint();
    }

    /**
     * Moves the selection by the offset from the start point, if it still fits on a page.
     */
    public void moveSelection(Point p)
    {
        // The outline is cleared before the move, so it goes away whether or not the move
        // succeeds.
        selectionBounds = null;
        canvas.tryMoveSelection(p.x - startPoint.x, p.y - startPoint.y);
    }
}
