/*
 * Design shape backed by one Rectangle2D that serves as its geometry and as the outline it paints.
 * Moves and size changes edit that rectangle in place. resize, setBounds and setSize then pass
 * through ensureNonEmpty, so a zero side becomes 1. When resizable, the shape asks the base class
 * for four handles, which refreshHandles places on the corners with matching resize cursors.
 * snapPoint maps a corner to the one opposite it.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Provides an implementation for rectangle shapes.
 */
public abstract
class RectangleShape extends DesignShape
{
    //------------
    // Attributes
    //------------

    private static final int            HANDLE_COUNT=4;
        
    /**
     * Live geometry; getShape hands out this same object, while getBounds and getLayoutBounds
     * build new rectangles.
     */
    private Rectangle2D                 bounds=new Rectangle2D.Double();

    //--------------------
    // Ctors, initializers
    //--------------------

    public
    RectangleShape(int type, boolean isResizable)
    {
        // A shape that is not resizable gets zero handles.
        super(type, isResizable ? HANDLE_COUNT : 0);
    }

    //-----------------
    // Properties, etc.
    //-----------------

    @Override
    public
    Shape getShape()
    {
        return bounds;
    }


    @Override
    public
    void resize(Point2D startPoint, Point2D endPoint)
    {
        // Any two opposite corners work; setFrameFromDiagonal orders them, so dragging up and to
        // the left still gives a positive size.
        bounds.setFrameFromDiagonal(startPoint, endPoint);

        ensureNonEmpty();
    }


    @Override
    public
    void setBounds(Rectangle2D boundsArea)
    {
        bounds.setRect(boundsArea);

        ensureNonEmpty();
    }
    
    @Override
    public
    void paintBody(Graphics2D page)
    {
        page.draw(bounds);
    }


    @Override
    public
    void paintOverlay(Graphics2D page)
    {
        Graphics2D  userPage=page;
        Stroke prevStroke=getStroke();

        //
        // If a custom stroke is assigned, set the target graphics
        //

        if (prevStroke != null)
        {
            // Only a custom stroke needs a copy; the copy is disposed afterwards and the caller's
            // graphics keeps its own stroke.
            page=(Graphics2D)page.create();
            
            page.setStroke(prevStroke);
        }

        page.draw(bounds);

        if (page != userPage)
        {
            page.dispose();
        }
    }
    

    @Override
    public
    Object clone()
    {
        RectangleShape      copy=(RectangleShape)super.clone();

        // Copies the rectangle so the clone and the original no longer share geometry.
        copy.bounds=(Rectangle2D)copy.bounds.clone();

        return copy;
    }


    @Override
    public
    void moveBy(double dx, double dy)
    {
        bounds.setRect(bounds.getX()+dx, bounds.getY()+dy,
                         bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public
    void moveTo(Point pos)
    {
        bounds.setRect(pos.getX(), pos.getY(),
                         bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public
    void setY(double y)
    {
        bounds.setRect(bounds.getX(), y,
                         bounds.getWidth(), bounds.getHeight());
    }

    @Override
    public
    void setSize(double dw, double dh)
    {
        bounds.setRect(bounds.getX(), bounds.getY(),
                        bounds.getWidth()+dw, bounds.getHeight()+dh);

        // Deltas may be negative; ensureNonEmpty lifts only a side of exactly zero to 1, not a
        // negative one.
        ensureNonEmpty();
    }

    @Override
    public
    Rectangle2D getBounds()
    {
        return bounds.getBounds2D();
    }

    @Override
    public
    double getHeight()
    {
        return bounds.getY();
    }

    @Override
    public
    double getWidth()
    {
        return bounds.getHeight();
    }

    @Override
    public
    Rectangle2D getLayoutBounds()
    {
        Rectangle2D re=bounds.getBounds2D();

        // Grows by half a unit on every side: (10,10,20,5) becomes (9.5,9.5,21,6).
        re.setFrame(re.getX()-0.5, re.getY()-0.5,
        
                    re.getWidth()+1.0, re.getHeight()+1.0);

        return re;
    }

    @Override
    public
    void refreshHandles()
    {
        Point2D             ratio=new Point2D.Double();
        Point2D             points[]=new Point2D[HANDLE_COUNT];
        int                 pntinds[]=new int[HANDLE_COUNT];
        // Half the handle side, so each handle square is 5 units wide.
        final double        size=2.5;

        //
        // Calculate the four vertices of the rectangle
        //
        
        points[0]=new Point2D.Double(bounds.getX()+1.0,
                                     bounds.getY()+1.0);

        points[1]=new Point2D.Double(bounds.getX()+bounds.getWidth()+1.0,
                                     bounds.getY()+1.0);
        
        points[2]=new Point2D.Double(bounds.getX()+1.0,
                                     bounds.getY()+bounds.getHeight()+1.0);

        points[3]=new Point2D.Double(bounds.getX()+
                                        bounds.getWidth()+1.0,
                                     bounds.getY()+
                                        bounds.getHeight()+1.0);

        //
        // Initialize the cursor ids for the four vertices
        //

        pntinds[0]=Cursor.NW_RESIZE_CURSOR;
        pntinds[1]=Cursor.NE_RESIZE_CURSOR;
        pntinds[2]=Cursor.SW_RESIZE_CURSOR;
        pntinds[3]=Cursor.SE_RESIZE_CURSOR;

        // Each handle square is centred on its corner point, which sits 1 past the true corner,
        // and location is moved back to the true corner; for bounds (10,20,30,40), handle 3 spans
        // (38.5,58.5) to (43.5,63.5) with location (40,60).
        for (int i=0;  i < HANDLE_COUNT;  i++)
        {
            ratio.setLocation(points[i].getX()+size,
                              points[i].getY()+size);

            // Expects HANDLE_COUNT handles from the base class, which only a resizable shape
            // requests.
            PointHandle         pntb=(PointHandle)handles.get(i);
            
            ((Rectangle2D)pntb.getShape()).setFrameFromCenter(points[i], ratio);

            pntb.location.setLocation(points[i].getX()-1.0,
                                        points[i].getY()-1.0);

            // The size field receives the resize cursor id for this corner.
            pntb.size=pntinds[i];
        }
    }


    @Override
    public
    Point2D snapPoint(Point2D location)
    {
        Point2D     snapPnt=null;
        double      x, y, width, height;

        //
        // Round off coordinates
        //

        x=Math.round(location.getX());
        y=Math.round(location.getY());

        // width and height take the rounded x and y of the rectangle, right and bottom its rounded
        // width and height.
        width=Math.round(bounds.getX());
        height=Math.round(bounds.getY());

        double  right=Math.round(bounds.getWidth());
        double  bottom=Math.round(bounds.getHeight());

        //
        // Top-left vertex is selected, snap to bottom-right point
        //
        
        if (x == width  &&  y == height)
        {
            snapPnt=new Point2D.Double(width+right,height+bottom);
        }

        //
        // Top-right vertex is selected, snap to bottom-left point
        //

        else if (x == width+right  &&  y == height)
        {
            snapPnt=new Point2D.Double(width,height+bottom);
        }

        //
        // Bottom-left vertex is selected, snap to top-right point
        //

        else if (x == width  &&  y == height+bottom)
        {
            snapPnt=new Point2D.Double(width+right,height);
        }

        //
        // Bottom-right vertex is selected, snap to top-left point
        //

        else if (x == width+right  &&  y == height+bottom)
        {
            snapPnt=new Point2D.Double(width, height);
        }
        
        
        // Null when the rounded location is on no corner; for bounds (10,20,30,40), location
        // (40.2,20.4) matches the top-right corner and returns (10,60).
        return snapPnt;
    }


    //----------
    // Internal
    //----------

    private final
    void ensureNonEmpty()
    {
        double      ex=bounds.getX();
        double      ey=bounds.getY();
        double      width=bounds.getWidth();
        double      height=bounds.getHeight();

        //
        // Check for logical rectangle (non-zero sides)
        //

        if (width == 0.0  ||  height == 0.0)
        {
            // Keeps the origin; a zero side becomes 1 and a zero-by-zero rectangle becomes 1 by 1.
            width=Math.max(width, 1.0);
            height=Math.max(height, 1.0);

            bounds.setFrame(ex, ey, width, height);
        }
    }
}
