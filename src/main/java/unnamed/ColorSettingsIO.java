package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Provide static methods for saving the color settings to and loading the
 * color settings from XML.
 *
 */
public class
   ColorSettingsIO
{
public static final String COLOR_GRID_TAG = "ColorGrid";
public static final String COLUMN_LABEL_LIST_TAG = "ColumnLabelList";
public static final String COLUMN_LABEL_TAG = "ColumnLabel";
public static final String COLUMN_NUMBER_TAG = "ColumnNumber";

public static final String ROW_LABEL_LIST_TAG = "RowLabelList";
public static final String ROW_LABEL_TAG = "RowLabel";
public static final String ROW_NUMBER_TAG = "RowNumber";
public static final String COLOR_GRID_CELLS_TAG = "ColorGridCells";
public static final String COLOR_GRID_CELL_TAG = "ColorGridCell";

public static final String FG_TAG = "Fg";
public static final String BG_TAG = "Bg";

public static final String COLOR_PALETTE_TAG = "ColorPalette";
public static final String COLOR_TAG = "Color";
public static final String RGB_TAG = "RGB";

public static final String STRIP_COLOR_PREFERENCE_TAG = "StripColorPreference";
public static final String STRIP_COLOR_PREFERENCES_TAG = "StripColorPreferences";

public static final String NAME_TAG = "Name";
public static final String HILITE_NAME = "Hilite";
public static final String DAY_STRIP_NAME = "DayStrip";
public static final String BANNER_NAME = "Banner";

public static final int    VERSION_MAJOR    = 4, VERSION_MINOR = 0,
                            VERSION_PATCH    = 0;

public static final VersionInfo DEFAULT_VERSION = VersionInfo.fromPartsAt(
  VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH, SchedulerApp.RELEASE_DATE);

private static final String LOG_SOURCE = "ColorSettingsIO";

public ColorSettingsIO()
   throws LicenseException
{
}


/**
 * Return the column of the grid cell number CELL, or -1 if CELL is out of
 * range.
 */
private static int
columnOf(int cell)
{
// The grid is 12 by 12 and cells are numbered row-major, so cell 30 is column 30 % 12 = 6. A
// negative cell is logged and gives -1.
if (cell >= 0 && cell <= 12*12)
  return(cell % 12);
ScheduleTaskBase.logError("Column index (" + cell + ") out of range." ,null);
return(-1);
}


/**
 * Return the row of the grid cell number CELL lying in COLUMN.
 */
private static int
rowOf(int cell, int column)
{
// With the column taken from columnOf, this is the row: cell 30 in column 6 gives (30-6)/12 = 2. A
// column of -1 gives a row value outside the grid.
return((cell - column) /12);
}


/**
 * Return the grid cell number of ROW and COLUMN.
 */
private static int
cellIndex(int row, int column)
{
// Inverse of columnOf/rowOf: row 2, column 6 gives 2*12+6 = 30.
if (row >= 0 && row < 12 && column >= 0 && column < 12)
  return(row * 12 + column);
// default is first cell
ScheduleTaskBase.logError("Index out of range: row=" + row + ", col=" + column,null);
// An out-of-range pair is logged and falls back to cell 0, so bad input overwrites the first cell
// rather than failing.
return(0);
}


/**
 * Add the XML label element of type TYPE to PARENT assigning the label
 * NAME and attribute KEY value VALUE to the new element.
 *
 * @param parent	reference to an XML element to which to add
 * @param type		XML tag name to be used
 * @param name		the name attribute to be set
 * @param key		attribute value of the child field indicating the row or
 *			column
 * @param value		element index
 * @return	reference to newly created XML element
 */
public static Element addLabelElement(Element parent, String type, String name, String key, int value)
{
Element	child = XmlUtils.createChildElement(type,parent);

XmlUtils.addAttributeWithValue(NAME_TAG,child,name);
XmlUtils.addAttributeWithValue(key,child,StringConverter.intToString(value));

return(child);
}


/**
 * Save the color settings to a new ColorSettings element under PARENT:
 * the column and row labels and cell colors of the color grid, the color
 * palette, and the hilite, day strip and banner colors.
 *
 */
private static Element
writeColorSettings(ColorSettings oldSettings, Element parent, ElementStore elements)
   throws LicenseException
{
ArrayList	cellColors = oldSettings.getPaletteColors();
ArrayList	newCells = oldSettings.getCells();
// The return value is not used.
oldSettings.getDefaultPalette();

Element settingsElement = XmlUtils.createChildElement("ColorSettings",parent);

Element colorGrid = XmlUtils.createChildElement(COLOR_GRID_TAG,settingsElement);

// first we save column labels
Element columnLabelList = XmlUtils.createChildElement(COLUMN_LABEL_LIST_TAG,colorGrid);
for (int i=0;i<12;i++) {
  try {
    // Labels are looked up by their index as a decimal string, which matches how
    // parseColorSettings stores the number attribute as the element value.
    ElementData2 e = elements.findElementByValue(ScriptElement.COLUMN_LABEL_TYPE,Integer.toString(i));
    // Indexes without a label are left out, so the label list may have gaps.
    if (null == e) continue;
    addLabelElement(columnLabelList,COLUMN_LABEL_TAG,
      e.getName(),COLUMN_NUMBER_TAG,i);
    }
  catch (Exception x) {
    ErrorReporter.throwError("Can't save IE color.",x);
    }
  }

// second we save row labels
Element rowLabelList = XmlUtils.createChildElement(ROW_LABEL_LIST_TAG,colorGrid);
for (int i=0;i<12;i++) {
  try {
    ElementData2 e = elements.findElementByValue(ScriptElement.ROW_LABEL_TYPE,Integer.toString(i));
    if (null == e) continue;
    addLabelElement(rowLabelList,ROW_LABEL_TAG,
      e.getName(),ROW_NUMBER_TAG,i);
    }
  catch (Exception x) {
    ErrorReporter.throwError("Can't save DN color.",x);
    }
  }

// The current cell colors
Element cellColorList = XmlUtils.createChildElement(COLOR_GRID_CELLS_TAG,colorGrid);
for (int i=0;i<newCells.size();i++) {
  Element child = XmlUtils.createChildElement(COLOR_GRID_CELL_TAG,cellColorList);
  CellColorSetting setting = (CellColorSetting)newCells.get(i);
  // split the cell number into row and column
  int index = setting.getCellNumber();
  // Each cell's row and column are both derived from its cell number, and cellIndex reverses this
  // on load.
  int columnIndex = columnOf(index);
  XmlUtils.addAttributeWithValue(ROW_NUMBER_TAG,child,
    StringConverter.intToString(rowOf(index,columnIndex)));
  XmlUtils.addAttributeWithValue(COLUMN_NUMBER_TAG,child,
    StringConverter.intToString(columnIndex));
  XmlUtils.addAttributeWithValue(FG_TAG,child,
    StringConverter.colorToString(setting.foreground));
  XmlUtils.addAttributeWithValue(BG_TAG,child,
    StringConverter.colorToString(setting.background));
  }

// the color palette
Element palette = XmlUtils.createChildElement(COLOR_PALETTE_TAG,settingsElement);

// Palette colors are written in list order. On load, each position is restored from its order
// among the Color children.
for (int i=0;i<cellColors.size();i++) {
  Color color = (Color)cellColors.get(i);
  XmlUtils.addAttributeWithValue(RGB_TAG,
	XmlUtils.createChildElement(COLOR_TAG,palette),
	StringConverter.colorToString(color));
  }

// the strip color prefs
Element strips = XmlUtils.createChildElement(STRIP_COLOR_PREFERENCES_TAG,settingsElement);
  // hilite first
Element child = XmlUtils.createChildElement(STRIP_COLOR_PREFERENCE_TAG,strips);
XmlUtils.addAttributeWithValue(NAME_TAG,child,HILITE_NAME);
XmlUtils.addAttributeWithValue(FG_TAG,child,
  StringConverter.colorToString(oldSettings.getHiliteTextColor()));
XmlUtils.addAttributeWithValue(BG_TAG,child,
  StringConverter.colorToString(oldSettings.getHiliteColor()));
  // day strip next
child = XmlUtils.createChildElement(STRIP_COLOR_PREFERENCE_TAG,strips);
XmlUtils.addAttributeWithValue(NAME_TAG,child,DAY_STRIP_NAME);
XmlUtils.addAttributeWithValue(FG_TAG,child,
  StringConverter.colorToString(oldSettings.getDayStripsTextColor()));
XmlUtils.addAttributeWithValue(BG_TAG,child,
  StringConverter.colorToString(oldSettings.getDayStripsColor()));
  // and banner
child = XmlUtils.createChildElement(STRIP_COLOR_PREFERENCE_TAG,strips);
XmlUtils.addAttributeWithValue(NAME_TAG,child,BANNER_NAME);
XmlUtils.addAttributeWithValue(FG_TAG,child,
  StringConverter.colorToString(oldSettings.getBannerTextColor()));
XmlUtils.addAttributeWithValue(BG_TAG,child,
  StringConverter.colorToString(oldSettings.getBannerColor()));

return(settingsElement);
}


/**
 * Parse TEXT into an XML document without resolving external entities.
 */
private static Document
parseSection(String text)
   throws DocumentException
{
SAXReader reader = new SAXReader();
reader.setEntityResolver(new EntityResolver() {
  public InputSource resolveEntity(String publicId, String systemId) {
    return(new InputSource(new StringReader("")));
    }
  });
return(reader.read(new StringReader(text)));
}


/**
 * Read the color settings from the XML text of SECTION into SETTINGS.
 *
 */
private static ColorSettings
readColorSettings(ColorSettings settings, Section section, ElementStore elements)
   throws LicenseException, DocumentException
{
// Whether the section is compressed is passed as preserveId, and parseColorSettings does not use
// that argument.
return(parseColorSettings(settings,
  parseSection(section.getSectionString()).getRootElement(),
   section.isCompressed(),
  elements));
}


/**
 * Parse the XML structure of the given color settings element.
 */
private static ColorSettings
parseColorSettings(
  ColorSettings defaultSettings,
  Element parent,
  boolean preserveId,
  ElementStore elements)
  throws LicenseException
{
Element child;

for (Iterator children = parent.elementIterator(); children.hasNext();) {
  child = (Element)children.next();
  String name = child.getName();
  // Child element order does not matter; tags that are not recognised are skipped.
  if (null == name) continue;

  if (name.equals(COLOR_GRID_TAG)) {
    for (Iterator gridChildren = child.elementIterator(); gridChildren.hasNext();) {
      Element gridChild = (Element)gridChildren.next();
      String gridChildName = gridChild.getName();
      if (null == gridChildName) continue;

      if (gridChildName.equals(COLUMN_LABEL_LIST_TAG)) {
	for (Iterator labelChildren = gridChild.elementIterator(); labelChildren.hasNext();) {
	  Element	labelElement = (Element)labelChildren.next();
	  String	labelChildName = labelElement.getName();
	  if (null == labelChildName) continue;
	  if (labelChildName.equals(COLUMN_LABEL_TAG)) {
	    // add column label
	    ElementData2 column = new ElementData2(
	      XmlUtils.getAttributeValue(NAME_TAG,labelElement),
	      XmlUtils.getAttributeValue(COLUMN_NUMBER_TAG,labelElement),
	      ScriptElement.COLUMN_LABEL_TYPE);
	    // Labels are added to ELEMENTS as they are read, so loading twice adds them twice.
	    elements.addElement(column);
	    }
	  }
	}
      else if (gridChildName.equals(ROW_LABEL_LIST_TAG)) {
	for (Iterator labelChildren = gridChild.elementIterator(); labelChildren.hasNext();) {
	  Element	labelElement = (Element)labelChildren.next();
	  String	labelChildName = labelElement.getName();
	  if (null == labelChildName) continue;
	  if (labelChildName.equals(ROW_LABEL_TAG)) {
	    // add row label
	    ElementData2 row = new ElementData2(
	      XmlUtils.getAttributeValue(NAME_TAG,labelElement),
	      XmlUtils.getAttributeValue(ROW_NUMBER_TAG,labelElement),
	      ScriptElement.ROW_LABEL_TYPE);
	    elements.addElement(row);
	    }
	  }
	}
      else if (gridChildName.equals(COLOR_GRID_CELLS_TAG)) {
	for (Iterator labelChildren = gridChild.elementIterator(); labelChildren.hasNext();) {
	  Element	colorGridElement = (Element)labelChildren.next();
	  // get the color grid element
	  String child3Name = colorGridElement.getName();
	  // Cells with an out-of-range row or column end up on cell 0 through cellIndex.
	  if (null == child3Name || !child3Name.equals(COLOR_GRID_CELL_TAG)) continue;
	  // read the row and column numbers
	  int row = StringConverter.parseInt(XmlUtils.getAttributeValue(ROW_NUMBER_TAG,colorGridElement));
	  int col = StringConverter.parseInt(XmlUtils.getAttributeValue(COLUMN_NUMBER_TAG,colorGridElement));
	  int index = cellIndex(row,col);
	  // read the fg/bg colors and add the color setting
	  CellColorSetting setting = new CellColorSetting(index,
	    StringConverter.parseColor(XmlUtils.getAttributeValue(FG_TAG,colorGridElement)),
	    StringConverter.parseColor(XmlUtils.getAttributeValue(BG_TAG,colorGridElement)));
	  // Cells are set one at a time into the given settings; cells the file does not name keep
	  // their current colors.
	  defaultSettings.setCell(setting);
	  }
	}
      }
    }
  else if (name.equals(COLOR_PALETTE_TAG)) {
    // the color palette
    int index = 0;
    for (Iterator palChildren = child.elementIterator(); palChildren.hasNext();) {
      Element palElement = (Element)palChildren.next();
      // get the color element
      String child3Name = palElement.getName();
      // The palette index advances only for Color elements, so other tags do not shift positions.
      if (null == child3Name || !child3Name.equals(COLOR_TAG)) continue;
      defaultSettings.setPaletteColor(index,
	StringConverter.parseColor(XmlUtils.getAttributeValue(RGB_TAG,palElement)));
      index++;
      }
    }
  else if (name.equals(STRIP_COLOR_PREFERENCES_TAG)) {
    // the strip color prefs
    for (Iterator strips = child.elementIterator(); strips.hasNext();) {
      Element stripElement = (Element)strips.next();
      // get the strip element
      String child3Name = stripElement.getName();
      if (null == child3Name || !child3Name.equals(STRIP_COLOR_PREFERENCE_TAG)) continue;
      String stripName = XmlUtils.getAttributeValue(NAME_TAG,stripElement);
      // A preference without a name, or with a name that is not recognised, is ignored.
      if (null == stripName) continue;
      if (stripName.equals(HILITE_NAME)) {
	defaultSettings.setHiliteTextColor(
	  StringConverter.parseColor(XmlUtils.getAttributeValue(FG_TAG,stripElement)));
	defaultSettings.setHiliteColor(
	  StringConverter.parseColor(XmlUtils.getAttributeValue(BG_TAG,stripElement)));
	}
      else if (stripName.equals(DAY_STRIP_NAME)) {
	defaultSettings.setDayStripsTextColor(
	  StringConverter.parseColor(XmlUtils.getAttributeValue(FG_TAG,stripElement)));
	defaultSettings.setDayStripsColor(
	  StringConverter.parseColor(XmlUtils.getAttributeValue(BG_TAG,stripElement)));
	}
      else if (stripName.equals(BANNER_NAME)) {
	defaultSettings.setBannerTextColor(
          StringConverter.parseColor(XmlUtils.getAttributeValue(FG_TAG,stripElement)));
	defaultSettings.setBannerColor(
	  StringConverter.parseColor(XmlUtils.getAttributeValue(BG_TAG,stripElement)));
	}
      }
    }
  }

return(defaultSettings);
}


/**
 * Load the color settings from SECTION after checking the section map
 * entry MAP in FILE. Return false if the check fails, otherwise whether the
 * settings were read; read errors are reported.
 *
 */
public static boolean
loadColorSettings(
  ColorSettings defaultSettings, EpsfFile file, SectionMap map, Section section, ElementStore elements)
  throws LicenseException
{
// check section map info
boolean loaded = file.checkSection(map,map.getTypeString());
if (loaded) {
  try {
    // readColorSettings returns the object it was given, so this is true once parsing succeeds.
    loaded = (null != readColorSettings(defaultSettings,section,elements));
    } catch (LicenseException x) {
    // license exceptions are passed on unreported
    throw x;
    } catch (Exception x) {
    // A read error is reported, but loaded stays true, and anything already parsed remains applied
    // to the settings.
    ErrorReporter.throwError("Can't load color settings.",x);
    }
  }
return(loaded);
}


/**
 * Save the color settings with version info as a ColorSettings section of
 * FILE.
 *
 */
public static void
saveColorSettings(ColorSettings settings, EpsfFile file, ElementStore elements)
   throws LicenseException
{
SectionMap map = new SectionMap();
final String sectionName = "ColorSettings";
map.setNameString(sectionName);
map.setTypeString(sectionName);
map.setVersionString(DEFAULT_VERSION.toVersionString());
file.addSectionMap(map);
// writeColorSettings gets a null parent, so its ColorSettings element is the document root that
// readColorSettings parses.
Section section = new Section(true);
section.setSectionString(
  DocumentHelper.createDocument(
    writeColorSettings(settings,null,elements)).asXML()
  );
// The map is registered before the put, so it stays in the file even when the put fails.
if (!file.putSection(section,sectionName))
  ErrorReporter.throwError("Can't save '" + sectionName + "' section.",(Throwable)null);
}

}
