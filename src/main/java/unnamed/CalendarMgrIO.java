/*
 * Saves a calendar registry as an XML document in a text section named Calendars, and rebuilds the
 * registry's calendars from that text. The writers build a CalendarMgr tree with a preferences
 * branch (default calendar and sort order) and a Calendars branch. That branch has one Calendar
 * per named calendar, holding its schedule dates, special days and weekday days off. Loading
 * checks the section, parses it with external entity loading off, and walks the tree with readers
 * that mirror the writers. Each layer reports failures under its own message and lets
 * LicenseException pass unchanged.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads and writes the calendar manager as XML text in the Calendars store section. Most errors go
 * to ErrorReporter.throwError, which throws them on as a LicenseException; LicenseException is
 * always rethrown.
 */
public class CalendarMgrIO {
	public static final int MAJOR_VERSION = 4;
	public static final int MINOR_VERSION = 0;
	public static final int PATCH_VERSION = 0;

	/**
	 * Combines the three parts above with the application release date; its version string labels
	 * the saved section.
	 */
	public static final VersionInfo CURRENT_VERSION
	= VersionInfo.fromPartsAt(MAJOR_VERSION, MINOR_VERSION, PATCH_VERSION, SchedulerApp.RELEASE_DATE);

	// The calendar manager section:
	public static final String ROOT_ELEMENT = "CalendarMgr";

	// The calendar preferences section:
	public static final String PREFERENCES_ELEMENT = "CalendarMgrPreferences";

	// Stored properties:
	public static final String PROPERTY_LIST_ELEMENT = "PropertyList";

	// General properties:
	public static final String PROPERTY_ELEMENT = "Property";
	/**
	 * readDefaultCalendarProperty acts on a Property only when its Name attribute is
	 * DefaultCalendar.
	 */
	public static final String PROPERTY_NAME_ATTR = "Name";
	public static final String PROPERTY_VALUE_ATTR = "Value";

	// Names of properties:
	public static final String DEFAULT_CALENDAR_NAME = "DefaultCalendar";

	// Calendars
	public static final String CALENDARS_ELEMENT = "Calendars";
	public static final String CALENDAR_ELEMENT = "Calendar";
	public static final String CALENDAR_NAME_ATTR = "Name";

	/** Weekdays off */
	public static final String DAYS_OFF_ELEMENT = "DaysOff";
	/**
	 * These seven attributes, written and read in this order, map to weekday indexes 0 (Sun)
	 * through 6 (Sat).
	 */
	public static final String SUN_ATTR = "Sun";
	public static final String MON_ATTR = "Mon";
	public static final String TUE_ATTR = "Tue";
	public static final String WED_ATTR = "Wed";
	public static final String THU_ATTR = "Thu";
	public static final String FRI_ATTR = "Fri";
	public static final String SAT_ATTR = "Sat";

	/** Production cycle */
	public static final String SCHEDULE_DATES_ELEMENT = "ScheduleDates";
	public static final String SCHEDULE_DATE_ELEMENT = "ScheduleDate";
	public static final String SCHEDULE_NAME_ATTR = "Name";
	public static final String SCHEDULE_DATE_ATTR = "Date";

	/**
	 * Reading sets the created, start and end dates from the prep-start, start and wrap entries;
	 * the ProductionEndDate entry is written but not applied on read.
	 */
	public static final String PROD_PREP_START_DATE_NAME = "ProductionPrepStartDate";
	public static final String PROD_START_DATE_NAME = "ProductionStartDate";
	public static final String PROD_END_DATE_NAME = "ProductionEndDate";
	public static final String PROD_WRAP_DATE_NAME = "ProductionWrapDate";

	/** Holidays, company travel days, etc. */
	public static final String SPECIAL_DAYS_ELEMENT = "SpecialDays";
	public static final String SPECIAL_DAY_ELEMENT = "SpecialDay";
	public static final String SPECIAL_DATE_ATTR = "Date";
	public static final String OFF_ATTR = "Off";
	public static final String COMPANY_TRAVEL_ATTR = "CompanyTravel";
	public static final String HOLIDAY_ATTR = "Holiday";
	public static final String EXCEPTION_WORKDAY_ATTR = "ExceptionWorkday";

	private static final String LOG_TAG = "CalendarIO";

	//================================ create a XML element ===========================

	private static Element createProperty(Element element, String key, String value) {
		// Appends a Property element carrying key as Name and value as Value, and returns it.
		Element propElement = XmlUtils.createChildElement(PROPERTY_ELEMENT, element);
		XmlUtils.addAttributeWithValue(PROPERTY_NAME_ATTR, propElement, key);
		XmlUtils.addAttributeWithValue(PROPERTY_VALUE_ATTR, propElement, value);
		return propElement;
	}

	//================================ write the elements =============================

	private static void writeDefaultCalendarProperty(Element element, CalendarRegistry registry) throws LicenseException {
		try {
			// Any failure here, including from the registry call, is reported through throwError.
			createProperty(element, DEFAULT_CALENDAR_NAME, registry.getDefaultCalendarName());
		}catch (Exception ex) {
			ErrorReporter.throwError("Can't add calendar property.", ex);
		}
	}

	private static void writeCalendarMgrPreferences(CalendarRegistry registry, Element parent) throws LicenseException {
		Element element = XmlUtils.createChildElement(PREFERENCES_ELEMENT, parent);
		Element propertyElement = XmlUtils.createChildElement(PROPERTY_LIST_ELEMENT, element);
		writeDefaultCalendarProperty(propertyElement, registry);
		// Sort column and direction are written into the preferences element beside the
		// PropertyList, where readPropertyList looks for a SortBy child.
		SortByIO.setSortBy(registry.getSortColumn(), registry.getSortDirection()
		, 0, element);
	}

	private static void writeScheduleDate(Element element, String name, Date value)throws LicenseException {
		try {
			// The date is formatted before any element is created, so a formatting failure leaves
			// no partial ScheduleDate behind.
			String dateString = DateUtils2.formatDateOnly(value);
			Element dateElement = XmlUtils.createChildElement(SCHEDULE_DATE_ELEMENT, element);
			XmlUtils.addAttributeWithValue(SCHEDULE_NAME_ATTR, dateElement, name);
			XmlUtils.addAttributeWithValue(SCHEDULE_DATE_ATTR, dateElement, dateString);
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save schedule date '" + name + "'.", ex);
		}	
	}

	private static void writeScheduleDates(Element element, CalendarModel2 c)throws LicenseException {
		try {
			Element datesElement = XmlUtils.createChildElement(SCHEDULE_DATES_ELEMENT, element);
			writeScheduleDate(datesElement, PROD_PREP_START_DATE_NAME, c.getCreatedDate());
			writeScheduleDate(datesElement, PROD_START_DATE_NAME, c.getStartDate());
			// The end date comes from the strip boards of the document returned by
			// SchedulerApp.getDocument, not from the calendar itself, so saving relies on that
			// document being available.
			Date end = SchedulerApp.getDocument().getStripBoards().getDateFor(c);
			writeScheduleDate(datesElement, PROD_END_DATE_NAME, end);
			writeScheduleDate(datesElement, PROD_WRAP_DATE_NAME, c.getEndDate());
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save schedule dates.", ex);
		}
	}

	private static void writeSpecialDay(Element element, Date specialDay, CalendarModel2 c) {
		Element dateElement = XmlUtils.createChildElement(SPECIAL_DAY_ELEMENT, element);
		// With the flag values noted below, a stored type of 12 (holiday plus off) gives Holiday
		// and Off true and the other two false. Only a type equal to NONE sets ExceptionWorkday.
		byte dayType = c.getStoredDayType(specialDay);
		String dateString = DateUtils2.formatDateOnly(specialDay);
		// Day type flags: 1 = company travel, 4 = holiday, 8 = off, 0 = exception workday
		boolean companyTravel = (dayType & CalendarModel2.COMPANY_TRAVEL) != 0;
		boolean holiday = (dayType & CalendarModel2.HOLIDAY) != 0;
		boolean off = (dayType & CalendarModel2.DAY_OFF) != 0;
		boolean exceptionWorkday = (dayType == CalendarModel2.NONE);
		XmlUtils.addAttributeWithValue(SPECIAL_DATE_ATTR, dateElement, dateString);
		XmlUtils.addAttributeWithValue(OFF_ATTR, dateElement, StringConverter.boolToString(off));
		XmlUtils.addAttributeWithValue(COMPANY_TRAVEL_ATTR, dateElement, StringConverter.boolToString(companyTravel));
		XmlUtils.addAttributeWithValue(HOLIDAY_ATTR, dateElement, StringConverter.boolToString(holiday));
		XmlUtils.addAttributeWithValue(EXCEPTION_WORKDAY_ATTR, dateElement, StringConverter.boolToString(exceptionWorkday));
	}

	private static void writeSpecialDays(Element element, CalendarModel2 c) throws LicenseException {
		try {
			Element daysElement = XmlUtils.createChildElement(SPECIAL_DAYS_ELEMENT, element);
			ArrayList holidays = c.getSpecialDates();
			for (int i = 0; i < holidays.size(); i++) {
				writeSpecialDay(daysElement, (Date)holidays.get(i), c);
			}
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save 'special day' info.", ex);
		}
	}

	private static void writeDaysOff(Element element, CalendarModel2 c) throws LicenseException {
		try {
			Element daysOffElement = XmlUtils.createChildElement(DAYS_OFF_ELEMENT, element);
			// idx runs from 0 to 6 in the Sun-to-Sat order that readDaysOff reads back with the
			// same numbering.
			int idx = 0;
			XmlUtils.addAttributeWithValue(SUN_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(MON_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(TUE_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(WED_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(THU_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(FRI_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
			XmlUtils.addAttributeWithValue(SAT_ATTR, daysOffElement, StringConverter.boolToString(c.isWeekdayOff(idx++)));
		}catch (Exception ex) {
			ErrorReporter.throwError("Can't save 'days off' info.", ex);
		}
	}

	private static void writeCalendarName(Element element, CalendarModel2 calendar) {
		XmlUtils.addAttributeWithValue(CALENDAR_NAME_ATTR, element, calendar.getName());
	}

	/**
	 * Children are written as name, ScheduleDates, SpecialDays and DaysOff; readCalendar matches
	 * them by element name, so reading does not depend on this order.
	 */
	private static void writeCalendar(Element element, CalendarModel2 calendar)throws LicenseException {
		try {
			Element calendarElement = XmlUtils.createChildElement(CALENDAR_ELEMENT, element);
			writeCalendarName(calendarElement, calendar);
			writeScheduleDates(calendarElement, calendar);
			writeSpecialDays(calendarElement, calendar);
			writeDaysOff(calendarElement, calendar);
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save calendar '" + calendar.getName() + "'.", ex);
		}
	}

	private static void writeCalendars(CalendarRegistry calendarMgr, Element element)throws LicenseException {
		try {
			Element calendarsElement = XmlUtils.createChildElement(CALENDARS_ELEMENT, element);
			// A null name list leaves the Calendars element empty, and names for which getCalendar
			// returns null are skipped.
			ArrayList calendarNames = calendarMgr.getCalendarNames();
			if (calendarNames == null) {
				return;
			}
			for (int i = 0; i < calendarNames.size(); i++) {
				CalendarModel2 c = calendarMgr.getCalendar((String)calendarNames.get(i));
				if (c != null) {
					writeCalendar(calendarsElement, c);
				}
			}
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save calendars.", ex);
		}
	}

	private static Element writeCalendarMgr(CalendarRegistry calendarMgr, Element rootElement)throws LicenseException {
		// The CalendarMgr element is created outside the try, so a failure there escapes without
		// this method's message.
		Element element = XmlUtils.createChildElement(ROOT_ELEMENT, rootElement);
		try {
			writeCalendarMgrPreferences(calendarMgr, element);
			writeCalendars(calendarMgr, element);
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't save calendar data.", ex);
		}
		return element;
	}

	//============================ read the XML elements ===========================

	private static boolean readDayOff(Element element, String attr)throws LicenseException {
		boolean dayOff = false;
		try {
			// Any exception from parsing the attribute is reported as an unknown day-off
			// attribute.
			dayOff = StringConverter.parseBoolean(element.attributeValue(attr));
		} catch (Exception ex) {
			ErrorReporter.throwError("Unknown 'day off' attribute.", ex);
		}
		return dayOff;
	}

	private static void readDaysOff(Element element, CalendarModel2 c)throws LicenseException {
		try {
			int day = 0;
			// Indexes 0 through 6 follow the same Sun-to-Sat order used by writeDaysOff.
			c.setWeekdayOff(day++, readDayOff(element, SUN_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, MON_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, TUE_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, WED_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, THU_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, FRI_ATTR));
			c.setWeekdayOff(day++, readDayOff(element, SAT_ATTR));
		}catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't read 'days off' info.", ex);
		}
	}

	private static void readSpecialDays(Element element, CalendarModel2 c)throws LicenseException {
		try {
			for (Iterator i = element.elementIterator(); i.hasNext();) {
				Element dayElement = (Element)i.next();
				// Children other than SpecialDay are ignored.
				if (!(dayElement.getName().equals(SPECIAL_DAY_ELEMENT))) {
					continue;
				}
				String dateString = dayElement.attributeValue(SPECIAL_DATE_ATTR);
				Date specialDate = DateUtils2.parseDateOnly(dateString);
				// A date that cannot be parsed is logged and skipped, so one bad entry does not
				// stop the rest.
				if (specialDate == null) {
					ScheduleTaskBase.logError(("Can't parse date '" + dateString + "'."), null);
					continue;
				}
				boolean companyTravel = StringConverter.parseBoolean(dayElement.attributeValue(COMPANY_TRAVEL_ATTR));
				boolean holiday = StringConverter.parseBoolean(dayElement.attributeValue(HOLIDAY_ATTR));
				boolean off = StringConverter.parseBoolean(dayElement.attributeValue(OFF_ATTR));
				boolean exceptionWorkday = StringConverter.parseBoolean(dayElement.attributeValue(EXCEPTION_WORKDAY_ATTR));
				// Each true flag gets its own setSpecialDay call, in the order travel, holiday,
				// off, exception workday. A day saved with Holiday and Off both true gets two
				// calls.
				if (companyTravel) {
					c.setSpecialDay(specialDate, CalendarModel2.COMPANY_TRAVEL);
				}
				if (holiday) {
					c.setSpecialDay(specialDate, CalendarModel2.HOLIDAY);
				}
				if (off) {
					c.setSpecialDay(specialDate, CalendarModel2.DAY_OFF);
				}
				if (exceptionWorkday) {
					c.setSpecialDay(specialDate, CalendarModel2.NONE);
				}
			}
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't read 'special day' info.", ex);
		}
	}

	private static void readScheduleDates(Element element, CalendarModel2 c)throws LicenseException {
		try {
			for (Iterator i = element.elementIterator(); i.hasNext();) {
				Element dateElement = (Element)i.next();
				if (!(dateElement.getName().equals(SCHEDULE_DATE_ELEMENT))) {
					continue;
				}
				String dateName = dateElement.attributeValue(SCHEDULE_NAME_ATTR);
				String dateString = dateElement.attributeValue(SCHEDULE_DATE_ATTR);
				Date dateValue = DateUtils2.parseDateOnly(dateString);
				if (dateValue == null) {
					ScheduleTaskBase.logError(("Can't parse date '" + dateString + "'."), null);
					continue;
				}
				// Entries with any other name, including ProductionEndDate, are read but change
				// nothing.
				if (dateName.equals(PROD_PREP_START_DATE_NAME)) {
					c.setCreatedDate(dateValue);
				} else if (dateName.equals(PROD_START_DATE_NAME)) {
					c.setStartDate(dateValue);
				} else if (dateName.equals(PROD_WRAP_DATE_NAME)) {
					c.setEndDate(dateValue);
				}
			}
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't read schedule dates.", ex);
		}
	}

	private static void readCalendarName(Element element, CalendarModel2 c) {
		c.setName(element.attributeValue(CALENDAR_NAME_ATTR));
	}

	private static void readCalendar(Element element, CalendarRegistry registry)throws LicenseException {
		try {
			// The new calendar is added to the registry only after all its children are read. A
			// failure part way through leaves the registry without it.
			CalendarModel2 c = new CalendarModel2();
			if (c == null) {
				return;
			}
			readCalendarName(element, c);
			for (Iterator i = element.elementIterator(); i.hasNext();) {
				Element calendarElement = (Element)i.next();
				if (calendarElement.getName().equals(SCHEDULE_DATES_ELEMENT)) {
					readScheduleDates(calendarElement, c);
				} else if (calendarElement.getName().equals(SPECIAL_DAYS_ELEMENT)) {
					readSpecialDays(calendarElement, c);
				}
				// Tested apart from the chain above; a child's name still matches at most one of
				// the three.
				if (calendarElement.getName().equals(DAYS_OFF_ELEMENT)) {
					readDaysOff(calendarElement, c);
				}
			}
			registry.addCalendar(c);
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't read calendar '" + element.getName() + "'.", ex);
		}
	}

	private static void readCalendars(Element element, CalendarRegistry registry) throws LicenseException {
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element calendarElement = (Element)i.next();
			// Children other than Calendar elements are skipped.
			if (calendarElement.getName().equals(CALENDAR_ELEMENT)) {
				readCalendar(calendarElement, registry);
			}
		}
	}

	private static void readCalendarsElement(Element element, CalendarRegistry registry) throws LicenseException{
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element calendarsElement = (Element)i.next();
			if (calendarsElement.getName().equals(CALENDARS_ELEMENT)) {
				readCalendars(calendarsElement, registry);
				// Only the first Calendars child is read; any later one is ignored.
				break;
			}
		}
	}

	private static void readDefaultCalendarProperty(Element element, CalendarRegistry registry) {
		String propertyName = element.attributeValue(PROPERTY_NAME_ATTR);
		String propertyValue = element.attributeValue(PROPERTY_VALUE_ATTR);
		// Only DefaultCalendar is applied; properties with other names are ignored.
		if (propertyName.equals(DEFAULT_CALENDAR_NAME)) {
			registry.setDefaultCalendar(propertyValue);
		}
	}

	private static void readProperties(Element element, CalendarRegistry registry) {
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element propertyElement = (Element)i.next();
			if (propertyElement.getName().equals(PROPERTY_ELEMENT)) {
				readDefaultCalendarProperty(propertyElement, registry);
			}
		}
	}

	private static void readPropertyList(Element element, CalendarRegistry registry) {
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element e = (Element)i.next();
			if (e.getName().equals(PROPERTY_LIST_ELEMENT)) {
				readProperties(e, registry);
			} else if (e.getName().equals("SortBy")) {
				SortByIO.SortSpec newSort = SortByIO.parseSortBy(e);
				// When parseSortBy returns null, the registry's current sort settings stay as they
				// are.
				if (null != newSort) {
					registry.setSortDirection(newSort.ascending);
					registry.setSortColumn(newSort.elementsBy);
				}
			}
		}
	}

	private static void readCalendarMgrPreferences(Element element, CalendarRegistry registry) {
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element mgrElement = (Element)i.next();
			if (mgrElement.getName().equals(PREFERENCES_ELEMENT)) {
				readPropertyList(mgrElement, registry);
				// Only the first preferences element is read.
				break;
			}
		}
	}

	private static void readCalendarMgr(Element rootElement, CalendarRegistry registry)throws LicenseException {
		try {
			if (rootElement == null) {
				return;	
			}
			// Calendars are read before preferences, so the default calendar name is set once all
			// calendars are in the registry, even though saving writes preferences first.
			readCalendarsElement(rootElement, registry);
			readCalendarMgrPreferences(rootElement, registry);
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			ErrorReporter.throwError("Can't read calendar data.", ex);
		}
	}

	private static Document parseXml(String text) throws DocumentException {
		SAXReader reader = new SAXReader();
		try {
			// These features stop the parser from fetching external entities or an external DTD
			// while reading the section text. A parser that rejects a feature makes loading fail
			// with DocumentException.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException ex) {
			throw new DocumentException(ex.getMessage(), ex);
		}
		return reader.read(new StringReader(text));
	}

	private static void readCalendarMgrDocument(CalendarRegistry calendarMgr, Section sd) throws LicenseException, DocumentException{
		Document document = parseXml(sd.getSectionString());
		Element rootElement = document.getRootElement();
		// A document whose root is not CalendarMgr is ignored without error, leaving the registry
		// unchanged.
		if (!rootElement.getName().equals(ROOT_ELEMENT)) {
			return;
		}
		readCalendarMgr(rootElement, calendarMgr);
	}

	//============================= load methods ====================================

	/** Load calendar data from the calendars section.
	@param calendarMgr calendar data will be read into this object.
	@param store contains the section map and data.
	@param sh contains the name and type of this section.
	@param sd contains the section's XML text.
	@return true if successful.
	@throws LicenseException if something goes wrong while reading the data.
	*/
	public static boolean loadCalendars(CalendarRegistry calendarMgr, EpsfFile store, SectionMap sh, Section sd)
	throws LicenseException {
		// Nothing is parsed unless checkSection accepts the section; when it does not, false is
		// returned.
		boolean result = store.checkSection(sh, sh.getNameString());
		if (result) {
			try {
				readCalendarMgrDocument(calendarMgr, sd);
				result = (null != calendarMgr);
			} catch (LicenseException ex) {
				throw ex;
			} catch (Exception ex) {
				ErrorReporter.throwError("Can't load calendars.", ex);
			}
		}
		return result;
	}

	//============================= save methods ====================================

	/** Save the Calendars section to the section map and the data to the store.
	@param calendarMgr contains the data to be written.
	@param store contains the section map and data.
	@throws LicenseException if something goes wrong
	during output of the data or adding it to the store.
	*/
	public static void saveCalendars(CalendarRegistry calendarMgr, EpsfFile store) throws LicenseException {
		// The section name doubles as its type, and loadCalendars checks the section under this
		// name.
		String sectionName = "Calendars";
		try {
			SectionMap sh = new SectionMap();
			sh.setNameString(sectionName);
			sh.setTypeString(sectionName);
			sh.setVersionString(CURRENT_VERSION.toVersionString());
			// The section map is registered before the data is stored under the same name.
			store.addSectionMap(sh);
			Section sd = new Section(true);
			// The section holds XML text (Section(true)), unlike the binary attachment
			// sections.
			sd.setSectionString(DocumentHelper.createDocument(writeCalendarMgr(calendarMgr, null)).asXML());
			if (!store.putSection(sd, sectionName)) {
				ErrorReporter.throwError(("Can't write '" + sectionName + "' section."), (Throwable) null);
			}
		} catch (LicenseException ex) {
			throw ex;
		} catch (Exception ex) {
			// Failures other than LicenseException are reported with this message and no cause
			// attached.
			ErrorReporter.throwError(("Can't save '" + sectionName + "' section."), (Throwable) null);
		}
	}

}///:~
