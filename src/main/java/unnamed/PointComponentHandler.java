package unnamed;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * Follows a mouse drag over one component: each point is applied to the component (by default,
 * scrolled into view), and while the drag lasts the AutoScroller timer applies the mouse position
 * again, so the component keeps scrolling while the mouse stays outside it.
 */
public class PointComponentHandler
        extends AutoScroller<JComponent> {

    private JComponent component;

    public PointComponentHandler(JComponent component) {
        this.component = component;
    }

    /**
     * Scrolls the point of the component into view, with a margin.
     */
    public static void moveTo(JComponent component, Point point) {
        scrollIntoView(component, point);
    }

    /**
     * Applies a point of the drag, in the component's coordinates.
     */
    public void dragTo(Point point) {
        setTarget(component, point);
        applyPoint(component, point);
    }

    /**
     * Ends the drag.
     */
    public void finish() {
        clearTarget();
    }

    public void applyPoint(JComponent component, Point point) {
        moveTo(component, point);
    }

    /**
     * A null point is ignored and nothing is applied.
     */
    @Override
    public void onDrag(JComponent component, Point point) {
        if (point != null) {
            applyPoint(component, point);
        }
    }

}
