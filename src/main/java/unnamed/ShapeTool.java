package unnamed;

import java.awt.geom.Point2D;

/**
 * Base class that feeds a DesignCanvas with a 
 * new instance  of FieldValue (shape) as specified
 * internally.
 */
public abstract class ShapeTool extends RubberBandTool {
    public FieldValue element;
    
    public ShapeTool(DesignCanvas canvas) {
        super(canvas);
    }
    
    public abstract FieldValue createElement();
    
    @Override
    public final void updateRegion(Point2D a, Point2D b) {
        element.resize(a,b);
        element.refreshHandles();
    }
    
    public final void setElement(FieldValue e) {
        this.element = e;
    }
    
    public final FieldValue getElement() {
        return this.element;
    }
    
    public final FieldValue startCreate() {
        element = createElement();
        element.canvas = canvas;
        // Returns null when the start point is on no page, though element is already created and
        // bound to the canvas.
        bounds = canvas.getPageBoundsAt(startPoint);
        if (bounds == null) {
            return null;
        }
        return element;
    }
}
