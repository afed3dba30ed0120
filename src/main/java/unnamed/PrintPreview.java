/*
 * Builds the print preview of the selected strip board. The constructor filters the board's
 * horizontal strips, then its vertical strips, into items. It tracks the day each day break stands
 * for and keeps banners only next to included rows. computeVisibleArea, run from onLayoutChanged,
 * fits strips to the page format and splits items into per-page StripRange entries, optionally
 * starting with header-board pages. drawStrips paints either the header list or the current page's
 * range. print maps Printable's zero-based page index onto the one-based super.pageIndex used
 * everywhere else. Page counts exist only after onLayoutChanged has run.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class PrintPreview extends DocumentView {
    /**
     * A clone of the settings passed in, so resetOffset and a newly created pageSetup are applied
     * to the copy rather than to the caller's object.
     */
    private StripDesign2 fieldList;
    private int stripHeight;
    private int stripWidth;
    private int stripsPerPage;
    /**
     * Number of strips on page 1 when page 1 is not a header-board page.
     */
    private int firstPageStrips;
    private int totalStrips;
    /**
     * Number of leading pages given to the header board; those pages get empty ranges. It stays
     * zero unless orientation is 1 and the header board is included.
     */
    private int pageStripLimit;
    /**
     * Entry n holds the line count that header page n hands on to page n+1. drawStrips writes it
     * while painting page n, so header pages depend on being painted in order.
     */
    private int[] stripStarts;
    /**
     * Keyed by the page number as a String ("1", "2", ...).
     */
    private final HashMap pageRanges = new HashMap();
    /**
     * Filtered strip views in print order; each page range indexes into this list.
     */
    private final ArrayList items = new ArrayList();
    private SchedulePrintOptions filter;
    private PenTable stripPanel;
    private StripField titleBox;
    /**
     * Set in drawStrips and read in paintComponent right after it.
     */
    private boolean drawGuides;
    private int totalPages;

    public PrintPreview(ViewSettings settings) {
        super(settings.getScale(), settings.getMode());
        // With no document, or below with no selected board, construction stops early. totalStrips
        // then stays 0 and hasPages reports false.
        if (SchedulerApp.hasNoDocument()) {
            return;
        }
        fieldList = (StripDesign2) ((StripDesign2) settings).clone();
        PlaceholderExpander.setCurrentName(fieldList.getName());
        fieldList.resetOffset();
        if (fieldList.pageSetup == null) {
            fieldList.pageSetup = new SerializablePageFormat();
        }
        
        filter = SchedulerApp.getDocument().getPrintModel();
        setOffset(filter.getLeftOffset());
        StripBoard2 view = SchedulerApp.getDocument().getStripBoards().getSelected();
        if (view == null) {
            return;
        }
        view.fireRecolored();
        CalendarModel2 calendar = view.getCalendar();
        Calendar day = Calendar.getInstance();
        day.setTime(calendar.getStartDate());
        // Horizontal strips come first, then vertical ones, and that order becomes the print
        // order.
        ArrayList rows = view.getHorizontalStrips().collectStrips(false);
        rows.addAll(view.getVerticalStrips().collectStrips(false));
        
        // Steps the start day forward past every day the calendar reports as enabled, so strips
        // start on the first day where isDayOff is false.
        while (calendar.isDayOff(day)) {
            day.add(Calendar.DATE, 1);
        }
        boolean hasItems = false;
        ArrayList pendingBreaks = new ArrayList();
        ItemDayChecker checker = ItemDayChecker.create();
        int rowCount = rows.size();

        for (int idx = 0; idx < rowCount; idx++) {
            StripView2 row = (StripView2) rows.get(idx);
            // A day break is stamped with the day that the strips before it were matched against,
            // before any filtering; the day only advances after the break.
            if (row.getSpanLength() == 1) {
                row.setDate(day);
            }
            if (matchesTypeFilter(row)) {
                Strip2 model = row.getModel();
                int spanLength = row.getSpanLength();
                int stripType = row.getStripType();
                // Area headers (span 3) that pass the type filter are always kept.
                if (spanLength == 3) {
                    items.add(row);
                } else if (row.getSpanLength() == 1) {
                    // day break: first flush the pending banners if they pass the filter
                    if (pendingBreaks.size() > 0) {
                        // Pending banners are judged as a group, by the first one against the
                        // current day. The list is cleared whether or not they are kept.
                        if (matchesBasicFilter((StripView2) pendingBreaks.get(0), day)) {
                            for (int p = 0; p < pendingBreaks.size(); p++) {
                                items.add((StripView2) pendingBreaks.get(p));
                            }
                        }
                        pendingBreaks.clear();
                    }
                    if (matchesBasicFilter(row, day)) {
                        items.add(row);
                    } else {
                        // Reads as (range selected and checker accepts) or hasItems. A break is
                        // therefore also kept when a regular strip was included since the previous
                        // break, even if the break fails matchesBasicFilter.
                        if (filter.isRangeSelected() && checker.accepts(row) || hasItems) {
                            items.add(row);
                        }
                    }
                    // Each day break starts a new run, so banners after it are held until a row is
                    // included.
                    hasItems = false;

                } else if (row.getSpanLength() == 4) {
                    // banner: kept right away after included items, otherwise held until an included row follows
                    if (hasItems) {
                        items.add(row);
                    } else {
                        if (filter.isRangeSelected() && checker.accepts(row)) {
                            items.add(row);
                        } else {
                            pendingBreaks.add(row);
                        }
                    }
                } else {
                    // A row taken by the range-selected check is added directly but leaves
                    // isIncluded false. The else branch below then clears hasItems and drops the
                    // pending banners. Only rows that pass matchesFilter flush pending banners
                    // ahead of themselves.
                    boolean isIncluded = false;
                    if (filter.isRangeSelected() && checker.accepts(row)) {
                        items.add(row);
                    } else if (matchesFilter(row, day)) {
                        isIncluded = true;
                    }
                    if (isIncluded) {
                        if (pendingBreaks.size() > 0) {
                            for (int p = 0; p < pendingBreaks.size(); p++) {
                                items.add((StripView2) pendingBreaks.get(p));

                            }
                            pendingBreaks.clear();
                        }
                        items.add(row);
                        hasItems = true;
                    } else {
                        // A row that fails the filter discards the banners held before it.
                        hasItems = false;
                        pendingBreaks.clear();
                    }
                }
            }
            // a day break moves on to the next day
            if (row.getSpanLength() == 1) {
                day.add(Calendar.DATE, 1);
                while (calendar.isDayOff(day)) {
                    day.add(Calendar.DATE, 1);
                }
            }
        }

        // Banners still pending at the end are judged against the day after the last break.
        if (pendingBreaks.size() > 0) {
            if (matchesBasicFilter((StripView2) pendingBreaks.get(0), day)) {
                for (int p = 0; p < pendingBreaks.size(); p++) {
                    items.add((StripView2) pendingBreaks.get(p));
                }
            }
            pendingBreaks.clear();
        }
        totalStrips = items.size();
        // With no entries no page format or panel is set up, and hasPages reports no pages.
        if (totalStrips > 0) {
            stripPanel = new PenTable();
            setPageFormat(fieldList.pageSetup.getPageFormat());
            setDoubleBuffered(false);
        }
    }

    @Override
    public int countPages() {
        return totalPages;
    }

    @Override
    public boolean canShowPage(int pageIndex) {
        // Pages are numbered from 1; with totalPages 0 no index passes.
        return pageIndex > 0 && pageIndex <= totalPages;
    }

    /**
     * Applies the selected range kind: days by sort order, scenes by getTime text, sheets by
     * getName text, or dates. A from bound of 0 or empty and a to bound of 0 or empty leave that
     * side open, and with no range kind chosen nothing matches.
     */
    private final boolean matchesFilter(StripView2 row, Calendar calendar) {
        boolean z = false;
        Strip2 strip = row.getModel();
        String fromText = filter.getTxtRangeFrom();
        String toText = filter.getTxtRangeTo();
        int fromValue = filter.getTxtRangeFromValue();
        int toValue = filter.getTxtRangeToValue();
        Date fromDate = filter.getDateRangeFrom();
        Date toDate = filter.getDateRangeTo();
        if (filter.isRangeAll()) {
            z = true;
        } else if (filter.isRangeDays()) {
            int order = strip.getSortOrder();
            // Example: from 2 to 5 keeps sort orders 2 to 5, from 0 to 5 keeps orders up to 5, and
            // from 3 to 0 keeps orders from 3 up. With both bounds 0, the last clause keeps any
            // order of 0 or more.
            if (fromValue <= order && order <= toValue || fromValue == 0 && order <= toValue || toValue == 0 && order >= fromValue) {
                z = true;
            }
        } else if (filter.isRangeScenes()) {
            String value = strip.getTime();
            // The same open-bound rule applies to text, compared with AlphaNumericKey.compare. An
            // empty from keeps values up to to, and an empty to keeps values from from upward.
            if (AlphaNumericKey.compare(value, fromText) >= 0 && AlphaNumericKey.compare(value, toText) <= 0 || fromText.length() == 0 && AlphaNumericKey.compare(value, toText) <= 0 || toText.length() == 0 && AlphaNumericKey.compare(value, fromText) >= 0) {
                z = true;
            }
        } else if (filter.isRangeSheets()) {
            String value = strip.getName();
            if (AlphaNumericKey.compare(value, fromText) >= 0 && AlphaNumericKey.compare(value, toText) <= 0 || fromText.length() == 0 && AlphaNumericKey.compare(value, toText) <= 0 || toText.length() == 0 && AlphaNumericKey.compare(value, fromText) >= 0) {
                z = true;
            }
        } else if (filter.isRangeDates() && !DateUtils2.isOutsideRange(calendar.getTime(), fromDate, toDate)) {
            z = true;
        }
        return z;
    }

    /**
     * Like matchesFilter, but without the scene and sheet ranges, so day breaks and banners, which
     * are judged here, never match those range kinds. A null calendar makes the date range fail.
     */
    private final boolean matchesBasicFilter(StripView2 row, Calendar calendar) {
        boolean z = false;
        Strip2 strip = row.getModel();
        int fromValue = filter.getTxtRangeFromValue();
        int toValue = filter.getTxtRangeToValue();
        Date fromDate = filter.getDateRangeFrom();
        Date toDate = filter.getDateRangeTo();
        if (filter.isRangeAll()) {
            z = true;
        } else if (filter.isRangeDays()) {
            int order = strip.getSortOrder();
            if (fromValue <= order && order <= toValue || fromValue == 0 && order <= toValue || toValue == 0 && order >= fromValue) {
                z = true;
            }
        } else if (filter.isRangeDates() && calendar != null && !DateUtils2.isOutsideRange(calendar.getTime(), fromDate, toDate)) {
            z = true;
        }
        return z;
    }

    /**
     * Maps the filter options onto row kinds: strip type 10 needs include-schedule, type 20
     * include-unschedule, span 4 banners, span 1 day breaks and span 3 area headers. Any other
     * type or span passes.
     */
    private final boolean matchesTypeFilter(StripView2 row) {
        if (SchedulerApp.hasNoDocument()) {
            return false;
        }
        int stripType = row.getStripType();
        if (stripType == 10 && !filter.isIncludeSchedule()) {
            return false;
        } else if (stripType == 20 && !filter.isIncludeUnschedule()) {
            return false;
        }
        int span = row.getSpanLength();
        if (span == 4 && !filter.isIncludeBanner()) {
            return false;
        }
        if (span == 1 && !filter.isIncludeDayBreaks()) {
            return false;
        }
        if (span == 3 && !filter.isIncludeAreaHeader()) {
            return false;
        }
        return true;
    }

    /**
     * Recomputes the layout from the current page size: strip size and strips per page for
     * orientation 1 (strips stacked down the page) or 0 (strips side by side). It then rebuilds
     * the page ranges, totalPages and a clamped super.pageIndex. Other orientations only rebuild
     * the ranges from the earlier values.
     */
    private final void computeVisibleArea() {
        if (SchedulerApp.hasNoDocument()) {
            return;
        }
        if (fieldList.orientation == 1 && SchedulerApp.hasDocument()) {
            stripPanel.setBounds(0, 0, super.pageWidth, pageHeight);
            stripPanel.applyPageHeight(stripPanel.getHeight());
            // One pixel of page height is held back. Example: pageHeight 801, paperHeight 40 and
            // spacing 0 fit 800 / 40 = 20 strips, capped at totalStrips.
            stripsPerPage = Math.min(totalStrips, (pageHeight - 1) / (fieldList.paperHeight + filter.getStripsSpace()));
            // With the header board included, page 1 holds no strips, because the header board
            // takes the leading pages.
            firstPageStrips = filter.isIncludeHeaderBoard() ? 0 : stripsPerPage;
            stripHeight = fieldList.paperHeight;
            stripWidth = super.pageWidth;
            titleBox = new StripField(1, 4, SchedulerApp.getDocument().getCategories().getDefaultCategory());
            CategoryListFieldComponent pge = (CategoryListFieldComponent) titleBox.getContent();
            pge.setFieldValue(SchedulerApp.getDocument().getElements().getKeysInCategory(SchedulerApp.getDocument().getCategories().getDefaultCategory()));
            pge.columns = 3;
            titleBox.resize(new Point(0, 0), new Point(super.pageWidth, pageHeight));
            if (filter.isIncludeHeaderBoard()) {
                // The value from visibleLineCount becomes the number of leading header pages.
                // stripStarts[0] of -1 is what page 1 hands to the header list.
                pageStripLimit = pge.visibleLineCount(pageHeight);
                stripStarts = new int[pageStripLimit + 1];
                stripStarts[0] = -1;
            }
        } else if (fieldList.orientation == 0) {
            stripHeight = pageHeight;
            stripWidth = fieldList.paperWidth;
            // Space kept free on page 1 for the header board, never more than the page width.
            int min = Math.min(super.pageWidth, fieldList.scrollOffset);
            ColumnView[] barcodes = fieldList.getBarcodes();
            if (barcodes != null && barcodes.length > 0) {
                double scale = getScale();
                for (int i = 0; i < barcodes.length; i++) {
                    ColumnView barcode = barcodes[i];
                    PenTable pen = barcode.getPen();
                    int left = getAreaX();
                    int top = getAreaY();
                    // Each column's pen is placed at its scaled y and stretched down to the scaled
                    // strip height and across to the scaled area width, then added as a child
                    // component.
                    int y = (int) (top + barcode.getY() * scale);
                    int h = (int) (stripHeight * scale + top - y);
                    int wd = (int) (getAreaWidth() * scale - left);
                    pen.setSecretWidth(wd - min);
                    pen.setSize(wd, h);
                    pen.setBottomMargin(barcode.getHeight());
                    pen.setLocation(left, y);
                    pen.setScale(scale);
                    pen.applyStyle(barcode);
                    pen.setOpaque(false);
                    add(pen);
                }
            } else {
                stripPanel.setBounds(0, 0, 0, 0);
                add(stripPanel);
            }
            // Example: pageWidth 1000, paperWidth 90 and spacing 10 give 1000 / 100 = 10 strips
            // per page. With the header board and scrollOffset 300, page 1 gets 700 / 100 = 7.
            stripsPerPage = Math.min(totalStrips, super.pageWidth / (fieldList.paperWidth + filter.getStripsSpace()));
            if (filter.isIncludeHeaderBoard()) {
                firstPageStrips = Math.min(totalStrips, (super.pageWidth - min) / (fieldList.paperWidth + filter.getStripsSpace()));
            } else {
                firstPageStrips = stripsPerPage;
            }
        }
        pageRanges.clear();
        int page = 1, start = 0, unused = 0;
        int remaining = totalStrips;
        // pages up to pageStripLimit hold the header board and get an empty range
        while (remaining > 0) {
            StripRange range = new StripRange();
            pageRanges.put("" + page, range);
            // Example without header pages: 45 strips with firstPageStrips 20 and stripsPerPage 20
            // give page 1 [0,20), page 2 [20,40) and page 3 [40,45), so totalPages is 3. Pages
            // after the first only bring remaining to zero when stripsPerPage is above zero.
            if (page > pageStripLimit) {
                int count;
                if (page == 1) {
                    count = firstPageStrips;
                } else {
                    count = Math.min(remaining, stripsPerPage);
                }
                StripRange.setStart(range, start);
                StripRange.setStripsToPrint(range, count);
                start += count;
                remaining -= count;
            }
            page++;
        }
        totalPages = pageRanges.size();
        PlaceholderExpander.setTotalPages(totalPages);
        if (totalStrips > 0) {
            // Keeps the page being shown within the new page count.
            super.pageIndex = Math.min(super.pageIndex, totalPages);
        }
    }

    @Override
    public void paint(Graphics graphics) {
        // The page rectangle is filled white first and drawing is then clipped to the print area.
        // The old clip is restored afterwards, so later painting on the same Graphics is not
        // limited.
        graphics.setColor(Color.white);
        graphics.fillRect(0, 0, getPageFormatWidth(), getPageFormatHeight());
        Shape clip = graphics.getClip();
        Rectangle rectangle = getPrintArea();
        graphics.clipRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        super.paint(graphics);
        graphics.setClip(clip);
    }

    @Override
    public void paintComponent(Graphics graphics) {
        // Strips are drawn on a scaled copy that is disposed here. Guides are added only when
        // drawStrips has just set drawGuides, which happens on page 1 with the header board.
        Graphics2D scaled = createScaledGraphics((Graphics2D) graphics);
        drawStrips(scaled);
        if (drawGuides) {
            StripboardWindow.drawGuides(scaled, fieldList);
        }
        scaled.dispose();
        fireRenderEvent();
    }

    private final void drawStrips(Graphics2D g2) {
        // Guides, the strip panel and each column's pen are shown only on page 1 when the header
        // board is included.
        boolean guides = super.pageIndex == 1 && filter.isIncludeHeaderBoard();
        ColumnView[] barcodes = fieldList.getBarcodes();
        if (barcodes != null && barcodes.length > 0) {
            drawGuides = guides;
            stripPanel.setVisible(guides);
            for (int i = 0; i < barcodes.length; i++) {
                barcodes[i].getPen().setVisible(guides);
            }
        }
        else if (stripPanel != null) {
            drawGuides = guides;
            stripPanel.setVisible(guides);
        }
        g2.setFont(StripsPanel.SMALL_FONT);

        // On a header page the list resumes at the line count saved by the previous page and
        // stores where it stopped for the next one. These pages are therefore right only when
        // painted from page 1 forward.
        if (fieldList.orientation == 1 && filter.isIncludeHeaderBoard() && super.pageIndex <= pageStripLimit) {
            g2.setPaint(Color.black);
            CategoryListFieldComponent pge = (CategoryListFieldComponent) titleBox.getContent();
            // reset cached layout on first page.
            if (super.pageIndex == 1) {
                pge.layoutCache = null;
            }
            pge.skipLines = stripStarts[super.pageIndex - 1];
            pge.offsetY = 0;
            pge.clipBottom = pageHeight;
            pge.drawHeader(g2);
            stripStarts[super.pageIndex] = pge.skipLines;
        } else {
            // Example: page 2 with range start 20 and count 20 paints items 20 to 39 into slots 0
            // to 19.
            int start = StripRange.getStart((StripRange) pageRanges.get("" + super.pageIndex));
            int end = start + StripRange.getStripsToPrint((StripRange) pageRanges.get("" + super.pageIndex));
            int slot = 0;
            for (int idx = start; idx < end; idx++) {
                ((StripView2) items.get(idx)).paintStrip(g2, slot, fieldList, stripWidth, stripHeight, stripPanel);
                slot++;
            }
        }

    }

    @Override
    public void paintPage(Graphics2D g2) {
        paint(g2);
    }

    @Override
    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        // Printable counts pages from 0, while this class counts from 1. The shown page index is
        // saved and restored so printing does not move the preview.
        if (!canShowPage(pageIndex + 1)) {
            return Printable.NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) graphics;
        int savedIndex = super.pageIndex;
        super.pageIndex = pageIndex + 1;
        print(g2);
        super.pageIndex = savedIndex;
        return Printable.PAGE_EXISTS;
    }

    @Override
    public boolean hasPages() {
        return hasStrips();
    }

    public boolean hasStrips() {
        return totalStrips > 0;
    }

    @Override
    public void prepare() {
        // Resets to page 1 and publishes that page number to PlaceholderExpander.
        super.pageIndex = 1;
        PlaceholderExpander.setPageNumber(super.pageIndex);
    }

    @Override
    public String getDefaultFileName() {
        return fieldList.name;
    }

    @Override
    public String getDescription() {
        // Example: "Weekly - Page 2 of 3".
        return fieldList.name + " - Page " + getPageIndex() + " of " + countPages();
    }

    @Override
    public void onLayoutChanged() {
        // Pagination must be rebuilt before repainting, because drawStrips reads pageRanges for
        // the current page.
        computeVisibleArea();
        repaint();
    }

    // Range of strips printed on one page.
    private static final class StripRange {

        private int start;
        private int stripsToPrint;

        @Override
        public String toString() {
            return "start = " + start + ", stripsToPrint = " + stripsToPrint;
        }

        /**
         * The static accessors each return the value they store or read.
         */
        public static int setStart(StripRange range, int value) {
            range.start = value;
            return value;
        }

        public static int setStripsToPrint(StripRange range, int value) {
            range.stripsToPrint = value;
            return value;
        }

        public static int getStart(StripRange range) {

            return range.start;
        }

        public static int getStripsToPrint(StripRange range) {

            return range.stripsToPrint;
        }
    }
}
