package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Reads and writes the stripboards of a schedule as XML text in its "StripBoardMgr" section, in the
 * layout the MMS importer also builds: each board lists its scheduled and unscheduled strips by
 * day, a breakdown sheet strip by its BDSID, a banner by its text, and a day break closes a day.
 */
public class StripBoardMgrIO {
    public static final String SECTION_NAME = "StripBoardMgr";
    /**
     * Written as the version of every section header that save creates.
     */
    public static final VersionInfo DEFAULT_FORMAT = VersionInfo.fromPartsAt(4, 0, 0, SchedulerApp.RELEASE_DATE);

    private static final String PREFERENCES_TAG = "StripBoardMgrPreferences";
    private static final String PROPERTY_LIST_TAG = "PropertyList";
    private static final String PROPERTY_TAG = "Property";
    private static final String ACTIVE_STRIP_BOARD = "ActiveStripBoard";
    private static final String STRIP_BOARDS_TAG = "StripBoards";
    private static final String STRIP_BOARD_TAG = "StripBoard";
    private static final String NAME_ATTR = "Name";
    private static final String VALUE_ATTR = "Value";
    private static final String CALENDAR_NAME_ATTR = "CalendarName";
    private static final String SCRIPT_VERSION_ATTR = "ScriptVersion";
    private static final String HIDE_HEADER_ATTR = "HideStripBoardHeader";
    private static final String ALLOW_MULTIPLE_DAY_BREAKS_ATTR = "AllowMultipleDayBreaks";
    private static final String DESCRIPTION_TAG = "Description";
    private static final String BANNER_STRIP_TAG = "BannerStrip";
    private static final String TEXT_ATTR = "Text";
    private static final String BDS_STRIP_TAG = "BDSStrip";
    private static final String BDS_ID_ATTR = "BDSID";
    private static final String SCHEDULED_STRIPS_TAG = "ScheduledStrips";
    private static final String SCHEDULE_DAY_TAG = "ScheduleDay";
    private static final String REMAINING_SCHEDULED_TAG = "RemainingScheduledStrips";
    private static final String UNSCHEDULED_STRIPS_TAG = "UnscheduledStrips";
    private static final String UNSCHEDULED_DAY_TAG = "UnscheduledDay";
    private static final String REMAINING_UNSCHEDULED_TAG = "RemainingUnscheduledStrips";

    /** Strip types of the scheduled (horizontal) and unscheduled (vertical) lists. */
    private static final int SCHEDULED_TYPE = 10;
    private static final int UNSCHEDULED_TYPE = 20;

    /**
     * Loads the boards of the section into the manager; the strips of a board are the breakdown
     * sheets named by their BDSID. Returns false when the store rejects the section or its text
     * can't be read.
     */
    public static boolean load(StripBoardManager boards, StripList3 sheets, SchedulePreferences2 prefs,
        EpsfFile store, SectionMap header, Section section) throws LicenseException {
        // The section is parsed only when the store accepts its header. Otherwise false is
        // returned and the boards are untouched.
        boolean result = store.checkSection(header, header.getTypeString());
        if (result) {
            try {
                Element root = DocumentHelper.parseText(section.getSectionString()).getRootElement();
                readBoards(boards, sheets, root);
            } catch (LicenseException e) {
                // Licence failures go on to the caller. Any other failure goes to
                // ErrorReporter.throwError, and if that returns, load gives false.
                throw e;
            } catch (Exception e) {
                ErrorReporter.throwError("Can't read stripboards.", e);
                result = false;
            }
        }
        return result;
    }

    public static void save(StripBoardManager boards, SchedulePreferences2 prefs, EpsfFile store)
        throws LicenseException {
        // The header is added before the section is put, with SECTION_NAME as both its name and
        // its type.
        SectionMap header = new SectionMap();
        header.setNameString(SECTION_NAME);
        header.setTypeString(SECTION_NAME);
        header.setVersionString(DEFAULT_FORMAT.toVersionString());
        store.addSectionMap(header);

        Section section = new Section(true);
        Document doc = DocumentHelper.createDocument(writeBoards(boards));
        section.setSectionString(doc.asXML());
        // A put that the store rejects is reported through ErrorReporter.throwError.
        if (!store.putSection(section, SECTION_NAME)) {
            ErrorReporter.throwError("Can't save '" + SECTION_NAME + "' section.", (Throwable) null);
        }
    }

    private static Element writeBoards(StripBoardManager boards) {
        Element root = DocumentHelper.createElement(SECTION_NAME);
        // The active board is the only preference stored. On load, a blank value selects no board.
        Element property = root.addElement(PREFERENCES_TAG).addElement(PROPERTY_LIST_TAG).addElement(PROPERTY_TAG);
        property.addAttribute(NAME_ATTR, ACTIVE_STRIP_BOARD);
        property.addAttribute(VALUE_ATTR, DataUtil.nullToEmpty(boards.getSelectedName()));

        Element boardList = root.addElement(STRIP_BOARDS_TAG);
        // Boards are written in sorted order, not in the manager's own order.
        StripBoard2[] all = boards.getSortedBoards();
        for (int i = 0; i < all.length; i++) {
            StripBoard2 board = all[i];
            Element boardElement = boardList.addElement(STRIP_BOARD_TAG);
            boardElement.addAttribute(NAME_ATTR, board.getName());
            boardElement.addAttribute(CALENDAR_NAME_ATTR, DataUtil.nullToEmpty(board.getCalendarName()));
            boardElement.addAttribute(SCRIPT_VERSION_ATTR, DataUtil.nullToEmpty(board.getScriptVersion()));
            // isHidden is stored under the HideStripBoardHeader attribute.
            boardElement.addAttribute(HIDE_HEADER_ATTR, StringConverter.boolToString(board.isHidden()));
            boardElement.addAttribute(ALLOW_MULTIPLE_DAY_BREAKS_ATTR,
                StringConverter.boolToString(board.isAllowMultipleDayBreaks()));
            // The description goes into CDATA, so markup characters in it are kept as text.
            boardElement.addElement(DESCRIPTION_TAG).addCDATA(DataUtil.nullToEmpty(board.getDescription()));
            writeStrips(boardElement.addElement(SCHEDULED_STRIPS_TAG), board.getHorizontalStrips().getItems(),
                SCHEDULE_DAY_TAG, REMAINING_SCHEDULED_TAG);
            writeStrips(boardElement.addElement(UNSCHEDULED_STRIPS_TAG), board.getVerticalStrips().getItems(),
                UNSCHEDULED_DAY_TAG, REMAINING_UNSCHEDULED_TAG);
        }
        return root;
    }

    /**
     * Writes the strips in list order, a day element closed by each day break; the strips after
     * the last day break go into the remaining element. Other rows of the list (its area header)
     * are not stored.
     */
    private static void writeStrips(Element parent, List strips, String dayTag, String remainingTag) {
        // A day element is always open. Each DateStrip closes it even when it is empty, so two
        // breaks in a row give an empty day.
        Element day = DocumentHelper.createElement(dayTag);
        for (Iterator i = strips.iterator(); i.hasNext();) {
            Object model = i.next();
            if (model instanceof DateStrip) {
                parent.add(day);
                day = DocumentHelper.createElement(dayTag);
            } else if (model instanceof BannerStrip) {
                day.addElement(BANNER_STRIP_TAG).addAttribute(TEXT_ATTR, ((BannerStrip) model).getBannerText());
            } else if (model != null && model.getClass() == Strip2.class) {
                day.addElement(BDS_STRIP_TAG).addAttribute(BDS_ID_ATTR, ((Strip2) model).getKey());
            }
        }
        // With nothing after the last break, no remaining element is written. A list ending in a
        // day break therefore reads back with that break and nothing after it.
        if (day.hasContent()) {
            day.setName(remainingTag);
            parent.add(day);
        }
    }

    private static void readBoards(StripBoardManager boards, StripList3 sheets, Element root) {
        String active = null;
        Element preferences = root.element(PREFERENCES_TAG);
        if (preferences != null && preferences.element(PROPERTY_LIST_TAG) != null) {
            for (Iterator i = preferences.element(PROPERTY_LIST_TAG).elementIterator(PROPERTY_TAG); i.hasNext();) {
                Element property = (Element) i.next();
                // If the property appears more than once, the last one wins.
                if (ACTIVE_STRIP_BOARD.equals(property.attributeValue(NAME_ATTR))) {
                    active = property.attributeValue(VALUE_ATTR);
                }
            }
        }
        Element boardList = root.element(STRIP_BOARDS_TAG);
        if (boardList != null) {
            for (Iterator i = boardList.elementIterator(STRIP_BOARD_TAG); i.hasNext();) {
                Element boardElement = (Element) i.next();
                // A board with no Name attribute gets StripBoard2.DEFAULT_NAME.
                StripBoard2 board = new StripBoard2(boardElement.attributeValue(NAME_ATTR, StripBoard2.DEFAULT_NAME));
                String calendar = boardElement.attributeValue(CALENDAR_NAME_ATTR);
                if (!FileUtils.isBlank(calendar)) {
                    board.setCalendarByName(calendar);
                }
                board.setScriptVersion(boardElement.attributeValue(SCRIPT_VERSION_ATTR, ""));
                board.setHidden(StringConverter.parseBoolean(boardElement.attributeValue(HIDE_HEADER_ATTR)));
                board.setAllowMultipleDayBreaks(
                    StringConverter.parseBoolean(boardElement.attributeValue(ALLOW_MULTIPLE_DAY_BREAKS_ATTR, "1")));
                // A missing Description element gives an empty description.
                board.setDescription(boardElement.elementText(DESCRIPTION_TAG) == null ? ""
                    : boardElement.elementText(DESCRIPTION_TAG));
                readStrips(board, sheets, boardElement.element(SCHEDULED_STRIPS_TAG), SCHEDULED_TYPE);
                readStrips(board, sheets, boardElement.element(UNSCHEDULED_STRIPS_TAG), UNSCHEDULED_TYPE);
                // Each board is complete, strips included, before it is handed to the manager.
                boards.addOrReplace(board);
            }
        }
        // Selection happens after all boards have been added, so the active name can refer to any
        // of them.
        if (!FileUtils.isBlank(active)) {
            boards.selectByName(active);
        }
    }

    /**
     * Appends the strips of each day to the board's list of the given type, and a day break after
     * each day element other than the remaining one. A BDSID that names no breakdown sheet is
     * skipped.
     */
    private static void readStrips(StripBoard2 board, StripList3 sheets, Element parent, int stripType) {
        if (parent == null) {
            return;
        }
        // Every child counts as a day, whatever its tag. Only a name starting with "Remaining"
        // skips the closing day break.
        for (Iterator days = parent.elementIterator(); days.hasNext();) {
            Element day = (Element) days.next();
            for (Iterator i = day.elementIterator(); i.hasNext();) {
                Element strip = (Element) i.next();
                // Child tags other than BDSStrip and BannerStrip are ignored.
                if (BDS_STRIP_TAG.equals(strip.getName())) {
                    // The lookup uses the breakdown sheets passed in, so those sheets must be
                    // loaded before the boards.
                    Strip2 sheet = sheets.findStrip(strip.attributeValue(BDS_ID_ATTR));
                    if (sheet != null) {
                        append(board, sheet, stripType);
                    }
                } else if (BANNER_STRIP_TAG.equals(strip.getName())) {
                    BannerStrip banner = new BannerStrip();
                    banner.setBannerText(strip.attributeValue(TEXT_ATTR, ""));
                    append(board, banner, stripType);
                }
            }
            if (!day.getName().startsWith("Remaining")) {
                append(board, new DateStrip(), stripType);
            }
        }
    }

    private static void append(StripBoard2 board, Strip2 model, int stripType) {
        // A new view wraps each model, so the same sheet on two boards gets two views.
        StripView2 view = new StripView2(model);
        view.setStripType(stripType);
        // Any type other than SCHEDULED_TYPE goes to the vertical list.
        if (stripType == SCHEDULED_TYPE) {
            board.getHorizontalStrips().append(view);
        } else {
            board.getVerticalStrips().append(view);
        }
    }
}
