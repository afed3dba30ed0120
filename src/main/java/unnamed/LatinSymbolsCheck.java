/*
 * Decides once, at construction, whether every AM/PM, era, month and weekday name in a locale's
 * date symbols uses only Latin Unicode blocks; a null locale leaves the flag false.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Locale;

public class LatinSymbolsCheck
{
    private boolean latinOnly;
    private static LatinSymbolsCheck DEFAULT = new LatinSymbolsCheck( null );

        public LatinSymbolsCheck( Locale locale )
        {
            if( locale != null )
            {
                DateFormatSymbols symbols = LocaleSupport.getOrCreate( DateFormatSymbols.class, locale );

                latinOnly = LocaleSupport.allLatin( symbols.getAmPmStrings() ) &&
                        LocaleSupport.allLatin( symbols.getEras() ) &&
                        LocaleSupport.allLatin( symbols.getMonths() ) &&
                        LocaleSupport.allLatin( symbols.getWeekdays() );
            }
        }

    public boolean isLatinOnly()
    {
        // DEFAULT was built with a null locale, so its flag is false and the result is this
        // instance's own flag.
        return DEFAULT.latinOnly || latinOnly;
    }
}
