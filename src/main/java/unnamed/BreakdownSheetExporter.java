/*
 * Turns the breakdown sheets reachable through the inherited MMSToEPS accessors into one
 * BreakdownSheetMgr dom4j element. The method first builds label tables for the IntExt and
 * DayNight codes. It then writes a fixed preferences block whose first four values come from the
 * header flag bits, followed by one BreakdownSheet child per distinct BDSID with its text fields,
 * page count and element references. Sheets are read by index to get a handle, and every per-sheet
 * accessor then takes that handle. Any exception aborts the whole build, is traced under
 * BREAKDOWN_SHEET_TAG and yields null, so callers must handle a null result.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

// Builds the BreakdownSheetMgr XML element from the imported breakdown sheets.
public class BreakdownSheetExporter extends MMSToEPS {

	/**
	 * Tag passed to TraceLog when the build fails.
	 */
	public static final String BREAKDOWN_SHEET_TAG = "ImportBreakdownSheet";
	
	/**
	 * Longest text kept for the Sequence, Set, Location, ScriptDay and ElementName attributes;
	 * longer values are cut to their first 256 characters.
	 */
	public static final int MAX_NAME_LENGTH = 256;
	/**
	 * Longest Scenes value kept; a 70-character scene list is cut to its first 64 characters.
	 */
	public static final int MAX_SCENES_LENGTH = 64;
	
	public Element buildBreakdownSheetMgr() {
		try {
			// Label table indexed by code minus one; only slots 0 to 4 are filled from
			// getIntExtString below, and only codes 1 to 5 read from it.
			String[] names = new String[12];
			names[0] = "";
			names[1] = "";
			names[2] = "";
			names[3] = "";
			names[4] = "";
			names[5] = "";
			names[6] = "";
			names[7] = "";
			names[8] = "";
			names[9] = "";
			names[10] = "";
			names[11] = "Other";
			
			String[] times = new String[12];
			times[0] = "";
			times[1] = "";
			times[2] = "";
			times[3] = "";
			times[4] = "";
			times[5] = "";
			times[6] = "";
			times[7] = "";
			times[8] = "";
			times[9] = "";
			times[10] = "";
			times[11] = "Other";
			
			// Fills slots 0 to 4 of both tables; a sheet whose IntExt code is 3 later gets the
			// normalized text of getIntExtString(2).
			for (int i = 0; i < 5; i++) {
				names[i] = getIntExtString(i);
				names[i] = normalizeText(names[i]);
				times[i] = getDayNightString(i);
				times[i] = normalizeText(times[i]);
			}
			
			int nsheets = getTotalBreakdownSheets();
		
			Element breakdownSheetMgr = DocumentHelper.createElement("BreakdownSheetMgr");
			Element preferences = DocumentHelper.createElement("BreakdownSheetMgrPreferences");
			Element propertyList = DocumentHelper.createElement("PropertyList");

			// Header flag bits decide the first four property values; flags 0x9000 give
			// HideEmptyCategories "0", HideElementIDs "0", and AutoSheetNumber and
			// LockSheetNumbers "0" because bit 0x1000 is set and 0x800 is clear.
			int flags = getHeaderFlags();
			
			Element autoSheetNumber = DocumentHelper.createElement("Property");
			autoSheetNumber.addAttribute("Name", "HideEmptyCategories");
			// Inverted mapping: the bit being set writes "0", a clear bit writes "1".
			String value = ((flags & 0x8000) == 0x8000) ? "0" : "1";
			autoSheetNumber.addAttribute("Value", value);
			propertyList.add(autoSheetNumber);

			Element lockSheetNumbers = DocumentHelper.createElement("Property");
			lockSheetNumbers.addAttribute("Name", "HideElementIDs");
			value = ((flags & 0x2000) == 0x2000) ? "1" : "0";
			lockSheetNumbers.addAttribute("Value", value);
			propertyList.add(lockSheetNumbers);

			Element defaultCalendar = DocumentHelper.createElement("Property");
			defaultCalendar.addAttribute("Name", "AutoSheetNumber");
			// This and the next property use the same test, so they carry the same value: "1"
			// whenever bit 0x1000 is clear or bit 0x800 is set.
			value = ((flags & 0x1000) == 0x1000) &&
					((flags & 0x800) != 0x800) ? "0" : "1";
			defaultCalendar.addAttribute("Value", value);
			propertyList.add(defaultCalendar);

			Element autoCalculateDays = DocumentHelper.createElement("Property");
			autoCalculateDays.addAttribute("Name", "LockSheetNumbers");
			value = ((flags & 0x1000) == 0x1000) &&
					((flags & 0x800) != 0x800) ? "0" : "1";
			autoCalculateDays.addAttribute("Value", value);
			propertyList.add(autoCalculateDays);

			Element autoCalculateDayOfProd = DocumentHelper.createElement("Property");
			autoCalculateDayOfProd.addAttribute("Name", "SheetNumberingSchema");
			autoCalculateDayOfProd.addAttribute("Value", "");
			propertyList.add(autoCalculateDayOfProd);

			Element resizeToFit = DocumentHelper.createElement("Property");
			resizeToFit.addAttribute("Name", "SheetSortOrder");
			resizeToFit.addAttribute("Value", "ByActiveBoard");
			propertyList.add(resizeToFit);

			Element daysOffUnites = DocumentHelper.createElement("Property");
			daysOffUnites.addAttribute("Name", "EstimateTimeFormat");
			daysOffUnites.addAttribute("Value", SchedulerPreferencesPanel.COLON_SEPARATOR);
			propertyList.add(daysOffUnites);
			
			preferences.add(propertyList);
			breakdownSheetMgr.add(preferences);
			
			Element breakdownSheets = DocumentHelper.createElement("BreakdownSheets");
			// Holds the BDSID of each sheet already written; indexOf compares Integer values with
			// equals, so two handles sharing one BDSID yield a single BreakdownSheet.
			ArrayList bids = new ArrayList();
			
			for (int i = 0; i < nsheets; i++) {
				final long sheet = getBreakdownSheetHandle(i);
				
				// Handles of zero or below produce no BreakdownSheet element.
				if (sheet > 0) {
					final int bid = getBDSID(sheet);
					final Integer bid_key = new Integer( bid );
					
					// Export each sheet only once
					if (bids.indexOf( bid_key ) == -1) {
						bids.add( bid_key );
	
						Element breakdownSheet = DocumentHelper.createElement("BreakdownSheet");
						breakdownSheet.addAttribute("BDSID", Integer.toString(bid));

						String sheetNumber = normalizeText(getSheetNumber(sheet));
						breakdownSheet.addAttribute("SheetNumber", sheetNumber);

						String synopsis = normalizeText(getSynopsis(sheet));
						breakdownSheet.addAttribute("Synopsis", synopsis);
						
						String sequence = normalizeText(getSequence(sheet));
						if (sequence.length() > MAX_NAME_LENGTH) {
							sequence = sequence.substring(0, MAX_NAME_LENGTH);
						}
						breakdownSheet.addAttribute("Sequence", sequence);

						String scenes = normalizeText(getSceneNumbers(sheet));
						if (scenes.length() > MAX_SCENES_LENGTH) {
							scenes = scenes.substring(0, MAX_SCENES_LENGTH);
						}
						breakdownSheet.addAttribute("Scenes", scenes);
						
						// Codes 1 to 5 pick the label built above, 6 writes "Other", and anything
						// else, including 0 or a negative code, writes an empty IE.
						int ntime = getIntExt(sheet);
						if (ntime >= 1 && ntime <= 5) {
							breakdownSheet.addAttribute("IE", names[ntime - 1]);
						} else if (ntime == 6) {
							breakdownSheet.addAttribute("IE", "Other");
						} else {
							breakdownSheet.addAttribute("IE", "");
						}
						
						// Reuses ntime for the DayNight code, mapped through the times table by
						// the same rule as IE.
						ntime = getDayNight(sheet);
						if (ntime >= 1 && ntime <= 5) {
							breakdownSheet.addAttribute("DN", times[ntime - 1]);
						} else if (ntime == 6) {
							breakdownSheet.addAttribute("DN", "Other");
						} else {
							breakdownSheet.addAttribute("DN", "");
						}
						
						String set = normalizeText(getSetName(sheet));
						if (set.length() > MAX_NAME_LENGTH) {
							set = set.substring(0, MAX_NAME_LENGTH);
						}
						breakdownSheet.addAttribute("Set", set);

						String location = normalizeText(getLocationName(sheet));
						if (location.length() > MAX_NAME_LENGTH) {
							location = location.substring(0, MAX_NAME_LENGTH);
						}
						breakdownSheet.addAttribute("Location", location);
						
						String day = normalizeText(getScriptDay(sheet));
						if (day.length() > MAX_NAME_LENGTH) {
							day = day.substring(0, MAX_NAME_LENGTH);
						}
						breakdownSheet.addAttribute("ScriptDay", day);

						String pages = normalizeText(getScriptPage(sheet));
						breakdownSheet.addAttribute("ScriptPageNumbers", pages);
						
						// Page count in eighths
						int pageCount = getPageCountWhole(sheet) << 3;
						// Adds the leftover eighths to the whole pages shifted left by three; 2
						// whole pages and 3 eighths give 2*8+3 = 19.
						pageCount += getPageCountEights(sheet);
						String fractions = Integer.toString(pageCount);
						breakdownSheet.addAttribute("NumScriptPages", fractions);
						
						// Unit and Comments are always written empty.
						breakdownSheet.addAttribute("Unit", "");
						
						breakdownSheet.addAttribute("Comments", "");
						
						Element elements = DocumentHelper.createElement("ElementRefs");
						// Each element is reached through the sheet handle and its position j, and
						// the element's own handle then supplies its category and name.
						int ncount = getNumElementsOnSheet(sheet);
	
						for (int j = 0; j < ncount; j++) {
							final long element = getSheetElementHandle(sheet, j);
							final Element elementRef = DocumentHelper.createElement("ElementRef");
	
							String category = normalizeText(getElementCategoryName(element));
							elementRef.addAttribute("CategoryName", category);
	
							String name = normalizeText(getElementName(element));
							if (name.length() > MAX_NAME_LENGTH) {
								name = name.substring(0, MAX_NAME_LENGTH);
							}
							elementRef.addAttribute("ElementName", name);
							
							elements.add(elementRef);
						}
						
						// The ElementRefs wrapper is added even when the sheet has no elements, so
						// every BreakdownSheet carries one.
						breakdownSheet.add(elements);
						breakdownSheets.add(breakdownSheet);
					}
				}
			}
			
			breakdownSheetMgr.add(breakdownSheets);
			return breakdownSheetMgr;
		} catch (Exception epar) {
			TraceLog.trace(BREAKDOWN_SHEET_TAG, epar.getMessage());
			return null;
		}
	}
}
