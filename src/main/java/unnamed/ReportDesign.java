package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A report layout: a printable page whose kind is its record kind (1 strips, 3 by category, 6
 * strips with day breaks, 9 schedule days, 10 breakdown sheets), with a name, the header, record
 * and footer areas and their shapes, the print settings, and the select and sort criteria of the
 * records it prints. The page's header and footer flags hold whether day breaks and banners are
 * printed, its margins the header, between and footer spacing, its title and footer formats the
 * day break texts, and its mode the page break (0 none, 1 on a new record, other values on a new
 * day).
 */
public class ReportDesign extends PrintablePage implements Comparable<ReportDesign> {

    /** Area ids: page header, record and page footer, in page order. */
    public static final int HEADER_AREA = 10;
    public static final int RECORD_AREA = 20;
    public static final int FOOTER_AREA = 30;
    /**
     * Array order matches the areas array: index 0 header, 1 record, 2 footer.
     */
    private static final int[] AREA_IDS = { HEADER_AREA, RECORD_AREA, FOOTER_AREA };

    /**
     * The styles this page keeps a font setting for; the constructor gives each its default.
     */
    private static final TextStyle[] fontSlots = {
        TextStyle.STYLE_BANNER,
        TextStyle.STYLE_DAY_BREAK,
        TextStyle.STYLE_AREA,
        TextStyle.STYLE_CONTINUED
    };

    /** Category name of a by-category report, shown as its description. */
    public String description = "";

    private String name = "New Report Layout";
    private boolean fitToPage = false;
    private boolean repeating = false;
    private boolean drawGrid = true;
    private ReportDesignArea[] areas;
    private SortSelectCriteria2 textValues = new SortSelectCriteria2();

    /**
     * The default font setting of a style: the area style is bold, the others plain, all left
     * aligned.
     */
    public static FontSetting textStyleFor(TextStyle style, boolean isReport) {
        // Falls back to plain Arial 12 when the application font is not set.
        Font font = SchedulerApp.TEXT_FIELD_FONT;
        if (font == null) {
            font = new Font("Arial", Font.PLAIN, 12);
        }
        if (style == TextStyle.STYLE_AREA) {
            font = font.deriveFont(Font.BOLD);
        }
        return new FontSetting(font, isReport ? FontSetting.SIZE_SMALL : FontSetting.SIZE_MEDIUM);
    }

    public static int getImageableWidth(PageFormat pageFormat) {
        // Truncates to whole points, e.g. 451.3 becomes 451.
        return (int) pageFormat.getImageableWidth();
    }

    public ReportDesign() {
        super(fontSlots, KIND_ACTIVE, true);
        for (TextStyle style : fontSlots) {
            put(style, textStyleFor(style, true));
        }
        // One area per id, each as wide as the imageable width.
        areas = new ReportDesignArea[AREA_IDS.length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new ReportDesignArea();
            areas[i].areaId = AREA_IDS[i];
            areas[i].setWidth(getAreaWidth());
        }
    }

    /**
     * Gives a new layout its starting area heights (one inch of header, half an inch each of
     * record and footer) stacked down the page, and the default spacing and day break texts.
     */
    public void initializeDefaults() {
        // Heights in inches, in the order of AREA_IDS.
        double[] inches = { 1.0, 0.5, 0.5 };
        int y = 0;
        for (int i = 0; i < areas.length; i++) {
            areas[i].setWidth(getAreaWidth());
            areas[i].setHeight((int) UnitConverter.toPoints(inches[i]));
            areas[i].y = y;
            // Each area starts below the one before plus a gap of ReportAreaLine.colorCount:
            // heights h0 and h1 with gap g give tops 0, h0 + g and h0 + h1 + 2g.
            y += areas[i].getHeight() + ReportAreaLine.colorCount;
        }
        // The margins hold the header, between and footer spacing.
        setMarginTop(NO_MARGIN);
        setMarginLeft(NO_MARGIN);
        setMarginBottom(NO_MARGIN);
        setTitleFormat(DEFAULT_TITLE_FORMAT);
        setFooterFormat(DEFAULT_FOOTER_FORMAT);
    }

    @Override
    public Object clone() {
        ReportDesign copy = (ReportDesign) super.clone();
        // Criteria, areas and shapes are copied so that edits to the copy don't reach this layout.
        copy.textValues = (SortSelectCriteria2) textValues.clone();
        copy.areas = new ReportDesignArea[areas.length];
        for (int i = 0; i < areas.length; i++) {
            ReportDesignArea area = new ReportDesignArea();
            area.areaId = areas[i].areaId;
            area.setBounds(areas[i].getBounds());
            ArrayList shapes = new ArrayList();
            for (Object shape : areas[i].getItems()) {
                shapes.add(((DesignShape) shape).clone());
            }
            area.setItems(shapes);
            copy.areas[i] = area;
        }
        // The copy builds its own record source on first use, filtered by its own criteria.
        copy.setLayout(null);
        return copy;
    }

    /** The registry, the manager table and the designer windows know a layout by its name. */
    public String getId() { return name; }
    /**
     * Same field as the name, so setId renames the layout.
     */
    public void setId(String id) { this.name = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return name; }
    /** Layouts sort by name, case ignored, as the registry lists them. */
    public int compareTo(ReportDesign other) { return name.compareToIgnoreCase(other.name); }

    public String getFirstText() { return description; }
    /** By-category reports take their description from the selected category. */
    public boolean isAutoDescription() { return isCategoryMode(); }

    /**
     * getRowCount holds the record kind; every kind getter below reads it.
     */
    public int getSourceType() { return getRowCount(); }
    public void setSourceType(int sourceType) {
        setKind(sourceType);
        // Drops the built record source so the next use builds one for the new kind.
        setLayout(null);
    }
    public int getReportType() { return getRowCount(); }
    public int getKind() { return getRowCount(); }
    public int getReportMode() { return getRowCount(); }
    public int getReportBy() { return getRowCount(); }
    public boolean isCategoryMode() { return isSummaryPage(); }
    public boolean isScheduleDesign() { return isSummaryPage(); }
    public boolean isShowReportTypes() { return isSummaryPage(); }
    public boolean isDayMode() { return isDayPage(); }

    public int getPageBreak() { return getPageMode(); }
    public int getPageBreakMode() { return getPageMode(); }
    /**
     * 0 none, 1 on a new record, other values on a new day.
     */
    public void setPageBreak(int pageBreak) { setMode(pageBreak); }
    public void setPageBreak() { setModeActive(); }
    public void clearPageBreak() { clearMode(); }
    /**
     * Any mode but none counts as a page break.
     */
    public boolean isPageBreak() { return !isModeNone(); }
    public boolean isSpanning() { return !isModeNone(); }

    /** Separate records with a line. */
    public boolean isFitToPage() { return fitToPage; }
    public void setFitToPage(boolean fitToPage) { this.fitToPage = fitToPage; }
    /** Keep a record on one page. */
    public boolean isRepeating() { return repeating; }
    public boolean isRepeatingPage() { return repeating; }
    public void setRepeating(boolean repeating) { this.repeating = repeating; }
    /** Display the estimated time in banners. */
    public boolean isDrawGrid() { return drawGrid; }
    public void setDrawGrid(boolean drawGrid) { this.drawGrid = drawGrid; }

    public boolean isIncludeDayBreaks() { return isShowHeader(); }
    public boolean isDayBreaks() { return isShowHeader(); }
    public boolean isYPositioned() { return isShowHeader(); }
    public void setIncludeDayBreaks(boolean includeDayBreaks) {
        setShowHeader(includeDayBreaks);
        // The record source depends on this flag, so it is rebuilt on next use.
        setLayout(null);
    }
    public void setDayBreaks(boolean dayBreaks) { setIncludeDayBreaks(dayBreaks); }
    public boolean isIncludeBanners() { return isShowFooter(); }
    public boolean isBanners() { return isShowFooter(); }
    public boolean isExtended() { return isShowFooter(); }
    public void setIncludeBanners(boolean includeBanners) {
        // The record source depends on this flag, so it is rebuilt on next use.
        setShowFooter(includeBanners);
        setLayout(null);
    }
    public void setBanners(boolean banners) { setIncludeBanners(banners); }

    /**
     * Top margin is the header spacing, left the between spacing, bottom the footer spacing.
     */
    public float getHeaderSpacing() { return getMarginTop(); }
    public void setHeaderSpacing(float headerSpacing) { setMarginTop(headerSpacing); }
    public float getBetweenSpacing() { return getMarginLeft(); }
    public void setBetweenSpacing(float betweenSpacing) { setMarginLeft(betweenSpacing); }
    public float getFooterSpacing() { return getMarginBottom(); }
    public void setFooterSpacing(float footerSpacing) { setMarginBottom(footerSpacing); }

    /**
     * Day break texts are kept in the title and footer formats.
     */
    public String getDayBreakHeaderText() { return getTitleFormat(); }
    public String getDayBreakHeader() { return getTitleFormat(); }
    public void setDayBreakHeaderText(String text) { setTitleFormat(text); }
    public String getDayBreakFooterText() { return getFooterFormat(); }
    public String getDayBreakFooter() { return getFooterFormat(); }
    public void setDayBreakFooterText(String text) { setFooterFormat(text); }

    public Font getBannerFont() { return fontFor(TextStyle.STYLE_BANNER); }
    public Font getDayBreakFont() { return fontFor(TextStyle.STYLE_DAY_BREAK); }
    public Font getAreaFont() { return fontFor(TextStyle.STYLE_AREA); }
    public Font getAreaFont(TextStyle style) { return fontFor(style); }
    /** The second value of a style's setting holds its justification. */
    public int getBannerAlign() { return sizeFor(TextStyle.STYLE_BANNER); }
    public int getDayHeaderAlign() { return sizeFor(TextStyle.STYLE_DAY_BREAK); }
    public int getAreaAlign() { return sizeFor(TextStyle.STYLE_AREA); }
    /** The per-style fonts, written with the layout. */
    public StyleFontMap getShapes() { return copyValues(); }

    public int getPageWidth() { return (int) getPageFormat().getWidth(); }
    public int getPageHeight() { return (int) getPageFormat().getHeight(); }
    public int getAreaWidth() { return getImageableWidth(); }

    public int getAreaCount() { return areas.length; }
    /**
     * Index 0 to 2 in page order; any other index throws.
     */
    public ReportDesignArea getArea(int index) { return areas[index]; }
    /**
     * Returns null for an id other than 10, 20 or 30.
     */
    public ReportDesignArea findAreaById(int areaId) {
        for (int i = 0; i < areas.length; i++) {
            if (areas[i].areaId == areaId) {
                return areas[i];
            }
        }
        return null;
    }

    public SortSelectCriteria2 getTextValues() { return textValues; }
    public SortSelectCriteria2 getSortCriteria() { return textValues; }
    public void setTextValues(SortSelectCriteria2 criteria) {
        // The criteria object is kept as given and shared with the caller.
        this.textValues = criteria;
        if (getLayout() != null) {
            // A record source already built is pointed at the new criteria, so it needn't be
            // rebuilt.
            getLayout().setParent(criteria);
        }
    }
    public void clearTextValues() { setTextValues(new SortSelectCriteria2()); }

    /**
     * The record source of this layout, built for its kind on first use and filtered by its
     * criteria. Settings made on it stay until the kind or the flags change.
     */
    public FieldConstants getDesignOrDefault() {
        if (getLayout() == null) {
            // Calls the superclass explicitly because computeLayout here comes back to this
            // method.
            setLayout(super.computeLayout());
            getLayout().setParent(textValues);
        }
        return getLayout();
    }
    @Override
    public FieldConstants computeLayout() { return getDesignOrDefault(); }
    public FieldConstants getDataView() { return getDesignOrDefault(); }
    public FieldConstants getCategoryView() { return getDesignOrDefault(); }
    public FieldConstants getView() { return getDesignOrDefault(); }

    /** True when the open schedule has records for this layout to print. */
    public boolean hasRecords() {
        if (SchedulerApp.getDocument() == null) {
            return false;
        }
        FieldConstants items = getDesignOrDefault();
        // Refreshed first so the count reflects the schedule as it is now.
        items.refresh();
        return items.size() > 0;
    }

    /** Every shape of the three areas, in page order. */
    public List getEntries() {
        // A new list, but the shapes are those of the areas themselves.
        List entries = new ArrayList();
        for (int i = 0; i < areas.length; i++) {
            entries.addAll(areas[i].getItems());
        }
        return entries;
    }

    @Override
    public String toString() {
        return name;
    }
}
