package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * The proof sheet: the image attachments of the printed sheets, or of the days with their day
 * break texts, each image beside its fields, stacked down the pages under a title line.
 * A sheet or day starts a new page when page breaks are set; a positive sheet index limits the
 * images on one page.
 */
public class ProofSheetLayout extends DocumentView
{
    /**
     * Space in page units below the title line and below every cell.
     */
    private static final int CELL_GAP = 6;

    private ProofSheetSettings settings;
    private RenderContext context;
    private final ArrayList<LayoutCell> cells = new ArrayList<LayoutCell>();
    /** indexes into cells where a sheet or day begins */
    private final ArrayList<Integer> groupStarts = new ArrayList<Integer>();
    /** per page, the first cell index and the cell index past the last */
    private final ArrayList<int[]> pages = new ArrayList<int[]>();

    public ProofSheetLayout(JComponent owner, ProofSheetSettings settings)
    {
        super(settings.getScale(), settings.getMode());
        this.settings = settings;
        context = new RenderContext(settings);
        context.setScale(settings.getScale());
        buildCells();
        // Settings without a page format get a default PageFormat.
        setPageFormat(settings.getPageFormat() != null ? settings.getPageFormat() : new PageFormat());
    }

    /**
     * One group per reported row: its day break start text, an attachment cell per image of its
     * strips, and its end text.
     */
    private final void buildCells()
    {
        FieldConstants rows = settings.computeLayout();
        rows.refresh();
        boolean byDay = settings.isDayPage();
        // Day break texts appear only on day pages with the header shown.
        boolean dayBreaks = byDay && settings.isShowHeader();
        for (int i = 0; i < rows.size(); i++) {
            PenProvider row = rows.getItemModel(i);
            List<Strip2> strips = new ArrayList<Strip2>();
            // An ElementData row gives all its strips; any other row gives only its first strip,
            // if it has one.
            if (row instanceof ElementData) {
                strips.addAll(((ElementData) row).getStrips());
            } else if (row.getFirstStrip() != null) {
                strips.add(row.getFirstStrip());
            }
            ArrayList<LayoutCell> group = new ArrayList<LayoutCell>();
            for (Strip2 strip : strips) {
                List<ImageAttachment> images = strip.getAttachmentList(ImageAttachment.class);
                if (images == null) {
                    continue;
                }
                for (ImageAttachment image : images) {
                    group.add(new AttachmentCell(row, settings, image));
                }
            }
            // A row with no images is dropped, unless day breaks are on, in which case it still
            // gets its start and end texts.
            if (group.isEmpty() && !dayBreaks) {
                continue;
            }
            // Recorded before the group's cells are added, so it is the index of the group's first
            // cell.
            groupStarts.add(cells.size());
            if (dayBreaks) {
                cells.add(new AnchoredTextCell(row, null, null, AnchoredTextCell.Anchor.START));
            }
            cells.addAll(group);
            if (dayBreaks) {
                cells.add(new AnchoredTextCell(row, null, null, AnchoredTextCell.Anchor.END));
            }
        }
    }

    /**
     * Splits the measured cells into pages below the title line.
     */
    private final void paginate()
    {
        pages.clear();
        if (cells.isEmpty()) {
            pageCount = 0;
            return;
        }
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = scratch.createGraphics();
        context.setWidth(pageWidth);
        // Every page is measured with the page 1 title, which is taken to be as high as the titles
        // of the other pages.
        LayoutCell title = titleCell(1, 1);
        title.measure(g2, context);
        // A page 700 high with a title 40 high leaves 654; the value never drops below 1.
        int available = Math.max(1, pageHeight - title.getHeight() - CELL_GAP);
        int limit = settings.getSheetIndex();
        int start = 0;
        int used = 0;
        int images = 0;
        for (int i = 0; i < cells.size(); i++) {
            LayoutCell cell = cells.get(i);
            cell.measure(g2, context);
            int height = cell.getHeight() + CELL_GAP;
            // The test i > start keeps pages from being empty: a cell that opens a page stays
            // there even when it is taller than the space.
            boolean newGroup = groupStarts.contains(i) && i > start;
            boolean full = used + height > available && i > start;
            // Only image cells count toward the limit; with a limit of 4, the fifth image opens a
            // new page.
            boolean overLimit = limit > 0 && cell instanceof AttachmentCell && images >= limit;
            if (full || overLimit || (newGroup && settings.isPageBreak())) {
                // Each range is half open: the first cell on the page, then the first cell of the
                // next page.
                pages.add(new int[] { start, i });
                start = i;
                used = 0;
                images = 0;
            }
            used += height;
            if (cell instanceof AttachmentCell) {
                images++;
            }
        }
        // Closes the last page, so at least one page exists whenever there are cells.
        pages.add(new int[] { start, cells.size() });
        g2.dispose();
        pageCount = pages.size();
        PlaceholderExpander.setTotalPages(pageCount);
    }

    private final LayoutCell titleCell(int page, int total)
    {
        return new LabeledTextCell("", "Proof Sheet", "Page " + page + " of " + total);
    }

    @Override
    public void onLayoutChanged()
    {
        paginate();
        repaint();
    }

    @Override
    public int countPages()
    {
        return pages.size();
    }

    @Override
    public boolean canShowPage(int pageIndex)
    {
        return pageIndex > 0 && pageIndex <= pages.size();
    }

    @Override
    public void paint(Graphics graphics)
    {
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, getPageFormatWidth(), getPageFormatHeight());
        Shape clip = graphics.getClip();
        Rectangle area = getPrintArea();
        graphics.clipRect(area.x, area.y, area.width, area.height);
        super.paint(graphics);
        graphics.setClip(clip);
    }

    @Override
    public void paintComponent(Graphics graphics)
    {
        // An index out of range, which is every index when there are no pages, paints nothing.
        if (!canShowPage(pageIndex)) {
            return;
        }
        Graphics2D g2 = createScaledGraphics((Graphics2D) graphics);
        context.setWidth(pageWidth);
        LayoutCell title = titleCell(pageIndex, pages.size());
        title.measure(g2, context);
        title.paint(g2, context);
        int y = title.getHeight() + CELL_GAP;
        int[] range = pages.get(pageIndex - 1);
        for (int i = range[0]; i < range[1]; i++) {
            LayoutCell cell = cells.get(i);
            // Measured again with the graphics actually used; each cell then paints from its own
            // origin at y.
            cell.measure(g2, context);
            Graphics2D cellGraphics = (Graphics2D) g2.create();
            cellGraphics.translate(0, y);
            cell.paint(cellGraphics, context);
            cellGraphics.dispose();
            y += cell.getHeight() + CELL_GAP;
        }
        g2.dispose();
        fireRenderEvent();
    }

    @Override
    public void paintPage(Graphics2D g2)
    {
        paint(g2);
    }

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex)
    {
        // Printable pages count from 0, this view's from 1.
        if (!canShowPage(pageIndex + 1)) {
            return Printable.NO_SUCH_PAGE;
        }
        // The printer's page is painted under a borrowed index, which is restored so the screen
        // keeps its page.
        int savedIndex = this.pageIndex;
        this.pageIndex = pageIndex + 1;
        print(graphics);
        this.pageIndex = savedIndex;
        return Printable.PAGE_EXISTS;
    }

    @Override
    public void prepare()
    {
        pageIndex = 1;
        PlaceholderExpander.setPageNumber(pageIndex);
    }

    @Override
    public String getDefaultFileName()
    {
        return "Proof Sheet";
    }

    @Override
    public String getDescription()
    {
        return "Proof Sheet - Page " + getPageIndex() + " of " + countPages();
    }
}
