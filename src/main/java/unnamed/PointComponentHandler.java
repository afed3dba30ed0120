package unnamed;

import java.awt.Point;

import javax.swing.JComponent;

public class PointComponentHandler
        extends AutoScroller<JComponent> {

    /**
     * A null point is ignored and nothing is applied.
     */
    @Override
    public void handlePoint(JComponent component, Point point) {
        if (point != null) {
            applyPoint(component, point);
        }
    }

}
