package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import org.dom4j.Element;

/**
 * Input/output routines that extract property definitions from and write
 * property definitions to XML elements.
 *
 * @see CategoryProperty
 *
 */
public class
  CategoryPropertyIO
{
public CategoryPropertyIO()
   throws LicenseException
{
}


public static final int    VERSION_MAJOR    = 4, VERSION_MINOR = 0,
                            VERSION_PATCH    = 0;

public static final VersionInfo DEFAULT_VERSION = VersionInfo.fromPartsAt(
  VERSION_MAJOR, VERSION_MINOR, VERSION_PATCH, SchedulerApp.RELEASE_DATE);

public static final String PROPERTY_DEFINITION_TAG = "PropertyDefinition";
public static final String NAME_TAG = "Name";
public static final String TYPE_TAG = "Type";
public static final String SORT_ORDER_TAG = "SortOrder";

private static final String LOG_SOURCE = "CategoryPropertyIO";


/**
 * Write PROPERTY as a new property definition XML element added to PARENT
 * and return that element. Unknown property types are reported.
 *
 */
public static Element
writePropertyDefinition(CategoryProperty property, Element parent)
   throws LicenseException
{
Element	child =
  XmlUtils.createChildElement(PROPERTY_DEFINITION_TAG,parent);

// write property name
XmlUtils.addAttributeWithValue(NAME_TAG,child,property.getName());

// Only types 1 and 5 are written. Any other type throws a LicenseException from
// ErrorReporter.throwError; on load, readPropertyDefinition turns an unknown type into type 1.
int type = property.getType();
if (	type == 1 ||
	type == 5) {
	XmlUtils.addAttributeWithValue(TYPE_TAG,child,
	  StringConverter.intToString(type));
} else {
	ErrorReporter.throwError(
	  "Unknown property type for category '" + property.getName() + "': " + type,
	  LOG_SOURCE,"toElement",null);
}

// The serial is stored as the sort order and read back through setSerial.
XmlUtils.addAttributeWithValue(SORT_ORDER_TAG,child,
  StringConverter.intToString(property.getSerial()));

return(child);
}


/**
 * Extract the property definition from an XML element and store as DST.
 * Convert unsupported types into single-line text.
 *
 */
public static CategoryProperty
readPropertyDefinition(CategoryProperty dst, Element parent, Category2 owner)
    throws LicenseException
{
// read property name
String name = XmlUtils.getAttributeValue(NAME_TAG,parent);
dst.setName(name);

// read property type
int type = StringConverter.parseInt(XmlUtils.getAttributeValue(TYPE_TAG,parent));
// Any type other than 1 or 5, including one parsed from a missing attribute, is traced and stored
// as 1, the single-line text type.
if (	type != 1 &&
	type != 5) {
	TraceLog.trace("Unsupported property type " + type + " for property '" +
	  name + "' of category '" + owner.getCategoryName() + "' treated as single-line text.");
	// Type 1 is the fallback because it is single-line text, as the trace message says.
	type = 1;
	}
dst.setType(type);

// read property serial number
String serialString = XmlUtils.getAttributeValue(SORT_ORDER_TAG,parent);
dst.setSerial(StringConverter.parseInt(serialString));

return(dst);
}

}
