/*
 * Base for tools that create a DesignShape from a rubber-band drag. startCreate builds the element
 * with createElement, and updateRegion then resizes it and refreshes its handles as the drag
 * moves.
 */
package unnamed;

import java.awt.geom.Point2D;

/**
 * Base class that feeds a DesignCanvas with a 
 * new instance  of DesignShape (shape) as specified
 * internally.
 */
public abstract class ShapeTool extends RubberBandTool {
    public DesignShape element;
    
    public ShapeTool(DesignCanvas canvas) {
        super(canvas);
    }
    
    public abstract DesignShape createElement();
    
    @Override
    public final void updateRegion(Point2D a, Point2D b) {
        element.resize(a,b);
        element.refreshHandles();
    }
    
    public final void setElement(DesignShape e) {
        this.element = e;
    }
    
    public final DesignShape getElement() {
        return this.element;
    }
    
    public final DesignShape startCreate() {
        element = createElement();
        element.canvas = canvas;
        // The element is kept and attached to the canvas even when the start point lies on no
        // page; in that case the caller gets null.
        bounds = canvas.getPageBoundsAt(startPoint);
        if (bounds == null) {
            return null;
        }
        return element;
    }
}
