package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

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
 * Input/output routines for reading categories from and writing categories to
 * an XML tree.
 *
 * @see CategoryList
 * @see Category2
 *
 */
public class
  CategoryIO
{
public static final int    VERSION_MAJOR    = 4, VERSION_MINOR = 0,
                            VERSION_PATCH    = 0;

public static final VersionInfo DEFAULT_VERSION = VersionInfo.fromPartsAt(
  VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH, SchedulerApp.RELEASE_DATE);

public static final String CATEGORY_MGR_TAG = "CategoryMgr";
public static final String CATEGORY_LIST_TAG = "CategoryList";
public static final String CATEGORY_TAG = "Category";
public static final String PROPERTY_DEFINITION_LIST_TAG = "PropertyDefinitionList";

public static final String NAME_TAG = "Name";
public static final String AUTO_ASSIGN_IDS_TAG = "AutoAssignIds";
public static final String EXCLUDE_FROM_STRIPBOARD_TAG = "ExcludeFromStripboard";
public static final String ALLOW_DOOD_DROP_PICKUP_TAG = "AllowDOODDropPickup";
public static final String ALLOW_DOOD_HOLD_DAYS_TAG = "AllowDOODHoldDays";
public static final String MIN_DAYS_BETWEEN_DROP_PICKUP_TAG = "MinDaysBetweenDropPickup";
public static final String ELEMENT_NAME_CASE_RULE_TAG = "ElementNameCaseRule";

private static final String LOG_SOURCE = "CategoryIO";


/**
 * Write the property definitions (name, type, and sort order) of CATEGORY
 * to a new PropertyDefinitionList element added to PARENT.
 * @param parent	reference to the XML parent node
 * @param category	category whose properties to write
 */
private static void
writePropertyDefinitions(Element parent, Category2 category)
   throws LicenseException
{
Element			child = XmlUtils.createChildElement(PROPERTY_DEFINITION_LIST_TAG,parent);
ArrayList		properties = category.getProperties();
int			n = properties.size();

for (int i=0;i<n;i++)
  CategoryPropertyIO.writePropertyDefinition((CategoryProperty)properties.get(i),child);
}


/**
 *  Write category info to the Element designated by PARENT.
 *  @param category	category to be saved
 *  @param parent	XML parent node to which a new Category element
 *			containing all category information is added
 *  @return  The XML Element holding the category information.
 *  @see	writePropertyDefinitions
 *  @see	SortByIO.setSortFields
 */
private static Element
writeCategory(Category2 category, final Element parent)
   throws LicenseException
{
Element		child = XmlUtils.createChildElement(CATEGORY_TAG,parent);

// The name is written first because readCategoryAttributes renames the category from this
// attribute before anything else.
XmlUtils.addAttributeWithValue(NAME_TAG,child,category.getCategoryName());

// now add the sort fields
child =
  SortByIO.setSortFields(
    category.getKind(),category.getMode(),
    category.getPosition(),
    child);

XmlUtils.addAttributeWithValue(
  AUTO_ASSIGN_IDS_TAG,
  child,
  StringConverter.boolToString(category.isLocked()));

XmlUtils.addAttributeWithValue(
  EXCLUDE_FROM_STRIPBOARD_TAG,
  child,
  StringConverter.boolToString(category.isExcludeFromStripboard()));

XmlUtils.addAttributeWithValue(
  ALLOW_DOOD_DROP_PICKUP_TAG,
  child,
  StringConverter.boolToString(category.isAllowDropPickup()));

XmlUtils.addAttributeWithValue(
  ALLOW_DOOD_HOLD_DAYS_TAG,
  child,
  StringConverter.boolToString(category.isAllowHoldDays()));

XmlUtils.addAttributeWithValue(
  MIN_DAYS_BETWEEN_DROP_PICKUP_TAG,
  child,
  StringConverter.intToString(category.getMinDaysBetween()));

// Paired with setSequence in readElementNameCaseRule.
XmlUtils.addAttributeWithValue(
  ELEMENT_NAME_CASE_RULE_TAG,
  child,
  StringConverter.intToString(category.getSequence()));

// Property definitions go last into a PropertyDefinitionList child; readPropertyDefinitionList
// picks up only the first such child.
writePropertyDefinitions(child,category);

return(child);
}


/**
 * Create a new CategoryMgr XML element holding the sort keys of the
 * CategoryList and all category (and property) definitions. Add it to the
 * Element designated by PARENT.
 *
 * @param categories	category list to query
 * @param parent	reference to the Element to which to add
 */
private static Element
writeCategoryManager(CategoryList categories, final Element parent)
   throws LicenseException
{
Element		manager = XmlUtils.createChildElement(CATEGORY_MGR_TAG,parent);

// The list's sort column and direction travel in the same sort-field slots that a category uses for
// kind and mode; readCategoryManager reads them back from those slots.
SortByIO.setSortFields(categories.getSortColumn(),categories.getSortDirection(),
  0,manager);

Element categoryList = XmlUtils.createChildElement(CATEGORY_LIST_TAG,manager);

// Only the categories that getCategoriesFiltered(true) returns are saved, and null entries are
// skipped.
ArrayList categoryArray = categories.getCategoriesFiltered(true);
int n = categoryArray.size();
for (int i=0;i<n;i++) {
  Category2 category = (Category2)categoryArray.get(i);
  if (null == category) continue;
  writeCategory(category,categoryList);
  }
return(manager);
}


/**
 * Read auto assign ids attribute from an XML category element and
 * add it to CATEGORY.
 *
 */
private static void
readAutoAssignIds(final Element parent, Category2 category)
{
// A missing attribute defaults to "0" so that older files without the flag still load.
String		autoAssignIdsString =
		  XmlUtils.getAttributeValueOrDefault(AUTO_ASSIGN_IDS_TAG,parent,"0");

category.setLocked(StringConverter.parseBoolean(autoAssignIdsString));
}


/**
 * Read exclude from Stripboard setting from an XML category element and add
 * it to CATEGORY.
 *
 */
private static void
readExcludeFromStripboard(final Element parent, Category2 category)
{
String		excludeString =
		  XmlUtils.getAttributeValueOrDefault(EXCLUDE_FROM_STRIPBOARD_TAG,parent,"0");

category.setExcludeFromStripboard(StringConverter.parseBoolean(excludeString));
}


/**
 * Read allow DOOD drop/pickup setting from an XML category element and add
 * it to CATEGORY.
 *
 */
private static void
readAllowDoodDropPickup(final Element parent, Category2 category)
{
String		allowString =
		  XmlUtils.getAttributeValueOrDefault(ALLOW_DOOD_DROP_PICKUP_TAG,parent,"0");

category.setAllowDropPickup(StringConverter.parseBoolean(allowString));
}


/**
 * Read allow DOOD hold days setting from an XML category element and add
 * it to CATEGORY.
 *
 */
private static void
readAllowDoodHoldDays(final Element parent, Category2 category)
{
String		allowString =
		  XmlUtils.getAttributeValueOrDefault(ALLOW_DOOD_HOLD_DAYS_TAG,parent,"0");

category.setAllowHoldDays(StringConverter.parseBoolean(allowString));
}


private static void
readElementNameCaseRule(final Element parent, Category2 category)
{
// Unlike the flag readers, no default is given here, so a missing attribute reaches parseInt as
// whatever getAttributeValue returns.
String		excludeString = XmlUtils.getAttributeValue(ELEMENT_NAME_CASE_RULE_TAG,parent);

category.setSequence(StringConverter.parseInt(excludeString));
}


private static void
readMinDaysBetweenDropPickup(final Element parent, Category2 category)
{
String		excludeString = XmlUtils.getAttributeValue(MIN_DAYS_BETWEEN_DROP_PICKUP_TAG,parent);

category.setMinDaysBetween(StringConverter.parseInt(excludeString));
}


/**
 *  Read category attributes such as name, sort fields and flags from an
 *  XML category element and add them to CATEGORY.
 *  @param parent	reference to an XML category element
 *  @param category	category to which to add info from PARENT
 *
 */
private static void
readCategoryAttributes(final Element parent, Category2 category)
{
// get category name
category.renameCategory(XmlUtils.getAttributeValue(NAME_TAG,parent));

// get the sort fields
SortByIO.SortSpec sort = SortByIO.parseSortBy(parent);

// When the element carries no sort fields, the category keeps the position, kind and mode it was
// created with.
if (null != sort) {
  category.setPosition(sort.order);
  category.setKind(sort.elementsBy);
  category.setMode(sort.ascending);
  }
// A special category never keeps a unique id, and a kind of 1 becomes 4; this runs after the sort
// fields so it overrides what the file says.
if (category.isSpecial()) {
  category.setUniqueId("");
  if (1 == category.getKind())
    category.setKind(4);
  }

// get the auto id assignments and exclude from stripboard
readAutoAssignIds(parent,category);
readExcludeFromStripboard(parent,category);
readAllowDoodDropPickup(parent,category);
readAllowDoodHoldDays(parent,category);
// Each attribute is read on its own and does not depend on the others, so their order here is
// free.
readMinDaysBetweenDropPickup(parent,category);
readElementNameCaseRule(parent,category);
}


/**
 * Read category info from an XML category element.
 *
 * @param parent	reference to an XML category element
 * @return  newly created Category2 instance
 * @see		#readCategoryAttributes
 * @see		#readPropertyDefinitionList
 *
 */
private static Category2
readCategory(final Element parent)
  throws LicenseException
{
Category2 category = new Category2();

if (null == category) return(null);

readCategoryAttributes(parent,category);
readPropertyDefinitionList(parent,category);
return(category);
}


/**
 *  Read all categories from a CategoryList Element and add them to
 *  CATEGORIES.
 */
private static void
readCategories(CategoryList categories, final Element parent)
   throws LicenseException
{
// A missing CategoryList element adds no categories.
if (null == parent) return;

Iterator iterator = parent.elementIterator();
while (iterator.hasNext()) {
  // Every child is read as a category, whatever its tag name.
  Category2 category = readCategory((Element)iterator.next());
  if (null == category) continue;

  // Categories are added in document order; resortCategories in readCategoryManager orders them
  // afterwards.
  categories.addCategory(category);
  }
}


/**
 * Extract a list of property definitions (name, type, sort #) from a
 * PropertyDefinitionList element and place them into CATEGORY. Unsupported
 * property types are treated as text.
 *
 */
private static void
readPropertyDefinitions(final Element parent, Category2 category)
   throws LicenseException
{
Iterator	children;

for (children = parent.elementIterator(); children.hasNext();) {
  Element		child = (Element)children.next();
  CategoryProperty	property =
    CategoryPropertyIO.readPropertyDefinition(
      new CategoryProperty(),child,category);
  // Each child of the list becomes a property, whatever its tag name.
  category.addProperty(property);
  }
}


/**
 * Check if PARENT contains an PropertyDefinitionList element. If yes, add
 * all its child definitions to CATEGORY.
 * @param parent	reference to a category XML Element which may or
 *			may not contain property definitions
 * @param category	category to which to add the properties found in PARENT
 */
private static void
readPropertyDefinitionList(final Element parent, Category2 category)
   throws LicenseException
{
Iterator	children;

for (children = parent.elementIterator(); children.hasNext();) {
  Element	child = (Element)children.next();
  if (!child.getName().equals(PROPERTY_DEFINITION_LIST_TAG)) continue;

  readPropertyDefinitions(child,category);
  // Only the first PropertyDefinitionList is read; any later ones are ignored.
  break;
  }
}


/**
 * Extract the sort keys and all categories from a CategoryMgr element.
 *
 */
private static CategoryList
readCategoryManager(CategoryList categories, final Element parent)
   throws LicenseException
{
// With no root element, the list is returned unchanged and is not resorted.
if (null == parent) return(categories);

SortByIO.SortSpec sort = SortByIO.parseSortBy(parent);

// get the sort keys
if (null != sort) {
  // The sort direction and column are read from the slots that writeCategoryManager filled with
  // them; the order slot, written as 0, goes to the sort order.
  categories.setSortDirection(sort.ascending);
  categories.setSortColumn(sort.elementsBy);
  categories.setSortOrder(sort.order);
  }

Iterator	children;
for (children = parent.elementIterator(); children.hasNext();) {
  Element child = (Element)children.next();
  // More than one CategoryList is allowed, and each one adds to the same list.
  if (!child.getName().equals(CATEGORY_LIST_TAG))
    continue;

  readCategories(categories,child);
  }

// re-sort the categories after loading them
categories.resortCategories();

return(categories);
}


/**
 * Parse TEXT into an XML document without resolving external entities.
 */
private static Document
parseSection(String text)
   throws DocumentException
{
SAXReader reader = new SAXReader();
// Any DTD or other external entity the text names is replaced by empty input, so parsing never
// fetches anything outside the section text.
reader.setEntityResolver(new EntityResolver() {
  public InputSource resolveEntity(String publicId, String systemId) {
    return(new InputSource(new StringReader("")));
    }
  });
// A DocumentException from malformed text propagates to the caller, which reports it.
return(reader.read(new StringReader(text)));
}


/**
 * Read the category list from SECTION after checking the section map entry
 * MAP in FILE. Return false if the check fails, otherwise whether the
 * categories were read; read errors are reported.
 *
 * @param categories	reference to category list
 * @param file		reference to an EpsfFile instance representing the file to be loaded
 * @param map		section map entry for categories
 * @param section	reference to a Section instance
 * @return true if categories loaded from given file
 */
private static boolean
loadCategoriesChecked(
  CategoryList categories,
  EpsfFile file, SectionMap map, Section section)
  throws LicenseException
{
// check section map info
boolean loaded = file.checkSection(map,map.getTypeString());
// When the section map check fails, nothing is parsed and the list is left untouched.
if (loaded) {
  try {
    // The section text is expected to hold one CategoryMgr element as the document root, as
    // saveCategories writes it.
    Element root = parseSection(section.getSectionString()).getRootElement();
    // readCategoryManager returns its own list argument, so after a clean parse this is true
    // unless that argument was null.
    loaded = (null != readCategoryManager(categories,root));
    } catch (LicenseException x) {
    // license exceptions are passed on unreported
    throw x;
    } catch (Exception x) {
    // A parse or read failure is reported here but does not reset the result, so the method still
    // returns true when the section check passed.
    ErrorReporter.throwError("Can't read category info.",x);
    }
  }
return(loaded);
}


/*
 * Wrapper routine around loadCategoriesChecked.
 */
private static boolean
loadCategoriesDelegate(
  CategoryList categories,
  EpsfFile file, SectionMap map, Section section)
  throws LicenseException
{
// Behaves exactly like loadCategories.
return(loadCategoriesChecked(categories,file,map,section));
}


/**
 * Read the category list from SECTION after checking the section map entry
 * MAP in FILE.
 */
public static boolean
loadCategories(
  CategoryList categories,
  EpsfFile file, SectionMap map, Section section)
  throws LicenseException
{
return(loadCategoriesChecked(categories,file,map,section));
}


/**
 * Store the category list with version info as a Categories section of FILE.
 *
 * @param categories	reference to category list to save
 * @param file		reference to an EpsfFile instance in which the section is to be saved
 */
public static void
saveCategories(CategoryList categories, EpsfFile file)
   throws LicenseException
{
SectionMap map = new SectionMap();
final String sectionName = "Categories";
map.setNameString(sectionName);
map.setTypeString(sectionName);
// The version string stored with the map comes from the constants above and the application build
// date.
map.setVersionString(DEFAULT_VERSION.toVersionString());
file.addSectionMap(map);
// writeCategoryManager gets a null parent, so the CategoryMgr element is created on its own and
// becomes the root of the new document.
Section section = new Section(true);
section.setSectionString(
  DocumentHelper.createDocument(
    writeCategoryManager(categories,null)).asXML()
  );
// A failed put is reported, but the section map has already been added to the file.
if (!file.putSection(section,sectionName))
  ErrorReporter.throwError("Can't save '" + sectionName + "' section.",(Throwable)null);
}

}
