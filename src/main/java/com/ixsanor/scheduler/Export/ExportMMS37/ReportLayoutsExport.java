/*
 * Converts the project's report designs into layout records held by native code, one layout per
 * design of kind 1, 3, 6 or 9, up to 32 layouts. accept drives the run: for each design it gets a
 * new layout handle, then writeLayoutHeader stores the name, flags, spacing, fonts, margins and
 * area heights, and writeLayoutSections walks the header (10), detail (20) and footer (30) areas
 * and passes each shape to writeSectionItem. Per-shape writers create a field handle through
 * newFieldHandle, set a field type, call writeFieldCommon for bounds, font, flags and alignment,
 * and then add type-specific values. The fields exportKind, currentSection and the two height
 * offsets are shared state: accept and writeLayoutSections set them before any item is written,
 * and the field writers read them to pick the field list, the field type and the vertical offset.
 * For member lists (kind 3), a category is selected after the sections are written.
 */
package com.ixsanor.scheduler.Export.ExportMMS37;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.print.Paper;
import java.util.ArrayList;
import java.util.List;

import unnamed.Category2;
import unnamed.ColumnView;
import unnamed.CategoryListFieldComponent;
import unnamed.DebugLog;
import unnamed.DesignShape;
import unnamed.ExportContext;
import unnamed.ExportNamer;
import unnamed.LineShape;
import unnamed.ListItemView;
import unnamed.StripboardSummary;
import unnamed.MessageResources;
import unnamed.MmsTextEncoder;
import unnamed.MultiTextCell;
import unnamed.PlatformUtils;
import unnamed.ReportDesign;
import unnamed.FieldConstants;
import unnamed.ScriptElement;
import unnamed.SortSelectCriteria2;
import unnamed.StripField;
import unnamed.TextListElement;
import unnamed.TraceLog;
import unnamed.UnitConverter;
import unnamed.ValueElement;
import unnamed.WrappedTextCell;

// Exports Scheduler's custom report layout templates through the native export library.

public class ReportLayoutsExport implements ExportNamer {


  public static long magicNumberA = 1145586515L;

  /**
   * Passed to setReportLayoutFieldMagicCheck by writeTableField when PlatformUtils.isMac() is
   * false.
   */
  public static long magicCheckAlt = 1396918340L;

  public static long magicNumberC = 1481199189L;

  /**
   * Passed to setReportLayoutFieldMagicCheck by writeTableField when PlatformUtils.isMac() is
   * true.
   */
  public static long magicCheckPrimary = 1431193944L;


  /**
   * Layout flags are added, not OR-ed, in writeLayoutSettings; this gives the same result because
   * each constant is a separate bit and each is added at most once, and kinds 9 and 3 are
   * exclusive through an else-if.
   */
  public static int flagExtended      = 0x8000;  // An extended report
  public static int flagSpanning      = 0x4000;  // Spanning layout
  public static int flagRepeating     = 0x2000;  // repeating layout
  public static int flagTypeThree     = 0x1000;  // Member List report
  public static int flagYPresent      = 0x0800;
  public static int flagAqPresent     = 0x0400;
  public static int flagBit512        = 0x0200;
  public static int flagTypeNine      = 0x0100;

  //-- Field flags --
  private static int sheetFlagExtended    =  flagExtended;
  private static int sheetFlagSpanning    =  flagSpanning;
  private static int sheetFlagRepeating   =  flagRepeating;
  /**
   * writeFieldFlags sets this bit when isWrap() is true; it has the same value as flagTypeThree,
   * but the two are written to different records (field flags versus layout flags).
   */
  private static int sheetFlagFiltered    =  0x1000;    // Wrap

  /**
   * Set for a field whose orientation is 11 or 12.
   */
  private static int sheetFlagWide        =  0x0800;
  /**
   * Set from isTopBorder() in writeFieldFlags.
   */
  private static int sheetFlagKeyed       =  0x0400;    // top border
  /**
   * Set from isBottomBorder() in writeFieldFlags.
   */
  private static int sheetFlagSorted      =  0x0200;    // bottom border
  /**
   * Set from isSkipEmpty() in writeFieldFlags.
   */
  private static int sheetFlagHidden      =  0x0080;    // skip empty
  /**
   * Only used on line fields, where it is OR-ed with fieldFlagCentered (16), so they get 0x0030 =
   * 48.
   */
  private static int sheetFlagBorder      =  0x0020;

  /**
   * 0x5040 holds three bits: 0x4000 (same as sheetFlagSpanning), 0x1000 (same as
   * sheetFlagFiltered) and 0x0040. So a TextListElement whose label is shown also gets those two
   * bits set, whatever its outline and wrap settings are.
   */
  private static int sheetFlagNested      =  0x5040;
  
  public static int fieldFlagWide        =  flagExtended;    

  public static int fieldFlagNarrow      =  flagRepeating;   

  public static int fieldFlagAlt         =  0x0100;

  /**
   * Number fields get fieldFlagSmall, plus fieldFlagBold when the cell is truncated: 64 | 4 = 0x44
   * when truncated, 0x40 otherwise.
   */
  public static int fieldFlagSmall       =   64;

  public static int fieldFlagCentered    =  16;

  public static int fieldFlagBold         = 0x0004;

  /**
   * writeTableField OR-s these table flags together: open when snaking is 0, columns when the
   * split row is not -1, row height when the line height is neither -1 nor 0; with all three set
   * the value is 1 | 4 | 8 = 13.
   */
  public static int tableFlagOpen     = 0x0001;
  public static int flagBit2          = 0x0002;
  public static int tableFlagColumns  = 0x0004;
  public static int tableFlagRowHeight=  0x0008;


  // Alignment storage values

  public static final int alignLeft    =  0x0000;
  /**
   * mapAlignment returns only alignLeft, alignCenter or alignRight; alignJustify is not produced
   * by it.
   */
  public static final int alignCenter  =  0x0001;
  public static final int alignRight   =  0x0002;
  public static final int alignJustify =  0x0003;

  // Field Types

  public static int fieldTypeText        =  0x0001;
  /**
   * Values passed to setReportLayoutFieldType. Header fields found by lookupFieldType use
   * fieldTypeCategoryBase plus their index in headerFieldNames, so they span 52 to 68.
   */
  public static int fieldTypeNumber      =  0x0002;
  public static int fieldTypeDate        =  0x0003;
  /**
   * fieldTypeElementSum (42) is used by writeElementSumField and fieldTypeCounter (43) by
   * writeCounterField.
   */
  public static int fieldTypeElementSum  =  0x002a;
  public static int fieldTypeCounter     =  0x002b;
  public static int fieldTypeCategoryBase=  0x0034;
  public static int fieldTypeFormula     =  0x0044;
  /**
   * Type 125 marks the thin rectangles that writeRectangleField builds from line shapes.
   */
  public static int fieldTypeRectangle   =  0x007d;

  public static int fieldTypeNine         =  0x0009;

  /**
   * Type 50 is used for item list fields in layouts other than member lists.
   */
  public static int fieldTypeItemList     =  0x0032;

  /**
   * Type 36 is used instead of 50 when the current design is a member list (exportKind 3).
   */
  public static int fieldTypeItemListAlt =  0x0024;
  
  /**
   * Returned as is by getFileExtension.
   */
  private String reportTitle = "Report Layouts";

  private static String dayHeaderFormat = "DAY #{Shoot Day} -- {Date/L}";

  private static String endOfDayFormat = "END OF DAY {Shoot Day} -- Total Pages {Page Count}";



  // used to restrict the maximum taken from a report
  private static int maxNameLength = 27;
  /**
   * writeLayoutHeader cuts layout names to maxNameLength (27) characters. Table first and last IDs
   * longer than maxTextLength (3) characters are not cut; they are replaced by an empty string.
   */
  private static int maxTextLength = 3;
  /**
   * accept stops once this many layouts have been written; designs of other kinds are skipped and
   * do not count.
   */
  private static int maxLayouts = 32;

  /**
   * Area id (10, 20 or 30) of the items being written. newFieldHandle uses it to choose the native
   * field list, and any value other than 10 or 20 sends fields to the footer list.
   */
  private int currentSection;
  /**
   * Heights of the header and detail areas, subtracted from shape y values so that each top is
   * relative to its own area. Example: header 100 and detail 200 make a footer shape at y 350
   * start at 50.
   */
  private int headerHeightOffset = 0;
  private int detailHeightOffset = 0;

  // kind of the report design currently being exported
  private int exportKind = 0;



  // **********************************************************************
  // Header field keys; they are translated through the message resources
  // before being compared, and their index gives the field type.
  private String headerFieldNames [] = {

   "PictureTitle",            // 0
   "ProdNo",                  // 1
   "Company",                 // 2
   "Director",                // 3
   "Producer",                // 4
   "Upm",                     // 5
   "AsstDirector",            // 6
   "ArtDirector",             // 7
   "SetDresser",              // 8
   "ScriptDated",             // 9
   "PreparedBy",              // 10
   "Timing",                  // 11
   "EpisodeNo",               // 12
   "Misc1",                   // 13
   "Misc2",                   // 14
   "Misc3",                   // 15
   "Misc4"                    // 16
   };



  //  entries correspond to message resource keys.
  private String fieldCodeTable[][] = {

      // kind, name  (key)

   {"6",   "DN"},
   {"8",   "IE"},
   {"10",   "LOCATION"},
   {"11",   "SCRIPT_PAGES"},
   {"14",   "SCENES"},
   {"15",   "SCRIPT_DAY"},
   {"16",   "SCRIPT_PAGE"},
   {"17",   "SEQUENCE"},
   {"18",   "SET"},

   {"19",   "Sheet"},
   {"21",   "SYNOPSIS"},



  };

  //  ******* these are the other possible fields **** //

   private String fieldCodeTableAlt[][] = {

      // kind, name (key)

   {"4",   ScriptElement.FIELD_4},
   {"5",   ScriptElement.FIELD_5},
   {"7",   ScriptElement.FIELD_7},
   {"12",  ScriptElement.FIELD_12},
   {"13",   ScriptElement.FIELD_13},
   {"20",   "SCHEDULE_DAY_NUMBER"},


   {"22",   ScriptElement.FIELD_22},
   {"23",   ScriptElement.FIELD_23},
   {"24",   ScriptElement.FIELD_24},
   {"49",   ScriptElement.FIELD_49}
  };

 // only used for member list reports
 private String elementCodeTable[][] = {

      // kind, name (key)

     {"26", ScriptElement.ELEMENT_26},
     {"27", ScriptElement.ELEMENT_27},
     {"33", ScriptElement.ELEMENT_33},

     {"34", ScriptElement.ELEMENT_34},
     {"35", ScriptElement.ELEMENT_35},
     {"38", ScriptElement.ELEMENT_38},
     {"39", ScriptElement.ELEMENT_39},
     {"40", ScriptElement.ELEMENT_40},

     {"41", ScriptElement.ELEMENT_41},
     {"44", ScriptElement.ELEMENT_44},
     {"45", ScriptElement.ELEMENT_45},
     {"46", ScriptElement.ELEMENT_46},
     {"47", ScriptElement.ELEMENT_47},

     {"48", ScriptElement.ELEMENT_48}
  };

  /**
   *   scan through all report designs and export their layouts
   */

  public boolean accept(ExportContext context) {
    // Any exception from any design ends the whole export here with false. Layouts written before
    // the failure are not removed by this method.
    try {
      FieldConstants element;
      ReportDesign[] designList;
      ReportDesign design;

      // The designs are copied into an array once, so the loop works over a fixed list in the
      // project's order.
      designList = context.getProject().getReportDesign().toArray();
      int i;
      int layoutCount = 0;

      for (i=0; i< designList.length && layoutCount < maxLayouts; i++) {

        design = designList[i];

        // Stored in the field before any item is written, because writeFieldByType and
        // lookupFieldType read exportKind to choose the member list variants.
        exportKind = designList[i].getKind();

        // Only used by the member list branch, which casts it to StripboardSummary; any other type
        // throws ClassCastException, which ends the export through the catch.
        element = designList[i].getDesignOrDefault();

        // Kinds 1, 6 and 9 share one path. Kind 3 takes the same steps and then also selects a
        // category. All other kinds write nothing.
        if ( exportKind == 1 ||  exportKind == 6 || exportKind == 9) {

          // first write header information
          long handle = getNewReportLayoutHandle();

          // The header call also writes the three area heights, and these come from the same areas
          // whose items writeLayoutSections then reads.
          writeLayoutHeader(handle, design);

          // extract sections
          writeLayoutSections(handle, design);

          layoutCount++;
        } else
        if ( exportKind == 3) {    // member list

          StripboardSummary memberCell = (StripboardSummary) element;
          // Default when there are no criteria; selectCategory then selects something only if a
          // category name equals this one-character string.
          String selectedId = "'";

          SortSelectCriteria2 selectCriteria;

          selectCriteria = designList[i].getTextValues();
          if (selectCriteria != null) {
            // Only a non-empty list reaches getCriterion(0); any exception from that ends the whole
            // export through the catch below.
            if (selectCriteria.countCriteria() > 0) {
              // The criterion value is cast to String; a value of another type throws
              // ClassCastException and the export returns false.
              selectedId = (String)(selectCriteria.getCriterion(0).getValue());
            }
          }

          // first write header information
          long handle = getNewReportLayoutHandle();

          // The sections are written before the category is selected, so member list layouts are
          // filled in the same order as the other kinds.
          writeLayoutHeader(handle, design);

          // extract sections
          writeLayoutSections(handle, design);

          // select the category matching the criterion
          selectCategory(handle, CategoryExport.categoryNames, selectedId);
          layoutCount++;
        }
      }
      return true;

    }catch (Exception ex) {
        // Only a fixed message is traced; the exception itself is not passed on.
        TraceLog.trace("Error in Report Layout Export");
      return false;
    }
  }

  // writes the name, the layout settings and the area heights
  private final boolean writeLayoutHeader( long handle, ReportDesign design) {
    byte[] buffer;
    String retVal="";

    // Example: a 30-character name keeps characters 0 to 26. The result is ASCII encoded, while
    // the day break texts use encodeMms.
    retVal = design.getName();
    if (retVal.length() > maxNameLength) {
      retVal = retVal.substring(0, maxNameLength);
    }
    buffer = MmsTextEncoder.encodeAscii(retVal);
    setReportLayoutName(handle, buffer, buffer.length);

    writeLayoutSettings(handle, design);

    // Heights are cast to short, so only the low 16 bits of values above 32767 are kept.
    setReportLayoutHeaderHeight(handle, (short) design.findAreaById(10).getHeight());
    setReportLayoutDetailHeight(handle,  (short) design.findAreaById(20).getHeight());
    setReportLayoutFooterHeight(handle,  (short) design.findAreaById(30).getHeight());

    return true;
  }

  // add flags, spacing, justification, fonts, margins.
  private final void  writeLayoutSettings(long handle, ReportDesign design) {

    // Flag bits are collected from the design's kind and its boolean settings, then written in a
    // single call.
    int flagValue=0;

    int kind = design.getKind();

    if (kind == 9) {
      flagValue = flagValue + flagTypeNine;
    } else
    if (kind == 3) {
      flagValue = flagValue + flagTypeThree;
    }

    if (design.isSpanning()) {
      flagValue = flagValue + flagSpanning;
    }
    if (design.isRepeatingPage()) {
      flagValue = flagValue + flagRepeating;
    }
    if (design.isExtended()) {
      flagValue = flagValue + flagExtended;
    }
    if (design.isYPositioned()) {
      flagValue = flagValue + flagYPresent;
    }
    if (design.isFitToPage()) {
      flagValue = flagValue + flagAqPresent;
    }

    setReportLayoutFlag(handle, flagValue);

    //   ** Spacing  - 3 entries
    setReportLayoutHeaderSpacing(handle,  (int)UnitConverter.toPoints(design.getHeaderSpacing()));

    // Each spacing is converted by UnitConverter.toPoints and then cut to an int; the fraction is
    // dropped, not rounded.
    setReportLayoutBetweenSpacing(handle, (int)UnitConverter.toPoints(design.getBetweenSpacing()));

    setReportLayoutFooterSpacing(handle,  (int)UnitConverter.toPoints(design.getFooterSpacing()));

    //   ** Day header text
    byte []buffer = MmsTextEncoder.encodeMms(design.getDayBreakHeader());
    // Both day break texts are encoded with encodeMms, and the byte count, not the character
    // count, is passed as the length.
    setReportLayoutDayBreakHeader(handle,  buffer, buffer.length );

    //   ** Day footer text
    buffer = MmsTextEncoder.encodeMms(design.getDayBreakFooter());
    setReportLayoutDayBreakFooter(handle, buffer, buffer.length);

    // ** Header justification
    setReportLayoutDayHeaderAlign(handle, mapAlignment(design.getDayHeaderAlign() ) );

    // ** banner justification
    setReportLayoutBannerAlign(handle, mapAlignment(design.getBannerAlign()));

    // ** Area Justification
    setReportLayoutAreaAlign(handle, mapAlignment(design.getAreaAlign()));

    // ** day break font
    Font fnt = design.getDayBreakFont();
    // Each font is stored as three values: a slot found from the font name, the point size, and
    // the AWT style bits (PLAIN 0, BOLD 1, ITALIC 2, both 3), each cast to short.
    setReportLayoutDayBreakFontIndex(handle, (short) MmsTextEncoder.getSchedulerSlot(fnt.getName()));
    setReportLayoutDayBreakFontSize(handle, (short) Math.round(fnt.getSize()));
    setReportLayoutDayBreakFontStyle(handle, (short) fnt.getStyle());

    // ** banner font
    fnt = design.getBannerFont();
    setReportLayoutBannerFontIndex(handle, (short) MmsTextEncoder.getSchedulerSlot(fnt.getName()));
    setReportLayoutBannerFontSize(handle, (short) Math.round(fnt.getSize()));
    setReportLayoutBannerFontStyle(handle, (short) fnt.getStyle());

    // ** area font
    fnt = design.getAreaFont();
    setReportLayoutAreaFontIndex(handle, (short) MmsTextEncoder.getSchedulerSlot(fnt.getName()));
    setReportLayoutAreaFontSize(handle, (short) Math.round(fnt.getSize()));
    setReportLayoutAreaFontStyle(handle, (short) fnt.getStyle());

    // ** margins, taken from the page format

    Paper paper = design.getPageFormat().getPaper();

    // Left, top and right margins are reduced by toPoints(.25), the bottom by toPoints(0.2); each
    // value is cut to an int before subtracting.
    int margin = (int)UnitConverter.toPoints(.25);

    int bottomMarginOffset= (int)UnitConverter.toPoints(0.2);

    int marginLeft   = (int) paper.getImageableX() - margin;
    int marginTop    = (int) paper.getImageableY() - margin;

    // The right margin is what lies right of the imageable area; for example, a page 612 wide with
    // imageable x 54 and width 504 gives 612 - 504 - 54 = 54 before the offset is subtracted.
    int marginRight  = (int) (paper.getWidth() -
                              paper.getImageableWidth() -
                              paper.getImageableX()) - margin;

    int marginBottom = (int) (paper.getHeight() -
                              paper.getImageableHeight() -
                              paper.getImageableY()) - bottomMarginOffset;

    // An imageable area closer to the edge than the offset would give a negative margin, so each
    // value is clamped to 0.
    if (marginLeft <0) {
       marginLeft =0;
    }
    if (marginRight <0) {
       marginRight =0;
    }
    if (marginTop <0) {
       marginTop =0;
    }
    if (marginBottom <0) {
       marginBottom =0;
    }

    setReportLayoutLeftMargin       (  handle, marginLeft);
    setReportLayoutRightMargin      (  handle, marginRight);
    setReportLayoutTopMargin        (  handle, marginTop);
    setReportLayoutBottomMargin     (  handle, marginBottom);
  }


  // writes the items of the header (10), detail (20) and footer (30) areas
  private final boolean writeLayoutSections( long handle, ReportDesign design) {

    ArrayList headerAreaItems;
    ArrayList bodyAreaItems;
    ArrayList footerAreaItems;

    // Each area's item list is read once, before currentSection changes, and its order sets the
    // order of fields in the native lists.
    headerAreaItems = design.findAreaById(10).getItems();
    bodyAreaItems = design.findAreaById(20).getItems();
    footerAreaItems = design.findAreaById(30).getItems();

    // Stored for writeFieldBounds and writeRectangleField; the footer height is not needed because
    // no area lies below the footer.
    headerHeightOffset = design.findAreaById(10).getHeight();
    detailHeightOffset = design.findAreaById(20).getHeight();


     // currentSection must be set before each loop, since newFieldHandle reads it when each item
     // is written.
     currentSection = 10;

    for (int i=0; i< headerAreaItems.size(); i++) {
      // The result of writeSectionItem is ignored, so an item that writes nothing does not stop
      // the rest of the area.
      writeSectionItem(handle, (DesignShape) headerAreaItems.get(i) );
    }

    currentSection= 20;

    for (int i=0; i< bodyAreaItems.size() ; i++) {
      writeSectionItem(handle, (DesignShape) bodyAreaItems.get(i) );
    }


    currentSection= 30;

    for (int i=0; i< footerAreaItems.size(); i++) {
      writeSectionItem(handle, (DesignShape) footerAreaItems.get(i) );
    }

    return true;
  }

  private final boolean writeSectionItem(long handle, DesignShape item) {

    // Dispatch on the shape's type id: 0 is static text, 1 is a data field, 2 and 3 are lines, 4
    // and 5 are only logged, and any other id writes nothing; all paths that write nothing return
    // false.
    switch (item.getTypeId()) {

      case 0: {  // static text
        WrappedTextCell textCell = item.getFormat();
        // The field value must be a String, or the cast throws and the export ends through the
        // catch in accept.
        String stringValue = (String) textCell.getFieldValue();
        return writeStaticText(handle, textCell);
      }

      case 1: {  // field cell
        WrappedTextCell aCell = item.getFormat();
        aCell.getFieldName();
        return writeFieldByType(handle, aCell);
      }

      case 2:
      case 3:
        //-- line objects  --
        return writeRectangleField(handle, (LineShape)item);

      case 4:
        DebugLog.log("Rectangle");
        break;
      case 5:
        DebugLog.log("AreaDivider");
        break;
      default:
        break;
    }

    return false;
  }

  // selects the category whose name equals testOn; non-string entries are skipped
  private final void selectCategory(long handle, List list, String testOn) {
    int i;

    // With no list or no name, nothing is selected and the layout keeps whatever selection the
    // native side gives it.
    if (list==null) return;
    if (testOn==null) return;

    int size = list.size();

    // The first equal entry wins. The index passed on is the position in the whole list, counting
    // any entries that are not strings.
    for (i=0; i< size;  i++ ) {
      try {
          // A null entry casts to null, and calling equals on it throws NullPointerException,
          // which this catch does not handle, so it reaches accept.
          if (((String) list.get(i) ).equals(testOn)) {
            setReportLayoutByCategorySelection(handle, i);
            return;
          }
      } catch (java.lang.ClassCastException ex) {
        // not a string entry, try the next one
      }
    }
  }

  private final boolean writeFieldByType (long handle, WrappedTextCell aCell) {

    // The field kind comes from getSpacing(): 1 typed, 2 table, 3 counter, 4 number by category, 5
    // spacer, 6 number with fixed index, 8 element sum, 9 item list. Value 7 and any other value
    // return false.
    switch (aCell.getSpacing() ) {

      case 1:
        return writeTypedField(handle, aCell);

      case 2:
        return writeTableField(handle, aCell);

      case 3:
        return writeCounterField(handle, aCell);

      case 4:
        return writeNumberField(handle, aCell, false);

      case 5:
        return writeSpacerField(handle, aCell);

      case 6:
        return writeNumberField(handle, aCell, true);

      case 8:
        return writeElementSumField(handle, aCell);

      case 9:

        // Member lists use the variant that writes type 36 instead of 50.
        if (exportKind == 3) {
          return writeTextItemList(handle, aCell);
        }
				return writeItemListField(handle, aCell);
      default:

    }

    return false;
  }

    private final boolean writeNumberField(long handle, WrappedTextCell aCell, boolean wide ) {

      String fieldName = aCell.getFieldName();

      // Cells of other classes add no field but still return true.
      if ( (aCell instanceof CategoryListFieldComponent) ) {
        int fieldType = fieldTypeNumber;
        String categoryId = null;

        CategoryListFieldComponent numberCell = (CategoryListFieldComponent)aCell;

        // With wide set, no category is looked up and index 64 is written as X1.
        int index = 64;

        if (!wide) {
          categoryId = numberCell.getCategory();

          Category2 c = SchedulerApp.getDocument().getCategories().findCategory(categoryId);
          // The checks come before newFieldHandle, so a missing category or a position below 1
          // adds no field.
          if (c == null) {
            return false;
          }
          index = c.getPosition();
          if (index < 1) {
            return false;
          }
        }

        // Set object
        long fieldHandle = newFieldHandle(handle);

        // writeFieldCommon also calls setReportLayoutFieldFlags and setReportLayoutFieldX1; the
        // flags, split and X1 written after it are the later calls for this field, so moving them
        // above it would change which value comes last.
        setReportLayoutFieldType(fieldHandle, (short)fieldType);
        writeFieldCommon(fieldHandle,  aCell);

        // Flags
        setReportLayoutFieldFlags(fieldHandle,  (char)(fieldFlagSmall  |
                                  (numberCell.isTruncated() ? fieldFlagBold : 0)));

        // columns
        int columns = numberCell.getColumns();
        if (columns<=0) {
          columns=1;
        }
        DesignShape  containingBlock = numberCell.getOwner();
        // A width of 1 is used when the owner is not a StripField, so the split becomes 1 /
        // columns, which is 0 for two or more columns.
        int width =1;
        if (containingBlock instanceof StripField){
        width = (int)Math.round(((StripField)containingBlock).getBounds().getWidth());
        }

        // Example: a strip 300 wide with 4 columns gives a split of 75; integer division drops any
        // remainder.
        setReportLayoutFieldSplit(fieldHandle, width / columns);  // use spacing for columns

        setReportLayoutFieldX1(fieldHandle, (short) index);
        setReportLayoutFieldLineWidth(fieldHandle, (short)1);

      }

   return true;
  }


  // items are stored as text and can be displayed as text or IDs
  // used to populate the layout sections with the item list fields

  private final boolean writeItemListField(long handle,  WrappedTextCell aCell) {

    // Null cells and cells that are not TextListElement return false and add no field.
    if (aCell == null) return false;

    if (!(aCell instanceof TextListElement )) return false;

    byte[] tempItemList;

    String elementId;
		String fieldName = aCell.getFieldName();

    TextListElement itemCell = (TextListElement)aCell;

    elementId = itemCell.getElementId();
    String itemList  = itemCell.getDisplayField();

    // shorten the display field names
    if (itemList.equals("Board ID & Element Name")) {
      itemList = "ID & Name";
    } else
    if (itemList.equals("Element Name")) {
      itemList = "Name";
    }


    int columns =  itemCell.getColumns();
    // A column count of zero or less counts as 1, so the width division below never divides by
    // zero.
    if (columns<=0){
      columns =1;
    }

    // list index
    int fieldType = 64;
    // The lookup comes before the handle is created, so an unknown category or a position
    // below 1 returns false without adding a field.
    Category2 c = SchedulerApp.getDocument().getCategories().findCategory(elementId);
    if (c != null) {
      fieldType = c.getPosition();
      if (fieldType < 1) {
        return false;
      }
    } else {
      return false;
    }

    // Set object
    long fieldHandle = newFieldHandle(handle);

    // The only difference from writeTextItemList is this type, 50 instead of 36.
    setReportLayoutFieldType(fieldHandle, (short) fieldTypeItemList);

    writeFieldCommon(fieldHandle,  aCell);

    tempItemList = MmsTextEncoder.encodeMms(itemList);

    // The encoded display name goes in as item text, and its byte length is also written as the
    // item count.
    setReportLayoutFieldItemListText(fieldHandle, tempItemList, tempItemList.length);
    setReportLayoutFieldItemsCount(fieldHandle, tempItemList.length);

    // alignment
    DesignShape  containingBlock = itemCell.getOwner();
    int width =1;
    if (containingBlock instanceof StripField){
      width = (int)Math.round(((StripField)containingBlock).getBounds().getWidth());
    }
    // Example: width 200 with 3 columns gives 66.
    int netWidth = width / columns;  // divide by columns

    setReportLayoutFieldSplit(fieldHandle, netWidth);

    // X1 first gets the alignment from writeFieldCommon and is then given the category position
    // here.
    setReportLayoutFieldX1(fieldHandle, (short)fieldType);

    return true;

	}

  // member list variant of the item list field
  private final boolean writeTextItemList(long handle,  WrappedTextCell aCell) {
    if (aCell == null) return false;

    if (!(aCell instanceof TextListElement )) return false;

    byte[] tempItemList;

    String elementId;
    String fieldName = aCell.getFieldName();

    TextListElement itemCell = (TextListElement)aCell;

    elementId = itemCell.getElementId();
    String itemList  = itemCell.getDisplayField();

    // shorten the display field names
    if (itemList.equals("Board ID & Element Name")) {
      itemList = "ID & Name";
    } else
    if (itemList.equals("Element Name")) {
      itemList = "Name";
    }


    int columns =  itemCell.getColumns();
    if (columns<=0){
      columns =1;
    }

    // list index
    int fieldType = 64;
    // Same as the item list: the lookup comes before the field is added to the native list.
    Category2 c = SchedulerApp.getDocument().getCategories().findCategory(elementId);
    if (c != null) {
      fieldType = c.getPosition();
      if (fieldType < 1) {
        return false;
      }
    } else {
      return false;
    }

    // Set object
    long fieldHandle = newFieldHandle(handle);
    // Member list item lists write type 36; everything else matches writeItemListField.
    setReportLayoutFieldType(fieldHandle, (short) fieldTypeItemListAlt);

    writeFieldCommon(fieldHandle,  aCell);

    tempItemList = MmsTextEncoder.encodeMms(itemList);

    setReportLayoutFieldItemListText(fieldHandle, tempItemList, tempItemList.length);
    // As in the item list, the item count is the byte length of the encoded display name.
    setReportLayoutFieldItemsCount(fieldHandle, tempItemList.length);

    // alignment
    DesignShape  containingBlock = itemCell.getOwner();
    int width =1;
    if (containingBlock instanceof StripField){
      width = (int)Math.round(((StripField)containingBlock).getBounds().getWidth());
    }
    // A strip width of 1 (owner not a StripField) gives 0 for two or more columns.
    int netWidth = width / columns;  // divide by columns
    setReportLayoutFieldSplit(fieldHandle, netWidth);

    setReportLayoutFieldX1(fieldHandle, (short)fieldType);

    return true;

  }

  private final boolean writeCounterField(long handle, WrappedTextCell aCell) {

    String fieldName = aCell.getFieldName();

    // The category is found from getName(), which replaces the field name read above; cells that
    // are not ListItemView add no field and return true.
    if (aCell instanceof  ListItemView) {

      int fieldType;

      fieldName = ((ListItemView)aCell).getName();

      Category2 c = SchedulerApp.getDocument().getCategories().findCategory(fieldName);
      if (c != null) {
        fieldType = c.getPosition();
        if (fieldType < 1) {
          return false;
        }
      } else {
        return false;
      }

      long fieldHandle = newFieldHandle(handle);

      setReportLayoutFieldType(fieldHandle, (short)fieldTypeCounter);

      writeFieldCommon(fieldHandle,  aCell);

      // category position of the counted column
      setReportLayoutFieldFirst(fieldHandle, (short) fieldType);

      // Counters always get line width 1; the category position goes in through
      // setReportLayoutFieldFirst, not X1.
      setReportLayoutFieldLineWidth(fieldHandle, (short)1);
    }
    return true;
  }


    // writes a sum over an element category, with its prefix as text
    private final boolean writeElementSumField(long handle, WrappedTextCell aCell) {

      String fieldName = aCell.getFieldName();

      // Cells that are not ValueElement add no field but still return true.
      if (aCell instanceof  ValueElement) {
        int fieldType;
        String elementId;

        ValueElement valueComponent = (ValueElement)aCell;

        // The key names the category whose position is written through setReportLayoutFieldFirst.
        elementId = valueComponent.getKey();

        Category2 c = SchedulerApp.getDocument().getCategories().findCategory(elementId);
        if (c != null) {
          fieldType = c.getPosition();
          if (fieldType < 1) {
            return false;
          }
        } else {
          return false;
        }
      // construct field

        long fieldHandle = newFieldHandle(handle);
        setReportLayoutFieldType(fieldHandle, (short)fieldTypeElementSum);

        // write field common properties
        writeFieldCommon(fieldHandle,  aCell);

        setReportLayoutFieldFirst(fieldHandle, (short)fieldType);
        setReportLayoutFieldLineWidth(fieldHandle, (short)1);

        // The prefix is encoded with encodeMms and written as the field's item text, with its byte
        // length as the count.
        String w = valueComponent.getPrefix();
        byte [] str = MmsTextEncoder.encodeMms(w);
        setReportLayoutFieldItemListText(fieldHandle, str, str.length);
        setReportLayoutFieldItemsCount(fieldHandle,   str.length);

        // The stored sum type is the mode minus one, so mode 1 becomes 0 and mode 3 becomes 2;
        // mode 0 would give -1.
        setReportLayoutElementSumFieldType(fieldHandle,
                                          valueComponent.getMode() - 1);
      }
      return true;
    }

  private final boolean writeTableField(long handle, WrappedTextCell aCell) {

    int fieldType;
    String fieldName = aCell.getFieldName();
    String categoryId;

    // Tables are written as number fields (type 2) that carry an extra section; cells that are not
    // ColumnView add no field and return true.
    if (aCell instanceof  ColumnView) {

      long fieldHandle;
      short v16;

      ColumnView columnComponent = (ColumnView)aCell;

      // category position of the table
      Category2 c = SchedulerApp.getDocument().getCategories().findCategory(
                            columnComponent.getCategoryName());
      if (c != null) {
        fieldType = c.getPosition();
        if (fieldType < 1) {
          return false;
        }
      } else {
        return false;
      }

      fieldHandle = newFieldHandle(handle);

      setReportLayoutFieldType(fieldHandle, (short)fieldTypeNumber);

      writeFieldCommon(fieldHandle,  aCell);

      // The table's category position is written as X1 after the alignment from writeFieldCommon.
      setReportLayoutFieldX1(fieldHandle, (short)fieldType);

      // set the first part of every table's extra section
      createStripListExtra(fieldHandle);

      long magic;

      if (PlatformUtils.isMac()) {
        magic = magicCheckPrimary;
      } else {
         magic = magicCheckAlt;
      }

      setReportLayoutFieldMagicCheck(fieldHandle, magic);

      // number of columns
      setReportLayoutFieldNumColumns(fieldHandle, (char)columnComponent.getCols());

      // row height

      int tableFlags = 0;

      // The line height is cast to short first, so the -1 and 0 checks apply to the cast value.
      v16 = (short)columnComponent.getLineHeight();

      if ( (v16 != -1) && (v16 != 0)) {
        setReportLayoutFieldRowHeight(fieldHandle, v16);
        tableFlags=tableFlags | tableFlagRowHeight;
      }

      int rows = columnComponent.getSplitRow();

      v16 = (short) rows;
      // -1 means no split row: the split and the columns flag are then both left out.
      if (v16 != -1)  {

        setReportLayoutFieldSplit(fieldHandle, v16);
        tableFlags=tableFlags | tableFlagColumns;
      }

      if ( columnComponent.getSnaking() == 0)  {
        tableFlags=tableFlags | tableFlagOpen;
      }

      setReportLayoutTableFlag(fieldHandle, (char)tableFlags);


      // first and last IDs
      categoryId = columnComponent.getFirstID();
      // Example: "A12" is kept and "A123" becomes ""; null also becomes "".
      if (categoryId == null || categoryId.length() >maxTextLength) {
        categoryId ="";
      }

      String categoryAlt = columnComponent.getLastID();
      if (categoryAlt ==null || categoryAlt.length() >maxTextLength) {
          categoryAlt = "";
      }

      // IDs are encoded as ASCII, like the layout name, not with encodeMms.
      byte []firstIdBytes = MmsTextEncoder.encodeAscii(categoryId);
      byte []lastIdBytes = MmsTextEncoder.encodeAscii(categoryAlt);

      setReportLayoutTableFirstID(fieldHandle,  firstIdBytes, firstIdBytes.length);
      setReportLayoutTableLastID(fieldHandle,  lastIdBytes, lastIdBytes.length);
    }
    return true;
  }


  // create MMS entry
  private final boolean writeSpacerField(long handle, WrappedTextCell aCell) {

    String fieldName;
    int fieldType;

    // Same steps as writeTypedField, but only for MultiTextCell; other cells add no field and
    // return true.
    if (aCell instanceof  MultiTextCell) {

      fieldName = ((MultiTextCell)aCell).getFieldName();

      fieldType =  lookupFieldType(fieldName);
      // An unknown name (lookup result 0) returns false before any handle is made, so nothing is
      // added.
      if (fieldType <= 0) return false;

      long fieldHandle = newFieldHandle(handle);
      setReportLayoutFieldType(fieldHandle, (short)fieldType);

      writeFieldCommon(fieldHandle,  aCell);
    }
    return true;

  }

  private final boolean writeTypedField(long handle, WrappedTextCell aCell) {

    String fieldName;
    int fieldType;

    fieldName = aCell.getFieldName();
    // The name is matched against translated keys; see lookupFieldType for the search order.
    fieldType = lookupFieldType(fieldName);

    if (fieldType <= 0) return false;

    long fieldHandle = newFieldHandle(handle);
    setReportLayoutFieldType(fieldHandle, (short)fieldType);

    writeFieldCommon(fieldHandle,  aCell);

    return true;
  }

  // write it as a text field
  private final boolean writeStaticText(long handle,  WrappedTextCell aCell) {
    // The value is cast to String; a null value would throw at the length check below.
    String v1= (String)(aCell.getFieldValue());
    byte []v2;

    // Empty text returns false before a handle is made, so no empty text field is added.
    if (v1.length() <= 0) {
      return false;
    }

    long fieldHandle = newFieldHandle(handle);
    setReportLayoutFieldType(fieldHandle, (short)fieldTypeText);

    writeFieldCommon(fieldHandle,  aCell);

    v2 = MmsTextEncoder.encodeMms(v1);

    // The text is stored in the item text slot, with its byte length also written as the count.
    setReportLayoutFieldItemListText(fieldHandle, v2, v2.length);
    setReportLayoutFieldItemsCount(fieldHandle, v2.length);

    return true;
  }

  // writes a line as a thin rectangle field, horizontal for type 2, vertical otherwise
  private final boolean writeRectangleField(long handle, LineShape line) {
    // The handle is created first, so every line shape adds a field, and the method always returns
    // true.
    long fieldHandle = newFieldHandle(handle);

    int v16 = (int)Math.round(line.getX1());

    int v14 = (int)Math.round(line.getY1());

    // make the top relative to the current area
    if (currentSection == 20) {
      // Same offset rule as writeFieldBounds: y is made relative to the area that holds the line.
      v14 = v14 - headerHeightOffset;
    }

    if (currentSection == 30) {
      v14 = v14 - headerHeightOffset - detailHeightOffset;
    }

    // The stroke is rounded and clamped to 1 to 3: 0.4 becomes 1 and 5 becomes 3.
    int v13 = (int)Math.round(line.getStrokeWidth());
    if (v13<1) {
      v13 =1;
    }
    if (v13 > 3) {
      v13 = 3;
    }

    setReportLayoutFieldLeft(fieldHandle, (short)v16);
    setReportLayoutFieldTop(fieldHandle, (short)v14);
    setReportLayoutFieldLineWidth(fieldHandle, (short)v13);


    int lineLen = (int)Math.round(line.getLength());
    // Type 2 lines run along x and get a height of 2; others run along y and get a width of 2.
    // Example: x 10, y 40, length 100, type 2 gives left 10, top 40, right 110, bottom 42.
    if( line.getTypeId() == 2) {
      v16 = v16 + lineLen;
      v14 = v14 + 2;
    } else {
      v16 = v16 + 2;
      v14 = v14 + lineLen;
    }

    setReportLayoutFieldRight(fieldHandle, (short)v16);
    setReportLayoutFieldBottom(fieldHandle, (short)v14);

    setReportLayoutFieldType(fieldHandle, (short)fieldTypeRectangle);

    // 16 | 32 = 48 is written as the flags of every line field.
    v16 = fieldFlagCentered | sheetFlagBorder;

    setReportLayoutFieldFlags(fieldHandle, v16);

    return true;
  }

  // create a field entry with common information
   // size, position, flags, alignment and fonts.
  private final boolean writeFieldCommon( long handle, WrappedTextCell fieldObject ) {

    // The order is bounds, font, flags, then alignment as X1. Callers that write flags or X1
    // afterwards make their value the later of the two calls.
    writeFieldBounds(handle,  fieldObject);
    writeFieldFont(handle,    fieldObject);
    writeFieldFlags(handle,   fieldObject);  //skip, skip empty, wrap
    writeFieldX(handle,       fieldObject);

    return true;
  }

  // sets flags for wrap, skip, borders and orientation
  private final boolean writeFieldFlags(long handle, WrappedTextCell aComponent) {

    int flagValue=0;
    // Each boolean setting adds one bit; the shown-label bit below can add 0x4000 and 0x1000 even
    // when outline and wrap are off.
    flagValue = flagValue | (aComponent.isSkipEmpty() ? sheetFlagHidden : 0);
    flagValue = flagValue | (aComponent.isWrap() ? sheetFlagFiltered : 0);
    flagValue = flagValue | (aComponent.isOutline() ? sheetFlagSpanning : 0);
    flagValue = flagValue | (aComponent.isTopBorder() ? sheetFlagKeyed : 0);
    flagValue = flagValue | (aComponent.isBottomBorder() ? sheetFlagSorted : 0  );

    if (aComponent instanceof TextListElement) {
      flagValue = flagValue | (((TextListElement)aComponent).isLabelShown() ? sheetFlagNested : 0);
    }

    int orientation = aComponent.getOrientation();


    // Only orientations 11 and 12 set the wide bit; any other orientation leaves it clear.
    if (orientation == 11 || orientation == 12) {
      flagValue = flagValue | sheetFlagWide;
    }

    // A component type of 0 adds the repeating bit, 0x2000.
    if (aComponent.getType() == 0) {
          flagValue = flagValue | sheetFlagRepeating;
    }

    setReportLayoutFieldFlags(handle, flagValue);

    return true;
  }


  private final boolean writeFieldX(long handle, WrappedTextCell aComponent) {
    // The alignment code is mapped before it is stored, so only 0, 1 or 2 reach X1 here.
    setReportLayoutFieldX1(handle, (short)mapAlignment(aComponent.getAlignment() ));
    return true;
  }

  /**
   * 20 maps to left (0), 21 to right (2), 22 to center (1); any other code, including unknown
   * ones, falls back to left.
   */
  private final int mapAlignment(int v) {
     int result = 0;

     switch (v) {
        case 20:
          result = alignLeft;
          break;
        case 21:
          result = alignRight;
          break;
        case 22:
          result = alignCenter;
          break;
        default:
          break;
     }
    return result;
  }

  private final boolean writeFieldFont(long handle, WrappedTextCell aComponent) {
    Font fFont;

    fFont = aComponent.getFont();
    // Same encoding as the layout fonts: a slot from the name, the rounded size, and the AWT style
    // bits.
    setReportLayoutFieldFontIndex(handle, (short) MmsTextEncoder.getSchedulerSlot(fFont.getName()));
    setReportLayoutFieldFontSize(handle,  (short)Math.round(fFont.getSize()));
    setReportLayoutFieldFontStyle(handle, (short)fFont.getStyle());

    return true;
  }


  /**
   * Fields whose owner is not a StripField get no bounds written, and the method still reports
   * success.
   */
  private final boolean writeFieldBounds(long handle, WrappedTextCell aComponent) {

    int v12, v13, v16, v14;
    Rectangle2D newBounds;
    DesignShape containingBlock = aComponent.getOwner();

    if (containingBlock instanceof StripField){
      newBounds = ((StripField)containingBlock).getBounds();
    } else {
      return true;
    }

    // Coordinates are rounded one at a time: x 36.4 and width 100.6 give left 36 and right 36 +
    // 101 = 137.
    v16 = (int)Math.round(newBounds.getX());
    v14 = (int)Math.round(newBounds.getY());

    // make the top relative to the current area
    if (currentSection == 20)  {
      v14 =  v14 - headerHeightOffset;
    }

    if (currentSection == 30)  {
      v14 = v14 - headerHeightOffset - detailHeightOffset;
    }

    // Right and bottom come from the rounded left and top plus the rounded width and height, after
    // the area offset is applied.
    v12 = v16 + (int)Math.round(newBounds.getWidth());
    v13 = v14 + (int)Math.round(newBounds.getHeight());

    // The four values are cast to short; values outside the short range keep only their low 16
    // bits.
    setReportLayoutFieldLeft(handle, (short)v16);
    setReportLayoutFieldTop(handle, (short)v14);
    setReportLayoutFieldRight(handle, (short)v12);
    setReportLayoutFieldBottom(handle, (short)v13);

    return true;
  }

  /**
   * The search runs in this order: header names (result 52 plus the index), element codes for
   * member lists only, fieldCodeTable, then fieldCodeTableAlt. The first case-insensitive match
   * with the translated key wins. Example: the translation of "Director" (index 3) gives 55. 0
   * means no match.
   */
  private final int lookupFieldType(String fieldName) {
    int i;

    for (i=0;i< headerFieldNames.length;i++){
      if(MessageResources.translate(headerFieldNames[i]).equalsIgnoreCase( fieldName)) {
        return fieldTypeCategoryBase+i;
      }
    }
    // element fields only apply to member lists
    if (exportKind == 3) {
      for (i=0;i<elementCodeTable.length;i++){
        if( MessageResources.translate(elementCodeTable[i][1]).equalsIgnoreCase(fieldName)) {
          // The code strings in the tables are parsed with Integer.parseInt, so each one must be a
          // decimal number.
          return Integer.parseInt(elementCodeTable[i][0]);
        }
      }
    }

    for (i=0;i<fieldCodeTable.length;i++){
      if( MessageResources.translate( fieldCodeTable[i][1]).equalsIgnoreCase( fieldName)) {
        return Integer.parseInt( fieldCodeTable[i][0]);
      }
    }

    for (i=0;i<fieldCodeTableAlt.length;i++){
      if( MessageResources.translate(fieldCodeTableAlt[i][1]).equalsIgnoreCase(fieldName)) {
        return Integer.parseInt(fieldCodeTableAlt[i][0]);
      }
    }
    // Callers treat 0 or less as unknown and add no field.
    return 0;
  }

  private final long newFieldHandle(long handle) {
    // Fields go to the list of the area given by currentSection; only 10 and 20 are checked, and
    // anything else is added to the footer.
    if (currentSection == 10) {
      return getNewReportLayoutHeaderFieldHandle(handle);
    }

    if (currentSection == 20) {
      return getNewReportLayoutDetailFieldHandle(handle);
    }

    return getNewReportLayoutFooterFieldHandle(handle);
  }
  /**
   * @return the title of this export
   */
  public String getFileExtension() {
    // Returns the fixed title string set in reportTitle, not a file extension.
    return reportTitle;
  }



  /***********************************************************************************
   * initialization
   */

  public native long getNewReportLayoutHandle();

  /**
   * The text setters take encoded bytes plus a length, which callers always give as the array
   * length.
   */
  public native void setReportLayoutName(long handle, byte[] name, int length);

  public native void setReportLayoutHeaderHeight(long handle, short height);

  public native void setReportLayoutDetailHeight(long handle, short height);

  public native void setReportLayoutFooterHeight(long handle, short height);

  public native void setReportLayoutFlag(long handle, int flags);

  public native void setReportLayoutHeaderSpacing(long handle, int spacing);

  public native void setReportLayoutBetweenSpacing(long handle, int spacing);

  public native void setReportLayoutFooterSpacing(long handle, int spacing);

  public native void setReportLayoutDayBreakHeader(long handle, byte[] text, int length);

  public native void setReportLayoutDayBreakFooter(long handle, byte[] text, int length);

  public native void setReportLayoutDayHeaderAlign(long handle, int align);

  public native void setReportLayoutBannerAlign(long handle, int align);

  public native void setReportLayoutAreaAlign(long handle, int align);


  // == day break font == //
  public native void setReportLayoutDayBreakFontIndex      (long handle, int index);
  public native void setReportLayoutDayBreakFontSize       (long handle, int size);
  public native void setReportLayoutDayBreakFontStyle      (long handle, int style);


  // == banner font == //
  public native void setReportLayoutBannerFontIndex (long handle, int index);
  public native void setReportLayoutBannerFontSize  (long handle, int size);
  public native void setReportLayoutBannerFontStyle (long handle, int style);

  // == area font == //

  public native void setReportLayoutAreaFontIndex   (long handle, int index);
  public native void setReportLayoutAreaFontSize    (long handle, int size);
  public native void setReportLayoutAreaFontStyle   (long handle, int style);

  // == margins == //

  public native void setReportLayoutLeftMargin      (long handle, int leftMargin);
  public native void setReportLayoutRightMargin     (long handle, int rightMargin);
  public native void setReportLayoutTopMargin       (long handle, int topMargin);
  public native void setReportLayoutBottomMargin    (long handle, int bottomMargin);


  public native void setReportLayoutByCategorySelection (long handle, int select);

  // ========================= sections == template items =========================//

  public native long getNewReportLayoutHeaderFieldHandle(long handleExtended);

  public native long getNewReportLayoutDetailFieldHandle(long handleExtended);

  public native long getNewReportLayoutFooterFieldHandle(long handleExtended);

  public native void  delteLastReportLayoutHeaderField(long handleExtended);
  public native void  delteLastReportLayoutDetailField(long handleExtended);
  public native void  delteLastReportLayoutFooterField(long handleExtended);

  /**
   * Called only for tables, before the magic check, column count, table flags and IDs are set.
   */
  public native void createStripListExtra(long handleExtended);

  public native void setReportLayoutFieldLeft(long handleExtended, short v16);

  public native void setReportLayoutFieldTop(long handleExtended, short v14);

  public native void setReportLayoutFieldRight(long handleExtended, short v12);

  public native void setReportLayoutFieldBottom(long handleExtended, short v13);

  /**
   * Number and item list fields pass the width per column here, and tables pass the split row.
   */
  public native void setReportLayoutFieldSplit(long handleExtended, int splitLoc);

  public native void setReportLayoutFieldItemsCount(long handleExtended, int len);

  public native void setReportLayoutFieldFlags(long handleExtended, int flags);

  public native void setReportLayoutFieldType(long handleExtended, short type);

  /**
   * Receives the alignment from writeFieldX, and after it the category position for number, item
   * list and table fields.
   */
  public native void setReportLayoutFieldX1(long handleExtended, short align);

  public native void setReportLayoutFieldLineWidth(long handleExtended, short lineWidth);

  /**
   * Receives the category position for counter and element sum fields.
   */
  public native void setReportLayoutFieldFirst(long handleExtended, short left);

  public native void setReportLayoutFieldLast(long handleExtended, short left);

  public native void setReportLayoutFieldRows(long handleExtended, short left);

  public native void setReportLayoutFieldRowHeight(long handleExtended, short height);


  public native void setReportLayoutFieldFontIndex(long handleExtended, short index);

  public native void setReportLayoutFieldFontSize(long handleExtended, short size);

  public native void setReportLayoutFieldFontStyle(long handleExtended, short style);

  public native void setReportLayoutFieldItemListText(long handleExtended, byte[] ptr, int len);

  public native void setReportLayoutFieldMagicCheck(long handleExtended, long magic);

  /**
   * Callers cast the column count to char, so only its low 16 bits, read as unsigned, are passed.
   */
  public native void setReportLayoutFieldNumColumns(long handleExtended, char columns);

  public native void setReportLayoutElementSumFieldType(long handleExtended, int type);

  /**
   * The table flags are cast to char, and only bits 0x0001 to 0x0008 are ever set by
   * writeTableField.
   */
  public native void setReportLayoutTableFlag(long handleExtended, char flag);

  public native void setReportLayoutTableFirstID(long handleExtended, byte []firstIdBytes, int len);

  public native void setReportLayoutTableLastID(long handleExtended, byte []lastIdBytes, int len);
}
