/*
 * Holds one row of a day table. StripTableBuilder makes one per calendar day, with count set to a
 * day strip's sort order (0 for a gap day) and flags from the calendar's day type.
 */
package unnamed;

import java.util.Date;

// Holds a stripboard day's date, count and day flags

public final class DayRecord
{
	private Date date;
	private int count;
	private int dayFlags;
	
	public DayRecord(Date date, int count, int dayFlags)
	{
		setDate(date);
		setCount(count);
		setDayFlags(dayFlags);
	}
	
	public final Date getDate()
	{
		return date;
	}
	
	public final void setDate(Date date)
	{
		this.date = date;
	}
	
	public final int getCount()
	{
		return count;
	}
	
	public final void setCount(int count)
	{
		this.count = count;
	}
	
	public final int getDayFlags()
	{
		return dayFlags;
	}
	
	public final void setDayFlags(int dayFlags)
	{
		this.dayFlags = dayFlags;
	}
}
