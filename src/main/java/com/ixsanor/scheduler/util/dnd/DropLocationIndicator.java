package com.ixsanor.scheduler.util.dnd;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The bar that shows where dragged items will land: a solid block over its whole area.
 */
public class DropLocationIndicator extends JComponent
{
	public DropLocationIndicator()
	{
		// Painting always uses the current foreground, so setForeground changes the bar's colour.
		setForeground(Color.BLACK);
	}

	protected void paintComponent(Graphics g)
	{
		g.setColor(getForeground());
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
