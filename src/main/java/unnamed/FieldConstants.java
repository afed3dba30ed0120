/*
 * Holds the string keys, translated labels and key/label tables that reports, filters and layout
 * designers share, and is the abstract base for field-list providers. Each two-row table keeps
 * keys in row 0 and the matching translated labels in row 1 at the same index, so lookupValue and
 * lookupKey convert between the two forms by position. The static predicates classify a
 * WrappedTextCell by its spacing value and by which table row holds its fieldName. fillValue
 * writes the current value of a report-level field into a DesignShape from the open document.
 * Instances build a name list once at construction, and filterItems picks the schedule rows to
 * print, walking day breaks while tracking a calendar date.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * Subclasses supply refresh, getItemModel, size and hasItems. The base class holds the name list
 * built by the constructor, an optional parent SortSelectCriteria2, a display name, two public
 * flags and the overflow list that filterItems fills.
 */
public abstract class FieldConstants
{
    public boolean flagC;
    /**
     * When true, isIncluded also accepts span-4 rows; span-2 rows qualify either way, so with this
     * false filterItems works with span-2 rows alone.
     */
    public boolean flagD;
    /**
     * Filled only by the constructor: the caller's names, optionally the report-level labels,
     * sorted together, then the production labels appended in table order. getNames hands out
     * copies of it.
     */
    private final ArrayList fieldNames = new ArrayList();
    public String name;
    public SortSelectCriteria2 parent;
    /**
     * Replaced by a new list at the start of every filterItems call and filled with span-4 rows
     * set aside from the result, so it only holds meaningful content after a filterItems call.
     */
    public ArrayList overflowList;
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    /**
     * Untranslated keys; most have a matching *_TEXT label further down, built by
     * MessageResources.translate, and the tables pair the two forms by position.
     */
    public static final String BOARD_ID = "Board ID";
    public static final String CATEGORY = "Category";
    public static final String CUSTOM_LIST = "Custom List";
    public static final String FINISH_DATE = "Finish Date";
    public static final String START_DATE = "Start Date";
    public static final String OCCURENCES = "Occurences";
    public static final String QUANTITY = "Quantity";
    public static final String TOTAL_DAYS = "Total Days";
    public static final String PAY_RATE = "Pay Rate";
    public static final String WEEKS_DAYS_FLAT = "Weeks/Days/Flat";
    public static final String SHEET = "Sheet";
    public static final String SHEET_NUMBER = "SHEET_NUMBER";
    /**
     * Holds the same string as SHEET_NUMBER, so a comparison against either constant matches
     * exactly the same names.
     */
    public static final String SHEET_NUMBER_ALT = "SHEET_NUMBER";
    public static final String SHEET_A = "SheetA";
    public static final String IE = "IE";
    public static final String SET = "SET";
    public static final String DN = "DN";
    public static final String NAME = "Name";
    public static final String SCRIPT_PAGES = "SCRIPT_PAGES";
    public static final String PAGES_OCTAL = "PagesOctal";
    public static final String SCENES = "SCENES";
    public static final String SCENES_N = "ScenesN";
    public static final String SCENES_A = "ScenesA";
    public static final String SYNOPSIS = "SYNOPSIS";
    public static final String LOCATION = "LOCATION";
    public static final String SEQUENCE = "SEQUENCE";
    public static final String SCRIPT_PAGE = "SCRIPT_PAGE";
    public static final String SCRIPT_DAY = "SCRIPT_DAY";
    public static final String ID_LIST = "IDList";
    public static final String CATEGORY_LIST = "CategoryList";
    public static final String ALL_REMAINING_CATEGORIES = "AllRemainingCategories";
    public static final String CAST = "Cast";
    public static final String KEY = "Key";
    public static final String FIND_CRITERIA = "FindCriteria";
    public static final String ELEMENT_SUM = "ElementSum";
    public static final String COMMENTS = "COMMENTS";
    public static final String UNIT = "UNIT";
    public static final String ESTIMATE_TIME = "ESTIMATE_TIME";
    public static final String EST_TIME_TOTAL = "EST_TIME_TOTAL";
    public static final String SCHEDULE_DAY_NUMBER = "SCHEDULE_DAY_NUMBER";
    public static final String SHOOTING_DATE = "SHOOTING_DATE";
    public static final String CREATED_DATE = "CreatedDate";
    public static final String MODIFIED_DATE = "ModifiedDate";
    public static final String CURRENT_STRIP = "CurrentStrip";
    public static final String TOTAL_STRIPS = "TotalStrips";
    public static final String WEEKDAY = "Weekday";
    public static final String RED_FLAG = "Red Flag";
    public static final String REPORT_IMAGE = "ReportImage";
    public static final String PAGE_NUMBER = "PAGE_NUMBER";
    public static final String TOTAL_PAGES = "TotalPages";
    public static final String TODAYS_DATE = "TodaysDate";
    public static final String PICTURE_TITLE = "PictureTitle";
    public static final String PROD_NO = "ProdNo";
    public static final String COMPANY = "Company";
    public static final String DIRECTOR = "Director";
    public static final String PRODUCER = "Producer";
    public static final String UPM = "Upm";
    public static final String ASST_DIRECTOR = "AsstDirector";
    public static final String ART_DIRECTOR = "ArtDirector";
    public static final String SET_DRESSER = "SetDresser";
    public static final String SCRIPT_DATED = "ScriptDated";
    public static final String PREPARED_BY = "PreparedBy";
    public static final String TIMING = "Timing";
    public static final String EPISODE_NO = "EpisodeNo";
    public static final String ELEMENTS = "Elements";
    public static final String CATEGORIES = "Categories";
    public static final String MISC1 = "Misc1";
    public static final String MISC2 = "Misc2";
    public static final String MISC3 = "Misc3";
    public static final String MISC4 = "Misc4";
    public static final String FILE_NAME = "FileName";
    public static final String REPORT_NAME = "ReportName";
    public static final String SCRIPT_VERSION = "ScriptVersion";
    public static final String STRIPBOARD_DESCRIPTION = "StripboardDescription";
    public static final String TIME = "Time";
    public static final String ATTACHMENT_DESCRIPTION = "AttachmentDescription";
    public static final String ATTACHMENT_FILE = "AttachmentFile";
    /**
     * Connective and comparison keys; FIELD_MAPPINGS pairs each with its translated label, so
     * lookups can convert in either direction.
     */
    public static final String AND = "AND";
    public static final String OR = "OR";
    public static final String EQUAL = "EQUAL";
    public static final String NOT_EQUAL = "NOT_EQUAL";
    public static final String STARTS_WITH = "StartsWith";
    public static final String CONTAINING = "Containing";
    public static final String GREATER_THAN = "GREATER_THAN";
    public static final String GREATER_THAN_OR_EQUAL = "GREATER_THAN_OR_EQUAL";
    public static final String LESS_THAN = "LESS_THAN";
    public static final String LESS_THAN_OR_EQUAL = "LESS_THAN_OR_EQUAL";

    // Column keys of the report and table models; those that name an existing field share its key.
    public static final String SCENE = SCENES;
    public static final String INT_EXT = IE;
    public static final String SET_NAME = SET;
    public static final String DAY_NIGHT = DN;
    public static final String PAGES = SCRIPT_PAGES;
    public static final String CAST_IDS = ID_LIST;
    public static final String ESTIMATED_TIME = ESTIMATE_TIME;
    /**
     * From here on the column keys have no earlier counterpart and each carries its own string,
     * which is the same text as the constant's name.
     */
    public static final String SHOOT_DATE = "SHOOT_DATE";
    public static final String DAY_NUMBER = "DAY_NUMBER";
    public static final String SHEET_TITLE = "SHEET_TITLE";
    public static final String SHEET_TYPE = "SHEET_TYPE";
    public static final String SCENE_TYPE = "SCENE_TYPE";
    public static final String START_TIME = "START_TIME";
    public static final String END_TIME = "END_TIME";
    public static final String BREAKDOWN_PAGE = "BREAKDOWN_PAGE";
    public static final String HOLD_DAYS = "HOLD_DAYS";
    public static final String WORK_DAYS = "WORK_DAYS";
    public static final String EXTRAS = "EXTRAS";
    public static final String STUNTS = "STUNTS";
    public static final String STATUS = "STATUS";
    public static final String KEYWORDS = "KEYWORDS";
    public static final String REVISION = "REVISION";
    public static final String STRIP_COLOR = "STRIP_COLOR";
    public static final String ELEMENT_NAME = "ELEMENT_NAME";
    public static final String ELEMENT_ID = "ELEMENT_ID";
    public static final String ELEMENT_NOTES = "ELEMENT_NOTES";
    public static final String ELEMENT_COUNT = "ELEMENT_COUNT";
    public static final String ELEMENT_STATUS = "ELEMENT_STATUS";
    public static final String LINKED_ELEMENTS = "LINKED_ELEMENTS";
    public static final String ROLE = "ROLE";
    public static final String ACTOR = "ACTOR";
    public static final String VALUES = "VALUES";
    public static final String HOURS_FIELD = "HOURS";

    // Strip attributes read by Strip2.lookup and the strip comparator.
    public static final String NAME_PREFIX = "NAME_PREFIX";
    public static final String NAME_SEQUENCE = "NAME_SEQUENCE";
    public static final String NUMBER = "NUMBER";
    public static final String SECTION = "SECTION";
    public static final String SUBSECTION = "SUBSECTION";
    public static final String GROUP = "GROUP";
    public static final String DURATION = "DURATION";
    public static final String DURATION_TEXT = "DURATION_TEXT";
    public static final String TIME_SUFFIX = "TIME_SUFFIX";
    public static final String TIME_KEY = "TIME_KEY";
    public static final String TIME_NUMBER = "TIME_NUMBER";
    public static final String NOTE = "NOTE";
    public static final String COMMENT = "COMMENT";
    public static final String INFO = "INFO";
    public static final String REMARK = "REMARK";
    public static final String TAG = "TAG";
    public static final String LABEL = "LABEL";
    public static final String EXTRA = "EXTRA";
    public static final String DATE = "DATE";
    public static final String DATE_TEXT = "DATE_TEXT";
    public static final String SORT_ORDER = "SORT_ORDER";
    public static final String POSITION = "POSITION";
    public static final String CURRENT_DATE = "CURRENT_DATE";
    public static final String FIVE_DAYS_AGO = "FIVE_DAYS_AGO";
    public static final String BOARD_NAME = "BOARD_NAME";
    public static final String FLAG_ICON = "FLAG_ICON";
    public static final String TEXT_ATTRIBUTE_1 = "TEXT_ATTRIBUTE_1";
    public static final String TEXT_ATTRIBUTE_2 = "TEXT_ATTRIBUTE_2";
    public static final String TEXT_ATTRIBUTE_3 = "TEXT_ATTRIBUTE_3";
    public static final String TEXT_ATTRIBUTE_4 = "TEXT_ATTRIBUTE_4";
    public static final String TEXT_ATTRIBUTE_5 = "TEXT_ATTRIBUTE_5";
    public static final String TEXT_ATTRIBUTE_6 = "TEXT_ATTRIBUTE_6";
    public static final String TEXT_ATTRIBUTE_7 = "TEXT_ATTRIBUTE_7";
    /**
     * SHEET_DATE and STRIP_DATE both hold DATE's string, so all three compare equal and code
     * cannot tell which one a value came from.
     */
    public static final String SHEET_DATE = DATE;
    public static final String STRIP_DATE = DATE;
    /**
     * Shares SORT_ORDER's string, which is also the first sort choice below.
     */
    public static final String STRIPBOARD_ORDER = SORT_ORDER;

    /**
     * Choices of the sort dialog, in the order shown; the first is the default of a new row.
     */
    public static final String SORT_FIELD_1 = SORT_ORDER;
    /**
     * The second choice reuses the "Name" key from the field names above rather than a strip
     * attribute key, so it compares equal to NAME, FIND_FIELD and the find-window fields.
     */
    public static final String SORT_FIELD_2 = NAME;
    public static final String SORT_FIELD_3 = NUMBER;
    public static final String SORT_FIELD_4 = SECTION;
    public static final String SORT_FIELD_5 = SUBSECTION;
    public static final String SORT_FIELD_6 = GROUP;
    public static final String SORT_FIELD_7 = DURATION;
    public static final String SORT_FIELD_8 = TIME_KEY;
    public static final String SORT_FIELD_9 = DATE;
    public static final String SORT_FIELD_10 = TAG;
    public static final String SORT_FIELD_11 = LABEL;
    public static final String SORT_FIELD_12 = NOTE;
    public static final String SORT_FIELD_13 = COMMENT;
    /**
     * The last choice reuses the DAY_NUMBER column key from the report and table group.
     */
    public static final String SORT_FIELD_14 = DAY_NUMBER;

    // Categories a strip attribute is edited through on the breakdown sheet.
    public static final String SUBSECTION_CATEGORY = "Subsection";
    public static final String COMMENT_CATEGORY = "Comment";
    public static final String REMARK_CATEGORY = "Remark";
    public static final String LABEL_CATEGORY = "Label";
    public static final String INFO_CATEGORY = "Info";
    public static final String LOCATION_CATEGORY = "Location";
    public static final String INT_EXT_CATEGORY = "IntExt";
    public static final String NO_CATEGORY = "";
    public static final String DEFAULT_CATEGORY = "Default";
    /**
     * Both names are aliases of earlier keys: a check against DEFAULT_CATEGORY_NAME is a check
     * against CAST's string, and DEFAULT_REMAINING_NAME against ALL_REMAINING_CATEGORIES's.
     */
    public static final String DEFAULT_CATEGORY_NAME = CAST;
    public static final String DEFAULT_REMAINING_NAME = ALL_REMAINING_CATEGORIES;

    // Field names of the designers' field lists, by the element each one makes.
    public static final String PLAIN_TEXT_FIELD = "Text";
    /**
     * Most of these hold another key's string; for example TITLE_FIELD equals CATEGORY_LIST, and
     * DATE_FIELD and ELEMENTS_ID_LIST both equal ID_LIST. Code comparing a name against them
     * cannot tell the aliases apart.
     */
    public static final String LARGE_TEXT_FIELD = PICTURE_TITLE;
    public static final String TITLE_FIELD = CATEGORY_LIST;
    public static final String DATE_FIELD = ID_LIST;
    public static final String CAST_FIELD = CAST;
    public static final String SUBTITLE_FIELD = ALL_REMAINING_CATEGORIES;
    public static final String VALUE_FIELD = ELEMENT_SUM;
    public static final String ELEMENT_LIST_FIELD = CUSTOM_LIST;
    public static final String IMAGE_FIELD = REPORT_IMAGE;
    public static final String ELEMENTS_ID_LIST = ID_LIST;
    public static final String DEFAULT_NAME = OCCURENCES;
    /**
     * One of the few entries in this group with a string of its own rather than an alias.
     */
    public static final String NUM_SCRIPT_PAGES = "NUM_SCRIPT_PAGES";
    public static final String RENDER_DATE = TODAYS_DATE;
    public static final String SCHEDULED_DAY_NUMBER = SCHEDULE_DAY_NUMBER;
    public static final String SCHEDULED_DATE = SHOOTING_DATE;
    public static final String SELECT_CRITERIA = FIND_CRITERIA;
    public static final String FILTER_CLAUSE = FIND_CRITERIA;
    /**
     * FIRST_INCLUDED_STRIP, TITLE and ITEM_COUNT alias the current-strip, report-name and
     * total-strips keys, which are also report-level fields in REPORT_FIELDS.
     */
    public static final String FIRST_INCLUDED_STRIP = CURRENT_STRIP;
    public static final String TITLE = REPORT_NAME;
    public static final String ITEM_COUNT = TOTAL_STRIPS;
    public static final String ON_STRIP_VALUE = "X";
    public static final String STRIP_TAG = "Strip";
    public static final String STRIP_SHEET_TAG = "StripSheet";

    // Fields the find window starts on.
    public static final String FIND_FIELD = NAME;
    /**
     * All three find fields share NAME's string.
     */
    public static final String FIND_NEXT_FIELD = NAME;
    public static final String FIND_PREVIOUS_FIELD = NAME;

    /** Field names of the export's field ids 4 to 49. */
    public static final String MMS_FIELD_4 = COMMENTS;
    public static final String MMS_FIELD_5 = SHOOTING_DATE;
    public static final String MMS_FIELD_7 = ESTIMATE_TIME;
    public static final String MMS_FIELD_12 = PAGE_NUMBER;
    public static final String MMS_FIELD_13 = TODAYS_DATE;
    public static final String MMS_FIELD_22 = TIME;
    public static final String MMS_FIELD_23 = UNIT;
    public static final String MMS_FIELD_24 = WEEKDAY;
    public static final String MMS_FIELD_49 = EST_TIME_TOTAL;
    public static final int CODE_0_ALT = 0;
    public static final int CODE_1_ALT = 1;
    /**
     * Several names here share a value (CODE_1, CODE_1_ALT, CODE_1_ALT2, CODE_1_ALT3 and
     * CODE_1_ALT4 are all 1), so no switch can list two of them as separate case labels: Java
     * rejects duplicate case constants.
     */
    public static final int CODE_3 = 3;
    public static final int CODE_6 = 6;
    public static final int CODE_9 = 9;
    public static final int CODE_10 = 10;
    public static final int CODE_1_ALT2 = 1;
    public static final int CODE_6_ALT = 6;
    public static final int CODE_9_ALT = 9;
    public static final int CODE_0_ALT2 = 0;
    public static final int CODE_1_ALT3 = 1;
    public static final int CODE_1_ALT4 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3_ALT = 3;
    public static final int CODE_4 = 4;
    public static final int CODE_5 = 5;
    public static final int CODE_6_ALT2 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_8 = 8;
    public static final int CODE_9_ALT2 = 9;
    public static final int CODE_10_ALT = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_12 = 12;
    public static final int CODE_13 = 13;
    public static final int CODE_14 = 14;
    public static final int CODE_15 = 15;
    public static final int CODE_16 = 16;
    public static final int CODE_17 = 17;
    public static final int CODE_18 = 18;
    public static final int CODE_19 = 19;
    public static final int CODE_20 = 20;
    public static final int CODE_21 = 21;
    public static final int CODE_22 = 22;
    public static final int CODE_23 = 23;
    public static final int CODE_24 = 24;
    public static final int CODE_25 = 25;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_28 = 28;
    public static final int CODE_29 = 29;
    public static final int CODE_30 = 30;
    public static final int CODE_31 = 31;
    public static final int CODE_32 = 32;
    public static final int CODE_33 = 33;
    public static final int CODE_34 = 34;
    public static final int CODE_35 = 35;
    public static final int CODE_36 = 36;
    public static final int CODE_37 = 37;
    public static final int CODE_38 = 38;
    public static final int CODE_39 = 39;
    public static final int CODE_40 = 40;
    public static final int CODE_41 = 41;
    public static final int CODE_42 = 42;
    public static final int CODE_43 = 43;
    public static final int CODE_44 = 44;
    public static final int CODE_45 = 45;
    public static final int CODE_46 = 46;
    public static final int CODE_47 = 47;
    public static final int CODE_48 = 48;
    public static final int CODE_49 = 49;
    public static final int CODE_50 = 50;
    public static final int CODE_51 = 51;
    public static final int CODE_52 = 52;
    public static final int CODE_53 = 53;
    public static final int CODE_54 = 54;
    public static final int CODE_55 = 55;
    public static final int CODE_56 = 56;
    public static final int CODE_57 = 57;
    public static final int CODE_58 = 58;
    public static final int CODE_59 = 59;
    public static final int CODE_60 = 60;
    public static final int CODE_61 = 61;
    public static final int CODE_62 = 62;
    public static final int CODE_63 = 63;
    public static final int CODE_64 = 64;
    public static final int CODE_65 = 65;
    public static final int CODE_66 = 66;
    public static final int CODE_67 = 67;
    public static final int CODE_68 = 68;
    public static final int CODE_69 = 69;
    /**
     * Each label is computed once, during class initialisation, by MessageResources.translate, and
     * keeps that value for the life of the class. Static initialisers run in the order written, so
     * the tables below, declared after these labels, see them already set.
     */
    public static final String BOARD_ID_TEXT = MessageResources.translate("Board ID");
    public static final String FINISH_DATE_TEXT = MessageResources.translate("Finish Date");
    public static final String CATEGORY_TEXT = MessageResources.translate("Category");
    public static final String CUSTOM_LIST_TEXT = MessageResources.translate("Custom List");
    public static final String OCCURENCES_TEXT = MessageResources.translate("Occurences");
    public static final String QUANTITY_TEXT = MessageResources.translate("Quantity");
    public static final String TOTAL_DAYS_TEXT = MessageResources.translate("Total Days");
    public static final String SHEET_TEXT = MessageResources.translate("Sheet");
    public static final String SHEET_NUMBER_TEXT = MessageResources.translate("SHEET_NUMBER");
    /**
     * Reuses the label computed on the line above instead of translating again; because that field
     * is initialised first, this one never sees it unset.
     */
    public static final String SHEET_NUMBER_ALT_TEXT = FieldConstants.SHEET_NUMBER_TEXT;
    public static final String SHEET_A_TEXT = MessageResources.translate("SheetA");
    public static final String START_DATE_TEXT = MessageResources.translate("Start Date");
    public static final String IE_TEXT = MessageResources.translate("IE");
    public static final String SET_TEXT = MessageResources.translate("SET");
    public static final String DN_TEXT = MessageResources.translate("DN");
    public static final String NAME_TEXT = MessageResources.translate("Name");
    public static final String PAY_RATE_TEXT = MessageResources.translate("Pay Rate");
    public static final String WEEKS_DAYS_FLAT_TEXT = MessageResources.translate("Weeks/Days/Flat");
    public static final String SCRIPT_PAGES_TEXT = MessageResources.translate("SCRIPT_PAGES");
    public static final String PAGES_OCTAL_TEXT = MessageResources.translate("PagesOctal");
    public static final String SCENES_TEXT = MessageResources.translate("SCENES");
    public static final String SCENES_N_TEXT = MessageResources.translate("ScenesN");
    public static final String SCENES_A_TEXT = MessageResources.translate("ScenesA");
    public static final String SYNOPSIS_TEXT = MessageResources.translate("SYNOPSIS");
    public static final String LOCATION_TEXT = MessageResources.translate("LOCATION");
    public static final String SEQUENCE_TEXT = MessageResources.translate("SEQUENCE");
    public static final String SCRIPT_PAGE_TEXT = MessageResources.translate("SCRIPT_PAGE");
    public static final String SCRIPT_DAY_TEXT = MessageResources.translate("SCRIPT_DAY");
    public static final String ID_LIST_TEXT = MessageResources.translate("IDList");
    public static final String CATEGORY_LIST_TEXT = MessageResources.translate("CategoryList");
    public static final String ALL_REMAINING_CATEGORIES_TEXT = MessageResources.translate("AllRemainingCategories");
    public static final String CAST_TEXT = MessageResources.translate("Cast");
    public static final String KEY_TEXT = MessageResources.translate("Key");
    public static final String FIND_CRITERIA_TEXT = MessageResources.translate("FindCriteria");
    public static final String ELEMENT_SUM_TEXT = MessageResources.translate("ElementSum");
    public static final String COMMENTS_TEXT = MessageResources.translate("COMMENTS");
    public static final String UNIT_TEXT = MessageResources.translate("UNIT");
    public static final String SCHEDULE_DAY_NUMBER_TEXT = MessageResources.translate("SCHEDULE_DAY_NUMBER");
    public static final String SHOOTING_DATE_TEXT = MessageResources.translate("SHOOTING_DATE");
    public static final String CREATED_DATE_TEXT = MessageResources.translate("CreatedDate");
    public static final String MODIFIED_DATE_TEXT = MessageResources.translate("ModifiedDate");
    public static final String CURRENT_STRIP_TEXT = MessageResources.translate("CurrentStrip");
    public static final String TOTAL_STRIPS_TEXT = MessageResources.translate("TotalStrips");
    public static final String WEEKDAY_TEXT = MessageResources.translate("Weekday");
    public static final String ESTIMATE_TIME_TEXT = MessageResources.translate("ESTIMATE_TIME");
    public static final String EST_TIME_TOTAL_TEXT = MessageResources.translate("EST_TIME_TOTAL");
    public static final String PICTURE_TITLE_TEXT = MessageResources.translate("PictureTitle");
    public static final String PAGE_NUMBER_TEXT = MessageResources.translate("PAGE_NUMBER");
    public static final String TOTAL_PAGES_TEXT = MessageResources.translate("TotalPages");
    public static final String TODAYS_DATE_TEXT = MessageResources.translate("TodaysDate");
    public static final String PROD_NO_TEXT = MessageResources.translate("ProdNo");
    public static final String COMPANY_TEXT = MessageResources.translate("Company");
    public static final String DIRECTOR_TEXT = MessageResources.translate("Director");
    public static final String PRODUCER_TEXT = MessageResources.translate("Producer");
    public static final String UPM_TEXT = MessageResources.translate("Upm");
    public static final String ASST_DIRECTOR_TEXT = MessageResources.translate("AsstDirector");
    public static final String ART_DIRECTOR_TEXT = MessageResources.translate("ArtDirector");
    public static final String SET_DRESSER_TEXT = MessageResources.translate("SetDresser");
    public static final String SCRIPT_DATED_TEXT = MessageResources.translate("ScriptDated");
    public static final String PREPARED_BY_TEXT = MessageResources.translate("PreparedBy");
    public static final String TIMING_TEXT = MessageResources.translate("Timing");
    public static final String EPISODE_NO_TEXT = MessageResources.translate("EpisodeNo");
    public static final String ELEMENTS_TEXT = MessageResources.translate("Elements");
    public static final String CATEGORIES_TEXT = MessageResources.translate("Categories");
    public static final String MISC1_TEXT = MessageResources.translate("Misc1");
    public static final String MISC2_TEXT = MessageResources.translate("Misc2");
    public static final String MISC3_TEXT = MessageResources.translate("Misc3");
    public static final String MISC4_TEXT = MessageResources.translate("Misc4");
    public static final String FILE_NAME_TEXT = MessageResources.translate("FileName");
    public static final String REPORT_NAME_TEXT = MessageResources.translate("ReportName");
    public static final String SCRIPT_VERSION_TEXT = MessageResources.translate("ScriptVersion");
    public static final String STRIPBOARD_DESCRIPTION_TEXT = MessageResources.translate("StripboardDescription");
    public static final String TIME_TEXT = MessageResources.translate("Time");
    public static final String RED_FLAG_TEXT = MessageResources.translate("Red Flag");
    public static final String REPORT_IMAGE_TEXT = MessageResources.translate("ReportImage");
    public static final String EQUAL_TEXT = MessageResources.translate("EQUAL");
    public static final String NOT_EQUAL_TEXT = MessageResources.translate("NOT_EQUAL");
    public static final String GREATER_THAN_TEXT = MessageResources.translate("GREATER_THAN");
    public static final String GREATER_THAN_OR_EQUAL_TEXT = MessageResources.translate("GREATER_THAN_OR_EQUAL");
    public static final String LESS_THAN_TEXT = MessageResources.translate("LESS_THAN");
    public static final String LESS_THAN_OR_EQUAL_TEXT = MessageResources.translate("LESS_THAN_OR_EQUAL");
    public static final String STARTS_WITH_TEXT = MessageResources.translate("StartsWith");
    public static final String CONTAINING_TEXT = MessageResources.translate("Containing");
    public static final String AND_TEXT = MessageResources.translate("AND");
    public static final String OR_TEXT = MessageResources.translate("OR");
    /** Choices of the sheet tool bar's navigate-by box. */
    public static final String ACTIVE_BOARD_ITEM = MessageResources.translate("Active Board");
    public static final String ALL_BOARDS_ITEM = MessageResources.translate("All Boards");
    public static final String NO_BOARD_ITEM = MessageResources.translate("No Board");
    /**
     * Row 0 holds keys and row 1 their labels at the same index: lookupValue("IE", FIELD_MAPPINGS)
     * finds "IE" at index 3 and returns IE_TEXT. Both rows must keep the same length and order, or
     * every lookup past the first mismatch returns the wrong partner.
     */
    public static final String[][] FIELD_MAPPINGS = {
            { "Sheet", "SHEET_NUMBER", "SheetA", "IE", "SET", "DN", "SCRIPT_PAGES", "PagesOctal", "SCENES", "ScenesN", "ScenesA", "SYNOPSIS", "LOCATION", "SEQUENCE", "SCRIPT_PAGE", "SCRIPT_DAY", "IDList", "CategoryList", "AllRemainingCategories", "Cast", "Key", "FindCriteria", "ElementSum", "COMMENTS", "UNIT", "SCHEDULE_DAY_NUMBER", "SHOOTING_DATE", "CreatedDate", "ModifiedDate", "PictureTitle", "PAGE_NUMBER", "TodaysDate", "ProdNo", "Company", "Director", "Producer", "Upm", "AsstDirector", "ArtDirector", "SetDresser", "ScriptDated", "PreparedBy", "Timing", "EpisodeNo", "Elements", "Categories", "Misc1", "Misc2", "Misc3", "Misc4", "EQUAL", "NOT_EQUAL", "GREATER_THAN", "GREATER_THAN_OR_EQUAL", "LESS_THAN", "LESS_THAN_OR_EQUAL", "StartsWith", "Containing", "AND", "OR",
                    "CurrentStrip", "FileName", "ReportName", "ScriptVersion", "StripboardDescription", "Time", "TotalStrips", "Weekday", "TotalPages", "ESTIMATE_TIME", "EST_TIME_TOTAL" },
            { FieldConstants.SHEET_TEXT, FieldConstants.SHEET_NUMBER_TEXT, FieldConstants.SHEET_A_TEXT, FieldConstants.IE_TEXT, FieldConstants.SET_TEXT, FieldConstants.DN_TEXT, FieldConstants.SCRIPT_PAGES_TEXT, FieldConstants.PAGES_OCTAL_TEXT, FieldConstants.SCENES_TEXT, FieldConstants.SCENES_N_TEXT, FieldConstants.SCENES_A_TEXT, FieldConstants.SYNOPSIS_TEXT, FieldConstants.LOCATION_TEXT, FieldConstants.SEQUENCE_TEXT, FieldConstants.SCRIPT_PAGE_TEXT, FieldConstants.SCRIPT_DAY_TEXT, FieldConstants.ID_LIST_TEXT, FieldConstants.CATEGORY_LIST_TEXT, FieldConstants.ALL_REMAINING_CATEGORIES_TEXT, FieldConstants.CAST_TEXT, FieldConstants.KEY_TEXT, FieldConstants.FIND_CRITERIA_TEXT, FieldConstants.ELEMENT_SUM_TEXT, FieldConstants.COMMENTS_TEXT, FieldConstants.UNIT_TEXT, FieldConstants.SCHEDULE_DAY_NUMBER_TEXT, FieldConstants.SHOOTING_DATE_TEXT, FieldConstants.CREATED_DATE_TEXT, FieldConstants.MODIFIED_DATE_TEXT, FieldConstants.PICTURE_TITLE_TEXT, FieldConstants.PAGE_NUMBER_TEXT, FieldConstants.TODAYS_DATE_TEXT, FieldConstants.PROD_NO_TEXT, FieldConstants.COMPANY_TEXT, FieldConstants.DIRECTOR_TEXT, FieldConstants.PRODUCER_TEXT, FieldConstants.UPM_TEXT, FieldConstants.ASST_DIRECTOR_TEXT, FieldConstants.ART_DIRECTOR_TEXT, FieldConstants.SET_DRESSER_TEXT, FieldConstants.SCRIPT_DATED_TEXT, FieldConstants.PREPARED_BY_TEXT, FieldConstants.TIMING_TEXT, FieldConstants.EPISODE_NO_TEXT, FieldConstants.ELEMENTS_TEXT, FieldConstants.CATEGORIES_TEXT, FieldConstants.MISC1_TEXT, FieldConstants.MISC2_TEXT, FieldConstants.MISC3_TEXT, FieldConstants.MISC4_TEXT, FieldConstants.EQUAL_TEXT, FieldConstants.NOT_EQUAL_TEXT, FieldConstants.GREATER_THAN_TEXT, FieldConstants.GREATER_THAN_OR_EQUAL_TEXT, FieldConstants.LESS_THAN_TEXT, FieldConstants.LESS_THAN_OR_EQUAL_TEXT, FieldConstants.STARTS_WITH_TEXT, FieldConstants.CONTAINING_TEXT, FieldConstants.AND_TEXT, FieldConstants.OR_TEXT, FieldConstants.CURRENT_STRIP_TEXT, FieldConstants.FILE_NAME_TEXT, FieldConstants.REPORT_NAME_TEXT, FieldConstants.SCRIPT_VERSION_TEXT, FieldConstants.STRIPBOARD_DESCRIPTION_TEXT, FieldConstants.TIME_TEXT, FieldConstants.TOTAL_STRIPS_TEXT, FieldConstants.WEEKDAY_TEXT, FieldConstants.TOTAL_PAGES_TEXT, FieldConstants.ESTIMATE_TIME_TEXT, FieldConstants.EST_TIME_TOTAL_TEXT }
    };
    /**
     * isReportField searches row 1 only, so it accepts translated labels. Example:
     * lookupKey(TIME_TEXT, REPORT_FIELDS) finds the label at index 9 and returns "Time".
     */
    public static final String[][] REPORT_FIELDS = {
            { "CurrentStrip", "FileName", "PAGE_NUMBER", "TotalPages", "ReportName", "ScriptVersion", "SHOOTING_DATE", "SCHEDULE_DAY_NUMBER", "StripboardDescription", "Time", "TodaysDate", "TotalStrips", "Weekday", "PictureTitle", "ProdNo", "Company", "Director", "Producer", "Upm", "AsstDirector", "ArtDirector", "SetDresser", "ScriptDated", "PreparedBy", "Timing", "EpisodeNo", "Misc1", "Misc2", "Misc3", "Misc4" },
            { FieldConstants.CURRENT_STRIP_TEXT, FieldConstants.FILE_NAME_TEXT, FieldConstants.PAGE_NUMBER_TEXT, FieldConstants.TOTAL_PAGES_TEXT, FieldConstants.REPORT_NAME_TEXT, FieldConstants.SCRIPT_VERSION_TEXT, FieldConstants.SHOOTING_DATE_TEXT, FieldConstants.SCHEDULE_DAY_NUMBER_TEXT, FieldConstants.STRIPBOARD_DESCRIPTION_TEXT, FieldConstants.TIME_TEXT, FieldConstants.TODAYS_DATE_TEXT, FieldConstants.TOTAL_STRIPS_TEXT, FieldConstants.WEEKDAY_TEXT, FieldConstants.PICTURE_TITLE_TEXT, FieldConstants.PROD_NO_TEXT, FieldConstants.COMPANY_TEXT, FieldConstants.DIRECTOR_TEXT, FieldConstants.PRODUCER_TEXT, FieldConstants.UPM_TEXT, FieldConstants.ASST_DIRECTOR_TEXT, FieldConstants.ART_DIRECTOR_TEXT, FieldConstants.SET_DRESSER_TEXT, FieldConstants.SCRIPT_DATED_TEXT, FieldConstants.PREPARED_BY_TEXT, FieldConstants.TIMING_TEXT, FieldConstants.EPISODE_NO_TEXT, FieldConstants.MISC1_TEXT, FieldConstants.MISC2_TEXT, FieldConstants.MISC3_TEXT, FieldConstants.MISC4_TEXT }
    };
    /**
     * Every instance's name list ends with row 1. fillValue has a branch for each of its 17
     * labels, reading the production info model, and isProductionField and isProductionCode test
     * rows 1 and 0 for spacing 1.
     */
    public static final String[][] PRODUCTION_FIELDS = {
            { "PictureTitle", "ProdNo", "Company", "Director", "Producer", "Upm", "AsstDirector", "ArtDirector", "SetDresser", "ScriptDated", "PreparedBy", "Timing", "EpisodeNo", "Misc1", "Misc2", "Misc3", "Misc4" },
            { FieldConstants.PICTURE_TITLE_TEXT, FieldConstants.PROD_NO_TEXT, FieldConstants.COMPANY_TEXT, FieldConstants.DIRECTOR_TEXT, FieldConstants.PRODUCER_TEXT, FieldConstants.UPM_TEXT, FieldConstants.ASST_DIRECTOR_TEXT, FieldConstants.ART_DIRECTOR_TEXT, FieldConstants.SET_DRESSER_TEXT, FieldConstants.SCRIPT_DATED_TEXT, FieldConstants.PREPARED_BY_TEXT, FieldConstants.TIMING_TEXT, FieldConstants.EPISODE_NO_TEXT, FieldConstants.MISC1_TEXT, FieldConstants.MISC2_TEXT, FieldConstants.MISC3_TEXT, FieldConstants.MISC4_TEXT }
    };

    /**
     * The scene-page key appears twice. Lookups by name find its first position only. The keys
     * after the estimate time are the other record columns the report designer offers (the
     * views' column names), written under their own key.
     */
    private static final String[][] SUMMARY_FIELDS = {
            { "SHEET_NUMBER", "IE", "SET", "DN", "SCRIPT_PAGES", "SCENES", "SYNOPSIS", "LOCATION", "SEQUENCE", "SCRIPT_PAGE", "SCRIPT_DAY", "COMMENTS", "UNIT", "SCRIPT_PAGES", "ESTIMATE_TIME",
                    SCENE_TYPE, START_TIME, END_TIME, DURATION, KEYWORDS, STRIP_COLOR, REVISION, ELEMENT_NAME, ELEMENT_ID, ELEMENT_NOTES, ELEMENT_COUNT, ELEMENT_STATUS, LINKED_ELEMENTS, ROLE, ACTOR,
                    BREAKDOWN_PAGE, SHOOT_DATE, HOLD_DAYS, WORK_DAYS, DAY_NUMBER, SORT_ORDER, EXTRAS, STUNTS, STATUS },
            { FieldConstants.SHEET_NUMBER_TEXT, FieldConstants.IE_TEXT, FieldConstants.SET_TEXT, FieldConstants.DN_TEXT, FieldConstants.SCRIPT_PAGES_TEXT, FieldConstants.SCENES_TEXT, FieldConstants.SYNOPSIS_TEXT, FieldConstants.LOCATION_TEXT, FieldConstants.SEQUENCE_TEXT, FieldConstants.SCRIPT_PAGE_TEXT, FieldConstants.SCRIPT_DAY_TEXT, FieldConstants.COMMENTS_TEXT, FieldConstants.UNIT_TEXT, FieldConstants.SCRIPT_PAGES_TEXT, FieldConstants.ESTIMATE_TIME_TEXT,
                    SCENE_TYPE, START_TIME, END_TIME, DURATION, KEYWORDS, STRIP_COLOR, REVISION, ELEMENT_NAME, ELEMENT_ID, ELEMENT_NOTES, ELEMENT_COUNT, ELEMENT_STATUS, LINKED_ELEMENTS, ROLE, ACTOR,
                    BREAKDOWN_PAGE, SHOOT_DATE, HOLD_DAYS, WORK_DAYS, DAY_NUMBER, SORT_ORDER, EXTRAS, STUNTS, STATUS }
    };
    /**
     * Single-entry table; isRedFlag matches its label only for a descriptor whose spacing is 10.
     */
    private static final String[][] RED_FLAG_FIELD = { { "Red Flag" }, { FieldConstants.RED_FLAG_TEXT } };
    /**
     * isSummaryField reads row 1 and isSummaryName reads row 0; the isScene predicates read
     * SUMMARY_FIELDS instead.
     */
    private static final String[][] SCENE_FIELDS = {
            { "PAGE_NUMBER", "TotalPages", "TodaysDate", "SCHEDULE_DAY_NUMBER", "SHOOTING_DATE", "FindCriteria", "CurrentStrip", "FileName", "ReportName", "ScriptVersion", "StripboardDescription", "Time", "TotalStrips", "Weekday", "EST_TIME_TOTAL" },
            { FieldConstants.PAGE_NUMBER_TEXT, FieldConstants.TOTAL_PAGES_TEXT, FieldConstants.TODAYS_DATE_TEXT, FieldConstants.SCHEDULE_DAY_NUMBER_TEXT, FieldConstants.SHOOTING_DATE_TEXT, FieldConstants.FIND_CRITERIA_TEXT, FieldConstants.CURRENT_STRIP_TEXT, FieldConstants.FILE_NAME_TEXT, FieldConstants.REPORT_NAME_TEXT, FieldConstants.SCRIPT_VERSION_TEXT, FieldConstants.STRIPBOARD_DESCRIPTION_TEXT, FieldConstants.TIME_TEXT, FieldConstants.TOTAL_STRIPS_TEXT, FieldConstants.WEEKDAY_TEXT, FieldConstants.EST_TIME_TOTAL_TEXT }
    };
    /**
     * isBoardField searches row 0 only, so it matches untranslated keys such as "Board ID", not
     * their labels.
     */
    private static final String[][] BOARD_FIELDS = {
            { "Board ID", "Name", "Category", "Start Date", "Finish Date", "Total Days", "Occurences", "Quantity", "TotalPages", "SCRIPT_PAGES" },
            { FieldConstants.BOARD_ID_TEXT, FieldConstants.NAME_TEXT, FieldConstants.CATEGORY_TEXT, FieldConstants.START_DATE_TEXT, FieldConstants.FINISH_DATE_TEXT, FieldConstants.TOTAL_DAYS_TEXT, FieldConstants.OCCURENCES_TEXT, FieldConstants.QUANTITY_TEXT, FieldConstants.TOTAL_PAGES_TEXT, FieldConstants.PAGE_NUMBER_TEXT }
    };

    /**
     * Contract for subclasses; the base class itself calls none of these four.
     */
    public abstract void refresh();

    public abstract PenProvider getItemModel(int index);

    public abstract int size();

    public abstract boolean hasItems();

    /**
     * Always false unless the document manager omits time fields, whatever the name. Otherwise,
     * the estimate time, comments and estimate-time total fields match either by key or by
     * translated text. A null name throws.
     */
    public static boolean isTimeField(final String fieldName) {
        // The omitting setting is read on every call, so the answer follows the document manager's
        // current setting rather than a value captured earlier.
        if (!SchedulerApp.getDocumentManager().isOmittingTimeFields()) {
            return false;
        }
        // Both the raw key and its translated label are accepted, so a name taken from either row
        // of a table gives the same answer; with time fields omitted, "COMMENTS" and COMMENTS_TEXT
        // both return true.
        if (fieldName.equals("ESTIMATE_TIME")) {
            return true;
        }
        if (fieldName.equals(FieldConstants.ESTIMATE_TIME_TEXT)) {
            return true;
        }
        if (fieldName.equals("COMMENTS")) {
            return true;
        }
        if (fieldName.equals(FieldConstants.COMMENTS_TEXT)) {
            return true;
        }
        if (fieldName.equals("EST_TIME_TOTAL")) {
            return true;
        }
        if (fieldName.equals(FieldConstants.EST_TIME_TOTAL_TEXT)) {
            return true;
        }
        return false;
    }

    /**
     * Same as passing false for the second argument, so the thirteen report-level labels are added
     * as well.
     */
    public FieldConstants(final String[] array) {
        this(array, false);
    }

    /**
     * With hasItems false, the thirteen report-level labels from current strip through weekday
     * join the caller's names before sorting. Example: ["B", "A"] with hasItems true becomes ["A",
     * "B"] followed by the 17 production labels, 19 names in all. Duplicates are kept, and a null
     * array throws.
     */
    public FieldConstants(final String[] fieldNames, final boolean hasItems) {
        // addAll copies the elements, so later changes to the caller's array do not reach this
        // list.
        this.fieldNames.addAll(Arrays.asList(fieldNames));
        if (!hasItems) {
            this.fieldNames.addAll(Arrays.asList(FieldConstants.CURRENT_STRIP_TEXT, FieldConstants.FILE_NAME_TEXT, FieldConstants.PAGE_NUMBER_TEXT, FieldConstants.TOTAL_PAGES_TEXT, FieldConstants.REPORT_NAME_TEXT, FieldConstants.SCRIPT_VERSION_TEXT, FieldConstants.SHOOTING_DATE_TEXT, FieldConstants.SCHEDULE_DAY_NUMBER_TEXT, FieldConstants.STRIPBOARD_DESCRIPTION_TEXT, FieldConstants.TIME_TEXT, FieldConstants.TODAYS_DATE_TEXT, FieldConstants.TOTAL_STRIPS_TEXT, FieldConstants.WEEKDAY_TEXT));
        }
        // Only the names added so far are sorted; production fields are appended afterwards in their fixed order.
        Collections.sort(this.fieldNames);
        // Production labels are appended even when the caller's array already held one of them, so
        // that name then appears twice.
        this.fieldNames.addAll(Arrays.asList(FieldConstants.PRODUCTION_FIELDS[1]));
    }

    public void setParent(final SortSelectCriteria2 parent) {
        this.parent = parent;
    }

    public final SortSelectCriteria2 getParent() {
        return this.parent;
    }

    /**
     * Each call returns a new array, so a caller changing it leaves the instance's list untouched.
     */
    public final String[] getNames() {
        return (String[])this.fieldNames.toArray(new String[0]);
    }

    public String getName() {
        return this.name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    /**
     * Picks the concrete subclass from n: 1, 6 and any value not listed give a StripboardElement
     * built from b and b2; 3 gives a StripboardSummary; 9 gives a ScheduleElement that takes only
     * b; 10 gives a ReportElement. Example: n = 7 reaches default, which falls through into case 1
     * and returns the same as n = 1.
     */
    public static final FieldConstants createElement(final int n, final boolean b, final boolean b2) {
        switch (n) {
            default:
            case 1: {
                return new StripboardElement(b, b2);
            }
            case 3: {
                return new StripboardSummary();
            }
            case 6: {
                return new StripboardElement(b, b2);
            }
            case 9: {
                return new ScheduleElement(b);
            }
            case 10: {
                return new ReportElement();
            }
        }
    }

    /**
     * Writes a value into the shape according to its label and returns whether this method wrote
     * one. Order matters: typeId 0 expands placeholders in the label; today's date and the time
     * need no document; every other label needs an open document. A false return means no branch
     * wrote anything.
     */
    public static boolean fillValue(final DesignShape fieldValue) {
        boolean b = true;
        final String label = fieldValue.getLabel();
        // typeId is tested before the label, so a type-0 shape whose label happens to equal a
        // field label is expanded rather than looked up.
        if (fieldValue.typeId == 0) {
            fieldValue.setData(PlaceholderExpander.expandPlaceholders(fieldValue.getLabel()));
        }
        else if (label.equals(FieldConstants.TODAYS_DATE_TEXT)) {
            // Date and time are formatted from the moment of filling with the shared DateFormats
            // patterns, so shapes filled at different moments can differ.
            fieldValue.setData(DateFormats.REPORT_DATE.format(new Date()));
        }
        else if (label.equals(FieldConstants.TIME_TEXT)) {
            fieldValue.setData(DateFormats.REPORT_TIME.format(new Date()));
        }
        else if (SchedulerApp.hasNoDocument()) {
            b = false;
        }
        else {
            final ScheduleDocument document = SchedulerApp.getDocument();
            final ProdInfo prodInfoModel = document.getProdInfoModel();
            final StripBoardManager stripBoards = document.getStripBoards();
            // sb is null when the document has no strip board manager or nothing is selected. The
            // three strip-board branches then fail their sb test, and those labels reach the final
            // else and return false.
            final StripBoard2 sb = (stripBoards != null) ? stripBoards.getSelected() : null;
            // Labels are matched against translated text, so a shape whose label holds a raw key
            // such as "ProdNo" matches only if translation leaves that key unchanged.
            if (label.equals(FieldConstants.PICTURE_TITLE_TEXT)) {
                fieldValue.setData(prodInfoModel.getPictureTitle());
            }
            else if (label.equals(FieldConstants.PROD_NO_TEXT)) {
                fieldValue.setData(prodInfoModel.getProdNo());
            }
            else if (label.equals(FieldConstants.COMPANY_TEXT)) {
                fieldValue.setData(prodInfoModel.getCompany());
            }
            else if (label.equals(FieldConstants.DIRECTOR_TEXT)) {
                fieldValue.setData(prodInfoModel.getDirector());
            }
            else if (label.equals(FieldConstants.PRODUCER_TEXT)) {
                fieldValue.setData(prodInfoModel.getProducer());
            }
            else if (label.equals(FieldConstants.UPM_TEXT)) {
                fieldValue.setData(prodInfoModel.getSubtitle());
            }
            else if (label.equals(FieldConstants.ASST_DIRECTOR_TEXT)) {
                fieldValue.setData(prodInfoModel.getAsstDirector());
            }
            else if (label.equals(FieldConstants.ART_DIRECTOR_TEXT)) {
                fieldValue.setData(prodInfoModel.getArtDirector());
            }
            else if (label.equals(FieldConstants.SET_DRESSER_TEXT)) {
                fieldValue.setData(prodInfoModel.getSetDresser());
            }
            else if (label.equals(FieldConstants.SCRIPT_DATED_TEXT)) {
                fieldValue.setData(prodInfoModel.getScriptDated());
            }
            else if (label.equals(FieldConstants.PREPARED_BY_TEXT)) {
                fieldValue.setData(prodInfoModel.getPreparedBy());
            }
            else if (label.equals(FieldConstants.TIMING_TEXT)) {
                fieldValue.setData(prodInfoModel.getTiming());
            }
            else if (label.equals(FieldConstants.EPISODE_NO_TEXT)) {
                fieldValue.setData(prodInfoModel.getEpisodeNo());
            }
            else if (label.equals(FieldConstants.MISC1_TEXT)) {
                fieldValue.setData(prodInfoModel.getMisc1());
            }
            else if (label.equals(FieldConstants.MISC2_TEXT)) {
                fieldValue.setData(prodInfoModel.getMisc2());
            }
            else if (label.equals(FieldConstants.MISC3_TEXT)) {
                fieldValue.setData(prodInfoModel.getMisc3());
            }
            else if (label.equals(FieldConstants.MISC4_TEXT)) {
                fieldValue.setData(prodInfoModel.getMisc4());
            }
            else if (label.equals(FieldConstants.FILE_NAME_TEXT)) {
                // The file-name label is filled with the document's schedule name.
                fieldValue.setData(document.getScheduleName());
            }
            else if (sb != null && label.equals(FieldConstants.SCRIPT_VERSION_TEXT)) {
                fieldValue.setData(sb.getScriptVersion());
            }
            else if (sb != null && label.equals(FieldConstants.STRIPBOARD_DESCRIPTION_TEXT)) {
                fieldValue.setData(sb.getDescription());
            }
            else if (sb != null && label.equals(FieldConstants.TOTAL_STRIPS_TEXT)) {
                // Counts strips on both axes, taking one off the count of each list that is
                // present. Example: 12 horizontal and 5 vertical strips give 11 + 4 = 15; a
                // missing list adds nothing.
                final TaskList horizontalStrips = sb.getHorizontalStrips();
                final CircularNodeList verticalStrips = sb.getVerticalStrips();
                int n = 0;
                if (horizontalStrips != null) {
                    n = horizontalStrips.getStripCount() - 1;
                }
                if (verticalStrips != null) {
                    n += verticalStrips.getStripCount() - 1;
                }
                // Concatenating with an empty string turns the count into its decimal text.
                fieldValue.setData("" + n);
            }
            else {
                b = false;
            }
        }
        return b;
    }

    /**
     * Linear search by equals from the start, so the first of two equal entries wins: the
     * scene-page key in SUMMARY_FIELDS resolves to index 4. Returns -1 when the value is absent,
     * and also for a null anObject, since equals(null) is false.
     */
    private static int indexOf(final String[] array, final String anObject) {
        for (int i = 0, length = array.length; i < length; ++i) {
            if (array[i].equals(anObject)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Combines a spacing test with a name search. A null descriptor or a spacing other than n
     * gives -1, which makes every predicate built on it return false for null. Example: spacing 5
     * with fieldName "IE" gives 1 against SUMMARY_FIELDS[0] with n 5, but -1 with n 1.
     */
    private static int indexOfMatch(final WrappedTextCell fieldDescriptor, final String[] array, final int n) {
        int indexOf = -1;
        if (fieldDescriptor != null && fieldDescriptor.spacing == n) {
            indexOf = indexOf(array, fieldDescriptor.fieldName);
        }
        return indexOf;
    }

    /**
     * Tests translated labels only; the raw key "Time" matches only if its translation is the same
     * text.
     */
    public static boolean isReportField(final String s) {
        return indexOf(FieldConstants.REPORT_FIELDS[1], s) >= 0;
    }

    /**
     * Key to label: finds s in row 0 and returns the row-1 entry at that index, or an empty string
     * when s is not a key. Example: lookupValue("Weekday", REPORT_FIELDS) finds index 12 and
     * returns WEEKDAY_TEXT.
     */
    public static String lookupValue(final String s, final String[][] array) {
        Object value = null;
        final int index = indexOf(array[0], s);
        if (index >= 0) {
            value = array[1][index];
        }
        else {
            value = "";
        }
        return (String)value;
    }

    /**
     * Label to key, the reverse of lookupValue, except that an unknown label comes back unchanged
     * rather than empty. Example: lookupKey(PROD_NO_TEXT, PRODUCTION_FIELDS) finds index 1 and
     * returns "ProdNo".
     */
    public static String lookupKey(final String s, final String[][] array) {
        final int index = indexOf(array[1], s);
        if (index >= 0) {
            return array[0][index];
        }
        return s;
    }

    /**
     * True for a non-null descriptor whose owner has no children; a null descriptor gives false.
     */
    public static boolean isEmptyCondition(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor != null && fieldDescriptor.owner.getChildCount() == 0;
    }

    /**
     * Matches translated production labels for spacing 1; isProductionCode below does the same
     * against the raw keys.
     */
    public static boolean isProductionField(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.PRODUCTION_FIELDS[1], 1) >= 0;
    }

    public static boolean isProductionCode(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.PRODUCTION_FIELDS[0], 1) >= 0;
    }

    /**
     * Row 1 of SUMMARY_FIELDS ends with raw column keys identical to row 0, so a spacing-1
     * descriptor named "SCENE_TYPE" passes both isSceneField and isSceneName, while "IE" passes
     * only isSceneName unless its translation is the same text.
     */
    public static boolean isSceneField(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SUMMARY_FIELDS[1], 1) >= 0;
    }

    /**
     * Only spacing 10 together with the red-flag label qualifies.
     */
    public static boolean isRedFlag(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.RED_FLAG_FIELD[1], 10) >= 0;
    }

    public static boolean isSceneName(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SUMMARY_FIELDS[0], 1) >= 0;
    }

    /** Whether a saved layout's scene field token names a scene field. */
    public static boolean isSceneKey(final String key) {
        return indexOf(FieldConstants.SUMMARY_FIELDS[0], key) >= 0;
    }

    /**
     * Same tables as isSceneField and isSceneName, but for spacing 5, so one descriptor never
     * passes both a spacing-1 and a spacing-5 test.
     */
    public static boolean isSceneFilter(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SUMMARY_FIELDS[1], 5) >= 0;
    }

    public static boolean isSceneNameFilter(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SUMMARY_FIELDS[0], 5) >= 0;
    }

    /**
     * Uses SCENE_FIELDS labels for spacing 1; for example CURRENT_STRIP_TEXT qualifies, as does
     * EST_TIME_TOTAL_TEXT.
     */
    public static boolean isSummaryField(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SCENE_FIELDS[1], 1) >= 0;
    }

    public static boolean isSummaryName(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.SCENE_FIELDS[0], 1) >= 0;
    }

    /**
     * True exactly when spacing is 2. Unlike the table predicates, this and the four predicates
     * after it read the descriptor directly, so passing null throws.
     */
    public static boolean isConditionTwo(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor.spacing == 2 && 2 == fieldDescriptor.spacing;
    }

    /**
     * Needs spacing 8 and the element-sum label. Calling equals on the constant means a null
     * fieldName gives false instead of throwing.
     */
    public static boolean isElementSumRule(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor.spacing == 8 && FieldConstants.ELEMENT_SUM_TEXT.equals(fieldDescriptor.fieldName);
    }

    /**
     * Needs spacing 3 and the ID-list label, tested the same null-tolerant way for fieldName.
     */
    public static boolean isIdListRule(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor.spacing == 3 && FieldConstants.ID_LIST_TEXT.equals(fieldDescriptor.fieldName);
    }

    /**
     * Decided by spacing 4 alone; the field name is not read.
     */
    public static boolean isCategoryRule(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor.spacing == 4;
    }

    public static boolean isTypeSix(final WrappedTextCell fieldDescriptor) {
        return fieldDescriptor.spacing == 6;
    }

    /**
     * Raw board keys for spacing 1: a descriptor named "Total Days" qualifies, while its
     * translated label qualifies only if it is the same text.
     */
    public static boolean isBoardField(final WrappedTextCell fieldDescriptor) {
        return indexOfMatch(fieldDescriptor, FieldConstants.BOARD_FIELDS[0], 1) >= 0;
    }

    /**
     * Unlike isTypeSix, a null descriptor returns false here instead of throwing.
     */
    public static boolean isTypeNine(final WrappedTextCell fieldDescriptor) {
        if (fieldDescriptor == null) {
            return false;
        }
        if (fieldDescriptor.spacing == 9) {
            return true;
        }
        return false;
    }

    /**
     * Walks the rows in order and returns those to print. Span-1 rows are day breaks that only
     * move the date, since isIncluded rejects them. A span-2 row that matches the print range is
     * kept and marks its day matched; span-4 rows are kept, set aside in overflowList, queued, or
     * dropped depending on that state and the range mode. With no selected board the input list
     * comes back as is.
     */
    public ArrayList filterItems(final ArrayList list) {
        final ArrayList<StripView2> result = new ArrayList<StripView2>();
        boolean dayMatched = false;
        final ArrayList<StripView2> pendingRows = new ArrayList<StripView2>();
        // Reset before the early return below, so even when no board is selected the previous
        // call's overflow is discarded.
        this.overflowList = new ArrayList();
        // The print model supplies the range mode and the bounds used by matchesFilter,
        // matchesBoardFilter and the range-selected branches.
        final SchedulePrintOptions printModel = SchedulerApp.getDocument().getPrintModel();
        boolean awaitingFirstRow = true;
        final StripBoard2 selected = SchedulerApp.getDocument().getStripBoards().getSelected();
        if (selected == null) {
            // Returns the caller's own list, not a filtered copy, and leaves overflowList empty.
            return list;
        }
        final CalendarModel2 calendar = selected.getCalendar();
        // date is a single Calendar advanced in place through the walk; matchesFilter and
        // matchesBoardFilter read whatever day it holds when they are called.
        final Calendar date = Calendar.getInstance();
        date.setTime(calendar.getStartDate());
        // Moves the start date forward past every day for which isDayOff returns true, so the
        // first day break gets the first date where it returns false.
        while (calendar.isDayOff(date)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Consulted only in range-selected mode, where it decides span-2 rows ahead of
        // matchesFilter and span-4 rows not covered by a matched day.
        final ItemDayChecker dayChecker = ItemDayChecker.create();
        // Span-4 rows wait in pendingRows until the next matching row or day break decides whether they are kept.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final StripView2 scheduleRow = (StripView2) list.get(i);
            // A day break first settles the pending span-4 rows against the date still held in
            // date, before that date is stamped on the break and advanced. Swapping these
            // steps would test the pending rows against the next day.
            if (scheduleRow.getSpanLength() == 1) {
                if (pendingRows.size() > 0) {
                    for (int j = 0; j < pendingRows.size(); ++j) {
                        // Each pending row is kept only if it passes matchesBoardFilter against
                        // the day now ending. In day-range mode with bounds 3 to 5, a row with
                        // sort order 4 is kept and one with 7 is dropped.
                        if (this.isIncluded(pendingRows.get(j)) && this.matchesBoardFilter(printModel, pendingRows.get(j), date)) {
                            result.add(pendingRows.get(j));
                        }
                    }
                    pendingRows.clear();
                }
                scheduleRow.setDate(date);
                date.add(Calendar.DAY_OF_MONTH, 1);
                // A new day starts with no matched span-2 row (dayMatched false) and with none seen
                // yet (awaitingFirstRow true).
                dayMatched = false;
                awaitingFirstRow = true;
            }
            // Only span-2 rows, and span-4 rows when flagD is set, get past this test; day breaks
            // and every other span only move the date.
            if (this.isIncluded(scheduleRow)) {
                if (scheduleRow.getSpanLength() == 4) {
                    // Once a span-2 row of the current day has matched, later span-4 rows of that
                    // day are added directly with no range test.
                    if (dayMatched) {
                        result.add(scheduleRow);
                    }
                    else if (printModel.isRangeSelected()) {
                        if (dayChecker.accepts(scheduleRow)) {
                            if (awaitingFirstRow) {
                                this.overflowList.add(scheduleRow);
                            }
                            else {
                                result.add(scheduleRow);
                            }
                        }
                    }
                    else {
                        // Held until the next span-2 row, the next day break or the end of the
                        // list settles it.
                        pendingRows.add(scheduleRow);
                    }
                }
                else {
                    // Every row reaching this branch has span 2, so the day now has a leading row
                    // and later range-selected span-4 rows go to result rather than overflowList.
                    awaitingFirstRow = false;
                    boolean matchesFilter = false;
                    // A row the day checker accepts in range-selected mode is added without
                    // setting dayMatched. Span-4 rows after it are then decided by the
                    // range-selected branch rather than kept outright.
                    if (printModel.isRangeSelected() && dayChecker.accepts(scheduleRow)) {
                        result.add(scheduleRow);
                    }
                    else if (this.matchesFilter(printModel, scheduleRow, date)) {
                        matchesFilter = true;
                    }
                    // A match moves rows queued before it to overflowList, not result. Example:
                    // span-4 rows A and B are queued, then span-2 row C matches; overflowList gets
                    // A and B, result gets C, and later span-4 rows that day are kept directly.
                    if (matchesFilter) {
                        if (pendingRows.size() > 0) {
                            for (int n = 0; n < pendingRows.size(); ++n) {
                                this.overflowList.add(pendingRows.get(n));
                            }
                            pendingRows.clear();
                        }
                        result.add(scheduleRow);
                        dayMatched = true;
                    }
                    else {
                        // A miss drops the queued rows entirely and clears dayMatched, so later
                        // span-4 rows of the same day start queuing again.
                        dayMatched = false;
                        pendingRows.clear();
                    }
                }
            }
            // After each day break the date skips forward past days for which isDayOff returns
            // true, the same way as at the start.
            if (scheduleRow.getSpanLength() == 1) {
                while (calendar.isDayOff(date)) {
                    date.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
        // Rows still queued at the end are tested against date as it now stands: the day after the
        // last break, moved past days off, or the first usable start date when there was no break
        // at all.
        if (pendingRows.size() > 0) {
            for (int k = 0; k < pendingRows.size(); ++k) {
                if (this.isIncluded(pendingRows.get(k)) && this.matchesBoardFilter(printModel, pendingRows.get(k), date)) {
                    result.add(pendingRows.get(k));
                }
            }
            pendingRows.clear();
        }
        return result;
    }

    /**
     * Tests one row against the print model's range mode; the first mode that reports true
     * decides. In day mode the row's sort order is compared. In scene mode getTime is compared,
     * and in sheet mode getName, using TextComparator. In date mode the date that filterItems is
     * tracking is compared. Returns false when no mode is set.
     */
    private final boolean matchesFilter(final SchedulePrintOptions scheduleFilter, final StripView2 scheduleRow, final Calendar calendar) {
        boolean b = false;
        final Strip2 strip2 = scheduleRow.getModel();
        final String txtRangeFrom = scheduleFilter.getTxtRangeFrom();
        final String txtRangeTo = scheduleFilter.getTxtRangeTo();
        final int txtRangeFromValue = scheduleFilter.getTxtRangeFromValue();
        final int txtRangeToValue = scheduleFilter.getTxtRangeToValue();
        final Date dateRangeFrom = scheduleFilter.getDateRangeFrom();
        final Date dateRangeTo = scheduleFilter.getDateRangeTo();
        if (scheduleFilter.isRangeAll()) {
            b = true;
        }
        else if (scheduleFilter.isRangeDays()) {
            final int sortOrder = strip2.getSortOrder();
            // A bound of 0 leaves that side open. With bounds 0 and 5, orders up to 5 pass; with 3
            // and 0, orders 3 and up pass; with 3 and 5, orders 3 to 5 pass. With both 0, the
            // second test passes every order up to 0 and the third every order from 0, so all rows
            // pass.
            if ((txtRangeFromValue <= sortOrder && sortOrder <= txtRangeToValue) || (txtRangeFromValue == 0 && sortOrder <= txtRangeToValue) || (txtRangeToValue == 0 && sortOrder >= txtRangeFromValue)) {
                b = true;
            }
        }
        else if (scheduleFilter.isRangeScenes()) {
            final String time2 = strip2.getTime();
            // Scene mode compares getTime with AlphaNumericKey.compare; an empty bound opens that
            // side the same way 0 does in day mode.
            if ((AlphaNumericKey.compare(time2, txtRangeFrom) >= 0 && AlphaNumericKey.compare(time2, txtRangeTo) <= 0) || (txtRangeFrom.length() == 0 && AlphaNumericKey.compare(time2, txtRangeTo) <= 0) || (txtRangeTo.length() == 0 && AlphaNumericKey.compare(time2, txtRangeFrom) >= 0)) {
                b = true;
            }
        }
        else if (scheduleFilter.isRangeSheets()) {
            final String name2 = strip2.getName();
            // Sheet mode applies the same open-bound rule to getName.
            if ((AlphaNumericKey.compare(name2, txtRangeFrom) >= 0 && AlphaNumericKey.compare(name2, txtRangeTo) <= 0) || (txtRangeFrom.length() == 0 && AlphaNumericKey.compare(name2, txtRangeTo) <= 0) || (txtRangeTo.length() == 0 && AlphaNumericKey.compare(name2, txtRangeFrom) >= 0)) {
                b = true;
            }
        }
        else if (scheduleFilter.isRangeDates()) {
            // The Calendar passed in is the date filterItems holds for the current day, not a
            // field of the strip.
            b = !DateUtils2.isOutsideRange(calendar.getTime(), dateRangeFrom, dateRangeTo);
        }
        return b;
    }

    /**
     * Range test for pending span-4 rows; their model must be a BannerStrip or the cast fails. The
     * scene and sheet modes are not handled here and give false. Date mode gives false when
     * calendar is null.
     */
    private final boolean matchesBoardFilter(final SchedulePrintOptions scheduleFilter, final StripView2 scheduleRow, final Calendar calendar) {
        boolean b = false;
        final BannerStrip bannerArea = (BannerStrip)scheduleRow.getModel();
        final int txtRangeFromValue = scheduleFilter.getTxtRangeFromValue();
        final int txtRangeToValue = scheduleFilter.getTxtRangeToValue();
        final Date dateRangeFrom = scheduleFilter.getDateRangeFrom();
        final Date dateRangeTo = scheduleFilter.getDateRangeTo();
        if (scheduleFilter.isRangeAll()) {
            b = true;
        }
        else if (scheduleFilter.isRangeDays()) {
            final int sortOrder = bannerArea.getSortOrder();
            // Same open-bound rule as day mode in matchesFilter, applied to the banner's sort
            // order; with bounds 0 and 0 every banner passes.
            if ((txtRangeFromValue <= sortOrder && sortOrder <= txtRangeToValue) || (txtRangeFromValue == 0 && sortOrder <= txtRangeToValue) || (txtRangeToValue == 0 && sortOrder >= txtRangeFromValue)) {
                b = true;
            }
        }
        else if (scheduleFilter.isRangeDates() && calendar != null) {
            // filterItems always passes its own date, so from that caller calendar is never null.
            b = !DateUtils2.isOutsideRange(calendar.getTime(), dateRangeFrom, dateRangeTo);
        }
        return b;
    }

    /**
     * False whenever no document is open. Otherwise span 2 always qualifies and span 4 only when
     * flagD is set; with flagD false, filterItems therefore never queues, keeps or sets aside a
     * span-4 row.
     */
    public boolean isIncluded(final StripView2 scheduleRow) {
        return !SchedulerApp.hasNoDocument() && ((scheduleRow.getSpanLength() == 4 && this.flagD) || scheduleRow.getSpanLength() == 2);
    }
}
