/*
 * Resizable rectangle shape of type 4, created through RedFlagTool, that paints only its outline
 * overlay when fitted on a page.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * A class that represents the Red Flag Icon.
 */
public class RedFlag extends RectangleShape
{
    public
    RedFlag()
    {
        super(4, true);
    }

    @Override
    public
    ShapeTool createConnector(DesignCanvas master)
    {
        return new RedFlagTool(master);
    }

    @Override
    public
    String toString()
    {
        return getShape().toString();
    }

    @Override
    public
    void fitOnPage(Graphics2D page, int textY, int minHeight)
    {
        // textY and minHeight are ignored.
        paintOverlay(page);
    }
}
