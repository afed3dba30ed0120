package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

/**
 * An instance of Cell represents a location and bounds within a list of Cell's
 */
public class Cell
{
	private Rectangle bounds;
	private int cellNumber;
    public String text = "";
	public boolean bordered = true;
    public Color foreground = Color.black;
    public Color background = Color.white;
    public boolean selected = false;
	public static BasicStroke selectionStroke = new BasicStroke(2.0f);

    public Cell(int x, int y, Dimension child, int num)
    {
		bounds = new Rectangle(x, y, child.width, child.height);
        cellNumber = num;
    }

    /**
     * Paint the cell at the specified position
     */
    public void paint(Graphics g, int paintingIndex)
    {
		// Make the origin of the cell's painting area equal to
		// the top-left corner of the cell
		Color save = g.getColor();
		// Everything below is drawn in cell-local coordinates, so the matching negative translate
		// at the end must always run or later cells are painted offset.
		g.translate(bounds.x, bounds.y);
		g.setColor(background);
		// The fill starts one pixel in so the border drawn at 0,0 is not overwritten by the
		// background.
		g.fillRect(1, 1, bounds.width - 1, bounds.height - 1);

        g.setColor(foreground);
		// The text baseline is placed at the measured text height, so the top of the glyphs sits
		// near the top edge of the cell; the left inset is a fixed 4 pixels.
		Dimension size = PageTimeUtil.textSize(text, g);
		g.drawString(text, 4, size.height);
        g.setColor(Color.black);

		if (selected) {
			Graphics2D g2d = (Graphics2D) g;
			Stroke saveStroke = g2d.getStroke();
			g2d.setStroke(selectionStroke);
			// The selection rectangle is inset by 2 pixels so the 2-pixel stroke stays inside the
			// cell and clear of the border.
			g.drawRect(2, 2, bounds.width-3, bounds.height-3);
			g2d.setStroke(saveStroke);
		}

		if (bordered) {
			g.drawRect(0, 0, bounds.width, bounds.height);
		}

		// Place the origin back to where it was
        g.translate(-bounds.x, -bounds.y);
		g.setColor(save);
    }

    public int getCellNumber()
    {
        return cellNumber;
    }

    /**
     * Returns true if they give us the coordinates of a point within this
     * Cell
     */
    public boolean contains(Point pt)
    {
        // Uses Rectangle.contains, so a point on the right or bottom edge is outside; adjacent
        // cells never both claim one point.
        if (bounds.contains(pt.x, pt.y))
        {
            return true;
        }
        return false;
    }


    /**
     * This is just useful for debugging
     */
    public String toString()
    {
        return "CellNumber = " + cellNumber;
    }
}
