package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * One area of a report layout (header, record or footer): its place on the page and the shapes
 * laid out in it.
 */
public class ReportDesignArea
{
    /** The area code: 10 header, 20 record, 30 footer. */
    public int areaId;
    public int x;
    /** Top of the area on the design page, below the areas before it. */
    public int y;
    private int width;
    private int height;
    /**
     * The live list: getItems hands it out and setItems stores the list given.
     */
    private ArrayList items = new ArrayList();

    public ReportDesignArea()
    {
    }

    public ArrayList getItems()
    {
        return items;
    }

    public void setItems(ArrayList items)
    {
        this.items = items;
    }

    public int getWidth()
    {
        return width;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    public Rectangle getBounds()
    {
        // A new Rectangle each call; changing it doesn't move the area, setBounds does.
        return new Rectangle(x, y, width, height);
    }

    public void setBounds(Rectangle bounds)
    {
        x = bounds.x;
        y = bounds.y;
        width = bounds.width;
        height = bounds.height;
    }

    @Override
    public String toString()
    {
        return "area " + areaId + " at " + y + ", " + width + "x" + height + ", " + items.size() + " items";
    }
}
