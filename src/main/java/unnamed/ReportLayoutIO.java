/*
 * Converts report designs to and from dom4j XML elements, and on load registers each rebuilt
 * design in a ReportRegistry. On save, saveReportLayouts walks the registry's sorted reports and
 * writes one ReportLayout element per report, in this sequence: general attributes and settings,
 * text styles, page format, header, record and footer areas with their shapes, then select and
 * sort criteria. On load, loadReportLayoutData finds the ReportLayouts child, and loadReportDesign
 * reads each ReportLayout in a matching sequence into a new ReportDesign, then registers it under
 * a name the registry does not yet hold. Both directions share the static ioContext, which must be
 * set before any shape or field is read or written. Area heights and shape sizes are stored in
 * inches in the XML and converted to points in memory.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 * Helpers such as writeScale, readScale, writeTextStyles, readRectangle and readLineStyle are
 * called unqualified but are not declared here, so they come from GuiElementIo or its supertypes.
 * Every member of this class is static.
 */
public final class ReportLayoutIO extends GuiElementIo {

   /**
    * Shared with the shape and field readers and writers. saveReportLayouts and
    * loadReportLayoutData fill it from ReportLayoutConstants.getInstance before any area is
    * processed and call clearInstance when they finish, but neither resets this field.
    */
   public static ReportLayoutConstants ioContext;

   /**
    * Passed as the source name to every logErrorDetailed call and to the four-argument throwError
    * call in this class.
    */
   private static final String logContext = "ReportDesignIOLayouts";


   /**
    * Writes the report's page format as the "PageFormat" attribute.
    */
   private static void savePageFormat(Element element, ReportDesign report) {
      XmlUtils.addAttributeWithValue("PageFormat", element,
                                     StringConverter.pageFormatToString(report.getPageFormat()));
   }


   /**
    * Reads the "PageFormat" attribute; a layout without one keeps the report's default format.
    */
   private static void readPageFormat(Element element, ReportDesign report) {
      String value = element.attributeValue("PageFormat");
      if (value != null)
         report.setPageFormat(StringConverter.parsePageFormat(value));
   }


   /**
    * Reads a line or rectangle, in the form StripShapeIO.saveShape writes it (in inches), into a
    * report area.
    */
   private static void readShape(Element element, ReportDesign report, int areaCode,
                                 ReportLayoutConstants context) throws LicenseException {
      DesignShape shape;
      // The element name decides the shape. Rectangle builds a RedFlag from its "Rect" bounds, and
      // loadLayoutShapes passes only HorizontalLine and VerticalLine as the other names.
      if (element.getName().equals("Rectangle")) {
         shape = new RedFlag();
         shape.setBounds(readRectangle(element, "Rect"));
      } else {
         // Any line other than a horizontal one is vertical.
         LineShape line = new LineShape(element.getName().equals("HorizontalLine") ? 2 : 3);
         // Thickness and Length are read in inches, converted to points and narrowed to float.
         // Location is converted to points as a point.
         line.setStrokeWidth((float) UnitConverter.toPoints(StringConverter.parseFloat(element, "Thickness")));
         line.setFromPointAndLength(UnitConverter.toPoints(StringConverter.parsePoint(element, "Location")),
                                    (float) UnitConverter.toPoints(StringConverter.parseFloat(element, "Length")));
         shape = line;
      }
      // Applies to rectangles and lines alike, because setLineStyle is called on the common
      // DesignShape type.
      shape.setLineStyle(StrokeStyle.fromName(readLineStyle(element, "Pattern")));
      // areaCode here is the shape layout code (100, 101 or 102) from the load methods, not the
      // area id used for dimensions.
      ReportIOUtil.addReportItem(shape, report, areaCode, context);
   }


   /**
    * Returns the item list of the area with the given id. It returns null both when no such area
    * exists and when the lookup throws, and the exception is only logged. The save methods treat
    * null as a signal to write neither a height nor any shapes.
    */
   private static ArrayList getShapeList(ReportDesign report, int areaType) {
      ArrayList       list     = null;
      ReportDesignArea area = null;

      try {
         area = report.findAreaById(areaType);
         if (area == null)
            return null;

         list = area.getItems();
      } catch (Exception ex) {
         ScheduleTaskBase.logError("Can't get report-shapes list.", ex);
      }

      return list;
   }


   /**
    * Sets the area's width from the report, its height from the element's Height (inches converted
    * to points), and its y offset from the areas before it. Both sizes are cast to int, so any
    * fraction of a point is dropped.
    */
   private static void loadLayoutDimensions(Element element, ReportDesign report, int areaType) throws LicenseException {
      try {
         ReportDesignArea area   = report.findAreaById(areaType);

         // A missing area is logged and skipped rather than thrown, so that area's size and
         // position stay unchanged.
         if (area == null) {
            ScheduleTaskBase.logErrorDetailed("Can't get report design area of type " + areaType + ".",
                                    logContext, "loadReportLayoutAttributes", null);
            return;
         }
         // Width is not stored in the XML. Every area takes the report's common area width.
         double width  = (double)report.getAreaWidth();
         double height = UnitConverter.toPoints(StringConverter.parseDouble(element.attributeValue("Height")));
         area.setWidth((int)width);
         area.setHeight((int)height);

         // the area's y is the summed height of all areas placed before it
         ReportDesignArea current = null;
         int        y   = 0;
         int        cnt = report.getAreaCount();
         // Stops once current reaches the target area, so only areas with a lower index add to the
         // sum. For example, heights 72 and 144 before it give y = 216 plus two times
         // ReportAreaLine.colorCount.
         for (int k = 0  ;  k < cnt && area != current  ;  k++) {
            current = report.getArea(k);
            if (current != area)
               y += current.getHeight() + ReportAreaLine.colorCount;
         }

         // The sum uses the heights the other areas hold at this moment. If the loop never meets
         // the target area, y ends up as the sum over every area in the report.
         area.y = y;
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read report layout dimensions.", ex);
      }
   }


   /**
    * Writes only the Height attribute, converting points to inches. Width is not saved because
    * loadLayoutDimensions takes it from the report.
    */
   private static void saveAreaHeight(Element element, ReportDesign report, int areaType) throws LicenseException {
      try {
         ReportDesignArea area = report.findAreaById(areaType);

         if (area == null) {
            ScheduleTaskBase.logErrorDetailed("Can't get report design area of type " + areaType + ".",
                                    logContext, "saveRptLayoutAttributes", null);
            return;
         }
         XmlUtils.addAttributeWithValue("Height", element, StringConverter.doubleToString(UnitConverter.toInches(area.getHeight())));
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save report layout dimensions.", ex);
      }
   }


   private static void saveShapes(Element element, ReportDesign report, List list) throws LicenseException {
      try {
         // Both child elements are created before the null check, so a null list still leaves an
         // empty Layout/Shapes pair in the output.
         Element      shapesParent = XmlUtils.createChildElement("Layout", element);
         Element      parent       = XmlUtils.createChildElement("Shapes", shapesParent);

         if (list == null)
            return;

         // An item that is not a DesignShape fails the cast, and the catch below ends the whole
         // area.
         for (int i=0 ; i < list.size() ; i++) {
            DesignShape shape = (DesignShape)list.get(i);
            // Lines and rectangles go to StripShapeIO and every other shape is written as a report
            // field. loadLayoutShapes reverses this split by element name, so a new shape kind
            // needs matching handling on both sides.
            if (shape instanceof RedFlag  ||  shape instanceof LineShape)
               StripShapeIO.saveShape(parent, shape, ioContext);
            else
               ReportFieldXml.saveReportFields(parent, shape, ioContext);
         } // for
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save layout for report '" + report.getName() + "'.", ex);
      }
   }


   private static void saveFooterLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         // PageFooterLayout is created before the area lookup, so a report with no footer area
         // still gets an empty PageFooterLayout element with no Height.
         Element      footerLayoutParent = XmlUtils.createChildElement("PageFooterLayout", element);
         // Area id 30 is the footer area here and in loadFooterLayout.
         ArrayList    shapeList          = getShapeList(report, 30);  // footer area

         if (shapeList == null)
            return;

         saveAreaHeight(footerLayoutParent, report, 30);
         saveShapes(footerLayoutParent, report, shapeList);
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save footer layout for report '" + report.getName() + "'.", ex);
      }
   }


   private static void saveHeaderLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         // As in saveFooterLayout, the element is created before the lookup of area id 10.
         Element      headerLayoutParent = XmlUtils.createChildElement("PageHeaderLayout", element);
         ArrayList    shapeList          = getShapeList(report, 10);  // header area

         if (shapeList == null)
            return;

         saveAreaHeight(headerLayoutParent, report, 10);
         saveShapes(headerLayoutParent, report, shapeList);
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save header layout for report '" + report.getName() + "'.", ex);
      }
   }


   private static void saveRecordLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         // As in saveFooterLayout, the element is created before the lookup of area id 20.
         Element      recordLayoutParent = XmlUtils.createChildElement("ReportRecordLayout", element);
         ArrayList    shapeList          = getShapeList(report, 20);  // record area

         if (shapeList == null)
            return;

         saveAreaHeight(recordLayoutParent, report, 20);
         saveShapes(recordLayoutParent, report, shapeList);
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save record layout for report '" + report.getName() + "'.", ex);
      }
   }


   /**
    * Maps a source-type code to the name written as ReportRecordType. Codes 1 and 6 both give
    * STRIP, so on load the IncludeDayBreaks flag is what separates them. An unknown code is logged
    * and falls back to STRIP.
    */
   public static String reportRecordTypeName(int recordTypeCode) {
      String str   = "STRIP";

      switch (recordTypeCode) {
      case 3  :  // by category
         str = "BY_CATEGORY";
         break;
      case 6 :   // strips by day
      case 1 :   // strips
         str = "STRIP";  // TODO: WHY Strip Day and Strip the same?
         break;
      case 10:   // breakdown sheet
         str = "BREAKDOWN_SHEET";
         break;
      case 9:    // schedule day
         str = "SCHEDULE_DAY";
         break;
      default:
         ScheduleTaskBase.logErrorDetailed("Unknown report record type: " + recordTypeCode,
                                 logContext, "getReportRecordTypeString", null);
      }

      return str;
   }


   /**
    * Maps the same code to the ReportSourceType name. Codes 1, 6 and 9 all share STRIP_BOARD, so
    * the record-type name is needed to tell 9 apart on load: code 9 writes the pair STRIP_BOARD
    * and SCHEDULE_DAY.
    */
   private static String dataSourceTypeName(int recordTypeCode) throws LicenseException {
      String str = "BREAKDOWN_SHEETS";

      try {
         switch (recordTypeCode) {
         case 3           :  // by category
            str = "BY_CATEGORY";
            break;

         case 1                :  // strips
         case 6                :  // strips by day
         case 9                :  // schedule day
            str = "STRIP_BOARD";
            break;
         case 10       :  // breakdown sheet
            str = "BREAKDOWN_SHEETS";
            break;

         default:
            ErrorReporter.throwError("Unknown report data-source type: " + recordTypeCode,
                                 logContext, "getReportDataSourceTypeString", null);
         }
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't determine report data-source type.", ex);
      }

      return str;
   }


   private static void saveLayoutAttributes(Element curParent, ReportDesign report) throws LicenseException {
      try {
         int         sourceType = 0;

         /* Scaling parameters are written as the first attributes: */
         writeScale(curParent, report);

         XmlUtils.addAttributeWithValue("Name", curParent, report.getName());

         // One stored code produces both type attributes, and setDataSourceType combines them back
         // into a code on load. For example, code 6 writes STRIP_BOARD and STRIP, and reads back
         // as 6 only when IncludeDayBreaks is true, otherwise as 1.
         sourceType = report.getSourceType();
         XmlUtils.addAttributeWithValue("ReportSourceType", curParent, dataSourceTypeName(sourceType));
         XmlUtils.addAttributeWithValue("ReportRecordType", curParent, reportRecordTypeName(sourceType));

         Element settingsParent = XmlUtils.createChildElement("ReportSettings", curParent);
         // A null child ends writing here, skipping the remaining settings, spacing and day-break
         // text.
         if (settingsParent == null)
            return;

         XmlUtils.addAttributeWithValue("PageBreak",                settingsParent, StringConverter.intToString(report.getPageBreak()));
         // Attribute names and getters differ in these lines: SeparateRecordsWithALine holds
         // isFitToPage, KeepOnOnePage holds isRepeating and DisplayEstTimeInBanners holds
         // isDrawGrid. loadLayoutAttributes uses the same pairing, so both sides must change
         // together.
         XmlUtils.addAttributeWithValue("SeparateRecordsWithALine", settingsParent, StringConverter.boolToString(report.isFitToPage()));
         XmlUtils.addAttributeWithValue("IncludeBanners",           settingsParent, StringConverter.boolToString(report.isIncludeBanners()));
         XmlUtils.addAttributeWithValue("KeepOnOnePage",            settingsParent, StringConverter.boolToString(report.isRepeating()));
         XmlUtils.addAttributeWithValue("DisplayEstTimeInBanners",  settingsParent, StringConverter.boolToString(report.isDrawGrid()));
         XmlUtils.addAttributeWithValue("IncludeDayBreaks",         settingsParent, StringConverter.boolToString(report.isIncludeDayBreaks()));

         Element spacingParent = XmlUtils.createChildElement("Spacing", settingsParent);
         if (spacingParent == null)
            return;

         // Spacing values are written as raw floats with no unit conversion, unlike area heights.
         XmlUtils.addAttributeWithValue("HeaderSpacing",  spacingParent, StringConverter.floatToString(report.getHeaderSpacing()));
         XmlUtils.addAttributeWithValue("BetweenSpacing", spacingParent, StringConverter.floatToString(report.getBetweenSpacing()));
         XmlUtils.addAttributeWithValue("FooterSpacing",  spacingParent, StringConverter.floatToString(report.getFooterSpacing()));


         Element dayBreakParent = XmlUtils.createChildElement("DayBreakText", settingsParent);
         if (dayBreakParent == null)
            return;
         XmlUtils.addAttributeWithValue("DayBreakHeaderText", dayBreakParent, report.getDayBreakHeaderText());
         XmlUtils.addAttributeWithValue("DayBreakFooterText", dayBreakParent, report.getDayBreakFooterText());


      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save layout attributes for report '" + report.getName() + "'.", ex);
      }
   }


   /**
    * Public entry for writing one report. It calls saveReportDesign directly without setting
    * ioContext, and a LicenseException ends the save silently with no error reported.
    */
   public static void saveReportLayout(Element element, ReportDesign report) {
      try {
         saveReportDesign(element, report);
      } catch (LicenseException ex) {
         return;
      }
   }


   /**
    * Writes one ReportLayout child holding the whole design. loadReportDesign reads the parts back
    * in a matching sequence.
    */
   private static void saveReportDesign(Element element, ReportDesign report) throws LicenseException {
      try {
         Element layoutParent = XmlUtils.createChildElement("ReportLayout", element);
         saveLayoutAttributes(layoutParent, report);
         writeTextStyles(layoutParent, report.getShapes());

         // save the page-format items:
         savePageFormat(layoutParent, report);

         saveHeaderLayout(layoutParent, report);
         saveRecordLayout(layoutParent, report);
         saveFooterLayout(layoutParent, report);

         SelectCriteriaIO.save(layoutParent, report);
         SortCriteriaIO.saveSortCriteria(layoutParent, report);
      } catch (LicenseException ex) {
        throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save layout for report '" + report.getName() + "'.", ex);
      }
   }


   public static void saveReportLayouts(Element element, ReportRegistry reportRegistry) throws LicenseException {
      try {
         // The shared IO context is set for the shape and field writers and cleared afterwards. If an
         // exception is thrown, clearInstance is skipped.
         ioContext = ReportLayoutConstants.getInstance();

         Element layoutsParent = XmlUtils.createChildElement("ReportLayouts", element);
         // Reports are written in the order getSortedReports returns them, and null entries are
         // skipped.
         Iterator iter = java.util.Arrays.asList(reportRegistry.getSortedReports()).iterator();
         while (iter.hasNext()) {
            ReportDesign report = (ReportDesign)iter.next();
            if (null != report)
               saveReportDesign(layoutsParent, report);
         }

         ReportLayoutConstants.clearInstance();
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't save layouts for report designs.", ex);
      }
   }


   private static void loadFooterLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         // A missing PageFooterLayout leaves the footer area as the new ReportDesign was
         // constructed.
         Element footerLayoutParent = element.element("PageFooterLayout");

         if (footerLayoutParent == null)
            return;

         loadLayoutDimensions(footerLayoutParent, report, 30);
         // Dimensions use area id 30 while shapes use layout code 101, so footer size and footer
         // shapes are addressed by different codes.
         loadLayoutShapes(footerLayoutParent, report, 101);  // footer shape layout
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read footer layout for report '" + report.getName() + "'.", ex);
      }
   }


   private static void loadHeaderLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         Element headerLayoutParent = element.element("PageHeaderLayout");

         if (headerLayoutParent == null)
            return;

         loadLayoutDimensions(headerLayoutParent, report, 10);
         // Header pairing: area id 10 for dimensions, shape layout code 100 for shapes.
         loadLayoutShapes(headerLayoutParent, report, 100);  // header shape layout
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read header layout for report '" + report.getName() + "'.", ex);
      }
   }


   /**
    * Reads Layout/Shapes under an area element, and a missing Layout or Shapes child means the
    * area has no shapes. Each child goes by name: HorizontalLine, VerticalLine and Rectangle to
    * readShape, anything else to ReportFieldXml.loadReportField.
    */
   private static void loadLayoutShapes(Element element, ReportDesign report, int shapeLayoutCode) throws LicenseException {
      try {
         Element shapesParent = element.element("Layout");
         if (shapesParent == null)
            return;

         Element parent = shapesParent.element("Shapes");
         if (parent == null)
            return;

         Iterator nodeIter = parent.elementIterator();
         while (nodeIter.hasNext()) {
            Element shapeElement = (Element)nodeIter.next();
            boolean line    = shapeElement.getName().equals("HorizontalLine")  ||
                              shapeElement.getName().equals("VerticalLine")  ||
                              shapeElement.getName().equals("Rectangle");
            if (line)
               readShape(shapeElement, report, shapeLayoutCode, ioContext);
            else
               ReportFieldXml.loadReportField(shapeElement, report, shapeLayoutCode, ioContext);
         }
      } catch (Exception ex) {
         // There is no separate LicenseException clause here, so a LicenseException from a reader
         // also goes to throwError.
         ErrorReporter.throwError("Can't read layout for report '" + report.getName() + "'.", ex);
      }
   }


   private static void loadRecordLayout(Element element, ReportDesign report) throws LicenseException {
      try {
         Element recordLayoutParent = element.element("ReportRecordLayout");

         if (recordLayoutParent == null)
            return;

         loadLayoutDimensions(recordLayoutParent, report, 20);
         // Record pairing: area id 20 for dimensions, shape layout code 102 for shapes.
         loadLayoutShapes(recordLayoutParent, report, 102);  // record shape layout
      } catch (LicenseException ex) {
         throw (ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read record layout for report '" + report.getName() + "'.", ex);
      }
   }


   /**
    * Rebuilds the numeric source type from the two names and the IncludeDayBreaks flag.
    * STRIP_BOARD with STRIP gives 6 with day breaks and 1 without; STRIP_BOARD with SCHEDULE_DAY
    * gives 9; BREAKDOWN_SHEETS with BREAKDOWN_SHEET gives 10; BY_CATEGORY gives 3 whatever the
    * record type. Any other pair is logged and the source type is left unchanged. A null name
    * makes equals throw, and that failure goes to throwError.
    */
   private static void setDataSourceType(ReportDesign report, String dataSrcType, String reportRecType, boolean isIncludeDayBreaks) throws LicenseException {
      try {
         if (dataSrcType.equals("STRIP_BOARD")  &&  reportRecType.equals("STRIP"))
            report.setSourceType(isIncludeDayBreaks ? 6 : 1);
         else if (dataSrcType.equals("STRIP_BOARD")  &&  reportRecType.equals("SCHEDULE_DAY"))
            report.setSourceType(9);
         else if (dataSrcType.equals("BREAKDOWN_SHEETS")  &&  reportRecType.equals("BREAKDOWN_SHEET"))
            report.setSourceType(10);
         else if (dataSrcType.equals("BY_CATEGORY"))
            report.setSourceType(3);
         else
            ScheduleTaskBase.logErrorDetailed("Unknown report data-source type: '" + dataSrcType + "'.",
                                    logContext, "setDataSourceType", null);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read data-source type for report '" + report.getName() + "'.", ex);
      }
   }


   private static String parseReportRecordType(Element element) throws LicenseException {
      String toReturn = "STRIP";

      try {
         // An absent attribute leaves null here, and toRecordTypeCode then throws. The error is
         // thrown on as a LicenseException by ErrorReporter.throwError.
         toReturn = element.attributeValue("ReportRecordType");
         int type = toRecordTypeCode(toReturn);
         // An unrecognized name is only logged. It is still returned, and setDataSourceType
         // decides what becomes of it.
         if (type == 0)
           ScheduleTaskBase.logErrorDetailed("Unknown report record type: '" + toReturn + "'.",
                                    logContext, "parseReportRecordType", null);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't determine report record type.", ex);
      }

      return toReturn;
   }


   /**
    * Reverses reportRecordTypeName for the four names and returns 0 for any other string. STRIP
    * always maps to 1, never 6, because the day-break flag is not available here. A null argument
    * throws NullPointerException from the first equals call.
    */
   public static int toRecordTypeCode(String recTypeOut) {
      if (recTypeOut.equals("STRIP"))                return 1;
      if (recTypeOut.equals("SCHEDULE_DAY"))         return 9;
      if (recTypeOut.equals("BREAKDOWN_SHEET"))      return 10;
      if (recTypeOut.equals("BY_CATEGORY"))          return 3;
      return  0;
   }


   private static String parseReportDataSourceType(Element element) throws LicenseException {
      String str = "STRIP_BOARD";

      try {
         // dom4j returns null for a missing ReportSourceType, so the equals check below throws and
         // the error goes to throwError. An unknown name is logged but returned unchanged.
         str = element.attributeValue("ReportSourceType");

         if (!str.equals("STRIP_BOARD")  &&
             !str.equals("BREAKDOWN_SHEETS")  &&
             !str.equals("BY_CATEGORY"))
            ScheduleTaskBase.logErrorDetailed("Unknown report data-source type: '" + str + "'.",
                                    logContext, "parseReportDataSourceType", null);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't determine report data-source type.", ex);
      }

      return str;
   }


   /**
    * Holds the report's fonts and styles while the report is loaded; they are copied into the report at the end.
    */
   private static class ReportFontMap extends ValueMapping {
      /**
       * Seeds one entry for every key the report lists, using ReportDesign.textStyleFor(key, true)
       * as its value.
       */
      public ReportFontMap(ViewSettings report) {
         super("report", new StyleFontMap());

         Iterator iter = report.getKeys().iterator();
         while (iter.hasNext()) {
            TextStyle key = (TextStyle)iter.next();
            putValue(key, ReportDesign.textStyleFor(key, true));  // apply fonts/styles from the report
         }
      }
   }

   /**
    * Reads the settings into locals and writes them to the report only at the end. A value absent
    * from the XML therefore takes the default set below, and an exception part-way leaves the
    * report's settings untouched, apart from the name.
    */
   private static void loadLayoutAttributes(Element curParent, ReportDesign report, ReportFontMap styleMap) throws LicenseException {
      try {
         String  dataSrcTypeIn = null;
         String  reportRecTypeIn = null;
         int     pageBreak      = 0;
         boolean splitRecord   = false;
         boolean dayBreak      = false;
         boolean includeBanner = false;
         boolean displayTime   = true;
         boolean repeating     = false;
         float   headerHt      = 0;
         float   between       = 0;
         float   footer        = 0;
         String  dayBreakHeaderText = "Shoot Day # {Shooting Day} {Shooting Date}";
         String  dayBreakFooterText = "End Day # {Shooting Day} {Shooting Date} -- Total Pages: {Pages}";

         /* Scaling parameters are read from the first attributes: */
         readScale(curParent, report);

         report.setName(curParent.attributeValue("Name"));

         dataSrcTypeIn = parseReportDataSourceType(curParent);
         reportRecTypeIn  = parseReportRecordType(curParent);

         Element settingsParent = curParent.element("ReportSettings");
         // Without ReportSettings every setting keeps its default: pageBreak 0, every flag false
         // except displayTime, spacing 0, and the default day-break texts.
         if (settingsParent != null) {
            /* Get page settings: */
            pageBreak         = StringConverter.parseInt(settingsParent.attributeValue("PageBreak"));
            splitRecord       = StringConverter.parseBoolean(settingsParent.attributeValue("SeparateRecordsWithALine"));
            dayBreak          = StringConverter.parseBoolean(settingsParent.attributeValue("IncludeDayBreaks"));
            includeBanner     = StringConverter.parseBoolean(settingsParent.attributeValue("IncludeBanners"));
            if (settingsParent.attribute("DisplayEstTimeInBanners") != null) // default true when absent
               displayTime    = StringConverter.parseBoolean(settingsParent.attributeValue("DisplayEstTimeInBanners"));

            Element spacingParent = settingsParent.element("Spacing");
            if (spacingParent != null) {
               // Spacing is read as stored, with no unit conversion, matching
               // saveLayoutAttributes.
               headerHt   = StringConverter.parseFloat(spacingParent.attributeValue("HeaderSpacing"));
               between    = StringConverter.parseFloat(spacingParent.attributeValue("BetweenSpacing"));
               footer     = StringConverter.parseFloat(spacingParent.attributeValue("FooterSpacing"));
            }
            if (settingsParent.attribute("KeepOnOnePage") != null)  /* default false when absent */
               repeating       = StringConverter.parseBoolean(settingsParent.attributeValue("KeepOnOnePage"));

            Element dayBreakParent = settingsParent.element("DayBreakText");
            if (dayBreakParent != null) {
               // If DayBreakText exists but lacks one of these attributes, dom4j returns null, and
               // that null replaces the default text.
               dayBreakHeaderText = dayBreakParent.attributeValue("DayBreakHeaderText");
               dayBreakFooterText = dayBreakParent.attributeValue("DayBreakFooterText");
            }

            // The Fonts element under ReportSettings is applied only when styleMap.isChanged() is
            // false after applyElement has run on the layout element in loadReportDesign.
            if (!styleMap.isChanged()) {
               Element fontsParent = settingsParent.element("Fonts");
               if (fontsParent != null) {
                  styleMap.applyElementValue(TextStyle.STYLE_BANNER, fontsParent, "BannerFont", "BannerJustification");
                  styleMap.applyElementValue(TextStyle.STYLE_DAY_BREAK, fontsParent, "DayBreakFont", "DayBreakJustification");
                  styleMap.applyElementValue(TextStyle.STYLE_AREA, fontsParent, "AreaFont", "AreaJustification");
               }
            }
         }

         // Called only after ReportSettings is parsed, because choosing between source types 1 and
         // 6 needs the IncludeDayBreaks flag.
         setDataSourceType(report, dataSrcTypeIn, reportRecTypeIn, dayBreak);
         report.setRepeating(repeating);
         report.setIncludeDayBreaks(dayBreak);
         report.setIncludeBanners(includeBanner);
         report.setDrawGrid(displayTime); // holds whether to display est. time in banners
         report.setPageBreak(pageBreak);
         report.setFitToPage(splitRecord);
         report.setHeaderSpacing(headerHt);
         report.setBetweenSpacing(between);
         report.setFooterSpacing(footer);
         report.setDayBreakHeaderText(dayBreakHeaderText);
         report.setDayBreakFooterText(dayBreakFooterText);
      } catch (LicenseException ex) {
         throw(ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read layout attributes for report '" + report.getName() + "'.", ex);
      }
   }


   /**
    * Public entry that reads the given element as one ReportLayout and registers it. It does not
    * set ioContext itself, and a LicenseException ends the load silently.
    */
   public static void loadReportDesigns(Element element, ReportRegistry reportRegistry) {
      try {
         loadReportDesign(element, reportRegistry);
      } catch (LicenseException ex) {
         return;
      }
   }


   /**
    * Builds a fresh ReportDesign, fills it in the sequence saveReportDesign writes, and then
    * registers it under a name the registry does not hold, compared ignoring case.
    */
   private static void loadReportDesign(Element element, ReportRegistry reportRegistry) throws LicenseException {
      ReportDesign report = new ReportDesign();

      try {
         ReportFontMap styleMap = new ReportFontMap(report);
         // Must run before loadLayoutAttributes, which checks styleMap.isChanged() to decide
         // whether to read ReportSettings/Fonts.
         styleMap.applyElement(element);

         // load and set the attributes
         loadLayoutAttributes(element, report, styleMap);

         /* Read page format items: */
         readPageFormat(element, report);

         // load the shapes for the different areas
         loadHeaderLayout(element, report);
         loadRecordLayout(element, report);
         loadFooterLayout(element, report);
         // load the select criteria
         SelectCriteriaIO.load(element, report);
         // load the sort criteria
         SortCriteriaIO.readSortCriteria(element, report);

         // Styles collected in styleMap reach the report only here. An exception in any earlier
         // step skips this copy.
         styleMap.copyInto(report);
      } catch (LicenseException ex) {
         throw(ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read report designs.", ex);
      }

      // Register the report using a unique name.
      try {
         String reportName = report.getName();
         String reportName_1 = "_1";
         String reportName_2 = "_2";
         String reportName_3 = "_3";
         String reportName_4 = "_4";
         String reportName_5 = "_5";
         String reportName_6 = "_6";
         String reportName_7= "_7";
         String reportName_8 = "_8";
         String reportName_9 = "_9";
         String parsedName = reportName;
         uniqueReportName(reportName, reportRegistry);


         // While the name is taken, a trailing _1 to _8 is cut off with the two-character
         // substring and replaced by the next number; any other ending gets _1 appended. For
         // example, with Crew and Crew_1 registered, Crew becomes Crew_1 and then Crew_2, and a
         // name ending in _9 becomes Crew_9_1.
         if (reportRegistry.containsNameIgnoreCase(parsedName)) {
            while (reportRegistry.containsNameIgnoreCase(parsedName)) {
              if (parsedName.endsWith(reportName_1)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_2;
                 reportName = parsedName;

              } else if (parsedName.endsWith(reportName_2)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_3;
                 reportName = parsedName;

              } else if (parsedName.endsWith(reportName_3)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_4;
                 reportName = parsedName;

              } else if (parsedName.endsWith(reportName_4)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_5;
                 reportName = parsedName;

              } else if (parsedName.endsWith(reportName_5)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_6;
                 reportName = parsedName;

              } else if (parsedName.endsWith(reportName_6)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_7;
                 reportName = parsedName;

               } else if (parsedName.endsWith(reportName_7)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_8;
                 reportName = parsedName;

               } else if (parsedName.endsWith(reportName_8)) {
                 String temp = parsedName.substring(0, parsedName.length() - 2);
                 parsedName = temp + reportName_9;
                 reportName = parsedName;

               } else {
                 reportName = reportName + reportName_1;
                 parsedName = reportName;
               }
            }  // while
            // Only the renamed path calls setName. A report with no clash is registered under the
            // name read from the XML.
            report.setName(parsedName);
            reportRegistry.putReport(report);
          } else
           reportRegistry.putReport(report);

      } catch (Exception ex) {
         // A registration failure is only logged, so this report is dropped while the remaining
         // layouts still load.
         ScheduleTaskBase.logError("Can't read report layout.", ex);
      }
   }  // loadReportDesign


   // Find an appropriate new name for this report.
   private static String uniqueReportName(String parsedName, ReportRegistry reportRegistry) {

      String oldString = new String();
      int loopCounter = 50;
      int counter = 0;
      String oldDigit = new String();

      // While the name is taken, one trailing digit is cut off per pass, and a name ending in a
      // non-digit gets _1 appended. For example, with Plan and Plan_1 registered, Plan becomes
      // Plan_1, then Plan_, which is returned if it is free.
      if (reportRegistry.containsNameIgnoreCase(parsedName)) {
         while (reportRegistry.containsNameIgnoreCase(parsedName)) {
            if (parsedName.endsWith("0") || parsedName.endsWith("1") ||
                parsedName.endsWith("2") || parsedName.endsWith("3") ||
                parsedName.endsWith("4") || parsedName.endsWith("5") ||
                parsedName.endsWith("6") || parsedName.endsWith("7") ||
                parsedName.endsWith("8") || parsedName.endsWith("9")) {
               oldDigit = oldDigit + parsedName.substring(parsedName.length() - 1)+oldDigit;
               parsedName = parsedName.substring(0, parsedName.length() - 1);
            } else  {
               parsedName = parsedName + "_1";
            }
         }
      }
      return parsedName;
   }


   /**
    * Same as loadReportDesign, but any LicenseException is discarded, so the caller sees no error.
    */
   private static void loadReportDesignSafely(Element element, ReportRegistry reportRegistry) {
      try {
         loadReportDesign(element, reportRegistry);
      } catch (LicenseException ex) {}
   }



   /**
    * Loads every child named ReportLayout in document order and ignores other children. A name
    * clash with a report loaded earlier is resolved by the renaming in loadReportDesign.
    */
   private static void loadReportLayouts(Element element, ReportRegistry reportRegistry) throws LicenseException {
      try {
         Iterator nodeIter = element.elementIterator();
         while (nodeIter.hasNext()) {
            Element node = (Element)nodeIter.next();
            if (node.getName().equals("ReportLayout"))
               loadReportDesign(node, reportRegistry);
         }
      } catch (LicenseException ex) {
         throw(ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read report layouts.", ex);
      }
   }


   /**
    * Loads the report layouts found under the given element into the registry.
    * @param element
    */
   public static void loadReportLayoutData(Element element, ReportRegistry reportRegistry) throws LicenseException {
      try {
         // The IO context must be set before any shape is read, because the readers receive it.
         ioContext = ReportLayoutConstants.getInstance();

         Iterator nodeIter = element.elementIterator();

         while (nodeIter.hasNext()) {
            Element layoutsParent = (Element)nodeIter.next();
            // Only the first ReportLayouts child is loaded, because the break skips any later
            // ones. Without such a child nothing is loaded, and the context is only set and
            // cleared.
            if (layoutsParent.getName().equals("ReportLayouts")) {
               loadReportLayouts(layoutsParent, reportRegistry);
               break;
            }
         }

         ReportLayoutConstants.clearInstance();
      } catch (LicenseException ex) {
         throw(ex);
      } catch (Exception ex) {
         ErrorReporter.throwError("Can't read report-layout data.", ex);
      }
   }
}
