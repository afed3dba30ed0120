package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Maps calendar ids to the actual calendar currently loaded in the
 * Scheduler.
 */
public class CalendarRegistry {

  private HashMap<String, CalendarModel2> calendars = null;

  /**
   * -1 means no sort column is set.
   */
  private int sortColumn = -1;

  private int sortDirection = 1;

  public CalendarRegistry() {
    super();
    calendars = new HashMap<String, CalendarModel2>();
  }

  /**
   * Adds a calendar to the list of currently registered calendars, replacing
   * any calendar with the same id, and notifies all interested listeners.
   * The first calendar added becomes the default one; a replacing calendar
   * takes over the default flag of the one it replaces.
   *
   * @param calendar
   */
  public void addCalendar(final CalendarModel2 calendar) {

    // The dirty flag here serves as the default-calendar marker, so at most one calendar should
    // have it set.
    CalendarModel2 old = (CalendarModel2) ((HashMap) calendars).put(calendar.getUniqueId(), calendar);

    // When the map has exactly one entry after the put, that calendar becomes the default.
    if (calendars.size() == 1) {
      calendar.setDirty(true);

    } else if (old == null) {
      calendar.setDirty(false);

    } else if (old != calendar) {
      calendar.setDirty(old.isDirty());
    }

    // Re-adding the same instance fires no replace or add events; the default event below can
    // still fire.
    if (old != calendar) {
      if (old != null) {
        // Event type 7 is fired for the replaced calendar before type 2 is fired for the new one.
        fireCalendarEvent(7, old);
      }

      fireCalendarEvent(2, calendar);
    }

    if (calendar.isDirty()) {
      fireCalendarEvent(6, calendar);
    }
  }

  /**
   * Remove a calendar from the list of currently registered calendars and
   * notifies all interested listeners.
   *
   * @param calendar
   */
  public void removeCalendar(CalendarModel2 calendar) {
    if (calendars.remove(calendar.getUniqueId()) != null) {
      fireCalendarEvent(3, calendar);
    }
  }

  /**
   * Returns the calendar registered under the given key.
   * Returns null if there isn't an entry.
   * @param name
   */
  public CalendarModel2 getCalendar(final String name) {
    return calendars.get(name);
  }

  /**
   * Returns the keys of the calendars currently registered, or null if
   * there are none.
   */
  public ArrayList getCalendarNames() {
    // Callers must handle null for an empty registry, not an empty list.
    if (!calendars.isEmpty()) {
        return new ArrayList( calendars.keySet());
     } else {
       return null;
     }
  }


  /**
   * Finds a calendar with the name provided, regarless of case.
   */
  public CalendarModel2 findCalendarIgnoreCase(String name) {

    CalendarModel2 calendar = null;
    int i = 0;

    // Returns the first match found in hash order, so it is undefined which one is returned if
    // several names differ only in case.
    Iterator<Map.Entry<String, CalendarModel2>> iterator = calendars.entrySet().iterator();
    while (iterator.hasNext()) {
        Map.Entry mapEntry = (Map.Entry)iterator.next();
        calendar = (CalendarModel2) mapEntry.getValue();
        if (calendar.name.equalsIgnoreCase(name)) {
            return calendar;
          }
      }
    return null;
  }

  /**
   * Returns a sorted list of calendar models
   * @return sorted list of calendar models
   */
  public List<CalendarModel2> getCalendarsSorted() {
    CalendarModel2[] models = calendars.values().toArray(new CalendarModel2[calendars.size()]);

    // Sorting throws NullPointerException if any calendar name is null.
    Arrays.sort(models, new Comparator<CalendarModel2>() {
      public int compare(CalendarModel2 o1, CalendarModel2 o2) {
        return o1.getName().compareTo(o2.getName());
      }
    });

    // The list is fixed-size because it wraps the array.
    return Arrays.asList(models);
  }

  /**
   * Returns the default calendar name of the scheduler, else the name of the
   * first registered calendar. Otherwise returns an empty string.
   */
  public String getDefaultCalendarName() {
    String calendarName = "";

    try {
      CalendarModel2 defaultCalendar = getDefaultCalendar();
      if (defaultCalendar != null)
         {
        calendarName = defaultCalendar.getName();
         } else {
        ArrayList calendarNames = getCalendarNames();
        if (calendarNames != null) {
          CalendarModel2 aCalendar = null;
          // Takes the first key in hash order, which is not stable across changes to the registry.
          for ( int i=0; i < calendarNames.size(); i++) {
            aCalendar = getCalendar((String) calendarNames.get(i));
            calendarName = aCalendar.getName();
            break;
         }
        }
      }
    } catch (Exception e) {
    TraceLog.trace("Calendars","Error in getting default Calendar Name !");
    }
    return calendarName;
  }

  /**
   * Returns a list of Calendar names currently active in the Schedule.
   */
  public ArrayList getCalendarNameList() {
    ArrayList calendarNames = new ArrayList();

    try {

      ArrayList calendarList = getCalendarNames();

      if (calendarList != null) {
        CalendarModel2 aCalendar = null;
        for (int i=0; i < calendarList.size(); i++) {
        aCalendar = getCalendar((String) calendarList.get(i));
        calendarNames.add ((Object) aCalendar.getName());
      }
    }

    } catch (Exception e) {
        TraceLog.trace("Calendars","Error in getting Calendar Names !");
    }
    return calendarNames;
  }

  /**
   * Finds and returns the default calendar run by the scheduler.
   */
  public CalendarModel2 getDefaultCalendar() {
    try {
        ArrayList calendarNames = getCalendarNames();
        if (calendarNames == null) {
          return null;
        }
        for ( int i=0; i < calendarNames.size(); i++) {
            CalendarModel2 aCalendar = getCalendar((String)calendarNames.get(i));
            // The calendar whose dirty flag is set is the default.
            if ( aCalendar.isDirty() ) {
                return aCalendar;
            }
        }
        return null;
    } catch (Exception e) {
        return null;
    }
  }

  /**
   * Set the default calendar run by the scheduler.
   * @param  calendar - CalendarModel2 object
   */
  public void setDefaultCalendar(CalendarModel2 calendar) {
    // check to insure we are not setting the default
    // with a calendar not present in registry
    if( calendars.get( calendar.getUniqueId()) == calendar
        && !calendar.isDirty()){
      setDefaultCalendar( calendar.getName());
    }
  }

  /**
   * Set the defualt calendar to run by the scheduler
   * @param calendarName
   */
  public void setDefaultCalendar( String calendarName) {
    try {
        ArrayList calendarNames = getCalendarNames();
        if (calendarNames == null) return;

        if (calendarNames.size() <= 0) return;

        CalendarModel2 newCal = null;
        CalendarModel2 firstCal = null;
        // Clears the flag on every calendar, then marks the matching name, or the first key if no
        // name matches.
        for (int j=0; j < calendarNames.size(); j++) {

            // reset dirty flag on all calendars
            CalendarModel2 theCalendar = getCalendar( (String) calendarNames.get(j));
            theCalendar.setDirty(false);

            // get the named calendar
            if( theCalendar.getName().equals( calendarName)){
                newCal = theCalendar;
            }

            // make sure the firstCal is set
            if( j == 0) firstCal = theCalendar;
        }
        CalendarModel2 theCalendar = ( newCal != null) ?
                newCal :
                firstCal;

        if( theCalendar != null ) {
            theCalendar.setDirty( true);
            fireCalendarEvent(6, theCalendar);
         } else {
            TraceLog.trace("Calendars", "Error in setting default Calendar!");
            fireCalendarEvent(6, null);
         }
    } catch ( Exception e) {
        TraceLog.trace("Calendars", "Error in setting Calendar default name!");
    }
  }

  public String toString() {
    return calendars.toString();
  }

  /**
  *
  * @return Returns the sortColumn.
  */
  public int getSortColumn() {
       return sortColumn;
 }

  /**
   * @param sortColumn The sortColumn to set.
   */
  public void setSortColumn(int sortColumn) {
       this.sortColumn = sortColumn;
 }

  /**
   * @return Returns the sortDirection.
   */
  public int getSortDirection() {
      return sortDirection;
  }

  /**
   * @param direction
   */
  public void setSortDirection( int direction) {
      this.sortDirection = direction;
  }

  /**
   * Listeners get an event tagged with this registry and the calendar, which may be null.
   */
  private final void fireCalendarEvent( int eventType, final CalendarModel2 calendar) {
    SchedulerApp.getChangeNotifier().fireEvent(
      ScheduleListener.class,
      eventType,
      new CalendarEntry( this, calendar));
  }


}
