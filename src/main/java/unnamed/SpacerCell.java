/*
 * Leaves a fixed gap of the given height in a layout; it draws nothing and needs no measuring.
 */
package unnamed;

import java.awt.Graphics2D;

public class SpacerCell extends LayoutCell
{
    private int size;

    public SpacerCell(int i)
    {
        size = i;
    }

    @Override
	public boolean isFixed()
    {
        return true;
    }

    @Override
	public void measure(Graphics2D graphics2d, RenderContext rendercontext)
    {}

    @Override
	public void paint(Graphics2D graphics2d, RenderContext rendercontext)
    {}

    @Override
	public int getHeight()
    {
        return size;
    }
}
