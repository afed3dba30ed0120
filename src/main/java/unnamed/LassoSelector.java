package unnamed;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Selects the shapes touched by a rectangle dragged out on the canvas. Without toggle the touched
 * shapes are added to the selection; with toggle their state is flipped from what it was when the
 * drag began. Shapes the rectangle leaves again get their starting state back.
 */
public class LassoSelector
{
    private final DesignCanvas canvas;
    private final Point start;
    private final List shapes;
    private final boolean toggle;
    /**
     * The selection at drag start, kept so shapes the rectangle leaves can get their state back.
     */
    private final Set initiallySelected = new HashSet();
    private final Rectangle selection;

    public LassoSelector(DesignCanvas canvas, Point start, List shapes, boolean toggle)
    {
        this.canvas = canvas;
        // Copied, so a caller reusing its Point cannot move the anchor.
        this.start = new Point(start);
        this.shapes = shapes;
        this.toggle = toggle;
        this.selection = new Rectangle(start);
        for (Object s : shapes) {
            if (canvas.isSelected((DesignShape) s)) {
                initiallySelected.add(s);
            }
        }
    }

    public Rectangle getSelection()
    {
        return selection;
    }

    public void drag(MouseEvent e)
    {
        selection.setFrameFromDiagonal(start, e.getPoint());
        List touched = canvas.getShapesIn(selection);
        for (Object o : shapes) {
            DesignShape s = (DesignShape) o;
            boolean was = initiallySelected.contains(s);
            // A touched shape is flipped from its starting state with toggle, otherwise selected.
            // An untouched shape returns to its starting state.
            boolean want = touched.contains(s) ? (toggle ? !was : true) : was;
            // Only differing states are applied, so shapes are not reselected on every drag event.
            if (want && !canvas.isSelected(s)) {
                canvas.selectShape(s);
            } else if (!want && canvas.isSelected(s)) {
                canvas.deselectShape(s);
            }
        }
        canvas.repaint();
    }
}
