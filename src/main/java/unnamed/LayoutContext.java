/*
 * Collects the element names, attribute names, token strings and numeric defaults used to read and
 * write strip board layout XML, in addition to what ReportConstants provides. Every member
 * declared here is a static final constant. Code that reads them through an instance, as the IO
 * classes do with their constants field, gets the same values whichever instance it holds.
 * getInstance creates a shared instance on first use, and reset discards it so the next call
 * builds a new one.
 */
package unnamed;

/** Strings for the StripBoardLayout XML document
*/
public class LayoutContext extends ReportConstants {
    /**
     * Null until the first getInstance call, and null again after reset.
     */
    private static LayoutContext instance = null;
    /**
     * The constructor is public, so instances other than the shared one can also be created.
     */
    public LayoutContext(){
        super();
    }
    public static LayoutContext getInstance(){
        if(instance == null){
            instance = new LayoutContext();
        }
        return instance;
    }
    /**
     * After this, the next getInstance call returns a newly constructed object instead of the
     * previous one.
     */
    public static void reset(){
        if(instance != null)instance = null;
    }
    //Top level elements
    public static final String STRIP_BOARD_LAYOUT_MGR="StripBoardLayoutMgr";
    /**
     * These are XML element and attribute names matched as exact strings, so changing a value
     * changes which element or attribute the IO code finds.
     */
    public static final String STRIP_BOARD_LAYOUTS="StripBoardLayouts";
    public static final String STRIP_BOARD_LAYOUT="StripBoardLayout";
    /**
     * NAME2 and NAME_ATTR both hold the string Name.
     */
    public static final String NAME2="Name";
    public static final String STRIP_ORIENTATION="StripOrientation";
    public static final String DISPLAY_EST_TIME_IN_BANNERS="DisplayEstTimeInBanners";
    public static final double DEFAULT_MARGIN_INCHES=.375;
    public static final double DEFAULT_STRIP_LENGTH=11;
    public static final String X="X";
    public static final String Y="Y";
    public static final String WIDTH="Width";
    public static final String HEIGHT="Height";
    public static final String RECTANGLE="Rectangle";
    //Assembly Strip
    public static final String BDS_STRIP_LAYOUT="BDSStripLayout";
    public static final String LAYOUT="Layout";
    public static final String SHAPES="Shapes";
    public static final String VALUE="Value";
    public static final String RECT="Rect";
    public static final String PATTERN="Pattern";
    public static final String TEXT_RECT="TextRect";
    public static final String STATIC_TEXT="StaticText";
    public static final String TEXT="Text";
    public static final String DAY_BREAK_TEXT="DayBreakText";
    public static final String BDS_FIELD="BDSField";
    public static final String BDS_RED_FLAG_FIELD="BDSRedFlagField";
    /**
     * FIELD_NAME, RED_FLAG_FIELD_NAME and TABLE_FIELD_NAME all hold FieldName. FieldPropertyIo
     * writes a ColumnView's category name under FIELD_NAME.
     */
    public static final String FIELD_NAME="FieldName";
    public static final String BDS_CATEGORY_ELEMENTS_FIELD="BDSCategoryElementsField";
    public static final String PROPERTY_NAME="PropertyName";
    /**
     * Element name that CategoryTableIo.saveTableField gives to each table field it writes.
     */
    public static final String BDS_CATEGORY_ELEMENTS_TABLE_FIELD="BDSCategoryElementsTableField";
    /**
     * Element name that OccurrenceCountIo.saveSumField gives to each occurrence-count field it
     * writes.
     */
    public static final String BDS_CATEGORY_ELEMENTS_OCCURRENCE_COUNT_FIELD="BDSCategoryElementsOccurrenceCountField";
    public static final String BDS_ELEMENTS_ID_LIST_FIELD="BDSElementsIDListField";
    public static final String CATEGORY_TOKEN="CATEGORY";
    /**
     * CategoryTableIo.loadTableField reads this attribute as the name passed to the new
     * StripField. CATEGORY_NAME_ATTR holds the same string and is used by OccurrenceCountIo.
     */
    public static final String CATEGORY_NAME="CategoryName";
    /**
     * These three orientation names pair with the integer codes 10, 11 and 12 in FieldPropertyIo,
     * and an unmatched name loads as 10.
     */
    public static final String HORIZONTAL_NORMAL="HORIZONTAL_NORMAL";
    public static final String VERTICAL_TOP_TO_BOTTOM="VERTICAL_TOP_TO_BOTTOM";
    public static final String VERTICAL_BOTTOM_TO_TOP="VERTICAL_BOTTOM_TO_TOP";
    public static final String MAIN_DEFAULT="StripBoardDefault";
    public static final String STRIP_BOARD_LAYOUT_MGR_PREFERENCES="StripBoardLayoutMgrPreferences";
    public static final String ACTIVE_STRIP_BOARD_LAYOUT="ActiveStripBoardLayout";
    /**
     * These indexes hold 0 and 1, the same codes CategoryTableIo uses for horizontal and vertical
     * flow.
     */
    public static final int FLOW_HORIZONTAL_INDEX=0;
    public static final int FLOW_VERTICAL_INDEX=1;
    public static final int INDEX_2=2;
    public static final int INDEX_3=3;
    public static final String BANNER_STRIP_LAYOUT="BannerStripLayout";
    public static final String DAY_BREAK_STRIP_LAYOUT="DayBreakStripLayout";
    public static final String STRIP_BOARD_HEADER_LAYOUT="StripBoardHeaderLayout";
    public static final String NAME_ATTR="Name";
    public static final String VALUE_ATTR="Value";
    public static final String PAGE_FORMAT="PageFormat";
    /**
     * OccurrenceCountIo uses EMPTY as the label when a sum field's settings can't be read or its
     * Type attribute doesn't parse.
     */
    public static final String EMPTY="";
    /**
     * Section kinds passed to the loaders: 100 sends a field to a layout's secondaryItems list and
     * 101 to its items list. FieldListRegistry.getLayoutList follows the same mapping.
     */
    public static final int SECTION_HEADER_KIND=100;
    public static final int SECTION_BODY_KIND=101;
    public static final String ORIENTATION="Orientation";
    public static final String PROPERTY_LIST="PropertyList";
    public static final String PROPERTY="Property";
    public static final String PAPER="Paper";
    public static final String STYLE="Style";
    /**
     * HORIZONTAL, HORIZONTAL_ORIENTATION and HORIZONTAL_FLOW share the string HORIZONTAL, and
     * VERTICAL matches VERTICAL_FLOW. parseFlow compares the attribute against the flow versions.
     */
    public static final String HORIZONTAL="HORIZONTAL";
    public static final String VERTICAL="VERTICAL";
    public static final String STRIP_WIDTH="StripWidth";
    public static final String STRIP_LENGTH="StripLength";
    public static final double PAGE_SHORT_SIDE=8.5;
    public static final double PAGE_LONG_SIDE=11;
    public static final String PORTRAIT="PORTRAIT";
    public static final String LANDSCAPE="LANDSCAPE";
    public static final String REVERSE_LANDSCAPE="REVERSE_LANDSCAPE";
    public static final String PAGE_NUMBER_TOKEN="PAGE_NUMBER";
    public static final String RENDER_DATE_TOKEN="RENDER_DATE";
    public static final String SCHEDULED_DAY_NUMBER_TOKEN="SCHEDULED_DAY_NUMBER";
    public static final String SCHEDULED_DATE_TOKEN="SCHEDULED_DATE";
    public static final String SELECT_CRITERIA_TOKEN="SELECT_CRITERIA";
    public static final String TIME_TOKEN="TIME";
    public static final String FILE_NAME_TOKEN="FILE_NAME";
    public static final String REPORT_NAME_TOKEN="REPORT_NAME";
    public static final String SCRIPT_VERSION_TOKEN="SCRIPT_VERSION";
    public static final String STRIPBOARD_DESCRIPTION_TOKEN="STRIPBOARD_DESCRIPTION";
    public static final String CURRENT_STRIP_TOKEN="CURRENT_STRIP";
    public static final String TOTAL_STRIPS_TOKEN="TOTAL_STRIPS";
    public static final String WEEKDAY_TOKEN="WEEKDAY";
    public static final String EST_TIME_TOTAL_TOKEN="EST_TIME_TOTAL";
    public static final String NUM_SCRIPT_PAGES_TOKEN="NUM_SCRIPT_PAGES";
    public static final String PRINTABLE_RECT="PrintableRect";
    /**
     * PRINTABLE_WIDTH and PRINTABLE_HEIGHT hold the same strings as WIDTH and HEIGHT.
     */
    public static final String PRINTABLE_WIDTH="Width";
    public static final String PRINTABLE_HEIGHT="Height";
    public static final String HORIZONTAL_LINE="HorizontalLine";
    public static final String LENGTH="Length";
    public static final String THICKNESS="Thickness";
    public static final String LOCATION="Location";
    public static final String VERTICAL_LINE="VerticalLine";
    /**
     * IS_GROWABLE is the attribute name under which FieldPropertyIo stores a content's skipEmpty
     * flag. WRAP_TEXT and TEXT_ORIENTATION hold its wrap flag and orientation name.
     */
    public static final String IS_GROWABLE="IsGrowable";
    public static final String WRAP_TEXT="WrapText";
    public static final String TEXT_ORIENTATION="TextOrientation";
    public static final String HORIZONTAL_ORIENTATION="HORIZONTAL";
    public static final String DEFAULT_FONT_NAME="Arial";
    public static final int DEFAULT_FONT_SIZE=10;
    /**
     * CategoryTableIo writes and reads the table-field attributes from here down to
     * HIGH_BOARD_ID_FILTER. NUM_COLUMNS_ATTR below holds the same string as NUM_COLUMNS.
     */
    public static final String NUM_COLUMNS="NumColumns";
    public static final String ROW_HEIGHT="RowHeight";
    public static final String SPLIT_COLUMN_AFTER_ROWS="SplitColumnAfterRows";
    public static final String FLOW="Flow";
    public static final String LOW_BOARD_ID_FILTER="LowBoardIDFilter";
    public static final String HIGH_BOARD_ID_FILTER="HighBoardIDFilter";
    public static final String PRODUCTION_INFO_FIELD="ProductionInfoField";
    public static final String FUNCTION_FIELD="FunctionField";
    public static final String FUNCTION="Function";
    public static final String RED_FLAG_FIELD_NAME="FieldName";
    public static final String TABLE_FIELD_NAME="FieldName";
    public static final String HORIZONTAL_FLOW="HORIZONTAL";
    public static final String VERTICAL_FLOW="VERTICAL";
    //Category Elements
    public static final String NUM_COLUMNS_ATTR="NumColumns";
    public static final String CATEGORY_SOURCE="CategorySource";
    public static final String CATEGORY_REF_TOKEN="CATEGORY_REF";
    public static final String ALL_REMAINING_TOKEN="ALL_REMAINING";
    public static final String COMMA_DELIMITED_BOARD_IDS_TOKEN="COMMA_DELIMETED_BOARD_IDS";
    public static final String COMMA_DELIMITED_LIST_TOKEN="COMMA_DELIMETED_LIST";
    public static final String GRID_TOKEN="GRID";
    public static final String CATEGORY_REF="CategoryRef";
    //Sum field
    public static final String CATEGORY_NAME_ATTR="CategoryName";
    /**
     * Attributes of the occurrence-count field, as written by OccurrenceCountIo: Type holds the
     * mode as an integer string, Text holds the prefix and Suppress holds the hide-zero flag.
     */
    public static final String TYPE2="Type";
    public static final String TEXT_ATTR="Text";
    public static final String SUPPRESS="Suppress";
}
