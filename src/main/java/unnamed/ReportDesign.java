package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A report layout: its name, its record kind (1 strips, 3 by category, 6 strips with day breaks,
 * 9 schedule days, 10 breakdown sheets), the header, record and footer areas with their shapes,
 * the print settings, and the select and sort criteria of the records it prints.
 */
public class ReportDesign extends ViewSettings {

    /** Area ids: page header, record and page footer, in page order. */
    public static final int HEADER_AREA = 10;
    public static final int RECORD_AREA = 20;
    public static final int FOOTER_AREA = 30;
    private static final int[] AREA_IDS = { HEADER_AREA, RECORD_AREA, FOOTER_AREA };

    public static final String DEFAULT_DAY_BREAK_HEADER = "Shoot Day # {Shooting Day} {Shooting Date}";
    public static final String DEFAULT_DAY_BREAK_FOOTER = "End Day # {Shooting Day} {Shooting Date} -- Total Pages: {Pages}";

    private static final TextStyle[] fontSlots = {
        TextStyle.STYLE_BANNER,
        TextStyle.STYLE_DAY_BREAK,
        TextStyle.STYLE_AREA,
        TextStyle.STYLE_CONTINUED
    };

    /** Category name of a by-category report, shown as its description. */
    public String description = "";

    private String name = "New Report Layout";
    private int sourceType = 1;
    /** 0 no break, 1 on a new record, other values on a new day. */
    private int pageBreak = 0;
    private boolean fitToPage = false;
    private boolean repeating = false;
    private boolean drawGrid = true;
    private boolean includeDayBreaks = false;
    private boolean includeBanners = false;
    private float headerSpacing = 0;
    private float betweenSpacing = 0;
    private float footerSpacing = 0;
    private String dayBreakHeaderText = DEFAULT_DAY_BREAK_HEADER;
    private String dayBreakFooterText = DEFAULT_DAY_BREAK_FOOTER;
    private PageFormat pageFormat = new PageFormat();
    private ReportDesignArea[] areas;
    private SortSelectCriteria2 textValues = new SortSelectCriteria2();
    /** Built from the kind and the day-break and banner settings on first use. */
    private FieldConstants view;

    /**
     * The default font setting of a style: the area style is bold, the others plain, all left
     * aligned.
     */
    public static FontSetting textStyleFor(TextStyle style, boolean isReport) {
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
        return (int) pageFormat.getImageableWidth();
    }

    public ReportDesign() {
        super(fontSlots);
        for (TextStyle style : fontSlots) {
            put(style, textStyleFor(style, true));
        }
        areas = new ReportDesignArea[AREA_IDS.length];
        for (int i = 0; i < areas.length; i++) {
            areas[i] = new ReportDesignArea();
            areas[i].areaId = AREA_IDS[i];
            areas[i].setWidth(getAreaWidth());
        }
    }

    /**
     * Gives a new layout its starting area heights (one inch of header, half an inch each of
     * record and footer) stacked down the page.
     */
    public void initializeDefaults() {
        double[] inches = { 1.0, 0.5, 0.5 };
        int y = 0;
        for (int i = 0; i < areas.length; i++) {
            areas[i].setWidth(getAreaWidth());
            areas[i].setHeight((int) UnitConverter.toPoints(inches[i]));
            areas[i].y = y;
            y += areas[i].getHeight() + ReportAreaLine.colorCount;
        }
        headerSpacing = 0;
        betweenSpacing = 0;
        footerSpacing = 0;
        dayBreakHeaderText = DEFAULT_DAY_BREAK_HEADER;
        dayBreakFooterText = DEFAULT_DAY_BREAK_FOOTER;
    }

    @Override
    public Object clone() {
        ReportDesign copy = (ReportDesign) super.clone();
        copy.pageFormat = (PageFormat) pageFormat.clone();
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
        copy.view = null;
        return copy;
    }

    /** The registry, the manager table and the designer windows know a layout by its name. */
    public String getId() { return name; }
    public void setId(String id) { this.name = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getTitle() { return name; }

    public String getFirstText() { return description; }
    /** By-category reports take their description from the selected category. */
    public boolean isAutoDescription() { return isCategoryMode(); }

    public int getSourceType() { return sourceType; }
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
        this.view = null;
    }
    public int getReportType() { return sourceType; }
    public int getKind() { return sourceType; }
    public int getReportMode() { return sourceType; }
    public int getReportBy() { return sourceType; }
    public boolean isCategoryMode() { return sourceType == 3; }
    public boolean isSummaryPage() { return sourceType == 3; }
    public boolean isScheduleDesign() { return sourceType == 3; }
    public boolean isShowReportTypes() { return sourceType == 3; }
    public boolean isDayMode() { return sourceType == 9; }

    public int getPageBreak() { return pageBreak; }
    public int getPageBreakMode() { return pageBreak; }
    public void setPageBreak(int pageBreak) { this.pageBreak = pageBreak; }
    public void setPageBreak() { this.pageBreak = 1; }
    public void clearPageBreak() { this.pageBreak = 0; }
    public boolean isPageBreak() { return pageBreak != 0; }
    public boolean isSpanning() { return pageBreak != 0; }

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
    public boolean isIncludeDayBreaks() { return includeDayBreaks; }
    public boolean isDayBreaks() { return includeDayBreaks; }
    public boolean isYPositioned() { return includeDayBreaks; }
    public void setIncludeDayBreaks(boolean includeDayBreaks) {
        this.includeDayBreaks = includeDayBreaks;
        this.view = null;
    }
    public void setDayBreaks(boolean dayBreaks) { setIncludeDayBreaks(dayBreaks); }
    public boolean isIncludeBanners() { return includeBanners; }
    public boolean isBanners() { return includeBanners; }
    public boolean isExtended() { return includeBanners; }
    public void setIncludeBanners(boolean includeBanners) {
        this.includeBanners = includeBanners;
        this.view = null;
    }
    public void setBanners(boolean banners) { setIncludeBanners(banners); }

    public float getHeaderSpacing() { return headerSpacing; }
    public void setHeaderSpacing(float headerSpacing) { this.headerSpacing = headerSpacing; }
    public float getBetweenSpacing() { return betweenSpacing; }
    public void setBetweenSpacing(float betweenSpacing) { this.betweenSpacing = betweenSpacing; }
    public float getFooterSpacing() { return footerSpacing; }
    public void setFooterSpacing(float footerSpacing) { this.footerSpacing = footerSpacing; }

    public String getDayBreakHeaderText() { return dayBreakHeaderText; }
    public String getDayBreakHeader() { return dayBreakHeaderText; }
    public void setDayBreakHeaderText(String text) { this.dayBreakHeaderText = text; }
    public String getDayBreakFooterText() { return dayBreakFooterText; }
    public String getDayBreakFooter() { return dayBreakFooterText; }
    public void setDayBreakFooterText(String text) { this.dayBreakFooterText = text; }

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

    public PageFormat getPageFormat() { return pageFormat; }
    public void setPageFormat(PageFormat pageFormat) { this.pageFormat = pageFormat; }
    public int getPageWidth() { return (int) pageFormat.getWidth(); }
    public int getPageHeight() { return (int) pageFormat.getHeight(); }
    public int getAreaWidth() { return getImageableWidth(pageFormat); }

    public int getAreaCount() { return areas.length; }
    public ReportDesignArea getArea(int index) { return areas[index]; }
    public ReportDesignArea findAreaById(int areaId) {
        for (int i = 0; i < AREA_IDS.length; i++) {
            if (AREA_IDS[i] == areaId) {
                return areas[i];
            }
        }
        return null;
    }

    public SortSelectCriteria2 getTextValues() { return textValues; }
    public SortSelectCriteria2 getSortCriteria() { return textValues; }
    public void setTextValues(SortSelectCriteria2 criteria) {
        this.textValues = criteria;
        if (view != null) {
            view.setParent(criteria);
        }
    }
    public void clearTextValues() { setTextValues(new SortSelectCriteria2()); }

    /**
     * The record source of this layout, built for its kind on first use and filtered by its
     * criteria.
     */
    public FieldConstants getDesignOrDefault() {
        if (view == null) {
            view = FieldConstants.createElement(sourceType, includeDayBreaks, includeBanners);
            view.setParent(textValues);
        }
        return view;
    }
    public FieldConstants getDataView() { return getDesignOrDefault(); }
    public FieldConstants getCategoryView() { return getDesignOrDefault(); }
    public FieldConstants getView() { return getDesignOrDefault(); }
    public FieldConstants computeLayout() { return getDesignOrDefault(); }

    /** True when the open schedule has records for this layout to print. */
    public boolean hasRecords() {
        if (SchedulerApp.getDocument() == null) {
            return false;
        }
        FieldConstants items = getDesignOrDefault();
        items.refresh();
        return items.size2() > 0;
    }

    public int getRowCount() {
        int rows = 0;
        for (int i = 0; i < areas.length; i++) {
            rows += areas[i].getItems().size();
        }
        return rows;
    }

    public boolean isActive() {
        return hasRecords();
    }

    /** Every shape of the three areas, in page order. */
    public List getEntries() {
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
