package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * A document view that shows and prints numbered pages, one at a time. Page numbers start at 1.
 * By default the pages are slices of a content component, one page height each; report pages
 * paint their own content through paintContent.
 */
public abstract class PagedReportView extends DocumentView
{
    /** The page being painted, from 1. */
    public int pageNumber = 1;

    /** The number of items the pages show. */
    public int totalItems;

    /** The flow position on the page being painted, in page units from the top of the body. */
    public int currentY;

    /** The bottom of the page body, in page units; footers and labels go below it. */
    public int bodyBottom;

    private String title = "";

    private Component content;

    public PagedReportView(double scale, ZoomMode mode)
    {
        super(scale, mode);
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getPageNumber()
    {
        return pageNumber;
    }

    /**
     * Sets the component whose pages are shown, sized to its preferred size.
     */
    public void setContent(Component content)
    {
        this.content = content;
        content.setSize(content.getPreferredSize());
        // setSize alone does not lay out the children; content that was never shown needs its
        // whole tree laid out before it can print.
        layoutTree(content);
        repaint();
    }

    public Component getContent()
    {
        return content;
    }

    private static void layoutTree(Component component)
    {
        if (component instanceof Container) {
            Container container = (Container) component;
            container.doLayout();
            for (int i = 0; i < container.getComponentCount(); i++) {
                layoutTree(container.getComponent(i));
            }
        }
    }

    /**
     * Paints the page numbered pageNumber.
     */
    public void paintContent(Graphics2D g2)
    {
        // Without content or a page height there is nothing to slice, and the page arithmetic
        // stays away from a zero height.
        if (content == null || pageHeight <= 0) {
            return;
        }
        Graphics2D page = createScaledGraphics(g2);
        // With pages 500 high, page 3 starts at 1000 in the content.
        int top = (pageNumber - 1) * pageHeight;
        // Clipping before translating keeps the clip in page coordinates, so exactly one page
        // height of content shows.
        page.clipRect(0, 0, content.getWidth(), pageHeight);
        page.translate(0, -top);
        content.print(page);
        page.dispose();
    }

    @Override
    public int countPages()
    {
        if (content == null || pageHeight <= 0) {
            return 0;
        }
        // Rounds up: content 1001 high in pages 500 high gives 3 pages, the last mostly empty.
        return (content.getHeight() + pageHeight - 1) / pageHeight;
    }

    @Override
    public boolean canShowPage(int index)
    {
        return index >= 1 && index <= countPages();
    }

    /**
     * The view has pages when its first page can be shown.
     */
    @Override
    public boolean hasPages()
    {
        return canShowPage(1);
    }

    @Override
    public void prepare()
    {
        pageIndex = 1;
        pageNumber = 1;
    }

    /**
     * A new page size gives a new body bottom.
     */
    @Override
    public void onLayoutChanged()
    {
        // The body takes the full page height.
        bodyBottom = pageHeight;
    }

    @Override
    public void paintPage(Graphics2D g2)
    {
        pageNumber = pageIndex;
        paintContent(g2);
    }

    /**
     * Prints the page at the printer's 0-based index and keeps the page shown on screen.
     */
    @Override
    public int print(Graphics graph, PageFormat format, int i)
    {
        if (!canShowPage(i + 1)) {
            return Printable.NO_SUCH_PAGE;
        }
        // The printer's page is painted under a borrowed page number, which is restored so the
        // screen keeps its page.
        int shown = pageNumber;
        pageNumber = i + 1;
        paintContent((Graphics2D) graph);
        pageNumber = shown;
        return Printable.PAGE_EXISTS;
    }

    @Override
    public void paintComponent(Graphics graph)
    {
        super.paintComponent(graph);
        Graphics2D g2 = (Graphics2D) graph;
        Shape savedClip = g2.getClip();
        g2.setPaint(Color.white);
        g2.fillRect(0, 0, getPageFormatWidth(), getPageFormatHeight());
        g2.setPaint(Color.black);
        g2.clip(getPrintArea());
        paintPage(g2);
        g2.setClip(savedClip);
        // Fired after painting, so listeners see the page just drawn.
        fireRenderEvent();
    }
}
