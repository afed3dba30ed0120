/*
 * Keeps an axis-aligned segment in a transient Line2D and routes resize, moveBy, moveTo, setY,
 * setSize and setFromPointAndLength through setLine. setLine pins the far end to the start's row
 * or column according to typeId and stretches a zero-length line to one pixel. Bounds, width,
 * height and length are read back from that segment, with the stroke width filling the cross axis.
 * paintBody draws the segment, paintOverlay draws it again with the shape's own stroke, and
 * refreshHandles places the two endpoint handles used while editing.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A simple line shape, that render itself on DesignCanvas as line.
 */
public class LineShape extends DesignShape {
    
    /**
     * Passed to the superclass as the kind; getLength and setFromPointAndLength also compare
     * typeId against it, so there typeId 2 means horizontal as well.
     */
    private static final int LINE_KIND = 2;
    /**
     * Transient, so it is left out of serialization; clone copies it separately so that copies
     * never share one segment.
     */
    private transient Line2D line = new Line2D.Double();
    
    public LineShape(int typeId) {
        super(typeId,LINE_KIND);
    }
    
    /**
     * The width the line is drawn with, as written to layout exports.
     */
    public double getLineWidth() {
        return getStrokeWidth();
    }
    
    public double getY1() {
        return line.getY1();
    }
    
    @Override
    public Shape getShape() {
        return line;
    }
    
    @Override
    public void resize(Point2D a, Point2D b) {
        // Both corners go straight to setLine, so a horizontal drag from (10,5) to (60,30) becomes
        // the segment (10,5)-(60,5).
        setLine(a.getX(),a.getY(),b.getX(),b.getY());
    }
    
    public void setLine(final double x, final double y, final double x2, final double y2) {
        double x1 = x;
        double y1 = y;
        double x2_ = x2;
        double y2_ = y2;
        
        // type 2 is horizontal, type 3 vertical; a zero-length line grows by one pixel
        if (typeId == 2) {
            // Example for type 2: setLine(10,5,10,40) sets y2 to 5, and because x1 equals x2 it
            // sets x2 to 11, giving (10,5)-(11,5). Types other than 2 and 3 keep both ends as
            // given.
            y2_ = y1;
            if (x1 == x2_) {
                x2_+=1;
            }
        } else if (typeId == 3) {
            x2_ = x1;
            if (y1 == y2_) {
                y2_+=1;
            }
        }
        line.setLine(x1, y1, x2_, y2_);
    }
    
    @Override
    public void paintBody(Graphics2D g2) {
        g2.draw(line);
    }
    
    @Override
    public void paintOverlay(Graphics2D g2) {
        // The overlay is skipped when the clip is narrower or shorter than one pixel.
        Rectangle clipBounds = g2.getClipBounds();
        
        Rectangle bounds = line.getBounds();
        
        // The hit test uses a strip one pixel thick along the line's bounds: one pixel tall for
        // horizontal lines and one pixel wide for every other type.
        if (typeId == 2) {
            bounds.height = 1;
        }
        else {
            bounds.width = 1;
        }
        if (g2.hitClip(bounds.x,bounds.y, bounds.width, bounds.height)) {
            if (clipBounds.width >= 1 && clipBounds.height >= 1) {
                // The previous stroke is put back after drawing, so later painting on the same
                // Graphics2D does not pick up this shape's stroke.
                Stroke s = g2.getStroke();
                g2.setStroke(getStroke());
                g2.draw(line);
                g2.setStroke(s);
            }
        }
    }
    
    @Override
    public Object clone() {
        // super.clone copies the line reference, so the Line2D is cloned here to let the copy move
        // on its own.
        LineShape pfa = (LineShape)super.clone();
        pfa.line = (Line2D)pfa.line.clone();
        return pfa;
    }
    
    @Override
    public void moveBy(double dx, double dy) {
        // Going through setLine keeps the horizontal or vertical constraint after the shift.
        setLine(this.line.getX1()+dx,this.line.getY1()+dy,this.line.getX2()+dx,this.line.getY2()+dy);
    }
    
    @Override
    public void moveTo(Point pos) {
        // Shifts by the distance from the first endpoint to pos, so the first endpoint lands on
        // pos and the length is kept.
        moveBy(pos.getX()-this.line.getX1(),pos.getY()-this.line.getY1());
    }
    
    @Override
    public void setY(double y) {
        // Horizontal lines keep both x values and take the new y at both ends. Other types are
        // rebuilt from y downward by the current getLength.
        if (typeId == 2) {
            setLine(line.getX1(), y, line.getX2(),y);
        }
        else {
            setLine(line.getX1(), y, line.getX2(),y+getLength());
        }
    }
    
    @Override
    public void setSize(double w, double h) {
        // Only the axis that matches the type is used: w for horizontal, h for type 3. Any other
        // type has both set to zero. The far endpoint is extended by the size rather than set to
        // it.
        if (typeId != 2) {
            w = 0;
        }
        if (typeId != 3) {
            h = 0;
        }
        setLine(line.getX1(), line.getY1(), line.getX2()+w,line.getY2()+h);
    }
    
    @Override
    public Rectangle2D getBounds() {
        return expandedBounds(0);
    }
    
    @Override
    public Rectangle2D getLayoutBounds() {
        // The origin moves back by half the stroke and the full stroke is added along the length.
        // Example: a horizontal line (10,5)-(50,5) with stroke width 4 gives x 8, y 3, width 44,
        // height 4.
        return expandedBounds(strokeWidth);
    }
    
    private final Rectangle2D expandedBounds(double strokeWidth) {
        Rectangle2D bounds = line.getBounds2D();
        
        bounds.setRect(bounds.getX()-strokeWidth/2,bounds.getY()-strokeWidth/2,computeWidth(strokeWidth),computeHeight(strokeWidth));
        
        return bounds;
        
    }
    
    /**
     * The width of the bounds that getBounds gives: the length for a horizontal line, the stroke
     * width for a vertical one. getWidth gives the same.
     */
    public double getBoundsWidth() {
        return computeWidth(0);
    }
    
    @Override
    public double getWidth() {
        return computeWidth(0);
    }
    
    /**
     * The parameter shadows the field: it is only added along the line's length, while the
     * cross-axis size always comes from the field this.strokeWidth.
     */
    private final double computeWidth(double strokeWidth) {
        if (typeId == 2) {
            return Math.abs(line.getX2()-line.getX1()) + strokeWidth;
        }
        return this.strokeWidth;
    }
    
    private final double computeHeight(double strokeWidth) {
        if (typeId == 2) {
            return this.strokeWidth;
        }
        return Math.abs(line.getY2()-line.getY1()) + strokeWidth;
    }
    
    @Override
    public ShapeTool createConnector(DesignCanvas canvas) {
        return new LineTool(canvas,typeId);
    }
    
    @Override
    public void refreshHandles() {
        Point2D p = new Point2D.Double();
        Point2D[] points = new Point2D[2];
        // Each handle is centred one pixel right of and below its endpoint. The corner at +2.5
        // makes its rectangle 5 by 5, and its location is set back onto the endpoint. The handles
        // list must already hold at least two PointHandle entries.
        points[0] = new Point2D.Double(line.getX1() + 1.0, line.getY1() + 1.0);
        points[1] = new Point2D.Double(line.getX2() + 1.0, line.getY2() + 1.0);
        // Horizontal lines get handle size 10, and all other types get 8.
        int [] sizes = new int[] {typeId == 2 ? 10 : 8,typeId == 2? 10 : 8};
        for(int i=0;i<2;i++) {
            p.setLocation(points[i].getX() + 2.5, points[i].getY() + 2.5);
            PointHandle h = (PointHandle) handles.get(i);
            Rectangle2D r = (Rectangle2D)h.getShape();
            r.setFrameFromCenter(points[i], p);
            h.location.setLocation(points[i].getX()-1.0, points[i].getY()-1.0);
            h.size = sizes[i];
        }
    }
    
    @Override
    public String toString() {
        return "X1,Y1="+line.getX1()+","+line.getY1()+" X2,Y2="+line.getX2()+","+line.getY2();
    }
    
    @Override
    public Point2D snapPoint(Point2D point) {
        // The point and the endpoints are all rounded, so a point within half a pixel of an end
        // counts as that end. A point at neither end gives null.
        double x = Math.round(point.getX());
        double y = Math.round(point.getY());
        double lx1 = Math.round(line.getX1());
        double lx2 = Math.round(line.getX2());
        double ly1 = Math.round(line.getY1());
        double ly2 = Math.round(line.getY2());
        // a point on one end snaps to the other end
        if (x == lx1 && y == ly1) {
            return new Point2D.Double(lx2,ly2);
        }
        else if (x == lx2 && y == ly2) {
            return new Point2D.Double(lx1,ly1);
        }
        else {
            return null;
        }
    }
    
    public double getLength() {
        double len = 0.0D;
        
        // getShape returns the line field, so this reads the current segment.
        Line2D line = (Line2D) getShape();
        if (line != null) {
            // Comparing with LINE_KIND (2) measures along x for horizontal lines; every other type
            // is measured along y.
            if (typeId == LINE_KIND) {
                len = Math.abs(line.getX2()-line.getX1());
            } else {
                len = Math.abs(line.getY2()-line.getY1());
            }
        }
        return len;
    }
    
    public void setFromPointAndLength(Point2D start, float len) {
        double dx=0.0;
        double dy=0.0;
        
        // For types other than 2 and 3 both offsets stay zero, and the segment collapses onto
        // start.
        if (typeId == LINE_KIND) {
            dx = len;
        }
        if (typeId == 3) {
            dy = len;
        }
        setLine(start.getX(), start.getY(),start.getX()+dx, start.getY()+dy);
    }
    
    public double getX1() {
        return line.getX1();
    }
    
    @Override
    public double getHeight() {
        return computeHeight(0);
    }
    
    public Point2D getP1() {
        return line.getP1();
    }
    
}
