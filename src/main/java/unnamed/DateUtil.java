package unnamed;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil
{
    /**
     * Shared formatters fixed to the US locale; formatTimestamp resets their zone on every call,
     * and they are static, so that method holds the class lock while using them.
     */
    private static DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.US);
    private static DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.FULL, Locale.US);

    /** @param  absoluteDate   DD/MM/YYYY format */
    public static boolean isValidDate(String absoluteDate)
    {
        DebugLog.debugOptional("date=" + absoluteDate, true, true);
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            sdf.setLenient(false);
            ParsePosition ps = new ParsePosition(0);
            // Parsing stops after the year, so trailing text such as "01/02/2020x" still counts as
            // valid.
            Date d = sdf.parse(absoluteDate, ps);

            if(d == null)
            {
                return false;
            }

            if(ps.getErrorIndex() == -1)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            return false;
        }
    }

    /**
     * Renders the instant in Pacific time as the long date, a comma, then the full time.
     */
    public static synchronized String formatTimestamp(long timestamp)
    {
        Date date = new Date(timestamp);

        dateFormat.setTimeZone(TimeZone.getTimeZone("PST"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("PST"));

        return dateFormat.format(date) + ", " + timeFormat.format(new Date(timestamp));
    }
}
