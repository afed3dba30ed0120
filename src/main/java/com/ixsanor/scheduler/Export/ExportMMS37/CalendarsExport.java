/*
 * Writes the project's default calendar through native calls. It creates a calendar record, sets
 * its start date and phase boundaries and the seven weekly days-off flags, then sends a
 * date-sorted list of special days with bit flags. accept runs these three steps in that order and
 * returns false if any throws. Day counts come from millisecond differences divided by 86,400,000
 * and rounded. Absolute days count from 1 January 1904 in the default time zone; relative days
 * count from the calendar's created date.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import unnamed.CalendarModel2;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.TraceLog;

public class CalendarsExport implements ExportNamer {
   private String calendarsTitle = "Calendars";
   public static final long SECONDS_PER_DAY = 86400L;
   /**
    * These values match the literals in setSpecialDays: 16, 8 and 2 for special-day types, and
    * 512, 1, 256 and 1024 for the created, start, production and end milestones.
    */
   public static final int DAY_FLAG_2 = 2;
   public static final int DAY_FLAG_8 = 8;
   public static final int DAY_FLAG_16 = 16;
   public static final int DAY_FLAG_1 = 1;
   public static final int DAY_FLAG_256 = 256;
   public static final int DAY_FLAG_512 = 512;
   public static final int DAY_FLAG_1024 = 1024;

   public boolean accept(ExportContext exportContext) {
      boolean exportSuccess = true;

      try {
         this.createNewCalendar();
         this.setCalendarDates(exportContext);
         this.setSpecialDays(exportContext);
      } catch (Exception e) {
         TraceLog.trace("Error in Calendar Export");
         exportSuccess = false;
      }

      return exportSuccess;
   }

   private final void setCalendarDates(ExportContext exportContext) {
      CalendarModel2 calendar = exportContext.getProject().getCalendars().getDefaultCalendar();
      Date projectCreated = calendar.getCreatedDate();
      Date preProd = calendar.getStartDate();
      // The production date comes from the strip boards for this calendar, not from the calendar
      // itself.
      Date prod = exportContext.getProject().getStripBoards().getDateFor(calendar);
      Date postProd = calendar.getEndDate();
      Calendar epocalendar = Calendar.getInstance();
      // set does not clear the millisecond field, so the epoch may lie up to 999 ms past midnight;
      // the day rounding absorbs this.
      epocalendar.set(1904, 0, 1, 0, 0, 0);
      Date epochDate = epocalendar.getTime();
      // Whole days from the epoch to the created date, converted to seconds: a created date 10
      // days after the epoch gives 864000.
      long dateDiff = Math.round((double)(projectCreated.getTime() - epochDate.getTime()) / (double)8.64E7F) * 86400L;
      // Always 0, since the created date is subtracted from itself.
      long currentDay = Math.round((double)(projectCreated.getTime() - projectCreated.getTime()) / (double)8.64E7F);
      long prepStart = Math.round((double)(preProd.getTime() - projectCreated.getTime()) / (double)8.64E7F);
      long prodEnd = Math.round((double)(prod.getTime() - projectCreated.getTime()) / (double)8.64E7F);
      long postEnd = Math.round((double)(postProd.getTime() - projectCreated.getTime()) / (double)8.64E7F);
      this.setStartDate(dateDiff);
      // The values shift by one stage against the setter names: prep start gets 0, prod start gets
      // the start-date offset, prod end the production offset, and end post the end-date offset.
      // For example, a start date 5 days after creation calls setProdStart(5). The short casts
      // wrap beyond 32767 days.
      this.setPrepStart((short)((int)currentDay));
      this.setProdStart((short)((int)prepStart));
      this.setProdEnd((short)((int)prodEnd));
      this.setEndPost((short)((int)postEnd));

      for(int day = 0; day < 7; ++day) {
         // Days 0 through 6 each pass the calendar's days-off flag.
         this.setWeekDay(day, calendar.isWeekdayOff(day));
      }

   }

   private final void setSpecialDays(ExportContext exportContext) {
      CalendarModel2 calendar = exportContext.getProject().getCalendars().getDefaultCalendar();
      Date projectCreated = calendar.getCreatedDate();
      Date preProd = calendar.getStartDate();
      Date prod = exportContext.getProject().getStripBoards().getDateFor(calendar);
      Date postProd = calendar.getEndDate();
      int spdaysSize = calendar.getSpecialDates().size();
      ArrayList spDays = calendar.getSpecialDates();
      // Four extra rows are reserved for the created, start, production and end milestones.
      int totalSpDaysArraySize = spdaysSize + 4;
      int[][] spDaysArray = new int[totalSpDaysArraySize][2];
      Calendar epocalendar = Calendar.getInstance();
      epocalendar.set(1904, 0, 1, 0, 0, 0);
      Date epochDate = epocalendar.getTime();

      int col;
      for(int row = 0; row < spdaysSize; ++row) {
         Date spDate = (Date)spDays.get(row);
         long spDateDiff = Math.round((double)(spDate.getTime() - epochDate.getTime()) / (double)8.64E7F);
         byte spDay = calendar.getDayType(spDate);
         int bitFlag = 0;
         // Day types 8, 4 and 1 map to flags 16, 8 and 2. Any other type is still stored, with
         // flag 0.
         if (spDay == 8) {
            bitFlag = 16;
         } else if (spDay == 4) {
            bitFlag = 8;
         } else if (spDay == 1) {
            bitFlag = 2;
         }

         spDaysArray[row][0] = (int)spDateDiff;
         spDaysArray[row][1] = bitFlag;
      }

      int[][] jdArray = new int[4][2];
      jdArray[0][0] = (int)Math.round((double)(projectCreated.getTime() - epochDate.getTime()) / (double)8.64E7F);
      jdArray[1][0] = (int)Math.round((double)(preProd.getTime() - epochDate.getTime()) / (double)8.64E7F);
      jdArray[2][0] = (int)Math.round((double)(prod.getTime() - epochDate.getTime()) / (double)8.64E7F);
      jdArray[3][0] = (int)Math.round((double)(postProd.getTime() - epochDate.getTime()) / (double)8.64E7F);
      jdArray[0][1] = 512;
      jdArray[1][1] = 1;
      jdArray[2][1] = 256;
      jdArray[3][1] = 1024;

      for(int row = 0; row < 4; ++row) {
         // When a milestone falls on a special day or an earlier milestone's day, its flag is ORed
         // into that day's row; otherwise it takes its own reserved row.
         for(col = 0; col < spdaysSize + row && spDaysArray[col][0] != jdArray[row][0]; ++col) {
         }

         // Example: with two special days, if the production date equals row 1 with flag 8, the
         // search stops at col 1, that row's flag becomes 264, and reserved row 4 stays {0, 0}.
         if (col >= spdaysSize + row) {
            spDaysArray[spdaysSize + row][0] = jdArray[row][0];
            spDaysArray[spdaysSize + row][1] = jdArray[row][1];
         } else {
            spDaysArray[col][1] |= jdArray[row][1];
         }
      }

      // Unused reserved rows keep day 0 and are skipped by the check below, as would a real date
      // falling exactly on the epoch day.
      this.sortByDate(spDaysArray);

      for(col = 0; col < totalSpDaysArraySize; ++col) {
         if (spDaysArray[col][0] != 0) {
            this.setSpecialDay(spDaysArray[col][0], (short)spDaysArray[col][1]);
         }
      }

   }

   /**
    * Sorts ascending by day in place, swapping each row's flags along with its day, in O(n²)
    * comparisons.
    */
   private final void sortByDate(int[][] daysArray) {
      int dateRecordCount = daysArray.length;

      for(int record = 0; record < dateRecordCount - 1; ++record) {
         for(int comparedRecord = record + 1; comparedRecord < dateRecordCount; ++comparedRecord) {
            if (daysArray[record][0] > daysArray[comparedRecord][0]) {
               int tempDay = daysArray[record][0];
               int tempFlags = daysArray[record][1];
               daysArray[record][0] = daysArray[comparedRecord][0];
               daysArray[record][1] = daysArray[comparedRecord][1];
               daysArray[comparedRecord][0] = tempDay;
               daysArray[comparedRecord][1] = tempFlags;
            }
         }
      }

   }

   public native void createNewCalendar();

   public native void setStartDate(long seconds);

   public native void setPrepStart(short day);

   public native void setProdStart(short day);

   public native void setProdEnd(short day);

   public native void setEndPost(short day);

   public native void setWeekDay(int day, boolean workDay);

   public native void setSpecialDay(int day, short flags);

   /**
    * Returns the title "Calendars".
    */
   public String getFileExtension() {
      return this.calendarsTitle;
   }
}
