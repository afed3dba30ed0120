/*
 * Formats the month as a name from the locale's DateFormatSymbols, choosing the short or long text
 * by the rule's style; only SHORT and LONG have patterns, MMM and MMMM, and ABBREVIATED throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class MonthNameRule extends TextRule
{
    public MonthNameRule(TextStyle style)
    {
        super(Calendar.MONTH, style);
    }

    @Override
    public TextRule withStyle(TextStyle style)
    {
        return new MonthNameRule(style);
    }

    @Override
    public String format( DateMetadata b )
    {
        // Calendar.MONTH is zero-based, so the value indexes the symbol arrays directly, e.g.
        // March is 2.
        int value = getValue( b );
        DateFormatSymbols symbols = b.getSymbols();
        return selectText( symbols.getShortMonths()[value], symbols.getMonths()[value] );
    }

    @Override
    public String getPattern()
    {
        switch( getStyle() )
        {
            case SHORT:
                return "MMM";
            case LONG:
                return "MMMM";
            default:
                throw new UnsupportedOperationException();
        }
    }
}
