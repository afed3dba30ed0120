/*
 * Lays out a Swing JTable as a paged, printable report and draws each page on screen and through
 * the Printable contract. layoutPages measures the header and footer text blocks, packs columns
 * into horizontal slices and rows into vertical bands, and sets totalPages to slices times bands.
 * drawTable then maps pageIndex to one band and one slice. Continuation bands repeat the table's
 * first three rows, and later slices repeat columns 0 and 1 unless the skip-names preference is
 * set. Header and footer text comes from the document preferences as tab-separated cells per line,
 * with placeholders expanded against the current page number and page count.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

/**
 * The layout fields below are recomputed together by layoutPages and read by drawTable, so they
 * must be refreshed whenever the table, the preferences or the page size change.
 */
public final class DayOutOfDaysReport extends DocumentView {

    /**
     * Splits block text into lines on newline and each line into at most four tab-separated cells,
     * then trims and placeholder-expands each cell.
     */
    private final class CellParser {

        private static final String rowSeparator = "\n";
        private static final String cellSeparator = "\t";

        /**
         * String.split drops trailing empty strings, so "a\nb\n" counts two rows, while an empty
         * string still counts one.
         */
        private final int countRows(String text) {
            return text.split(rowSeparator).length;
        }

        private final String[][] parseCells(String source) {
            final String[] rowStrings = source.split(rowSeparator);
            final String[][] cellMatrix = new String[rowStrings.length][];

            // Bind the placeholder expander to this document.
            PlaceholderExpander.setPageNumber(pageIndex + 1);
            // The expander gets the one-based page number, the current totalPages field and a name
            // built from the report title and the table model's title. Text parsed while
            // layoutPages is measuring therefore sees the page count left by the previous layout,
            // which is zero on first use.
            PlaceholderExpander.setTotalPages(totalPages);
            PlaceholderExpander.setCurrentName(reportTitle + " for " 
            		+ ((ReportMatrixModel) table.getModel()).getTitle());
            

            final int count = rowStrings.length;
            for (int i = 0; i < count; i++) {
                // The limit of 4 keeps trailing empty cells, so "a\t\t" yields three cells, and
                // any further tabs stay inside the fourth cell. Measuring and drawing read cells 0
                // to 2, so every line needs at least two tabs.
                String[] cells = rowStrings[i].split(cellSeparator, 4);

                for (int k = 0, cnt = cells.length; k < cnt; k++) {
                    cells[k] = PlaceholderExpander.expandPlaceholders(cells[k].trim());
                }

                cellMatrix[i] = cells;
            }

            return cellMatrix;
        }
    }

    private static final String reportTitle = "Day Out of Days Report"; //$NON-NLS-1$
    /**
     * Thin line width used for the cell grid lines.
     */
    private static final Stroke gridStroke = new BasicStroke(0.3f);
    /**
     * Number of table rows repeated at the top of continuation pages; the text blocks also use it
     * as the count of left, center and right cells read on each line.
     */
    private static final int headerRowCount = 3;
    
    private static final int alignLeft = 0;
    private static final int alignCenter = 1;
    
    private final JTable table;
    private int columnCount;

    /**
     * Widths cached from the column model, indexed by column position, read during both layout and
     * drawing.
     */
    private int[] columnWidths;

    /**
     * Each entry holds the inclusive first and last column index drawn on one horizontal slice.
     */
    private int[][] pageColumnRanges;
    private int pageColumnCount;

    private int pageRowCount;
    private int rowCount;

    private int rowHeight;
    /**
     * rowsPerPage is the number of rows that fit on a first-band page after the header and footer.
     * Continuation pages fit rowsPerContinuationPage table rows below the three repeated rows.
     */
    private int rowsPerPage;
    private int rowsPerContinuationPage;
    private boolean skipNames;

    private TextBlock headerBlock;
    private TextBlock footerBlock;

    private int headerHeight;
    private int footerHeight;

    /**
     * Set when layout yields no positive column or row page count; renderPage then draws nothing.
     */
    private boolean unprintable;
    private int totalPages;

    
    /**
     * Builds the header block and the footer block first, because layoutPages reads both heights,
     * and applies the document's page format before the pages are laid out.
     */
    public DayOutOfDaysReport(JTable table) {
        super(1.0, ZoomMode.ZOOM);

        this.table = table;
        pageIndex = 0;
        
        recalculate();
        computeVisibleArea();
        
        setPageFormat(SchedulerApp.getDocument().getPageFormat());
        layoutPages();

        
        setDoubleBuffered(false);

    }

    @Override
    public int countPages() {
        return totalPages;
    }

    @Override
    public boolean canShowPage(int pageIdx) {
        return (pageIdx >= 0 && pageIdx < totalPages);
    }

    /**
     * Builds a two-line block, header then subheader, each line holding left, center and right
     * cells joined by tabs, in the preferences' header font.
     */
    private final void recalculate() {
        SchedulePreferences prefs = SchedulerApp.getDocument().getDoodPreferences();
        final String text = prefs.getHeaderLeft() + "\t" + prefs.getHeaderCenter() + "\t" + prefs.getHeaderRight() + "\n" + prefs.getSubheaderLeft() + "\t"
                + prefs.getSubheaderCenter() + "\t" + prefs.getSubheaderRight();
        final Font font = prefs.getHeaderFont();
        headerBlock = new TextBlock(text, font);

    }

    /**
     * Builds a one-line block from the left, center and right footer cells in the footer font.
     */
    private final void computeVisibleArea() {
        SchedulePreferences prefs = SchedulerApp.getDocument().getDoodPreferences();
        final String text = prefs.getFooterLeft() + "\t" + prefs.getFooterCenter() + "\t" + prefs.getFooterRight();
        final Font font = prefs.getFooterFont();
        footerBlock = new TextBlock(text, font);

    }

  /**
   * Recomputes every layout field from the table, the preferences and the current page size, and
   * clamps pageIndex into the new page range. If the column or row page count is not positive, the
   * report is marked unprintable with zero pages.
   */
  private final void layoutPages() {
        
        unprintable = false;

        skipNames = SchedulerApp.getDocument().getDoodPreferences().isSkipNames();

        // Calculate the number of page columns.
        final TableColumnModel columnModel = table.getColumnModel();
        columnCount = columnModel.getColumnCount();

        // Collect column widths so that column width calculations don't recur repeatedly.
        columnWidths = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columnWidths[i] = columnModel.getColumn(i).getWidth();
        }

        int totalColumnWidths = table.getColumnModel().getTotalColumnWidth();
        int repeatedColumnsWidth = columnWidths[0] + columnWidths[1];
        // Ceiling division of the width beyond the two repeated columns by the width left on each
        // page. For example, total 1000, repeated 200 and page 500 give (800 - 1) / 300 + 1 = 3.
        // The packing loop below recounts the slices.
        pageColumnCount = (totalColumnWidths - repeatedColumnsWidth - 1) / (pageWidth - repeatedColumnsWidth) + 1;

        // Calculate the default number of page rows.
        rowCount = table.getRowCount();
        rowHeight = table.getRowHeight();
        int totalRowsHeight = rowCount * rowHeight;
        headerHeight = headerBlock != null ? headerBlock.computeHeight() + 2 : 0;
        footerHeight = footerBlock != null ? footerBlock.computeHeight() + 2 : 0;
        int repeatedRowsHeight = rowHeight * headerRowCount;
        int adjustedTableHeight = totalRowsHeight - repeatedRowsHeight;
        int adjustedPageHeight = pageHeight - repeatedRowsHeight - headerHeight - footerHeight;
        
        // First estimate of vertical bands, with half a row added before dividing. It stays in
        // effect unless the rows overflow one page, in which case the exact count below replaces
        // it.
        pageRowCount = (adjustedTableHeight + rowHeight / 2) / adjustedPageHeight + 1;

        if (pageColumnCount > 0 && pageRowCount > 0) {

            // Calculate the number of rows that can be placed on each page.
            rowsPerPage = pageHeight / rowHeight;
            // The header and footer heights are rounded down to whole rows, and one more row is
            // always subtracted. For example, page 700, rows 20, header 40 and footer 22 give 35 -
            // (62 / 20 + 1) = 31 rows, leaving 28 table rows on continuation pages.
            int visibleHeight = 0;
            if (headerBlock != null){
                visibleHeight += headerHeight;
            }
            if (footerBlock != null){
                visibleHeight += footerHeight;
            }
            // Account for the header and footer.
            rowsPerPage -= visibleHeight / rowHeight + 1;
            rowsPerContinuationPage = rowsPerPage - headerRowCount;
            // Count the page rows from the rows actually drawn per page so that no row is left out.
            if (rowCount > rowsPerPage && rowsPerContinuationPage > 0) {
                // The first band holds rowsPerPage rows and each later band
                // rowsPerContinuationPage, rounded up. For example, 100 rows with 31 and 28 give
                // (100 - 31 + 27) / 28 + 1 = 4 bands.
                pageRowCount = (rowCount - rowsPerPage + rowsPerContinuationPage - 1) / rowsPerContinuationPage + 1;
            }

            // Recalculate the correct number of total pages.
            totalPages = pageColumnCount * pageRowCount;

            // Now calculate the column ranges on each page.
            pageColumnRanges = new int[pageColumnCount][2];
            int currentColumn = 0;
            for (int i = 0; i < pageColumnCount; i++) {
                final int availableWidth = (i == 0) ? pageWidth : pageWidth - repeatedColumnsWidth;
                pageColumnRanges[i][0] = currentColumn;
                int columnOffset = 0;
                for (; currentColumn < columnCount; currentColumn++) {
                    int columnWidth = columnWidths[currentColumn];
                    if (columnOffset + columnWidth <= availableWidth) {
                        pageColumnRanges[i][1] = currentColumn;
                        columnOffset += columnWidth;
                    } else {
                        break;
                    }
                }
            }

            // Greedy packing: columns join the current slice while they fit, and an overflowing
            // column starts a new slice. The first slice gets the whole page width; later ones
            // lose the width of the two repeated columns unless names are skipped. With page 500,
            // columns 0 and 1 at 100 and the rest at 150, slice one holds columns 0 to 3 (exactly
            // 500) and slice two holds two 150 columns in its 300.
            ArrayList<int[]> columnList = new ArrayList<int[]>();
            int[] columnRange = { 0, 0 };
            columnList.add(columnRange);
            int columnOffset = 0;
            for (int i = 0; i < columnCount; i++) {
                final int availableWidth = (columnList.size() == 1 || skipNames) ? pageWidth : pageWidth - repeatedColumnsWidth;
                final int columnWidth = columnWidths[i];
                if (columnOffset + columnWidth <= availableWidth) {
                    columnRange[1] = i;
                    columnOffset += columnWidth;
                } else {
                    columnRange = new int[] { i, i };
                    columnList.add(columnRange);
                    columnOffset = columnWidth;
                }
            }
            
           
            // The packed slices replace the earlier ranges and set the final slice count and page
            // total.
            pageColumnRanges = columnList.toArray(new int[0][0]);
            pageColumnCount = pageColumnRanges.length;
            totalPages = pageColumnCount * pageRowCount;
            if (totalPages > 0) {
                // Keeps the current page valid when the new layout has fewer pages.
                pageIndex = Math.min(pageIndex, totalPages - 1);
            }

            repaint();

            

        } else {
            totalPages = 0;
            unprintable = true;
        }
    }

    @Override
    public void paintComponent(final Graphics graphics) {
        super.paintComponent(graphics);

        final Graphics2D graphics2d = (Graphics2D) graphics;

        // Save the current clip, clip rect is used to draw table grid line borders.
        final Shape saveClipShape = graphics2d.getClip();

        // The white background covers the whole page format size, while the report itself is drawn
        // only inside the print-area clip.
        graphics2d.setPaint(Color.white);
        graphics2d.fillRect(0, 0, getPageFormatWidth(), getPageFormatHeight());

        graphics2d.setPaint(Color.black);
        graphics2d.clip(getPrintArea());
        renderPage(graphics2d);

        // Restore the clip.
        graphics2d.setClip(saveClipShape);
     
        fireRenderEvent();
        
    }

    /**
     * Pages outside 0 to totalPages - 1 return NO_SUCH_PAGE. Other pages are drawn by temporarily
     * switching pageIndex, which drawTable and placeholder expansion read, then restoring it so
     * the page shown on screen is unchanged.
     */
    @Override
    public int print(final Graphics graphics, final PageFormat pageFormat, final int page) {
        if (!canShowPage(page)) {
            return Printable.NO_SUCH_PAGE;
        }

        final int oldPage = pageIndex;
        pageIndex = page;
        renderPage((Graphics2D) graphics);
        pageIndex = oldPage;

        return Printable.PAGE_EXISTS;
        
    }

    /**
     * Draws the current page on a scaled graphics object created from the given one and disposes
     * it afterwards. Any throwable from drawing is logged and not rethrown, so a failed page may
     * be left partly drawn.
     */
    private final void renderPage(Graphics2D graphics2d) {

        if (!unprintable) {
            try {

                graphics2d = createScaledGraphics(graphics2d);
                drawTable(graphics2d);
                graphics2d.dispose();

            } catch (Throwable t) {
                final String msg = "Caught exception while rendering component."; //$NON-NLS-1$
                TraceLog.trace(msg, null, null, t);
            }
        }
    }

    @Override
    public void paintPage(Graphics2D graphics2d) {
        renderPage(graphics2d);
    }

    @Override
    public String getDescription() {
        // Pages are numbered from zero internally, but pages start at 1 for the user.
        return reportTitle + " - Page " + (pageIndex + 1) + " of " + totalPages;
    }

    @Override
    public String getDefaultFileName() {
        return reportTitle;
    }

    @Override
    public void prepare() {
        pageIndex = 0;
    }








    /**
     * Draws the header block, then the cells for the current band and slice, then the grid lines,
     * then the footer.
     */
    private final void drawTable(Graphics2D graphics2d) {

        // Set up the table color and font.
        graphics2d.setColor(Color.black);
        graphics2d.setFont(table.getFont());

        // Compute the page row and column numbers that correspond with the current page.
        final int rowNum = pageIndex / pageColumnCount;
        // Pages run across slices first: with 3 slices, page 4 is band 4 / 3 = 1 and slice 4 % 3 =
        // 1.
        final int colNum = pageIndex % pageColumnCount;

        // Draw the page header.
        int y = 0;
        int initY = y;

        if (headerBlock != null) {
            headerBlock.draw(graphics2d, y);
            y += headerHeight;
            initY = y;
        }

        // Compute the first table row and the last table row that will be drawn on this page.
        // If this is a continuation page, reserve a certain number of vertical rows for
        // repeating column headers.
        int testRowNum = rowNum * rowsPerPage;
        // Band 0 holds rowsPerPage rows and each later band holds three fewer, so three is
        // subtracted for each band after the first. With 31 per page, band 1 starts at row 31 and
        // band 2 at 62 - 3 = 59.
        if (rowNum > 0) {
            testRowNum -= (rowNum - 1) * headerRowCount;
        }
        final int firstRow = testRowNum;
        final int rowsThisPage = (rowNum == 0 ? rowsPerPage : rowsPerContinuationPage);
        // Capped at rowCount so the last band stops at the end of the table.
        final int lastRow = Math.min(rowCount, firstRow + rowsThisPage);
        // Compute the first page column number that will be drawn on this page. Reserve two hori-
        // zontal columns for repeating column headers.
        final int firstColumn = pageColumnRanges[colNum][0];
        final int lastColumn = pageColumnRanges[colNum][1];

        // Draw the table rows and columns to the screen.
        int actualY = y;
        int actualX = 0;
        int toRow = 0;
        // toRow counts the rows actually drawn; the grid code reuses it as the number of
        // horizontal lines.
        for (int fromRow = firstRow, count = lastRow; fromRow < count; fromRow++, toRow++) {

            actualX = 0;
            // On continuation bands the first three drawn rows read table rows 0 to 2. After the
            // third, fromRow is reset to firstRow - 1 so the increment resumes at firstRow, giving
            // 3 + (lastRow - firstRow) drawn rows.
            final boolean repeatRow = rowNum > 0 && toRow < headerRowCount;
            if (repeatRow) {
                fromRow = toRow;
            }

            for (int fromCol = firstColumn, toCol = 0; fromCol <= lastColumn; fromCol++, toCol++) {

                // On later slices, columns 0 and 1 are drawn first. fromCol then jumps to
                // firstColumn - 1, so the next column read is firstColumn.
                final boolean repeatCol = colNum > 0 && toCol <= 1 && !skipNames;
                if (repeatCol) {
                    fromCol = toCol;
                }

                final int w = columnWidths[fromCol];

                final Object value = table.getValueAt(fromRow, fromCol);
                if (value != null) {
                    // The table's default String renderer supplies the background, text and
                    // alignment; the cast requires it to return a JLabel.
                    JLabel cellLabel = (JLabel) table.getDefaultRenderer(String.class)
                            .getTableCellRendererComponent(table, value, false, false, fromRow, fromCol);

                	
                    // Restrict the clip to the cell.
                    final Shape savedClipShape = graphics2d.getClip();
                    // Clipping to the cell keeps long text from spilling into neighbouring cells.
                    graphics2d.clipRect(actualX, actualY, w, rowHeight);

                    graphics2d.setPaint(cellLabel.getBackground());
                    graphics2d.fillRect(actualX, actualY, w, rowHeight);
                    graphics2d.setPaint(Color.black);

                    final String text = cellLabel.getText();
                    final Point position = computeTextPosition(graphics2d, text, cellLabel.getHorizontalAlignment(), actualX, actualY, w,
                            rowHeight);

                    // TextLayout rejects an empty string, so only non-empty text goes through it.
                    if(text != null && !text.equalsIgnoreCase("")){    // draw status text
	                    TextLayout tl = new TextLayout(text, graphics2d.getFont(),
	                    		graphics2d.getFontRenderContext());
	                   
	                    tl.draw(graphics2d, position.x, position.y);
                    
                    } else {
                    	graphics2d.drawString(text,position.x, position.y);
                    }
                    
                    // Restore the clip rec.
                    graphics2d.setClip(savedClipShape);

                } // end value != null
                // Each drawn column advances x by its width, so actualX ends as the drawn table
                // width and actualY as the table's bottom edge.
                actualX += w;
                if (repeatCol) {
                    fromCol = firstColumn - 1;
                }
            } // end for toCol

            actualY += rowHeight;

            if (repeatRow && toRow == (headerRowCount - 1)) {
                fromRow = firstRow - 1;
            }
        } // end for toRow

        // Now draw the page horizontal lines.
        final Stroke oldStroke = graphics2d.getStroke();
        graphics2d.setStroke(gridStroke);
        
        final Color oldColor = graphics2d.getColor();
        graphics2d.setColor(table.getGridColor());
        
        // On Mac platform, draw the outer lines within the dimensions of the page width to prevent the outer vertical lines from getting
        // clipped.
        if (PlatformUtils.isMac()) {
            if (actualX >= pageWidth) {
                actualX = pageWidth - 1;
            }
            if (actualY >= pageHeight) {
                actualY = pageHeight - 1;
            }
        }
        
        // Draw the north side.
        graphics2d.drawLine(0, initY, actualX, initY);

        // Draw the page horizontal lines.
        for ( int line = 0, iSouthLine = initY + rowHeight; line < toRow; line++, iSouthLine += rowHeight) {
            // One line is drawn under each of the toRow drawn rows, the first one row below the
            // top edge; on Mac a line past the table's bottom is pulled back to it.
            if (PlatformUtils.isMac() && iSouthLine > actualY) {
                iSouthLine = actualY;
            }
            graphics2d.drawLine(0, iSouthLine, actualX, iSouthLine);
        }

        // Draw the west side
        graphics2d.drawLine(0, initY, 0, actualY);

        // Draw the page vertical lines.
        int lineX = 0;
        // Vertical lines follow the same column order as the cells, repeated columns first, and
        // lineX accumulates widths so each line lands on a column's right edge.
        for (int fromCol = firstColumn, toCol = 0; fromCol <= lastColumn; fromCol++, toCol++) {

            final boolean repeatCol = colNum > 0 && toCol <= 1 && !skipNames;
            if (repeatCol) {
                fromCol = toCol;
            }

            lineX += columnWidths[fromCol];
            // No line is drawn at the right edge of column 0 itself, on any slice that shows it.
            if (fromCol != 0) {

                // On Mac platform, draw the outer lines within the dimensions of the page width to prevent the outer vertical lines from
                // getting clipped.
                if (PlatformUtils.isMac() && lineX > actualX) {
                    lineX = actualX;
                }

                graphics2d.drawLine(lineX, initY, lineX, actualY);
            }
            if (repeatCol) {
                fromCol = firstColumn - 1;
            }
        }

        // Restore the stroke.
        graphics2d.setStroke(oldStroke);
        graphics2d.setColor(oldColor);

        // Now draw the page footer.
        y = actualY;
        // The footer starts directly below the last drawn row, not at the page bottom.
        if (footerBlock != null) {
            footerBlock.draw(graphics2d, y);
        }
    }

    /**
     * Returns the text baseline point for a cell. Text as wide as the cell or wider starts 2
     * pixels from the left edge. Otherwise CENTER centers it, RIGHT ends it 3 pixels from the
     * right edge, and any other alignment starts it 2 pixels from the left. Vertically the ascent
     * is centered and raised 2 pixels: height 20 and ascent 12 give y + 20 - 4 - 2 = y + 14.
     */
    private static Point computeTextPosition(Graphics2D graphics2d, String text, int alignment, int x, int y, int width, int height) {
        Point textPos = new Point();
        final Font font = graphics2d.getFont();

        int textHeight = graphics2d.getFontMetrics().getAscent();
        final int textWidth = (int) font.getStringBounds(text, graphics2d.getFontRenderContext()).getWidth();

        if (textWidth >= width) {

            // If cell width cannot fit all text, then show left part of text.
            textPos.x = x + 2;

        } else {

            if (alignment == SwingConstants.CENTER) {
                textPos.x = x + (width - textWidth) / 2;

            } else if (alignment == SwingConstants.RIGHT) {
                textPos.x = x + (width - textWidth) - 3;

            } else {
                textPos.x = x + 2;
            }
        }

        if (textHeight >= height) {
            // If cell height cannot fit all text, then place the baseline at the bottom of the cell.
            textPos.y = y + height;
          
        } else {
            textPos.y =  y + height - ((height - textHeight)/ 2) - 2 ;
        }
        return textPos;
    }

    /**
     * Rebuilds only the page layout; the header and footer blocks are built once at construction,
     * so they keep the text and fonts read then.
     */
    @Override
    public void onLayoutChanged() {
        layoutPages();
        repaint();
    }

    /**
     * Holds newline- and tab-separated text with its font, and measures or draws it across the
     * page width as left, center and right cells.
     */
    private class TextBlock {
        private final CellParser parser = new CellParser();
        private int rowCount = 0;
        private String text;
        private Font font;

        private TextBlock(String text, Font font) {
            this.text = text;
            // rowCount is computed once here; setText does not update it.
            this.rowCount = parser.countRows(text);

            this.font = font;
        }

        private TextBlock(String text) {
            this.text = text;
            this.rowCount = parser.countRows(text);

        }

        public final int getRowCount() {
            return rowCount;
        }

        /**
         * For each line, takes the tallest ascent plus descent among its three cells after
         * truncation, and sums these over all lines. Measurement uses an identity, non-antialiased
         * render context, and lines whose cells are all empty add no height.
         */
        public final int computeHeight() {
            int totalHeight = 0;

            final FontRenderContext frc = new FontRenderContext(null, false, false);
            final String[][] strings = parser.parseCells(getText());

            for (int i = 0; i < strings.length; i++) {
                String[] cells = strings[i];
                truncateCells(cells, font, frc);

                int rowHeight = 0;
                for (int k = 0, cnt = headerRowCount; k < cnt; k++) {
                    String text = cells[k];
                    if (text != null && text.length() > 0) {

                        int stringBoundheight = (int) font.getStringBounds(text, frc).getHeight();
                        TextLayout layout = new TextLayout(text, font, frc);
                        int layoutHeight = (int) (layout.getAscent() + layout.getDescent());

                        if (rowHeight < layoutHeight) {
                            rowHeight = layoutHeight;
                        }
                    }
                }
                totalHeight += rowHeight;
            }

            return totalHeight;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public final void draw(Graphics2D graphics2d, int savedY) {
            final Font savedFont = graphics2d.getFont();
            graphics2d.setFont(font);
            
            // The first baseline sits one ascent below savedY; each later line moves down by the
            // previous line's tallest layout height.
            int y = savedY + graphics2d.getFontMetrics().getAscent();
            final FontRenderContext frc = graphics2d.getFontRenderContext();
                    
            final String[][] strings = parser.parseCells(getText());

            for (int i = 0; i < strings.length; i++) {
                String[] cells = strings[i];
                truncateCells(cells, font, frc);
                
                int rowHeight = 0;
                for (int k = 0, cnt = headerRowCount; k < cnt; k++) {
                    String text = cells[k];
                    if (text != null && text.length() > 0) {

                        int stringBoundheight = (int) font.getStringBounds(text, frc).getHeight();
                        TextLayout layout = new TextLayout(text, font, frc);
                        int layoutHeight = (int) (layout.getAscent() + layout.getDescent());

                        if (rowHeight < layoutHeight) {
                            rowHeight = layoutHeight;
                        }

                        // Cell 0 is drawn at x 0, cell 1 centered across pageWidth and cell 2
                        // right-aligned to it, with negative positions from over-wide text clamped
                        // to 0. For example, page 500 with text width 100 centers at x 200, and
                        // text width 120 right-aligns at 380.
                        switch (k) {
                            case 0:
                                // Left-aligned at x = 0.
                                if(text != null && !text.equalsIgnoreCase("")){
                                	TextLayout tl = new TextLayout(text,graphics2d.getFont(),graphics2d.getFontRenderContext());
                                	tl.draw(graphics2d, 0, y);
                                } else {
                                	graphics2d.drawString(text, 0, y);
                                }
                                break;
                            case 1:
                                // Center the text across the page width.
                                int x = ( pageWidth - (int) font.getStringBounds(text, frc).getWidth()) / 2;
                                if(x < 0){
                                        x = 0;
                                }
                             
                                if(text != null && !text.equalsIgnoreCase("")){
                                	TextLayout tl = new TextLayout(text,graphics2d.getFont(),graphics2d.getFontRenderContext());
                                	tl.draw(graphics2d, x, y);
                                } else {
                                	graphics2d.drawString(text, x, y);
                                }
                                break;

                            case 2:

                                // Right-align the text against the page width.
                                int xRight = pageWidth - (int) font.getStringBounds(text, frc).getWidth();
                                if(xRight < 0){
                                        xRight = 0;
                                }
                                
                                if(text != null && !text.equalsIgnoreCase("")){
                                	TextLayout tl = new TextLayout(text,graphics2d.getFont(),graphics2d.getFontRenderContext());
                                	tl.draw(graphics2d, xRight, y);
                                } else {
                                	graphics2d.drawString(text, xRight, y);
                                }
                                break;
                        }
                    } // end text != null
                } // end for k = headerRowCount

                y += rowHeight;

            } // end for i =strings length

            graphics2d.setFont(savedFont);
        }

        /**
         * Replaces each cell in place, so the caller's parsed array holds the truncated text
         * afterwards.
         */
        private final void truncateCells(String[] cells, Font font, FontRenderContext frc) {
            for (int i = 0; i < cells.length; i++) {
                String text = cells[i];
                cells[i] = truncateText(text, font, frc);
            }
        }

        /**
         * Text narrower than pageWidth is returned unchanged. Otherwise trailing characters are
         * removed until the width plus an ellipsis and 20 pixels fits, then the ellipsis is
         * appended, plus a closing quote when the text starts with one. With page 500 and ellipsis
         * width 10, characters go until the width is at most 470. If every character goes, the
         * result is empty with no ellipsis.
         */
        private final String truncateText(String text, Font font, FontRenderContext frc) {

            // Text that FileUtils.isBlank reports as blank gets zero width without being measured.
            int width = FileUtils.isBlank(text) ? 0 : (int) font.getStringBounds(text, frc).getWidth();

            // Truncate text that is at least as wide as the page.
            if (width >= pageWidth) {

                StringBuffer truncated = new StringBuffer(text);

                // Remove characters from the end until the text, an ellipsis and some padding fit within the page width.
                int ellipsisWidth = (int) font.getStringBounds("...", frc).getWidth();
                while (width + ellipsisWidth + 20 > pageWidth && truncated.length() > 0) {

                    // The string width must be recalculated after each removed character.
                    truncated.deleteCharAt(truncated.length() - 1);
                    width = (int) font.getStringBounds(truncated.toString(), frc).getWidth();
                }

                if (truncated.length() > 0) {

                    truncated.append("...");
                    if (truncated.charAt(0) == '"') {
                        truncated.append('"');
                    }
                    
                }

                text = truncated.toString();
            }

            return text;
        }

        



    }
}
