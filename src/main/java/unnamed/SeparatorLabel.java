/*
 * A transparent label fixed at one size that draws an etched line, in highlight then shadow color,
 * across a given area at the label's center.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.border.EtchedBorder;

public class SeparatorLabel
    extends JLabel
{
    public SeparatorLabel(
	final int	width,
	final int	height)
    {
	setFixedSize(width, height);
    }

    public SeparatorLabel(
	final Dimension size)
    {
	setFixedSize(size.width, size.height);
    }

    private final void setFixedSize(
	final int width,
	final int height)
    {
	final Dimension size = new Dimension(width, height);

	setSize(size);
	setPreferredSize(size);
	setMinimumSize(size);
	setMaximumSize(size);

	setOpaque(false);
    }

    public void drawSeparator(
	final Graphics	g,
	final Dimension	size,
	final int	offset,
	final Insets	insets)
    {
	final Rectangle componentBounds = getBounds();

	final int x1, y1, x2, y2;

	// A wider-than-tall area gets a vertical line at the label's horizontal center, from
	// insets.top to offset minus insets.bottom, e.g. bounds x 100 and width 10 give x 105;
	// otherwise a horizontal line at its vertical center.
	if (size.width > size.height)
	{
	    x1 = componentBounds.x + componentBounds.width/2;
	    y1 = insets.top;

	    x2 = componentBounds.x + componentBounds.width/2;
	    y2 = offset - insets.bottom;
	}
	else
	{
	    x1 = insets.left;
	    y1 = componentBounds.y + componentBounds.height/2;

	    x2 = offset - insets.right;
	    y2 = componentBounds.y + componentBounds.height/2;
	}

	final EtchedBorder etchedBorder = new EtchedBorder();

	g.setColor(etchedBorder.getHighlightColor(this));
	g.drawLine(x1, y1, x2, y2);
	g.setColor(etchedBorder.getShadowColor(this));
	// The shadow line sits one pixel left of the highlight and ends one pixel higher.
	g.drawLine(x1 - 1, y1, x2 - 1, y2 - 1);
    }
}
