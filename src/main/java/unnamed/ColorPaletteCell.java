/*
 * One palette swatch: a rectangle plus a public colour that the palette replaces in place. It
 * paints as a filled square with a black outline, and contains hit-tests a point.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class ColorPaletteCell
{
	private Rectangle bounds;
	public Color color;

	public void paintCell(Graphics g, int cellnum)
	{
		try
		{
			int stringWidth = 3;
			Color c = g.getColor();
			// Draws in cell-local coordinates and restores the translation and colour so later
			// cells are unaffected.
			g.translate(bounds.x, bounds.y);
			g.setColor(color);
			g.fillRect(1, 1, bounds.width - 1, bounds.height - 1);
			g.setColor(Color.black);
			g.drawRect(0, 0, bounds.width, bounds.height);
			g.translate(-bounds.x, -bounds.y);
			g.setColor(c);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in drawing Color Palette Cell!");
		}
	}

	public ColorPaletteCell(int x, int y, Dimension d, Color c)
	{
		color = null;
		bounds = new Rectangle(x, y, d.width, d.height);
		color = c;
	}

	public boolean contains(Point p)
	{
		if (bounds.contains(p.x, p.y))
		return true;
		else
		return false;
	}


}
