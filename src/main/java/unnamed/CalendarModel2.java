package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Calendar of weekdays off plus per-date overrides ("special days"). Equality follows
 * uniqueId, while ordering follows name.
 */
public class CalendarModel2 implements Cloneable, Comparable 
{
	public static final byte NOT_SET = -1;
	public static final byte NONE = 0;
	public static final byte COMPANY_TRAVEL = 1;
	public static final byte HOLIDAY = 4;
	public static final byte DAY_OFF = 8;
	
	public static final String DEFAULT_NAME = "New Calendar";
	
	public String name = DEFAULT_NAME;
	
	/**
	 * Set from ObjectIdGenerator on construction and replaced on clone, so a copy never equals its
	 * source.
	 */
	private String uniqueId;

	/**
	 * Weekdays off of the calendar where Index: 0 represents
	 * SUNDAY ... 6 SATURDAY
	 * 
	 */
	private boolean[] weekdays = new boolean[7];
	
	/**
	 * Mapped special days.
	 * Key is the MONTH + YEAR of the Date.
	 * Value is the special days HashMap for the month.
	 * 
	 */
	private HashMap specialDays = new HashMap();
	
	public Date createdDate = new Date();
    public Date startDate = new Date();
    public Date endDate = new Date();
    
    private boolean dirty = false;
	
    public final static int SATURDAY_INDEX = 6;
    
    public CalendarModel2() 
    {
        this(DEFAULT_NAME);
    }
    
    public CalendarModel2(String name) 
    {
        uniqueId = ObjectIdGenerator.nextObjectId();
        setName(name);
    }

    public String getUniqueId() 
    {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) 
    {
        this.uniqueId = uniqueId;
    }
    
    public String getName() 
    {
        return name;
    }
    
    public void setName(String name) 
    {
        this.name = name;
    }

    public void setDirty(boolean dirty) 
    {
        this.dirty = dirty;
    }
    
    public boolean isDirty() 
    {
        return dirty;
    }
    
    public Date getCreatedDate() 
    {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) 
    {
        this.createdDate = createdDate;
    }

    public Date getStartDate() 
    {
        return startDate;
    }

    public void setStartDate(Date startDate) 
    {
        this.startDate = startDate;
    }
    
    public Date getEndDate() 
    {
        return endDate;
    }
    
    public void setEndDate(Date endDate) 
    {
        this.endDate = endDate;
    }
    
	/**
	 * Builds the special days key: the month followed by the year.
	 */
	private final String makeKey(int year, int month)
	{
		// There is no separator, so the key length varies. Calendar.MONTH is zero-based: month 3
		// with a four-digit year YYYY gives "3YYYY", and month 11 gives "11YYYY". getSpecialDates
		// relies on this layout.
		StringBuffer key = new StringBuffer();
		key.append(month);
		key.append(year);
		return key.toString(); 
	}

	/**
	 * @param weekday index of the weekday, 0 = SUNDAY
	 * @param onOff true to make the weekday a day off
	 */
	public void setWeekdayOff(int weekday, boolean onOff)
	{
		// Index must be 0..6, or this throws ArrayIndexOutOfBoundsException.
		weekdays[weekday] = onOff;
	}
	
	public int countWeekdaysOff()
	{
	    int count = 0;
	    
	    for ( int n = 0; n < 7; n++ )
	    {
	        if ( isWeekdayOff(n) )
	        {
	            count++;
	        }
	    }
	    return count;
	}
	
	public boolean[] getWeekdaysOff()
	{
		// This returns the live array, so changes made by the caller alter this calendar.
		return weekdays;
	}
	
	/**
	 * Determine if a weekday index is one of the calendar's standard 
	 * weekdays off.
	 * 
	 * @param index weekday index to check, 0 = SUNDAY
	 * @return true if the weekday is off.
	 */
	public boolean isWeekdayOff(int index)
	{
		return weekdays[index];
	}
	
	/**
	 * Determine if a Date falls on a weekday off, 
	 * or if it is overridden by a special day.
	 * 
	 * @return true if the day is a day off
	 */
	public boolean isDayOff(Date date)
	{
		// The borrowed calendar is handed back in finally, so it is returned even if the check
		// throws.
		Calendar calendar = DateUtils.borrowCalendar(date);
		
		try
		{
			return isDayOff(calendar);
		}
		finally
		{
			DateUtils.returnCalendar(calendar);
		}
	}

	/**
	 * Determine if the time of a Calendar falls on a weekday 
	 * off, or if it is overridden by a special day.
	 * 
	 * Note: The time elements are not compared, only that the day lies in
	 *       a weekday off or special day.
	 * 
	 * @return true if the day is a day off
	 */
	public boolean isDayOff(Calendar calendar)
	{
	    int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// DAY_OF_WEEK runs SUNDAY=1..SATURDAY=7. Subtracting one matches the weekdays index, so
		// Sunday becomes 0.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		
		String key = makeKey(year, month);
		if (specialDays.containsKey(key))
		{
			HashMap hash = (HashMap) specialDays.get(key);
			Integer did = new Integer(day);

			if (hash.containsKey(did))
			{
				Object value = hash.get(did);
				
				// A stored NONE makes the day a working day, and any other Byte makes it a day off.
				// A non-Byte value falls through to the weekday rule.
				if (value instanceof Byte)
				{
					int flag = ((Byte)value).byteValue();
					if (NONE == flag)
					{
						return false;
					}
					//Any other flag makes the day a day off
					return true;
				}
			}
		}
		
		return isWeekdayOff(dayOfWeek);
	}

	/**
	 * Determine if a date falls on a standard calendar weekday off.
	 * 
	 * @param date the Date to check
	 * @return true if the weekday is off
	 */
	public boolean isWeekdayOff(Date date)
	{
		Calendar calendar = DateUtils.borrowCalendar(date);
		
		try
		{
			return isWeekdayOff(calendar);
		}
		finally
		{
			DateUtils.returnCalendar(calendar);
		}
	}
	
	/**
	 * Determine if a time falls on a standard calendar weekday off.
	 * 
	 * Note: The time elements are not compared, only that the day lies in
	 *       the set of weekdays off.
	 * 
	 * @param calendar the Calendar to check
	 * @return true if the weekday is off
	 */
	public boolean isWeekdayOff(Calendar calendar)
	{
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		return isWeekdayOff(dayOfWeek);
	}

	/**
	 * Remove a day of the month that was registered as a special day.
	 * 
	 * @param year
	 * @param month
	 * @param day
	 */
	public void removeSpecialDay(int year, int month, int day)
	{
		String key = makeKey(year, month);
		// Removing a day that was never marked does nothing.
		if (specialDays.containsKey(key))
		{
			HashMap hash = (HashMap) specialDays.get(key);
			hash.remove(new Integer(day));
		}
	}
	
	/**
	 * Register a day as having special attributes that override the general
	 * weekday settings.
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @param flags
	 */
	public void putSpecialDay(int year, int month, int day, Byte flags)
	{
		String key = makeKey(year, month);
		HashMap hash;
		
		if (specialDays.containsKey(key))
		{
			hash = (HashMap) specialDays.get(key);
		}
		else
		{
			hash = new HashMap();
			specialDays.put(key, hash);
		}
		
		Integer did = new Integer(day);
		// An existing flag for the same day is overwritten.
		hash.put(did, flags);
	}
	
	/**
	 * Register a day as a special day of the given type.
	 * 
	 * @param date
	 * @param dayType
	 */
	public void setSpecialDay(Date date, byte dayType)
	{
		Calendar calendar = DateUtils.getCalendar(date);
		putSpecialDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), new Byte(dayType));
	}
	
	public int getSpecialDayType(Date date)
	{
		Calendar calendar = DateUtils.borrowCalendar(date);
		
		try
		{
			return getSpecialDayType(calendar);
		}
		finally
		{
			DateUtils.returnCalendar(calendar);
		}
	}
	
	public int getSpecialDayType(Calendar calendar)
	{
		return getSpecialDayValue(
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Get the value of a marked "special day" according to 
	 * the calendar.
	 * @param year year of the day to lookup
	 * @param month month of the day to lookup
	 * @param day day of the day to lookup
	 * @return the stored flag, or -1 if the date is not marked as special.
	 */
	public int getSpecialDayValue(int year, int month, int day)
	{
		Byte value;
		String key = makeKey(year, month);
		HashMap hash = (HashMap) specialDays.get(key);
		if (null != hash)
		{
			// The int day is autoboxed to Integer, so it matches the Integer keys written by
			// putSpecialDay.
			value = (Byte)hash.get(day);
			if (null != value)
			{
				return (int)value.byteValue();
			}
		}
		
		// -1 equals NOT_SET, which tells "unmarked" apart from a stored NONE. getStoredDayType
		// returns 0 in that case instead.
		return -1;
	}
	
	public void setDayType(Date date, int dayType)
	{
		Calendar calendar = DateUtils.borrowCalendar(date);
		
		try
		{
			setDayType(calendar, dayType);
		}
		finally
		{
			DateUtils.returnCalendar(calendar);
		}
	}
	
	public void setDayType(Calendar calendar, int dayType)
	{
		
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		
		// NOT_SET clears the override. Any other value is narrowed to a byte, so values outside
		// -128..127 wrap.
		if(dayType == NOT_SET)
		{
			removeSpecialDay(year, month, day);
		}
		else
		{
			putSpecialDay(year, month, day, Byte.valueOf((byte)dayType));
		}
		
	    // Listeners are notified and the document is flagged modified after every change,
	    // including a removal.
	    SchedulerApp.getChangeNotifier().fireEvent(EntryListener.class, 
            4, new CalendarEntry(this, this));
		
		SchedulerApp.setDocumentModified(true);
	}
	
	public HashMap getSpecialDays() 
	{
		return specialDays;
	}

	/**
	 * Returns list of dates that have special day preferences.
	 * 
	 * @return ArrayList array of date objects
	 */
	public ArrayList getSpecialDates()
	{
		ArrayList dates = new ArrayList();
		Set keys = getSpecialDays().keySet();
		
		if (keys == null)
			return dates;
		
		Iterator it = keys.iterator();
		String monthYearKey;
		
		while(it.hasNext())
		{
			monthYearKey = (String)it.next();
			if(FileUtils.isBlank(monthYearKey))
				continue;
			try
			{
				// Pads one-digit months back to two digits, e.g. "3YYYY" becomes "03YYYY". Keys of
				// any other length after padding are skipped.
				if(monthYearKey.length() < 6)
					monthYearKey = "0" + monthYearKey;
				if(monthYearKey.length() == 6)
				{
					int month = Integer.parseInt(monthYearKey.substring(0,2));
					int year = Integer.parseInt(monthYearKey.substring(2,6));
					// The key was just read from specialDays, so this map exists.
					HashMap dayHashMap = getMonthSpecialDays(year, month);
					Set daySet = dayHashMap.keySet();
					
					if (daySet == null)
						continue;
					
					Iterator dayIt = daySet.iterator();
					Integer day;
					
					while(dayIt.hasNext())
					{
						day = (Integer) dayIt.next();
						dates.add(DateUtils.createDate(year, month, day.intValue()));
					}
				}
			}
			catch(Exception e)
			{
				TraceLog.trace("Error in getting special day Dates!");
			}
		}
		
		return dates;
	}
	
	public HashMap getMonthSpecialDays(int year, int month)
	{
		String key = makeKey(year, month);
		if (specialDays.containsKey(key))
		{
			return (HashMap) specialDays.get(key);
		}
		else
		{
			return null;
		}
	}
	
    /**
     * Get the type of a day.  This method includes 
     * specially marked days overriding general weekday settings.
     * 
     * @param date the Date to check
     * @return the stored type, else DAY_OFF if the day is off or NONE
     */
    public byte getDayType(Date date)
    {
        byte dayType = getStoredDayType(date);
        // An unmarked day reads as 0 here and so falls back to the weekday rule. A stored NONE
        // also ends up NONE, because isDayOff answers false for it.
        if ( NONE == dayType )
        {
            dayType = isDayOff(date) ? CalendarModel2.DAY_OFF : CalendarModel2.NONE;
        }
        return dayType;
    }
    
    /**
     * Get the stored value of a day.  This will be zero if 
     * the day is not marked as special.
     * 
     * @param date the Date to check
     * @return an indication of the day.
     */
    public byte getStoredDayType(Date date)
    {
        Calendar calendar = DateUtils.getCalendar(date);
        return getStoredDayType(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Get the type of a day.  This method includes 
     * specially marked days overriding general weekday settings.
     * 
     * @param calendar the Calendar to check
     * @return the stored type, else DAY_OFF if the day is off or NONE
     */
    public byte getDayType(Calendar calendar)
    {
        byte dayType = getStoredDayType(calendar);
        if ( NONE == dayType )
        {
            dayType = isDayOff(calendar) ? CalendarModel2.DAY_OFF : CalendarModel2.NONE;
        }
        return dayType;
    }
    
    /**
     * Get the stored value of a day.  This will be zero if 
     * the day is not marked as special.
     * 
     * @param calendar the value to check
     * @return a special value for the day.
     */
    public byte getStoredDayType(Calendar calendar)
    {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
    
        return getStoredDayType(calendar.get(Calendar.YEAR),
                                month,
                                day);
    }
    
    /**
     * Get the type of a day.  This method includes 
     * specially marked days overriding general weekday settings.
     * 
     * @param year the year to check
     * @param month the month to check
     * @param day the day to check
     * @return type of the day.
     */
    public byte getDayType(int year, int month, int day)
    {
        byte dayType = getStoredDayType(year, month, day);
        if ( NONE == dayType )
        {
            // GregorianCalendar takes a zero-based month, matching the keys.
            dayType = isDayOff(new GregorianCalendar(year, month, day)) ? CalendarModel2.DAY_OFF : CalendarModel2.NONE;
        }
        return dayType;
    }
    
    /**
     * Get the stored value of a day.  This will be zero if 
     * the day is not marked as special.
     * 
     * @param year the year to check
     * @param month the month to check
     * @param day the day to check
     * @return type of the day.
     */
    public byte getStoredDayType(int year, int month, int day)
    {
        String key = makeKey(year, month);
        if (specialDays.containsKey(key))
        {
            HashMap hash = (HashMap) specialDays.get(key);
            if ( hash.containsKey(new Integer(day)))
            {
                return ((Byte)hash.get(new Integer(day))).byteValue();
            }
        }
        // 0 is returned both for unmarked days and for days stored as NONE.
        return 0;
    }
	
	@Override
	public Object clone()
	{
		CalendarModel2 calendar = null;
		
		try
		{
			//Copy all members by default
			calendar = (CalendarModel2) super.clone();

			calendar.uniqueId = ObjectIdGenerator.nextObjectId();
			
			calendar.specialDays = new HashMap();
			// This first copies the outer map. The loop then replaces every month map with its own
			// copy, so edits to the clone's days do not reach the source.
			calendar.specialDays.putAll(this.specialDays);
			
			//Copy the HashMap
			Iterator keys = specialDays.keySet().iterator();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				HashMap dates = new HashMap();
				Map srcDates = (Map)specialDays.get(key);
				dates.putAll(srcDates);
				calendar.specialDays.put(key, dates);
			}
			
			// Gives the clone its own weekday array.
			calendar.weekdays = weekdays.clone();
		}
		catch (CloneNotSupportedException exc)
		{
		    TraceLog.trace("Error in cloning Calendar!");
		    LogHelper.error("CalendarModel.clone " + exc.getMessage(), "APP_NAME");
		}  
		
		// Returns null if cloning fails.
		return calendar;
	}

	@Override
	public boolean equals(Object obj)
	{
	    if ( obj instanceof CalendarModel2 == false )
	    {
	        return false;
	    }
	    
	    CalendarModel2 that = (CalendarModel2) obj;
	    return this.uniqueId.equals(that.getUniqueId());
	}

	@Override
	public int hashCode()
	{
	    return uniqueId == null ? 0 : uniqueId.hashCode();
	}

    @Override
    public String toString()
    {
        return name;
    }

    public int compareTo(Object obj)
    {
        CalendarModel2 that = (CalendarModel2) obj;
        // Throws ClassCastException for objects that are not CalendarModel2, and
        // NullPointerException if this name is null.
        return this.name.compareTo(that.name);
    }
}
