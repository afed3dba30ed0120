/*
 * A separator row whose text is a formatted date, or the translated unscheduled title when the
 * date is null; toString supplies the text that the renderer shows.
 */
package unnamed;

import java.util.Date;

public class DateHeaderRow
    implements SeparatorRow
{
    private static String UNSCHEDULED_TITLE;
    static
    {
        UNSCHEDULED_TITLE = MessageResources.translate("CalendarViewUnscheduledColumnTitle");
    }
    
    private String text;

    public DateHeaderRow(Date date)
    {
        if (date != null)
        {
            this.text = DateFormats.FIND_SUMMARY_DATE.format(date);
        }
        else
        {
            this.text = UNSCHEDULED_TITLE;
        }
    }

    public String toString()
    {
        return this.text;
    }
}
