package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds a date together with its calendar, locale and date format symbols.
 * It acts as a Flyweight object, so that every rule only needs to
 * pull the parts it needs from it and perform a little formatting.
 */

public class DateMetadata
{
    private Calendar calendar;
    private DateFormatSymbols symbols;
    private Locale locale;

    /**
     * The calendar and symbols both come from the pattern's locale, so every rule sees one
     * consistent locale. Symbols are shared through the locale cache, not built per date.
     */
    public DateMetadata(Date date, DatePattern format)
    {
        locale = format.getLocale();
        calendar = DateUtils.getCalendar(date, locale);
        symbols = LocaleSupport.getOrCreate(DateFormatSymbols.class, locale);
    }

    public Date getDate()
    {
        return calendar.getTime();
    }

    public int getField(int calendarField)
    {
        return calendar.get(calendarField);
    }

    public TimeZone getTimeZone()
    {
        return calendar.getTimeZone();
    }

    public Locale getLocale()
    {
        return locale;
    }

    public DateFormatSymbols getSymbols()
    {
        return symbols;
    }

    /**
     * Formatting uses the same locale as the symbols, so digits follow that locale.
     */
    public String format(String pattern, int value)
    {
        return String.format(locale, pattern, Integer.valueOf(value));
    }
}
