package unnamed;

/**
 * One piece of a date pattern as a DatePatternList holds it: a calendar field with its pattern
 * letters, or literal text, whose calendar field is NO_FIELD.
 */
public class DatePattern2
{
    /**
     * -1 marks a literal piece, whose text is shown as written rather than read as pattern
     * letters.
     */
    public static final int NO_FIELD = -1;

    private final int calendarField;
    private final String text;

    public DatePattern2(int calendarField, String text)
    {
        this.calendarField = calendarField;
        this.text = text;
    }

    public int getCalendarField()
    {
        return calendarField;
    }

    public String getText()
    {
        return text;
    }
}
