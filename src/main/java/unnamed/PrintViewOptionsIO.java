package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * The <code>PrintViewOptionsIO</code> class manages the loading and
 * saving of <code>ScheduleFilter</code> objects to schedule files.
 */
public final class PrintViewOptionsIO {

  private static final String KEY_STRIPS_COLOR = "StripsColor";
  private static final String KEY_STRIPS_LINE = "StripsLine";
  private static final String KEY_BLACK_DAY_BREAKS = "BlackDayBreaks";
  private static final String KEY_INCLUDE_SCHEDULE = "IncludeSchedule";
  private static final String KEY_INCLUDE_UNSCHEDULE = "IncludeUnschedule";
  private static final String KEY_INCLUDE_AREA_HEADER = "IncludeAreaHeader";
  private static final String KEY_INCLUDE_BANNER = "IncludeBanner";
  private static final String KEY_INCLUDE_DAY_BREAKS = "IncludeDayBreaks";
  private static final String KEY_INCLUDE_HEADER_BOARD = "IncludeHeaderBoard";
  private static final String KEY_LEFT_OFFSET = "LeftOffset";
  private static final String KEY_STRIPS_SPACE = "StripsSpace";
  public static final int SECTION_MAJOR = 4;
  public static final int SECTION_MINOR = 0;
  public static final int SECTION_LEVEL = 0;
  /** The default version stamp for print view settings */
  public static final SectionVersion DEFAULT_STAMP = SectionVersion.fromPartsAt(SECTION_MAJOR, SECTION_MINOR, SECTION_LEVEL, SchedulerApp.buildDate);

  /**
   * Builds the XML element holding the print view options.
   * @param options
   * @return the options element
   */
  private static Element buildOptionsElement(final ScheduleFilter options) {
    // create options element
    Element rootElement = XmlHelper.createChildElement("PrintViewOptions", null);
    // strips color
    XmlHelper.addAttributeWithValue(KEY_STRIPS_COLOR, rootElement, ValueFormatter.boolToString(options.isStripsColor()));
    // strips line
    XmlHelper.addAttributeWithValue(KEY_STRIPS_LINE, rootElement, ValueFormatter.boolToString(options.isStripsLine()));
    // black day breaks
    XmlHelper.addAttributeWithValue(KEY_BLACK_DAY_BREAKS, rootElement, ValueFormatter.boolToString(options.isBlackDayBreaks()));
    // include schedule
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_SCHEDULE, rootElement, ValueFormatter.boolToString(options.isIncludeSchedule()));
    // include unschedule
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_UNSCHEDULE, rootElement, ValueFormatter.boolToString(options.isIncludeUnschedule()));
    // include area header
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_AREA_HEADER, rootElement, ValueFormatter.boolToString(options.isIncludeAreaHeader()));
    // include banner
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_BANNER, rootElement, ValueFormatter.boolToString(options.isIncludeBanner()));
    // include day breaks
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_DAY_BREAKS, rootElement, ValueFormatter.boolToString(options.isIncludeDayBreaks()));
    // include header board
    XmlHelper.addAttributeWithValue(KEY_INCLUDE_HEADER_BOARD, rootElement, ValueFormatter.boolToString(options.isIncludeHeaderBoard()));
    // left offset
    XmlHelper.addAttributeWithValue(KEY_LEFT_OFFSET, rootElement, ValueFormatter.intToString(options.getLeftOffset()));
    // strips space
    XmlHelper.addAttributeWithValue(KEY_STRIPS_SPACE, rootElement, ValueFormatter.intToString(options.getStripsSpace()));
    return rootElement;
  }

  /**
   * Parses the section XML into the options.
   * @param options
   * @param data
   * @return the options
   * @throws StripBoardException
   * @throws DocumentException
   */
  private static ScheduleFilter parseOptionsSection(ScheduleFilter options, SectionData data) throws StripBoardException, DocumentException {
    final Document document = DocumentHelper.parseText(data.getSectionString());
    final Element rootElement = document.getRootElement();
    return applyOptionAttributes(options, rootElement);
  }
  
  /**
   * Copies the known attributes of the element into the options.
   * @param options
   * @param element
   * @return the options
   */
  private static ScheduleFilter applyOptionAttributes(ScheduleFilter options, final Element element) {
      Attribute attribute;
      String key;
      String value;
      for (Iterator i = element.attributeIterator(); i.hasNext();) {
          attribute = (Attribute) i.next();
          if (null != (key = attribute.getName())) {
              value = attribute.getValue();
              if (key.equals(KEY_STRIPS_COLOR)) {
                  options.setStripsColor(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_STRIPS_LINE)) {
                  options.setStripsLine(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_BLACK_DAY_BREAKS)) {
                  options.setBlackDayBreaks(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_SCHEDULE)) {
                  options.setIncludeSchedule(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_UNSCHEDULE)) {
                  options.setIncludeUnschedule(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_AREA_HEADER)) {
                  options.setIncludeAreaHeader(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_BANNER)) {
                  options.setIncludeBanner(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_DAY_BREAKS)) {
                  options.setIncludeDayBreaks(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_HEADER_BOARD)) {
                  options.setIncludeHeaderBoard(ValueFormatter.parseBoolean(value));
              } else if (key.equals(KEY_LEFT_OFFSET)) {
                  options.setLeftOffset(ValueFormatter.parseInt(value));
              } else if (key.equals(KEY_STRIPS_SPACE)) {
                  options.setStripsSpace(ValueFormatter.parseInt(value));
              }
          }
      }
    return options;
  }
  
  /**
   * Loads the print view options from a schedule file section.
   * @param options
   * @param schedFile
   * @param header
   * @param data
   * @return true if the section was read
   * @throws StripBoardException
   */
  public static boolean loadPrintViewOptions(ScheduleFilter options, SectionStore schedFile, SectionHeader header, SectionData data) throws StripBoardException {
    boolean ok = true;
    ok = schedFile.checkSection(header, header.getTypeString());
    if (ok)
    try {
      ok = null != parseOptionsSection(options, data);
    } catch(StripBoardException e) {
      throw e;
    } catch(Exception e) {
      ErrorReporter.report("Can't read schedule printing settings.", e);
    }
    return ok;
  }
  
  /**
   * Saves the print view options to a schedule file section.
   * @param options
   * @param schedFile
   * @throws StripBoardException
   */
  public static void savePrintViewOptions(final ScheduleFilter options, final SectionStore schedFile) throws StripBoardException {

    SectionHeader sectionStamp = new SectionHeader();
    sectionStamp.setNameString("PrintViewOptions");
    sectionStamp.setTypeString("PrintViewOptions");
    sectionStamp.setVersionString(DEFAULT_STAMP.toVersionString());

    schedFile.addSectionMap(sectionStamp);
    SectionData sectionData = new SectionData(true);

    Document document = DocumentHelper.createDocument(buildOptionsElement(options));
    sectionData.setSectionString(document.asXML());
    boolean ok = schedFile.putSection(sectionData, "PrintViewOptions");

    if (!ok)
      ErrorReporter.report("Can't save 'PrintViewOptions' section.", (Throwable) null);
  }

}
