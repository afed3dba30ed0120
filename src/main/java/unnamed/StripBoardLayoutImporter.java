/*
 * Converts the strip board layouts read through the inherited accessors into a dom4j element tree,
 * with one StripBoardLayout per stored layout. Each layout carries its strip size, a fixed letter
 * page format, body shapes, header shapes, and default, day-break and banner strip settings.
 * exportStripBoardLayouts drives the run and first fills categoryNames, which the category field
 * builders later index by category number. Each stored field is routed by its type code through
 * buildField to a builder that uses applyFieldAttributes for geometry and flags and buildFieldFont
 * for the font. SET2 fields are then split into IE, SET and DN shapes, and all stored lengths are
 * converted to inches through UnitConverter.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;

import java.util.ArrayList;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class StripBoardLayoutImporter extends MMSToEPS
{
    /**
     * Tag passed to TraceLog when exportStripBoardLayouts catches an exception.
     */
    public static final String LOG_TAG = "ImportStripLayouts";
    public static ReportLayoutConstants layoutConstants = ReportLayoutConstants.getInstance();
    /**
     * buildField indexes this array with the field type minus TYPE_PRODUCTION_INFO_FIRST, so type
     * 55 gives index 3, "Director". The 17 entries must match types 52 to 68 one to one, or the
     * lookup runs past the end.
     */
    private String[] productionInfoPropertyNames =
        {
            // Property names for the production info field types 52 to 68, in type order.
			"PictureTitle",
            "ProdNo",
            "Company",
            "Director",
            "Producer",
            "Upm",
            "AsstDirector",
            "ArtDirector",
            "SetDresser",
            "ScriptDated",
            "PreparedBy",
			"Timing",
            "EpisodeNo",
            "Misc1",
            "Misc2",
            "Misc3",
            "Misc4"
        };
    /**
     * buildField compares the decimal string of a field type with column 0 and uses column 1 as
     * the FieldName of a BDSField, so type 10 becomes "LOCATION". A type found here is never
     * looked up in functionMappings.
     */
    private String[][] fieldNameMappings = {
        // Built-in BDS field names keyed by field type.
        { "6", "DN"},                                                          // Day Night
        { "8", "IE" },                                                         // Interior Exterior
        { "10", "LOCATION" },                                                  // Location
        { "11", "NUM_SCRIPT_PAGES" },                                          // Number Script Pages
        { "14", "SCENES" },                                                    // Scenes
        { "15", "SCRIPT_DAY" },                                                // Script Day
        { "16", "SCRIPT_PAGES" },                                              // Script Pages
        { "17", "SEQUENCE" },                                                  // Sequence
        { "18", "SET" },                                                       // Set
        { "19", "SHEET_NUMBER" },                                               // Sheet Number
        { "21", "SYNOPSIS" }                                                   // Synopsis
    };
    /**
     * Searched only when fieldNameMappings has no match. Column 1 becomes the Function attribute
     * of a FunctionField, so type 24 yields "TOTAL_STRIPS".
     */
    private String[][] functionMappings =
        {
            // Function names keyed by field type.
            { "4", "CURRENT_STRIP" }, // Current Strip
            { "5", "SCHEDULED_DATE" }, // Scheduled Date
            { "7", "FILE_NAME" }, // File Name
            { "12", "REPORT_NAME" }, // Report Name
            { "13", "PAGE_NUMBER" },
            { "20", "SCHEDULED_DAY_NUMBER" }, // Day of Shoot
            { "22", "TIME" }, // Scheduled Time
            { "23", "RENDER_DATE" }, // Render Date
            { "24", "TOTAL_STRIPS" }, // Total Strips
            { "49", "WEEKDAY" }
        };
    /**
     * Category names indexed by category number, 40 slots. It stays null until loadCategoryNames
     * or useDefaultCategoryNames runs, and the category builders install the defaults when they
     * find it still null.
     */
    private String[] categoryNames;

    // Strip layout field type constants
    public final static int TYPE_STATIC_TEXT = 1;
    public final static int TYPE_CATEGORY_TABLE = 2;
    /**
     * Highest day strip alignment code. buildDayBreakStrip and buildBannerStrip treat anything
     * outside 1 to this value as centred, and toJustification maps it to RIGHT.
     */
    public final static int JUSTIFY_RIGHT = 3;
    public final static int TYPE_CATEGORY_COUNT = 42;
    public final static int TYPE_ELEMENT_ID_LIST = 43;
    /**
     * Inclusive first and last type codes of the production info range handled by
     * buildProductionInfoField.
     */
    public final static int TYPE_PRODUCTION_INFO_FIRST = 52;
    public final static int TYPE_PRODUCTION_INFO_LAST = 68;
    /**
     * Line fields become HorizontalLine or VerticalLine elements rather than text shapes.
     */
    public final static int TYPE_LINE = 125;
    /**
     * Type of a combined set field. buildField emits it as a BDSField named SET2, which the body
     * and header builders then split into three shapes.
     */
    public final static int TYPE_SET2 = 9;

    public StripBoardLayoutImporter()
    {

    }

    /**
     * Returns the StripBoardLayoutMgr root holding all layouts plus the preferences block. If any
     * step throws, for instance parseDouble on a non-numeric SET2 rect part, the message is traced
     * and null is returned, so callers must check for null.
     */
    public Element exportStripBoardLayouts()
    {
        Element stripBoardLayoutsElement, stripBoardLayoutElement, layoutMgr, stripBoardLayoutPrefs;
        Element stripBoardLayoutPropertyList, stripBoardLayoutProperty, stripBoardLayouts;
        int nIndex, totalStrips, x, y;
        long stripLayout;
        String stripName, duplicateSuffix;
        String[] duplicateStripNames;
        int[] duplicateCounts;
        int numDuplicateStrips, numNoName;
        
        try
        {
            // Must run before any field is built, because the category field builders read
            // categoryNames during the loop below.
            loadCategoryNames();
            layoutMgr = DocumentHelper.createElement("StripBoardLayoutMgr");
            stripBoardLayoutsElement = DocumentHelper.createElement("StripBoardLayouts");
            totalStrips = getTotalStripLayout();

            // Need to know the names of all of the other strip layouts in case of duplicates.
            duplicateStripNames = new String[totalStrips] ;
            // duplicateStripNames holds each distinct name in first-seen order, and
            // duplicateCounts holds the number of later repeats for the same slot. Both arrays are
            // sized for the worst case where every name is distinct, and only the first
            // numDuplicateStrips slots are ever compared.
            for (x = 0; x < duplicateStripNames.length; x++)
            {
                duplicateStripNames[x] = "";
            }
            duplicateCounts = new int[totalStrips];
            numDuplicateStrips = 0;
            numNoName = 0;
                 
            for (nIndex = 0; nIndex < totalStrips; nIndex++)
            {

                stripBoardLayoutElement = DocumentHelper.createElement ("StripBoardLayout");

                stripLayout = getStripLayoutHandle(nIndex);
                stripName = normalizeText(getStripLayoutName(stripLayout));
                // Unnamed layouts get sequential names padded to two digits, so the first becomes
                // NONAME-01 and the tenth NONAME-10. These generated names then pass through the
                // duplicate check like any other.
                if (stripName.length() == 0)
                {
                   numNoName += 1;
                   stripName = Integer.toString(numNoName);
                   if (stripName.length() < 2)
                   {
                       stripName = "0" + stripName;
                   }
                   stripName = "NONAME-" + stripName;
                }

                // Compares case-insensitively against the distinct names seen so far. On a match,
                // that slot's counter grows and is appended, so layouts named "Day", "DAY" and
                // "day" export as "Day", "DAY-01" and "day-02". Only the first, unsuffixed
                // spelling is stored.
                for (y = 0; y < numDuplicateStrips; y++)
                {  
                   if (stripName.equalsIgnoreCase(duplicateStripNames[y]))
                   {
                       duplicateCounts[y] += 1;
                       duplicateSuffix = Integer.toString(duplicateCounts[y]);
                       if (duplicateSuffix.length() < 2)
                       {
                           duplicateSuffix = "0" + duplicateSuffix;
                       }                       
                       stripName= stripName + "-" + duplicateSuffix;
                       break;
                   }
                }

                // y reaches numDuplicateStrips only when the loop ended without a break, meaning
                // the name is new, so it is recorded in the next free slot.
                if (y >= numDuplicateStrips)
                {
                   duplicateStripNames[numDuplicateStrips] = stripName;
                   numDuplicateStrips+= 1;
                }
                
                stripBoardLayoutElement.addAttribute("Name", stripName);

                // Orientation steers several later choices: which stored measure is written as
                // length, whether a header layout is built, and whether body fields are offset by
                // the header width.
                boolean horizontalStrip = isHorizontalStrip(stripLayout);
                String orientation;
                if (horizontalStrip)
                {
                    orientation = "HORIZONTAL";
                }
                else
                {              
                    orientation = "VERTICAL";
                }
  
                stripBoardLayoutElement.addAttribute("StripOrientation", orientation);
       

                double width = UnitConverter.toInches(getStripLayoutWidth(stripLayout));
                double length = UnitConverter.toInches(getStripLayoutLength(stripLayout));
                
                // For horizontal strips the two measures are swapped: the stored width is written
                // as StripLength and the stored length as StripWidth.
                if (horizontalStrip)
                {
                    stripBoardLayoutElement.addAttribute("StripLength", Double.toString(width));
                    stripBoardLayoutElement.addAttribute("StripWidth", Double.toString(length));           	
                }
                else
                {            
                    stripBoardLayoutElement.addAttribute("StripWidth", Double.toString(width));
                    stripBoardLayoutElement.addAttribute("StripLength", Double.toString(length));
                }
         
                // Every layout gets the same portrait letter page, whatever the stored layout
                // holds.
                Element pageFormatElement = DocumentHelper.createElement("PageFormat");
                pageFormatElement.addAttribute("Orientation", "PORTRAIT");
                Element paper = DocumentHelper.createElement("Paper");
        
                paper.addAttribute("Width", "8.5"); // Letter paper (8.5 x 11)
                paper.addAttribute("Height", "11.0");
                // Quarter-inch margins on each side: origin 0.25,0.25 with an 8.0 by 10.5
                // printable area, which is 8.5 by 11 minus 0.5 in each direction.
                paper.addAttribute("PrintableRect", "0.25,0.25,8.0,10.5"); // PrintableRect
                // Append paper to PageFormat                
                pageFormatElement.add(paper);
                stripBoardLayoutElement.add(pageFormatElement);

                stripBoardLayoutElement.add(buildBdsStripLayout(stripLayout));
             
                // Only vertical strips get their header fields built. Horizontal strips still
                // receive a StripBoardHeaderLayout element, but with width 0.0 and no shapes, so
                // each layout carries the same child set.
                if (!horizontalStrip) 
                {
                   stripBoardLayoutElement.add(buildHeaderLayout(stripLayout));
                }
                else
                {
                    Element headerLayout = DocumentHelper.createElement("StripBoardHeaderLayout");
                    headerLayout.addAttribute("Width", "0.0");
                    stripBoardLayoutElement.add(headerLayout);
                }
                
                // The default, day-break and banner parts are added after the header, in that
                // order.
                stripBoardLayoutElement.add(buildStripBoardDefault(stripLayout));
                stripBoardLayoutElement.add(buildDayBreakStrip(stripLayout));
                stripBoardLayoutElement.add(buildBannerStrip(stripLayout));
                stripBoardLayoutsElement.add(stripBoardLayoutElement);
            }

            layoutMgr.add(stripBoardLayoutsElement);
            
            // The preferences block records the active layout under the property name
            // ActiveStripBoardLayout.
            stripBoardLayoutPrefs = DocumentHelper.createElement("StripBoardLayoutMgrPreferences");
            stripBoardLayoutPropertyList = DocumentHelper.createElement("PropertyList");
            stripBoardLayoutProperty = DocumentHelper.createElement("Property");
            stripBoardLayoutProperty.addAttribute("Name", "ActiveStripBoardLayout");

            short layoutIndex;
            String activeLayoutName;

            // An index outside 0 to totalStrips - 1 leaves the value empty. Inside that range, the
            // value is the normalized stored name, read again without the NONAME- or numeric
            // suffix applied in the loop above.
            layoutIndex = getCurrentStripFormat();
            activeLayoutName = "";

            if ((layoutIndex >= 0) && (layoutIndex < totalStrips)) 
            {
                stripLayout = getStripLayoutHandle(layoutIndex);

                activeLayoutName = normalizeText(getStripLayoutName(stripLayout));
            }
            stripBoardLayoutProperty.addAttribute("Value", activeLayoutName);
            stripBoardLayoutPropertyList.add(stripBoardLayoutProperty);
            stripBoardLayoutPrefs.add(stripBoardLayoutPropertyList);
            layoutMgr.add(stripBoardLayoutPrefs);
        }
        catch (Exception e)
        {
            TraceLog.trace(LOG_TAG, e.getMessage());
            layoutMgr = null;
        }
        return layoutMgr;
    }
    
    /**
     * Public entry points such as this one build a single part for a layout handle the caller
     * already holds. Unlike the export, they do not call loadCategoryNames.
     */
    public Element createDefaultStripBoard(long stripLayoutHandle)
    {
        return buildStripBoardDefault(stripLayoutHandle);
    }

    /**
     * Default strip text is always justified with code 1, which gives LEFT, and uses the layout's
     * header font index, size and style.
     */
    private final Element buildStripBoardDefault(long stripLayoutHandle)
    {
        Element stripBoardDefaultElement, stripFontElement;

        stripBoardDefaultElement = DocumentHelper.createElement("StripBoardDefault");
        stripBoardDefaultElement.addAttribute("TextJustification",
                                       toJustification(1));
        stripFontElement = createFont(getFontName(getHeaderFontIndex(stripLayoutHandle)),
                                          getHeaderFontSize(stripLayoutHandle),
                                          getHeaderFontStyle(stripLayoutHandle));
        stripBoardDefaultElement.add(stripFontElement);
        return stripBoardDefaultElement;
    }

    public Element createDayBreakStrip(long stripLayoutHandle)
    {
        return buildDayBreakStrip(stripLayoutHandle);

    }
    
    /**
     * An alignment code outside 1 to JUSTIFY_RIGHT, such as 0, falls back to 2 and exports as
     * CENTER.
     */
    private final Element buildDayBreakStrip(long stripLayoutHandle)
    {
        Element dayBreakStripElement, stripFontElement;
        String dayBreakText;
        int justify;

        dayBreakStripElement =
            DocumentHelper.createElement("DayBreakStripLayout");
        justify = getDayStripAlign(stripLayoutHandle);
        if (justify < 1 || justify > JUSTIFY_RIGHT)
        {
            justify = 2;
        }
        dayBreakStripElement.addAttribute("TextJustification",
                                          toJustification(justify));
        stripFontElement = createFont(getFontName(getDayStripFontIndex(stripLayoutHandle)),
                                      getDayStripFontSize(stripLayoutHandle),
                                      getDayStripFontStyle(stripLayoutHandle));
        dayBreakStripElement.add(stripFontElement);

        // The day strip text passes through replaceInvalidChars before normalizeText, and the
        // result is stored as the DayBreakText attribute.
        dayBreakText = normalizeText(replaceInvalidChars(getDayStripText(stripLayoutHandle)));
        dayBreakStripElement.addAttribute("DayBreakText", dayBreakText);
        return dayBreakStripElement;
    }

    public Element createBannerStrip(long stripLayoutHandle)
    {
        return buildBannerStrip(stripLayoutHandle);
    }
    
    /**
     * Reads the day strip alignment and font, so a banner gets the same justification and font as
     * the day-break strip, but it carries no text.
     */
    private final Element buildBannerStrip(long stripLayoutHandle)
    {
        Element bannerStripElement;
        Element stripFontElement;
        int justify;

        bannerStripElement = DocumentHelper.createElement("BannerStripLayout");
        justify = getDayStripAlign(stripLayoutHandle);
        if (justify < 1 || justify > JUSTIFY_RIGHT)
        {
            justify = 2;
        }
        bannerStripElement.addAttribute("TextJustification",
                                        toJustification(justify));
        stripFontElement = createFont(getFontName(getDayStripFontIndex(stripLayoutHandle)),
                                      getDayStripFontSize(stripLayoutHandle),
                                      getDayStripFontStyle(stripLayoutHandle));
        bannerStripElement.add(stripFontElement);
        return bannerStripElement;
    }

    /*
     * Returns a String constant indication of the justification setting. @param justification 1 for
     * left, 2 for center or 3 for right. @return a String constant left, center or right depending on
     * the justification passed in; left for any other value.
     */
    private final String toJustification(int justification)
    {
        // Uses the 1-based codes of the day strip settings, unlike the 0-based codes read in
        // applyFieldAttributes. LEFT is the default, so 0 or 4 also give LEFT.
        String justify;
        
        justify = "LEFT";

        if (justification == 2)
        {
            justify = "CENTER";
        }
        else if (justification == JUSTIFY_RIGHT)
        {
            justify = "RIGHT";
        }
        return justify;
    }
            
    /**
     * Collects the body fields in stored order into Layout/Shapes. buildField returns null for
     * unrecognized types, and those fields are dropped.
     */
    private final Element buildBdsStripLayout(long stripLayout)
    {
        Element bdsStripLayoutElement, layoutElement, shapesElement;
        long fieldHandle;
        int numFields, x;
        Element fieldElement;
        ArrayList splitFields;

        bdsStripLayoutElement = DocumentHelper.createElement("BDSStripLayout");
        layoutElement = DocumentHelper.createElement("Layout");
        shapesElement = DocumentHelper.createElement("Shapes");
        numFields = getStripLayoutFieldCount(stripLayout);
        for (x = 0; x < numFields; x++)
        {
            fieldHandle = getStripLayoutFieldHandle(stripLayout, x);
            fieldElement = buildField(stripLayout, fieldHandle);
            if (fieldElement != null)
            {
                String fieldName = fieldElement.attributeValue("FieldName");
                // A field named SET2, in any letter case, is replaced by the three shapes from
                // splitSetField, added in list order.
                if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
                {
                    splitFields = splitSetField(fieldElement);
                    for (int y = 0; y < splitFields.size(); y++)
                    {
                        shapesElement.add((Element) splitFields.get(y));
                    }
                }
                else
                {
                    shapesElement.add(fieldElement);
                }
            }
        }
        layoutElement.add(shapesElement);
        bdsStripLayoutElement.add(layoutElement);
        return bdsStripLayoutElement;
    }

    public Element createHeaderStrip(long stripLayoutHandle)
    {
        return buildHeaderLayout(stripLayoutHandle);
    }

    /**
     * Same walk as buildBdsStripLayout, but over the header field list, and with the header width
     * converted to inches as the Width attribute.
     */
    private final Element buildHeaderLayout(long stripLayout)
    {
        Element headerLayoutElement, layoutElement, shapesElement;
        long fieldHandle;
        int numHeaderFields, x;
        int headerWidth;
        Element fieldElement;
        ArrayList splitFields;

        headerLayoutElement = DocumentHelper.createElement("StripBoardHeaderLayout");        
        headerWidth = getHeaderWidth(stripLayout);
        double width = UnitConverter.toInches(headerWidth);
        headerLayoutElement.addAttribute("Width", Double.toString(width));
        layoutElement = DocumentHelper.createElement("Layout");
        shapesElement = DocumentHelper.createElement("Shapes");
        numHeaderFields = getStripLayoutHeaderFieldCount(stripLayout);
        for (x = 0; x < numHeaderFields; x++)
        {
            fieldHandle = getStripLayoutHeaderFieldHandle(stripLayout, x);
            fieldElement = buildField(stripLayout, fieldHandle);
            if (fieldElement != null)
            {
                String fieldName = fieldElement.attributeValue("FieldName");
                if (fieldName != null && fieldName.compareToIgnoreCase("SET2") == 0)
                {
                    splitFields = splitSetField(fieldElement);
                    for (int y = 0; y < splitFields.size(); y++)
                    {
                        shapesElement.add((Element) splitFields.get(y));
                    }
                }
                else
                {
                    shapesElement.add(fieldElement);
                }
            }
        }
        layoutElement.add(shapesElement);
        headerLayoutElement.add(layoutElement);        
        return headerLayoutElement;
    }

    /*
     * Splits a SET2 field into IE, SET and DN fields laid out in sections of 15%, 70% and 15% along
     * the longer side of the field's bounding rect, separated by gaps of 0.02.
     */   
    private final ArrayList splitSetField(Element field)
    {
        double nLeftBounding, nTopBounding, nRightBounding, nBotBounding, width, height;
        double section1Width, section2Width, section3Width, section1Location, section2Location, section3Location;
        String strBounding;
        String[] split;
        Element eSection1, eSection2, eSection3;
        ArrayList splitFields = new ArrayList();

        // Copies are taken before the rect is parsed. Each copy keeps all attributes and the font
        // child of the original, and the dom4j addAttribute calls below replace only BoundingRect
        // and FieldName.
        eSection1 = field.createCopy();
        eSection2 = field.createCopy();
        eSection3 = field.createCopy();
       
        // The value follows formatBoundingRect, so parts 2 and 3 (nRightBounding and nBotBounding)
        // hold width and height, not right and bottom edges. The comparison below therefore picks
        // the longer side.
        strBounding =  field.attributeValue("BoundingRect");
        split = strBounding.split(",");
        // If the value does not split into exactly four comma-separated parts, the original SET2
        // field is returned unsplit. A part that is not a number makes parseDouble throw
        // NumberFormatException.
        if (split.length != 4)
        { 
            // Bounding rect is malformed; keep the field as it is.
            splitFields.add(field);
            return splitFields;
        }

        nLeftBounding = Double.parseDouble(split[0]);
        nTopBounding = Double.parseDouble(split[1]);
        nRightBounding = Double.parseDouble(split[2]);
        nBotBounding = Double.parseDouble(split[3]);
      
        // Example, rect 1.0,0.2,2.0,0.5: sections start at 1.0, 1.32 and 2.70 with widths 0.3,
        // 1.36 and 0.3, ending at 3.0, the original right edge. The two 0.02 gaps are taken out of
        // the middle section, and equal sides take the else branch.
        if (nRightBounding > nBotBounding)
        {
            // Wider than tall: sections run left to right.
            width = nRightBounding;

            section1Width = width * 15.0 / 100.0;
            section1Location = nLeftBounding;

            // Save the first section in eSection1.
            eSection1.addAttribute("BoundingRect", formatBoundingRect(section1Location,
                                                                                        nTopBounding,
                                                                                        section1Width,
                                                                                        nBotBounding));

            // Each gap of 0.02 is added to the start of the next section, and 0.04 is removed from
            // the middle width, so the three sections still fill the original extent.
            section2Location = section1Location + section1Width + .02;
            section2Width = width * 70.0 / 100.0 - .04;

            // Save the second section in eSection2.
            eSection2.addAttribute("BoundingRect", formatBoundingRect(section2Location,
                                                                                        nTopBounding,
                                                                                        section2Width,
                                                                                        nBotBounding));

            section3Location = section2Location + section2Width + .02;
            section3Width = width * 15.0 / 100.0;

            // Save the third section in eSection3.
            eSection3.addAttribute("BoundingRect", formatBoundingRect(section3Location,
                                                                                        nTopBounding,
                                                                                        section3Width,
                                                                                        nBotBounding));
        }
        else
        {
            // Taller than wide: sections run top to bottom, with DN first and IE last.
            height = nBotBounding;

            // Example, rect 0.5,0.0,1.0,2.0: sections start at 0.0, 0.32 and 1.70 with heights
            // 0.3, 1.36 and 0.3. Each section keeps the full width 1.0 and the original left edge.
            section1Width = height * 15.0 / 100.0;
            section1Location = nTopBounding;

            // Save the first section in eSection3.
            eSection3.addAttribute("BoundingRect", formatBoundingRect(nLeftBounding,
                                                                                        section1Location,
                                                                                        nRightBounding,
                                                                                        section1Width));

            section2Location = section1Location + section1Width + .02;
            section2Width = height * 70.0 / 100.0 - .04;

            // Save the second section in eSection2.
            eSection2.addAttribute("BoundingRect", formatBoundingRect(nLeftBounding, section2Location,
                                                   nRightBounding, section2Width));

            section3Location = section2Location + section2Width + .02;
            section3Width = height * 15.0 / 100.0;

            // Save the third section in eSection1.
            eSection1.addAttribute("BoundingRect", formatBoundingRect(nLeftBounding, section3Location,
                                                                     nRightBounding, section3Width));
        }

        // Rename the fields...
        eSection1.addAttribute("FieldName",
                               "IE");
        eSection2.addAttribute("FieldName",
                               "SET");
        eSection3.addAttribute("FieldName",
                               "DN");

        // The list order is always IE, SET, DN in either branch, and callers add the shapes to
        // Shapes in this order.
        splitFields.add(eSection1);
        splitFields.add(eSection2);
        splitFields.add(eSection3);
        return splitFields;
    }
    
    /**
     * Formats the BoundingRect value: left, top, width and height, separated by commas.
     */
    private final String formatBoundingRect(double left, double top, double width, double height)
    {
        String strBoundingRect;
        
        // Written in the same left, top, width, height order that applyFieldAttributes uses, so
        // split sections can be read back by the same rules.
        strBoundingRect = Double.toString(left) + "," + Double.toString(top) + ",";
        strBoundingRect = strBoundingRect + Double.toString(width) + ",";
        strBoundingRect = strBoundingRect + Double.toString(height);
        return strBoundingRect;        
    }
    
    public Element createField(long stripLayout, long fieldHandle)
    {
        return buildField(stripLayout, fieldHandle);       
    }
    
    /**
     * The branches are tried in order: static text, line, category table, category count, element
     * ID list, production info range, built-in names, functions, then SET2. A type matched by none
     * of them, such as 3, returns null, and the layout builders skip it.
     */
    private final Element buildField(long stripLayout, long fieldHandle)
    {
        int fieldPropertyType;
        Element fieldElement = null;

        fieldPropertyType = getStripLayoutFieldType(fieldHandle);
       
        // If the field property type is TYPE_STATIC_TEXT, generate static text.
        if (fieldPropertyType == TYPE_STATIC_TEXT)
        {           
            fieldElement = buildStaticText(stripLayout, fieldHandle);
        }
        // If the field property type is TYPE_LINE, generate some kind of
        // line (either horizontal or vertical).
        else if (fieldPropertyType == TYPE_LINE)
        {  
            fieldElement = buildLineField(stripLayout, fieldHandle);
        }
        // If the field property type is TYPE_CATEGORY_TABLE, generate
        // a category table field.
        else if (fieldPropertyType == TYPE_CATEGORY_TABLE)
        {  
            fieldElement = buildCategoryTableField(stripLayout, fieldHandle);
        }
        // If the field property type is TYPE_CATEGORY_COUNT, generate
        // a category count field.
        else if (fieldPropertyType == TYPE_CATEGORY_COUNT)
        {
            fieldElement = buildCategoryCountField(stripLayout, fieldHandle);
        }
        // If the field property type is TYPE_ELEMENT_ID_LIST, generate
        // an element ID list field.
        else if (fieldPropertyType == TYPE_ELEMENT_ID_LIST)
        { 
            fieldElement = buildElementIdListField(stripLayout, fieldHandle);
        }
        // If the field property type is within the range of production info
        // types, generate a <ProductionInfoField>
        else if (fieldPropertyType >= TYPE_PRODUCTION_INFO_FIRST &&
                 fieldPropertyType <= TYPE_PRODUCTION_INFO_LAST)
        {
            // Example: type 68 gives index 16, "Misc4". The range check above keeps the index
            // within the 17 entries.
            int index = fieldPropertyType - TYPE_PRODUCTION_INFO_FIRST;
            fieldElement = buildProductionInfoField(stripLayout, fieldHandle, productionInfoPropertyNames[index]);
        }
        else
        {
            // index2 selects the column. The post-increment compares column 0 and leaves index2 at
            // 1, so the name comes from column 1. Resetting it to 0 after a miss keeps the next
            // row's comparison on the key column.
            int index1 = 0;
            int index2 = 0;

            // Generate a <BDSField> tag for 'built in' fields.
            for (index1 = 0; index1 < fieldNameMappings.length; index1++)
            {
                if (Integer.toString(fieldPropertyType).equalsIgnoreCase(fieldNameMappings[index1][index2++]))
                {
                    fieldElement =
                            buildBdsField(stripLayout, fieldHandle, fieldNameMappings[index1][index2]);
                    break;
                }
                index2 = 0;
            }

            // If a matching 'built in' field was not found, try searching for the
            // fieldPropertyType in the functions mapping array.
            if (index1 >= fieldNameMappings.length)
            {
                // Reaching this point means the first loop ran out without a break, so no built-in
                // name matched. The same column trick is then applied to functionMappings.
                index2 = 0;
                for (index1 = 0; index1 < functionMappings.length; index1++)
                {
                    if (Integer.toString(fieldPropertyType).equalsIgnoreCase(functionMappings[index1][index2++]))
                    {
                        fieldElement =
                                buildFunctionField(stripLayout, fieldHandle, functionMappings[index1][index2]);
                        break;
                    }
                    index2 = 0;
                }

                // Only type 9 remains to be checked. Any other unmatched type leaves fieldElement
                // null.
                if (index1 >= functionMappings.length)
                {
                    // Check for <BDSField> tags for SET2.
                    if (fieldPropertyType == TYPE_SET2)
                    {
                        fieldElement = buildBdsField(stripLayout, fieldHandle, "SET2");
                    }
                }
            }
        }
        return fieldElement;
    }
    
    /**
     * The typed builders share one pattern: geometry and flags from applyFieldAttributes, then the
     * type-specific attribute, then a Font child from buildFieldFont.
     */
    private final Element buildBdsField(long stripLayout, long fieldHandle, String fieldName)
    {
        Element bdsField = DocumentHelper.createElement("BDSField");
        applyFieldAttributes(bdsField, stripLayout, fieldHandle);
        bdsField.addAttribute("FieldName",fieldName);
        Element fontElement = buildFieldFont(fieldHandle);
        bdsField.add(fontElement);
        return bdsField;
    }

    /**
     * PropertyName comes from productionInfoPropertyNames, already chosen by type in buildField.
     */
    private final Element buildProductionInfoField(long stripLayout, long fieldHandle, String propertyName)
    {
        Element productionInfoField =
            DocumentHelper.createElement("ProductionInfoField");
        applyFieldAttributes(productionInfoField, stripLayout, fieldHandle);

        productionInfoField.addAttribute("PropertyName", propertyName);

        Element fontElement = buildFieldFont(fieldHandle);
        productionInfoField.add(fontElement);
        return productionInfoField;
    }

    /**
     * Function holds the name taken from functionMappings, such as SCHEDULED_DATE for type 5.
     */
    private final Element buildFunctionField(long stripLayout, long fieldHandle, String function)
    {
        Element functionField = DocumentHelper.createElement("FunctionField");
        applyFieldAttributes(functionField, stripLayout, fieldHandle);

        functionField.addAttribute("Function", function);

        Element fontElement = buildFieldFont(fieldHandle);
        functionField.add(fontElement);
        return functionField;
    }

    private final Element buildStaticText(long stripLayout, long fieldHandle)
    {
 
        Element staticText = DocumentHelper.createElement("StaticText");
        applyFieldAttributes(staticText, stripLayout, fieldHandle);

        // The stored text is decoded first, then invalid characters are replaced, then the result
        // is normalized, and the final string becomes the Text attribute.
        String textValue = decodeText(getStaticText(fieldHandle));

        textValue = replaceInvalidChars(textValue);
        textValue = normalizeText (textValue);

        staticText.addAttribute("Text", textValue);

        Element fontElement = buildFieldFont(fieldHandle);
        staticText.add(fontElement);

        return staticText;

    }

    private final Element buildCategoryCountField(long stripLayout, long fieldHandle)
    {
        int idListCategoryIndex;      
        // Needed when this builder is reached through createField or createHeaderStrip without a
        // prior export, because categoryNames is then still null.
        if (categoryNames == null)
        {
            useDefaultCategoryNames();
        }
        Element bdsCategoryElementOccurenceCountField =
            DocumentHelper.createElement("BDSCategoryElementsOccurrenceCountField");

        applyFieldAttributes(bdsCategoryElementOccurenceCountField, stripLayout, fieldHandle);
        // The index read from the field selects the name directly. It must lie in 0 to 39, or
        // ArrayIndexOutOfBoundsException propagates to the caller.
        idListCategoryIndex = getIDListCategoryIndex(fieldHandle);
        bdsCategoryElementOccurenceCountField.addAttribute("CategoryName",
                                                   categoryNames[idListCategoryIndex]);

        String text = getItemListText(fieldHandle);
        text = normalizeText (text);
        // The stored sum type is shifted by one, so a stored 0 exports as Type 1.
        int cntType = getElementSumFieldType(fieldHandle) + 1;        
        
        bdsCategoryElementOccurenceCountField.addAttribute("Type", Integer.toString(cntType));
        bdsCategoryElementOccurenceCountField.addAttribute("Text", text);
        // Suppress is written as 1 for every count field, whatever the stored field holds.
        bdsCategoryElementOccurenceCountField.addAttribute("Suppress", Integer.toString(1));
        Element fontElement = buildFieldFont(fieldHandle);
        bdsCategoryElementOccurenceCountField.add(fontElement);
        return bdsCategoryElementOccurenceCountField;
    }
    
    /**
     * Both attempts always run, even when the first succeeds, and each starts from a fresh
     * element, so a half-filled element from a failed attempt is discarded. If categoryNames is
     * null, the first attempt throws NullPointerException at the name lookup, the defaults are
     * installed, and the second attempt completes.
     */
    private final Element buildElementIdListField(long stripLayout, long fieldHandle)
    {
        Element bdsElementsIdListField;
        int nAttempt = 0;
        
        bdsElementsIdListField = DocumentHelper.createElement("BDSElementsIDListField");
        // Built twice; a missing category name table is replaced by the defaults after the first attempt.
        do
        {
            try
            {
                bdsElementsIdListField = 
                    DocumentHelper.createElement("BDSElementsIDListField");
                applyFieldAttributes(bdsElementsIdListField, stripLayout, fieldHandle);
                bdsElementsIdListField.addAttribute("FieldName", ScriptElement.ELEMENT_ID_LIST);
                Element fontElement = buildFieldFont(fieldHandle);
                bdsElementsIdListField.add(fontElement);
                // Any other runtime failure, such as an index outside 0 to 39, is only printed.
                // The second attempt then repeats it, and the element from that attempt is
                // returned without a CategoryName.
                int idListCategoryIndex = getIDListCategoryIndex(fieldHandle);
                bdsElementsIdListField.addAttribute("CategoryName",
                                                            categoryNames[idListCategoryIndex]);
            }
            catch (NullPointerException e)
            {
                System.out.println("NullPointerException: " + e.getMessage());
                // Installing the defaults here is what lets the second pass succeed when the table
                // was never loaded.
                useDefaultCategoryNames();
            }
            catch (RuntimeException e)
            {
                System.out.println("RuntimeException: " + e.getMessage());
            }
            catch (Exception ex)
            {
                System.out.println("Exception: " + ex.getMessage());
            }
            nAttempt ++;
        }
        while (nAttempt < 2);
        
        return bdsElementsIdListField;
    }

    private final Element buildCategoryTableField(long stripLayout, long fieldHandle)
    {
        Element bdsCategoryElementsTableField;
        String strFlow, strLowBoardFilter, strHighBoardFilter;
        double rowHeight;
        int categoryListCategoryIndex, numColumns, splitColumnAfterRows, flow, rowHeightInTwips;

        if (categoryNames == null)
        {
            useDefaultCategoryNames();
        }
        bdsCategoryElementsTableField =
            DocumentHelper.createElement("BDSCategoryElementsTableField");
        applyFieldAttributes(bdsCategoryElementsTableField, stripLayout, fieldHandle);

        // The category name becomes the FieldName of the table. Category numbers whose slot is
        // empty export an empty FieldName.
        categoryListCategoryIndex = getCategoryListCategoryIndex(fieldHandle);
        bdsCategoryElementsTableField.addAttribute("FieldName",
                                                   categoryNames[categoryListCategoryIndex]);

        numColumns = getNumColumns(fieldHandle);
        bdsCategoryElementsTableField.addAttribute("NumColumns",
                                                   Integer.toString(numColumns));

        // A stored row height of -1 is kept as the sentinel -1.0 instead of being converted. Any
        // other value is converted to inches.
        rowHeightInTwips = getRowHeight(fieldHandle);
        rowHeight = -1;
        if (rowHeightInTwips != -1)
        {
            rowHeight = UnitConverter.toInches(rowHeightInTwips);
        }
        
        bdsCategoryElementsTableField.addAttribute("RowHeight",
                                                   Double.toString(rowHeight));

        splitColumnAfterRows = getSplitColumnAfterRows(fieldHandle);
        bdsCategoryElementsTableField.addAttribute("SplitColumnAfterRows",
                                                   Integer.toString(splitColumnAfterRows));

        // Only flow code 1 exports as HORIZONTAL. Every other code, including 0, exports as
        // VERTICAL.
        flow = getFlow(fieldHandle);
        if (flow == 1)
        {
            strFlow = "HORIZONTAL";
        }
        else
        {
            strFlow = "VERTICAL";
        }
        bdsCategoryElementsTableField.addAttribute("Flow", strFlow);

        // A blank or all-space low filter becomes "0". The high filter has no such default and may
        // be written empty.
        strLowBoardFilter = getFirstListID(fieldHandle);
        strLowBoardFilter = normalizeText (strLowBoardFilter);
        if (strLowBoardFilter.trim().length() == 0)
        {
            strLowBoardFilter = "0";
        }
        bdsCategoryElementsTableField.addAttribute("LowBoardIDFilter",
                                                   strLowBoardFilter);

        strHighBoardFilter = getLastListID(fieldHandle);
        strHighBoardFilter = normalizeText (strHighBoardFilter);
        bdsCategoryElementsTableField.addAttribute("HighBoardIDFilter",
                                                   strHighBoardFilter);

        Element fontElement = buildFieldFont(fieldHandle);
        bdsCategoryElementsTableField.add(fontElement);
        return bdsCategoryElementsTableField;
    }

    private final Element buildLineField(long stripLayout, long fieldHandle)
    {
        Element lineField = null;
        int left, top, right, bot, x;
        double lex, rex, ley, rey;
        String location;
        boolean horizontalStrip, headerField;
        
        left = leftBoundingRect(fieldHandle);
        lex = UnitConverter.toInches(left);
        top = topBoundingRect(fieldHandle);
        ley = UnitConverter.toInches(top);
        right = rightBoundingRect(fieldHandle);
        bot = bottomBoundingRect(fieldHandle);
               
        // rex and rey are the width and height in inches. One of them becomes the line length,
        // depending on which side is longer.
        rex = UnitConverter.toInches(right - left);
        rey = UnitConverter.toInches(bot - top);
        
        horizontalStrip = isHorizontalStrip(stripLayout);
        headerField = isHeaderField(fieldHandle);
        
        // Same offset rule as applyFieldAttributes, but the raw header width is used without the
        // replacement applied there when the width is 0 or 1.
        if (! horizontalStrip && ! headerField)
        {
            // Body fields of vertical strips are offset by the header width.
            lex += UnitConverter.toInches(getHeaderWidth(stripLayout));
        }       
        location = Double.toString(lex) + "," + Double.toString(ley);
        // The longer side decides the line's direction. A rect wider than tall becomes a
        // HorizontalLine whose Length is its width, while a square rect, or one taller than wide,
        // becomes a VerticalLine whose Length is its height.
        if (bot - top < right - left)
        {
            // Horizontal Line;
            lineField = DocumentHelper.createElement("HorizontalLine");
            lineField.addAttribute("Location", location);
            lineField.addAttribute("Length", Double.toString(rex));
        }
        else
        {
            // Vertical Line
            lineField = DocumentHelper.createElement("VerticalLine");
            lineField.addAttribute("Location", location);
            lineField.addAttribute("Length", Double.toString(rey));
        }
        // Thickness is the stored line width converted to inches, written as a plain number.
        x = getLineWidth(fieldHandle);
        lineField.addAttribute("Thickness", Double.toString(UnitConverter.toInches(x)));
        return lineField;
    }
    
    /*
     * Builds the font element for the field passed in based on fieldHandle. @param
     * fieldHandle long handle of the field to generate the font element for. @return Element a font
     * xml element with font settings for the fieldHandle passed in.
     */
    private final Element buildFieldFont(long fieldHandle)
    {
        String fontName = "";
        int fontSize = 0;
        int fontStyle = 0;
        Element fontElement = null;
      
        try
        {
           // Throwing here sends a missing MMS source into the same fallback as any failed read.
           if (isNullMMS())
           {
               throw new NullPointerException();
           }
           fontName = getFontName(getFieldFontIndex(fieldHandle));
           fontSize = getFieldFontSize(fieldHandle);
           fontStyle = getFieldFontStyle(fieldHandle);
        }
        catch (Exception ex)
        {
           // Any failure replaces all three values, including any read before the failure, with
           // Arial, size 10 and style 0, so a Font element is always produced.
           System.out.print(ex.getMessage());
           fontName = "Arial";  // Fall back to a default font
           fontSize = 10;
           fontStyle = 0;
        }    
        fontElement = createFont(fontName, fontSize, fontStyle);
        return fontElement;
    }    
    
    /**
     * Writes IsGrowable, WrapText, Borders, TextJustification, TextOrientation and BoundingRect
     * onto the given element. Booleans are written as "1" or "0".
     */
    private final void applyFieldAttributes(Element bElement, long stripLayout, long fieldHandle)
    {
        boolean headerField, bHorizontalStrip;
        double left, top, right, bottom;
        int left_int, top_int, right_int, bot_int;
        String frame;

        boolean growable = isGrowable(fieldHandle); // MMS method
        boolean lineBefore = isLineBefore(fieldHandle); // MMS method
        boolean lineAfter = isLineAfter(fieldHandle); // MMS method
        boolean borders = isBorders(fieldHandle); // MMS method

        boolean wrapText = isWrapText(fieldHandle); // MMS method
        boolean rotate = isRotated(fieldHandle); // MMS method
  
        // BoundingRect is written as left, top, width, height in inches: right and bottom here
        // hold right minus left and bottom minus top. Example: stored edges 100, 50, 400, 150 give
        // a width of 300 and a height of 100 in stored units before conversion.
        left_int = leftBoundingRect(fieldHandle);
        left = UnitConverter.toInches (left_int);
        top_int = topBoundingRect(fieldHandle);
        top = UnitConverter.toInches(top_int);
        right_int = rightBoundingRect(fieldHandle);
        bot_int = bottomBoundingRect(fieldHandle);
        
        right = UnitConverter.toInches (right_int - left_int);
        bottom = UnitConverter.toInches (bot_int - top_int);
        
        bElement.addAttribute("IsGrowable", (growable) ? "1" : "0");
        bElement.addAttribute("WrapText", (wrapText) ? "1" : "0");
        // Borders are a bitmask...
        int borderAttr = 0;
        if (lineBefore)
        {
            borderAttr = 1;
        }
        if (lineAfter)
        {
            borderAttr += 2;
        }
        if (borders)
        {
            borderAttr += 16;
        }
        bElement.addAttribute("Borders", Integer.toString(borderAttr));

        // Category tables always export LEFT, whatever justification code the field holds.
        String justification = "";
        int fieldType = getStripLayoutFieldType (fieldHandle);
        if (fieldType == TYPE_CATEGORY_TABLE)
        {
            justification = "LEFT";
        }
        else
        {
            int JustificationType = getJustification (fieldHandle);
            // Codes 0, 1 and 2 map to LEFT, CENTER and RIGHT. Any other code matches no case and
            // leaves TextJustification as an empty string.
            switch (JustificationType)
            {
                case 0:   
                    justification = "LEFT";
                    break;
                case 1:   
                    justification = "CENTER";
                    break;
                case 2:   
                    justification = "RIGHT";
                    break;
            }
        }
        bElement.addAttribute("TextJustification", justification);
        // TextOrientation

        String textOrientation = "";
        // Only two orientations are produced: rotated fields read bottom to top, and all others
        // read horizontally.
        if (rotate)
        {
            textOrientation = "VERTICAL_BOTTOM_TO_TOP";
        }
        else
        {
            textOrientation = "HORIZONTAL_NORMAL";
        }
        bElement.addAttribute("TextOrientation", textOrientation);
     
        // BoundingRect
        bHorizontalStrip = isHorizontalStrip(stripLayout);
        headerField = isHeaderField(fieldHandle);

        if (! bHorizontalStrip && ! headerField)
        {
            // Body fields of vertical strips are offset by the header width.
            int x = getHeaderWidth(stripLayout);
            // A header width of 0 or 1 is replaced by getHeaderWidthStripLayout() before the
            // offset is added.
            if (x == 0 || x == 1)
            {
                x = getHeaderWidthStripLayout();    
            }
            left += UnitConverter.toInches(x);
        }

        frame = Double.toString(left) + "," + Double.toString(top) + ",";
        frame = frame + Double.toString(right) + ",";
        frame = frame + Double.toString(bottom);
        
        bElement.addAttribute("BoundingRect", frame);
    }

    
    /**
     * Rebuilds the table from the stored categories on each call, so names from an earlier export
     * do not carry over.
     */
    private final void loadCategoryNames()
    {
        // Fills the categoryNames array with the category names.
        // Category indexes 32 to 35 are skipped.
        // Skipped, empty and "*Unused" categories are assigned an empty string.
        String categoryName;
        categoryNames = new String[40];
        for (int x = 0; x < categoryNames.length; x++)
        {
            categoryNames[x] = "";
        }
        int totalCategories = getTotalCategories();
        // The loop starts at 1, so slot 0 always stays empty. Category numbers must stay below 40,
        // the array length, to be stored.
        for (int x = 1; x < totalCategories; x++)
        {            
            if ((x >= 32) && (x <= 35))
            {
                continue;
            }            
            long category = getCategoryHandle(x);

            // Only handles greater than 0 are read. Any other handle leaves the slot empty.
            if (category > 0)
            {
                 categoryName = normalizeText (getCategoryName(category));
                 if (categoryName.length() == 0)
                 {
                     continue;
                 }

                 if (categoryName.startsWith("*Unused"))
                 {
                    continue;
                 }    
                 categoryNames[x] = categoryName;
            }
       }
    }
    
    /**
     * Replaces the whole table, including any names already loaded. Only slots 1 to 21 get names,
     * so higher category numbers export an empty category name.
     */
    private final void useDefaultCategoryNames()
    {
        categoryNames = new String[40];
        categoryNames[0] = "";
        categoryNames[1] = "Cast Members";
        categoryNames[2] = "Props";
        categoryNames[3] = "Extras";
        categoryNames[4] = "Picture Vehicles";
        categoryNames[5] = "Livestock";
        categoryNames[6] = "Makeup";
        categoryNames[7] = "Costumes";
        categoryNames[8] = "Animal Handler";
        categoryNames[9] = "Stunts";
        categoryNames[10] = "Special Effects";
        categoryNames[11] = "Music";
        categoryNames[12] = "Sound";
        categoryNames[13] = "Notes";
        categoryNames[14] = "Art Department";
        categoryNames[15] = "Greenery";
        categoryNames[16] = "Special Equipment";
        categoryNames[17] = "Transportation";
        categoryNames[18] = "Additional Labor";
        categoryNames[19] = "Optical FX";
        categoryNames[20] = "Mechanical FX";
        categoryNames[21] = "Miscellaneous";
        categoryNames[22] = "";
        categoryNames[23] = "";
        categoryNames[24] = "";
        categoryNames[25] = "";
        categoryNames[26] = "";
        categoryNames[27] = "";
        categoryNames[28] = "";
        categoryNames[29] = "";
        categoryNames[30] = "";
        categoryNames[31] = "";
        categoryNames[32] = "";
        categoryNames[33] = "";
        categoryNames[34] = "";
        categoryNames[35] = "";
        categoryNames[36] = "";
        categoryNames[37] = "";
        categoryNames[38] = "";
        categoryNames[39] = "";                        
    }      
}
