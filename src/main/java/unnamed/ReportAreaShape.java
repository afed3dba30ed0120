/*
 * Pairs an area rectangle with its divider line, and moves the line onto the rectangle's bottom
 * edge each time setBounds runs. It paints a one-letter label for levels 10, 20 and 30.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public class ReportAreaShape extends PositionedRect
    implements Cloneable {

    private ReportAreaLine line;

    // Constructor
    public ReportAreaShape(int level) {
        super(level);
        line = new ReportAreaLine(level);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // For example, bounds (0,50,468,100) put the line from (0,150) to (468,150).
        line.resize(new Point2D.Double(x, y + height), new Point2D.Double(x + width, y + height));
    }

    public ReportAreaLine getLine() {
        return line;
    }

    public void paint(Graphics g) {
        g.drawString(typeLabel(), 3, bounds.y + bounds.height - 2);
    }

    private final String typeLabel() {
        if (super.level == 10) {
            return "H";
        }
        if (super.level == 20) {
            return "D";
        }
        if (super.level == 30) {
            return "F";
        }
        return "";
    }

    @Override
    public Object clone() {
        ReportAreaShape area = null;
        try {
            area = (ReportAreaShape) super.clone();
            area.level = super.level;
            area.bounds = new Rectangle(bounds);
            area.line = (ReportAreaLine) line.clone();
            // Calling setBounds last derives the cloned line's endpoints from the copied bounds.
            area.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
        } catch (Exception e) {
            TraceLog.trace("Clone() method not supported.", getClass().getName(), "clone", e);
        }
        return area;
    }
}
