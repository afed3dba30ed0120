/*
 * Tool that draws a LineShape of a fixed kind. createElement builds it from the drag's start and
 * end points. dragTo snaps the pointer onto the start's row (kind 2) or column (kind 3) and keeps
 * the end within the page bounds. It then resizes the element through updateRegion and repaints
 * the touched area.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class LineTool extends ShapeTool {
    private final int kind;
    public LineTool(DesignCanvas designCanvas,int kind) {
        super(designCanvas);
        this.kind = kind;
    }
    
    @Override
    public DesignShape createElement() {
        LineShape field = new LineShape(kind);
        field.resize(this.startPoint, this.endPoint);
        return field;
    }
    
    @Override
    public void dragTo(MouseEvent point) {
        Point2D p = point.getPoint();
        Rectangle r = new Rectangle();
        if (kind == 2) {
            p.setLocation(p.getX(),this.startPoint.getY());
        }
        if (kind == 3) {
            p.setLocation((this.startPoint.getX()),p.getY());
        }
        Rectangle2D lastr = new Rectangle2D.Double();
        // The repaint area runs from the constrained pointer to the previous end point, grown by 5
        // pixels on each side. Example: with kind 2, start (10,20) and pointer (80,35), p becomes
        // (80,20).
        lastr.setFrameFromDiagonal(p,this.endPoint);
        r = lastr.getBounds();
        r.grow(5,5);
        // the end point is kept inside the allowed bounds
        if (this.bounds.contains(p)) {
            this.endPoint = p;
        }
        else {
            // Outside the bounds only x is clamped, to the left or right edge. A point that lies
            // outside only vertically leaves endPoint unchanged.
            if (p.getX() >= this.bounds.getBounds().getMaxX()) {
                this.endPoint.setLocation(this.bounds.getBounds().getMaxX(),p.getY());
            }
            else if (p.getX() <= this.bounds.getBounds().getX()) {
                this.endPoint.setLocation(this.bounds.getBounds().getX(),p.getY());
            }
        }
        updateRegion(this.startPoint,this.endPoint);
        canvas.repaintScaled(r);
    }
    
}
