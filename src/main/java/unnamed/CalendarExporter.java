/*
 * Builds the CalendarMgr dom4j element: one Calendar per board order, followed by one named Main
 * that is built from the production dates. Dates are first gathered into one row per calendar.
 * Each row then becomes ScheduleDates through toScheduleDate, which adds a day offset to a base
 * time counted from 1 Jan 1904. The SpecialDays list is built once by buildSpecialDays and copied
 * into every calendar, and the DaysOff weekday attributes are the same for all calendars. Any
 * exception is traced under CALENDAR_IMPORT_TAG and makes the method return null.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.Calendar;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class CalendarExporter extends MMSToEPS {

	/**
	 * Tag passed to TraceLog when any of the three methods fails.
	 */
	public static final String CALENDAR_IMPORT_TAG = "ImportCalendar";
	
	public Element buildCalendars() {
		try {
			int norders = getTotalBoardOrders();
			
			// One calendar per board order plus the main calendar at the end
			long[][] baseDates = new long[norders + 1][5];
			// Row layout: slot 0 is the base time, and slots 1 to 4 are day offsets from it for
			// prep start, production start, production end and wrap; slot 3 is filled only for the
			// Main row, so board order rows keep 0 there.
			String[] baseNames = new String[norders + 1];
			
			for (int i = 0; i < norders; i++) {
				long order = getBoardOrderHandle(i);
				
				String name = getBoardOrderName(order);
				name = normalizeText(name);
				baseNames[i] = name;
				
				baseDates[i][0] = getBoardOrderBaseDate(order);
				baseDates[i][1] = getBoardOrderPrepStart(order);
				baseDates[i][2] = getBoardOrderProdStart(order);
				
				baseDates[i][4] = getBoardOrderEndPost(order);
				// When the wrap offset is below production start or equals 65535, wrap becomes
				// production start plus 365; a start of 40 with wrap 65535 gives 405.
				if (baseDates[i][4] < baseDates[i][2] ||
					(baseDates[i][4] == 65535)) {
					baseDates[i][4] = baseDates[i][2] + 365;
				}
			}
			
			// Main sits in the last row, after every board order, and is also the DefaultCalendar
			// written below.
			baseNames[baseNames.length - 1] = "Main";
			
			baseDates[baseDates.length - 1][0] = getProductionBaseDate();
			baseDates[baseDates.length - 1][1] = getProductionPrepStartDate();
			baseDates[baseDates.length - 1][2] = getProductionStartDate();
			baseDates[baseDates.length - 1][3] = getProductionEndDate();
			baseDates[baseDates.length - 1][4] = getProductionWrapDate();
			
			if (baseDates[baseDates.length - 1][4] < baseDates[baseDates.length - 1][2] ||
				(baseDates[baseDates.length - 1][4] == 65535)) {
				baseDates[baseDates.length - 1][4] = baseDates[baseDates.length - 1][2] + 365;
			}
			
			getProductionBaseDate();

			Element calendarMgr = DocumentHelper.createElement("CalendarMgr");
			Element preferences = DocumentHelper.createElement("CalendarMgrPreferences");
			Element propertyList = DocumentHelper.createElement("PropertyList");
			
			Element defaultCalendar = DocumentHelper.createElement("Property");
			defaultCalendar.addAttribute("Name", "DefaultCalendar");
			defaultCalendar.addAttribute("Value", "Main");
			propertyList.add(defaultCalendar);
			
			preferences.add(propertyList);
			calendarMgr.add(preferences);
			
			Element calendars = DocumentHelper.createElement("Calendars");
			
			// Built once before the loop; if it returns null, the createCopy call below throws and
			// the whole method returns null.
			Element specialDays = buildSpecialDays();
			
			for (int i = 0; i < baseNames.length; i++) {
				Element calendar = DocumentHelper.createElement("Calendar");
				calendar.addAttribute("Name", baseNames[i]);

				Element scheduleDates = DocumentHelper.createElement("ScheduleDates");
				
				final Element preProdPrepStart = toScheduleDate("ProductionPrepStartDate", 
						baseDates[i][0], baseDates[i][1]);
				scheduleDates.add(preProdPrepStart);

				final Element preProdStart = toScheduleDate("ProductionStartDate", 
						baseDates[i][0], baseDates[i][2]);
				scheduleDates.add(preProdStart);

				// Only a calendar whose name equals Main, ignoring case, gets a ProductionEndDate,
				// taken from slot 3.
				if (baseNames[i].equalsIgnoreCase("Main")) {
					final Element preProdEnd = toScheduleDate("ProductionEndDate", 
							baseDates[i][0], baseDates[i][3]);
					scheduleDates.add(preProdEnd);
				}

				final Element preProdWrapStart = toScheduleDate("ProductionWrapDate", 
						baseDates[i][0], baseDates[i][4]);
				scheduleDates.add(preProdWrapStart);
				
				calendar.add(scheduleDates);

				// createCopy gives each calendar its own copy, since a dom4j element that already
				// has a parent cannot be added under another.
				calendar.add(specialDays.createCopy());
				
				Element daysOff = DocumentHelper.createElement("DaysOff");
				// Index j runs Sunday first, matching the DAY_OF_WEEK minus one index used in
				// buildSpecialDays, so getWeekDay(0) sets the Sun attribute; a nonzero value
				// writes "1".
				final String[] days = new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
				
				for (int j = 0; j < days.length; j++) {
					String value = (getWeekDay(j) != 0) ? "1" : "0";
					daysOff.addAttribute(days[j], value);
				}
				
				calendar.add(daysOff);
				
				calendars.add(calendar);
			}
			
			calendarMgr.add(calendars);
			return calendarMgr;
		} catch (Exception epar) {
			TraceLog.trace(CALENDAR_IMPORT_TAG, epar.getMessage());
			return null;
		}
	}

	// Base is in seconds since 1 Jan 1904, offset is in days
	private final Element toScheduleDate(String name, long base, long offset) {
		// Splits base into whole days and leftover seconds, adds both to midnight 1 Jan 1904 in
		// the default time zone, then adds the offset days. Base 90000 with offset 10 gives 1 day
		// plus 3600 seconds, which is 2 Jan 1904 01:00, then 12 Jan 1904, written "1/12/1904".
		try {
			int days = (int) (base / (24 * 60 * 60));
			Calendar dateCal = Calendar.getInstance();
			dateCal.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
			dateCal.add(Calendar.DATE, days);
			dateCal.add(Calendar.SECOND, (int) (base - (days * (24 * 60 * 60))) );
			
			Element element = DocumentHelper.createElement("ScheduleDate");
			element.addAttribute("Name", name);
			
			Calendar deadline = Calendar.getInstance();
			deadline.setTimeInMillis( dateCal.getTimeInMillis() );
			deadline.add(Calendar.DATE, (int) offset);

			// Calendar months are zero-based, hence the plus one; fields are not zero-padded, so
			// the format is M/D/YYYY.
			String value = Integer.toString(deadline.get(Calendar.MONTH) + 1) + "/";
			value += Integer.toString( deadline.get(Calendar.DATE) ) + "/";
			value += Integer.toString( deadline.get(Calendar.YEAR) );
			element.addAttribute("Date", value);
			
			return element;
		} catch (Exception epar) {
			// A failure is traced and null is handed back to buildCalendars.
			TraceLog.trace(CALENDAR_IMPORT_TAG, epar.getMessage());
			return null;
		}
	}

	private final Element buildSpecialDays() {
		try {
			Element element = DocumentHelper.createElement("SpecialDays");

			// Reads the week pattern once so that each special day can be checked against its
			// weekday.
			int cal_count = getSpecialDaysCount();
			
			boolean[] weekDays = new boolean[7];
			for (int i = 0; i < 7; i++) {
				weekDays[i] = (getWeekDay(i) != 0) ? true : false;
			}
			
			for (int i = 0; i < cal_count; i++) {
				Element specialDay = DocumentHelper.createElement("SpecialDay");
				
				long sd = getCalendarHandle(i);
				int date = getSpecialDate(sd);
				final int flags = getSpecialDateFlags(sd);
				
				// Special dates are days since 1 Jan 1904
				final Calendar dateCal = Calendar.getInstance();
				// Unlike toScheduleDate, the date here is a plain day count with no seconds part.
				dateCal.set(1904, Calendar.JANUARY, 1, 0, 0, 0);
				dateCal.add(Calendar.DATE, date);

				String value = Integer.toString(dateCal.get(Calendar.MONTH) + 1) + "/";
				value += Integer.toString( dateCal.get(Calendar.DATE) ) + "/";
				value += Integer.toString( dateCal.get(Calendar.YEAR) );
				specialDay.addAttribute("Date", value);

				// Bit 0x10 marks the day Off and forces Holiday and CompanyTravel to "0". Bit 8
				// gives Holiday only when 0x10 is clear, and bit 2 gives CompanyTravel only when
				// both are clear. Flags 0x0A give Off 0, Holiday 1 and CompanyTravel 0.
				value = ((flags & 0x10) == 0) ? "0" : "1";
				specialDay.addAttribute("Off", value);

				if ((flags & 0x10) == 0) {
					value = ((flags & 8) == 0) ? "0" : "1";
					specialDay.addAttribute("Holiday", value);
				} else {
					specialDay.addAttribute("Holiday", "0");
				}
				
				if ((flags & 0x10) == 0 &&
					(flags & 8) == 0) {
						value = ((flags & 2) == 0) ? "0" : "1";
						specialDay.addAttribute("CompanyTravel", value);
				} else {
					specialDay.addAttribute("CompanyTravel", "0");
				}

				// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting one yields an
				// index from 0 to 6 into weekDays.
				int weekDay = dateCal.get(Calendar.DAY_OF_WEEK) - 1;
				// ExceptionWorkday is "1" only when none of bits 0x10, 8 and 2 is set and
				// getWeekDay for that weekday is nonzero.
				boolean exceptionWorkDay = (flags & (0x10 | 
						8 | 2)) == 0;
				exceptionWorkDay = exceptionWorkDay && weekDays[weekDay];
				value = exceptionWorkDay ? "1" : "0";
				specialDay.addAttribute("ExceptionWorkday", value);
				
				element.add(specialDay);
			}

			return element;
		} catch (Exception epar) {
			TraceLog.trace(CALENDAR_IMPORT_TAG, epar.getMessage());
			return null;
		}
	}
}
