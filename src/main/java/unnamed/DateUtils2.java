package unnamed;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 *  
 * A simple wrapper for <code>Date</code>, <code>SimpleDateFormat</code> and <code>Calendar</code>
 * classes. Provides static utility initialization and parse/format methods.
 */
public class DateUtils2
{
    /** Pattern used by <code>DATE_FORMAT</code>. Equals "MM/dd/yyyy".*/
    public static final String DATE_PATTERN = "MM/dd/yyyy";
    /** Pattern used by <code>LONG_DATE_FORMAT</code>. Equals "EE. MMM. dd, yyyy".*/
    public static final String LONG_DATE_PATTERN = "EE. MMM. dd, yyyy";
    /** Pattern used by <code>DATE_TIME_FORMAT</code>. Equals "MM/dd/yyyy HH:mm:ss".*/
    public static final String DATE_TIME_PATTERN = "MM/dd/yyyy HH:mm:ss";
    /** Pattern used by <code>DATE_TIME_MILLIS_FORMAT</code>. Equals "MM/dd/yyyy HH:mm:ss:SSS z".*/
    public static final String DATE_TIME_MILLIS_PATTERN = "MM/dd/yyyy HH:mm:ss:SSS z";
    
    /** Format which parses dates using the date pattern "MM/dd/yyyy". */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat( DATE_PATTERN);
    /** Format which parses dates using the date pattern "EE. MMM. dd, yyyy". */
    public static final SimpleDateFormat LONG_DATE_FORMAT = new SimpleDateFormat( LONG_DATE_PATTERN);
    
    /** Format which parses dates using the date pattern "MM/dd/yyyy HH:mm:ss". */
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat( DATE_TIME_PATTERN);
    /** Format which parses dates using the date pattern  "MM/dd/yyyy HH:mm:ss:SSS z". */
    public static final SimpleDateFormat DATE_TIME_MILLIS_FORMAT = new SimpleDateFormat( DATE_TIME_MILLIS_PATTERN);
    /**
     * Built by createGmtFormat, so it prints in GMT whatever the default zone is.
     */
    public static final SimpleDateFormat GMT_FORMAT = createGmtFormat();
    
    /* *************************** Static Vars ******************************* */
	/** Default pattern. Equals "MM/dd/yyyy". */
	private static String defaultPattern = DATE_PATTERN;
    
    /** Default format. */
    private static SimpleDateFormat defaultFormat = new SimpleDateFormat( defaultPattern);

	/** Default TimeZone used by library. Defaults to system TimeZone. */
	private static TimeZone defaultTimeZone = TimeZone.getDefault();

	
	/* ***************************** Methods ********************************* */

    /**
     * Formats date passed using a new format for the pattern passed.
     * @param date the date to format.
     * @param pattern the date pattern.
     * @return formatted date.
     */
    public static String formatDate( Date date, String pattern)
    {
        // A new format on each call costs an allocation but shares no state between threads.
        return new SimpleDateFormat( pattern).format( date);
    }

    /**
     * gets a <code>Calendar</code> field value of the date passed.
     * @param date the date.
     * @param field the <code>Calendar</code> field number.
     * @return the field value, or -1 on error.
     */
    public static int getField( Date date, int field)
    {
        // -1 is the error marker. Month is 0-based, so -1 cannot be confused with January.
        int value = -1;
        try
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime( date);
            value = calendar.get( field);
        }
        catch ( Throwable t)
        {
            // A null date is traced as "null" by the string concatenation.
            TraceLog.trace( "Error in getting Date field value!" + field + " Date:" + date);
        }
        return value;
    }

    /** @return month of the date (0 = January), or -1 on error. */
    public static int getMonth( Date date)
    { return getField( date, Calendar.MONTH); }

    /** @return day of month of the date, or -1 on error. */
    public static int getDayOfMonth( Date date)
    { return getField( date, Calendar.DAY_OF_MONTH); }

    /** @return year of the date, or -1 on error. */
    public static int getYear( Date date)
    { return getField( date, Calendar.YEAR); }

    /** @return a new date with the month replaced. */
    public static Date withMonth( Date date, int month)
    { return createDate( month, getDayOfMonth( date), getYear( date)); }

    /** @return a new date with the day of month replaced. */
    public static Date withDayOfMonth( Date date, int dayOfMonth)
    { return createDate( getMonth( date), dayOfMonth, getYear( date)); }

    /** @return a new date with the year replaced. */
    public static Date withYear( Date date, int year)
    { return createDate( getMonth( date), getDayOfMonth( date), year); }

    /**
     * Creates a date from its parts.
     * @param month 0 = January, 2 = March, etc.
     * @param dayOfMonth the day of month.
     * @param year the year.
     * @return the date, or null on error.
     */
    public static Date createDate( int month, int dayOfMonth, int year)
    {
        // Goes through a text round trip; an invalid day yields whatever DATE_FORMAT's leniency
        // produces, and null only on a parse failure.
        return createDateStrict( month, dayOfMonth, year);
    }

	/**
	 * parses date string passed using the format
     * passed, 
	 * returns a new GregorianCalendar set to that date.
	 * @param dateStr formatted date string. 
     * @param dateFmt the date format.
     * @return new Gregorian calendar, or null if <code>dateFmt</code> is null.
     * @exception ParseException if data string cannot be parsed.
	 */
	public static GregorianCalendar parseCalendar( String dateStr, SimpleDateFormat dateFmt) 
            throws ParseException
	{
        if ( null != dateFmt)
        {
            GregorianCalendar calendar = new GregorianCalendar();
            
            // A null dateStr is not guarded here; only a null format returns null.
            calendar.setTime( dateFmt.parse( dateStr));
            return calendar;
        }
        else
        {
            return null;
        }
	}
	
	/**
	 * uses format passed to format date passed and
	 * returns formatted string.
     * <P>Returns null if <code>calendar</code> or <code>format</code> is null.
     * @param calendar input calendar. 
     * @param format the date format.
     * @return new formatted date string
	 */
	public static String formatCalendar( GregorianCalendar calendar, SimpleDateFormat format)
	{
        // Either null input returns null instead of throwing.
        if (( null != format) && ( null != calendar))
        {
            return format.format( calendar.getTime());
        }
        else
        {
            return null;
        }
	}

    /**
     * uses default format to format the calendar passed.
     * @param calendar input calendar.
     * @return formatted date string, or null if <code>calendar</code> is null.
     */
    public static String formatCalendar( GregorianCalendar calendar)
    {
        // Uses the current defaultFormat, which setDefaultPattern may have replaced.
        return formatCalendar( calendar, defaultFormat);
    }

    public static Date now()
    { return currentTime( false); }

    
    public static GregorianCalendar parseCalendar( String dateStr) throws ParseException
    {
        return parseCalendar( dateStr, defaultFormat);
    }

	/* *************************** Static Methods ***************************** */

	/**
	 * parses date string passed using default format.
     * <P>Returns null on error.
	 */
	public static Date parseWithDefault( String dateStr)
	{
        // The cast selects the overload that returns null and traces on blank or bad input instead
        // of throwing.
        return parseDate( dateStr, (DateFormat) defaultFormat);
	}

    /**
     * tests if <code>date</code> is outside
     * of the inclusive <code>minDate</code> and <code>maxDate</code>
     * range.
     * @param date the date to test.
     * @param minDate the inclusive minimum date.
     * @param maxDate the inclusive maximum date.
     * @return <code>true</code> if outside range; 
     * <code>false</code> if inside or on.
     */
    public static boolean isOutsideRange( Date date, Date minDate, Date maxDate)
    {
        // Bounds are inclusive: a date equal to minDate or maxDate is inside. A null argument
        // throws.
        return (( 0 > date.compareTo( minDate)) || ( 0 < date.compareTo( maxDate)));
    }

    /**
	 * uses default format to return a formatted date string 
     * from the <code>date</code> passed.
     * <P>Returns null if <code>date</code> is null.
     * @param date date object. 
     * @return new formatted date string
	 */
    public static String formatWithDefault( Date date)
    {
		// Returns null for a null date, unlike formatDefault, which throws.
		return formatDateOrNull( date, defaultFormat);
	}

    /**
     * Sets the default pattern to the string passed.
     * @param datePattern the pattern to use.
     */
    public static void setDefaultPattern( String datePattern)
    {
		// The pattern and the format are replaced together, so getDefaultPattern always describes
		// getDefaultFormat.
		defaultPattern = datePattern;
        defaultFormat = new SimpleDateFormat( datePattern);
    }

	public static SimpleDateFormat getDefaultFormat() { return defaultFormat; }

	public static String getDefaultPattern() { return defaultPattern; }

	/**
	 * Sets the default TimeZone.
     * @param timeZoneId a 3 letter code or offset.
	 */
	public static void setTimeZone( String timeZoneId)
	{
		// TimeZone.getTimeZone falls back to GMT for an unknown ID, so a mistyped ID quietly gives
		// GMT.
		defaultTimeZone = TimeZone.getTimeZone( timeZoneId);
	}

	public static TimeZone getTimeZone() { return defaultTimeZone; }

	/**
	 * Convert the date passed by adding or subtracting the offset.
	 * @param date the date to convert.
	 * @param timeZone time zone whose offset at the date is used.
	 * @param toGMT if <code>true</code> the offset is subtracted,
	 *                        if <code>false</code> it is added.
	 * @return converted Date.
	 */
	public static Date convertDate(Date date, TimeZone timeZone, boolean toGMT)
	{
		// The offset is taken at the given instant, so daylight saving is included. For example,
		// at UTC-5 the offset is -18000000 ms, and toGMT moves the date forward 5 hours.
		long offset = timeZone.getOffset(date.getTime());
		if (toGMT)
		     return new Date(date.getTime() - offset);		
		else return new Date(date.getTime() + offset);
	}
    
	/**
	 * Convert the date passed from the default time zone to GMT and return
     * as a new Date object.
	 * @param date date to convert.
	 * @return converted Date, or <code>date</code> if <code>date</code>
     * is null. This method does not change <code>date</code>.
	 */
	public static Date toGmt(Date date)
	{
		// Returns a new Date shifted by the default zone's offset; the instant changes so that a
		// local-time display shows the GMT wall clock.
		if (null != date)
            date = convertDate(date, defaultTimeZone, true);
        return date;
	}

	/**
	 * Convert the date passed from GMT back to the default time zone.
	 * @param date date to convert.
	 * @return converted Date, or <code>date</code> if <code>date</code>
     * is null. This method does not change <code>date</code>.
	 */
	public static Date fromGmt(Date date)
	{
		if (null != date) 
        {
            // This is the reverse of toGmt. Near a daylight-saving change, the offset is looked up
            // at the shifted instant, so a round trip can be off by an hour.
            date = convertDate(date, defaultTimeZone, false);
		}
        return date;
	}
    
    /**
     * compares two dates.
     * If either is null, equality is assumed and value 0 returned.
     * @return -1 if date1 < date2, zero 
     * if equal (or either is null), else 1.
     */
    public static int compareDates(Date date1, Date date2)
    {
        int result = 0;
        // A null on either side counts as equal, so nulls sort among any dates.
        if ((null != date1) && (null != date2))
        {
            // This is a long subtraction; Date millis are far from the range where it would
            // overflow.
            long diff = date1.getTime() - date2.getTime();
            if (diff > 0) result = 1;
            else if (diff < 0) result = -1;
        }
        return result;
    }

    /**
     * formats date using <code>DATE_FORMAT</code>.
     * @param date the date to format.
     * @return formatted date.
     */
    public static String formatDateOnly(Date date)
    { return formatDate( date, DATE_FORMAT); }

    /**
     * Formats date passed.
     * @param date the date to format.
     * @param format the format.
     * @return formatted date (never <code>null</code>).
     */
    public static String formatDate( Date date, SimpleDateFormat format)
    {
        // Shares the format instance. SimpleDateFormat is not thread-safe, so concurrent callers
        // passing the static formats can interfere with each other.
        return format.format( date);
    }

    /**
     * parse date using <code>DATE_FORMAT</code>.
     * @param dateStr the date to parse.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDateOnly( String dateStr)
    {
        return parseDate( dateStr, DATE_FORMAT);
    }
    
    /**
     * parse date using format.
     * @param dateStr the date to parse.
     * @param format the format.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDate( String dateStr, SimpleDateFormat format)
    {
        Date date;
        try
        {
            // A null dateStr throws a NullPointerException here, which this catch does not handle.
            date = format.parse( dateStr);
        }
        catch ( ParseException e)
        {
            date = null;
        }
        return date;
    }
    
    
    /**
     * parse date using pattern.
     * @param dateStr the date to parse.
     * @param pattern the date pattern.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDate( String dateStr, String pattern)
    {
		// The pattern argument of the three-argument overload is ignored; only the format is used.
		return parseDate( dateStr, pattern, new SimpleDateFormat( pattern));
    }
    
    /**
     * parse date using format.
     * @param dateStr the date to parse.
     * @param pattern the date pattern (not used).
     * @param format the format.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDate( String dateStr, String pattern, SimpleDateFormat format)
    {
        Date date;
        try
        {
            date = format.parse( dateStr);
        }
        catch ( ParseException e)
        {
            date = null;
        }
        return date;
    }

    /**
     * parse GMT date using GMT format.
     * @param dateStr the date to parse.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseGmtDate( String dateStr)
    { return parseDate( dateStr, (DateFormat) GMT_FORMAT); }
    
    /**
     * parse date using pattern.
     * @param dateStr the date to parse.
     * @param pattern the date pattern.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDateOrNull( String dateStr, String pattern)
    {
        return parseDate( dateStr, (DateFormat) new SimpleDateFormat( pattern));
    }
        
    /**
     * parse date using format.
     * @param dateStr the date to parse.
     * @param format the format.
     * @return parsed date, or <code>null</code> on error.
     */
    public static Date parseDate( String dateStr, DateFormat format)
    {
        Date date = null;
        try
        {
            // Null formats and blank strings return null without tracing. Any other failure is
            // traced and also returns null.
            if (( null != format) && ( ! FileUtils.isBlank( dateStr)))
            {
                date = format.parse( dateStr);
            }
        }
        catch ( Throwable t)
        {
            TraceLog.trace("Utility.stringToDate: Error formatting date. "
                 + t.toString());
        }
        return date;
    }
    
    /**
     * formats date in GMT time zone using default GMT format.
     * @param date the date to format.
     * @return formatted date, or <code>null</code> if <code>date</code> is <code>null</code>.
     */
    public static String formatGmtTimestamp( Date date)
    { return formatDateOrNull( date, GMT_FORMAT); }

    /**
     * formats date using format.
     * @param date the date to format.
     * @param format the format to use.
     * @return formatted date, or <code>null</code> 
     * if <code>date</code> or <code>format</code> is 
     * <code>null</code>.
     */
    public static String formatDateOrNull( Date date, SimpleDateFormat format)
    {
        String dateStr = null;
        if (( null != date) && ( null != format))
        {
            dateStr = format.format( date);
        }
        return dateStr;
    }

    /**
     * creates new GMT format.
     * @return GMT format.
     */
    public static SimpleDateFormat createGmtFormat()
    {
        // The millis pattern ends in "z", so output carries the zone name, always GMT for this
        // format.
        SimpleDateFormat gmtFormat = new SimpleDateFormat(DATE_TIME_MILLIS_PATTERN);
        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return gmtFormat;
    }

    public static Date currentTime( boolean gmt)
    {
        Date date = new Date();
        // A gmt date is a shifted instant (see toGmt), not a different representation of the same
        // instant.
        return (gmt ? toGmt( date) : date);
    }

    
    public static String formatNow()
    { return formatDate3( now(), defaultFormat); }
    
    public static String formatCurrentGmtDate(){
    	
    	// Formats the current instant in GMT, so the result matches formatCurrentGmt.
    	return formatDate3(currentTime(false),GMT_FORMAT);
    
    }
    public static String formatCurrentGmt()
    { return formatDate3( currentTime( false), GMT_FORMAT); }

    public static String formatGmtString( Date date)
    { return formatDate3( date, GMT_FORMAT); }

    public static String formatDefault( Date date)
    { return formatDate3( date, defaultFormat); }
    
    /**
     * uses format passed to return a formatted date string 
     * from the <code>date</code> passed.
     * @param date date object. 
     * @param format date format to use.
     * @return new formatted date string
     */
    public static String formatDate3(Date date, SimpleDateFormat format)
    {
        // Throws on a null date or format, unlike formatDateOrNull.
        return format.format(date);
    }

        
// ================================= Misc Utility STATIC Methods ================================================
   
    /**
     * Create a date string in the format 'MM/dd/yyyy'.
     * <li>Note: dayOfMonth is not validated.</li>
     * @param month     0 to 11.
     * @param dayOfMonth 1 to 31, etc.
     * @param year   the year.
     * @return the date string.
     */
    public static String formatDateString( int month, int dayOfMonth, int year)
    {
        return formatDateParts( month, dayOfMonth, year);
    }

    /**
     * Create a date from a string in the format 'MM/dd/yyyy'.
     * @param month     0 = January, 2 = March, etc.
     * @param dayOfMonth 1, 15, 31, etc.
     * @param year   the year.
     * @return the date, or null if the string cannot be parsed.
     */
    public static Date createDateStrict( int month, int dayOfMonth, int year)
    {
        // The string is built as "MM/dd/yyyy" with a 1-based month, then parsed back; for example,
        // month 2, day 15, year 2024 gives "03/15/2024".
        String dateStr = formatDateParts( month, dayOfMonth, year);
        Date date;
        try
        {
            // DATE_FORMAT is lenient by default, so day 31 in a 30-day month rolls into the next
            // month rather than failing.
            date = DATE_FORMAT.parse( dateStr);
        }
        catch( ParseException e)
        {
            date = null;
        }
        return date;
    }

    /**
     * Create a date with the specified year, day, etc., and displays it using the
     * pattern passed as a string parameter.
     * @param month 0 = January, 2 = March, etc.
     * @param day
     * @param year
     * @param displayPattern e.g. "EE. MMMM. d, yyyy"
     * @return the formatted string, or an empty string (instead of null)
     * if the date cannot be created.
     */
    public static String formatDateWithPattern( int month, int day, int year, String displayPattern)
    {
        // An empty string, not null, signals a date that could not be created.
        String expireString = "";
        Date date = DateUtils2.createDateStrict( month, day, year);
        if( date == null)
        {
            return expireString;
        }
        java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat( displayPattern);
        return dateFormat.format( date);
    }
   
    private static String formatDateParts( int month, int dayOfMonth, int year)
    {
        // The number patterns zero-pad the fields, and the year is padded to at least four digits.
        // The format is locale-dependent, so grouping separators may appear for years of 10000 or
        // more.
        MessageFormat mformat
                = new MessageFormat("{0,number,00}/{1,number,00}/{2,number,0000}");
        Object[] objects = new Object[3];
        // Converts the 0-based month to the 1-based form expected by "MM".
        objects[0] = new Integer(++month);
        objects[1] = new Integer(dayOfMonth);
        objects[2] = new Integer(year);
        return mformat.format(objects);
    }
}
