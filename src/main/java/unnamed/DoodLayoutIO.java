/*
 * Converts DOOD print preferences and a PageFormat to and from an XML section in an EpsfFile
 * store. saveLayout registers a "DOODLayoutMgr" section header, has buildLayoutElement turn the
 * preferences, the page format and the header and footer text and fonts into a nested element
 * tree, and stores that tree as XML text. loadLayout checks the section against its header, then
 * parseLayoutData parses the text and applyLayoutElement writes each recognised value back into
 * the caller's SchedulePreferences and PageFormat. Nothing is copied, so the objects passed in are
 * changed in place. Paper sizes are written in inches and read back into points, so the two
 * UnitConverter directions must stay inverse.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Serializes DOOD page setup and printing preferences.
 */
public class DoodLayoutIO {

    /**
     * First of the three version parts (4, 0, 1) that make up defaultLayoutMgr.
     */
    public static final int DEFAULT_DECIMALS = 4;

    public static final int DEFAULT_ZERO = 0;
    public static final int DEFAULT_ONE = 1;

    /**
     * Version stamped on every saved section header; saveLayout writes its toVersionString() form
     * into the SectionMap.
     */
    public static final VersionInfo defaultLayoutMgr =
        VersionInfo.fromPartsAt(DEFAULT_DECIMALS, DEFAULT_ZERO, DEFAULT_ONE,
            SchedulerApp.RELEASE_DATE);

    /**
     * Element and attribute names of the stored tree: DOODLayoutMgr holds DOODLayouts, which holds
     * DOODLayout, which holds PropertyList, PageFormat, HeaderText and FooterText. Writer and
     * reader share these constants, so changing one changes the stored format in both directions.
     */
    public static final String DOOD_LAYOUTS = "DOODLayouts";
    public static final String DOOD_LAYOUT = "DOODLayout";

    /**
     * PropertyList holds one Property element per preference, each with Name and Value attributes.
     */
    public static final String PROPERTY_LIST = "PropertyList";
    public static final String PROPERTY   = "Property";

    public static final String NAME = "Name";
    public static final String VALUE = "Value";

    /**
     * PageFormat carries the Orientation attribute and a Paper child with Width, Height and
     * PrintableRect, all given in inches.
     */
    public static final String PAGE_FORMAT = "PageFormat";
    public static final String PAPER = "Paper";
    public static final String ORIENTATION = "Orientation";
    public static final String WIDTH = "Width";
    public static final String HEIGHT = "Height";
    public static final String PRINTABLE_RECT = "PrintableRect";

    /**
     * Property keys stored in each Property's Name attribute; applyLayoutElement matches them with
     * case-sensitive equals, and any key not listed is logged and skipped.
     */
    public static final String START_DAY_ABBREVIATION = "StartDayAbbreviation";
    public static final String WORK_DAY_ABBREVIATION = "WorkDayAbbreviation";
    public static final String HOLD_DAY_ABBREVIATION = "HoldDayAbbreviation";
    public static final String DROP_DAY_ABBREVIATION = "DropDayAbbreviation";
    public static final String PICKUP_DAY_ABBREVIATION = "PickupDayAbbreviation";
    public static final String FINISH_DAY_ABBREVIATION = "FinishDayAbbreviation";
    public static final String HOLIDAY_DAY_ABBREVIATION = "HolidayDayAbbreviation";
    public static final String COMPANY_TRAVEL_DAY_ABBREVIATION = "CompanyTravelDayAbbreviation";

    public static final String SKIP_NAMES_AFTER_FIRST_PAGE = "SkipNamesAfterFirstPage";
    public static final String FIT_DAY_ABBREVIATION = "FitDayAbbreviation";
    public static final String REHEARSAL_DAY_ABBREVIATION = "RehearsalDayAbbreviation";
    public static final String TRAVEL_DAY_ABBREVIATION = "TravelDayAbbreviation";
    public static final String PRINT_DOOD = "PrintDOOD";

    public static final String HEADER_TEXT = "HeaderText";
    public static final String FOOTER_TEXT = "FooterText";

    public static final String LINE1 = "Line1";
    public static final String LINE2 = "Line2";

    public static final String LEFT_TEXT = "LeftText";
    public static final String CENTER_TEXT = "CenterText";
    public static final String RIGHT_TEXT = "RightText";

    public static final String FONT = "Font";
    /**
     * Same text as NAME, but used as an attribute of a Font element rather than of a Property, so
     * the two never collide.
     */
    public static final String FONT_NAME = "Name";
    public static final String FONT_SIZE = "Size";
    public static final String FONT_STYLE = "Style";

    /**
     * Orientation names written in the Orientation attribute; only these three exact upper-case
     * spellings are read back.
     */
    public static final String LANDSCAPE = "LANDSCAPE";
    public static final String PORTRAIT = "PORTRAIT";
    public static final String REVERSE_LANDSCAPE = "REVERSE_LANDSCAPE";

    /**
     * Class tag passed to logErrorDetailed so orientation and property errors can be traced to
     * this class.
     */
    private static final String DOODIO = "DOODIO";

    /**
     * Maps a PageFormat orientation constant to its stored name. An unrecognised value is logged
     * and stored as PORTRAIT, so every saved section carries one of the three names.
     */
    private static String orientationToString(int orientation) {
        String result = null;
        switch (orientation) {
            case PageFormat.LANDSCAPE: {
                result = LANDSCAPE;
                break;
            }
            case PageFormat.PORTRAIT: {
                result = PORTRAIT;
                break;
            }
            case PageFormat.REVERSE_LANDSCAPE: {
                result = REVERSE_LANDSCAPE;
                break;
            }
            default: {
                ScheduleTaskBase.logErrorDetailed("Unknown page orientation: " + orientation,
                    DOODIO, "getPageFormatOrientation(int)", null);
                result = PORTRAIT;
            }
        }
        return result;
    }

    /**
     * Maps a stored orientation name back to a PageFormat constant. The -1 start value cannot
     * equal any of the three constants, so it marks "no match". Null, blank, lower-case or unknown
     * text, such as "portrait", is logged and becomes PageFormat.PORTRAIT.
     */
    private static int orientationToInt(String orientation) {
        int result = -1;
        if (!FileUtils.isBlank(orientation)) {
            if (orientation.equals(PORTRAIT)) {
                result = PageFormat.PORTRAIT;
            } else if (orientation.equals(LANDSCAPE)) {
                result = PageFormat.LANDSCAPE;
            } else if (orientation.equals(REVERSE_LANDSCAPE)) {
                result = PageFormat.REVERSE_LANDSCAPE;
            }
        }
        if (result < 0) {
            ScheduleTaskBase.logErrorDetailed("Unknown page orientation: '" + orientation + "'",
                DOODIO, "getPageFormatOrientation(String)", null);
            result = PageFormat.PORTRAIT;
        }
        return result;
    }

    /**
     * Appends one Property child to the list element, with the key in Name and the text in Value,
     * and returns the new child.
     */
    private static Element addProperty(Element element, String name, String value) {
        Element child = XmlUtils.createChildElement(PROPERTY, element);
        XmlUtils.addAttributeWithValue(NAME, child, name);
        XmlUtils.addAttributeWithValue(VALUE, child, value);
        return child;
    }

    /**
     * Builds the whole manager tree under parent and returns the manager element. saveLayout
     * passes a null parent and hands the result to DocumentHelper.createDocument as the document
     * root. Booleans go through StringConverter.boolToString, and applyLayoutElement reads them
     * back with parseBoolean.
     */
    private static Element buildLayoutElement(SchedulePreferences prefs, PageFormat pageFormat,
        Element parent) {
        /*
         * Schedule preferences and page format descriptions
         * are stuffed into the "DOOD Layout" Section.
         * Layout manager (section store) element.
         */
        Element mgrElement = XmlUtils.createChildElement("DOODLayoutMgr", parent);
        /*
         * Layout collection
         */
        Element storeElement = XmlUtils.createChildElement(DOOD_LAYOUTS, mgrElement);
        /*
         * Layout
         */
        Element layoutElement = XmlUtils.createChildElement(DOOD_LAYOUT, storeElement);
        /*
         * Layout properties.
         */
        Element propsElement = XmlUtils.createChildElement(PROPERTY_LIST, layoutElement);
        /*
         * '*CODE/PRINT parameters'...
         */
        addProperty(propsElement, START_DAY_ABBREVIATION, prefs.getStartCode());
        // The order of the Property elements does not matter on reading, since each one is matched
        // by its key.
        addProperty(propsElement, WORK_DAY_ABBREVIATION, prefs.getWorkCode());
        addProperty(propsElement, HOLD_DAY_ABBREVIATION, prefs.getHoldCode());
        addProperty(propsElement, DROP_DAY_ABBREVIATION, prefs.getDropCode());
        addProperty(propsElement, PICKUP_DAY_ABBREVIATION, prefs.getPickupCode());
        addProperty(propsElement, FINISH_DAY_ABBREVIATION, prefs.getFinishCode());
        addProperty(propsElement, HOLIDAY_DAY_ABBREVIATION, prefs.getHolidayCode());
        addProperty(propsElement, COMPANY_TRAVEL_DAY_ABBREVIATION, prefs.getCompanyTravelCode());
        // The boolean is turned into text here, and the reader turns it back with
        // StringConverter.parseBoolean.
        addProperty(propsElement, SKIP_NAMES_AFTER_FIRST_PAGE,
            StringConverter.boolToString(prefs.isSkipNames()));

        addProperty(propsElement, FIT_DAY_ABBREVIATION, prefs.getFtCode());
        addProperty(propsElement, REHEARSAL_DAY_ABBREVIATION, prefs.getRCode());
        addProperty(propsElement, TRAVEL_DAY_ABBREVIATION,  prefs.getTrCode());
        // PRINT_DOOD is filled from isChanged() and read back through setChanged().
        addProperty(propsElement, PRINT_DOOD, StringConverter.boolToString(prefs.isChanged()));
        /*
         * Page format...
         */
        Element pageFormatElement = XmlUtils.createChildElement(PAGE_FORMAT, layoutElement);
        // The orientation is stored as a name, not as the int constant, and orientationToInt
        // reverses it on load.
        XmlUtils.addAttributeWithValue(ORIENTATION, pageFormatElement,
            orientationToString(pageFormat.getOrientation()));
        // Paper dimensions come from the Paper object in points and are converted to inches before
        // they are written.
        Paper paper = pageFormat.getPaper();
        Element paperElement = XmlUtils.createChildElement(PAPER, pageFormatElement);
        XmlUtils.addAttributeWithValue(WIDTH, paperElement,
            StringConverter.doubleToString(UnitConverter.toInches(paper.getWidth())));
        XmlUtils.addAttributeWithValue(HEIGHT, paperElement,
            StringConverter.doubleToString(UnitConverter.toInches(paper.getHeight())));
        // The imageable area is copied into a Rectangle2D so it can be converted and written as
        // one PrintableRect attribute.
        Rectangle2D rect = new Rectangle2D.Double(
            paper.getImageableX(), paper.getImageableY(),
            paper.getImageableWidth(), paper.getImageableHeight());
        XmlUtils.addAttributeWithValue(PRINTABLE_RECT, paperElement,
            StringConverter.rectangleToString(UnitConverter.toInches(rect)));
        /*
         * Header.
         */
        Element headerTextElement = XmlUtils.createChildElement(HEADER_TEXT, layoutElement);
        // The header has two lines: Line1 holds the header text and Line2 holds the subheader
        // text, each with left, center and right parts.
        Element headerLine1 = XmlUtils.createChildElement(LINE1, headerTextElement);
        Element headerLine2 = XmlUtils.createChildElement(LINE2, headerTextElement);
        XmlUtils.addAttributeWithValue(LEFT_TEXT, headerLine1, prefs.getHeaderLeft());
        XmlUtils.addAttributeWithValue(CENTER_TEXT, headerLine1, prefs.getHeaderCenter());
        XmlUtils.addAttributeWithValue(RIGHT_TEXT, headerLine1, prefs.getHeaderRight());

        XmlUtils.addAttributeWithValue(LEFT_TEXT, headerLine2, prefs.getSubheaderLeft());
        XmlUtils.addAttributeWithValue(CENTER_TEXT, headerLine2, prefs.getSubheaderCenter());
        XmlUtils.addAttributeWithValue(RIGHT_TEXT, headerLine2, prefs.getSubheaderRight());

        // The font is written as name, int style and float size, and applyLayoutElement rebuilds a
        // java.awt.Font from these three values.
        Element headerFontElement = XmlUtils.createChildElement(FONT, headerTextElement);
        XmlUtils.addAttributeWithValue(FONT_NAME, headerFontElement, prefs.getHeaderFontName());
        XmlUtils.addAttributeWithValue(FONT_STYLE, headerFontElement,
             Integer.toString(prefs.getHeaderFontStyle()));
        XmlUtils.addAttributeWithValue(FONT_SIZE, headerFontElement,
            Float.toString(prefs.getHeaderFontSize()));
        /*
         * Footer.
         */
        Element footerTextElement = XmlUtils.createChildElement(FOOTER_TEXT, layoutElement);
        // The footer has only Line1 and a Font, and the reader looks for nothing more.
        Element footerLine1 = XmlUtils.createChildElement(LINE1, footerTextElement);
        XmlUtils.addAttributeWithValue(LEFT_TEXT, footerLine1, prefs.getFooterLeft());
        XmlUtils.addAttributeWithValue(CENTER_TEXT, footerLine1, prefs.getFooterCenter());
        XmlUtils.addAttributeWithValue(RIGHT_TEXT, footerLine1, prefs.getFooterRight());

        Element footerFontElement = XmlUtils.createChildElement(FONT, footerTextElement);
        XmlUtils.addAttributeWithValue(FONT_NAME, footerFontElement, prefs.getFooterFontName());
        XmlUtils.addAttributeWithValue(FONT_STYLE, footerFontElement,
             Integer.toString(prefs.getFooterFontStyle()));
        XmlUtils.addAttributeWithValue(FONT_SIZE, footerFontElement,
            Float.toString(prefs.getFooterFontSize()));

        return mgrElement;
    }

    /**
     * Parses the section's XML text and applies it to prefs and format. It returns whatever
     * applyLayoutElement returns, which is the same prefs object. Malformed XML ends in a
     * DocumentException or SAXException, which loadLayout catches.
     */
    private static SchedulePreferences parseLayoutData(SchedulePreferences prefs, PageFormat format,
        Section section)
    throws LicenseException, DocumentException, SAXException {
        SchedulePreferences result = null;

        String sectionText = section.getSectionString();
        // Parse without DOCTYPE so external entities can't be resolved.
        SAXReader reader = new SAXReader();
        // With this feature set, any document that carries a DOCTYPE declaration is rejected
        // during read.
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = reader.read(new StringReader(sectionText));
        // The root is expected to be the DOODLayoutMgr element, as written by buildLayoutElement.
        Element mgrElement = doc.getRootElement();

        result = applyLayoutElement(prefs, format, mgrElement);
        return result;
    }

    /**
     * Walks the tree three levels down from the manager without checking the names at the first
     * two levels, so every child at each level is visited. If several layouts are present, their
     * values are applied in document order and the later ones overwrite the earlier. Missing parts
     * are logged and leave the current values in place.
     */
    private static SchedulePreferences applyLayoutElement(SchedulePreferences prefs,
        PageFormat format, Element mgrElement)
    throws LicenseException {
        // Default header text.
        prefs.setHeaderLeft("{" + ScriptElement.DEFAULT_HEADER_LEFT_FIELD + "}");
        // Header and subheader defaults are set before the walk, so a section without HeaderText
        // still gets field placeholders. The footer fields and subheader right are not reset here.
        prefs.setHeaderCenter("{" + ScriptElement.DEFAULT_HEADER_CENTER_FIELD + "}");
        // The resulting text has the form "Page {P} of {C}", where P and C are the ScriptElement
        // page number and page count field names.
        prefs.setHeaderRight("Page {" + ScriptElement.PAGE_NUMBER_FIELD + "} of {"
            + ScriptElement.PAGE_COUNT_FIELD +"}");

        prefs.setSubheaderLeft("{" + ScriptElement.DEFAULT_SUBHEADER_LEFT_FIELD + "}");
        prefs.setSubheaderCenter("{" + ScriptElement.DEFAULT_SUBHEADER_CENTER_FIELD + "}");
        /*
         * Manager store element.
         */
        Iterator it = mgrElement.elementIterator();
        // The first level holds the layout collections, each normally DOODLayouts.
        while (it.hasNext()) {
            Element storeElement = (Element) it.next();
            /*
             * Layout collection
             */
            Iterator it1 = storeElement.elementIterator();
            // The second level holds the layouts, each normally DOODLayout.
            while (it1.hasNext()) {
                Element layoutElement = (Element) it1.next();
                /*
                 * Layout properties.
                 */
                Iterator it2 = layoutElement.elementIterator();
                // The third level holds the layout's sections. Each is dispatched by its element
                // name, and a name that matches none of the four is ignored without a log entry.
                while (it2.hasNext()) {
                    Element propsElement = (Element) it2.next();
                    if (null == propsElement) {
                        continue;  // *** next property ***
                    }
                    String elementName = propsElement.getName();
                    if (FileUtils.isBlank(elementName)) {
                        continue;  // *** next property ***
                    }
                    if (elementName.equals(PROPERTY_LIST)) {
                        Iterator it3 = propsElement.elementIterator();
                        while (it3.hasNext()) {
                            Element propElement = (Element) it3.next();
                            /*
                             * '*CODE/PRINT parameters'...
                             */
                            if (null == propElement) {
                                continue;  // *** next parameter ***
                            }
                            elementName = propElement.getName();
                            if (FileUtils.isBlank(elementName)) {
                                ErrorReporter.throwError("No DOOD properties found.", (Throwable) null);
                                continue;  // *** next parameter ***
                            }
                            // Only Property children are read; any other child of PropertyList is
                            // skipped.
                            if (elementName.equals(PROPERTY)) {
                                String key = propElement.attributeValue(NAME);
                                // A Property without a Name is skipped. The Value may be null, and
                                // a null value is passed on to the setter.
                                if (FileUtils.isBlank(key)) {
                                    continue;  // *** next parameter ***
                                }
                                String value = propElement.attributeValue(VALUE);
                                if (key.equals(START_DAY_ABBREVIATION)) {
                                    prefs.setStartCode(value);
                                } else
                                if (key.equals(WORK_DAY_ABBREVIATION)) {
                                    prefs.setWorkCode(value);
                                } else
                                if (key.equals(HOLD_DAY_ABBREVIATION)) {
                                    prefs.setHoldCode(value);
                                } else
                                if (key.equals(DROP_DAY_ABBREVIATION)) {
                                    prefs.setDropCode(value);
                                } else
                                if (key.equals(PICKUP_DAY_ABBREVIATION)) {
                                    prefs.setPickupCode(value);
                                } else
                                if (key.equals(FINISH_DAY_ABBREVIATION)) {
                                    prefs.setFinishCode(value);
                                } else
                                if (key.equals(HOLIDAY_DAY_ABBREVIATION)) {
                                    prefs.setHolidayCode(value);
                                } else
                                if (key.equals(COMPANY_TRAVEL_DAY_ABBREVIATION)) {
                                    prefs.setCompanyTravelCode(value);
                                } else
                                if (key.equals(SKIP_NAMES_AFTER_FIRST_PAGE)) {
                                    prefs.setSkipNames(StringConverter.parseBoolean(value));
                                } else
                                if (key.equals(REHEARSAL_DAY_ABBREVIATION)) {
                                    prefs.setRCode(value);
                                } else
                                if (key.equals(FIT_DAY_ABBREVIATION)) {
                                    prefs.setFtCode(value);
                                } else
                                if (key.equals(TRAVEL_DAY_ABBREVIATION)) {
                                    prefs.setTrCode(value);
                                } else
                                if (key.equals(PRINT_DOOD)) {
                                    prefs.setChanged(StringConverter.parseBoolean(value));
                                } else {
                                    ScheduleTaskBase.logErrorDetailed("Unknown DOOD property: '" + key + "'",
                                        DOODIO, "toObject", null);
                                }
                            }
                        }
                    } else
                    if (elementName.equals(PAGE_FORMAT)) {
                        /*
                         * Page format...
                         */
                        Element paperElement = propsElement.element(PAPER);
                        // The Paper child is required; without it, the Orientation attribute is
                        // not applied either.
                        if (null != paperElement) {
                            int orientation = orientationToInt(propsElement.attributeValue(ORIENTATION));
                            // The orientation is set before setPaper.
                            format.setOrientation(orientation);

                            // A new Paper is built from inches converted to points, and it
                            // replaces the format's paper completely.
                            Paper paper = new Paper();
                            double width = UnitConverter.toPoints(
                                StringConverter.parseDouble(paperElement.attributeValue(WIDTH)));
                            double height = UnitConverter.toPoints(
                                StringConverter.parseDouble(paperElement.attributeValue(HEIGHT)));
                            String str = paperElement.attributeValue(PRINTABLE_RECT);
                            Rectangle2D rect = UnitConverter.toPoints(
                                StringConverter.parseRectangle(str));
                            paper.setSize(width, height);
                            paper.setImageableArea(rect.getX(), rect.getY(),
                                rect.getWidth(), rect.getHeight());

                            // Width and height go through setSize before setImageableArea, so the
                            // imageable area is set against the new size.
                            format.setPaper(paper);
                        } else {
                            ScheduleTaskBase.logError("No page format.", null);
                        }
                    } else
                    if (elementName.equals(HEADER_TEXT)) {
                        /*
                         * Header.
                         */
                        Element headerLine1 = propsElement.element(LINE1);
                        // Line1 supplies the header fields and Line2 the subheader fields. Each is
                        // optional, and a missing line only logs.
                        if (null != headerLine1) {
                            prefs.setHeaderLeft(headerLine1.attributeValue(LEFT_TEXT));
                            prefs.setHeaderCenter(headerLine1.attributeValue(CENTER_TEXT));
                            prefs.setHeaderRight(headerLine1.attributeValue(RIGHT_TEXT));
                        } else {
                            ScheduleTaskBase.logError("No header LINE1 text.", null);
                        }
                        Element headerLine2 = propsElement.element(LINE2);
                        if (null != headerLine2) {
                            prefs.setSubheaderLeft(headerLine2.attributeValue(LEFT_TEXT));
                            prefs.setSubheaderCenter(headerLine2.attributeValue(CENTER_TEXT));
                            prefs.setSubheaderRight(headerLine2.attributeValue(RIGHT_TEXT));
                        } else {
                            ScheduleTaskBase.logError("No header LINE2 text.", null);
                        }
                        Element headerFontElement = propsElement.element(FONT);
                        if (null != headerFontElement) {
                            // The size is parsed as a float and truncated to int by the cast, so
                            // "10.5" yields a 10-point font.
                            Font font = new Font(
                                headerFontElement.attributeValue(FONT_NAME),
                                StringConverter.parseInt(headerFontElement.attributeValue(FONT_STYLE)),
                                (int) StringConverter.parseFloat(headerFontElement.attributeValue(FONT_SIZE)));
                            prefs.setHeaderFont(font);
                        } else {
                            ScheduleTaskBase.logError("No header font.", null);
                        }
                    } else
                    if (elementName.equals(FOOTER_TEXT)) {
                        /*
                         * Footer.
                         */
                        Element footerLine1 = propsElement.element(LINE1);
                        if (null != footerLine1) {
                            prefs.setFooterLeft(footerLine1.attributeValue(LEFT_TEXT));
                            prefs.setFooterCenter(footerLine1.attributeValue(CENTER_TEXT));
                            prefs.setFooterRight(footerLine1.attributeValue(RIGHT_TEXT));
                        } else {
                            ScheduleTaskBase.logError("No footer LINE1 text.", null);
                        }
                        Element footerFontElement = propsElement.element(FONT);
                        if (null != footerFontElement) {
                            // The footer font is rebuilt the same way as the header font, with the
                            // size truncated by the cast.
                            Font font = new Font(
                                footerFontElement.attributeValue(FONT_NAME),
                                StringConverter.parseInt(footerFontElement.attributeValue(FONT_STYLE)),
                                (int) StringConverter.parseFloat(footerFontElement.attributeValue(FONT_SIZE)));
                            prefs.setFooterFont(font);
                        } else {
                            ScheduleTaskBase.logError("No footer font.", null);
                        }
                    }
                }
            }
        }
        // The same prefs object passed in is returned, so the caller sees the changes through
        // either reference.
        return prefs;
    }

    /**
     * Returns false when the store rejects the header, or when parsing throws anything other than
     * LicenseException. That exception propagates; all others are thrown again by throwError.
     */
    public static boolean loadLayout(SchedulePreferences prefs, PageFormat format,
        EpsfFile store, SectionMap header, Section section)
    throws LicenseException {
        // The header's own type string is what checkSection compares against. If the check fails,
        // nothing is parsed and false is returned.
        boolean result = store.checkSection(header, header.getTypeString());
        if (result) {
            try {
                SchedulePreferences prefs2 = parseLayoutData(prefs, format, section);
                // Because applyLayoutElement returns the prefs passed in, this is true whenever
                // parsing completes.
                result = (null != prefs2);
            } catch (LicenseException e) {
                // LicenseException is rethrown before the general catch, so the broader handler
                // never absorbs it.
                throw e;  // *** rethrow ***
            } catch (Exception e) {
                ErrorReporter.throwError("Can't read DOOD data.", e);
            }
        }
        return result;
    }

    /**
     * Writes the layout as a new section: first the header is added to the store, then the XML
     * text is put under the same name.
     */
    public static void saveLayout(SchedulePreferences prefs, PageFormat format,
        EpsfFile store)
    throws LicenseException {
        SectionMap header = new SectionMap();
        // The same string serves as the section name, the header type that loadLayout checks, and
        // the key given to putSection.
        String nameString = "DOODLayoutMgr";
        header.setNameString(nameString);
        header.setTypeString(nameString);
        header.setVersionString(defaultLayoutMgr.toVersionString());
        /*
         * Add the section header to the store.
         */
        store.addSectionMap(header);
        /*
         * Stuff the schedule preferences
         * and page format descriptions
         * into the "DOOD Layout" Section.
         * Layout manager (section store) element.
         */
        Section section = new Section(true);
        // The manager tree is built with no parent and becomes the document root, and asXML
        // serialises the whole document into the section text.
        Document document = DocumentHelper.createDocument(
            buildLayoutElement(prefs, format, null));
        String sectionString = document.asXML();
        section.setSectionString(sectionString);
        // A rejected put is reported through ErrorReporter.throwError with the section name.
        if (!store.putSection(section, nameString)) {
            ErrorReporter.throwError("Can't save '" + nameString + "' section.", (Throwable) null);
        }
    }
}
