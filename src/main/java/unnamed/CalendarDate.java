/*
 * Treats java.util.Date as a calendar day, setting year, month and day through Date's field
 * setters; every comparison reads only those three fields, so time of day never affects ordering.
 */
package unnamed;

import java.util.Date;

/**
 * Simple companion class to provide a setYearMonthDay and comparison operators
 * (isBefore, isAfter) to the Date object.
 */

public class CalendarDate extends Date {

  public CalendarDate() {
    super();
  }

  public CalendarDate(Date date) {
    // Copies only the year, month and day fields, so the new object falls at midnight of that day.
    super( date.getYear(), date.getMonth(), date.getDate());
  }

  public CalendarDate(int year, int month, int day) {
    super();
    // Day is set to 1 before year and month so the current day of month cannot overflow a shorter
    // target month; on the 31st, setMonth(1) alone would roll into March.
    super.setDate( 1);
    super.setYear( year);
    super.setMonth( month);
    super.setDate( day);
  }

  public void setYearMonthDay(int year, int month, int day) {
    setDate( 1);
    setYear( year);
    setMonth( month);
    setDate( day);
  }

  public boolean isBefore(CalendarDate calendarDate) {

    // A later branch is reached only when the earlier fields are equal, so the <= tests act as
    // equality checks and the order is year, then month, then day.
    if(this.getYear() < calendarDate.getYear()) {
      return true;

    } else
      if( this.getYear() <= calendarDate.getYear() &&
        this.getMonth() < calendarDate.getMonth()) {
        return true;

      } else
        if( this.getYear() <= calendarDate.getYear() &&
          this.getMonth() <= calendarDate.getMonth() &&
          this.getDate() < calendarDate.getDate()) {
          return true;
        }
    return false;
  }

  public boolean isAfter(CalendarDate calendarDate) {

    if(this.getYear() > calendarDate.getYear()) {
      return true;

    } else
      if( this.getYear() >= calendarDate.getYear() &&
        this.getMonth() > calendarDate.getMonth()) {
        return true;

      } else
        if( this.getYear() >= calendarDate.getYear() &&
          this.getMonth() >= calendarDate.getMonth() &&
          this.getDate() > calendarDate.getDate()) {
          return true;
        }
    return false;
  }

    public boolean isSameDay(CalendarDate calendarDate) {

      if(this.getYear() == calendarDate.getYear() &&
         this.getMonth() == calendarDate.getMonth() &&
         this.getDate() == calendarDate.getDate()) {
        return true;
      }
      return false;
    }

  public boolean isOneDayBefore(CalendarDate calendarDate) {
    boolean response = false;

    if (calendarDate.isSameDay(this.getNextDay())) {
        response = true;
    }
    return response;
  }

  public boolean isOneDayAfter(CalendarDate calendarDate) {
    boolean response = false;

    if (this.isSameDay(calendarDate.getNextDay())) {
        response = true;
    }
    return response;
  }

  public void addOneDay() {

    int dateOfMonth = this.getDate();
    dateOfMonth = dateOfMonth + 1;
    // Date normalizes an out-of-range day, so on the 31st of January setDate(32) yields the 1st of
    // February; subtracting from day 1 likewise gives the previous month's last day.
    this.setDate(dateOfMonth);
  }

  public void subtractOneDay() {

    int dateOfMonth = this.getDate();
    dateOfMonth = dateOfMonth - 1;
    this.setDate(dateOfMonth);
  }


  public CalendarDate getNextDay() {
    // Builds a copy through the three-field constructor, so this date is left unchanged.
    CalendarDate nextDay  = new CalendarDate(this.getYear(),
                                             this.getMonth(),
                                             this.getDate());
    nextDay.addOneDay();
    return nextDay;
  }

  public CalendarDate getPreviousDay() {
    CalendarDate prevDay  = new CalendarDate(this.getYear(),
                                             this.getMonth(),
                                             this.getDate());
    prevDay.subtractOneDay();
    return prevDay;

  }

}
