/*
 * Extends NumberRule with an offset of 0. The substitution happens in getValue, which
 * NumberRule.format calls, so the formatted output uses the substitute too.
 */
package unnamed;

/**
 * A number rule that shows a substitute value where the field is zero
 * and has its own pattern letter.
 */

public class NonZeroNumberRule extends NumberRule
{
    private int zeroValue;
    private char patternLetter;

    public NonZeroNumberRule( int calendarField, int widthSpec, int defaultValue, char patternLetter )
    {
        super( calendarField, widthSpec, 0 );
        zeroValue = defaultValue;
        this.patternLetter = patternLetter;
    }

    @Override
    public NumberRule withWidth( int widthSpec )
    {
        return new NonZeroNumberRule( getCalendarField(), widthSpec, zeroValue, patternLetter );
    }
    
    @Override
    public int getValue(DateMetadata source)
    {
        // Example: with defaultValue 12, a field reading 0 yields 12 and a reading of 5 stays 5.
        int result = super.getValue( source );
        if( result == 0 )
        {
            result = zeroValue;
        }
        return result;
    }

    @Override
    public String getPattern() throws UnsupportedOperationException
    {
        // Only fixed widths map to a pattern, e.g. width 2 with letter 'h' gives "hh".
        if( getMaxWidth() > 0 )
        {
            throw new UnsupportedOperationException( "Maximum width not supported" );
        }
        return repeatChar( patternLetter, getWidth() );
    }

    @Override
    public String describe()
    {
        return super.describe() + ",zero:" + zeroValue + ",sdf:" + patternLetter;
    }
}
