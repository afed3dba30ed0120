package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/************************************************************************************************
 * Breakdown sheet XML input/output
 * <p><pre>
 * XML File Format
 * <BreakdownSheetMgr>
 *     <BreakdownSheetMgrPreferences>
 *         <PropertyList>
 *             <Property Name='xxx' Value='yyy'/>...
 *         </PropertyList>
 *     </BreakdownSheetMgrPreferences>
 *     <BreakdownSheets>
 *         <BreakdownSheet BDSID='1' SheetNumber='9' Synopsis='x' Sequence='12' Scenes='1370041'
 *                         IE='x' DN='x' Set='x' Location='x' ScriptDay='x' ScriptPageNumbers='x'
 *                         NumScriptPages='0' Unit='x' EstimateTimeB='2' EstimateTimeA='4' Comments='x'>
 *             <ElementRefs>
 *                 <ElementRef CategoryName='chickens' ElementName='tofu dog' />...
 *             </ElementRefs>
 *         </BreakdownSheet>...
 *     </BreakdownSheets>
 * </BreakdownSheetMgr>
 * </pre></p>
 ************************************************************************************************/
public class BreakdownSheetXml {



	/**
	 * Flag word passed as the first part of the section version; the two zero parts and the build
	 * date complete it, so the version string changes with each build.
	 */
	public static final int SHEET_FLAGS_DEFAULT = 0x00000004;
	public static final int ZERO_A = 0;
	public static final int ZERO_B = 0;
	/// Version written into the breakdown sheet section header
	public static final VersionInfo sheetDefaults = VersionInfo.fromPartsAt(SHEET_FLAGS_DEFAULT, ZERO_A, ZERO_B, SchedulerApp.RELEASE_DATE);




	/**
	 * Root element name of the section document; loadBreakdownSheetMgr ignores any root with
	 * another name.
	 */
	public static final String breakdownSheetMgrTag = "BreakdownSheetMgr";
	/// Preferences
	public static final String preferencesTag = "BreakdownSheetMgrPreferences";
	/**
	 * The property names below must match those tested in applyPreference, or a saved preference
	 * is silently dropped on load.
	 */
	public static final String propertyListTag = "PropertyList";
	public static final String propertyTag = "Property";
	public static final String nameTag = "Name";
	public static final String valueTag = "Value";
	/// Breakdown sheet properties
	public static final String hideEmptyCategoriesTag = "HideEmptyCategories";
	public static final String autoSheetNumberTag = "AutoSheetNumber";
	public static final String lockSheetNumbersTag = "LockSheetNumbers";
	public static final String sheetSortOrderTag = "SheetSortOrder";
	public static final String addNewElementsTag = "AddNewElementsToBDS";
	public static final String hideElementBoardIdsTag = "HideElementBoardIDs";
	public static final String gotoNextSheetCreatesSheetTag = "GotoNextSheetCreatesSheet";
	public static final String estimateTimeFormatTag = "EstimateTimeFormat";
	public static final String colonTag = "Colon";
	/**
	 * Sort-order value stored in the file; any other stored value is handed to the project as the
	 * sort key unchanged.
	 */
	public static final String bySheetNumberValue = "BySheetNumber";
	/**
	 * Stands in the file for ScriptElement.ACTIVE_BOARD_SORT_ORDER; getSheetSortOrder and
	 * setSheetSortOrder convert in both directions and must stay symmetric.
	 */
	public static final String byActiveBoardValue = "ByActiveBoard";
	public static final String breakdownSheetsTag = "BreakdownSheets";
	/// Breakdown sheet
	public static final String breakdownSheetTag = "BreakdownSheet";
	private static final String stripIoTag = "StripIO";
	public static final String bdsIdTag = "BDSID";
	public static final String sheetNumberTag = "SheetNumber";
	public static final String synopsisTag = "Synopsis";
	public static final String sequenceTag = "Sequence";
	public static final String scenesTag = "Scenes";
	public static final String ieTag = "IE";
	public static final String dnTag = "DN";
	public static final String setTag = "Set";
	public static final String locationTag = "Location";
	public static final String scriptDayTag = "ScriptDay";
	public static final String scriptPageNumbersTag = "ScriptPageNumbers";
	public static final String numScriptPagesTag = "NumScriptPages";
	public static final String unitTag = "Unit";
	public static final String estimateTimeBTag = "EstimateTimeB";
	public static final String estimateTimeATag = "EstimateTimeA";
	public static final String commentsTag = "Comments";
	public static final String elementRefsTag = "ElementRefs";
	public static final String elementRefTag = "ElementRef";
	public static final String categoryNameTag = "CategoryName";
	public static final String elementNameTag = "ElementName";
	










	
	///////////////////////////// preferences ///////////////////////////////////////////////
	/**
	 * Add a property.
	 * @param parentElement BDS mgr preferences
	 * @param propName name
	 * @param propValue value
	 * @return the property element newly added with a Name and Value attribute
	 */
	private static Element addProperty(
			final Element parentElement, final String propName, final String propValue) {
		// Each property is its own Property element with Name and Value attributes, the shape
		// readPreferences expects.
		final Element result = XmlUtils.createChildElement(propertyTag, parentElement);
		XmlUtils.addAttributeWithValue(nameTag, result, propName);
		XmlUtils.addAttributeWithValue(valueTag, result, propValue);

		return result;
	}

	/**
	 * Returns the sheet sort order as stored in the file.
	 * The active board order is stored under the fixed name "ByActiveBoard".
	 * @return the sort order value to write
	 */
	private static String getSheetSortOrder() {
		// Reads the sort order from the active project, not from the projectData passed to
		// writePreferences.
		String result = SchedulerApp.getDocument().getBreakdownSheets().getSortKey();
		// Only the active-board order is renamed; every other order is written as the project
		// returns it.
		if (result.equals(ScriptElement.ACTIVE_BOARD_SORT_ORDER)) {
			result = byActiveBoardValue;
		}
		return result;
	}
	
	/**
	 * Write scheduler preferences related to breakdown sheets as properties.
	 * @param preferencesElement the property list element to write into
	 * @param schedulePrefs scheduler preferences
	 * @param projectData project data
	 * @throws LicenseException on failed write
	 */
	private static void writePreferences(
			final Element preferencesElement,
			final SchedulePreferences2 schedulePrefs,
			final StripList3 projectData
		)
		throws LicenseException {
		// All properties share one try, so a failure stops the remaining properties being written;
		// the error is reported, not thrown.
		try {
			addProperty(preferencesElement, hideEmptyCategoriesTag,
					StringConverter.boolToString(schedulePrefs.isShowEmptyCategory()));
			addProperty(preferencesElement, autoSheetNumberTag,
					StringConverter.boolToString(schedulePrefs.isSheetAutoNumber()));
			addProperty(preferencesElement, lockSheetNumbersTag,
					StringConverter.boolToString(schedulePrefs.isSheetLockNumber()));
			// Stored through getSheetSortOrder so that load can map it back through
			// setSheetSortOrder.
			addProperty(preferencesElement, sheetSortOrderTag, getSheetSortOrder());
			addProperty(preferencesElement, addNewElementsTag,
					StringConverter.boolToString(schedulePrefs.isAddNewElementsToBDS()));
			addProperty(preferencesElement, hideElementBoardIdsTag,
					StringConverter.boolToString(schedulePrefs.isHideElementBoardIDs()));
			addProperty(preferencesElement, gotoNextSheetCreatesSheetTag,
					StringConverter.boolToString(schedulePrefs.isGotoNextSheetCreatesSheet()));
			// Written as a raw string; on load a file without this property keeps the colon
			// default set first in readPreferences.
			addProperty(preferencesElement, estimateTimeFormatTag,
					schedulePrefs.getEstimateTimeFormat());
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't Write Breakdown Sheet Properties ", e);
		}
	}

	/**
	 * Add the breakdown sheet preferences element with its property list.
	 * @param dataStream the BDS mgr element
	 * @param schedulePrefs scheduler preferences
	 * @param projectData project data
	 * @throws LicenseException on failed write
	 */
	private static void writePreferencesList(
			final Element dataStream,
			final SchedulePreferences2 schedulePrefs,
			final StripList3 projectData
		)
		throws LicenseException {
		// Builds Preferences then PropertyList; findPreferencesList on load reads only the first
		// PropertyList under Preferences.
		final Element preferences = XmlUtils.createChildElement(preferencesTag, dataStream);
		final Element propertyList = XmlUtils.createChildElement(propertyListTag, preferences);
		writePreferences(propertyList, schedulePrefs, projectData);
	}

	///////////////////////////// writeBreakdownSheets ///////////////////////////////////////////////

	private static String getNumScriptPagesText(final Strip2 strip) {
		// Stays empty when the duration cannot be read; on load an empty value leaves the duration
		// unset.
		String result = "";
		try {
			result = String.valueOf(strip.getDuration());
		}
		catch (Exception e) {
			ScheduleTaskBase.logError("Invalid NumScripPages value ", e);
		}
		return result;
	}

	/**
	 * Write breakdown sheet attributes.
	 * Document example:
	 * <p><pre>
	 * <BreakdownSheet BDSID='1' SheetNumber='9' Synopsis='x' Sequence='12' Scenes='1370041' IE='x'
	 *   DN='x' Set='x' Location='x' ScriptDay='x' ScriptPageNumbers='x' NumScriptPages='0'
	 *   Unit='x' EstimateTimeB='2' EstimateTimeA='4' Comments='x'>
	 * </pre></p>
	 * @param breakdownSheetTagElement the breakdown sheet element
	 * @param strip Breakdown sheet
	 */
	private static void writeBreakdownSheet(final Element breakdownSheetTagElement, final Strip2 strip)
		throws LicenseException {
		try {
			// Each tag here must be read back into the matching setter in readSheetAttributes; a
			// mismatch swaps fields on reload.
			XmlUtils.addAttributeWithValue(bdsIdTag, breakdownSheetTagElement, strip.getKey());
			XmlUtils.addAttributeWithValue(sheetNumberTag, breakdownSheetTagElement, strip.getName());
			XmlUtils.addAttributeWithValue(synopsisTag, breakdownSheetTagElement, strip.getNote());
			XmlUtils.addAttributeWithValue(sequenceTag, breakdownSheetTagElement, strip.getRemark());
			XmlUtils.addAttributeWithValue(scenesTag, breakdownSheetTagElement, strip.getTime());
			XmlUtils.addAttributeWithValue(ieTag, breakdownSheetTagElement, strip.getSection());
			XmlUtils.addAttributeWithValue(dnTag, breakdownSheetTagElement, strip.getGroup());
			XmlUtils.addAttributeWithValue(setTag, breakdownSheetTagElement, strip.getSubsection());
			XmlUtils.addAttributeWithValue(locationTag, breakdownSheetTagElement, strip.getComment());
			XmlUtils.addAttributeWithValue(scriptDayTag, breakdownSheetTagElement, strip.getLabel());
			XmlUtils.addAttributeWithValue(scriptPageNumbersTag, breakdownSheetTagElement, strip.getTag());
			// Text form of the duration; setScriptPages parses it back with Integer.parseInt.
			XmlUtils.addAttributeWithValue(numScriptPagesTag, breakdownSheetTagElement, getNumScriptPagesText(strip));
			XmlUtils.addAttributeWithValue(unitTag, breakdownSheetTagElement, strip.getInfo());
			XmlUtils.addAttributeWithValue(estimateTimeBTag, breakdownSheetTagElement, strip.getEstimateHours());
			XmlUtils.addAttributeWithValue(estimateTimeATag, breakdownSheetTagElement, strip.getEstimateMinutes());
			XmlUtils.addAttributeWithValue(commentsTag, breakdownSheetTagElement, strip.getExtra());
		}
		catch (Exception e) {
			// Attributes written before a failure stay on the element; the rest are missing and
			// the error is only reported.
			ErrorReporter.throwError("Can't save Breakdown Sheet Properties ", e);
		}
	}

	/**
	 * Save an elementRecord reference.
	 * @param referencesElement the element references element
	 * @param elementRecord to save
	 */
	private static void writeElementRef(final Element referencesElement, final ElementData2 elementRecord)
		throws LicenseException {
		try {
			final Element element = XmlUtils.createChildElement(elementRefTag, referencesElement);
			// The category is written under CategoryName and the name under ElementName;
			// readElementRef looks the element up by this pair.
			XmlUtils.addAttributeWithValue(categoryNameTag, element, elementRecord.getAnchor());
			XmlUtils.addAttributeWithValue(elementNameTag, element, elementRecord.getName());
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't Save Breakdown Sheet Element Reference ", e);
		}
	}

	/**
	 * Does the given element belong to a special category?
	 * @param elementRecord to test
	 * @return true if the element's category is a special one, false otherwise
	 */
	private static boolean isSpecialCategoryRef(final ElementData2 elementRecord) {
		boolean result = false;
		final String category = elementRecord.getAnchor();
		// A record with no category is never treated as special, so its reference is kept.
		if (category == null) { return false; }
		if (CategoryList.isSpecialName(category)) {
			result = true;
		}
		return result;
	}

	/**
	 * Save list of breakdown sheet elementRecord references.
	 * Missing elements and elements of special categories are skipped.
	 * @param breakdownSheetElement the breakdown sheet element
	 * @param strip Breakdown sheet with attached elementRecord references
	 */
	private static void writeElementRefs(
			final Element breakdownSheetElement,
			final Strip2 strip)
		throws LicenseException {
		// When references are suppressed, no ElementRefs element is written at all; readElementRef
		// checks the same flag on load.
		if (SchedulerApp.getDocumentManager().isElementRefsSuppressed()) {
			return;
		}

		try {
			// Created even when the sheet has no writable references, leaving an empty ElementRefs
			// element.
			final Element elementRefsElement = XmlUtils.createChildElement(elementRefsTag, breakdownSheetElement);
			for (String elementKey : strip.items) {
				// Keys with no matching record are skipped, so dangling keys vanish from the saved
				// file.
				ElementData2 elementRecord = SchedulerApp.getDocument().getElements().getElementByKey(elementKey);
				if (elementRecord == null) {
					continue;
				}
				// Special-category references are never saved; readElementRef also rejects them on
				// load.
				if (isSpecialCategoryRef(elementRecord)) {
					continue;
				}
				writeElementRef(elementRefsElement, elementRecord);
			}
		}
		catch (LicenseException sbe) {
			// Rethrown here so the broad catch below does not swallow it and turn it into a
			// report.
			throw sbe;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't Save Breakdown Sheet Element References! ", e);
		}
	}

	/**
	 * Write breakdown sheet full data content.
	 * <ul>
	 * <li>Properties (BreakdownSheet)
	 * <li>Elements (ElementRefs)
	 * <li>Attachments
	 * </ul>
	 * @param breakdownSheetsTagElement the breakdown sheets element
	 * @param strip Breakdown sheet
	 * @throws LicenseException on failed write
	 */
	private static void writeSheet(final Element breakdownSheetsTagElement, final Strip2 strip)
		throws LicenseException {
		final Element breakdownSheetTagElement = XmlUtils.createChildElement(breakdownSheetTag, breakdownSheetsTagElement);
		writeBreakdownSheet(breakdownSheetTagElement, strip);
		writeElementRefs(breakdownSheetTagElement, strip);
		AttachmentIO.writeAttachments(breakdownSheetTagElement, strip);
	}

	/**
	 * Write the breakdown sheets list.
	 * @param breakdownSheetMgrTagElement the BDS mgr element
	 * @param projectData breakdown sheet data
	 * @throws LicenseException if unable to write
	 */
	private static void writeBreakdownSheets(
			final Element breakdownSheetMgrTagElement,
			final StripList3 projectData
		) throws LicenseException {
		if (null != projectData) {
			final Element breakdownSheetsTagElement = XmlUtils.createChildElement(breakdownSheetsTag, breakdownSheetMgrTagElement);
			try {
				// Only the filtered strips are saved, in the list's order; null entries are
				// skipped.
				final ArrayList strips = projectData.getFilteredStrips();
				final int nItems = strips.size();
				for (int i = 0; i < nItems; i++) {
					final Strip2 strip = (Strip2) strips.get(i);
					if (strip != null) {
						writeSheet(breakdownSheetsTagElement, strip);
					}
				}
			}
			catch (LicenseException sbe) {
				// LicenseException propagates to the caller; any other failure stops the loop
				// and is reported, so later sheets are not written.
				throw sbe;
			}
			catch (Exception e) {
				ErrorReporter.throwError("Can't save Breakdwon Sheet ", e);
			}
		}
	}

	///////////////////////////// write global save ///////////////////////////////////////////////
	/**
	 * Add the breakdown sheet manager element with preferences and sheets.
	 * @param projectData breakdown sheet data
	 * @param schedulePrefs scheduler preferences
	 * @param parentElement parent element, or null for a new root element
	 * @return the breakdown sheet manager element
	 * @throws LicenseException on failed write
	 */
	public static Element saveBreakdownSheetMgr(
			final StripList3 projectData,
			final SchedulePreferences2 schedulePrefs,
			final Element parentElement
		) throws LicenseException {
		Element breakdownSheetMgrTagElement = null;

		try {
			// A null parent gives a new root element, as saveBreakdownSheetSection relies on.
			breakdownSheetMgrTagElement = XmlUtils.createChildElement(breakdownSheetMgrTag, parentElement);
			// Preferences come before the sheet list; load handles both children in document
			// order.
			writePreferencesList(breakdownSheetMgrTagElement, schedulePrefs, projectData);
			writeBreakdownSheets(breakdownSheetMgrTagElement, projectData);
		}
		catch (LicenseException sbe) {
			throw sbe;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't save Breakdown Sheet ", e);
		}
		
		// May be null if creating the element failed and the error was reported.
		return breakdownSheetMgrTagElement;
	}


	///////////////////////////// loadBreakdownSheets ///////////////////////////////////////////////
	
	/**
	 * Read a breakdown sheet elementRecord reference.
	 * @param elementRefElement the element reference element
	 * @param strip Breakdown sheet to attach
	 * @throws LicenseException on failed read
	 */
	private static void readElementRef(final Element elementRefElement, final Strip2 strip)
		throws LicenseException {
		if (SchedulerApp.getDocumentManager().isElementRefsSuppressed()) {
			return;
		}
		
		try {
			// Runs of spaces in the name are collapsed before lookup, so stored names differing
			// only in spacing find the same element.
			final String elementName = StringUtils.collapseSpaces(elementRefElement.attributeValue(elementNameTag));
			final String categoryName = elementRefElement.attributeValue(categoryNameTag);
			final ElementData2 elementRecord = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(categoryName, elementName);
			// An unknown category or element is logged and skipped; the sheet still loads without
			// it.
			if (elementRecord == null) {
				ScheduleTaskBase.logError(
						"Error: Element \"" + elementName + "\" doesn't exist in Category [" + categoryName + "]", null);
				return;
			}
			// Mirrors the save side: a special-category reference found in a file is logged and
			// not attached.
			if (isSpecialCategoryRef(elementRecord)) {
				ScheduleTaskBase.logError(
						"Invalid element reference!."
						+ "\nBreakdown Sheet: #  " + strip.getName()
						+ " has an element "
						+ "\""
						+ elementRecord.getName()
						+ "\""
						+ " of special category "
						+ "[ " + elementRecord.getAnchor() + " ]",
						null);
				return;
			}
			strip.applyItem(elementRecord);
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't load Breakdown Sheet Reference Element ", e);
		}
	}

	/**
	 * Read list of breakdown sheet elementRecord references.
	 * @param elementRefElement the element references element
	 * @param strip Breakdown sheet to attach
	 * @throws LicenseException on failed read
	 */
	private static void readElementRefs(final Element elementRefElement, final Strip2 strip)
		throws LicenseException {
		final Iterator iterator = elementRefElement.elementIterator();
		while (iterator.hasNext()) {
			Element childElement = (Element) iterator.next();
			// Only ElementRef children are read; other child elements are ignored.
			if (!childElement.getName().equals(elementRefTag)) {
				continue;
			}
			readElementRef(childElement, strip);
		}
	}

	/**
	 * Applies the stored duration; empty and "0" leave the strip's duration as it is, a
	 * non-numeric value is reported, and a missing attribute fails on equals and is reported as
	 * well.
	 */
	private static void setScriptPages(final Strip2 strip, final String numPairsText)
		throws LicenseException {
		try {
			if (numPairsText.equals("")) {
				return;
			}
			if (numPairsText.equals("0")) {
				return;
			}
			final int numPairs = Integer.parseInt(numPairsText);
			strip.setDuration(numPairs);
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't set Script Eigth Pages ", e);
		}
	}
	
	/**
	 * Read breakdown sheet labels.
	 * @param breakdownSheetElement the breakdown sheet element
	 * @param strip Breakdown sheet
	 */
	private static void readSheetLabels(final Element breakdownSheetElement, final Strip2 strip) {
		// Each call is given the strip's current value and the value from the file;
		// readSheetAttributes runs this before the setters, so the current value is still the one
		// from before the load.
		strip.updateMembership(ScriptElement.SET_CATEGORY, strip.getSubsection(), breakdownSheetElement.attributeValue(setTag));
		strip.updateMembership(ScriptElement.SEQUENCE_CATEGORY, strip.getRemark(), breakdownSheetElement.attributeValue(sequenceTag));
		strip.updateMembership(ScriptElement.SCRIPT_DAY_CATEGORY, strip.getLabel(), breakdownSheetElement.attributeValue(scriptDayTag));
		strip.updateMembership(ScriptElement.LOCATION_CATEGORY, strip.getComment(), breakdownSheetElement.attributeValue(locationTag));
		strip.updateMembership(ScriptElement.UNIT_CATEGORY, strip.getInfo(), breakdownSheetElement.attributeValue(unitTag));
	}
	
	/**
	 * Read breakdown sheet attributes.
	 * Document example:
	 * <p><pre>
	 * <BreakdownSheet BDSID='1' SheetNumber='9' Synopsis='x' Sequence='12' Scenes='1370041' IE='x'
	 *   DN='x' Set='x' Location='x' ScriptDay='x' ScriptPageNumbers='x' NumScriptPages='0'
	 *   Unit='x' EstimateTimeB='2' EstimateTimeA='4' Comments='x'>
	 * </pre></p>
	 * @param breakdownSheetElement the breakdown sheet element
	 * @param strip Breakdown sheet
	 * @throws LicenseException on failed read
	 */
	private static void readSheetAttributes(final Element breakdownSheetElement, final Strip2 strip)
		throws LicenseException {
		try {
			// Must stay ahead of the setters below, which overwrite the values passed here as
			// current.
			readSheetLabels(breakdownSheetElement, strip);
			strip.setKey(breakdownSheetElement.attributeValue(bdsIdTag));
			strip.setName(breakdownSheetElement.attributeValue(sheetNumberTag));
			strip.setNote(breakdownSheetElement.attributeValue(synopsisTag));
			strip.setRemark(breakdownSheetElement.attributeValue(sequenceTag));
			strip.setTime(breakdownSheetElement.attributeValue(scenesTag));
			final String ieLabel = breakdownSheetElement.attributeValue(ieTag);
			final String dnLabel = breakdownSheetElement.attributeValue(dnTag);
			// A blank or missing IE or DN value becomes "Other", so these two fields are never
			// left blank after load.
			strip.setSection(FileUtils.isBlank(ieLabel) ? "Other" : ieLabel);
			strip.setGroup(FileUtils.isBlank(dnLabel) ? "Other" : dnLabel);
			strip.setSubsection(breakdownSheetElement.attributeValue(setTag));
			strip.setComment(breakdownSheetElement.attributeValue(locationTag));
			strip.setLabel(breakdownSheetElement.attributeValue(scriptDayTag));
			strip.setTag(breakdownSheetElement.attributeValue(scriptPageNumbersTag));
			final String numPairsText = breakdownSheetElement.attributeValue(numScriptPagesTag);
			// Goes through setScriptPages so that empty and "0" are skipped instead of parsed.
			setScriptPages(strip, numPairsText);
			strip.setInfo(breakdownSheetElement.attributeValue(unitTag));
			strip.setEstimateHours(breakdownSheetElement.attributeValue(estimateTimeBTag));
			strip.setEstimateMinutes(breakdownSheetElement.attributeValue(estimateTimeATag));
			strip.setExtra(breakdownSheetElement.attributeValue(commentsTag));
		}
		catch (LicenseException sbe) {
			// Kept apart from the broad catch so the caller sees it; other failures leave the
			// fields already set and report the error.
			throw sbe;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't load Breakdown Sheet Attributes ", e);
		}
	}

	/**
	 * Read breakdown sheet full data content: attributes, element references and attachments.
	 * @param breakdownSheetElement the breakdown sheet element
	 * @param attachments attachments by id
	 * @return new breakdown sheet
	 * @throws LicenseException on failed read
	 */
	private static Strip2 readBreakdownSheet(final Element breakdownSheetElement, final Map<Integer, AbstractAttachment> attachments)
		throws LicenseException {
		final Strip2 strip = new Strip2();
		if (strip == null) {
			return strip;
		}

		// Attributes are read first, then every ElementRefs child, then attachments keyed by id
		// from the shared map.
		readSheetAttributes(breakdownSheetElement, strip);
		
		final Iterator iterator = breakdownSheetElement.elementIterator();
		while (iterator.hasNext()) {
			Element childElement = (Element) iterator.next();
			if (!childElement.getName().equals(elementRefsTag)) {
				continue;
			}
			readElementRefs(childElement, strip);
		}
		
		AttachmentIO.readAttachments(attachments, breakdownSheetElement, strip);

		return strip;
	}

	/**
	 * Load the breakdown sheets.
	 * @param sectionRoot the breakdown sheets element
	 * @param projectData Store into
	 * @param attachments attachments by id
	 * @throws LicenseException if unable to read
	 */
	private static void readBreakdownSheets(
			Element sectionRoot,
		 	final StripList3 projectData,
		 	final Map<Integer, AbstractAttachment> attachments
		 ) throws LicenseException {
		final Iterator iterator = sectionRoot.elementIterator();
		while (iterator.hasNext()) {
			Element childElement = (Element) iterator.next();
			if (!childElement.getName().equals(breakdownSheetTag)) {
				continue;
			}
			// Each BreakdownSheet child becomes a new strip added to the project in document
			// order; other children are ignored.
			final Strip2 strip = readBreakdownSheet(childElement, attachments);
			if (strip == null) {
				continue;
			}
			projectData.addStrip(strip);
		}
	}

	///////////////////////////// read global load ///////////////////////////////////////////////
	/**
	 * Set breakdown sheets sort order.
	 * @param strValue stored sort order value
	 * @param projectData project data to adjust
	 */
	private static void setSheetSortOrder(String strValue, final StripList3 projectData) {
		// Reverses getSheetSortOrder: the stored "ByActiveBoard" maps back to the active-board
		// constant.
		if (strValue.equals(byActiveBoardValue)) {
			projectData.setSortKey(ScriptElement.ACTIVE_BOARD_SORT_ORDER);
		}
		else {
			projectData.setSortKey(strValue);
		}
	}

	/**
	 * Apply a single property.
	 * @param preferenceName name
	 * @param preferenceValue value
	 * @param schedulePrefs scheduler preferences to adjust
	 * @param projectData project data to adjust
	 */
	private static void applyPreference(
			final String preferenceName,
			final String preferenceValue,
			final SchedulePreferences2 schedulePrefs,
			final StripList3 projectData
		) throws LicenseException {
		try {
			// Unknown property names fall through every branch and are ignored; a parse failure is
			// reported, not thrown.
			if (preferenceName.equals(hideEmptyCategoriesTag)) {
				schedulePrefs.setShowEmptyCategory(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(autoSheetNumberTag)) {
				schedulePrefs.setSheetAutoNumber(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(lockSheetNumbersTag)) {
				schedulePrefs.setSheetLockNumber(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(sheetSortOrderTag)) {
				setSheetSortOrder(preferenceValue, projectData);
			}
			else if (preferenceName.equals(addNewElementsTag)) {
				schedulePrefs.setAddNewElementsToBDS(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(hideElementBoardIdsTag)) {
				schedulePrefs.setHideElementBoardIDs(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(gotoNextSheetCreatesSheetTag)) {
				schedulePrefs.setGotoNextSheetCreatesSheet(StringConverter.parseBoolean(preferenceValue));
			}
			else if (preferenceName.equals(estimateTimeFormatTag)) {
				schedulePrefs.setEstimateTimeFormat(preferenceValue);
			}
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't loading Breakdown sheet Preferences ", e);
		}
	}

	/**
	 * Read breakdownSheet sheet preferences.
	 * Document example:
	 * <p><pre>
	 * <PropertyList>
	 *   <Property Name='AutoSheetNumber' Value='False'/>
	 *   <Property Name='LockSheetNumbers' Value='True'/>
	 *   <Property Name='SheetSortOrder' Value='BySheetNumber'/>
	 * </PropertyList>
	 * </pre></p>
	 * @param propertyListElement the property list element
	 * @throws LicenseException on failed read
	 */
	private static void readPreferences(
			final Element propertyListElement,
			final SchedulePreferences2 schedulePrefs,
			final StripList3 projectData
		)
		throws LicenseException {
		// Set a default
		applyPreference(estimateTimeFormatTag, SchedulerPreferencesPanel.COLON_SEPARATOR, schedulePrefs, projectData);
		
		// Properties apply in file order, so if a name repeats the last value wins.
		final Iterator iterator = propertyListElement.elementIterator();
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (!element.getName().equals(propertyTag)) {
				continue;
			}
			final String name = element.attributeValue(nameTag);
			final String value = element.attributeValue(valueTag);
			// Properties with an empty name are skipped.
			if (name.toString().equals("")) {
				continue;
			}
			
			applyPreference(name, value, schedulePrefs, projectData);
		}
	}

	/**
	 * Read the first property list of the preferences element.
	 * @param preferencesElement Reference to the BDS mgr preferences element
	 * @throws LicenseException if unable to read
	 */
	private static void findPreferencesList(
			final Element preferencesElement,
			final SchedulePreferences2 schedulePrefs,
			final StripList3 projectData
		)
		throws LicenseException {
		// Stops at the first PropertyList; any later ones are not read.
		final Iterator iterator = preferencesElement.elementIterator();
		while (iterator.hasNext()) {
			Element element = (Element) iterator.next();
			if (element.getName().equals(propertyListTag)) {
				readPreferences(element, schedulePrefs, projectData);
				break;
			}
		}
	}

	/**
	 * Load the passed breakdown sheet manager element into an existing project.
	 * @param projectData Store into
	 * @param schedulePrefs scheduler preferences
	 * @param sectionRoot the breakdown sheet manager element
	 * @param attachments attachments by id
	 * @return the project data
	 * @throws LicenseException and DocumentException
	 */
	private static StripList3 loadBreakdownSheetMgr(
			StripList3 projectData,
			final SchedulePreferences2 schedulePrefs,
			final Element sectionRoot,
			final Map<Integer, AbstractAttachment> attachments
		) throws LicenseException, DocumentException {
		// A missing or wrongly named root leaves the project untouched and is still returned as
		// success.
		if (null == sectionRoot) {
			return projectData;
		}
		try {
			if (!sectionRoot.getName().equals(breakdownSheetMgrTag)) {
				return projectData;
			}
			
			final Iterator iterator = sectionRoot.elementIterator();
			while (iterator.hasNext()) {
				Element element = (Element) iterator.next();
				// Preferences and sheet lists are processed in whatever order and number they
				// appear.
				if (element.getName().equals(preferencesTag)) {
					findPreferencesList(element, schedulePrefs, projectData);
				}
				else if (element.getName().equals(breakdownSheetsTag)) {		
					readBreakdownSheets(element, projectData, attachments);
				}
			}
		}
		catch (LicenseException sbe) {
			throw sbe;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't save Breakdown Sheet ", e);
		}
		
		return projectData;
	}

	///////////////////////////// read global load ///////////////////////////////////////////////
	/**
	 * Read the breakdown sheet file section (as an entire XML document)
	 * @param projectData Store into
	 * @param schedulePrefs scheduler preferences
	 * @param attachments attachments by id
	 * @param sectionStore section store to read from
	 * @param sectionHeader header of the section
	 * @param section section data
	 * @return true for success
	 * @throws LicenseException on failed read
	 */
	public static boolean loadBreakdownSheetSection(
			StripList3 projectData,
			final SchedulePreferences2 schedulePrefs,
			final Map<Integer, AbstractAttachment> attachments,
			final EpsfFile sectionStore,
			final SectionMap sectionHeader,
			final Section section
		)
		throws LicenseException {
		// If the section header fails the check, nothing is parsed and false is returned.
		boolean result = sectionStore.checkSection(sectionHeader, sectionHeader.getTypeString());
		if (result) {
			try {
				// The section text is a complete XML document; a parse failure is thrown on as a
				// LicenseException by ErrorReporter.throwError.
				projectData = loadBreakdownSheetMgr(
					projectData,
					schedulePrefs,
					DocumentHelper.parseText(section.getSectionString()).getRootElement(),
					attachments);
				result = ((null != projectData));
			}
			catch (LicenseException sbe) {
				throw sbe;
			}
			catch (Exception e) {
				ErrorReporter.throwError("Can't load Breakdown Sheet ", e);
			}
		}
		return result;
	}

	/**
	 * Save breakdown sheet data as a complete XML document into a named section.
	 * @param projectData breakdown sheet data
	 * @param schedulePrefs scheduler preferences
	 * @param sectionStore section store to write
	 */
	public static void saveBreakdownSheetSection(
			final StripList3 projectData,
			final SchedulePreferences2 schedulePrefs,
			final EpsfFile sectionStore
		) throws LicenseException {
		try {
			// The section header is registered before the data is built, with the name and type
			// both set to "BreakdownSheets".
			final SectionMap sectionHeader = new SectionMap();
			final String breadownShectSectionType = breakdownSheetsTag;
			sectionHeader.setNameString(breadownShectSectionType);
			sectionHeader.setTypeString(breadownShectSectionType);
			sectionHeader.setVersionString(sheetDefaults.toVersionString());
			sectionStore.addSectionMap(sectionHeader);

			final Section section = new Section();
			// Null parent makes the manager element the root of a new document.
			final Element breakdownSheetMgrElement = saveBreakdownSheetMgr(projectData, schedulePrefs, null);
			final String sectionXmlDocumentText = DocumentHelper.createDocument(breakdownSheetMgrElement).asXML();
			section.setSectionString(sectionXmlDocumentText);
			// A failed put is only logged; the header added above stays registered.
			if (sectionStore.putSection(section, breadownShectSectionType) == false) {
				ScheduleTaskBase.logError("Can't save Breakdown Sheet section ", null);
			}
		}
		catch (LicenseException sbe) {
			throw sbe;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't save Breakdown Sheet Section ", e);
		}
	}
}
