/*
 * Writes and reads a sort specification as an XML element with three integer attributes, and holds
 * shared tag-name constants for the schedule file. setSortBy creates a SortBy child under a given
 * parent and fills it through setSortFields. getSortBy scans a parent's direct children for a
 * SortBy element and passes it to parseSortBy, which builds a SortSpec from the three attributes.
 * The integer fields are stored as text through StringConverter in both directions.
 */
package unnamed;

import java.util.Iterator;

import org.dom4j.Element;

public class SortByIO {
	
	public static final String SCHEDULE_FILE_TYPE = "EPS Schedule File";
	public static final String SCHEDULE_TEMPLATE_TYPE = "EPS Schedule Template";
	public static final boolean isEnabledFlag = true;
	public static final String schedulePreferencesTag = "SchedulePreferences";
	public static final String calendarTag = "Calendar";
	public static final String calendarsTag = "Calendars";
	public static final String calendarMgrTag = "CalendarMgr";
	public static final String elementTag = "Element";
	public static final String elementMgrTag = "ElementMgr";
	public static final String breakdownSheetTag = "BreakdownSheet";
	public static final String breakdownSheetsTag = "BreakdownSheets";
	public static final String stripBoardTag = "StripBoard";
	public static final String stripBoardsTag = "StripBoards";
	public static final String productionInfoTag = "ProductionInfo";
	public static final String printViewOptionsTag = "PrintViewOptions";
	public static final String colorSettingsTag = "ColorSettings";
	public static final String categoryTag = "Category";
	public static final String categoriesTag = "Categories";
	public static final String stripLayoutTag = "StripLayout";
	public static final String stripLayoutsTag = "StripLayouts";
	public static final String reportLayoutTag = "ReportLayout";
	public static final String reportLayoutsTag = "ReportLayouts";
	public static final String doodLayoutMgrTag = "DOODLayoutMgr";
	public static final String stripBoardMgrTag = "StripBoardMgr";
	public static final String redFlagTag = "RedFlag";
	public static final String redFlagsTag = "RedFlags";
	public static final String scheduleTag = "Schedule";

	/* Zero width space */
	public static final String zeroWidthSpace = "\u200b"; 

	// Sort by 
	public static final String sortByTag = "SortBy";
	public static final String sortElementsByTag = "SortElementsBy";
	public static final String sortAscendingTag = "SortAscending";
	public static final String sortOrderTag = "SortOrder";





	/**
	 * Plain holder for one sort setting; ascending starts at 1, matching the "1" that parseSortBy
	 * uses when SortAscending is absent, while elementsBy and order start at 0.
	 */
	public static class SortSpec {
		public int elementsBy = 0;
		public int ascending = 1;
		public int order = 0;
	}
	
	/**
	 * Set sort by.
	 * <p><pre>
	 * <SortBy
	 *  SortElementsBy="0"
	 *  SortAscending="1"
	 *  SortOrder="0"
	 *  />
	 * </pre></p>
	 * @param elementsBy element attribute used to sort
	 * @param ascending ascending flag
	 * @param order sort order
	 * @param data parent element of the new SortBy element
	 */
	public static Element setSortBy(int elementsBy, int ascending, int order, Element data) {
		return setSortFields(elementsBy, ascending, order, XmlUtils.createChildElement(sortByTag, data));
	}
	
	/**
	 * Writes the attributes onto the given element itself rather than a new child, so it can also
	 * stamp sort fields onto an existing element, and returns that same element. Example: (2, 0,
	 * 1) gives SortElementsBy="2" SortAscending="0" SortOrder="1".
	 */
	public static Element setSortFields(int elementsBy, int ascending, int order, Element data) {
		XmlUtils.addAttributeWithValue(sortElementsByTag, data, StringConverter.intToString(elementsBy));
		XmlUtils.addAttributeWithValue(sortAscendingTag, data, StringConverter.intToString(ascending));
		XmlUtils.addAttributeWithValue(sortOrderTag, data, StringConverter.intToString(order));
		return data;
	}
	
	/**
	 * Get sort by.
	 * @param data element whose children are searched
	 * @return the sort spec if a matching child was present, otherwise null
	 */
	public static SortSpec getSortBy(Element data) {
		// Only direct children are examined and the first SortBy found is returned; any later ones
		// are ignored. With no match the result is null, so callers must handle a missing sort
		// spec.
		final Iterator iterator = data.elementIterator();
		while (iterator.hasNext()) {
			final Element child = (Element) iterator.next();
			if (child != null) { 
				// Compares the child name with the SortBy element name.
				if (child.getName().equals(sortByTag)) {
					return parseSortBy(child);
				}	
			}
		}
		return null;
	}
	
	public static SortSpec parseSortBy(Element data) {
		SortSpec result = null;
		// A null element yields null rather than a default SortSpec.
		if (null != data) {
			result = new SortSpec();
			result.elementsBy = StringConverter.parseInt(XmlUtils.getAttributeValue(sortElementsByTag, data));
			// Only SortAscending has a fallback: a missing attribute reads as "1". SortElementsBy
			// and SortOrder get no default here.
			result.ascending = StringConverter.parseInt(XmlUtils.getAttributeValueOrDefault(sortAscendingTag, data, "1"));
			result.order = StringConverter.parseInt(XmlUtils.getAttributeValue(sortOrderTag, data));
		}
		return result;
	}
}
