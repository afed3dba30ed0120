package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.Graphics2D;
import java.util.Date;

public class DateStrip extends Strip2 {
    private static final String DASH = "\u2013";
    /**
     * The text is translated once, when the class loads, not each time it is used.
     */
    private static final String UNSCHEDULED_TEXT = MessageResources.translate("UNSCHEDULED");

    private String bannerDate;
    private String bannerRange;
    private Date breakDate;
    private int dayPages;
    private int stripCount = 0;
    private int bottomGap = 0;
    private String anchor = "";
    private int anchorCode = 0;

    public DateStrip() {
        super.mode = 1;
        super.placement = "AFTER";
        initDefaults();
    }

    public DateStrip(String name) {
        super(name);
        super.mode = 1;
        super.placement = "AFTER";
        initDefaults();
    }

    /**
     * Without an open document, the colours stay as Strip2 set them.
     */
    private final void initDefaults() {
        if (SchedulerApp.hasDocument()) {
            ColorSettings options = SchedulerApp.getDocument().getColorSettings();
            setBackground(options.getDayStripsColor());
            setForeground(options.getDayStripsTextColor());
        }
    }

    /** Sets the date and the banner texts formatted from it. If the
     * argument is null, the unscheduled text is used instead. */
    @Override
    public void setBreakDate(Date date) {
        breakDate = date;
        if (date == null) {
            // Both banner texts share the unscheduled text, so paint still draws when no date is
            // set.
            bannerDate = UNSCHEDULED_TEXT;
            bannerRange = UNSCHEDULED_TEXT;
        } else {
            bannerDate = DateFormats.BANNER_DATE.format(date);
            bannerRange = DateFormats.BANNER_RANGE_DATE.format(date);
        }
    }

    @Override
    public void setDayPages(int dayPages) {
        this.dayPages = dayPages;
    }

    /** Returns the date, or {@code null} if none is set. */
    public Date getBreakDate() {
        return breakDate;
    }

    /** Returns the date formatted as a banner date. */
    public String getBannerDate() {
        return bannerDate;
    }

    /** Returns the date formatted as a banner range date. */
    public String getBannerRange() {
        return bannerRange;
    }

    public int getDayPages() {
        return dayPages;
    }

    @Override
    public void setStripCount(int stripCount) {
        this.stripCount = stripCount;
    }

    public int getStripCount() {
        return stripCount;
    }

    @Override
    public void ignoreRank(int bottomGap) {
        this.bottomGap = bottomGap;
    }

    public int getHoursPart() {
        return bottomGap;
    }

    /** Sets the anchor text and stores its parsed value. */
    @Override
    public void setAnchor(String anchor) {
        this.anchor = anchor;
        // The anchor text and its parsed value are kept together. Set both only through this
        // method so they stay in step.
        anchorCode = PageTimeUtil.parseTimeToMinutes(anchor);
    }

    /** Returns the anchor text. */
    public String getAnchor() {
        return anchor;
    }

    /** Returns the parsed value of the anchor text. */
    public int getAnchorCode() {
        return anchorCode;
    }

    @Override
    public boolean isCustom() { return true; }

    @Override
    public void paint(Graphics2D g, StripDesign2 page, BarPaints board) {
        // Nothing is drawn until setBreakDate has run once, because that is what sets the banner.
        if (null == bannerDate) return;
        FontSetting fs = page.get(TextStyle.STYLE_DAY_BREAK);
        Font origFont = g.getFont();
        g.setFont(fs.getFont());
        if (breakDate != null) {
            // The expander values are static and are set fresh before each paint, so values from
            // the previous strip do not leak into this one.
            PlaceholderExpander.setJobName(Integer.toString(this.getSortOrder()));
            PlaceholderExpander.setJobNotes(DateFormats.getDayName(this.getBreakDate()));
        } else {
            PlaceholderExpander.setJobName(DASH);
            PlaceholderExpander.setJobNotes(DASH);
        }
        PlaceholderExpander.setJobDescription(getBannerDate());
        PlaceholderExpander.setDuration(dayPages);
        PlaceholderExpander.setDefaultText(anchor);

        paintText(g, this, page, page.footerTemplate, fs.getSize());

        // The caller's font is restored so later drawing on the same Graphics is not affected.
        g.setFont(origFont);
    }

    public void resetDefaults(DateStrip ds) {
        ds.initDefaults();
    }

    @Override
    public Object clone() {
        return (DateStrip) super.clone();
    }

    @Override
    public String toString() {
        return "Day Break: " + bannerDate + "(" + getSortOrder() + ")***";
    }
}
