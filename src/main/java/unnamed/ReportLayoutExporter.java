/*
 * Converts the report layouts read through the accessor methods inherited from MMSToEPS into a
 * dom4j element tree. buildReportLayoutMgr first fills categoryNames, then builds one ReportLayout
 * element per layout handle. Each layout gets a unique name, attributes for its record type, a
 * settings element, a fixed page format, and header, record and footer layouts. Each of those
 * three layouts collects the field elements that createFieldElement produces by dispatching on a
 * numeric field type. Field tops are shifted so that header, record and footer stack down one
 * page. categoryNames is shared by every field builder that looks up a category, so it must be
 * loaded before those builders run.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * categoryNames is overwritten each time buildReportLayoutMgr or loadDefaultCategoryNames runs, so
 * after a call the instance holds the category names from the latest load.
 */
public class ReportLayoutExporter extends MMSToEPS
{	// static constants
	/**
	 * Trace log name used when buildReportLayoutMgr catches an exception and gives up on the whole
	 * export.
	 */
	public static final String		IMPORT_REPORT_LAYOUTS_NAME	= "ImportReportLayouts";

	// constants for report record layout types
	private static final int		BY_CATEGORY_RECORD_TYPE			= 1;
	private static final int		BY_CATEGORY_RECORD_TYPE_ALT		= 1;
	/**
	 * Record type codes compared with getReportRecordType. A layout whose code is none of 1, 2 or
	 * 3 is written without ReportSourceType, ReportRecordType or selection criteria.
	 */
	private static final int		SCHEDULE_DAY_RECORD_TYPE		= 2;
	private static final int		STRIP_RECORD_TYPE				= 3;

	// static fields
	public static ReportLayoutConstants		reportLib							= ReportLayoutConstants.getInstance();

	// instance fields
	private String[]		productionInfoPropertyNames	= new String[]
															{ "PictureTitle", "ProdNo", "Company", "Director", "Producer", "Upm",
																	"AsstDirector", "ArtDirector", "SetDresser", "ScriptDated",
																	"PreparedBy", "Timing", "EpisodeNo", "Misc1", "Misc2", "Misc3",
																	"Misc4" };
	/**
	 * Pairs of a field type code, as decimal text, and the BDS field name written as FieldName.
	 * createFieldElement scans the pairs in order and the first matching code wins. Codes 19 and
	 * 44 both yield SHEET_NUMBER. Type 9 is not listed here because createFieldElement turns it
	 * into SET2 separately.
	 */
	private String[][]		bdsFieldMappings			= new String[][]
															{ new String[]
															{ "6", "DN" }, new String[]
															{ "8", "IE" }, new String[]
															{ "10", "LOCATION" }, new String[]
															{ "11", "NUM_SCRIPT_PAGES" }, new String[]
															{ "14", "SCENES" }, new String[]
															{ "15", "SCRIPT_DAY" }, new String[]
															{ "16", "SCRIPT_PAGES" }, new String[]
															{ "17", "SEQUENCE" }, new String[]
															{ "18", "SET" }, new String[]
															{ "19", "SHEET_NUMBER" }, new String[]
															{ "21", "SYNOPSIS" }, new String[]
															{ "44", "SHEET_NUMBER" } };

	/**
	 * Same shape as bdsFieldMappings, but the second entry becomes the Function attribute of a
	 * FunctionField. createFieldElement scans this table only after the BDS table finds no match.
	 */
	private String[][]		functionFieldMappings		= new String[][]
															{ new String[]
															{ "4", "CURRENT_STRIP" }, new String[]
															{ "5", "SCHEDULED_DATE" }, new String[]
															{ "7", "FILE_NAME" }, new String[]
															{ "12", "REPORT_NAME" }, new String[]
															{ "13", "PAGE_NUMBER" }, new String[]
															{ "20", "SCHEDULED_DAY_NUMBER" }, new String[]
															{ "22", "TIME" }, new String[]
															{ "23", "RENDER_DATE" }, new String[]
															{ "24", "TOTAL_STRIPS" }, new String[]
															{ "49", "WEEKDAY" } };
	/**
	 * Category names indexed by the source's category index, with 40 slots. It stays null until
	 * loadCategoryNames or loadDefaultCategoryNames runs. Before that, any field builder that
	 * looks up a category throws NullPointerException. An index outside 0 to 39 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String[]		categoryNames ;

	//======================================================================
	//	ReportLayoutExporter
	//
	//======================================================================
	public ReportLayoutExporter()
	{
		// nothing to do
	}

	//======================================================================
	//	buildReportLayoutMgr
	//
	//======================================================================
	public Element buildReportLayoutMgr()
	{
		// Ends as either the complete ReportLayoutMgr tree or null. The catch below never returns
		// a partly built tree.
		Element returnVal ;

		// Any exception here ends the whole export, not just the current layout. That includes a
		// category index outside categoryNames or a malformed value from the source.
		try
		{
			long reportHandle ;

			// Must run before the loop, because the by-category lookup below and several field
			// builders read categoryNames.
			loadCategoryNames() ;
			returnVal = DocumentHelper.createElement("ReportLayoutMgr") ;

			// write the report layouts element
			Element reportLayoutsElement = DocumentHelper.createElement("ReportLayouts") ;
			// Each layout adds at most one distinct name, so arrays sized by the layout count
			// cannot overflow.
			int totalReportLayouts = getTotalReportLayout() ;
			// reportLayoutNames holds the distinct names seen so far in its first
			// totalReportLayoutNames slots. The blank fill keeps unused slots non-null.
			String reportLayoutNames[] = new String[totalReportLayouts] ;
			for (int i = 0; i < reportLayoutNames.length; i++)
				reportLayoutNames[i] = "" ;
			// Parallel to reportLayoutNames: how many later layouts repeated each stored name,
			// used as the next suffix number.
			int reportLayoutNameCounts[] = new int[totalReportLayouts] ;
			int totalReportLayoutNames = 0 ;
			int totalNoNameReportLayouts = 0 ;

			for (int i = 0; i < totalReportLayouts; i++)
			{
				// write the report layout
				Element reportLayoutElement = DocumentHelper.createElement("ReportLayout") ;

				// get the name from the report layout
				reportHandle = getReportLayoutHandle(i) ;
				// Normalized before the emptiness test, so a name that normalizes to empty is
				// treated as unnamed.
				String nameString = normalizeText(getReportLayoutName(reportHandle)) ;

				// get the category from the existing report layout
				String categoryString = "" ;
				// The record type is read once and used both for the category lookup and for the
				// type attributes further down.
				int reportRecordType = getReportRecordType(reportHandle) ;
				if (reportRecordType == BY_CATEGORY_RECORD_TYPE)
				{
					int catID = getByCategoryReportID(reportHandle) ;
					// catID must be in 0 to 39. An empty slot gives an empty ComparisonValue
					// below.
					categoryString = categoryNames[catID] ;
				}

				// make sure report layout has a unique name
				int duplicateNameNum ;
				// An unnamed layout gets a numbered placeholder that still goes through the
				// duplicate check below, like any other name.
				if (nameString.length() == 0)
				{
					// unnamed layout
					totalNoNameReportLayouts++ ;
					String noNameNum = Integer.toString(totalNoNameReportLayouts) ;
					// Pads to two digits, so the first unnamed layout becomes NONAME-01. The
					// twelfth becomes NONAME-12, and the hundredth becomes NONAME-100 with no
					// padding.
					if (noNameNum.length() < 2)
						noNameNum = "0" + noNameNum ;
					nameString = "NONAME-" + noNameNum ;
				}

				// check for duplicates
				for (duplicateNameNum = 0; duplicateNameNum < totalReportLayoutNames; duplicateNameNum++)
				{
					// Matching ignores case. Example: layouts named Call Sheet, CALL SHEET, call
					// sheet give Call Sheet, then CALL SHEET-01 (count 1), then call sheet-02
					// (count 2). The suffixed forms take the case of their own layout.
					if (nameString.equalsIgnoreCase(reportLayoutNames[duplicateNameNum]))
					{
						reportLayoutNameCounts[duplicateNameNum]++ ;
						String dupNum = Integer.toString(reportLayoutNameCounts[duplicateNameNum]) ;
						if (dupNum.length() < 2)
							dupNum = "0" + dupNum ;
						nameString += "-" + dupNum ;
						break ;
					}
				}

				// The loop ran to the end without a match, so the name is new and is stored.
				// Suffixed names are never stored, so later repeats keep counting against the base
				// name.
				if (duplicateNameNum >= totalReportLayoutNames)
					reportLayoutNames[totalReportLayoutNames++] = nameString ;
				reportLayoutElement.addAttribute("Name", nameString) ;

				// write the report layout type
				if (reportRecordType == SCHEDULE_DAY_RECORD_TYPE)
				{
					// Schedule-day and strip layouts share the STRIP_BOARD source type and differ
					// only in ReportRecordType.
					reportLayoutElement.addAttribute("ReportSourceType", "STRIP_BOARD") ;
					reportLayoutElement.addAttribute("ReportRecordType", "SCHEDULE_DAY") ;
				}
				else if (reportRecordType == STRIP_RECORD_TYPE)
				{
					reportLayoutElement.addAttribute("ReportSourceType", "STRIP_BOARD") ;
					reportLayoutElement.addAttribute("ReportRecordType", "STRIP") ;
				}
				else if (reportRecordType == BY_CATEGORY_RECORD_TYPE)
				{
					reportLayoutElement.addAttribute("ReportSourceType", "BY_CATEGORY") ;
					reportLayoutElement.addAttribute("ReportRecordType", "BY_CATEGORY") ;

					// write the category selection criteria
					Element selectCriteriaListElement = XmlUtils.createChildElement("SelectCriteriaList", reportLayoutElement) ;
					// A by-category layout gets exactly one criterion. It selects records whose
					// CATEGORY contains the category name looked up above, with an empty combining
					// operator.
					Element selectCriteriaElement = XmlUtils.createChildElement("SelectCriteria", selectCriteriaListElement) ;
					XmlUtils.addAttributeWithValue("FieldName", selectCriteriaElement, "CATEGORY") ;
					XmlUtils.addAttributeWithValue("CategoryName", selectCriteriaElement, "CATEGORY") ;
					XmlUtils.addAttributeWithValue("ComparisonOperator", selectCriteriaElement, "CONTAINS") ;
					XmlUtils.addAttributeWithValue("ComparisonValue", selectCriteriaElement, categoryString) ;
					XmlUtils.addAttributeWithValue("CriteriaCombiningOperator", selectCriteriaElement, "") ;
				}

				// write the page break/day info
				reportLayoutElement.addAttribute("PageBreak", isStartRecordOnNewPage(reportHandle) ? "1" : "0") ;
				// This layout-level PageBreak is only the record-on-new-page flag as 0 or 1. The
				// PageBreak in ReportSettings can also be 2 for day breaks.
				reportLayoutElement.addAttribute("IncludeDayBreaks", isIncludeDayBreaks(reportHandle) ? "1" : "0") ;

				// add the report settings
				reportLayoutElement.add(buildSettingsElement(reportHandle)) ;

				// write the margins/paper size
				Element pageFormatElement = DocumentHelper.createElement("PageFormat") ;
				// Every layout is written as portrait 8.5 by 11 inch paper, whatever the source
				// layout held.
				pageFormatElement.addAttribute("Orientation", "PORTRAIT") ;
				Element paperElement = DocumentHelper.createElement("Paper") ;
				paperElement.addAttribute("Width", "8.5") ;
				paperElement.addAttribute("Height", "11.0") ;

				// get the layout margins
				int fixedMarginPt = (int) UnitConverter.toPoints(PrintablePage.MARGIN_INCHES) ;
				// Each layout's own margins, in points, are widened by a fixed page margin. The
				// bottom edge uses the footer margin constant instead of the general one.
				int bottomFixedMarginPt = (int) UnitConverter.toPoints(PrintablePage.FOOTER_MARGIN_INCHES) ;
				int leftMargin = getLeftMargin(reportHandle) + fixedMarginPt ;
				int rightMargin = getRightMargin(reportHandle) + fixedMarginPt ;
				int topMarginPt = getTopMargin(reportHandle) + fixedMarginPt ;
				int bottomMargin = getBottomMargin(reportHandle) + bottomFixedMarginPt ;
				// The printable size is the page size in points minus both margins on that axis.
				// Its origin is the left and top margin, and the whole rectangle is converted to
				// inches before being turned into a string.
				int width = (int) UnitConverter.toPoints(8.5) - leftMargin - rightMargin ;
				int height = (int) UnitConverter.toPoints(11.0) - topMarginPt - bottomMargin ;
				String printableRect = StringConverter.rectangleToString(
						UnitConverter.toInches(new Rectangle2D.Double((double) leftMargin, (double) topMarginPt, (double) width, (double) height))) ;
				paperElement.addAttribute("PrintableRect", printableRect) ;
				pageFormatElement.add(paperElement) ;
				reportLayoutElement.add(pageFormatElement) ;

				// write the page header layout
				Element pageHeaderLayoutElement = buildPageHeaderElement(reportHandle) ;
				// The header build method sets no Height, so it is added here from the source
				// height converted to inches. The record and footer layouts below follow the same
				// pattern.
				double heightDouble = UnitConverter.toInches(getPageHeaderLayoutHeight(reportHandle)) ;
				pageHeaderLayoutElement.addAttribute("Height", Double.toString(heightDouble)) ;
				reportLayoutElement.add(pageHeaderLayoutElement) ;

				// write the record layout
				Element reportRecordLayoutElement = buildRecordLayoutElement(reportHandle) ;
				double recordHeightDouble = UnitConverter.toInches(getReportRecordLayoutHeight(reportHandle)) ;
				reportRecordLayoutElement.addAttribute("Height", Double.toString(recordHeightDouble)) ;
				reportLayoutElement.add(reportRecordLayoutElement) ;

				// write the page footer layout
				Element pageFooterLayoutElement = buildPageFooterElement(reportHandle) ;
				// A footer height of exactly 0 is replaced by 15 before conversion, so the footer
				// is never written with zero height. Negative heights pass through unchanged.
				int footerHeight = getPageFooterLayoutHeight(reportHandle) ;
				if (footerHeight == 0)
					footerHeight = 15 ;
				double footerHeightDouble = UnitConverter.toInches(footerHeight) ;
				pageFooterLayoutElement.addAttribute("Height", Double.toString(footerHeightDouble)) ;
				reportLayoutElement.add(pageFooterLayoutElement) ;

				// The layout is attached only after all its parts are built, so a failure partway
				// through leaves no half layout in the tree.
				reportLayoutsElement.add(reportLayoutElement) ;
			}
			returnVal.add(reportLayoutsElement) ;
		}
		catch (Exception e)
		{
			// can't write report layouts
			TraceLog.trace(IMPORT_REPORT_LAYOUTS_NAME, e.getMessage()) ;
			// Callers must check for null. The only trace of the failure is the message logged
			// above.
			returnVal = null ;
		}

		return returnVal ;
	}

	//======================================================================
	//	getSettingsElement
	//
	//======================================================================
	public Element getSettingsElement(long handle)
	{
		// Public entry to the settings builder. Unlike the field layout builders, it does not read
		// categoryNames.
		return buildSettingsElement(handle) ;
	}

	//======================================================================
	//	buildSettingsElement
	//
	//======================================================================
	private final Element buildSettingsElement(long handle)
	{
		// create the root settings element
		Element reportSettingsElement = XmlUtils.createElement("ReportSettings") ;
		// Guards against XmlUtils.createElement returning null, in which case no settings are
		// produced.
		if (reportSettingsElement == null)
			return null ;

		// write the page break option
		int pageBreakOption = 0 ;
		// The day check runs second and overrides: record-on-new-page alone gives 1,
		// day-on-new-page gives 2, and both flags set also give 2.
		if (isStartRecordOnNewPage(handle))
			pageBreakOption = 1 ;
		if (isStartDayOnNewPage(handle))
			pageBreakOption = 2 ;
		XmlUtils.addAttributeWithValue("PageBreak", reportSettingsElement, StringConverter.intToString(pageBreakOption)) ;

		// write the Between Lines flag
		boolean betweenLine = isBetweenLine(handle) ;
		XmlUtils.addAttributeWithValue("SeparateRecordsWithALine", reportSettingsElement, StringConverter.boolToString(betweenLine)) ;

		// write the banner and day break flags
		boolean sectionNumbers = isIncludeBanners(handle) ;
		// The same variable is reused below for the day break flag, so each value is written
		// before it is overwritten.
		XmlUtils.addAttributeWithValue("IncludeBanners", reportSettingsElement, StringConverter.boolToString(sectionNumbers)) ;
		sectionNumbers = isIncludeDayBreaks(handle) ;
		XmlUtils.addAttributeWithValue("IncludeDayBreaks", reportSettingsElement, StringConverter.boolToString(sectionNumbers)) ;

		// write the Spacing element
		Element spacingElement = XmlUtils.createChildElement("Spacing", reportSettingsElement) ;
		if (spacingElement != null)
		{
			int ptsRounded ;
			float floatConverted ;
			// Spacing values are read as whole source units and written as inches. Above maps to
			// HeaderSpacing, between to BetweenSpacing, and below to FooterSpacing.
			ptsRounded = getAboveSpacing(handle) ;
			floatConverted = (float) UnitConverter.toInches(ptsRounded) ;
			XmlUtils.addAttributeWithValue("HeaderSpacing", spacingElement, StringConverter.floatToString(floatConverted)) ;
			ptsRounded = getBetweenSpacing(handle) ;
			floatConverted = (float) UnitConverter.toInches(ptsRounded) ;
			XmlUtils.addAttributeWithValue("BetweenSpacing", spacingElement, StringConverter.floatToString(floatConverted)) ;
			ptsRounded = getBelowSpacing(handle) ;
			floatConverted = (float) UnitConverter.toInches(ptsRounded) ;
			XmlUtils.addAttributeWithValue("FooterSpacing", spacingElement, StringConverter.floatToString(floatConverted)) ;
		}

		// write the DayBreakText element
		Element dayBreakTextElement = XmlUtils.createChildElement("DayBreakText", reportSettingsElement) ;
		if (dayBreakTextElement != null)
		{
			String normalizedString ;
			byte[] formatString ;
			// Day break texts arrive as bytes and are decoded and then normalized. The above text
			// becomes the header text and the below text the footer text.
			formatString = getAboveText(handle) ;
			normalizedString = normalizeText(decodeText(formatString)) ;
			XmlUtils.addAttributeWithValue("DayBreakHeaderText", dayBreakTextElement, normalizedString) ;
			formatString = getBelowText(handle) ;
			normalizedString = normalizeText(decodeText(formatString)) ;
			XmlUtils.addAttributeWithValue("DayBreakFooterText", dayBreakTextElement, normalizedString) ;
		}

		// write the Fonts element
		Element fontsElement = XmlUtils.createChildElement("Fonts", reportSettingsElement) ;
		if (fontsElement != null)
		{
			String justString ;
			int justInt ;
			// Banner justification comes from the day footer alignment and day break justification
			// from the day header alignment. The three font children are appended in banner, day
			// break, area order to match.
			justInt = getDayFooterAlign(handle) ;
			justString = justificationName(justInt) ;
			XmlUtils.addAttributeWithValue("BannerJustification", fontsElement, justString) ;
			justInt = getDayHeaderAlign(handle) ;
			justString = justificationName(justInt) ;
			XmlUtils.addAttributeWithValue("DayBreakJustification", fontsElement, justString) ;
			justInt = getDefaultReportAlign(handle) ;
			justString = justificationName(justInt) ;
			XmlUtils.addAttributeWithValue("AreaJustification", fontsElement, justString) ;
			fontsElement.add(createBannerFont(handle)) ;
			fontsElement.add(createDayBreakFont(handle)) ;
			fontsElement.add(createAreaFont(handle)) ;
		}

		return reportSettingsElement ;

	}

	//======================================================================
	//	getPageHeaderElement
	//
	//======================================================================
	public Element getPageHeaderElement(long handle)
	{
		// Public wrapper for the header builder. Field builders it reaches may index
		// categoryNames, so a category load must have happened first.
		return buildPageHeaderElement(handle) ;
	}

	//======================================================================
	//	buildPageHeaderElement
	//
	//======================================================================
	private final Element buildPageHeaderElement(long handle)
	{
		// Nesting is PageHeaderLayout, Layout, Shapes. The caller adds the Height attribute
		// afterwards.
		Element headerLayoutElement = DocumentHelper.createElement("PageHeaderLayout") ;
		Element layoutElement = DocumentHelper.createElement("Layout") ;
		Element shapesElement = DocumentHelper.createElement("Shapes") ;

		// loop through the report fields
		Element fieldElement ;
		// Fields are visited in source index order. A null from createFieldElement means an
		// unsupported type, and that field is silently left out.
		int size = getHeaderFieldCount(handle) ;
		for (int i = 0; i < size; i++)
		{
			fieldElement = createFieldElement(handle, getHeaderFieldHandle(handle, i)) ;
			if (fieldElement != null)
			{
				String fieldName = fieldElement.attributeValue("FieldName") ;
				// SET2 is the name createFieldElement gives to field type 9. Here it is replaced
				// by the IE, SET and DN shapes that splitColumns returns.
				if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
				{
					// convert SET2 to 3 elements
					ArrayList alternates = splitColumns(fieldElement) ;
					for (int ndx = 0; ndx < alternates.size(); ndx++)
						shapesElement.add((Element) alternates.get(ndx)) ;
				}
				else
					shapesElement.add(fieldElement) ;
			}
		}
		layoutElement.add(shapesElement) ;
		headerLayoutElement.add(layoutElement) ;
		return headerLayoutElement ;
	}

	//======================================================================
	//	getRecordLayoutElement
	//
	//======================================================================
	public Element getRecordLayoutElement(long handle)
	{
		return buildRecordLayoutElement(handle) ;
	}

	//======================================================================
	//	buildRecordLayoutElement
	//
	//======================================================================
	private final Element buildRecordLayoutElement(long handle)
	{
		// Builds the record layout exactly like the page header, but from the detail field count
		// and handles. Height is again added by the caller.
		Element recordLayoutElement = DocumentHelper.createElement("ReportRecordLayout") ;
		Element layoutElement = DocumentHelper.createElement("Layout") ;
		Element shapesElement = DocumentHelper.createElement("Shapes") ;

		// loop through the report fields
		Element fieldElement ;
		// Unsupported detail fields are dropped, and SET2 fields are expanded into three shapes,
		// as in the header.
		int size = getDetailFieldCount(handle) ;
		for (int i = 0; i < size; i++)
		{
			fieldElement = createFieldElement(handle, getDetailFieldHandle(handle, i)) ;
			if (fieldElement != null)
			{
				String fieldName = fieldElement.attributeValue("FieldName") ;
				if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
				{
					// convert SET2 to 3 elements
					ArrayList alternates = splitColumns(fieldElement) ;
					for (int ndx = 0; ndx < alternates.size(); ndx++)
						shapesElement.add((Element) alternates.get(ndx)) ;
				}
				else
					shapesElement.add(fieldElement) ;
			}
		}
		layoutElement.add(shapesElement) ;
		recordLayoutElement.add(layoutElement) ;
		return recordLayoutElement ;
	}

	//======================================================================
	//	getPageFooterElement
	//
	//======================================================================
	public Element getPageFooterElement(long handle)
	{
		return buildPageFooterElement(handle) ;
	}

	//======================================================================
	//	buildPageFooterElement
	//
	//======================================================================
	private final Element buildPageFooterElement(long handle)
	{
		// Builds the footer like the header, but from the footer field count and handles. The
		// caller adds Height, with its 15-unit fallback for zero.
		Element footerLayoutElement = DocumentHelper.createElement("PageFooterLayout") ;
		Element layoutElement = DocumentHelper.createElement("Layout") ;
		Element shapesElement = DocumentHelper.createElement("Shapes") ;

		// loop through the report fields
		Element fieldElement ;
		// Footer field tops were already shifted below header and record by setCommonAttributes,
		// so these shapes keep whole-page coordinates.
		int size = getFooterFieldCount(handle) ;
		for (int i = 0; i < size; i++)
		{
			fieldElement = createFieldElement(handle, getFooterFieldHandle(handle, i)) ;
			if (fieldElement != null)
			{
				String fieldName = fieldElement.attributeValue("FieldName") ;
				if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
				{
					// convert SET2 to 3 elements
					ArrayList alternates = splitColumns(fieldElement) ;
					for (int ndx = 0; ndx < alternates.size(); ndx++)
						shapesElement.add((Element) alternates.get(ndx)) ;
				}
				else
					shapesElement.add(fieldElement) ;
			}
		}
		layoutElement.add(shapesElement) ;
		footerLayoutElement.add(layoutElement) ;
		return footerLayoutElement ;
	}

	//======================================================================
	//	splitColumns
	//
	//======================================================================
	private final ArrayList splitColumns(Element fieldElement)
	{
		String parts[], token ;
		Element ieElement, setElement, dnElement ;
		// Three copies are made before any parsing, so each part keeps every attribute and the
		// font child of the original. Only BoundingRect and FieldName are replaced.
		ieElement = fieldElement.createCopy() ;
		setElement = fieldElement.createCopy() ;
		dnElement = fieldElement.createCopy() ;

		// setCommonAttributes always writes BoundingRect as left,top,width,height in inches, so
		// fields built in this class always have it.
		token = fieldElement.attributeValue("BoundingRect") ;
		parts = token.split(",") ;
		ArrayList alternates = new ArrayList() ;
		// Anything other than four comma-separated parts returns the original element alone. Only
		// the layout builders' loop then sees one element instead of three.
		if (parts.length != 4)
		{
			// cannot split, return the original column
			alternates.add(fieldElement) ;
			return alternates ;
		}

		// Double.parseDouble throws NumberFormatException on a non-numeric part. Through
		// buildReportLayoutMgr, that aborts the whole export.
		double left = Double.parseDouble(parts[0]) ;
		double top = Double.parseDouble(parts[1]) ;
		double width = Double.parseDouble(parts[2]) ;
		double height = Double.parseDouble(parts[3]) ;
		double alternatesLeft, alternatesTop, alternatesWidth, alternatesHeight ;

		// Wider than tall puts the parts side by side. Otherwise, including a square, they are
		// stacked.
		if (width > height)
		{
			// split horizontally
			alternatesWidth = width * 15d / 100d ;
			// Example with left 1.0 and width 4.0: IE starts at 1.0 and is 0.6 wide, which is 15
			// percent.
			ieElement.addAttribute("BoundingRect", formatBoundingRect(left, top, alternatesWidth, height)) ;

			// Each part is separated by a 0.02 gap. The middle part is 70 percent minus both gaps,
			// so the three parts plus gaps fill the original width exactly.
			alternatesLeft = left + alternatesWidth + 0.02d ;
			alternatesWidth = width * 70d / 100d - 0.04 ;
			setElement.addAttribute("BoundingRect", formatBoundingRect(alternatesLeft, top, alternatesWidth, height)) ;

			// Continuing the example: SET starts at 1.62 and is 2.76 wide, and DN starts at 4.4
			// and is 0.6 wide. DN ends at 5.0, the original right edge.
			alternatesLeft = alternatesLeft + alternatesWidth + 0.02d ;
			alternatesWidth = width * 15d / 100d ;
			dnElement.addAttribute("BoundingRect", formatBoundingRect(alternatesLeft, top, alternatesWidth, height)) ;
		}
		else
		{
			// split vertically
			alternatesHeight = height * 15d / 100d ;
			// The vertical order is reversed compared with the horizontal case: DN takes the top
			// 15 percent, SET the middle, and IE the bottom.
			dnElement.addAttribute("BoundingRect", formatBoundingRect(left, top, width, alternatesHeight)) ;

			alternatesTop = top + alternatesHeight + 0.02d ;
			alternatesHeight = height * 70d / 100d - 0.04 ;
			setElement.addAttribute("BoundingRect", formatBoundingRect(left, alternatesTop, width, alternatesHeight)) ;

			alternatesTop = alternatesTop + alternatesHeight + 0.02d ;
			alternatesHeight = height * 15d / 100d ;
			ieElement.addAttribute("BoundingRect", formatBoundingRect(left, alternatesTop, width, alternatesHeight)) ;
		}

		// These names replace SET2 on the copies. The list order is always IE, SET, DN, whichever
		// direction the split took.
		ieElement.addAttribute("FieldName", "IE") ;
		setElement.addAttribute("FieldName", "SET") ;
		dnElement.addAttribute("FieldName", "DN") ;

		alternates.add(ieElement) ;
		alternates.add(setElement) ;
		alternates.add(dnElement) ;
		return alternates ;
	}

	//======================================================================
	//	formatBoundingRect
	//
	//======================================================================
	private final String formatBoundingRect(double left, double top, double width, double height)
	{
		String returnVal ;

		// Uses the same comma order as the BoundingRect written by setCommonAttributes, so split
		// parts parse back the same way.
		returnVal = Double.toString(left) + "," + Double.toString(top) + ",";
		returnVal = returnVal + Double.toString(width) + ",";
		returnVal = returnVal + Double.toString(height) ;
		return returnVal ;
	}

	//======================================================================
	//	createFieldElement
	//	by field type, create the correct field element.
	//	if the field cannot be converted, return null
	//======================================================================
	private final Element createFieldElement(long reportHandle, long fieldHandle)
	{
		// The checks run in a fixed order and the first match returns. A code therefore belongs to
		// whichever branch tests it first.
		int fieldType = getReportLayoutFieldType(fieldHandle) ;
		// handle the special cases first
		if (fieldType == 1)
			return createStaticTextField(reportHandle, fieldHandle) ;
		// Code 125 produces a line element, which carries none of the common field attributes.
		if (fieldType == 125)
			return createLineField(reportHandle, fieldHandle) ;
		if (fieldType == 2)
			return createCategoryElementsField(reportHandle, fieldHandle) ;
		if (fieldType == 42)
			return createOccurrenceCountField(reportHandle, fieldHandle) ;
		// Code 43 reads its category through getIDListCategoryIndex, while 42 above reads it
		// through a separate per-report-layout accessor.
		if (fieldType == 43)
			return createElementsIdListField(reportHandle, fieldHandle) ;
		// handle the range of production info fields
		if (fieldType >= 52 && fieldType <= 68)
			return createProductionInfoField(reportHandle, fieldHandle, productionInfoPropertyNames[fieldType - 52]) ;

		// handle generic BDS fields
		for (int ndx = 0; ndx < bdsFieldMappings.length; ndx++)
		{
			// Codes 52 through 68 were already mapped by offset into productionInfoPropertyNames,
			// for example 52 to PictureTitle, 60 to SetDresser and 68 to Misc4. Only other codes
			// reach this comparison of the code's decimal text with the table's first column.
			if (Integer.toString(fieldType).equalsIgnoreCase(bdsFieldMappings[ndx][0]))
				return createBdsField(reportHandle, fieldHandle, bdsFieldMappings[ndx][1]) ;
		}

		// handle generic function fields
		for (int ndx = 0; ndx < functionFieldMappings.length; ndx++)
		{
			// Function codes are tried only after the BDS table has no match for the code.
			if (Integer.toString(fieldType).equalsIgnoreCase(functionFieldMappings[ndx][0]))
				return createFunctionField(reportHandle, fieldHandle, functionFieldMappings[ndx][1]) ;
		}

		// handle special cases
		if (fieldType == 9)
		{
			// split into 3 elements later by the layout builders
			return createBdsField(reportHandle, fieldHandle, "SET2") ;
		}

		// handle custom list fields
		if (fieldType == 50)
			return createCustomListField(reportHandle, fieldHandle) ;
		// Code 50 builds a list field with a category prefix flag and column count. Code 36 builds
		// a list field whose prefix depends only on whether the category index is 0.
		if (fieldType == 36)
			return createSimpleCustomListField(reportHandle, fieldHandle) ;

		// handle byCat fields
		switch (fieldType)
		{
		// These thirteen codes all share the ByCatField element. createByCatField re-reads the
		// type to choose the label.
		case 26:
		case 27:
		case 33:
		case 34:
		case 35:
		case 38:
		case 39:
		case 40:
		case 41:
		case 45:
		case 46:
		case 47:
		case 48:
			return createByCatField(reportHandle, fieldHandle) ;
		default:
			break ;
		}

		// Any other code yields null, and all three layout builders skip null fields.
		return null ;
	}

	//======================================================================
	//	createBdsField
	//
	//======================================================================
	private final Element createBdsField(long reportHandle, long fieldHandle, String fieldName)
	{
		Element bdsFieldElement ;

		// The record type is re-read for every field. Only schedule-day layouts get BDSByDayField.
		if (getReportRecordType(reportHandle) == SCHEDULE_DAY_RECORD_TYPE)
			bdsFieldElement = DocumentHelper.createElement("BDSByDayField") ;
		else
			bdsFieldElement = DocumentHelper.createElement("BDSField") ;
		// Common attributes are written first, so FieldName and the font child follow them.
		// splitColumns later overwrites FieldName on SET2 copies.
		setCommonAttributes(bdsFieldElement, reportHandle, fieldHandle) ;
		bdsFieldElement.addAttribute("FieldName", fieldName) ;
		bdsFieldElement.add(createReportFieldFont(fieldHandle)) ;
		return bdsFieldElement ;
	}

	//======================================================================
	//	createProductionInfoField
	//
	//======================================================================
	private final Element createProductionInfoField(long reportHandle, long fieldHandle, String infoField)
	{
		// infoField is the entry from productionInfoPropertyNames chosen by createFieldElement
		// from the type offset.
		Element infoFieldElement = DocumentHelper.createElement("ProductionInfoField") ;
		setCommonAttributes(infoFieldElement, reportHandle, fieldHandle) ;
		infoFieldElement.addAttribute("PropertyName", infoField) ;
		infoFieldElement.add(createReportFieldFont(fieldHandle)) ;
		return infoFieldElement ;
	}

	//======================================================================
	//	createFunctionField
	//
	//======================================================================
	private final Element createFunctionField(long reportHandle, long fieldHandle, String function)
	{
		// function is the second column of the matching functionFieldMappings pair.
		Element functionElement = DocumentHelper.createElement("FunctionField") ;
		setCommonAttributes(functionElement, reportHandle, fieldHandle) ;
		functionElement.addAttribute("Function", function) ;
		functionElement.add(createReportFieldFont(fieldHandle)) ;
		return functionElement ;
	}

	//======================================================================
	//	createStaticTextField
	//
	//======================================================================
	private final Element createStaticTextField(long reportHandle, long fieldHandle)
	{
		Element staticTextElement = DocumentHelper.createElement("StaticText") ;
		setCommonAttributes(staticTextElement, reportHandle, fieldHandle) ;
		// Static text is decoded from bytes and normalized before it becomes the Text attribute.
		String textString = normalizeText(decodeText(getReportStaticText(fieldHandle))) ;
		staticTextElement.addAttribute("Text", textString) ;
		staticTextElement.add(createReportFieldFont(fieldHandle)) ;
		return staticTextElement ;
	}

	//======================================================================
	//	createOccurrenceCountField
	//
	//======================================================================
	private final Element createOccurrenceCountField(long reportHandle, long fieldHandle)
	{
		Element occurrenceElement = DocumentHelper.createElement("BDSCategoryElementsOccurrenceCountField") ;
		setCommonAttributes(occurrenceElement, reportHandle, fieldHandle) ;
		// This index must fall in 0 to 39, since it is used directly against categoryNames.
		int categoryIndex = getIDListCategoryIndexReportLayout(fieldHandle) ;
		occurrenceElement.addAttribute("CategoryName", categoryNames[categoryIndex]) ;
		String contents = normalizeText(getReportItemListText(fieldHandle)) ;
		int inField = getElementSumFieldTypeReportLayout(fieldHandle) ;
		// Type is the source value plus one, so a source value of 0 is written as 1 and 2 as 3.
		occurrenceElement.addAttribute("Type", Integer.toString(inField + 1)) ;
		occurrenceElement.addAttribute("Text", contents) ;
		// Suppress is always written as 1, whatever the source field holds.
		occurrenceElement.addAttribute("Suppress", Integer.toString(1)) ;
		occurrenceElement.add(createReportFieldFont(fieldHandle)) ;
		return occurrenceElement ;
	}

	//======================================================================
	//	createElementsIdListField
	//
	//======================================================================
	private final Element createElementsIdListField(long reportHandle, long fieldHandle)
	{
		Element idListElement = DocumentHelper.createElement("BDSElementsIDListField") ;
		setCommonAttributes(idListElement, reportHandle, fieldHandle) ;
		// The field name is fixed by ScriptElement.ELEMENT_ID_FIELD. Only the category varies
		// between fields of this kind.
		idListElement.addAttribute("FieldName", ScriptElement.ELEMENT_ID_FIELD) ;
		idListElement.add(createReportFieldFont(fieldHandle)) ;
		int categoryIndex = getIDListCategoryIndex(fieldHandle) ;
		idListElement.addAttribute("CategoryName", categoryNames[categoryIndex]) ;
		return idListElement ;
	}

	//======================================================================
	//	createByCatField
	//
	//======================================================================
	private final Element createByCatField(long reportHandle, long fieldHandle)
	{
		String fieldName ;

		// The type is re-read from the field handle rather than passed in. createFieldElement
		// sends only the thirteen listed codes here.
		switch (getReportLayoutFieldType(fieldHandle))
		{
		case 26:
			fieldName = "Board ID" ;
			break ;
		case 27:
			fieldName = "Name" ;
			break ;
		case 33:
			fieldName = "Start Date" ;
			break ;
		case 34:
			fieldName = "Finish Date" ;
			break ;
		case 35:
			fieldName = "Total Days" ;
			break ;
		case 38:
			fieldName = "Scenes" ;
			break ;
		case 39:
			fieldName = "Total Pages" ;
			break ;
		case 40:
			fieldName = "Occurences" ;
			break ;
		case 41:
			fieldName = "Quantity" ;
			break ;
		case 45:
			fieldName = "Location" ;
			break ;
		case 46:
			fieldName = "Script Day" ;
			break ;
		case 47:
			fieldName = "Sequence" ;
			break ;
		case 48:
			fieldName = "Set" ;
			break ;
		default:
			// Fallback label for a code outside the list. createFieldElement does not route any
			// such code here.
			fieldName = "????" ;
			break ;
		}

		// Apart from the label chosen above, a by-category field carries only the common
		// attributes and font.
		Element byCatElement = DocumentHelper.createElement("ByCatField") ;
		setCommonAttributes(byCatElement, reportHandle, fieldHandle) ;
		byCatElement.addAttribute("FieldName", fieldName) ;
		byCatElement.add(createReportFieldFont(fieldHandle)) ;
		return byCatElement ;
	}

	//======================================================================
	//	createCategoryElementsField
	//
	//======================================================================
	private final Element createCategoryElementsField(long reportHandle, long fieldHandle)
	{
		Element categoryElementsElement = DocumentHelper.createElement("BDSCategoryElementsField") ;
		setCommonAttributes(categoryElementsElement, reportHandle, fieldHandle) ;
		// The flag chooses between the COMMA_DELIMETED_LIST style and GRID.
		boolean commaList = isCommaDelimetedListReportLayout(fieldHandle) ;
		categoryElementsElement.addAttribute("Style", commaList ? "COMMA_DELIMETED_LIST" : "GRID") ;
		int columnCount = getNumColumnsReportLayout(fieldHandle) ;
		// Column count is clamped to 1 through 9: a source value of 0 becomes 1, 12 becomes 9, and
		// 4 stays 4.
		if (columnCount < 1)
			columnCount = 1 ;
		else if (columnCount > 9)
			columnCount = 9 ;
		categoryElementsElement.addAttribute("NumColumns", Integer.toString(columnCount)) ;
		categoryElementsElement.add(createReportFieldFont(fieldHandle)) ;

		Element categoryElementsSingleCategoryElement ;
		categoryElementsSingleCategoryElement = DocumentHelper.createElement("CategoryRef") ;
		int catList = getCategoryListCategoryIndexReportLayout(fieldHandle) ;
		// 64 lies outside the 40 category slots, so it is checked before any categoryNames lookup.
		if (catList == 64)
		{
			// 64 stands for all remaining categories
			categoryElementsElement.addAttribute("CategorySource", "ALL_REMAINING") ;
			categoryElementsSingleCategoryElement.addAttribute("CategoryName", "All Remaining Categories") ;
		}
		else
		{
			categoryElementsElement.addAttribute("CategorySource", "CATEGORY_REF") ;
			// Any index other than 64 must fall in 0 to 39. An empty slot yields an empty
			// CategoryName.
			categoryElementsSingleCategoryElement.addAttribute("CategoryName", categoryNames[catList]) ;
		}
		categoryElementsElement.add(categoryElementsSingleCategoryElement) ;
		return categoryElementsElement ;
	}

	//======================================================================
	//	createCategoryElementsTableField
	//
	//	dead code
	//======================================================================
	private final Element createCategoryElementsTableField(long reportHandle, long fieldHandle)
	{
		Element categoryElementsTableElement = DocumentHelper.createElement("BDSCategoryElementsTableField") ;
		setCommonAttributes(categoryElementsTableElement, reportHandle, fieldHandle) ;
		// 64 is tested before indexing, because categoryNames has only 40 slots.
		int catList = getCategoryListCategoryIndexReportLayout(fieldHandle) ;
		if (catList == 64)
		{
			// all remaining categories can't be a table field
			return null ;
		}
		categoryElementsTableElement.addAttribute("CategoryName", categoryNames[catList]) ;
		categoryElementsTableElement.add(createReportFieldFont(fieldHandle)) ;
		return categoryElementsTableElement ;
	}

	//======================================================================
	//	createLineField
	//	Transform the field into a line, whether horizontal or vertical
	//
	//======================================================================
	private final Element createLineField(long reportHandle, long fieldHandle)
	{
		Element lineFieldElement ;
		// need to convert to horizontal or vertical line element
		int leftMargin = leftBoundingRectReportField(fieldHandle) ;
		// The source rectangle is in whole units and is converted to inches piece by piece. Width
		// and length come from the differences right minus left and bottom minus top.
		double left = UnitConverter.toInches(leftMargin) ;
		int top = topBoundingRectReportField(fieldHandle) ;
		double topDouble = UnitConverter.toInches(top) ;
		int right = rightBoundingRectReportField(fieldHandle) ;
		int bottom = bottomBoundingRectReportField(fieldHandle) ;
		double width = UnitConverter.toInches(right - leftMargin) ;
		double height = UnitConverter.toInches(bottom - top) ;
		// Header height is read once and is needed for both detail and footer lines.
		double headerHeight = UnitConverter.toInches(getPageHeaderLayoutHeight(reportHandle)) ;
		boolean isDetail = isDetailFieldReportLayout(fieldHandle) ;
		boolean isFooter = isFooterFieldReportLayout(fieldHandle) ;
		// adjust line position
		if (isDetail)
		{
			// adjust for page header only
			topDouble += headerHeight ;
		}
		else if (isFooter)
		{
			// adjust for page header and report record layout
			topDouble += headerHeight + UnitConverter.toInches(getReportRecordLayoutHeight(reportHandle)) ;
		}
		String position = Double.toString(left) + "," + Double.toString(topDouble) ;
		// Thinner than long is horizontal and anything else vertical. Example: left 10, right 110,
		// top 20, bottom 22 gives height 2 against width 100, so a horizontal line with the length
		// of 100 units. A square gives a vertical line.
		if (bottom - top < right - leftMargin)
		{
			lineFieldElement = DocumentHelper.createElement("HorizontalLine") ;
			lineFieldElement.addAttribute("Location", position) ;
			lineFieldElement.addAttribute("Length", Double.toString(width)) ;
		}
		else
		{
			lineFieldElement = DocumentHelper.createElement("VerticalLine") ;
			lineFieldElement.addAttribute("Location", position) ;
			lineFieldElement.addAttribute("Length", Double.toString(height)) ;
		}

		// set the line width
		int lineWidth = getReportLineWidth(fieldHandle) ;
		// Thickness is the source line width converted to inches, just like the line's position
		// and length.
		lineFieldElement.addAttribute("Thickness", Double.toString(UnitConverter.toInches(lineWidth))) ;
		return lineFieldElement ;
	}

	//======================================================================
	//	createCustomListField
	//	custom list field with optional category prefix and column count
	//======================================================================
	private final Element createCustomListField(long reportHandle, long fieldHandle)
	{
		Element customListFieldElement ;
		String fieldName ;
		String propertyName = "" ;
		String catList ;

		// All values are read up front. normalizeText is applied to the item text but not to the
		// category name.
		boolean prntCat = isPrintCategoryReportField(fieldHandle) ;
		int columnCount = getNumColumnsReportLayout(fieldHandle) ;
		// Column count is clamped to 1 through 9, as in createCategoryElementsField.
		if (columnCount < 1)
			columnCount = 1 ;
		else if (columnCount > 9)
			columnCount = 9 ;
		// catSource indexes categoryNames twice below, once for the optional prefix and once for
		// the Category attribute. It must be in 0 to 39 even when prntCat is false.
		int catSource = getCategoryListCategoryIndexReportLayout(fieldHandle) ;
		String reportItem = normalizeText(getReportItemListText(fieldHandle)) ;
		// convert "Name" to the useful equivalent of "Element Name"
		if (reportItem.equals("Name"))
		{
			// Only exact matches after normalization are renamed, so name or Name with extra text
			// are left as they are.
			reportItem = "Element Name" ;
		}
		else if (reportItem.equals("ID & Name"))
		{
			reportItem = "Board ID & Element Name" ;
		}

		if (prntCat)
			fieldName = categoryNames[catSource] + ":" + reportItem ;
		else
			fieldName = reportItem ;
		// Example: with prntCat true, category Cast Members and item Name, FieldName becomes Cast
		// Members:Element Name and Property becomes Element Name.
		customListFieldElement = DocumentHelper.createElement("CustomListField") ;
		setCommonAttributes(customListFieldElement, reportHandle, fieldHandle) ;
		customListFieldElement.addAttribute("FieldName", fieldName) ;
		customListFieldElement.addAttribute("Property", reportItem) ;
		customListFieldElement.addAttribute("PrntCat", prntCat ? "1" : "0") ;
		customListFieldElement.addAttribute("ColCnt", Integer.toString(columnCount)) ;
		catList = categoryNames[catSource] ;
		customListFieldElement.addAttribute("Category", catList) ;
		customListFieldElement.add(createReportFieldFont(fieldHandle)) ;
		return customListFieldElement ;
	}

	//======================================================================
	//	createSimpleCustomListField
	//	custom list field without category prefix flag or column count
	//======================================================================
	private final Element createSimpleCustomListField(long reportHandle, long fieldHandle)
	{
		Element customListFieldElement ;
		String fieldName ;
		String propertyName = "" ;
		String catList ;

		// The raw item text is compared without normalizeText, unlike createCustomListField, so
		// surrounding text that normalization would change prevents the rename.
		propertyName = getReportItemListText(fieldHandle) ;
		if (propertyName.equals("Name"))
			propertyName = "Element Name" ;
		else if (propertyName.equals("ID & Name"))
			propertyName = "Board ID & Element Name" ;

		int catSource = getCategoryListCategoryIndexReportLayout(fieldHandle) ;
		// Index 0 means no prefix. For example, index 0 with item Name gives FieldName Element
		// Name, while index 2 named Props gives Props:Element Name.
		if (catSource == 0)
			fieldName = propertyName ;
		else
			fieldName = categoryNames[catSource] + ":" + propertyName ;
		customListFieldElement = DocumentHelper.createElement("CustomListField") ;
		setCommonAttributes(customListFieldElement, reportHandle, fieldHandle) ;
		customListFieldElement.addAttribute("Property", propertyName) ;
		customListFieldElement.addAttribute("Category", categoryNames[catSource]) ;
		customListFieldElement.addAttribute("FieldName", fieldName) ;
		// The prefix flag and column count are written as fixed zeros, whatever the source field
		// holds.
		customListFieldElement.addAttribute("PrntCat", "0") ;
		customListFieldElement.addAttribute("ColCnt", "0") ;
		customListFieldElement.add(createReportFieldFont(fieldHandle)) ;
		return customListFieldElement ;
	}

	//======================================================================
	//	createReportFieldFont
	//
	//======================================================================
	private final Element createReportFieldFont(long fieldHandle)
	{
		// The font index is resolved to a name through getFontName. Size and style are passed
		// unchanged to createFont.
		int fontIndex = getReportFieldFontIndex(fieldHandle) ;
		String fontName = getFontName(fontIndex) ;
		int fontSize = getReportFieldFontSize(fieldHandle) ;
		int fontStyle = getReportFieldFontStyle(fieldHandle) ;
		return createFont(fontName, fontSize, fontStyle) ;
	}

	//======================================================================
	//	createBannerFont
	//
	//======================================================================
	private final Element createBannerFont(long handle)
	{
		// The banner font is taken from the day footer font settings, matching BannerJustification
		// in buildSettingsElement.
		int fontIndex = getDayFooterFontIndex(handle) ;
		String fontName = getFontName(fontIndex) ;
		int fontSize = getDayFooterFontSize(handle) ;
		int fontStyle = getDayFooterFontStyle(handle) ;
		return createNamedFont(fontName, fontSize, fontStyle, "BannerFont") ;
	}

	//======================================================================
	//	createDayBreakFont
	//
	//======================================================================
	private final Element createDayBreakFont(long handle)
	{
		// The day break font is taken from the day header font settings, matching
		// DayBreakJustification.
		int fontIndex = getDayHeaderFontIndex(handle) ;
		String fontName = getFontName(fontIndex) ;
		int fontSize = getDayHeaderFontSize(handle) ;
		int fontStyle = getDayHeaderFontStyle(handle) ;
		return createNamedFont(fontName, fontSize, fontStyle, "DayBreakFont") ;
	}

	//======================================================================
	//	createAreaFont
	//
	//======================================================================
	private final Element createAreaFont(long handle)
	{
		// The area font uses the report's default font, matching AreaJustification.
		int fontIndex = getDefaultReportFontIndex(handle) ;
		String fontName = getFontName(fontIndex) ;
		int fontSize = getDefaultReportFontSize(handle) ;
		int fontStyle = getDefaultReportFontStyle(handle) ;
		return createNamedFont(fontName, fontSize, fontStyle, "AreaFont") ;
	}

	//======================================================================
	//	setCommonAttributes
	//
	//======================================================================
	private final void setCommonAttributes(Element fieldElement, long reportHandle, long fieldHandle)
	{
		// All formatting flags are read up front from the field handle.
		boolean growable = isGrowableReportField(fieldHandle) ;
		boolean lineBefore = isLineBeforeReportField(fieldHandle) ;
		boolean lineAfter = isLineAfterReportField(fieldHandle) ;
		boolean border = isBordersReportField(fieldHandle) ;
		boolean wrapText = isWrapTextReportField(fieldHandle) ;
		boolean rotated = isRotatedReportField(fieldHandle) ;
		// bounding rect
		int leftMargin = leftBoundingRectReportField(fieldHandle) ;
		double left = UnitConverter.toInches(leftMargin) ;
		int top = topBoundingRectReportField(fieldHandle) ;
		double topDouble = UnitConverter.toInches(top) ;
		int right = rightBoundingRectReportField(fieldHandle) ;
		int bottom = bottomBoundingRectReportField(fieldHandle) ;
		double width = UnitConverter.toInches(right - leftMargin) ;
		// Width and height come from right minus left and bottom minus top in source units,
		// converted to inches after subtracting.
		double height = UnitConverter.toInches(bottom - top) ;

		fieldElement.addAttribute("IsGrowable", growable ? "1" : "0") ;
		fieldElement.addAttribute("WrapText", wrapText ? "1" : "0") ;

		// Borders is a bit mask: line before adds 1, line after adds 2 and full border adds 16.
		// For example, line before plus border gives 17, and all three give 19.
		int borderValue = 0 ;
		if (lineBefore)
			borderValue |= 1 ;
		if (lineAfter)
			borderValue |= 2 ;
		if (border)
			borderValue |= 16 ;
		fieldElement.addAttribute("Borders", Integer.toString(borderValue)) ;

		// text just - category fields always left
		String justType = "" ;
		int fieldType = getReportLayoutFieldType(fieldHandle) ;
		// Category element fields, type 2, are always written as LEFT, whatever justification the
		// source stores.
		if (fieldType == 2)
			justType = "LEFT" ;
		else
		{
			int justification = getJustificationReportField(fieldHandle) ;
			justType = justificationName(justification) ;
		}
		fieldElement.addAttribute("TextJustification", justType) ;

		String dom4jRot ;
		// A rotated field reads bottom to top. Every other field is horizontal.
		if (rotated)
			dom4jRot = "VERTICAL_BOTTOM_TO_TOP" ;
		else
			dom4jRot = "HORIZONTAL_NORMAL" ;
		fieldElement.addAttribute("TextOrientation", dom4jRot) ;

		// adjust top for page header, record layout
		double headerHeight = UnitConverter.toInches(getPageHeaderLayoutHeight(reportHandle)) ;
		// Detail fields move down by the header height, and footer fields by the header plus
		// record heights. Header fields stay put. A field flagged as both detail and footer takes
		// only the detail shift.
		boolean isDetail = isDetailFieldReportLayout(fieldHandle) ;
		boolean isFooter = isFooterFieldReportLayout(fieldHandle) ;
		// adjust FIELD positions
		if (isDetail)
		{
			// adjust for page header only
			topDouble += headerHeight ;
		}
		else if (isFooter)
		{
			// adjust for page header and report record layout
			topDouble += headerHeight + UnitConverter.toInches(getReportRecordLayoutHeight(reportHandle)) ;
		}
		// The rectangle is written as left,top,width,height in inches. This is the format that
		// splitColumns parses back.
		String boundingRect = Double.toString(left) + "," + Double.toString(topDouble) + ",";
		boundingRect = boundingRect + Double.toString(width) + ",";
		boundingRect = boundingRect + Double.toString(height) ;
		fieldElement.addAttribute("BoundingRect", boundingRect) ;
	}

	//======================================================================
	//	justificationName
	//
	//======================================================================
	public String justificationName(int alignment)
	{
		// Alignment 0, 1 and 2 map to LEFT, CENTER and RIGHT. Any other value yields an empty
		// string.
		String returnVal = "" ;

		switch (alignment)
		{
		case 0:
			returnVal = "LEFT" ;
			break ;
		case 1:
			returnVal = "CENTER" ;
			break ;
		case 2:
			returnVal = "RIGHT" ;
			break ;
		}

		return returnVal ;
	}

	//======================================================================
	//	loadCategoryNames
	//
	//======================================================================
	private final void loadCategoryNames()
	{
		// All 40 slots start empty. Index 0 is never filled from the source.
		categoryNames = new String[40] ;
		for (int i = 0; i < categoryNames.length; i++)
			categoryNames[i] = "" ;

		int totalCategories = getTotalCategories() ;
		// The loop reads indexes 1 up to totalCategories minus one. A total above 40 overruns the
		// array, and inside buildReportLayoutMgr that aborts the export.
		for (int i = 1; i < totalCategories; i++)
		{
			long catHandle = getCategoryHandle(i) ;
			// A handle of 0 or below is skipped, leaving that slot empty.
			if (catHandle > 0)
			{
				String nameString = normalizeText(getCategoryName(catHandle)) ;
				// Empty names and names starting with *Unused stay empty, so layouts that use them
				// get blank category text.
				if (nameString.length() > 0 && !nameString.startsWith("*Unused"))
					categoryNames[i] = nameString ;
			}
		}
	}

	//======================================================================
	//	loadDefaultCategoryNames
	//
	//======================================================================
	public void loadDefaultCategoryNames()
	{
		// A fixed default set of 40 slots: names for indexes 1 to 21, and empty strings for index
		// 0 and for 22 to 39. It lets the public layout builders run without reading categories
		// from the source.
		categoryNames = new String[40] ;
		categoryNames[0] = "" ;
		categoryNames[1] = "Cast Members" ;
		categoryNames[2] = "Props" ;
		categoryNames[3] = "Extras" ;
		categoryNames[4] = "Picture Vehicles" ;
		categoryNames[5] = "Livestock" ;
		categoryNames[6] = "Makeup" ;
		categoryNames[7] = "Costumes" ;
		categoryNames[8] = "Animal Handler" ;
		categoryNames[9] = "Stunts" ;
		categoryNames[10] = "Special Effects" ;
		categoryNames[11] = "Music" ;
		categoryNames[12] = "Sound" ;
		categoryNames[13] = "Notes" ;
		categoryNames[14] = "Art Department" ;
		categoryNames[15] = "Greenery" ;
		categoryNames[16] = "Special Equipment" ;
		categoryNames[17] = "Transportation" ;
		categoryNames[18] = "Additional Labor" ;
		categoryNames[19] = "Optical FX" ;
		categoryNames[20] = "Mechanical FX" ;
		categoryNames[21] = "Miscellaneous" ;
		categoryNames[22] = "" ;
		categoryNames[23] = "" ;
		categoryNames[24] = "" ;
		categoryNames[25] = "" ;
		categoryNames[26] = "" ;
		categoryNames[27] = "" ;
		categoryNames[28] = "" ;
		categoryNames[29] = "" ;
		categoryNames[30] = "" ;
		categoryNames[31] = "" ;
		categoryNames[32] = "" ;
		categoryNames[33] = "" ;
		categoryNames[34] = "" ;
		categoryNames[35] = "" ;
		categoryNames[36] = "" ;
		categoryNames[37] = "" ;
		categoryNames[38] = "" ;
		categoryNames[39] = "" ;
	}

	//======================================================================
	//	getReportCategoryName
	//
	//======================================================================
	public String getReportCategoryName(int index)
	{
		// The index must be in 0 to 39. Before either load method has run, categoryNames is null
		// and this throws.
		return categoryNames[index] ;
	}
}
