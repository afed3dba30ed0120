/*
 * Holds the print settings for a schedule page: which parts to include, the strip styling, the
 * offsets, and a range chosen by one of the RANGE_ constants. Values are plain fields with getters
 * and setters, and getScheduleMode turns the two style flags into a bar paint mode. The text range
 * getters parse their strings to ints and fall back to zero. clone, equals and hashCode let
 * callers copy and compare settings, but hashCode reads the flags array filled once in the
 * constructor rather than the live fields.
 */
package unnamed;

import java.util.Date;

/**
 * SchedulePrintOptions is responsible for encapsulating the information needed by the Schedule Page Options.
 */
public final class SchedulePrintOptions
    implements Cloneable
{
    // Instance Variables
    private boolean stripsColor;
    /**
     * Public, so callers can set it directly without the setter; equals and toString read its
     * current value.
     */
    public boolean stripsLine;
    private boolean blackDayBreaks;
    private boolean includeSchedule;
    private boolean includeUnschedule;
    private boolean includeAreaHeader;
    private boolean includeBanner;
    private boolean includeDayBreaks;
    private boolean includeHeaderBoard;

    private int leftOffset;
    /**
     * Public like stripsLine; equals reads it through the getter, and hashCode uses it only when
     * it is positive.
     */
    public int stripsSpace;
    /**
     * Holds one of the RANGE_ constants; the isRange methods compare it case-sensitively and throw
     * NullPointerException if it was set to null.
     */
    private String rangeSelection;
    /**
     * Free text typed for a numeric range; it is empty by default, so its int value starts as
     * zero.
     */
    private String txtRangeFrom;
    private String txtRangeTo;
    /**
     * Both dates default to the moment the options object was constructed.
     */
    private Date dateRangeFrom;
    private Date dateRangeTo;

    // var used to save state of a bunch of boolean
    private final boolean[] flags;

    // Constants
    public static final String RANGE_ALL = "ALL";
    public static final String RANGE_SELECTED = "Selected";
    public static final String RANGE_DAYS = "Days";
    public static final String RANGE_DATES = "Dates";
    public static final String RANGE_SCENES = "Scenes";
    public static final String RANGE_SHEETS = "Sheets";

    /**
     * Constructor for SchedulePrintOptions
     */
    public SchedulePrintOptions()
    {
        stripsLine = true;
        blackDayBreaks = true;
        includeSchedule = true;
        includeUnschedule = true;
        includeAreaHeader = false;
        includeBanner = true;
        includeDayBreaks = true;
        includeHeaderBoard = true;
        rangeSelection = SchedulePrintOptions.RANGE_ALL;
        txtRangeFrom = "";
        txtRangeTo = "";
        dateRangeFrom = new Date();
        dateRangeTo = new Date();

        // Java copies each boolean value into the array, so later setter calls do not change it.
        // The constructor always sets the same values, so stripsColor and includeAreaHeader are
        // stored as false and the other seven as true.
        flags=new boolean[]{
            this.stripsColor, 	this.stripsLine, this.blackDayBreaks, this.includeSchedule,
            this.includeUnschedule, this.includeAreaHeader, this.includeBanner, this.includeDayBreaks,
            this.includeHeaderBoard
        };
    }

    /**
     * Color printing takes precedence: stripsColor true returns PLAIN even if blackDayBreaks is
     * set. With the defaults (false, true) the result is DARK_STYLE.
     */
    public BarPaints getScheduleMode()
    {
        if (stripsColor)
        {
            return BarPaints.PLAIN;
        }
        return blackDayBreaks ? BarPaints.DARK_STYLE : BarPaints.LIGHT_STYLE;
    }

    public boolean isStripsColor()
    {
        return stripsColor;
    }

    public void setStripsColor(boolean b)
    {
        stripsColor = b;
    }

    public boolean isStripsLine()
    {
        return stripsLine;
    }

    public void setStripsLine(boolean b)
    {
        stripsLine = b;
    }

    public boolean isBlackDayBreaks()
    {
        return blackDayBreaks;
    }

    public void setBlackDayBreaks(boolean b)
    {
        blackDayBreaks = b;
    }

    public boolean isIncludeSchedule()
    {
        return includeSchedule;
    }

    public void setIncludeSchedule(boolean b)
    {
        includeSchedule = b;
    }

    public boolean isIncludeUnschedule()
    {
        return includeUnschedule;
    }

    public void setIncludeUnschedule(boolean b)
    {
        includeUnschedule = b;
    }


    public boolean isIncludeAreaHeader()
    {
        return includeAreaHeader;
    }

    public void setIncludeAreaHeader(boolean b)
    {
        includeAreaHeader = b;
    }

    public boolean isIncludeBanner()
    {
        return includeBanner;
    }

    public void setIncludeBanner(boolean b)
    {
        includeBanner = b;
    }

    public boolean isIncludeDayBreaks()
    {
        return includeDayBreaks;
    }

    public void setIncludeDayBreaks(boolean b)
    {
        includeDayBreaks = b;
    }

    public boolean isIncludeHeaderBoard()
    {
        return includeHeaderBoard;
    }

    public void setIncludeHeaderBoard(boolean b)
    {
        includeHeaderBoard = b;
    }

    public int getLeftOffset()
    {
        return leftOffset;
    }

    public void setLeftOffset(int leftOffset)
    {
        this.leftOffset = leftOffset;
    }

    public int getStripsSpace()
    {
        return stripsSpace;
    }

    public void setStripsSpace(int stripsSpace)
    {
        this.stripsSpace = stripsSpace;
    }

    public String getRangeSelection()
    {
        return rangeSelection;
    }

    public void setRangeSelection(String s)
    {
        rangeSelection = s;
    }

    public boolean isRangeAll()
    {
        return rangeSelection.equals(RANGE_ALL);
    }

    public boolean isRangeSelected()
    {
        return rangeSelection.equals(RANGE_SELECTED);
    }

    public boolean isRangeDays()
    {
        return rangeSelection.equals(RANGE_DAYS);
    }

    public boolean isRangeDates()
    {
        return rangeSelection.equals(RANGE_DATES);
    }

    public boolean isRangeScenes()
    {
        return rangeSelection.equals(RANGE_SCENES);
    }

    public boolean isRangeSheets()
    {
        return rangeSelection.equals(RANGE_SHEETS);
    }


    public String getTxtRangeFrom()
    {
        return txtRangeFrom;
    }

    /**
     * Trims and parses the text. Empty or non-numeric text such as "abc" gives 0 and " 12 " gives
     * 12, but a null string throws NullPointerException because only NumberFormatException is
     * caught.
     */
    public int getTxtRangeFromValue()
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(txtRangeFrom.trim());
        }
        catch (NumberFormatException e)
        {
        }
        return value;
    }

    public void setTxtRangeFrom(String txtRangeFrom)
    {
        this.txtRangeFrom = txtRangeFrom;
    }

    public String getTxtRangeTo()
    {
        return txtRangeTo;
    }

    /**
     * Same parsing rules as getTxtRangeFromValue, applied to the upper bound.
     */
    public int getTxtRangeToValue()
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(txtRangeTo.trim());
        }
        catch (NumberFormatException e)
        {
        }
        return value;
    }

    public void setTxtRangeTo(String txtRangeTo)
    {
        this.txtRangeTo = txtRangeTo;
    }

    public Date getDateRangeFrom()
    {
        return dateRangeFrom;
    }

    public void setDateRangeFrom(Date dateRangeFrom)
    {
        this.dateRangeFrom = dateRangeFrom;
    }

    public Date getDateRangeTo()
    {
        return dateRangeTo;
    }

    public void setDateRangeTo(Date dateRangeTo)
    {
        this.dateRangeTo = dateRangeTo;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares the Date objects and the flags
     * array with this instance; changing a Date in place affects both.
     */
    public Object clone()
    {
        SchedulePrintOptions clone = null;
        try
        {
            clone = (SchedulePrintOptions) super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // Not expected, since the class implements Cloneable; if it does happen, the error is
            // logged and null is returned.
            LogHelper.error("SchedulePrintViewModel.clone " + cnse.getMessage(), "APP_NAME");
        }
        return clone;
    }

    /**
     * Casts before checking type, so a non-SchedulePrintOptions argument throws ClassCastException
     * instead of returning false. Strings and Dates are compared by value; null matches only null.
     */
    public boolean equals(Object obj)
    {
        SchedulePrintOptions o = (SchedulePrintOptions) obj;
        boolean retVal = false;
        if (o != null)
        {
            if (this == o)
            {
                retVal = true;
            }
            else
            {
                // All sixteen settings fields are compared, but the flags array is not, so
                // equality follows the live values.
                retVal =
                    (isStripsColor() == o.isStripsColor()) && (isStripsLine() == o.isStripsLine()) &&
                    (isBlackDayBreaks() == o.isBlackDayBreaks()) && (isIncludeSchedule() == o.isIncludeSchedule()) &&
                    (isIncludeUnschedule() == o.isIncludeUnschedule()) &&
                    (isIncludeAreaHeader() == o.isIncludeAreaHeader()) && (isIncludeBanner() == o.isIncludeBanner()) &&
                    (isIncludeDayBreaks() == o.isIncludeDayBreaks()) &&
                    (isIncludeHeaderBoard() == o.isIncludeHeaderBoard()) &&
                    (getLeftOffset() == o.getLeftOffset()) && (getStripsSpace() == o.getStripsSpace()) &&
                    valueEquals(getRangeSelection(), o.getRangeSelection()) && valueEquals(getTxtRangeFrom(), o.getTxtRangeFrom()) &&
                    valueEquals(getTxtRangeTo(), o.getTxtRangeTo()) && valueEquals(getDateRangeFrom(), o.getDateRangeFrom()) &&
                    valueEquals(getDateRangeTo(), o.getDateRangeTo());
            }
        }
        return retVal;
    }

    private static boolean valueEquals(Object a, Object b)
    {
        return (a == null) ? (b == null) : a.equals(b);
    }

    /*
    * packs the boolean flags captured at construction into the low bits,
    * then adds the weighted leftOffset and stripsSpace
    */
    public int hashCode()
    {
        int code = 0;
        // Bit i is set when flags[i] is true. With the constructor's values the set bits are 1, 2,
        // 3, 4, 6, 7 and 8, so this part is 2+4+8+16+64+128+256 = 478.
        for(int i=0, limit=flags.length; i < limit; ++i)
            code += (flags[i]?1:0) << i;

        // Zero or negative values add nothing. For example, leftOffset 3 adds 30000 and
        // stripsSpace 2 adds 2000000, giving 2030478 with the default flags; very large values
        // wrap around in int arithmetic.
        if(this.leftOffset > 0)
            code += leftOffset*10000;

        if(this.stripsSpace > 0)
            code += stripsSpace*1000000;

        return code;
    }

    /**
     * Lists every field except flags, one name = value pair per line.
     */
    public String toString()
    {
        StringBuffer tmp = new StringBuffer(256);
        tmp.append("stripsColor = " + stripsColor + "\n");
        tmp.append("stripsLine = " + stripsLine + "\n");
        tmp.append("blackDayBreaks = " + blackDayBreaks + "\n");
        tmp.append("includeSchedule = " + includeSchedule + "\n");
        tmp.append("includeUnschedule = " + includeUnschedule + "\n");
        tmp.append("includeAreaHeader = " + includeAreaHeader + "\n");
        tmp.append("includeBanner = " + includeBanner + "\n");
        tmp.append("includeDayBreaks = " + includeDayBreaks + "\n");
        tmp.append("includeHeaderBoard = " + includeHeaderBoard + "\n");
        tmp.append("leftOffset = " + leftOffset + "\n");
        tmp.append("stripsSpace = " + stripsSpace + "\n");
        tmp.append("Range Selection = " + rangeSelection + "\n");
        tmp.append("txtRangeFrom = " + txtRangeFrom + "\n");
        tmp.append("txtRangeTo = " + txtRangeTo + "\n");
        tmp.append("dateRangeFrom = " + dateRangeFrom + "\n");
        tmp.append("dateRangeTo = " + dateRangeTo + "\n");
        return tmp.toString();
    }
}
