/*
 * Formats the day of the week as a name from the locale's DateFormatSymbols in the rule's style;
 * only SHORT and LONG have patterns, EEE and EEEE, and ABBREVIATED throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class WeekdayNameRule extends TextRule
{
    public WeekdayNameRule(TextStyle style)
    {
        super(Calendar.DAY_OF_WEEK, style);
    }

    @Override
    public TextRule withStyle( TextStyle style )
    {
        return new WeekdayNameRule( style );
    }

    @Override
    public String format( DateMetadata b )
    {
        // DAY_OF_WEEK runs from 1 (SUNDAY) to 7, matching the symbol arrays, whose slot 0 is
        // unused.
        int value = getValue( b );
        DateFormatSymbols symbols = b.getSymbols();
        return selectText( symbols.getShortWeekdays()[value], symbols.getWeekdays()[value] );
    }

    @Override
    public String getPattern()
    {
        switch( getStyle() )
        {
            case SHORT:
                return "EEE";
            case LONG:
                return "EEEE";
            default:
                throw new UnsupportedOperationException();
        }
    }
}
