package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * A see-through highlight: its area filled with the background colour and outlined with the
 * foreground colour.
 */
public class HighlightComponent extends JComponent
{
	protected void paintComponent(Graphics g)
	{
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		// Minus one keeps the right and bottom lines inside the component.
		g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
	}
}
