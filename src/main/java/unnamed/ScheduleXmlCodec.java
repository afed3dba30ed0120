/*
 * Converts the schedule's stripboard view mode and calendar format list to and from one XML
 * section, named and typed Schedule, using dom4j. saveSchedule registers a section map that
 * carries FORMAT_VERSION, builds the Schedule element through a codec bound to the schedule, and
 * stores the element's XML text with putSection. loadSchedule checks the section, parses its text,
 * and writes the view mode and formats back into the same schedule object. Enum values are stored
 * as fixed names through convertValue's paired tables, and numbers as decimal attribute text.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// Reading and writing Scheduler settings in XML format.
public class ScheduleXmlCodec {
  /**
   * Written as the section map's version string. loadSchedule itself does not read it.
   */
  public static final VersionInfo FORMAT_VERSION = VersionInfo.fromParts(1, 0, 0);

  /**
   * FROM_OBJECT_INDEX (1) is used when reading: it matches the name column and returns the object.
   * TO_OBJECT_INDEX (0) is used when writing: it matches the object and returns the name.
   */
  private static final int FROM_OBJECT_INDEX = 1;
  private static final int TO_OBJECT_INDEX = 0;

  /**
   * Returns false if the section check fails. A LicenseException is passed on to
   * the caller, and other errors are thrown on as a LicenseException by ErrorReporter.throwError.
   */
  public static boolean loadSchedule(ScheduleDocument schedule, EpsfFile file,
      SectionMap section, Section headers) throws LicenseException {
    boolean success = false;
    String sectionName = section.getTypeString();
    // The type string checked here is the one saveSchedule sets to Schedule.
    if (file.checkSection(section, sectionName)) {
      try {
        Document document = DocumentHelper.parseText(headers.getSectionString());
        ScheduleXmlCodec scheduleXml = new ScheduleXmlCodec(schedule);
        // The codec fills in the schedule passed in; it does not build a new one.
        scheduleXml.readScheduleElement(document.getRootElement());
        success = true;
      }
      catch (LicenseException ex) {
        throw ex;
      }
      catch (Exception ex) {
        ErrorReporter.throwError("Can't load schedule settings.", ex);
      }
    }
    return success;
  }

  public static void saveSchedule(ScheduleDocument schedule, EpsfFile file) throws LicenseException {
    // Describe
    SectionMap section = new SectionMap();
    // Name and type are both Schedule. loadSchedule finds the section by this type string.
    section.setNameString(SCHEDULE_SECTION_TAG);
    section.setTypeString(SCHEDULE_SECTION_TAG);
    section.setVersionString(FORMAT_VERSION.toVersionString());
    // The map is registered first, and the content is put afterwards under the same tag.
    file.addSectionMap(section);
    // Store
    Section headers = new Section(true);
    ScheduleXmlCodec scheduleXml = new ScheduleXmlCodec(schedule);
    Element rootElement = scheduleXml.createScheduleElement();
    Document document = DocumentHelper.createDocument(rootElement);
    // The whole Schedule element tree is serialized into one string, which becomes the section
    // content.
    String sectionXml = document.asXML();
    headers.setSectionString(sectionXml);
    if (!file.putSection(headers, SCHEDULE_SECTION_TAG)) {
      ErrorReporter.throwError("Can't save '" + SCHEDULE_SECTION_TAG + "' section.", (Throwable) null);
    }
  }

  /**
   * Pairs of object and stored name, with the object at even indexes and the name at odd ones.
   * convertValue depends on this layout and matches names with case-sensitive String.equals, so
   * renaming a string changes what is written and stops the old text from being read.
   */
  private static final Object[] STRIP_DESIGN_NAMES = {
      EditorMode.STRIP_DESIGN, "StripDesign",
      EditorMode.CALENDAR, "Calendar",
  };

  /**
   * Same pair layout for a calendar format's period. Only DAY and WEEK can be saved or read; any
   * other value makes convertValue throw.
   */
  private static final Object[] VIEW_TYPE_NAMES = {
      ViewSpan.DAY, "Day",
      ViewSpan.WEEK, "Week",
  };

  private static final String STRIPBOARD_VIEW_TAG = "stripboardView";

  /**
   * Written as the format list's version attribute. findCalendarFormatList only requires that the
   * attribute exists, not that it holds this value.
   */
  private static final int SETTINGS_VERSION = 1;

  private static final String CALENDAR_FORMAT_LIST_VERSION_TAG = "CalendarFormatListVersion";
  private static final String CALENDAR_FORMAT_LIST_TAG = "CalendarFormatList";
  private static final String CALENDAR_FORMATS_TAG = "CalendarFormats";
  private static final String CALENDAR_FORMAT_TAG = "CalendarFormat";
  private static final String CURRENT_CALENDAR_FORMAT_TAG = "CurrentCalendarFormat";

  private static final String ID_TAG = "id";
  private static final String LAYOUT_ATTR_TAG = "layout";
  private static final String NAME_ATTR_TAG = "name";
  private static final String TEXT_ATTR_TAG = "text";
  private static final String LINE_COUNT_ATTR_TAG = "linecount";
  private static final String WRAPS_ATTR_TAG = "wraps";
  private static final String ORIENTATION_ATTR_TAG = "orientation";

  private static final String SCHEDULE_SECTION_TAG = "Schedule";

  private ScheduleDocument schedule;

  private ScheduleXmlCodec(ScheduleDocument schedule) {
    this.schedule = schedule;
  }

  private final Element createScheduleElement() {
    Element staticElement = XmlUtils.createChildElement(SCHEDULE_SECTION_TAG, null);

    EditorMode stripMode = this.schedule.getViewMode();
    // A view mode other than STRIP_DESIGN or CALENDAR makes convertValue throw
    // IllegalArgumentException. saveSchedule does not catch it, so it reaches
    // ScheduleSaveTask.execute, which marks the save failed.
    String stripModeString = (String) convertValue(STRIP_DESIGN_NAMES, stripMode, TO_OBJECT_INDEX,
        "stripboard-view option");
    staticElement.addAttribute(STRIPBOARD_VIEW_TAG, stripModeString);

    // Store the calendar format list.
    FormatList formatList = this.schedule.getCalendarFormats();
    Element formatListElement = createCalendarFormatListElement(formatList);
    staticElement.add(formatListElement);

    return staticElement;
  }

  private final void readScheduleElement(Element staticElement) {
    String stripViewString = getAttributeText(staticElement, STRIPBOARD_VIEW_TAG);
    // If the stripboardView attribute is missing, the schedule keeps its current view mode.
    if (stripViewString != null) {
      EditorMode editorMode;
      editorMode = (EditorMode) convertValue(STRIP_DESIGN_NAMES, stripViewString,
          FROM_OBJECT_INDEX, "stripboard-view option");
      this.schedule.setViewMode(editorMode);
    }

    // Load the calendar format list.
    FormatList formatList = this.schedule.getCalendarFormats();
    readCalendarFormatList(formatList, staticElement);
  }

  private final Element createCalendarFormatListElement(FormatList formatList) {
    Element formatListElement = DocumentHelper.createElement(CALENDAR_FORMAT_LIST_TAG);
    String attributeText = String.valueOf(SETTINGS_VERSION);
    formatListElement.addAttribute(CALENDAR_FORMAT_LIST_VERSION_TAG, attributeText);

    Element outerElement = DocumentHelper.createElement(CALENDAR_FORMATS_TAG);
    formatListElement.add(outerElement);
    // Formats are written inside a CalendarFormats child in the list's iteration order. The
    // default is recorded only by its id, below.
    Iterator formatIter = formatList.iterator();
    while (formatIter.hasNext()) {
      DisplayFormat format = (DisplayFormat) formatIter.next();
      Element formatElement = createCalendarFormatElement(format);
      outerElement.add(formatElement);
    }

    DisplayFormat defaultFormat = formatList.getDefault();
    if (defaultFormat != null) {
      attributeText = String.valueOf(defaultFormat.getId());
      formatListElement.addAttribute(CURRENT_CALENDAR_FORMAT_TAG, attributeText);
    }

    return formatListElement;
  }

  private final void readCalendarFormatList(FormatList formatList, Element staticElement) {
    Element formatListElement = findCalendarFormatList(staticElement);
    if (formatListElement != null) {
      // Without a recognized list element, the existing formats are left untouched. With one, the
      // list is cleared first, so the file's formats replace the existing ones rather than merging
      // with them.
      formatList.clear();

      // The current-format attribute is written only when a default format exists. When it is
      // missing, no format becomes the default.
      String currentFormatText = getAttributeText(formatListElement, CURRENT_CALENDAR_FORMAT_TAG);
      // A non-numeric current id throws NumberFormatException here.
      Integer currentFormatId = (currentFormatText != null) ? Integer.valueOf(currentFormatText) : null;
      DisplayFormat defaultFormat = null;

      Element outerElement = formatListElement.element(CALENDAR_FORMATS_TAG);
      Iterator formatIter = outerElement.elementIterator();
      while (formatIter.hasNext()) {
        Element formatElement = (Element) formatIter.next();
        DisplayFormat format = readCalendarFormat(formatElement);
        formatList.add(format);
        // The loop does not stop at a match, so when formats share an id the later one becomes the
        // default. Example: ids 3, 5, 3 with current id 3 make the third format the default.
        if (currentFormatId != null && format.getId() == currentFormatId.intValue()) {
          defaultFormat = format;
        }
      }
      formatList.setDefault(defaultFormat);
    }
  }

  /**
   * The list element is returned only when it carries the version attribute. An element without it
   * counts as absent, and readCalendarFormatList then keeps the old formats.
   */
  private final Element findCalendarFormatList(Element staticElement) {
    Element formatListElement = staticElement.element(CALENDAR_FORMAT_LIST_TAG);
    if (formatListElement != null) {
      String attributeText = getAttributeText(formatListElement, CALENDAR_FORMAT_LIST_VERSION_TAG);
      if (attributeText != null) {
        return formatListElement;
      }
    }
    return null;
  }

  private final Element createCalendarFormatElement(DisplayFormat format) {
    Element formatElement = DocumentHelper.createElement(CALENDAR_FORMAT_TAG);

    String attributeText = String.valueOf(format.getId());
    formatElement.addAttribute(ID_TAG, attributeText);

    MultiLineText pattern;
    String patternString;
    ViewSpan tableLayout = format.getPeriod();
    patternString = (String) convertValue(VIEW_TYPE_NAMES, tableLayout, TO_OBJECT_INDEX,
        "table layout");
    formatElement.addAttribute(LAYOUT_ATTR_TAG, patternString);

    patternString = format.getName();
    formatElement.addAttribute(NAME_ATTR_TAG, patternString);

    pattern = format.getPattern();

    patternString = pattern.getText();
    formatElement.addAttribute(TEXT_ATTR_TAG, patternString);

    int lineCount = pattern.getLineCount();
    attributeText = String.valueOf(lineCount);
    formatElement.addAttribute(LINE_COUNT_ATTR_TAG, attributeText);

    // The highlighted flag is stored as 1 or 0 under the wraps attribute, and readCalendarFormat
    // turns any nonzero value back into true.
    int wraps = pattern.isHighlighted() ? 1 : 0;
    attributeText = String.valueOf(wraps);
    formatElement.addAttribute(WRAPS_ATTR_TAG, attributeText);

    // The start offset is stored under the orientation attribute and restored through
    // setStartOffset.
    int orientation = format.getStartOffset();
    attributeText = String.valueOf(orientation);
    formatElement.addAttribute(ORIENTATION_ATTR_TAG, attributeText);

    return formatElement;
  }

  private final DisplayFormat readCalendarFormat(Element formatElement) {
    DisplayFormat format;

    String patternString = getAttributeText(formatElement, TEXT_ATTR_TAG);
    int lineCount = 0;
    boolean wraps = false;
    String attributeText = getAttributeText(formatElement, LINE_COUNT_ATTR_TAG);
    // linecount is optional. Without it, the pattern gets 0 lines and false, and wraps is never
    // read. With it, wraps becomes required, because getIntAttribute throws when wraps is missing.
    if (attributeText != null) {
      lineCount = Integer.parseInt(attributeText);
      wraps = getIntAttribute(formatElement, WRAPS_ATTR_TAG) != 0;
    }

    // A missing name or text attribute reaches the constructors as null.
    String name = getAttributeText(formatElement, NAME_ATTR_TAG);
    MultiLineText pattern = new MultiLineText(patternString, lineCount, wraps);
    format = new DisplayFormat(name, pattern);

    // id, layout and orientation are required. A missing layout passes null to convertValue, which
    // matches no pair and throws.
    int id = getIntAttribute(formatElement, ID_TAG);
    format.setId(id);

    attributeText = getAttributeText(formatElement, LAYOUT_ATTR_TAG);
    ViewSpan tableLayout;
    tableLayout = (ViewSpan) convertValue(VIEW_TYPE_NAMES, attributeText,
        FROM_OBJECT_INDEX, "table layout");
    format.setPeriod(tableLayout);

    int orientation = getIntAttribute(formatElement, ORIENTATION_ATTR_TAG);
    format.setStartOffset(orientation);

    return format;
  }

  /**
   * Returns null for an absent attribute, so each caller can choose between a default and an
   * error.
   */
  private static String getAttributeText(Element element, String attributeName) {
    String text = null;
    Attribute attribute = element.attribute(attributeName);
    if (attribute != null) {
      text = attribute.getText();
    }
    return text;
  }

  /**
   * A missing attribute throws IllegalArgumentException naming that attribute. Text that is
   * present but not numeric throws NumberFormatException from parseInt.
   */
  private static int getIntAttribute(Element element, String attributeName) {
    String text = getAttributeText(element, attributeName);
    if (text != null) {
      return Integer.parseInt(text);
    }
    else {
      String message = "Missing attribute '";
      message += attributeName;
      message += "'.";
      throw new IllegalArgumentException(message);
    }
  }

  /**
   * Walks the table two entries at a time, comparing the entry at value_index + fromIndex and, on
   * a match, returning its partner at value_index + toIndex. Example: writing ViewSpan.WEEK with
   * fromIndex 0 checks index 0 (DAY, no match) and then index 2 (WEEK, match), returning index 3,
   * "Week". Reading "Week" with fromIndex 1 checks indexes 1 and 3 and returns index 2. With no
   * match, value_index reaches the table length and the method throws.
   */
  private final Object convertValue(Object[] translations, Object value, int fromIndex, String parameterName) {
    Object result;
    final int toIndex = 1 - fromIndex;
    final int stepSize = 2;
    int value_index;

    // Find the translation.
    for (value_index = 0; value_index < translations.length; value_index += stepSize) {
      if (translations[value_index + fromIndex].equals(value)) {
        break;
      }
    }

    // If we found a valid translation, use it.
    if (value_index < translations.length) {
      result = translations[value_index + toIndex];
    }
    else {
      throw new IllegalArgumentException("Can't convert " + parameterName + ": " + value);
    }
    return result;
  }
  
  
}
