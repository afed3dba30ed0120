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
 * saving of <code>SchedulePrintOptions</code> objects to schedule files.
 */
public final class PrintViewOptionsIO {

  /**
   * These names are the attribute keys stored in the file. The reader matches them with
   * case-sensitive equals, so renaming one means files that use the old name lose that setting
   * when loaded.
   */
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
  /**
   * These parts form DEFAULT_STAMP, whose version string goes into the section header on save.
   */
  public static final int SECTION_MAJOR = 4;
  public static final int SECTION_MINOR = 0;
  public static final int SECTION_LEVEL = 0;
  /** The default version stamp for print view settings */
  public static final VersionInfo DEFAULT_STAMP = VersionInfo.fromPartsAt(SECTION_MAJOR, SECTION_MINOR, SECTION_LEVEL, SchedulerApp.RELEASE_DATE);

  /**
   * Builds the XML element holding the print view options.
   * @param options
   * @return the options element
   */
  private static Element buildOptionsElement(final SchedulePrintOptions options) {
    // create options element
    Element rootElement = XmlUtils.createChildElement("PrintViewOptions", null);
    // strips color
    XmlUtils.addAttributeWithValue(KEY_STRIPS_COLOR, rootElement, StringConverter.boolToString(options.isStripsColor()));
    // strips line
    XmlUtils.addAttributeWithValue(KEY_STRIPS_LINE, rootElement, StringConverter.boolToString(options.isStripsLine()));
    // black day breaks
    XmlUtils.addAttributeWithValue(KEY_BLACK_DAY_BREAKS, rootElement, StringConverter.boolToString(options.isBlackDayBreaks()));
    // include schedule
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_SCHEDULE, rootElement, StringConverter.boolToString(options.isIncludeSchedule()));
    // include unschedule
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_UNSCHEDULE, rootElement, StringConverter.boolToString(options.isIncludeUnschedule()));
    // include area header
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_AREA_HEADER, rootElement, StringConverter.boolToString(options.isIncludeAreaHeader()));
    // include banner
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_BANNER, rootElement, StringConverter.boolToString(options.isIncludeBanner()));
    // include day breaks
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_DAY_BREAKS, rootElement, StringConverter.boolToString(options.isIncludeDayBreaks()));
    // include header board
    XmlUtils.addAttributeWithValue(KEY_INCLUDE_HEADER_BOARD, rootElement, StringConverter.boolToString(options.isIncludeHeaderBoard()));
    // left offset
    XmlUtils.addAttributeWithValue(KEY_LEFT_OFFSET, rootElement, StringConverter.intToString(options.getLeftOffset()));
    // strips space
    XmlUtils.addAttributeWithValue(KEY_STRIPS_SPACE, rootElement, StringConverter.intToString(options.getStripsSpace()));
    // The settings are stored as attributes on one element with no children. applyOptionAttributes
    // reads only the attributes of the root element.
    return rootElement;
  }

  /**
   * Parses the section XML into the options.
   * @param options
   * @param data
   * @return the options
   * @throws LicenseException
   * @throws DocumentException
   */
  private static SchedulePrintOptions parseOptionsSection(SchedulePrintOptions options, Section data) throws LicenseException, DocumentException {
    // The section string must hold a whole XML document. A parse failure comes out as
    // DocumentException and is reported by loadPrintViewOptions.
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
  private static SchedulePrintOptions applyOptionAttributes(SchedulePrintOptions options, final Element element) {
      // Unknown attributes are ignored. Any setting whose attribute is absent keeps the value
      // options already had, so the caller's object supplies the defaults.
      Attribute attribute;
      String key;
      String value;
      for (Iterator i = element.attributeIterator(); i.hasNext();) {
          attribute = (Attribute) i.next();
          if (null != (key = attribute.getName())) {
              value = attribute.getValue();
              if (key.equals(KEY_STRIPS_COLOR)) {
                  options.setStripsColor(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_STRIPS_LINE)) {
                  options.setStripsLine(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_BLACK_DAY_BREAKS)) {
                  options.setBlackDayBreaks(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_SCHEDULE)) {
                  options.setIncludeSchedule(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_UNSCHEDULE)) {
                  options.setIncludeUnschedule(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_AREA_HEADER)) {
                  options.setIncludeAreaHeader(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_BANNER)) {
                  options.setIncludeBanner(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_DAY_BREAKS)) {
                  options.setIncludeDayBreaks(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_INCLUDE_HEADER_BOARD)) {
                  options.setIncludeHeaderBoard(StringConverter.parseBoolean(value));
              } else if (key.equals(KEY_LEFT_OFFSET)) {
                  options.setLeftOffset(StringConverter.parseInt(value));
              } else if (key.equals(KEY_STRIPS_SPACE)) {
                  options.setStripsSpace(StringConverter.parseInt(value));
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
   * @throws LicenseException
   */
  public static boolean loadPrintViewOptions(SchedulePrintOptions options, EpsfFile schedFile, SectionMap header, Section data) throws LicenseException {
    boolean ok = true;
    // The header is checked against its own type string before any data is parsed. If the check
    // fails, nothing is parsed and false is returned.
    ok = schedFile.checkSection(header, header.getTypeString());
    if (ok)
    try {
      // parseOptionsSection hands back the object it was given, so this is false only when a null
      // options came back.
      ok = null != parseOptionsSection(options, data);
    } catch(LicenseException e) {
      // LicenseException is rethrown as is, so the general catch below does not report it as a
      // read error.
      throw e;
    } catch(Exception e) {
      ErrorReporter.throwError("Can't read schedule printing settings.", e);
    }
    return ok;
  }
  
  /**
   * Saves the print view options to a schedule file section.
   * @param options
   * @param schedFile
   * @throws LicenseException
   */
  public static void savePrintViewOptions(final SchedulePrintOptions options, final EpsfFile schedFile) throws LicenseException {

    // Name, type and the key given to putSection are all "PrintViewOptions", and the loader checks
    // the header by its type string.
    SectionMap sectionStamp = new SectionMap();
    sectionStamp.setNameString("PrintViewOptions");
    sectionStamp.setTypeString("PrintViewOptions");
    sectionStamp.setVersionString(DEFAULT_STAMP.toVersionString());

    // The header map is registered before the section data is stored.
    schedFile.addSectionMap(sectionStamp);
    Section sectionData = new Section(true);

    Document document = DocumentHelper.createDocument(buildOptionsElement(options));
    sectionData.setSectionString(document.asXML());
    boolean ok = schedFile.putSection(sectionData, "PrintViewOptions");

    if (!ok)
      ErrorReporter.throwError("Can't save 'PrintViewOptions' section.", (Throwable) null);
  }

}
