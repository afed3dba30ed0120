package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A thin vertical line that divides groups of controls in a toolbar row.
 * Each clone is a separate component with the same color.
 */
public class ToolBarDivider extends JComponent implements Cloneable
{
	private static final int WIDTH = 5;

	private Color color = Color.gray;

	public void setColor(Color color)
	{
		this.color = color;
		repaint();
	}

	public Dimension getPreferredSize()
	{
		return new Dimension(WIDTH, super.getPreferredSize().height);
	}

	public Dimension getMaximumSize()
	{
		// A layout may stretch it to any height, but it never grows wider than WIDTH.
		return new Dimension(WIDTH, Integer.MAX_VALUE);
	}

	public void paintComponent(Graphics g)
	{
		g.setColor(color);
		// The line is drawn in the middle column: x = 2 for a width of 5.
		int x = getWidth() / 2;
		g.drawLine(x, 0, x, getHeight() - 1);
	}

	public ToolBarDivider clone()
	{
		// Built with new instead of super.clone, so the copy shares no component state with this
		// divider, only its color.
		ToolBarDivider divider = new ToolBarDivider();
		divider.setColor(color);
		return divider;
	}
}
