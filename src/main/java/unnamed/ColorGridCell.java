/*
 * One cell of the colour grid: its rectangle in panel coordinates, foreground and background
 * colours, a number and a selected flag. paintCell draws it at its bounds and contains hit-tests
 * mouse points. New cells are black on white.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;

public class ColorGridCell
{
	private boolean selected = false;
	private Rectangle bounds;
	private Color foreground;
	private Color background;
	private int number;
	public static BasicStroke selectedStroke = new BasicStroke(2F);

	public boolean isSelected()
	{
		return selected;
	}

	public Color getBackground()
	{
		return background;
	}

	public void setBackground(Color c)
	{
		background = c;
	}

	public int getNumber()
	{
		return number;
	}

	public void setNumber(int i)
	{
		number = i;
	}

	public Color getForeground()
	{
		return foreground;
	}

	public void setForeground(Color c)
	{
		foreground = c;
	}

	public void paintCell(Graphics g, int cellnum)
	{
		try
		{
			Color c = g.getColor();
			// Drawing happens in cell-local coordinates; the translation and the original colour
			// are restored at the end so the next cell paints from the panel origin.
			g.translate(bounds.x, bounds.y);
			g.setColor(background);
			g.fillRect(1, 1, bounds.width - 1, bounds.height - 1);
			g.setColor(foreground);
			// The label is the cellnum argument, not the number field, drawn 4 pixels from the
			// left with its baseline at the text height.
			Dimension d = PageTimeUtil.textSize(Integer.toString(cellnum), g);
			g.drawString(Integer.toString(cellnum), 4, d.height);
			g.setColor(Color.black);
			if (selected)
			{
				// Casts to Graphics2D only to draw the selection frame with the 2-pixel stroke,
				// then restores the previous stroke.
				Graphics2D g2 = (Graphics2D) g;
				Stroke origstroke = g2.getStroke();
				g2.setStroke(selectedStroke);
				g.drawRect(2, 2, bounds.width - 3, bounds.height - 3);
				g2.setStroke(origstroke);
			}
			// The outline spans the full width and height, so it lies on the neighbouring cell's
			// left and top edge.
			g.drawRect(0, 0, bounds.width, bounds.height);
			g.translate(-bounds.x, -bounds.y);
			g.setColor(c);
		}
		catch (Exception e)
		{
			TraceLog.trace("Error in drawing Color Grid Cell!.");
		}
	}

	public void setSelected(boolean flag)
	{
		selected = flag;
	}

	public ColorGridCell(int x, int y, Dimension d)
	{
		foreground = Color.black;
		background = Color.white;
		bounds = new Rectangle(x, y, d.width, d.height);
	}

	public boolean contains(Point p)
	{
		if (bounds.contains(p.x, p.y))
		return true;
		else
		return false;
	}

	public String toString()
	{
		return "CellNumber = " + number;
	}


}
