package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

/**
 * Drags the boundary line of a report area up or down; on release the area is resized by the
 * vertical offset and the areas below it follow.
 */
public class VerticalDragTool extends ShapeDragger
{
    private final ReportDesignerPanel panel;
    private final ReportAreaLine line;

    public VerticalDragTool(ReportDesignerPanel panel, ReportAreaLine line)
    {
        super(panel);
        this.panel = panel;
        this.line = line;
    }

    @Override
    public void drag(MouseEvent e)
    {
        lastPoint.setLocation(e.getPoint());
        Rectangle2D r = line.getBounds();
        // Only the vertical offset from the press moves the preview; x stays the line's. The area
        // itself is not changed until release.
        selectionBounds = new Rectangle2D.Double(r.getX(), r.getY() + lastPoint.y - startPoint.y,
                                                 r.getWidth(), r.getHeight());
        canvas.repaint();
    }

    @Override
    public void moveSelection(Point p)
    {
        selectionBounds = null;
        // The preview is cleared and the area is moved by the vertical offset only; the horizontal
        // offset is always 0.
        panel.moveArea(line, 0, p.y - startPoint.y);
        canvas.repaint();
    }
}
