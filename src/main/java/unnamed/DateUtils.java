/*
 * Static date helpers: weekday constants with their range, day stepping through a per-thread
 * reusable calendar, date building and validation, locale weekday names and picking the earlier or
 * later of two dates. Day stepping takes a calendar from the per-thread cache with borrowCalendar
 * and must hand it back with returnCalendar. Otherwise the cache creates a new calendar on the
 * next borrow. Other helpers build a fresh Calendar on each call.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * General-purpose utility methods for working with dates.
 */

public class DateUtils
{
    public static final int SATURDAY = 7;
    public static final int MIN_DAY;
    public static final int MAX_DAY;


    static {
        // With the standard Calendar constants, SUNDAY is 1 and SATURDAY is 7, so the loop leaves
        // MIN_DAY at 1 and MAX_DAY at 7.
        int[] days = DateUtils.allDaysOfWeek();
        int min = days[0];
        int max = min;

        for (int i = 1; i < days.length; ++i) {
            min = Math.min(min, days[i]);
            max = Math.max(max, days[i]);
        }

        MIN_DAY = min;
        MAX_DAY = max;
    }


    public static int[] allDaysOfWeek()
    {
        return new int[] {
                        Calendar.SUNDAY,
                        Calendar.MONDAY,
                        Calendar.TUESDAY,
                        Calendar.WEDNESDAY,
                        Calendar.THURSDAY,
                        Calendar.FRIDAY,
                        Calendar.SATURDAY,
                    };
    }


    public static Date previousDay(Date date)
    {
        // The date moves by one calendar day, not by 24 hours, so a daylight-saving change still
        // lands on the same clock time.
        Calendar c = DateUtils.borrowCalendar(date);
        c.add(Calendar.DAY_OF_MONTH, -1);
        DateUtils.returnCalendar(c);

        return c.getTime();
    }


    public static Date nextDay(Date date)
    {
        Calendar c = DateUtils.borrowCalendar(date);
        c.add(Calendar.DAY_OF_MONTH, 1);
        DateUtils.returnCalendar(c);

        return c.getTime();
    }


    public static Calendar borrowCalendar(Date date)
    {
        // get() builds a GregorianCalendar through initialValue when this thread holds none.
        // remove() then empties the slot, so a nested borrow on the same thread gets a separate
        // calendar.
        Calendar calendar = CALENDAR_CACHE.get();
        CALENDAR_CACHE.remove();

        // A null date leaves the time the calendar held from its last use.
        if (date != null) {
            calendar.setTime(date);
        }

        return calendar;
    }


    public static void returnCalendar(Calendar calendar)
    {
        if (calendar == null) {
            throw new NullPointerException();
        }

        // The calendar goes back into this thread's slot, and the next borrow on this thread
        // reuses it.
        CALENDAR_CACHE.set(calendar);
    }


    public static Calendar getCalendar(Date date)
    {
        return getCalendar(date, Locale.getDefault());
    }


    public static Calendar getCalendar(Date date, Locale loc)
    {
        Calendar calendar = newCalendar(loc);
        calendar.setTime(date);

        return calendar;
    }


    public static Calendar newCalendar(Locale loc)
    {
        return Calendar.getInstance(TimeZone.getDefault(), loc);
    }


    public static Date createDate(int year, int month, int day)
    {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the result is midnight in the default time zone. As with
        // Calendar.set, month is zero-based, so 0 is January.
        c.clear();
        c.set(year, month, day);

        return c.getTime();
    }


    public static boolean isValidDate(int year, int month, int day)
    {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Out-of-range fields are rejected rather than rolled over. For example, month 1
        // (February) with day 30 makes the get below throw, so the method returns false.
        c.setLenient(false);
        c.set(year, month, day);

        try {
            c.get(Calendar.YEAR);
        }
        catch (Exception e) {
            return false;
        }

        return true;
    }


    public static String getDayName(Date date, Locale loc)
    {
        return getWeekdayName(getCalendar(date, loc).get(
            Calendar.DAY_OF_WEEK), loc);
    }


    public static String getWeekdayName(int day, Locale loc)
    {
        // The day must be a Calendar day constant, 1 to 7, which indexes the weekday array
        // directly.
        return LocaleSupport.getOrCreate(
                        DateFormatSymbols.class, loc).
                            getWeekdays()[day];
    }


    public static String getShortDayName(Date date, Locale loc)
    {
        return getShortWeekdayName(getCalendar(date, loc).get(
            Calendar.DAY_OF_WEEK), loc);
    }


    public static String getShortWeekdayName(int day, Locale loc)
    {
        return LocaleSupport.getOrCreate(DateFormatSymbols.class, loc).
                                getShortWeekdays()[day];
    }


    public static Date earlier(Date date1, Date date2)
    {
        // When the dates are equal, date2 is returned; later does the same.
        return date1.before(date2) ? date1 : date2;
    }


    public static Date later(Date date1, Date date2)
    {
        return date1.after(date2) ? date1 : date2;
    }


    /**
     * Each thread gets its own GregorianCalendar with the default zone and locale, so borrowed
     * calendars are never shared across threads.
     */
    private static final ThreadLocal<Calendar> CALENDAR_CACHE =
        new ThreadLocal<Calendar>()
        {
            public synchronized Calendar initialValue()
            {
                return new GregorianCalendar();
            }
        };
}

/* end of source file */
