/*
 * Specializes the text pattern builder to DateMetadata sources. Its createPattern override makes
 * buildPattern return a DatePattern whose rules array has the runtime type CalendarRule[], so
 * every insertion must be a CalendarRule, or toArray throws ArrayStoreException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;

public class DatePatternBuilder extends TextPatternBuilder<DateMetadata>
{
    public DatePatternBuilder(Locale locale)
    {
        super(locale);
    }

    public DatePatternBuilder(DatePattern format)
    {
        super(format);
    }

    public DatePattern buildDatePattern()
    {
        return (DatePattern) buildPattern();
    }

    /**
     * Builds the text as a date format, with the same literals, rules and locale.
     */
    public TextDateFormat resolveFormat()
    {
        DatePattern pattern = buildDatePattern();
        // The array cast holds because the rules were stored from a CalendarRule[], and cloning an
        // array keeps its element type.
        return new TextDateFormat( TextPattern.getLiterals( pattern ), (CalendarRule[]) TextPattern.getRules( pattern ), pattern.getLocale() );
    }

    @Override
    public TextPattern<DateMetadata> createPattern( String[] literals, ArrayList<TextInsertion<DateMetadata>> insertions, Locale locale )
    {
        return new DatePattern( literals, insertions.toArray( new CalendarRule[insertions.size()] ), locale );
    }
}
