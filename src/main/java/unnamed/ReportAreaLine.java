/*
 * Draws a dashed red divider along the bottom edge of a report area, and is the shape the designer
 * panel maps back to that area through getPosition. The owning area sets its geometry through
 * resize. The direct move, resize and snap overrides do nothing, so the line only follows its
 * area. Clone builds new Line2D objects, so a cloned line can be resized without moving the
 * original.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ReportAreaLine extends DesignShape {

    /**
     * There is one drawn line per entry. colorCount (1 here) sizes the lines array, adds one pixel
     * of height to the layout bounds, and spaces the areas in the designer panel.
     */
    private static final Color colors[] = {Color.red};
    public static final int colorCount = colors.length;
    /**
     * The dash is 10 units on and 2 off; the width is 1.0 on Mac and 1.25 elsewhere.
     */
    private static final Stroke stroke = new BasicStroke(
        PlatformUtils.isMac() ? 1.00f : 1.25f,
        BasicStroke.CAP_BUTT,
        BasicStroke.JOIN_BEVEL,
        0.0f,
        new float[]{10.f, 2.f},
        0.0f);

    private Line2D[] lines = new Line2D[ReportAreaLine.colorCount];
    private int position = 0;

    public ReportAreaLine(int position) {
        super(5, 0);
        int count = lines.length;
        for (int i = 0; i < count; i++) {
            lines[i] = new Line2D.Double();
        }
        // The panel pairs this line with the ReportAreaShape whose level equals this position.
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

    @Override
    public Shape getShape() {
        return lines[0];
    }

    @Override
    public void resize(Point2D p1, Point2D p2) {
        int count = lines.length;
        for (int i = 0; i < count; i++) {
            // Each later line is placed one pixel lower. The loop moves the caller's p1 and p2 in
            // place, so after the call they sit colorCount pixels below where they started.
            lines[i].setLine(p1, p2);
            p1.setLocation(p1.getX(), p1.getY() + 1.0);
            p2.setLocation(p2.getX(), p2.getY() + 1.0);
        }
    }

    @Override
    public Stroke getStroke() {
        return ReportAreaLine.stroke;
    }

    @Override
    public void paintBody(Graphics2D g2d) {
        int count = lines.length;
        for (int i = 0; i < count; i++) {
            g2d.setColor(colors[i]);
            g2d.draw(lines[i]);
        }
    }

    @Override
    public void paintOverlay(Graphics2D g2) {
    }

    @Override
    public ShapeTool createConnector(DesignCanvas thepanel) {
        return null;
    }

    @Override
    public void refreshHandles() {
    }

    @Override
    public void moveTo(Point lpPoint) {
    }

    @Override
    public void moveBy(double dx, double dy) {
    }

    @Override
    public void setSize(double w, double h) {
    }

    @Override
    public Point2D snapPoint(Point2D p) {
        return null;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public Rectangle2D getBounds() {
        return lines[0].getBounds();
    }

    @Override
    public String toString() {
        return lines[0].toString();
    }

    @Override
    public Object clone() {
        ReportAreaLine cell = (ReportAreaLine) super.clone();
        cell.lines = new Line2D[lines.length];
        int count = lines.length;
        for (int i = 0; i < count; i++) {
            cell.lines[i] = new Line2D.Double();
            cell.lines[i].setLine(lines[i]);
        }

        return cell;
    }

    @Override
    public double getHeight() {
        return lines[0].getY1();
    }

    @Override
    public double getWidth() {
        return colorCount;
    }

    @Override
    public Rectangle2D getLayoutBounds() {
        // For example, a line from (0,100) to (400,100) has bounds (0,100,400,0), which become
        // (-0.5,99.5,400,1): a one-pixel band centred on the stroke.
        Rectangle2D rect = lines[0].getBounds2D();
        rect.setFrame(rect.getX() - 0.5, rect.getY() - 0.5, rect.getWidth(),
            rect.getHeight() + colorCount);
        return rect;
    }
}
