/*
 * Holds the string names and fixed values used to describe a report layout. These cover tag names
 * for the layout, settings, page format, record selection and sorting, shapes, text and field
 * elements. They also cover the accepted values for types, orientations, operators, styles and
 * sources, plus a few numeric defaults. Every constant is public static final, so callers read it
 * from the class without an instance. getInstance and clearInstance only manage one lazily created
 * shared object of this class, which also carries whatever it inherits from ReportConstants.
 */
package unnamed;

public class ReportLayoutConstants extends ReportConstants
{
	
    /**
     * Shared object handed out by getInstance. It is null until the first call, and null again
     * after clearInstance.
     */
    private static ReportLayoutConstants instance = null;
       
    public static final String LAYOUT_MGR_TAG = "ReportLayoutMgr";
    public static final String LAYOUTS_TAG = "ReportLayouts";

    /**
     * SOURCE_TYPE_TAG and RECORD_TYPE_TAG are tag names, while the six *_TYPE strings after them
     * are values. BREAKDOWN_SHEET is a prefix of BREAKDOWN_SHEETS and STRIP is a prefix of
     * STRIP_BOARD, so compare these values as whole strings with equals, never with startsWith.
     */
    public static final String LAYOUT_TAG = "ReportLayout";
    public static final String NAME_TAG = "Name";
    public static final String SOURCE_TYPE_TAG = "ReportSourceType";
    public static final String RECORD_TYPE_TAG = "ReportRecordType";
    public static final String BREAKDOWN_SHEETS_TYPE = "BREAKDOWN_SHEETS";
    public static final String STRIP_BOARD_TYPE = "STRIP_BOARD";
    public static final String BREAKDOWN_SHEET_TYPE = "BREAKDOWN_SHEET";
    public static final String STRIP_TYPE = "STRIP";
    public static final String SCHEDULE_DAY_TYPE = "SCHEDULE_DAY";
    public static final String BY_CATEGORY_TYPE = "BY_CATEGORY";
    
    /**
     * ORIENTATION_HORIZONTAL has the same text as TEXT_ORIENTATION_HORIZONTAL and FLOW_HORIZONTAL,
     * and ORIENTATION_VERTICAL has the same text as FLOW_VERTICAL. A stored value alone cannot
     * tell which constant produced it, and editing one constant leaves the others unchanged.
     */
    public static final String STRIP_ORIENTATION_TAG = "StripOrientation";
    public static final String ORIENTATION_HORIZONTAL = "HORIZONTAL";
    public static final String ORIENTATION_VERTICAL = "VERTICAL";
    /**
     * 0.375 is three eighths of a unit. DEFAULT_LENGTH has the same value, 11.0, as
     * PAPER_HEIGHT_INCHES, but the two are separate constants, so changing the paper height does
     * not move this default.
     */
    public static final double DEFAULT_SPACING = 0.375;
    public static final double DEFAULT_LENGTH = 11.0;
    
    /**
     * Settings tag names: on/off options (page break, record separator line, day breaks, banners,
     * keep on one page, estimated time), then spacing, day-break texts and three font tags.
     */
    public static final String SETTINGS_TAG = "ReportSettings";
    public static final String PAGE_BREAK_TAG = "PageBreak";
    public static final String SEPARATE_RECORDS_TAG = "SeparateRecordsWithALine";
    public static final String INCLUDE_DAY_BREAKS_TAG = "IncludeDayBreaks";
    public static final String INCLUDE_BANNERS_TAG = "IncludeBanners";
    public static final String KEEP_ON_ONE_PAGE_TAG = "KeepOnOnePage";
    public static final String DISPLAY_EST_TIME_TAG = "DisplayEstTimeInBanners";
    public static final String SPACING_TAG = "Spacing";
    public static final String HEADER_SPACING_TAG = "HeaderSpacing";
    public static final String BETWEEN_SPACING_TAG = "BetweenSpacing";
    public static final String FOOTER_SPACING_TAG = "FooterSpacing";
    public static final String DAY_BREAK_TEXT_TAG = "DayBreakText";
    public static final String DAY_BREAK_HEADER_TEXT_TAG = "DayBreakHeaderText";
    public static final String DAY_BREAK_FOOTER_TEXT_TAG = "DayBreakFooterText";
    public static final String DAY_BREAK_FONT_TAG = "DayBreakFont";
    public static final String BANNER_FONT_TAG = "BannerFont";
    public static final String AREA_FONT_TAG = "AreaFont";
   
    /**
     * WIDTH_TAG and HEIGHT_TAG share their text with PAPER_WIDTH_TAG, PAPER_HEIGHT_TAG,
     * PRINTABLE_WIDTH_TAG and PRINTABLE_HEIGHT_TAG. Only the surrounding element can tell them
     * apart.
     */
    public static final String WIDTH_TAG = "Width";
    public static final String HEIGHT_TAG = "Height";
    
    public static final String PAGE_FORMAT_TAG = "PageFormat";
    public static final String ORIENTATION_TAG = "Orientation";
    public static final String PAPER_TAG = "Paper";
    public static final String PAPER_WIDTH_TAG = "Width";
    public static final String PAPER_HEIGHT_TAG = "Height";
    /**
     * These are string values for ORIENTATION_TAG. REVERSE_LANDSCAPE contains LANDSCAPE, so test
     * them with equals rather than contains or endsWith.
     */
    public static final String ORIENTATION_PORTRAIT = "PORTRAIT";
    public static final String ORIENTATION_LANDSCAPE = "LANDSCAPE";
    public static final String ORIENTATION_REVERSE_LANDSCAPE = "REVERSE_LANDSCAPE";
    /**
     * Paper size values 8.5 and 11.0, held as doubles.
     */
    public static final double  PAPER_WIDTH_INCHES = 8.5;
    public static final double  PAPER_HEIGHT_INCHES = 11.0;

    /**
     * X, Y, Width and Height are generic single words. The last two repeat the text of WIDTH_TAG
     * and HEIGHT_TAG.
     */
    public static final String PRINTABLE_RECT_TAG = "PrintableRect";
    public static final String PRINTABLE_X_TAG = "X";
    public static final String PRINTABLE_Y_TAG = "Y";
    public static final String PRINTABLE_WIDTH_TAG = "Width";
    public static final String PRINTABLE_HEIGHT_TAG = "Height";
    
    public static final String RECORD_LAYOUT_TAG = "ReportRecordLayout";
    public static final String SELECT_CRITERIA_LIST_TAG = "SelectCriteriaList";
    /**
     * SELECT_CRITERIA_TAG has the same text as SORT_SELECT_CRITERIA_TAG. FIELD_NAME_TAG matches
     * SORT_FIELD_NAME_TAG, FIELD_NAME_ALT_TAG and FIELD_NAME_ALT2_TAG. CATEGORY_NAME_TAG repeats
     * as CATEGORY_NAME_ALT_TAG and CATEGORY_NAME_ALT2_TAG.
     */
    public static final String SELECT_CRITERIA_TAG = "SelectCriteria";
    public static final String FIELD_NAME_TAG = "FieldName";
    public static final String CATEGORY_NAME_TAG = "CategoryName";
    public static final String COMPARISON_OPERATOR_TAG = "ComparisonOperator";
    public static final String COMPARISON_VALUE_TAG = "ComparisonValue";
    public static final String COMBINING_OPERATOR_TAG = "CriteriaCombiningOperator";

    /**
     * NOT_CONTAINS ends with CONTAINS, so an operator check by substring would treat both alike.
     * Compare operators with equals.
     */
    public static final String OP_CONTAINS = "CONTAINS";
    public static final String OP_NOT_CONTAINS = "NOT_CONTAINS";
    public static final String OP_STARTS_WITH = "STARTS_WITH";
    public static final String EMPTY_STRING = "";

    public static final String SORT_CRITERIA_LIST_TAG = "SortCriteriaList";
    public static final String SORT_SELECT_CRITERIA_TAG = "SelectCriteria";
    public static final String SORT_FIELD_NAME_TAG = "FieldName";
    public static final String SORT_DIRECTION_TAG = "SortDirection";
    /**
     * NUM_SCRIPT_PAGES_TYPE here and CATEGORY_TYPE below are values, not tag names, even though
     * they sit among the sort tags.
     */
    public static final String NUM_SCRIPT_PAGES_TYPE = "NUM_SCRIPT_PAGES";
    
    public static final String CATEGORY_TYPE = "CATEGORY";
    public static final String SORT_ASCENDING = "ASCENDING";
    public static final String SORT_DESCENDING = "DESCENDING";

    public static final String LAYOUT_ELEMENT_TAG = "Layout";
    public static final String SHAPES_TAG = "Shapes";

    /**
     * RECT_TAG is a prefix of RECTANGLE_TAG, and TEXT_RECT_TAG is a third, distinct text. Match
     * them exactly.
     */
    public static final String RECTANGLE_TAG = "Rectangle";
    public static final String RECT_TAG = "Rect";
    public static final String HORIZONTAL_LINE_TAG = "HorizontalLine";
    public static final String LENGTH_TAG = "Length";
    public static final String THICKNESS_TAG = "Thickness";
    public static final String LOCATION_TAG = "Location";
    public static final String PATTERN_TAG = "Pattern";
    public static final String VERTICAL_LINE_TAG = "VerticalLine";
    public static final String STATIC_TEXT_TAG = "StaticText";
    public static final String TEXT_RECT_TAG = "TextRect";
    public static final String IS_GROWABLE_TAG = "IsGrowable";
    public static final String WRAP_TEXT_TAG = "WrapText";
    public static final String BANNER_JUSTIFICATION_TAG = "BannerJustification";
    public static final String DAY_BREAK_JUSTIFICATION_TAG = "DayBreakJustification";
    public static final String AREA_JUSTIFICATION_TAG = "AreaJustification";
    public static final String TEXT_ORIENTATION_TAG = "TextOrientation";
    public static final String TEXT_ORIENTATION_HORIZONTAL = "HORIZONTAL";
    public static final String FONTS_TAG = "Fonts";
    /**
     * Fallback font values: the family name Arial and an int size of 10.
     */
    public static final String DEFAULT_FONT_NAME = "Arial";
    public static final int DEFAULT_FONT_SIZE = 10;
    /**
     * TEXT_TAG repeats as TEXT_ALT_TAG, and VALUE_TAG repeats as PROPERTY_VALUE_TAG, just as
     * NAME_TAG repeats as PROPERTY_NAME_ALT_TAG.
     */
    public static final String TEXT_TAG = "Text";
    public static final String VALUE_TAG = "Value";

    public static final String PRODUCTION_INFO_FIELD_TAG = "ProductionInfoField";
    public static final String PROPERTY_NAME_TAG = "PropertyName";
    public static final String FUNCTION_FIELD_TAG = "FunctionField";
    public static final String FUNCTION_TAG = "Function";
    /**
     * Function values are all distinct, but several share leading or embedded words, for example
     * SCHEDULED_DAY_NUMBER and SCHEDULED_DATE, or TIME inside EST_TIME_TOTAL. Matching must
     * therefore use whole strings.
     */
    public static final String PAGE_NUMBER_TYPE = "PAGE_NUMBER";
    public static final String RENDER_DATE_TYPE = "RENDER_DATE";
    public static final String SCHEDULED_DAY_NUMBER_TYPE = "SCHEDULED_DAY_NUMBER";
    public static final String SCHEDULED_DATE_TYPE = "SCHEDULED_DATE";
    public static final String SELECT_CRITERIA_TYPE = "SELECT_CRITERIA";
    public static final String TIME_TYPE = "TIME";
    public static final String FILE_NAME_TYPE = "FILE_NAME";
    public static final String REPORT_NAME_TYPE = "REPORT_NAME";
    public static final String SCRIPT_VERSION_TYPE = "SCRIPT_VERSION";
    public static final String STRIPBOARD_DESCRIPTION_TYPE = "STRIPBOARD_DESCRIPTION";
    public static final String CURRENT_STRIP_TYPE = "CURRENT_STRIP";
    public static final String TOTAL_STRIPS_TYPE = "TOTAL_STRIPS";
    public static final String WEEKDAY_TYPE = "WEEKDAY";
    public static final String EST_TIME_TOTAL_TYPE = "EST_TIME_TOTAL";

    public static final String BY_CAT_FIELD_TAG = "ByCatField";
    public static final String CUSTOM_LIST_FIELD_TAG = "CustomListField";

    /**
     * Several tag texts here are abbreviations that differ from the constant names (ColCnt,
     * PrntCat, RFFlag and the like). Use the constant rather than retyping the text.
     */
    public static final String CATEGORY_TAG = "Category";
    public static final String COL_COUNT_TAG = "ColCnt";
    public static final String PARENT_CATEGORY_TAG = "PrntCat";
    public static final String BDS_FIELD_TAG = "BDSField";
    public static final String BDS_BY_DAY_FIELD_TAG = "BDSByDayField";
    public static final String FIELD_NAME_ALT_TAG = "FieldName";
    public static final String RED_FLAG_FIELD_TAG = "RedFlagField";
    public static final String RED_FLAG_FLAG_TAG = "RFFlag";
    public static final String RED_FLAG_ELEMENT_TAG = "RFElement";
    public static final String RED_FLAG_NAME_TAG = "RFName";
    public static final String RED_FLAG_NOTE_TAG = "RFNote";
    public static final String RED_FLAG_DATE_TAG = "RFDate";
    public static final String BDS_CATEGORY_ELEMENTS_TABLE_TAG = "BDSCategoryElementsTableField";
    public static final String CATEGORY_NAME_ALT_TAG = "CategoryName";
    /**
     * NUM_COLUMNS_TAG repeats as NUM_COLUMNS_ALT_TAG.
     */
    public static final String NUM_COLUMNS_TAG = "NumColumns";
    public static final String ROW_HEIGHT_TAG = "RowHeight";
    public static final String SPLIT_COLUMN_AFTER_ROWS_TAG = "SplitColumnAfterRows";
    public static final String FLOW_TAG = "Flow";
    public static final String LOW_BOARD_ID_FILTER_TAG = "LowBoardIDFilter";
    public static final String HIGH_BOARD_ID_FILTER_TAG = "HighBoardIDFilter";
    public static final String FIELD_NAME_ALT2_TAG = "FieldName";
    public static final String FLOW_HORIZONTAL = "HORIZONTAL";
    public static final String FLOW_VERTICAL = "VERTICAL";
    public static final String BDS_CATEGORY_ELEMENTS_FIELD_TAG = "BDSCategoryElementsField";
    public static final String STYLE_TAG = "Style";
    public static final String NUM_COLUMNS_ALT_TAG = "NumColumns";
    /**
     * For the two comma-delimited sources, the stored text differs in spelling from the constant
     * names. Always refer to the constants rather than writing the strings by hand.
     */
    public static final String CATEGORY_SOURCE_TAG = "CategorySource";
    public static final String CATEGORY_REF_SOURCE = "CATEGORY_REF";
    public static final String ALL_REMAINING_SOURCE = "ALL_REMAINING";
    public static final String BOARD_IDS_SOURCE = "COMMA_DELIMETED_BOARD_IDS";
    public static final String LIST_SOURCE = "COMMA_DELIMETED_LIST";
    public static final String GRID_STYLE = "GRID";
    public static final String CATEGORY_REF_TAG = "CategoryRef";
    public static final String BDS_OCCURRENCE_COUNT_FIELD_TAG = "BDSCategoryElementsOccurrenceCountField";
    public static final String EMPTY_STRING_ALT = "";
    public static final String BDS_ELEMENTS_ID_LIST_FIELD_TAG = "BDSElementsIDListField";
    public static final String CATEGORY_NAME_ALT2_TAG = "CategoryName";
    public static final String TYPE_TAG = "Type";
    public static final String TEXT_ALT_TAG = "Text";
    public static final String SUPPRESS_TAG = "Suppress";
    
    public static final String PAGE_HEADER_LAYOUT_TAG = "PageHeaderLayout";
    public static final String PAGE_FOOTER_LAYOUT_TAG = "PageFooterLayout";

    /**
     * Three int options, 100, 101 and 102. Nothing in this class gives them a meaning.
     */
    public static final int OPTION_100 = 100;
    public static final int OPTION_101 = 101;
    public static final int OPTION_102 = 102;

    /**
     * PREFERENCES_TAG begins with the text of LAYOUT_MGR_TAG, so a prefix test for the manager tag
     * would also match the preferences tag.
     */
    public static final String PREFERENCES_TAG = "ReportLayoutMgrPreferences";
    public static final String ACTIVE_LAYOUT_TAG = "ActiveReportLayout";

    public static final String PROPERTY_LIST_TAG = "PropertyList";
    public static final String PROPERTY_TAG = "Property";
    public static final String PROPERTY_NAME_ALT_TAG = "Name";
    public static final String PROPERTY_VALUE_TAG = "Value";
    /**
     * Style values for text direction. GRID_STYLE, above, is a separate style value with no
     * relation to these three.
     */
    public static final String STYLE_HORIZONTAL_NORMAL = "HORIZONTAL_NORMAL";
    public static final String STYLE_VERTICAL_BOTTOM_TO_TOP = "VERTICAL_BOTTOM_TO_TOP";
    public static final String STYLE_VERTICAL_TOP_TO_BOTTOM = "VERTICAL_TOP_TO_BOTTOM";
    
    /**
     * Four int modes numbered 0 to 3. Their meaning is not given in this class.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;


    /**
     * Creates the shared object on the first call, and returns that same object on every later
     * call until clearInstance runs.
     */
    public static ReportLayoutConstants getInstance()
    {
        if (null == instance) 
        {
           instance = new ReportLayoutConstants();
        }
        return instance;
    }

    /**
     * Drops the shared object so that the next getInstance builds a fresh one. Callers that still
     * hold the old reference keep using it. When nothing is cached, the call does nothing.
     */
    public static void clearInstance()
    {
        if (null != instance) 
        {
            instance = null;
        }
    }
    
 }
