package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Converts the inherited board data into a StripBoardMgr tree: one StripBoard for the main order
 * when it is active, then one per saved board order.
 */
public class StripBoardImporter extends MMSToEPS {

  //	Declare Private Constants  
  private static final String IMPORT_LABEL = "ImportStripBoard";//$NON-NLS-1$  
  //	strip board sheet types
  private static final int BDS_SHEET_TYPE = 1;
  /**
   * Sheet type codes as returned by getSheetType; any other value is skipped without output.
   */
  private static final int DAY_BREAK_SHEET_TYPE = 2;
  private static final int BANNER_SHEET_TYPE = 3;
  private static final int BANNER_BREAK_SHEET_TYPE = 4;
  //	xml tags
  private static final String STRIP_BOARDS_TAG = "StripBoards";//$NON-NLS-1$
  private static final String STRIP_BOARD_TAG = "StripBoard";//$NON-NLS-1$
  private static final String STRIP_BOARD_MGR_TAG = "StripBoardMgr";//$NON-NLS-1$
  private static final String PREFERENCES_TAG = "StripBoardMgrPreferences";//$NON-NLS-1$
  private static final String ACTIVE_STRIP_BOARD_NAME = "ActiveStripBoard";//$NON-NLS-1$
  private static final String ALLOW_MULTIPLE_DAY_BREAKS_ATTR =
      "AllowMultipleDayBreaks";//$NON-NLS-1$
  private static final String PROPERTY_LIST_TAG = "PropertyList";//$NON-NLS-1$
  private static final String PROPERTY_TAG = "Property";//$NON-NLS-1$
  private static final String NAME_ATTR = "Name";//$NON-NLS-1$
  private static final String MAIN_CALENDAR = "Main";//$NON-NLS-1$

  private static final String UNTITLED_NAME = "Untitled";//$NON-NLS-1$
  private static final String CALENDAR_NAME_ATTR = "CalendarName";//$NON-NLS-1$
  private static final String VALUE_ATTR = "Value";//$NON-NLS-1$
  private static final String SCRIPT_VERSION_ATTR = "ScriptVersion";//$NON-NLS-1$
  private static final String HIDE_HEADER_ATTR = "HideStripBoardHeader";//$NON-NLS-1$
  private static final String DESCRIPTION_TAG = "Description";//$NON-NLS-1$
  private static final String BANNER_STRIP_TAG = "BannerStrip";//$NON-NLS-1$
  private static final String TEXT_ATTR = "Text";//$NON-NLS-1$
  private static final String ALLOW_BREAKS_ACROSS_BANNER_ATTR =
      "AllowMultipleDayBreaksAcrossBanner";//$NON-NLS-1$
  private static final String BDS_STRIP_TAG = "BDSStrip";//$NON-NLS-1$
  private static final String BDS_ID_ATTR = "BDSID";//$NON-NLS-1$
  private static final String SCHEDULED_STRIPS_TAG = "ScheduledStrips";//$NON-NLS-1$
  private static final String SCHEDULE_DAY_TAG = "ScheduleDay";//$NON-NLS-1$
  private static final String REMAINING_SCHEDULED_TAG =
      "RemainingScheduledStrips";//$NON-NLS-1$
  private static final String UNSCHEDULED_STRIPS_TAG = "UnscheduledStrips";//$NON-NLS-1$
  private static final String UNSCHEDULED_DAY_TAG = "UnscheduledDay";//$NON-NLS-1$
  private static final String REMAINING_UNSCHEDULED_TAG =
      "RemainingUnscheduledStrips";//$NON-NLS-1$

  //************************************************************************
  //*              C r e a t e    S t r i p   B o a r d   M g r
  //************************************************************************	
  public Element createStripBoardMgr() {
    //	Locals
    Element oSBMgrRoot = null;
    ;
    //	Assure
    try {
      //	Create strip board manager root
      oSBMgrRoot = DocumentHelper.createElement(STRIP_BOARD_MGR_TAG);
      //	Setup preferences by setting active strip board's name
      Element oPreferencesRoot = DocumentHelper.createElement(PREFERENCES_TAG);
      Element oPropListRoot = DocumentHelper.createElement(PROPERTY_LIST_TAG);
      Element oPropElement = DocumentHelper.createElement(PROPERTY_TAG);
      oPropElement.addAttribute(NAME_ATTR, ACTIVE_STRIP_BOARD_NAME);//$NON-NLS-1$
      //	Get active strip board index in case of main
      short nActiveIndex = getActiveStripBoardIndex();
      //	Locals
      String sActiveName;
      //	If it's an untitled active board index
      if (nActiveIndex == 0) {
        //	default it to untitled
        sActiveName = UNTITLED_NAME;
      } else {
        //	If the active strip board index is valid
        int nActiveIndex2 = Math.abs(nActiveIndex);
        // The sign of the active index marks a modified board and its magnitude is a 1-based board
        // order number, so -2 names order handle 1 with "-Modified" appended.
        if (nActiveIndex2 <= getTotalBoardOrders()) {
          //	Get active board order name
          sActiveName =
              normalizeText(getBoardOrderName(getBoardOrderHandle(nActiveIndex2 - 1)));
          //	If it was modified
          if (nActiveIndex < 0) {
            //	append modified 
            sActiveName = sActiveName + "-Modified";//$NON-NLS-1$
          }
          //	else the active index is invalid
        } else {
          //	log and default it to untitled
          TraceLog.trace(Short.toString(nActiveIndex) + ": Invalid Active Board Swap Index.");//$NON-NLS-1$
          sActiveName = UNTITLED_NAME;
          // Resetting to 0 makes the main strip board get written below under the Untitled name,
          // since that block runs only for indexes <= 0.
          nActiveIndex = 0;
        }
      }
      //	add the active strip board name property
      oPropElement.addAttribute(VALUE_ATTR, sActiveName);//$NON-NLS-1$
      //	add the property to the list,preferences and manager
      oPropListRoot.add(oPropElement);
      oPreferencesRoot.add(oPropListRoot);
      oSBMgrRoot.add(oPreferencesRoot);
      //	Get Sheet list
      ArrayList oSheetIDs = new ArrayList();
      // Distinct sheet ids in first-seen order; the unscheduled passes walk this list from the
      // end, so unscheduled strips come out in reverse order.
      int nTotalSheets = collectSheetIds(oSheetIDs);
      //  
      Element oStripBoardsRoot = DocumentHelper.createElement(STRIP_BOARDS_TAG);
      //
      Element oDayBreakRoot = null;
      //
      //	If main strip board is active            
      if (nActiveIndex <= 0) {
        //	Create strip board root
        Element oStripBoardRoot = DocumentHelper.createElement(STRIP_BOARD_TAG);
        //	add its name
        oStripBoardRoot.addAttribute(NAME_ATTR, sActiveName);//$NON-NLS-1$
        oStripBoardRoot.addAttribute(CALENDAR_NAME_ATTR, MAIN_CALENDAR);//$NON-NLS-1$
        oStripBoardRoot.addAttribute(SCRIPT_VERSION_ATTR, "");//$NON-NLS-1$
        // The main board writes "0" here while board orders below write "False".
        oStripBoardRoot.addAttribute(HIDE_HEADER_ATTR, "0");//$NON-NLS-1$
        //	Add method of handling breaks
        oStripBoardRoot.addAttribute(ALLOW_MULTIPLE_DAY_BREAKS_ATTR,
                                     (getHeaderFlags() & 128) == 128 ? "1" : "0");//$NON-NLS-1$ //$NON-NLS-2$
        //	Add precreated description element without description text
        Element oDescriptionRoot =
            DocumentHelper.createElement(DESCRIPTION_TAG);//$NON-NLS-1$
        oDescriptionRoot.addCDATA("");//$NON-NLS-1$
        oStripBoardRoot.add(oDescriptionRoot);
        //	Create scheduled control
        Element oScheduledRoot =
            DocumentHelper.createElement(SCHEDULED_STRIPS_TAG);//$NON-NLS-1$
        //	Create day of strips
        oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$
        //  remember the sheet ids used
        ArrayList oScheduledSheets = new ArrayList();
        //	Get order size
        int nOrderSheets = getTotalSheetsUsed();
        //	Assume
        boolean bPendingScheduledStrips = false;
        //	For all of the sheets in the order
        for (int ii = 0; ii < nOrderSheets; ii++) {
          //
          bPendingScheduledStrips = true;
          //  Create strip element
          Element oStrip = DocumentHelper.createElement(BDS_STRIP_TAG);//$NON-NLS-1$
          //  get id of this sheet 
          Integer oSheetID = getSheetIDForIndex(ii);
          //  if it's not an already used sheet id
          if (!oScheduledSheets.contains(oSheetID)) {
            //	Add sheet 
            oScheduledSheets.add(oSheetID);
            //	Get sheet type
            int nSheetType = getSheetType(ii);
            //	If it is a bds sheet
            if (nSheetType == BDS_SHEET_TYPE) {
              //	Add its ID
              oStrip.addAttribute(BDS_ID_ATTR, Integer.toString(getSheetIDForIndex(ii)));//$NON-NLS-1$
              //	add the strip
              oDayBreakRoot.add(oStrip);
              //	Else if it's a day break
            } else if (nSheetType == DAY_BREAK_SHEET_TYPE) {
              //	Add day to control and start a new day
              oScheduledRoot.add(oDayBreakRoot);
              // A day break closes the current day and starts an empty one; the break sheet itself
              // produces no element.
              oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$  
              //
              bPendingScheduledStrips = false;
              //	Else if it's a banner
            } else if (nSheetType == BANNER_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(ii)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Else if it's a banner day break
            } else if (nSheetType == BANNER_BREAK_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(ii)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Add day to control and start a new day
              oScheduledRoot.add(oDayBreakRoot);
              // A banner break first adds the banner to the current day, then closes that day, so
              // the banner ends the day it belongs to.
              oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$
              //
              bPendingScheduledStrips = false;
            }
          }
        }
        //	If there are remaining strips after creating the last day break
        if (bPendingScheduledStrips) {
          //	Add that the last day
          Element oPendingDayBreak =
              DocumentHelper.createElement(REMAINING_SCHEDULED_TAG);//$NON-NLS-1$
          // Trailing strips after the last break go in a separate RemainingScheduledStrips element
          // rather than a ScheduleDay, so readers can tell an unterminated day from a closed one.
          oPendingDayBreak.setContent(oDayBreakRoot.content());
          //	
          oScheduledRoot.add(oPendingDayBreak);
          ;
        }
        //	add to strip board root
        oStripBoardRoot.add(oScheduledRoot);
        //	Get unscheduled terminator
        Element oUnscheduledRoot =
            DocumentHelper.createElement(UNSCHEDULED_STRIPS_TAG);//$NON-NLS-1$
        //	Create day of strips
        oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
        //	assume unit has no remaining unscheduled
        bPendingScheduledStrips = false;
        //	For all of the unscheduled sheets remaining
        for (int ii = nTotalSheets - 1; ii >= 0; ii--) {
          //	get sheet id
          int nSelectedSheetID = ((Integer) (oSheetIDs.get(ii))).intValue();
          //	If the strip has not been added to the scheduled list yet
          if (!oScheduledSheets.contains(new Integer(nSelectedSheetID))) {
            //  Create strip element
            Element oStrip = DocumentHelper.createElement(BDS_STRIP_TAG);//$NON-NLS-1$
            //	Get sheet index by id
            int nSheetIndex = getSheetIndex((Integer) (oSheetIDs.get(ii)));
            //	Get sheet type
            int nSheetType = getSheetType(nSheetIndex);
            //	If it's a bds
            if (nSheetType == BDS_SHEET_TYPE) {
              //  flag that there are leftover strips not sdded to a day yet
              bPendingScheduledStrips = true;
              //	Add it's id
              oStrip.addAttribute(BDS_ID_ATTR, ((Integer) (oSheetIDs.get(ii))).toString());//$NON-NLS-1$
              //	add the strip to the day
              oDayBreakRoot.add(oStrip);
              //	Else if it's a banner break
            } else if (nSheetType == BANNER_BREAK_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Add day break and start a new one
              oUnscheduledRoot.add(oDayBreakRoot);
              // In the unscheduled pass, a banner break also closes the day after holding the
              // banner, mirroring the scheduled pass.
              oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
              //	assume no remaining
              bPendingScheduledStrips = false;
              //	Else if it's a day break
            } else if (nSheetType == DAY_BREAK_SHEET_TYPE) {
              //	assume no remaining
              bPendingScheduledStrips = false;
              //	Add day break and start a new one
              oUnscheduledRoot.add(oDayBreakRoot);
              // A day break in the unscheduled pass can add an empty UnscheduledDay when nothing
              // came before it.
              oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
              //	Else if it's a banner
            } else if (nSheetType == BANNER_SHEET_TYPE) {
              //  flag that there are leftover strips not sdded to a day yet
              bPendingScheduledStrips = true;
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
            }
          }
        }
        //	If there are remaining strips after creating the last day break
        if (bPendingScheduledStrips) {
          //	Add that the last day
          Element oPendingDayBreak =
              DocumentHelper.createElement(REMAINING_UNSCHEDULED_TAG);//$NON-NLS-1$
          // Leftover unscheduled strips and banners are moved into RemainingUnscheduledStrips; a
          // banner alone also counts as leftover content.
          oPendingDayBreak.setContent(oDayBreakRoot.content());
          //	
          oUnscheduledRoot.add(oPendingDayBreak);
          ;
        }
        //	
        oStripBoardRoot.add(oUnscheduledRoot);
        //	Add strip board to the list of strip boards
        oStripBoardsRoot.add(oStripBoardRoot);
      }
      //	For all of the board orders
      int nTotalBoardOrders = getTotalBoardOrders();
      // Every board order is exported even when one of them is the active board, so the active
      // order appears as its own StripBoard too.
      for (int ii = 0; ii < nTotalBoardOrders; ii++) {
        //	Create strip board root
        Element oStripBoardRoot = DocumentHelper.createElement(STRIP_BOARD_TAG);
        //	get handle of this order
        long hBoardOrder = getBoardOrderHandle(ii);
        //	add its name
        String sName = normalizeText(getBoardOrderName(hBoardOrder));
        oStripBoardRoot.addAttribute(NAME_ATTR, sName);//$NON-NLS-1$
        // A board order uses its own name as its calendar name, while the main board uses the Main
        // calendar.
        oStripBoardRoot.addAttribute(CALENDAR_NAME_ATTR, sName);//$NON-NLS-1$
        oStripBoardRoot.addAttribute(SCRIPT_VERSION_ATTR, "");//$NON-NLS-1$
        oStripBoardRoot.addAttribute(HIDE_HEADER_ATTR, "False");//$NON-NLS-1$
        //	Add method of handling breaks
        oStripBoardRoot.addAttribute(ALLOW_MULTIPLE_DAY_BREAKS_ATTR,
                                     (getHeaderFlags() & 128) == 128 ? "1" : "0");//$NON-NLS-1$ //$NON-NLS-2$
        //	Add precreated description element without description text
        Element oDescriptionRoot =
            DocumentHelper.createElement(DESCRIPTION_TAG);//$NON-NLS-1$
        oDescriptionRoot.addCDATA("");//$NON-NLS-1$
        oStripBoardRoot.add(oDescriptionRoot);
        //	Get scheduled control
        Element oScheduledRoot =
            DocumentHelper.createElement(SCHEDULED_STRIPS_TAG);//$NON-NLS-1$
        //	Get day of strips
        oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$
        //  remember the sheet ids used
        ArrayList oScheduledSheets = new ArrayList();
        //	Get order size
        int nOrderSheets = getBoardOrderNumberOfStrips(hBoardOrder);
        //	Assume
        boolean bPendingScheduledStrips = false;
        //	For all of the sheets in the order
        for (int jj = 0; jj < nOrderSheets; jj++) {
          //
          bPendingScheduledStrips = true;
          //  Create strip element
          Element oStrip = DocumentHelper.createElement(BDS_STRIP_TAG);//$NON-NLS-1$
          //  get id of this sheet 
          int nSelectedSheetID = getBoardOrderStripID(hBoardOrder, jj);
          // Repeated ids within one order are written only once; the first occurrence decides the
          // sheet's place.
          Integer oSheetID = new Integer(nSelectedSheetID);
          //  if it's not an already used sheet id
          if (!oScheduledSheets.contains(oSheetID)) {
            //	Add sheet 
            oScheduledSheets.add(oSheetID);
            //	Get sheet index
            int nSheetIndex = getSheetIndex(nSelectedSheetID);
            //	Get sheet type
            int nSheetType = getSheetType(nSheetIndex);
            //	If it is a bds sheet
            if (nSheetType == BDS_SHEET_TYPE) {
              //	Add its ID
              oStrip.addAttribute(BDS_ID_ATTR, Integer.toString(getSheetIDForIndex(nSheetIndex)));//$NON-NLS-1$
              //	add the strip
              oDayBreakRoot.add(oStrip);
              //	Else if it's a day break
            } else if (nSheetType == DAY_BREAK_SHEET_TYPE) {
              //	Add day to control and start a new day
              oScheduledRoot.add(oDayBreakRoot);
              oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$  
              //
              bPendingScheduledStrips = false;
              //	Else if it's a banner
            } else if (nSheetType == BANNER_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Else if it's a banner day break
            } else if (nSheetType == BANNER_BREAK_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Add day to control and start a new day
              oScheduledRoot.add(oDayBreakRoot);
              oDayBreakRoot = DocumentHelper.createElement(SCHEDULE_DAY_TAG);//$NON-NLS-1$
              //
              bPendingScheduledStrips = false;
            }
          }
        }
        //	If there are remaining strips after creating the last day break
        if (bPendingScheduledStrips) {
          //	Add that the last day
          Element oPendingDayBreak =
              DocumentHelper.createElement(REMAINING_SCHEDULED_TAG);//$NON-NLS-1$
          oPendingDayBreak.setContent(oDayBreakRoot.content());
          //	
          oScheduledRoot.add(oPendingDayBreak);
          ;
        }
        //	add to strip board root
        oStripBoardRoot.add(oScheduledRoot);
        //	Add root
        Element oUnscheduledRoot =
            DocumentHelper.createElement(UNSCHEDULED_STRIPS_TAG);//$NON-NLS-1$
        //	Get day of strips
        oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
        //	assume unit has no remaining unscheduled
        bPendingScheduledStrips = false;
        //	For all of the unscheduled sheets remaining
        for (int jj = nTotalSheets - 1; jj >= 0; jj--) {
          //	get sheet id
          int nSelectedSheetID =
              ((Integer) (oSheetIDs.get(jj))).intValue() & 32767;
          //	If the strip has not been added to the scheduled list yet
          if (!oScheduledSheets.contains(new Integer(nSelectedSheetID))) {
            //  Create strip element
            Element oStrip = DocumentHelper.createElement(BDS_STRIP_TAG);//$NON-NLS-1$
            //	Get sheet index by id
            int nSheetIndex = getSheetIndex((Integer) (oSheetIDs.get(jj)));
            //	Get sheet type
            int nSheetType = getSheetType(nSheetIndex);
            //	If it's a bds
            if (nSheetType == BDS_SHEET_TYPE) {
              //  flag that there are leftover strips not sdded to a day yet
              bPendingScheduledStrips = true;
              //	Add it's id
              oStrip.addAttribute(BDS_ID_ATTR, ((Integer) (oSheetIDs.get(jj)))
                  .toString());//$NON-NLS-1$
              //	add the strip to the day
              oDayBreakRoot.add(oStrip);
              //	Else if it's a banner break
            } else if (nSheetType == BANNER_BREAK_SHEET_TYPE) {
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
              //	Add day break and start a new one
              oUnscheduledRoot.add(oDayBreakRoot);
              oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
              //	assume no remaining
              bPendingScheduledStrips = false;
              //	Else if it's a day break
            } else if (nSheetType == DAY_BREAK_SHEET_TYPE) {
              //	assume no remaining
              bPendingScheduledStrips = false;
              //	Add day break and start a new one
              oUnscheduledRoot.add(oDayBreakRoot);
              oDayBreakRoot = DocumentHelper.createElement(UNSCHEDULED_DAY_TAG);//$NON-NLS-1$
              //	Else if it's a banner
            } else if (nSheetType == BANNER_SHEET_TYPE) {
              //  flag that there are leftover strips not sdded to a day yet
              bPendingScheduledStrips = true;
              //	Get banner text
              String sBannerText =
                  normalizeText(replaceInvalidChars(getBannerText(nSheetIndex)));
              //	Create banner strip
              Element oBannerStrip =
                  DocumentHelper.createElement(BANNER_STRIP_TAG);//$NON-NLS-1$
              oBannerStrip.addAttribute(TEXT_ATTR, sBannerText);//$NON-NLS-1$
              //	add it to the day
              oDayBreakRoot.add(oBannerStrip);
            }
          }
        }
        //	If there are remaining strips after creating the last day break
        if (bPendingScheduledStrips) {
          //	Add that the last day
          Element oPendingDayBreak =
              DocumentHelper.createElement(REMAINING_UNSCHEDULED_TAG);//$NON-NLS-1$
          oPendingDayBreak.setContent(oDayBreakRoot.content());
          //	
          oUnscheduledRoot.add(oPendingDayBreak);
          ;
        }
        //	
        oStripBoardRoot.add(oUnscheduledRoot);
        //	Add strip board to the list of strip boards
        oStripBoardsRoot.add(oStripBoardRoot);
      }
      //	Add the strip boards collection
      oSBMgrRoot.add(oStripBoardsRoot);
    } catch (
        Exception e) {
      // On any exception the whole manager is discarded and null is returned, so no partial board
      // is ever emitted.
      TraceLog.trace(IMPORT_LABEL, e.getMessage());
      oSBMgrRoot = null;
    }
    //	return created element
    return (oSBMgrRoot);
  }

  //	Collects the distinct sheet ids into the list and returns their count
  private final int collectSheetIds(ArrayList sheetIDs) {
    //	Get sheet count
    int nTotalSheets = getTotalSheets();
    //  For all of the sheets in the unit
    for (int ii = 0; ii < nTotalSheets; ii++) {
      //  read this sheet's id and transform it to an Integer
      int nSheetID = getSheetIDForIndex(ii);
      // Duplicate sheet ids across indexes are kept once, so the returned count can be lower than
      // getTotalSheets().
      Integer oSheetID = new Integer(nSheetID);
      //	If it's not already in the list
      if (!sheetIDs.contains(oSheetID)) {
        //	add the id to the list
        sheetIDs.add(oSheetID);
      }
    }
    //	Return the count of ids
    return (sheetIDs.size());
  }

}
