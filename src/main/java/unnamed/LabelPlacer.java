package unnamed;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Places the fields of an item that resumes on a new page: the fields still locked at the page
 * break are moved up together, so the topmost of them starts at the top of the area.
 */
public class LabelPlacer
{
    private final Graphics2D g2;
    private final ArrayList<DesignShape> nodes = new ArrayList<DesignShape>();

    public LabelPlacer(Graphics2D g2)
    {
        this.g2 = g2;
    }

    /**
     * Adds a field; only locked fields are placed again.
     */
    public void addNode(DesignShape node, boolean locked)
    {
        if (locked) {
            nodes.add(node);
        }
    }

    public void layout()
    {
        if (nodes.isEmpty()) {
            return;
        }
        double top = Double.MAX_VALUE;
        for (DesignShape node : nodes) {
            // The top comes from the painted bounds, which depend on the graphics context given.
            top = Math.min(top, node.getPaintBounds(g2).getY());
        }
        // Only moves fields up. For example, a topmost field at 120 moves every field by -120.
        // Fields already at or above the top stay put.
        if (top > 0) {
            for (DesignShape node : nodes) {
                node.moveBy(0, -top);
            }
        }
    }
}
