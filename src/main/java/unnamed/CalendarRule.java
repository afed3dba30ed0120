/*
 * Base rule that formats one Calendar field of a DateMetadata: the field number is fixed at
 * construction and getValue reads it. Subclasses supply format and a SimpleDateFormat-style
 * pattern, and may override getValue to adjust the raw reading.
 */
package unnamed;

/**
 * Subclasses are expected to be immutable.
 */

public abstract class CalendarRule extends TextInsertion<DateMetadata>
{
    private int calendarField;

    public CalendarRule( int calendarField )
    {
        this.calendarField = calendarField;
    }

    public int getCalendarField()
    {
        return calendarField;
    }

    public int getValue( DateMetadata source )
    {
        return source.getField( calendarField );
    }

    public abstract String getPattern();

    /**
     * Used by subclasses to turn a width into pattern letters, e.g. ('y', 4) gives "yyyy"; a count
     * of 0 gives an empty string.
     */
    public static String repeatChar( char ch, int repetitions )
    {
        char[] chars = new char[repetitions];
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] = ch;
        }
        return new String( chars );
    }

    @Override
    public String describe()
    {
        return super.describe() + ",field:" + calendarField;
    }
}
