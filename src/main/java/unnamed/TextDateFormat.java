/*
 * Turns the platform's standard DateFormat styles into TextDateFormat objects. It formats a fixed
 * sample date, reads back which character ranges each DateFormat.Field covers, and replaces each
 * range with a CalendarRule; everything else stays literal text. PatternBuilder fixes the sample
 * date per locale, and buildPattern collects the ranges, applies them from the end of the text
 * backwards, and builds the result. createPatternPart chooses the rule kind from the field and the
 * sample text it produced. toSimpleDateFormat goes the other way, rendering rules back to pattern
 * letters and quoting the literals.
 */
package unnamed;

import java.text.AttributedCharacterIterator;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A date format made of literal text and date parts, built from the
 * patterns of the standard <code>DateFormat</code> styles.
 */
public class TextDateFormat extends DatePattern
{
    /**
     * Date formatting style: SHORT
     */
    public static final int SHORT = DateFormat.SHORT;

    /**
     * Date formatting style: MEDIUM
     */
    public static final int MEDIUM = DateFormat.MEDIUM;

    /**
     * Date formatting style: LONG
     */
    public static final int LONG = DateFormat.LONG;

    /**
     * Date formatting style: FULL
     */
    public static final int FULL = DateFormat.FULL;

    /**
     * Creates a TextDateFormat for the date in the given style for the default
     * Locale.
     */
    public static TextDateFormat forDateStyleDefault(int dateStyle)
        throws UnsupportedOperationException
    {
        return forDateStyle(dateStyle, Locale.getDefault());
    }

    /**
     * Creates a TextDateFormat for the date in the given style for the given
     * locale.
     */
    public static TextDateFormat forDateStyle(int dateStyle, Locale locale)
        throws UnsupportedOperationException
    {
        // Each call builds a fresh PatternBuilder, so symbols and the sample calendar match the
        // locale given. A field with no matching rule makes this throw
        // UnsupportedOperationException.
        return new PatternBuilder(locale).buildPattern(DateFormat.getDateInstance(
                dateStyle, locale));
    }

    /**
     * Creates a TextDateFormat for the time in the given style for the default
     * Locale.
     */
    public static TextDateFormat forTimeStyleDefault(int timeStyle)
        throws UnsupportedOperationException
    {
        return forTimeStyle(timeStyle, Locale.getDefault());
    }

    /**
     * Creates a TextDateFormat for the time in the given style for the given
     * locale.
     */
    public static TextDateFormat forTimeStyle(int timeStyle, Locale locale)
        throws UnsupportedOperationException
    {
        return new PatternBuilder(locale).buildPattern(DateFormat.getTimeInstance(
                timeStyle, locale));
    }

    /**
     * Creates a TextDateFormat for the date and time in the given styles, for
     * the default Locale.
     */
    public static TextDateFormat forDateTimeStyleDefault(int dateStyle, int timeStyle)
        throws UnsupportedOperationException
    {
        return forDateTimeStyle(dateStyle, timeStyle, Locale.getDefault());
    }

    /**
     * Creates a TextDateFormat for the date and time in the given styles, for
     * the given Locale.
     */
    public static TextDateFormat forDateTimeStyle(int dateStyle, int timeStyle,
        Locale locale) throws UnsupportedOperationException
    {
        return new PatternBuilder(locale).buildPattern(DateFormat.getDateTimeInstance(
                dateStyle, timeStyle, locale));
    }

    /**
     * The literal and rule arrays go straight to TextPattern; their pairing rules are set there.
     */
    public TextDateFormat(String[] literals, CalendarRule[] rules, Locale locale)
    {
        super(literals, rules, locale);
    }

    /**
     * Returns the text representation of the given date.
     */
    public String format(Date date)
    {
        // The date is wrapped in DateMetadata tied to this format before the inherited format
        // renders it.
        return format(new DateMetadata(date, this));
    }

    /**
     * Converts this format to an equivalent SimpleDateFormat.
     */
    public DateFormat toSimpleDateFormat()
        throws UnsupportedOperationException
    {
        // The visitor joins all parts in order, each literal wrapped in MARKER_CHAR and each rule
        // written as its own pattern letters.
        StringBuilder buffer = new TextPattern.PatternVisitor<DateMetadata>(this) {
                @Override
                public String renderLiteral(String literal)
                {
                    return MARKER_CHAR + literal + MARKER_CHAR;
                }

                @Override
                public String renderRule(TextInsertion<DateMetadata> rule)
                {
                    return ((CalendarRule) rule).getPattern();
                }
            }.render();

        // Escape quotes, then turn the literal markers into quotes,
        // dropping adjacent marker pairs
        for (int i = 0; i < buffer.length(); ++i) {
            // For example, the parts MMM, ", ", d render as MMM⟨m⟩, ⟨m⟩d and end as "MMM', 'd". A
            // literal o'clock becomes 'o''clock'. Two adjacent literals a and b give
            // ⟨m⟩a⟨m⟩⟨m⟩b⟨m⟩, which becomes 'ab'.
            switch (buffer.charAt(i)) {
            case QUOTE_CHAR:
                buffer.insert(i, QUOTE_CHAR);
                // The quote is inserted in front of the original one; this skip together with the
                // loop's ++i steps past both quotes, so the original is not doubled again.
                i++;

                break;

            case MARKER_CHAR:
                // The last character cannot start a marker pair, so the bounds check comes first.
                if ((i < (buffer.length() - 1)) && (buffer.charAt(i + 1) == MARKER_CHAR)) {
                    buffer.delete(i, i + 2);
                    // Both markers are removed; stepping back makes the loop look again at index
                    // i, which now holds the character that followed the pair.
                    i--;
                }
                else {
                    buffer.setCharAt(i, QUOTE_CHAR);
                }

                break;
            }
        }

        // Built with this format's locale, so month and weekday names use the same language the
        // pattern was read from.
        return new SimpleDateFormat(buffer.toString(), getLocale());
    }

    private static class AttributeOrder implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            // Sorts by start in descending order, so later ranges are replaced first and the
            // earlier ranges' offsets stay valid. Offsets are small non-negative ints, so the
            // subtraction cannot overflow.
            return ((FieldRange) o2).start - ((FieldRange) o1).start;
        }
    }

    private static class PatternBuilder
    {
        private Locale locale;
        private DateFormatSymbols symbols;
        private Calendar calendar;

        public PatternBuilder(Locale locale)
        {
            this.locale = locale;
            this.symbols = LocaleSupport.getOrCreate(DateFormatSymbols.class,
                    this.locale);

            calendar = Calendar.getInstance(this.locale);
            // Day 3 and times 4:05:06 are single-digit values, so the character count shows the
            // pattern width: "d" prints "3" and "dd" prints "03". The month is chosen so its long
            // and short names differ. The milliseconds keep the current time's value, since
            // Calendar.set does not change them.
            calendar.set(1937, findFirstDistinctMonth(), 3, 4, 5, 6);
        }

        public TextDateFormat buildPattern(DateFormat format)
            throws UnsupportedOperationException
        {
            AttributedCharacterIterator fmtIter = format.formatToCharacterIterator(calendar.getTime());
            ArrayList<FieldRange> attribs = new ArrayList<FieldRange>();

            // Each attribute key yields one range: its first run. If the value is not present at
            // index 0, the limit of the leading empty run is where the field starts. For "Jan 3,
            // 1937", YEAR has no value at 0, so start is 7; after setIndex(7), the limit gives end
            // 11.
            for (AttributedCharacterIterator.Attribute a : fmtIter.getAllAttributeKeys()) {
                int start;
                int end;

                fmtIter.first();

                if (fmtIter.getAttribute(a) != null) {
                    start = fmtIter.getRunStart(a);
                    end = fmtIter.getRunLimit(a);
                }
                else {
                    start = fmtIter.getRunLimit(a);
                    fmtIter.setIndex(start);
                    end = fmtIter.getRunLimit(a);
                }

                attribs.add(new FieldRange(start, end,
                        (DateFormat.Field) a));
            }

            Collections.sort(attribs, new AttributeOrder());
           
            DatePatternBuilder pc = new DatePatternBuilder(this.locale) {
                    @Override
                    public TextPattern<DateMetadata> createPattern(String[] literals,
                        ArrayList<TextInsertion<DateMetadata>> insertions, Locale locale)
                    {
                        return new TextDateFormat(literals,
                            insertions.toArray(new CalendarRule[insertions.size()]), locale);
                    }
                };
            StringBuilder fmtStr = new StringBuilder();
            char ch = fmtIter.first();

            // Each character goes to fmtStr, used later to read back a field's sample text, and to
            // the builder as literal text.
            while (ch != AttributedCharacterIterator.DONE) {
                fmtStr.append(ch);
                pc.append(ch);
                ch = fmtIter.next();
            }

            // For "Jan 3, 1937", YEAR 7..11 is replaced first, then DATE 4..5, then MONTH 0..3,
            // leaving the literals " " and ", " between the rules.
            for (FieldRange range : attribs) {
                CalendarRule rule = createPatternPart(range.field,
                        fmtStr.substring(range.start, range.end));

                pc.delete(range.start, range.end);
                pc.insert(range.start, rule);
            }

            return (TextDateFormat) pc.buildPattern();
        }
       
        private final CalendarRule createPatternPart(DateFormat.Field field,
            String text)
        {
            // The width of the sample text is passed as the field width to the numeric rules.
            int charCount = text.length();
            int calField = field.getCalendarField();

            switch (calField) {

            case Calendar.ERA:
                return new EraRule();
                
            case Calendar.YEAR: {                
                // A year printed with more than 2 characters keeps its width; otherwise -2 is
                // passed. For example, "1937" gives width 4 and "37" gives -2.
                return new NumberRule(calField, (charCount > 2) ? charCount : -2, 0);
            }

            case Calendar.MONTH: {
                // Long names are checked first, so the sample month needs distinct long and short
                // forms. For example, "January" gives LONG, "Jan" gives SHORT and "01" gives
                // NumberRule(MONTH, 2, 1).
                if (containsExact(text, symbols.getMonths())) {                
                    return new MonthNameRule(TextRule.TextStyle.LONG);                
                }

                if (containsExact(text, symbols.getShortMonths())) {                
                    return new MonthNameRule(TextRule.TextStyle.SHORT);                
                }

                return new NumberRule(calField, charCount, 1);
            }                
                
            // These fields are purely numeric; the sample text gives only the width, such as 1 for
            // "3" or 2 for "03".
            case Calendar.WEEK_OF_YEAR:
            case Calendar.WEEK_OF_MONTH:
            case Calendar.DATE:
            case Calendar.DAY_OF_YEAR:
            case Calendar.DAY_OF_WEEK_IN_MONTH:
            case Calendar.MINUTE:
            case Calendar.SECOND:
            case Calendar.MILLISECOND: {
                return new NumberRule(calField, charCount, 0);
            }
            
            case Calendar.DAY_OF_WEEK: {
                if (containsExact(text, symbols.getWeekdays())) {                
                    return new WeekdayNameRule(TextRule.TextStyle.LONG);                
                }

                if (containsExact(text, symbols.getShortWeekdays())) {                
                    return new WeekdayNameRule(TextRule.TextStyle.SHORT);
                }

                return new NumberRule(calField, charCount, 0);
            }
            
            case Calendar.AM_PM:
                return new AmPmPart();
            default:
                // The hour and time-zone fields are matched by identity here because their
                // calendar field values match none of the cases above. The char passed is each
                // field's SimpleDateFormat letter: k for 1–24, H for 0–23, h for 1–12 and K for
                // 0–11.
                if (field == DateFormat.Field.HOUR_OF_DAY1) {
                    return new NonZeroNumberRule(Calendar.HOUR_OF_DAY, charCount, 24, 'k');                                                                
                }
                else if (field == DateFormat.Field.HOUR_OF_DAY0) {
                    return new NonZeroNumberRule(Calendar.HOUR_OF_DAY, charCount, 0, 'H');                                                                
                }
                else if (field == DateFormat.Field.HOUR1) {
                    return new NonZeroNumberRule(Calendar.HOUR, charCount, 12, 'h');                                                                
                }
                else if (field == DateFormat.Field.HOUR0) {
                    return new NonZeroNumberRule(Calendar.HOUR, charCount, 0, 'K');                                                                
                }
                else if (field == DateFormat.Field.TIME_ZONE) {                
                    TimeZone tz = calendar.getTimeZone();

                    // The long name in either its daylight or its standard form selects LONG; any
                    // other sample text selects SHORT.
                    if (tz.getDisplayName(true, TimeZone.LONG, locale).equals(text) ||
                            tz.getDisplayName(false, TimeZone.LONG, locale).equals(text)) {                    
                        return new TimeZoneNameRule(TextRule.TextStyle.LONG);                    
                    }

                    return new TimeZoneNameRule(TextRule.TextStyle.SHORT);        
                }
                else {
                    // Propagates out of the factory methods, so a style that prints any other
                    // field cannot be turned into a TextDateFormat.
                    throw new UnsupportedOperationException("Unrecognized Calendar or DateFormat field.");
                }               
            }
        }

        private static boolean containsExact(String match, String[] matchIn)
        {
            for (String candidate : matchIn) {
                // Exact and case-sensitive, so "JAN" does not match "Jan".
                if (match.equals(candidate)) {
                    return true;
                }
            }

            return false;
        }

        // First month whose long and short names differ, so both forms can be told apart
        private final int findFirstDistinctMonth()
        {
            String[] longMonths = this.symbols.getMonths();
            String[] shortMonths = this.symbols.getShortMonths();

            // Checks months 0 to 9 only. If none differ, month 0 is used, and a short month name
            // there equals its long name, so it is read as LONG.
            for (int i = 0; i < 10; ++i) {
                if (!longMonths[i].equals(shortMonths[i])) {
                    return i;
                }
            }

            return 0;
        }
    }

    /**
     * start is inclusive and end exclusive, taken from the iterator's run start and run limit.
     */
    private static class FieldRange
    {
        public final int start;
        public final int end;
        public final DateFormat.Field field;

        public FieldRange(int start, int end, DateFormat.Field field)
        {
            this.start = start;
            this.end = end;
            this.field = field;
        }
    }

    /**
     * Marks literal boundaries only inside the buffer of toSimpleDateFormat; no marker remains in
     * the pattern passed to SimpleDateFormat.
     */
    private static final char MARKER_CHAR = (char) 0xFFFF;
    /**
     * In a SimpleDateFormat pattern this quotes literal text, and a doubled quote stands for one
     * literal quote.
     */
    private static final char QUOTE_CHAR = '\'';
}
