package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

/**
 * Lays components out on a grid of equal cells, like graph paper. Each component is added with a
 * Rectangle (x, y, width, height) in cells; the grid is as large as the rectangles need.
 */
public class GraphPaperLayout implements LayoutManager2 {
    private Map<Component, Rectangle> cells = new HashMap<Component, Rectangle>();

    public void addLayoutComponent(Component comp, Object constraints) {
        if (!(constraints instanceof Rectangle)) {
            throw new IllegalArgumentException("GraphPaperLayout needs a Rectangle constraint");
        }
        // Copied, so later changes to the caller's Rectangle do not move the component.
        cells.put(comp, new Rectangle((Rectangle)constraints));
    }

    /**
     * A name carries no cell, so components added this way are never placed.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        cells.remove(comp);
    }

    /** Columns and rows the rectangles cover. */
    private Dimension getGridSize() {
        // Starts at 1 by 1, so an empty layout never divides by zero in layoutContainer.
        Dimension grid = new Dimension(1, 1);
        for (Rectangle r : cells.values()) {
            grid.width = Math.max(grid.width, r.x + r.width);
            grid.height = Math.max(grid.height, r.y + r.height);
        }
        return grid;
    }

    private Dimension layoutSize(Container parent, boolean preferred) {
        Dimension grid = getGridSize();
        int cellWidth = 0, cellHeight = 0;
        for (Map.Entry<Component, Rectangle> e : cells.entrySet()) {
            Dimension d = preferred ? e.getKey().getPreferredSize() : e.getKey().getMinimumSize();
            Rectangle r = e.getValue();
            // Rounds up: a 100-pixel component spanning 3 cells needs (100 + 2) / 3 = 34-pixel
            // cells. max(1, ...) guards a zero span.
            cellWidth = Math.max(cellWidth, (d.width + r.width - 1) / Math.max(1, r.width));
            cellHeight = Math.max(cellHeight, (d.height + r.height - 1) / Math.max(1, r.height));
        }
        Insets insets = parent.getInsets();
        // Every cell takes the largest need found, so the grid stays uniform.
        return new Dimension(insets.left + insets.right + cellWidth * grid.width,
                             insets.top + insets.bottom + cellHeight * grid.height);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public void layoutContainer(Container parent) {
        Dimension grid = getGridSize();
        Insets insets = parent.getInsets();
        // Cell sizes are fractional. Each edge is rounded from its own grid position, so
        // neighbours share edges and rounding errors do not add up.
        double cellWidth = (parent.getWidth() - insets.left - insets.right) / (double)grid.width;
        double cellHeight = (parent.getHeight() - insets.top - insets.bottom) / (double)grid.height;
        for (Component c : parent.getComponents()) {
            Rectangle r = cells.get(c);
            // Children without a Rectangle keep whatever bounds they have.
            if (r != null) {
                int x = insets.left + (int)(r.x * cellWidth);
                int y = insets.top + (int)(r.y * cellHeight);
                c.setBounds(x, y, insets.left + (int)((r.x + r.width) * cellWidth) - x,
                            insets.top + (int)((r.y + r.height) * cellHeight) - y);
            }
        }
    }

    public float getLayoutAlignmentX(Container target) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target) {
        return 0.5f;
    }

    public void invalidateLayout(Container target) {
    }
}
