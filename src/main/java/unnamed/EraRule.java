/*
 * Formats the era by name, taken from the locale's DateFormatSymbols; its pattern letter is G.
 */
package unnamed;

import java.util.Calendar;

public class EraRule extends CalendarRule
{
    public EraRule()
    {
        super( Calendar.ERA );
    }

    @Override
    public String format( DateMetadata b )
    {
        return b.getSymbols().getEras()[getValue( b )];
    }

    @Override
    public String getPattern()
    {
        return "G";
    }
}
