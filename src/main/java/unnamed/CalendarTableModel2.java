/*
 * Lays a run of consecutive days out as table cells, one day per row or seven per row aligned to
 * the calendar's first day of week, and keeps one value of type T per date. buildDates fills the
 * sorted day list, the exclusive end date and the month starts. computeLeading then counts the
 * blank cells before the first day, and it must run after buildDates whenever the range or the
 * column count changes. Mapping a cell to a date and a date to a cell both go through that leading
 * blank count.
 */
package unnamed;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.AbstractTableModel;

public class CalendarTableModel2<T> extends AbstractTableModel {
private ArrayList<Date> dates; 
private ArrayList<Date> monthStarts;
private Date endDate;
private int columns;
private int firstDayOfWeek;
private int leadingBlanks;
private TreeMap<Date,T> valueMap;

public CalendarTableModel2()
{this(new Date(),new Date(),7);
}

public CalendarTableModel2(Date start, Date end, int dayCount)
{valueMap=new TreeMap<Date,T>();
 buildDates(start,end);
 setColumnCount(dayCount);
}

public void setRange(Date start, Date end)
{buildDates(start,end);
 computeLeading();
 fireTableDataChanged();
}

/**
 * A changed count other than 1 or 7 makes computeLeading throw AssertionError.
 */
public void setColumnCount(int dayCount)
{if (columns!=dayCount)
    {columns=dayCount;
     computeLeading();
     fireTableStructureChanged();
    }
}

public Date getStartDate()
{return dates.get(0);
}

public Date getLastDate()
{return dates.get(dates.size()-1);
}

public Date getExclusiveEnd()
{return endDate;
}

public int getFirstDayOfWeek()
{return firstDayOfWeek;
}

public List<Date> getDates()
{return new ArrayList<Date>(dates);
}

public List<Date> getMonthStarts()
{return new ArrayList<Date>(monthStarts);
}

public String getColumnName(int column)
{if (column < 0) return "-?-";
 // Counts column positions onward from firstDayOfWeek, wrapping after seven so the weekday stays
 // between MIN_DAY and MIN_DAY+6.
 if (columns==7)
    {return DateUtils.getWeekdayName(
             ((firstDayOfWeek - DateUtils.MIN_DAY + column) % 7) + DateUtils.MIN_DAY,
             Locale.getDefault());
    }
 else return "";
}

public Point locateDate(Date date)
{return locate(date,false);
}

public Point locate(Date date, boolean includeVacantCell)
{// An unscheduled strip has no date, and no cell.
 if (date == null) return null;
 // Matches only a Date equal to a stored entry. A date past the last entry gives ~index == size.
 // If it also equals the exclusive end and includeVacantCell is set, the cell just after the last
 // date is returned. Any other miss leaves a negative index, which pointOf turns into null.
 int index=Collections.binarySearch(dates,date);
 if (~index == dates.size() && date.equals(endDate) && includeVacantCell)
    index = dates.size();
 return pointOf(index);
}

/**
 * Rounds up: 10 dates after 3 blanks in 7 columns give (10+3+6)/7 = 2 rows.
 */
public int getRowCount()
{return (dates.size() + leadingBlanks + columns - 1) / columns;
}

public int getColumnCount()
{return columns;
}

public Object getValueAt(int rowIndex, int columnIndex)
{return dateAt(rowIndex,columnIndex);
}

public Date dateAt(int rowIndex, int columnIndex)
{return dateAtCell(rowIndex,columnIndex,false);
}

public Date dateAtCell(int rowIndex, int columnIndex, boolean allowEnd)
{int limit=dates.size();
 if (columnIndex >= 0)
    {int datesIndex=rowIndex*columns + columnIndex - leadingBlanks;
     // An index equal to the date count is the cell right after the last date, which yields the
     // exclusive end only when allowEnd is set.
     if (datesIndex < 0)
        return null;
     else if (datesIndex<limit)
        return dates.get(datesIndex);
     else if (datesIndex > limit)
        return null;
     else if (allowEnd)
        return endDate;
     else return null;
    }
 else return null;
}

public T valueAtCell(int rowIndex, int columnIndex)
{Date d=dateAt(rowIndex,columnIndex);
 if (d!=null)
    return getValue(d);
 else return null;
}

public int valueCount()
{return valueMap.size();
}

public void clearValues()
{valueMap.clear();
}

public void putValue(Date date, T value)
{valueMap.put(date,value);
}

/**
 * Compares by identity, not equals, and returns the earliest date holding that exact object, or
 * null.
 */
public Date keyOf(T value)
{for (Map.Entry<Date,T> entry:valueMap.entrySet())
     {if (entry.getValue()==value)
         return entry.getKey();
     }
 return null;
}

public Point locateValue(T value)
{Date d=keyOf(value);
 if (d!=null)
    return locateDate(d);
 else return null;
}

public T getValue(Date date)
{if (date!=null)
    return valueMap.get(date);
 else return null;
}

// Converts a date index into a cell (column, row), after the leading blank cells
private final Point pointOf(int dates)
{if (dates < 0) return null;
 // With 3 leading blanks and 7 columns, date index 5 becomes cell 8, which is row 1, column 1.
 int x=dates + leadingBlanks;
 int y=x/columns;
 x=x - y*columns;
 return new Point(x,y);
}

private final void buildDates(Date start, Date end)
{if (start.after(end))
    {Date temp=start;
     start=end;
     end=temp;
    }
 Calendar calendar=DateUtils.borrowCalendar(start);
 Calendar endCal=DateUtils.borrowCalendar(end); 
 dates=new ArrayList<Date>();
 monthStarts=new ArrayList<Date>();
 int monthCount=0;
 int currentCount=0;
 // The do-while adds at least one date even when start equals end, and keeps adding a day while
 // the next step is not after end.
 do {int day=calendar.get(Calendar.DAY_OF_MONTH);
     // A month is counted when a first-of-month day follows dates already collected, plus once for
     // the last run; Jan 30 to Feb 2 counts 2.
     if (day==1)
        {if (currentCount>0) monthCount++;
         currentCount=0;
        }
     dates.add(calendar.getTime());
     currentCount++;
     calendar.add(Calendar.DAY_OF_MONTH,1);
    }
 while (!calendar.after(endCal));
 // The calendar has already stepped past the last date, so this is the day after it.
 endDate=calendar.getTime();
 if (currentCount>0) monthCount++;
 // endCal is reused to list the first day of each counted month, starting from the first date's
 // month: Jan 1 and Feb 1 in that example.
 endCal.setTime(dates.get(0));
 endCal.set(Calendar.DAY_OF_MONTH,1);
 for (int i=0; i<monthCount; i++)
     {monthStarts.add(endCal.getTime());
      endCal.add(Calendar.MONTH,1);
     }
 DateUtils.returnCalendar(calendar);
 DateUtils.returnCalendar(endCal);
}

private final void computeLeading()
{Calendar calendar=DateUtils.borrowCalendar(getStartDate());
 // One column starts each row on the start date's own weekday, giving no blanks; seven columns
 // start on the calendar's first day of week.
 if (columns==1)
    firstDayOfWeek=calendar.get(Calendar.DAY_OF_WEEK);
 else if (columns==7)
    firstDayOfWeek=calendar.getFirstDayOfWeek();
 else throw new AssertionError("Unexpected week length");
 leadingBlanks=0; 
 // Steps back one weekday at a time until the first day of week; with weeks starting Sunday, a
 // Wednesday start gives 3 blanks.
 while (calendar.get(Calendar.DAY_OF_WEEK)!=firstDayOfWeek)
    {leadingBlanks++;
     calendar.roll(Calendar.DAY_OF_WEEK,-1);
    }
 DateUtils.returnCalendar(calendar);
}

}
