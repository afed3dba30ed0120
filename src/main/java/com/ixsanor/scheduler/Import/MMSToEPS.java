/*
 * Turns a file opened by a native reader library into a dom4j XML document, and supplies the text
 * and font helpers that the conversion uses. A static initializer tries to load the library once
 * and records the outcome in libraryLoaded, and matches and parse make no native call without it.
 * parse passes the full path to loadData, then asks ten section builders in turn for an Element
 * and appends each one under a single "All" root. Once it has tried a load, it calls releaseData
 * on every exit, whether it succeeds, fails or throws. decodeText turns length-prefixed byte text
 * into a String and expands escaped symbol codes through fontCodeMap, while replaceInvalidChars
 * masks out-of-range characters with '*' and records each distinct code in static state that parse
 * resets and then reports.
 */
package com.ixsanor.scheduler.Import;

import java.awt.Font;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import unnamed.BoardLayout;
import unnamed.BreakdownSheetExporter;
import unnamed.CalendarExporter;
import unnamed.CategoryImporter;
import unnamed.ColorSettingsImporter;
import unnamed.DoodLayoutImporter;
import unnamed.MmsElementXmlConverter;
import unnamed.MmsTextEncoder;
import unnamed.ProductionInfoImporter;
import unnamed.ReportLayoutExporter;
import unnamed.ScriptElement;
import unnamed.StripBoardImporter;
import unnamed.StripBoardLayoutImporter;
import unnamed.TraceLog;
import unnamed.XmlSource;

public class MMSToEPS extends XmlSource
{
 /**
  * Set only by the static initializer. It guards every native call made by matches and parse.
  */
 private static boolean libraryLoaded;
 /**
  * Tag passed to TraceLog when parse cannot open a file.
  */
 public static final String LOG_TAG = "MMSToEPS";

 /**
  * Lookup used by decodeSymbol. The key is a symbol code written as the decimal text that
  * Byte.toString produces, and the value is the name placed between braces. The keys are unique,
  * so the first match found by the linear scan is the only one. Codes 38, 45, 46, 47 and 48 reuse
  * the names of 14, 10, 15, 17 and 18. Bytes above 127 become negative text such as "-128", so
  * they match no key.
  */
 public String [][]fontCodeMap = {  //lookup table for special code to font name
      {"6", ScriptElement.SYMBOL_FONT_6},
      {"8", ScriptElement.SYMBOL_FONT_8},
      {"10", ScriptElement.SYMBOL_FONT_10},
      {"11", ScriptElement.SYMBOL_FONT_11},
      {"14", ScriptElement.SYMBOL_FONT_14},
      {"15", ScriptElement.SYMBOL_FONT_15},
      {"16", ScriptElement.SYMBOL_FONT_16},
      {"17", ScriptElement.SYMBOL_FONT_17},
      {"18", ScriptElement.SYMBOL_FONT_18},
      {"19", ScriptElement.SYMBOL_FONT_19},
      {"21", ScriptElement.SYMBOL_FONT_21},
      {"4", ScriptElement.SYMBOL_FONT_4},
      {"5", ScriptElement.SYMBOL_FONT_5},
      {"7", ScriptElement.SYMBOL_FONT_7},
      {"12", ScriptElement.SYMBOL_FONT_12},
      {"13", ScriptElement.SYMBOL_FONT_13},
      {"20", ScriptElement.SYMBOL_FONT_20},
      {"22", ScriptElement.SYMBOL_FONT_22},
      {"23", ScriptElement.SYMBOL_FONT_23},
      {"24", ScriptElement.SYMBOL_FONT_24},
      {"49", ScriptElement.SYMBOL_FONT_49},
      {"52", ScriptElement.SYMBOL_FONT_52},
      {"53", ScriptElement.SYMBOL_FONT_53},
      {"54", ScriptElement.SYMBOL_FONT_54},
      {"55", ScriptElement.SYMBOL_FONT_55},
      {"56", ScriptElement.SYMBOL_FONT_56},
      {"57", ScriptElement.SYMBOL_FONT_57},
      {"58", ScriptElement.SYMBOL_FONT_58},
      {"59", ScriptElement.SYMBOL_FONT_59},
      {"60", ScriptElement.SYMBOL_FONT_60},
      {"61", ScriptElement.SYMBOL_FONT_61},
      {"62", ScriptElement.SYMBOL_FONT_62},
      {"63", ScriptElement.SYMBOL_FONT_63},
      {"64", ScriptElement.SYMBOL_FONT_64},
      {"65", ScriptElement.SYMBOL_FONT_65},
      {"66", ScriptElement.SYMBOL_FONT_66},
      {"67", ScriptElement.SYMBOL_FONT_67},
      {"68", ScriptElement.SYMBOL_FONT_68},
      {"26", ScriptElement.SYMBOL_FONT_26},
      {"27", ScriptElement.SYMBOL_FONT_27},
      {"29", ScriptElement.SYMBOL_FONT_29},
      {"30", ScriptElement.SYMBOL_FONT_30},
      {"31", ScriptElement.SYMBOL_FONT_31},
      {"33", ScriptElement.SYMBOL_FONT_33},
      {"34", ScriptElement.SYMBOL_FONT_34},
      {"35", ScriptElement.SYMBOL_FONT_35},
      {"38", ScriptElement.SYMBOL_FONT_14},
      {"39", ScriptElement.SYMBOL_FONT_39},
      {"40", ScriptElement.SYMBOL_FONT_40},
      {"41", ScriptElement.SYMBOL_FONT_41},
      {"45", ScriptElement.SYMBOL_FONT_10},
      {"46", ScriptElement.SYMBOL_FONT_15},
      {"47", ScriptElement.SYMBOL_FONT_17},
      {"48", ScriptElement.SYMBOL_FONT_18},
};
 /**
  * Pairs read by normalizeText. Column 0 is the character searched for, and column 1 is the
  * character that replaces every occurrence of it. Every source lies between 128 and 159, and no
  * replacement is at or below 0x1F, so a replaced character is never removed afterwards as a
  * control character.
  */
 public static char [][] charReplacements={
   {128,'€'}, //8364
   {130,'‚'}, //8218
   {131,'ƒ'}, //402
   {132,'„'}, //8222
   {133,'…'}, //8230
   {134,'†'}, //8224
   {135,'‡'}, //8225
   {136,'^'}, //94
   {137,'‰'}, //8240
   {138,'Š'}, //352
   {139,'‹'}, //8249
   {140,'Œ'}, //338
   {142,'Ž'},//381
   {145,'‘'}, //8216
   {146,'’'}, //8217
   {147,'“'}, //8220
   {148,'”'}, //8221
   {149,'•'}, //8226
   {150,'–'}, //8211
   {151,'—'}, //8212
   {152,'~'}, //126
   {153,'™'}, //8482
   {154,'š'}, //353
   {155,'›'}, //8250
   {156,'œ'}, //339
   {158,'ž'},//382
   {159,'Ÿ'},//376
 };

 /**
  * The native declarations below are bound to the library loaded in the static block. Calling any
  * of them while libraryLoaded is false throws UnsatisfiedLinkError, which is an Error and not an
  * Exception.
  */
 public native void MMSFileReaderJNI();
 public native boolean canImport(byte []buf, int bufSize);
 public native boolean canImportRep(byte []buf, int bufSize);
 /**
  * parse treats only a return value of 0 as success. Any other value makes it trace the path, call
  * releaseData and return null.
  */
 public native int loadData(byte [] bytes, int numBytes);
 public native boolean isNullMMS();
 public native int loadStripLayout(byte [] bytes, int numBytes);
 public native int loadReportLayout(byte [] bytes, int numBytes);
 /**
  * parse calls this on each exit once it has attempted a load, including after a failed load or an
  * exception, so loaded data is not carried from one parse into the next.
  */
 public native void releaseData();
 public native boolean isStripLayoutAlive();
 public native String getPictureTitle();
 public native String getProductionNumber();
 public native String getProductionCompany();
 public native String getDirector();
 public native String getProducer();
 public native String getUpm();
 public native String getAsstDirector();
 public native String getArtDirector();
 public native String getSetDresser();
 public native String getScriptDated();
 public native String getBreakdownBy();
 public native String getTiming();
 public native String getEpisodeNumber();
 public native String getMisc1();
 public native String getMisc2();
 public native String getMisc3();
 public native String getMisc4();
 public native short getCurrentStripFormat();
 public native short getCurrentReportFormat();
 public native int getTotalCategories();
 public native long getCategoryHandle(int index);
 public native int getCategoryID(long categoryHandle);
 public native String getCategoryName(long categoryHandle);
 public native short getCategorySortOrder(int index);
 public native int getCategorySortElementsBy(long categoryHandle);
 public native int getFieldCount(long progCategoryHandle);
 public native int getNumElementsInCategory(long categoryHandle);
 public native long getCategoryElementHandle(long categoryHandle, int index);
 public native long getCategoryFieldHandle(long progCategoryHandle, int index);
 public native String getCategoryFieldName(long categoryFieldHandle);
 public native int getSubFieldType(long CategoryFieldHandle);
 public native int getCategoryFlags(long categoryHandle);
 public native int getCategoryFieldXCoordinate(long categoryFieldHandle);
 public native int getCategoryFieldYCoordinate(long categoryFieldHandle);
 public native int getTotalElements();
 public native long getElementHandle(int index);
 public native long getElementCategoryHandle(long categoryHandle);
 public native String getElementCategoryName(long elementHandle);
 public native String getElementName(long elementHandle);
 public native String getElementStripNum(long elementHandle);
 public native String getElementNumber(long elementHandle);
 public native String getElementTalentsName(long elementHandle);
 public native int getElementExtraAttributeCount(long elementHandle);
 public native String getElementExtraAttributeName(long elementHandle, int fieldIndex);
 public native String getElementExtraAttribute(long elementHandle, byte[] bytes, int size);
 public native int getElementID(long elementHandle);
 public native int getElementStartDay(long elementHandle);
 public native int getElementFinishDay(long elementHandle);
 public native int getElementTotalDays(long elementHandle);
 public native int getElementStatus(long elementHandle);
 public native int getElementSheetReferenceCount(long elementHandle);
 public native int getHeaderFlags();
 public native int getTotalBreakdownSheets();
 public native long getBreakdownSheetHandle(int index);
 public native int getBDSID(long breakdownSheetHandle);
 public native String getSceneNumbers(long breakdownSheetHandle);
 public native int getIntExt(long breakdownSheetHandle);
 public native int getDayNight(long breakdownSheetHandle);
 public native String getSetName(long breakdownSheetHandle);
 public native String getLocationName(long breakdownSheetHandle);
 public native String getScriptPage(long breakdownSheetHandle);
 public native String getScriptDay(long breakdownSheetHandle);
 public native String getSequence(long breakdownSheetHandle);
 public native int getPageCountWhole(long breakdownSheetHandle);
 public native int getPageCountEights(long breakdownSheetHandle);
 public native String getSynopsis(long breakdownSheetHandle);
 public native String getSheetNumber(long breakdownSheetHandle);
 public native int getNumElementsOnSheet(long breakdownSheetHandle);
 public native long getSheetElementHandle(long breakdownSheetHandle, int elementIndex);
 public native int getShootDay(long breakdownSheetHandle);
 public native int getActualDate(long breakdownSheetHandle);
 public native int getTotalSheets();
 public native int getTotalSheetsUsed();
 public native int getSheetHandle(int sheetIndex);
 public native short getSheetID(long sheetHandle);
 public native boolean isBreakdownSheet(long sheetHandle);
 public native boolean isBanner(long sheetHandle);
 public native boolean isDayBreak(long sheetHandle);
 public native boolean QueryAllowMultipleDaybreak(int allowMultiple);
 public native String getDayNightString(int dayNightIndex);
 public native String getIntExtString(int intExtIndex);
 public native long getPaletteColor(int index);
 public native long getDayNightIntExtTextColor(int day_night, int int_ext);
 public native long getDayNightIntExtBackgroundColor(int day_night, int int_ext);
 public native long getHiliteStripTextColor();
 public native long getHiliteStripBackgroundColor();
 public native long getDayStripTextColor();
 public native long getDayStripBackgroundColor();
 public native long getBannerStripTextColor();
 public native long getBannerStripBackgroundColor();
 public native String getStartDayAbbreviation();
 public native String getWorkDayAbbreviation();
 public native String getHoldDayAbbreviation();
 public native String getDropDayAbbreviation();
 public native String getPickupDayAbbreviation();
 public native String getFinishDayAbbreviation();
 public native String getSWFDayAbbreviation();
 public native String getHolidayDayAbbreviation();
 public native String getCompanyTravelDayAbbreviation();
 public native boolean getSkipNamesAfterFirstPage();
 public native short getDaysBetweenDropPickup();
 public native short getDOODTopMargin();
 public native short getDOODBottomMargin();
 public native short getDOODLeftMargin();
 public native short getDOODRightMargin();
 public native int getDOODHeaderFontIndex();
 public native int getDOODHeaderFontStyle();
 public native int getDOODHeaderFontSize();
 public native int getDOODFooterFontIndex();
 public native int getDOODFooterFontStyle();
 public native int getDOODFooterFontSize();
 public native byte[] getDOODHeaderTextLine1();
 public native byte[] getDOODHeaderTextLine2();
 public native byte[] getDOODFooterText();
 public native char getWeekDay(int index);
 public native long getProductionBaseDate();
 public native int getProductionPrepStartDate();
 public native int getProductionStartDate();
 public native int getProductionEndDate();
 public native int getProductionWrapDate();
 public native long getCalendarHandle(int index);
 public native int getSpecialDaysCount();
 public native int getSpecialDate(long calendarHandle);
 public native int getSpecialDateFlags(long calendarHandle);
 public native String getRequestKey(String codingKey);
 public native String getLastErrorMessage();
 public native String getErrorRegion();
 public native int getProductionDayCount();
 public native int getProductionStartDayNumber();
 public native int getProductionEndDayNumber();
 public native int getShootDayCount();
 public native int getPreProductionStartDayNumber();
 public native int getPostProductionEndDayNumber();
 public native int getMMSClut(BoardLayout bl);
 public native int getTotalBoardOrders();
 public native short getActiveStripBoardIndex();
 public native long getBoardOrderHandle(int index);
 public native int getBoardOrderStripID(long boHandle, int index);
 public native int getBoardOrderTotalStrips(long boHandle);
 public native int getBoardOrderNumberOfStrips(long boHandle);
 public native int getBoardOrderModifiedDate(long boHandle);
 public native long getBoardOrderBaseDate(long boHandle);
 public native long getBoardOrderPrepStart(long boHandle);
 public native long getBoardOrderProdStart(long boHandle);
 public native long getBoardOrderEndPost(long boHandle);
 public native String getBoardOrderName(long boHandle);
 public native int getBoardOrderCurrentID();
 public native int getSheetIndex(int BOIndex);
 public native int getSheetType(int BOIndex);
 public native int getSheetIDForIndex(int index);
 public native byte []getBannerText(int BOIndex);
 public native int getTotalStripLayout();
 public native long getStripLayoutHandle(int index);
 public native long getStripLayoutFileHandle();
 public native String getStripLayoutName(long stripLayoutHandle);
 public native String getStripLayoutFileName();
 public native boolean isHorizontalStrip(long slh);
 public native boolean isHorizontalStrip2();
 public native int getStripLayoutWidth(long slh);
 public native int getStripLayoutWidth2();
 public native int getStripLayoutLength(long slh);
 public native int getStripLayoutLength2();
 public native int getStripLayoutFieldCount(long slh);
 public native int getStripLayoutFieldCount2();
 public native long getStripLayoutFieldHandle(long slh, int index);
 public native int getStripLayoutHeaderFieldCount(long slh);
 public native long getStripLayoutHeaderFieldHandle(long slh, int index);
 public native byte[] getDayStripText(long slh);
 public native int getDayStripFontIndex(long slh);
 public native int getDayStripFontStyle(long slh);
 public native int getDayStripFontSize(long slh);
 public native int getDayStripAlign(long slh);
 public native short getHeaderWidth(long slhf);
 public native short getHeaderWidthStripLayout();
 public native int getHeaderFontIndex(long slh);
 public native int getHeaderFontStyle(long slh);
 public native int getHeaderFontSize(long slh);
 public native int getStripLayoutFieldType(long slsh);
 public native int getStripLayoutFieldType2(int index);
 public native boolean isGrowable(long slsh);
 public native boolean isLineBefore(long slsh);
 public native boolean isLineAfter(long slsh);
 public native boolean isWrapText(long slsh);
 public native boolean isBorders(long slsh);
 public native boolean isRotated(long slsh);
 public native boolean isHdrFont(long slsh);
 public native boolean isHeaderField(long slh);
 public native int leftBoundingRect(long slsh);
 public native int rightBoundingRect(long slsh);
 public native int topBoundingRect(long slsh);
 public native int bottomBoundingRect(long slsh);
 public native int getJustification(long slsh);
 public native int getFieldFontIndex(long slsh);
 public native int getFieldFontStyle (long slsh);
 public native int getFieldFontSize(long slsh);
 public native String getItemListText(long slsh);
 public native byte[] getStaticText(long slsh);
 public native int getLineWidth(long slsh);
 public native int getListItemsCount(long slsh);
 public native int getNumColumns(long slsh);
 public native int getRowHeight(long slsh);
 public native int getSplitColumnAfterRows(long slsh);
 public native int getFlow(long slsh);
 public native String getFirstListID(long slsh);
 public native String getLastListID(long slsh);
 public native int getStripLayoutFieldCategoryIndex(long slsh);
 public native int getCategoryListCategoryIndex(long slsh);
 public native int getIDListCategoryIndex(long slsh);
 public native int getElementSumFieldType(long slsh);
 public native String getFontName(int index);
 public native int getTotalReportLayout();
 public native long getReportLayoutHandle(int index);
 public native long getReportLayoutFileHandle();
 public native String getReportLayoutName(long rlh);
 public native int getReportRecordType(long rlh);
 public native boolean isStartRecordOnNewPage(long rlh);
 public native boolean isIncludeDayBreaks(long rlh);
 public native boolean isIncludeBanners(long rlh);
 public native boolean isStartDayOnNewPage(long rlh);
 public native boolean isBetweenLine(long rlh);
 public native byte [] getAboveText(long rlh);
 public native byte [] getBelowText(long rlh);
 public native int getAboveSpacing(long rlh);
 public native int getBetweenSpacing(long rlh);
 public native int getBelowSpacing(long rlh);
 public native int getDayFooterAlign(long rlh);
 public native int getDayHeaderAlign(long rlh);
 public native int getDefaultReportAlign(long rlh);
 public native int getDayFooterFontIndex(long rlh);
 public native int getDayFooterFontSize(long rlh);
 public native int getDayFooterFontStyle(long rlh);
 public native int getDayHeaderFontIndex(long rlh);
 public native int getDayHeaderFontSize(long rlh);
 public native int getDayHeaderFontStyle(long rlh);
 public native int getDefaultReportFontIndex(long rlh);
 public native int getDefaultReportFontSize(long rlh);
 public native int getDefaultReportFontStyle(long rlh);
 public native int getLeftMargin(long rlh);
 public native int getRightMargin(long rlh);
 public native int getTopMargin(long rlh);
 public native int getBottomMargin(long rlh);
 public native int getPageHeaderLayoutHeight(long rlh);
 public native int getReportRecordLayoutHeight(long rlh);
 public native int getPageFooterLayoutHeight(long rlh);
 public native int getHeaderFieldCount(long rlh);
 public native int getDetailFieldCount(long rlh);
 public native int getFooterFieldCount(long rlh);
 public native long getHeaderFieldHandle(long rlh, int index);
 public native long getDetailFieldHandle(long rlh, int index);
 public native long getFooterFieldHandle(long rlh, int index);
 public native String getReportLayoutFieldName(long rlfh);
 public native int getReportLayoutFieldType(long rlfh);
 public native boolean isGrowableReportField(long rlfh);
 public native boolean isPrintCategoryReportField(long rlfh);
 public native boolean isLineBeforeReportField(long rlfh);
 public native boolean isLineAfterReportField(long rlfh);
 public native boolean isWrapTextReportField(long rlfh);
 public native boolean isBordersReportField(long rlfh);
 public native boolean isRotatedReportField(long rlfh);
 public native int leftBoundingRectReportField(long rlfh);
 public native int rightBoundingRectReportField(long rlfh);
 public native int topBoundingRectReportField(long rlfh);
 public native int bottomBoundingRectReportField(long rlfh);
 public native int getJustificationReportField(long rlfh);
 public native int getReportFieldFontIndex(long rlfh);
 public native int getReportFieldFontStyle(long rlfh);
 public native int getReportFieldFontSize(long rlfh);
 public native String getReportItemListText(long rlfh);
 public native byte [] getReportStaticText(long rlfh);
 public native int getReportLineWidth(long rlfh);
 public native boolean isHeaderFieldReportLayout(long rlfh);
 public native boolean isDetailFieldReportLayout(long rlfh);
 public native boolean isFooterFieldReportLayout(long rlfh);
 public native boolean isCommaDelimetedListReportLayout(long rlfh);
 public native int getCategoryListCategoryIndexReportLayout(long rlfh);
 public native int getIDListCategoryIndexReportLayout(long rlfh);
 public native int getByCategoryReportID(long rlh);
 public native int getElementSumFieldTypeReportLayout(long rlfh);
 public native int getNumColumnsReportLayout(long rlfh);

 /**
  * Runs once when the class is initialized, before any instance exists, so libraryLoaded is
  * settled before matches or parse can run.
  */
 static
 {
  try
  {
   // System.loadLibrary maps the base name to the platform's file name and searches
   // java.library.path for it.
   System.loadLibrary("MMSFileReaderJNI");
   libraryLoaded = true;
  }
  catch(UnsatisfiedLinkError err)
  {
   // The UnsatisfiedLinkError is caught so that the class still initializes. matches then reports
   // no match instead of the class failing to load.
   libraryLoaded = false;
   TraceLog.trace("MMSFileReaderJNI library is not in the path.");
  }
 }

 /** True when the native reader library was found; every native call needs it. */
 public static boolean isLibraryLoaded()
 {
  return libraryLoaded;
 }

 /**
  * Reports whether the native reader accepts the file. The result is false when the library is
  * missing, when canImport rejects the file, or when an Exception occurs along the way.
  */
 @Override
 public boolean matches(String path, String fileName)
 {
  boolean result = false;

  // This guard is needed because catch(Exception) below would not stop the UnsatisfiedLinkError
  // that a missing library causes.
  if(libraryLoaded)
  {
   try
   {
    // The directory and file name are joined with the platform separator, so "data" and "x" become
    // "data/x" on Unix. The bytes go to the native side together with their count.
    byte []bytes = MmsTextEncoder.encodeAscii(path + File.separatorChar + fileName);
    result = canImport(bytes, bytes.length);
   }
   catch(Exception ex)
   {
    // Any Exception is only traced, and result stays false.
    TraceLog.trace(path + File.separatorChar + fileName + " load failed.");
   }
  }
   return result;
 }

 /**
  * Builds a document with one "All" root that holds every section, or returns null when the
  * library is missing, the load fails, a builder yields null, or any Exception is thrown.
  */
 @Override
 public Document parse(String path, String fileName)
 {
  Document document;

  try
  {
   // This returns before loadData, so there is nothing to release yet.
   if(!libraryLoaded)
   {
    return null;
   }

   byte []bytes = MmsTextEncoder.encodeAscii(path + File.separatorChar + fileName);
   int status = loadData(bytes, bytes.length);

   if(status != 0)
   {
    TraceLog.trace(LOG_TAG, "Error in opening file "  + path + File.separatorChar + fileName);
    releaseData();
    return null;
   }
   // The shared record of replaced codes is reset before any section is built. The static
   // replaceInvalidChars writes into this array and would throw NullPointerException on its first
   // invalid character if the array were never allocated. There is room for 256 distinct codes.
   replacedHexCodes = new int [256];
   replacedCount = 0;

   document = DocumentHelper.createDocument();

   // Every section becomes a child of this root, in the order of the builder calls below.
   Element allElement = DocumentHelper.createElement("All");  //used to add all elements

   // Each builder is created fresh and its Element is handed to addSection. A null result makes
   // addSection call releaseData, so returning null here needs no further cleanup.
   Element productionInfoDoc = new ProductionInfoImporter().createProductionInfo();
   if(!addSection(allElement, productionInfoDoc))
   {
    return null;
   }

   Element categoriesDoc = new CategoryImporter().createCategoryElement();
   if(!addSection(allElement, categoriesDoc))
   {
    return null;
   }
   Element elementsDoc = new MmsElementXmlConverter().toXml();
   if(!addSection(allElement, elementsDoc))
   {
    return null;
   }
   Element colorSettingsDoc = new ColorSettingsImporter().createColorSettingsElement();
   if(!addSection(allElement, colorSettingsDoc))
   {
    return null;
   }

   Element breakdownSheetsDoc = new BreakdownSheetExporter().buildBreakdownSheetMgr();
   if(!addSection(allElement, breakdownSheetsDoc))
   {
    return null;
   }

   Element doodLayoutDoc = new DoodLayoutImporter().createDoodLayoutElement();
   if(!addSection(allElement, doodLayoutDoc))
   {
    return null;
   }

   Element stripBoardDoc = new StripBoardImporter().createStripBoardMgr();
   if(!addSection(allElement, stripBoardDoc))
   {
    return null;
   }

   Element calendarsDoc = new CalendarExporter().buildCalendars();
   if(!addSection(allElement, calendarsDoc))
   {
    return null;
   }

   Element stripBoardLayoutDoc = new StripBoardLayoutImporter().exportStripBoardLayouts();
   if(!addSection(allElement, stripBoardLayoutDoc))
   {
    return null;
   }

   Element reportLayoutDoc = new ReportLayoutExporter().buildReportLayoutMgr();
   if(!addSection(allElement, reportLayoutDoc))
   {
    return null;
   }

   // The root joins the document only after all ten sections succeed, so a caller never receives a
   // partial document.
   document.add(allElement);

   // Reports each distinct code that replaceInvalidChars masked during this parse. For example,
   // recorded codes 0x01 and 0x2013 give the line "(0x01) (0x2013) ".
   if(replacedCount > 0)
   {
    String line1 = "The following characters (corresponding hex numbers are given) are replaced by '*'";
    TraceLog.trace(line1);
    String line2 = "";
    for(int i = 0; i < replacedCount; i++)
    {
     String hexString = Integer.toHexString(replacedHexCodes[i]);
     // Single hex digits are padded to two, so code 5 prints as "05". Longer codes are left as
     // they are.
     hexString = (hexString.length() < 2 ? "0" : "") + hexString;
     line2 = line2 + "(0x" + hexString + ") ";
    }
    TraceLog.trace(line2);
   }
   // The loaded data is released on success too, matching the failure paths.
   releaseData();
   return document;
  }
  catch(Exception ex)
  {
   // Any Exception from a builder or a native call ends here. releaseData runs even when the
   // failure came before loadData.
   TraceLog.trace("MMSToEPS", ex.getMessage());
   releaseData();
   return null;
  }
 }

 /**
  * Appends childElement to rootElement and returns true. On null it releases the native data and
  * returns false, so parse can return null at once.
  */
 private final boolean addSection(Element rootElement, Element childElement)
 {
  if(childElement != null)
  {
   rootElement.add(childElement);
   return true;
  }
  else
  {
   // Releasing here is what lets each caller in parse just return null without cleaning up itself.
   releaseData();
   return false;
  }
 }

 public static final int STATE_NONE = 0;
 public static final int STATE_FIRST = 1;
 public static final int STATE_SECOND = 2;
 public static final int STATE_THIRD = 3;
 /**
  * FONT_TAG is the default element name used by createFont, and the three attribute names are the
  * ones createNamedFont writes.
  */
 public static final String FONT_TAG = "Font";
 public static final String NAME_ATTR = "Name";
 public static final String SIZE_ATTR = "Size";
 public static final String STYLE_ATTR = "Style";

 /**
  * Bit masks. LAYOUT_FLAG_A and LAYOUT_FLAG_D both equal 0x1000, so a test with either one checks
  * the same bit.
  */
 public static final int LAYOUT_FLAG_A = 0x1000;
 public static final int LAYOUT_FLAG_B = 0x8000;
 public static final int LAYOUT_FLAG_C = 0x2000;
 public static final int LAYOUT_FLAG_D = 0x1000;
 public static final int LAYOUT_FLAG_E = 0x0800;
 public static final int LAYOUT_FLAG_F = 0x0080;

 public static String replaceInvalidChars(String text)
 {
  String newString = "";
  char []hardReturnsAsArray = text.toCharArray();
  boolean modified = false;
  int startIndex = 0;
  int maxCharVal = 0xFF;
  int minControlChar = 0x1F;

  for(int i = startIndex; i < text.length(); i++)
  {
   char returnChar = text.charAt(i);
   // Because && binds tighter than ||, this reads: above 0xFF, or else a control character that is
   // not tab, newline or carriage return.
   if(returnChar > maxCharVal|| returnChar <= minControlChar && returnChar != '\t' && returnChar != '\n' && returnChar != '\r')
   {
    hardReturnsAsArray[i] = '*';
    String hexString = Integer.toHexString(returnChar);
    newString += "(0x" + ((hexString.length() < 2) ? "0" : "") + hexString + ") ";

    // A linear search over the recorded codes, so a code that appears many times is reported once.
    boolean found = false;
    for(int j = 0; j < replacedCount; j++)
    {
     if(MMSToEPS.replacedHexCodes[j] == returnChar)
     {
      found = true;
      break;
     }
    }
    if(!found)
    {
     // Appends the code and advances replacedCount. The array was sized to 256 slots by parse.
     MMSToEPS.replacedHexCodes[MMSToEPS.replacedCount++] = returnChar;
    }
    modified = true;
   }
   else
   {
    newString += returnChar;
   }
  }

  // A new String is built only when a replacement happened.
  if(modified)
  {
   text = new String(hardReturnsAsArray);
  }
  return text;
 }

 /**
  * Decodes a length-prefixed native text, then replaces its invalid characters.
  */
 public String replaceInvalidChars(byte[] text)
 {
  return replaceInvalidChars(decodeText(text));
 }

 /**
  * Shared by all instances and by the static replaceInvalidChars. parse reallocates the array and
  * zeroes the count at the start of each run, so one parse's codes do not appear in the next
  * report. replacedCount is the number of slots in use.
  */
 public static int [] replacedHexCodes;
 public static int replacedCount;


 /**
  * Same result as normalizeText.
  */
 public static String cleanText(String text)
 {
  return normalizeText(text);
 }
 public static String normalizeText(String text)
 {
  int startingPoint = 0;
  int ix;
  for (int i = startingPoint; i < text.length(); i++)          //replace non-standard values before removing values < 0X20
  {
   for (int j=0; j < charReplacements.length; j++)
   {
    // charReplacements[j][0] is a char, so this calls indexOf(int) and finds the first occurrence
    // of that character, or -1.
    ix = text.indexOf(charReplacements[j][0]);
    if(ix != -1)
    {
     // String.replace swaps every occurrence at once, so on later passes of the outer loop this
     // pair finds nothing more to replace.
     text = text.replace(text.charAt(ix),charReplacements[j][1]);
    }
   }
   char hcv = text.charAt(i);
   // This runs after the replacements, so the character now at i is either original text or a
   // replacement, and neither of those can be a mapped source.
   if(hcv <= 0x1F && hcv != '\t' && hcv != '\n' &&  hcv != '\r')
   {
    String start = "";
    String end = "";
    start = text.substring(0,i);
    end = text.substring(i+1,text.length());
    text = start + end;
    // Removing a character shifts the next one into index i. Stepping back makes the loop's i++
    // examine that character.
    i = i -1;
   }
  }
  return text;
 }

 /**
  * Encodes the string with the platform default charset, prepends the byte length, and decodes the
  * result with decodeText, so 0x08 escapes inside it expand to braced names. The length byte keeps
  * only the low 8 bits: 300 bytes store 44, so only the first 44 bytes are decoded.
  */
 public String reencodeText(String oldEncoding)
 {
  byte[] textBytes = oldEncoding.getBytes();
  byte[] oldEncodingAsArray = new byte[textBytes.length + 1];
  oldEncodingAsArray[0] = (byte)textBytes.length;
  System.arraycopy(textBytes, 0, oldEncodingAsArray, 1, textBytes.length);
  return decodeText(oldEncodingAsArray);
 }

 /**
  * Reads byte 0 as a length and decodes bytes 1 through that length. A 0x08 followed by a code
  * becomes "{name}" via decodeSymbol, and every other byte becomes the char 0–255 with the same
  * unsigned value. For example, {3, 'H', 8, 14} gives "H{" plus the code-14 name plus "}". A null
  * array gives "". A zero-length array has no length byte and throws
  * ArrayIndexOutOfBoundsException.
  */
 public String decodeText(byte[] oldEncodingAsArray)
 {
 // 0x08 is an escape character that precedes a symbol code
  int encodingLength = 0;
  String newEncoding = "";

  if (oldEncodingAsArray == null)
  {
   return newEncoding;
  }

  // Masking with 0xFF reads the length unsigned, so a byte of -56 means 200.
  encodingLength = oldEncodingAsArray[0] & 0xFF;         //first byte indicates the length
  // The length is clamped to the bytes actually present, so {10, 'a', 'b'} decodes only "ab".
  if (encodingLength >= oldEncodingAsArray.length)
  {
   encodingLength = oldEncodingAsArray.length - 1;
  }

  for(int i = 1; i <= encodingLength; i++)
  {
   byte hc = oldEncodingAsArray[i];

   // An escape consumes two bytes, itself and the symbol code, which is why i is advanced an extra
   // step below.
   if(hc ==  8)                      //0x08
   {
    // A trailing escape with no code after it ends decoding, and the text decoded so far is
    // returned.
    if (i + 1 > encodingLength)
     return newEncoding;
    hc = oldEncodingAsArray[i + 1];
    newEncoding+=decodeSymbol(hc);
    i++;
   }
   else   //process text as normal
   {
    char hcv = (char)hc;
    // Java bytes are signed, so adding 256 restores the unsigned value, for example -1 becomes 255
    // and -23 becomes 233 ('é').
    if (hc < 0)
     hcv = (char)(256 + hc);
    newEncoding+=Character.toString(hcv);
   }
  }
  return newEncoding;
 }

 /**
  * Returns the name mapped to the code, wrapped in braces, such as "{" plus SYMBOL_FONT_14 plus
  * "}" for 14. A code with no entry gives "{}".
  */
 public String decodeSymbol(byte hc)
 {
  String code = Byte.toString(hc);
  String fontName = "{";
  int fontListSize = fontCodeMap.length;
  for (int i=0;i < fontListSize;i++)
  {
   // Keys and code are both plain signed decimal digits, so ignoring case changes nothing here.
   if (fontCodeMap[i][0].equalsIgnoreCase(code))   //lookup key
   {
    fontName+= fontCodeMap[i][1];
    break;
   }
  }
  fontName+= "}";
  return fontName;
 }


 /**
  * A font element named FONT_TAG, built by createNamedFont.
  */
 public Element createFont(String name, int size, int styleFlags)
 {
  return createNamedFont(name,size,styleFlags, FONT_TAG);
 }

 /**
  * Writes Name, Style and Size attributes on a new element called tagName. Style keeps only the
  * java.awt.Font bold bit (1) and italic bit (2), so flags 3 give "3", flags 2 give "2" and flags
  * 4 give "0".
  */
 public Element createNamedFont(String name, int size, int styleFlags, String tagName)
 {
  Element font = DocumentHelper.createElement(tagName);
  font.addAttribute(NAME_ATTR,name);
  int style = 0;
  if((styleFlags & Font.BOLD) != 0)
  {
   style += 1;
  }
  if((styleFlags & Font.ITALIC) != 0)
  {
   style += 2;
  }
  font.addAttribute(STYLE_ATTR, Integer.toString(style));
  font.addAttribute(SIZE_ATTR, Integer.toString(size));
  return font;
 }


 /**
  * Writes the document's XML text to "Data.xml" at the file system root, because the name is
  * prefixed with the separator, for example "/Data.xml" on Unix. FileWriter encodes the text with
  * the platform default charset.
  */
 private final void writeXmlFile(Document document)
 {
  BufferedWriter bfw;

  try
  {
   bfw = new BufferedWriter(new FileWriter( File.separatorChar +  "Data.xml"));
   bfw.write(document.asXML());
   bfw.close();
  }
  catch(FileNotFoundException ex)
  {
   // FileNotFoundException is caught before IOException because Java rejects a catch of a subclass
   // placed after its superclass.
   TraceLog.trace("File not found");
  }
  catch(IOException ex)
  {
   TraceLog.trace("IO Exception");
  }
 }
}
