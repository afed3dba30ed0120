package unnamed;

/**
 * Something drawn on a report page at the page's flow position, which it moves down as it draws.
 */
public class PageItem
{
    private final PageItem2 renderer;
    private final boolean topRule;

    /**
     * @param page The page that renders the item.
     * @param topRule Whether a rule is drawn above the item.
     */
    public PageItem(PageItem2 page, boolean topRule)
    {
        this.renderer = page;
        this.topRule = topRule;
    }

    public PageItem2 getRenderer()
    {
        return renderer;
    }

    public boolean hasTopRule()
    {
        return topRule;
    }

    /**
     * The flow position on the page.
     */
    public int getY()
    {
        // The flow position lives on the renderer, so all items of one page share it and each
        // starts where the previous one stopped.
        return renderer.currentY;
    }

    /**
     * Moves the flow position to y.
     */
    public void advance(int y)
    {
        renderer.currentY = y;
    }

    public int getPageHeight()
    {
        return renderer.getPageHeight();
    }

    /**
     * The space below the page body.
     */
    public int getMargin()
    {
        // For a page 800 high whose body ends at 740 this is 60.
        return renderer.getPageHeight() - renderer.bodyBottom;
    }

    public int getWidth()
    {
        return renderer.getPageWidth();
    }
}
