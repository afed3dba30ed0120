package unnamed;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A shape placed on a design canvas: a text field, line, flag, image or area line of a strip or
 * report layout. It keeps its type code, its resize handles, its selection state and its line
 * style; subclasses give the geometry and the painting.
 */
public abstract class DesignShape implements Cloneable
{
    /**
     * Orders shapes by the top of their bounds, then by their left edge.
     */
    public static final Comparator BY_TOP = new Comparator() {
        public int compare(Object o1, Object o2)
        {
            Rectangle2D r1 = ((DesignShape) o1).getBounds();
            Rectangle2D r2 = ((DesignShape) o2).getBounds();
            // Double.compare gives a total order even for NaN. Tops 10 and 10 fall through to the
            // left edges, so x 5 sorts before x 20.
            int result = Double.compare(r1.getY(), r2.getY());
            return result != 0 ? result : Double.compare(r1.getX(), r2.getX());
        }
    };

    /**
     * The type code given at construction: 0 static text, 1 data field, 4 flag or handle,
     * 5 area line, 6 image; lines use it for their direction.
     */
    public int typeId;

    /**
     * The canvas the shape was created on or is edited in; null for loaded shapes until edited.
     */
    public DesignCanvas canvas;

    /**
     * The resize handles, PointHandle instances, placed by refreshHandles.
     */
    protected ArrayList handles;

    protected double strokeWidth = 1.0;

    private StrokeStyle lineStyle = StrokeStyle.Solid;

    private boolean selected;

    public DesignShape(int type, int handleCount)
    {
        typeId = type;
        // The handle count is fixed here. Each handle belongs to this shape.
        handles = new ArrayList(handleCount);
        for (int i = 0; i < handleCount; i++) {
            handles.add(new PointHandle(this));
        }
    }

    //------------------------
    // Geometry, by subclasses
    //------------------------

    public abstract Shape getShape();

    public abstract void resize(Point2D startPoint, Point2D endPoint);

    public abstract void paintBody(Graphics2D g2);

    public abstract void paintOverlay(Graphics2D g2);

    public abstract void moveBy(double dx, double dy);

    public abstract void moveTo(Point point);

    public abstract void setSize(double dw, double dh);

    public abstract Rectangle2D getBounds();

    public abstract double getHeight();

    public abstract double getWidth();

    public abstract Rectangle2D getLayoutBounds();

    public abstract void refreshHandles();

    public abstract Point2D snapPoint(Point2D location);

    public abstract ShapeTool createConnector(DesignCanvas canvas);

    /**
     * Places the shape on the given frame; shapes with a fixed geometry ignore it.
     */
    public void setBounds(Rectangle2D bounds)
    {
        // The frame becomes its two corners. (x 10, y 20, w 30, h 40) resizes from (10, 20) to
        // (40, 60).
        resize(new Point2D.Double(bounds.getX(), bounds.getY()),
               new Point2D.Double(bounds.getMaxX(), bounds.getMaxY()));
    }

    public void setBoundsFrom(DesignShape other)
    {
        setBounds(other.getBounds());
    }

    /**
     * Moves the shape vertically to the given y.
     */
    public void setY(double y)
    {
        // Only y changes. With the top at 50, setY(80) moves by (0, 30).
        moveBy(0, y - getBounds().getY());
    }

    //------------------------
    // Selection and handles
    //------------------------

    /**
     * Shapes without handles, such as the handles themselves, have none to place.
     */
    public void select()
    {
        selected = true;
        if (!handles.isEmpty()) {
            refreshHandles();
        }
    }

    public void deselect()
    {
        selected = false;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public List getHandles()
    {
        return handles;
    }

    public int getChildCount()
    {
        return handles.size();
    }

    /**
     * Paints the shape on the canvas with its own stroke, and its handles when it is selected.
     */
    public void paintClipped(Graphics2D g2)
    {
        // Drawing goes on a copy, so stroke changes never reach the caller's context. The copy is
        // disposed at the end.
        Graphics2D g = (Graphics2D) g2.create();
        Stroke stroke = getStroke();
        // A null stroke keeps the context's own stroke.
        if (stroke != null) {
            g.setStroke(stroke);
        }
        paintBody(g);
        if (selected) {
            // Handles use the default stroke, so they look the same at any line style or width.
            g.setStroke(new java.awt.BasicStroke());
            int count = handles.size();
            for (int i = 0; i < count; i++) {
                ((DesignShape) handles.get(i)).paintBody(g);
            }
        }
        g.dispose();
    }

    //------------------------
    // Line style
    //------------------------

    public StrokeStyle getLineStyle()
    {
        return lineStyle;
    }

    public void setLineStyle(StrokeStyle style)
    {
        lineStyle = style;
    }

    public double getStrokeWidth()
    {
        return strokeWidth;
    }

    public void setStrokeWidth(float width)
    {
        // The float width is widened to a double.
        strokeWidth = width;
    }

    /**
     * The stroke of the line style at the stroke width.
     */
    public Stroke getStroke()
    {
        // A new stroke is made on every call from the current style and width.
        return lineStyle.createStroke(strokeWidth);
    }

    //------------------------
    // Content and printing
    //------------------------

    /**
     * The text cell of a text shape; null for shapes without text.
     */
    public WrappedTextCell getContent()
    {
        return null;
    }

    public WrappedTextCell getFormat()
    {
        return getContent();
    }

    /**
     * The content kind of a text shape (1 plain text, 2 column, 4 category list ...); 0 for
     * shapes without text.
     */
    public int getTypeId()
    {
        WrappedTextCell format = getFormat();
        // This is the text cell's type, not the typeId field. Shapes without a text cell give 0.
        return format != null ? format.type : 0;
    }

    public Object getData()
    {
        return null;
    }

    public void setData(Object data)
    {
    }

    public String getLabel()
    {
        return "";
    }

    public void setLabel(String label)
    {
    }

    public int getGroupId()
    {
        return 0;
    }

    public int getArrangeIndex()
    {
        return -1;
    }

    public void setArrangeIndex(int index)
    {
    }

    public boolean isLocked()
    {
        return false;
    }

    public void setLocked(boolean locked)
    {
    }

    public void afterEdit()
    {
    }

    public Rectangle2D getPaintBounds(Graphics2D g2)
    {
        return getVisibleBounds(g2, false);
    }

    public Rectangle2D getVisibleBounds(Graphics2D g2, boolean container)
    {
        return getBounds();
    }

    /**
     * Prints the shape moved down by offsetY; clipBottom is where the page body ends.
     */
    public void drawAt(Graphics2D g2, int offsetY, int clipBottom)
    {
        Graphics2D g = (Graphics2D) g2.create();
        // Translated on a copy, so the caller's transform is unchanged.
        g.translate(0, offsetY);
        paintOverlay(g);
        g.dispose();
    }

    /**
     * Prints the shape of an item on a report page, from the item's top.
     */
    public void fitOnPage(Graphics2D g2, int textY, int clipBottom)
    {
        drawAt(g2, textY, clipBottom);
    }

    /**
     * Draws the shape as the image dragged from a field list.
     */
    public void renderToDragImage(Graphics2D g2, String contentText, int width, int height)
    {
        paintOverlay(g2);
    }

    @Override
    public Object clone()
    {
        try {
            DesignShape copy = (DesignShape) super.clone();
            // Object.clone copies fields shallowly and would share the handle list. The copy
            // therefore starts deselected, with new handles that point to it.
            copy.selected = false;
            copy.handles = new ArrayList(handles.size());
            for (int i = 0; i < handles.size(); i++) {
                copy.handles.add(new PointHandle(copy));
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
