/*
 * Names the application's date formats and supplies helpers for shortening date patterns. Each
 * constant resolves its TextDateFormat at use: from the open document if there is one, otherwise
 * from the global configuration. The static helpers edit a DatePatternBuilder in place and return
 * it, finding insertions through RuleFilter predicates. Numeric fields get fixed widths, year or
 * day fields are cut out with their nearby literal text, and long text fields become short or
 * abbreviated.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public enum DateFormats {
STANDARD_DATE,INPUT_DATE,BDSHEET_DATE,BANNER_DATE,BANNER_RANGE_DATE,
FIND_SUMMARY_DATE,DOOD_REPORT_DATE,REPORT_DATE,REPORT_TIME,TIMESTAMP,
CALENDAR_TITLE;

/**
 * These select calendar rules by field; the cast in accepts assumes every insertion tested is a
 * CalendarRule.
 */
private static IntFieldMatcher yearFilter = new IntFieldMatcher(Calendar.YEAR);
private static IntFieldMatcher dayOfMonthFilter = new IntFieldMatcher(Calendar.DATE);
private static IntFieldMatcher weekdayFilter = new IntFieldMatcher(Calendar.DAY_OF_WEEK);
private static TextPatternBuilder.RuleFilter optionalPartFilter = new TextPatternBuilder.RuleFilter() {
                    public boolean accepts(TextInsertion<?> part)
                    {return (part instanceof NumberRule);
                    }};
private static TextPatternBuilder.RuleFilter longFormFilter = new TextPatternBuilder.RuleFilter() {
                    public boolean accepts(TextInsertion<?> part)
                    {return (part instanceof TextRule) && 
                             (((TextRule)part).getStyle() == TextRule.TextStyle.LONG);
                    }};
private static TextPatternBuilder.RuleFilter anyFilter = new TextPatternBuilder.RuleFilter() {
                    public boolean accepts(TextInsertion<?> part)
                    {return true;
                    }};

private static class IntFieldMatcher implements TextPatternBuilder.RuleFilter {
private int value;

public IntFieldMatcher(int f)
{value=f;
}

public boolean accepts(TextInsertion<?> part)
{return ((CalendarRule)part).getCalendarField() == value;
}

} // end of class DateFormats.IntFieldMatcher

/**
 * Needs the exact constant name; Enum.valueOf throws IllegalArgumentException for any other
 * string.
 */
public static DateFormats fromName(String name)
{return Enum.valueOf(DateFormats.class,name);
}

public TextDateFormat resolveFormat()
{ScheduleDocument editor = SchedulerApp.getDocument();
 if (editor!=null)
    return editor.getDateFormatter(this);
 else return AppConfig.getDateFormatter(this);
}

public String format(Date d)
{return resolveFormat().format(d);
}

public static String getDayName(final Date date)
{return DateUtils.getDayName(date,AppConfig.getLocale());
}

public static String getWeekdayName(final int index)
{return DateUtils.getWeekdayName(index,AppConfig.getLocale());
}

public static String getShortDayName(final Date date)
{return DateUtils.getShortDayName(date,AppConfig.getLocale());
}

public static String getShortWeekdayName(final int number)
{return DateUtils.getShortWeekdayName(number,AppConfig.getLocale());
}

public static String timestamp()
{return TIMESTAMP.format(new Date());
}

public static DatePatternBuilder abbreviateFields(DatePatternBuilder result)
{int i=-1;
 while ((i = result.indexOf(optionalPartFilter,i+1)) >= 0)
       {NumberRule field=(NumberRule)result.insertionAt(i);
        result.setInsertion(i,field.withWidth((field.getCalendarField() == 1? 4 : 2)));
       }
 return result;
}

public static DatePatternBuilder shortenYear(DatePatternBuilder result)
{return abbreviateFields(trimAtField(result,yearFilter));
}

public static DatePatternBuilder shortenMonth(DatePatternBuilder result)
{result=trimAtField(result,weekdayFilter);
 int from=result.indexOf(dayOfMonthFilter);
 // When the day of month is the first field but not at index 0, everything up to it and the field
 // itself are deleted. Literal characters after it then go up to and including a space, stopping
 // where charAt gives -1. Otherwise only the day field is trimmed.
 if (from != 0 && from == result.indexOf(anyFilter))
    {result.delete(0,from+1);
     while (result.length() > 0)
           {int c=result.charAt(0);
            if (c == -1) break;
            result.deleteCharAt(0);
            if (c == ' ') break;
           }
     return result;
    }
 else return trimAtField(result,dayOfMonthFilter);
}

public static DatePatternBuilder abbreviateWords(DatePatternBuilder source)
{Locale locale=source.getLocale();
 LatinSymbolsCheck scriptInfo=LocaleSupport.getOrCreate(LatinSymbolsCheck.class,locale);
 boolean latin=scriptInfo.isLatinOnly();
 int i=-1;
 int size=source.length();
 while ((i=source.indexOf(longFormFilter,i+1)) >= 0)
       {int c=i+1 < size? source.charAt(i+1) : -1;
        TextRule rule=(TextRule)source.insertionAt(i);
        TextRule.TextStyle style;
        // Non-Latin locales always get SHORT; in Latin ones, a following letter, digit or '.' also
        // forces SHORT, and otherwise ABBREVIATED is used.
        if (!latin || Character.isLetterOrDigit(c) || c=='.')
              style=TextRule.TextStyle.SHORT;
        else style=TextRule.TextStyle.ABBREVIATED;
        source.setInsertion(i,rule.withStyle(style));
       }
 return source;
}

private static DatePatternBuilder trimAtField(DatePatternBuilder result, IntFieldMatcher field)
{int i=result.indexOf(field);
 // A final field is removed together with the literal characters before it, right to left, until a
 // space has been deleted or another insertion or the start is reached.
 if (i == result.length()-1)
    {int c;
     do {c=result.charAt(i);
         result.deleteCharAt(i);
        }
     while (--i >= 0 && c != ' ' && result.insertionAt(i) == null);
     return result;
    }
 else if (i >= 0)
    {do {result.deleteCharAt(i);
        }
     while (i < result.length() && result.insertionAt(i) == null);
     // An inner field was removed with the literal text after it up to the next insertion, and a
     // trailing space left at the end is then dropped. A day, space, month, space, year pattern
     // trimmed at the day becomes month, space, year. With no matching field the pattern is
     // returned unchanged.
     int size=result.length();
     if (size > 0 && result.charAt(size-1) == ' ')
        result.deleteCharAt(size-1);
     return result;
    }
 else return result;
}
}
