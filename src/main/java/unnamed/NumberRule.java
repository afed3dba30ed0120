/*
 * Formats a Calendar field plus an offset with String.format, using a zero-padded %0Nd pattern,
 * and in maximum-width mode keeps only the rightmost characters. getPattern maps the field and
 * width back to SimpleDateFormat-style letters and rejects combinations it cannot express.
 */
package unnamed;

import java.util.Calendar;

/**
 * Formats a calendar field as a zero-padded number.
 */

public class NumberRule extends CalendarRule
{
    /**
     * Filled on the first getPattern call and indexed by Calendar field constant; a zero entry
     * means the field has no letter.
     */
    private static char[] PATTERN_LETTERS;

    private String formatPattern;
    private int widthSpec; // When negative, the width to print. When positive, the maximum width; longer output is cut.
    private int offset; // Added to the value of the calendar field.

    public NumberRule( int calendarField, int widthSpec, int offset )
    {
        super( calendarField );
        // The constructor argument's sign picks the mode and is flipped for storage: 2 gives
        // "%02d" stored as -2 (pad to 2), while -2 gives "%02d" stored as 2 (pad to 2, then cut to
        // 2).
        formatPattern = "%0" + Math.abs( widthSpec ) + "d";
        this.widthSpec = - widthSpec;
        this.offset = offset;
    }

    public NumberRule withWidth( int widthSpec )
    {
        return new NumberRule( getCalendarField(), widthSpec, offset );
    }

    public int getWidth()
    {
        return Math.abs( widthSpec );
    }

    public int getMaxWidth()
    {
        // Zero in fixed-width mode, since the stored spec is then negative or zero.
        return Math.max( 0, widthSpec );
    }

    public int getOffset()
    {
        return offset;
    }

    @Override
    public int getValue( DateMetadata source )
    {
        return super.getValue( source ) + offset;
    }

    @Override
    public String format( DateMetadata b )
    {
        String result = b.format( formatPattern, getValue( b ) );
        // Example: maximum width 2 and year 2024 format to "2024", which is cut to its last two
        // characters, "24"; fixed width never cuts.
        if( widthSpec > 0 && result.length() > widthSpec )
        {
            result = result.substring( result.length() - widthSpec );
        }
        return result;
    }

    @Override
    public String getPattern() throws UnsupportedOperationException
    {
        if( PATTERN_LETTERS == null )
        {
            PATTERN_LETTERS = new char[17];
            PATTERN_LETTERS[ Calendar.YEAR ] = 'y';
            PATTERN_LETTERS[ Calendar.MONTH ] = 'M';
            PATTERN_LETTERS[ Calendar.WEEK_OF_YEAR ] = 'w';
            PATTERN_LETTERS[ Calendar.WEEK_OF_MONTH ] = 'W';
            PATTERN_LETTERS[ Calendar.DATE ] = 'd';
            PATTERN_LETTERS[ Calendar.DAY_OF_YEAR ] = 'D';
            PATTERN_LETTERS[ Calendar.DAY_OF_WEEK_IN_MONTH ] = 'F';
            PATTERN_LETTERS[ Calendar.HOUR_OF_DAY ] = 'H';
            PATTERN_LETTERS[ Calendar.MINUTE ] = 'm';
            PATTERN_LETTERS[ Calendar.SECOND ] = 's';
            PATTERN_LETTERS[ Calendar.MILLISECOND ] = 'S';
        }

        char ch = PATTERN_LETTERS[ getCalendarField() ];
        if( ch == 0 )
        {
            throw new UnsupportedOperationException( "No pattern char for Calendar field #" + getCalendarField() );
        }
        int wd = getWidth();
        int maxWidth = getMaxWidth();

        // Year accepts any fixed width but 2 and a maximum width of exactly 2, so "yy" only comes
        // from the cutting mode; month allows fixed widths up to 2, since longer M patterns denote
        // names; other fields allow any fixed width. The offset is not reflected in the pattern.
        switch( getCalendarField() )
        {
            case Calendar.YEAR:
                if( wd == 2 && maxWidth == 0 )
                {
                    throw new UnsupportedOperationException( "Unsupported width (" + wd + ") for year." );
                }
                if( maxWidth > 0 && maxWidth != 2 )
                {
                    throw new UnsupportedOperationException( "Unsupported maximum width (" + maxWidth + ") for year." );
                }
                break;
            case Calendar.MONTH:
                if( maxWidth > 0 )
                {
                    throw new UnsupportedOperationException( "Maximum width not supported" );
                }
                if( wd > 2 )
                {
                    throw new UnsupportedOperationException( "Unsupported width (" + wd + ") for month." );
                }
                break;
            default:
                if( maxWidth > 0 )
                {
                    throw new UnsupportedOperationException( "Maximum width not supported" );
                }
                break;
        }
        return repeatChar( ch, wd );
    }

    @Override
    public String describe()
    {
        // Reports the stored spec as max in cutting mode or as wd for a fixed width.
        return super.describe() + ",fmt:" + formatPattern +
                ( widthSpec > 0 ? ",max:" + widthSpec : ",wd:" + ( - widthSpec ) );
    }
}
