package unnamed;

import java.util.Locale;

/**
 * A text pattern whose insertions are all calendar rules, formatting a date held in a DateMetadata.
 */
public class DatePattern extends TextPattern<DateMetadata>
{
    public DatePattern(String[] literals, CalendarRule[] rules, Locale locale)
    {
        // The literals and rules pass unchanged to TextPattern, which formats with the given
        // locale.
        super(literals, rules, locale);
    }
}
