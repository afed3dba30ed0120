package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads and writes the section for Red Flags.
 */
public class RedFlagXml
{

	public static final int DEFAULT_SIZE = 4;
	public static final int ZERO_FLAG = 0;
	public static final int ZERO_FLAG_ALT = 0;
	public static final VersionInfo DEFAULT_FORMAT =
		VersionInfo.fromPartsAt(DEFAULT_SIZE, ZERO_FLAG,
									ZERO_FLAG_ALT, SchedulerApp.RELEASE_DATE);
	public static final String REDFLAG_MGR_TAG           = "RedFlagMgr";
	public static final String REDFLAG_NAME_LIST_TAG     = "RedFlagNameList";
	public static final String REDFLAG_NAME_TAG          = "RedFlagName";
	public static final String APPLY_TO_DOOD_TAG         = "ApplyToDOOD";
	public static final String REDFLAG_ENTRY_LIST_TAG    = "RedFlagEntryList";
	public static final String REDFLAG_ENTRY_TAG         = "RedFlagEntry";
	public static final String NAME_TAG                  = "Name";
	public static final String DATE_TAG                  = "Date";
	public static final String NOTE_TAG                  = "Note";
	public static final String CATEGORY_TAG              = "Category";
	public static final String ELEMENT_TAG               = "Element";
	public static final String SORT_BY_TAG               = "SortRedFlagsBy";
	public static final String SORT_ORDER_REDFLAGS_TAG   = "SortOrderRedFlags";
	public static final String SORT_ORDER_TAG            = "SortOrder";
	public static final String DOOD_STATUS_TAG           = "DOODStatus";

	private static Element writeRedFlagName(ResourceItem item, Element parent) 
		throws LicenseException 
	{
		Element element = XmlUtils.createChildElement(NAME_TAG, parent);
		XmlUtils.addAttributeWithValue(NAME_TAG, element, item.getName());
		// The sort position is written so readRedFlagName can restore the user's ordering.
		XmlUtils.addAttributeWithValue(SORT_ORDER_TAG, element, 
			StringConverter.intToString(item.getPosition()));
		return element;
	}


	/**
	 * Helper method to write entry value into the list
	 * @param flag the redflag entry
	 * @param parent of container list
	 * @return XML element of entry
	 */
	private static Element writeRedFlagEntry(FlagEntry flag, Element parent) 
		throws LicenseException
	{
		Element element = XmlUtils.createChildElement(REDFLAG_ENTRY_TAG, parent);
		
		XmlUtils.addAttributeWithValue(NAME_TAG, element, flag.getFlagName());
		// Date only; time of day is dropped and readRedFlagEntry falls back to the current date
		// when it cannot parse one back.
		XmlUtils.addAttributeWithValue(DATE_TAG, element, DateUtils2.formatDateOnly(flag.getDate()));
		XmlUtils.addAttributeWithValue(NOTE_TAG, element, flag.getNote());
		XmlUtils.addAttributeWithValue(CATEGORY_TAG, element, flag.getCategory());
		XmlUtils.addAttributeWithValue(ELEMENT_TAG, element, flag.getElement());
		// Flag bits are saved as a plain decimal integer, read back with Integer.valueOf.
		XmlUtils.addAttributeWithValue(DOOD_STATUS_TAG, element, Integer.toString(flag.getFlags()));		
		return element;
	}


	/**
	* Stores all flag models in to the XML
	* @param theNames all possible element categories
	* @param theFlags of concrete entries
	* @param parent of container list
	* @return Element with XML data
	*/
	private static Element writeRedFlags(ScheduleStore theNames, FlagStore theFlags, Element parent)
		throws LicenseException
	{
		Element flagList = XmlUtils.createChildElement(REDFLAG_MGR_TAG, parent);
		// Sort mode and sequence from the names store go on the manager element.
		SortByIO.setSortFields(theNames.getMode(), theNames.getSequence(), 0, flagList);
		writeRedFlagNames(theNames, flagList);
		writeRedFlagEntries(theFlags, flagList);
		return flagList;
	}

	/**
	 * Writes all red flag categories to the list
	 * @param theNames sortable names list
	 * @param parent of container list
	 */
	private static void writeRedFlagNames(ScheduleStore theNames, Element parent) 
		throws LicenseException
	{
		Element list = XmlUtils.createChildElement(REDFLAG_NAME_LIST_TAG, parent);

		ArrayList<ResourceItem> sortedNames = theNames.getSortedItems();
		for (int i=0, size=sortedNames.size(); i < size; i++)
		{
			ResourceItem name = (ResourceItem)(sortedNames.get(i));
			if (null != name)
				writeRedFlagName(name, list);
		}
	}

	/**
	 * Writes all red flag entries to the list
	 * @param theFlags container of red flag entries
	 * @param parent of container list
	 */
	private static void writeRedFlagEntries(FlagStore theFlags, Element parent) 
	throws LicenseException
	{
		Element list = XmlUtils.createChildElement(REDFLAG_ENTRY_LIST_TAG, parent);
		// SortRedFlagsBy holds the store's version and SortOrderRedFlags its changed flag;
		// readRedFlagEntries reads the same pairing back.
		XmlUtils.addAttributeWithValue(SORT_BY_TAG, list, StringConverter.intToString(theFlags.getVersion()));
		XmlUtils.addAttributeWithValue(SORT_ORDER_REDFLAGS_TAG, list, 
			StringConverter.boolToString(theFlags.isChanged()));

		ArrayList<FlagEntry> flags = theFlags.values();
		for (int i=0, size=flags.size(); i < size; i++)
		{
			FlagEntry flag = (FlagEntry)(flags.get(i));
			if (null != flag)
				writeRedFlagEntry(flag, list);
		}
	}


	/**
	 * @param element with flag category content (root)
	 * @param name to fill with data
	 */
	private static void readRedFlagName(Element element, ResourceItem name) 
	{
		name.rename(XmlUtils.getAttributeValue(NAME_TAG, element));
		// A missing or malformed SortOrder goes through StringConverter.parseInt; the resulting
		// position decides list order.
		name.setPosition(StringConverter.parseInt(XmlUtils.getAttributeValue(SORT_ORDER_TAG, element)));
	}

	/**
	 * @param element with flag entry content (root)
	 * @param flag to fill with data
	 */
	private static void readRedFlagEntry(Element element, FlagEntry flag) 
	{
		
		flag.setFlagName(XmlUtils.getAttributeValue(NAME_TAG, element));
		flag.setNote(XmlUtils.getAttributeValue(NOTE_TAG, element));
		flag.setCategory(XmlUtils.getAttributeValue(CATEGORY_TAG, element));
		flag.setElement(XmlUtils.getAttributeValue(ELEMENT_TAG, element));
		
		Date date = DateUtils2.parseDateOnly(XmlUtils.getAttributeValue(DATE_TAG, element));
		if (null == date)
			date = new Date();
		flag.setDate(date);	
		
		String sFlags = null;
		try
		{
			sFlags = XmlUtils.getAttributeValue(DOOD_STATUS_TAG, element); 
			// A missing or non-numeric DOODStatus throws here and is caught, leaving the entry
			// with no flags set (0) instead of failing the load.
			flag.setFlags(Integer.valueOf(sFlags).intValue());
		}
		catch (Exception e)
		{
			ScheduleTaskBase.logError("Can't read flag attributes.", e);
			flag.setFlags(0); 
		}
	}

	/**
	 * @param element with flag category content (root)
	 * @return model filled with flag category or null in error case
	 */
	private static ResourceItem createRedFlagName(Element element) 
		throws LicenseException
	{
		ResourceItem name = new ResourceItem();
		if (null == name)
			return null;
		readRedFlagName(element, name);
		return name;
	}

	/**
	 * @param element with flag entry content (root)
	 * @return model filled with flag entry or null in error case
	 */
	private static FlagEntry createRedFlagEntry(Element element) 
		throws LicenseException
	{
		FlagEntry flag = new FlagEntry();
		if (null == flag)
			return null;
		readRedFlagEntry(element, flag);
		return flag;
	}

	/**
	 * Reads all flag names from the list.
	 * @param theNames container to store values
	 * @param parent of container list
	 */
	private static void readRedFlagNames(ScheduleStore theNames, Element parent) 
		throws LicenseException
	{
		if (null == parent)
			return;
		// Every child is read as a name, regardless of its tag.
		Iterator categories = parent.elementIterator();
		while (categories.hasNext())
		{
			ResourceItem name = createRedFlagName((Element)(categories.next()));
			if (null == name)
				continue;
			theNames.addItem(name);
		}
	}

	/**
	 * Reads all flag entries from the list.
	 * @param theEntries container to store values
	 * @param parent of container list
	 */
	private static void readRedFlagEntries(FlagStore theEntries, Element parent) 
	throws LicenseException
	{
		if (null == parent)
			return;

		// Files without these attributes default to "1" for both version and changed flag.
		theEntries.setVersion(StringConverter.parseInt(
			XmlUtils.getAttributeValueOrDefault(SORT_BY_TAG, parent, "1")));
		theEntries.setChanged(StringConverter.parseBoolean(
			 XmlUtils.getAttributeValueOrDefault(SORT_ORDER_REDFLAGS_TAG, parent, "1")));

		Element element = null;
		Iterator entries = parent.elementIterator();
		while (entries.hasNext())
		{
			element = (Element)(entries.next());
			// Only RedFlagEntry children count here, matched ignoring case; other children are
			// skipped.
			if (!element.getName().equalsIgnoreCase(REDFLAG_ENTRY_TAG))
				continue;
			FlagEntry flag = createRedFlagEntry(element);
			if (null == flag)
				continue;
			theEntries.add(flag);			
		}
	}

	/**
	 * Read entire flag section from document parsed from XML string
	 * @param theNames will hold categories and sorting order
	 * @param theEntries will hold entries and sorting order
	 * @param xmlContent with flag section content (doc)
	 * @return parameter flag store filled with flag values
	 */
	private static ScheduleStore readRedFlags(ScheduleStore theNames, 
											  FlagStore theEntries, 
											  Element xmlContent) 
		throws LicenseException
	{
		if (null == xmlContent)
			return theNames;

		// Names and entries may appear in either order; unknown children are ignored.
		Iterator flagItems = xmlContent.elementIterator();
		Element element;
		while (flagItems.hasNext())
		{
			element = (Element)(flagItems.next());
			if (element.getName().equals(REDFLAG_NAME_LIST_TAG))
			{
				readRedFlagNames(theNames, element);
			}
			else if (element.getName().equals(REDFLAG_ENTRY_LIST_TAG))
			{
				readRedFlagEntries(theEntries, element);
			}
		}
		return theNames;
	}

	/**
	 * Reads entire flag section.
	 * @param theNames will hold categories and sorting order
	 * @param theEntries flag store to load into.
	 * @param fileStore with handles to resources and data.
	 * @param header of the section.
	 * @param section data with properties.
	 * @return true if scheduleData were loaded, false otherwise.
	 */
	private static boolean readSection(ScheduleStore theNames, FlagStore theEntries,
									   EpsfFile fileStore, SectionMap header,
									   Section section)
		throws LicenseException
	{
		boolean isOk = true;

		// check parameters
		isOk = fileStore.checkSection(header, header.getTypeString());

		if (isOk)
		{
			try
			{
				Document sectionDoc = parseSectionText(section.getSectionString());
				ScheduleStore result = readRedFlags(theNames, theEntries, sectionDoc.getRootElement());
				isOk = null != result;
			}
			catch(LicenseException se)
			{
				throw(se);
			}
			catch(Exception e)
			{
				ErrorReporter.throwError("Can't check section data.", e);
			}
		}

		return isOk;
	}

	/**
	 * Reads entire flag section. Returns true if read was
	 * 	successfully complete, false otherwise.
	 * @param theNames will hold categories and sorting order
	 * @param theEntries will hold entries and sorting order
	 * @param fileStore with handles to resources and data.
	 * @param header of the section.
	 * @param section data with properties.
	 * @return true if read was correct, false otherwise
	 */
	public static boolean loadRedFlags(ScheduleStore theNames, FlagStore theEntries,
									   EpsfFile fileStore, SectionMap header,
									   Section section)
	throws LicenseException
	{
		return readSection(theNames, theEntries, fileStore, header, section);
	}

	/**
	* Saves all flag models into file storage.
	* @param theNames categories and sorting order.
	* @param theEntries entries and sorting order.
	* @param fileStore to save into.
	*/
	public static void saveRedFlags(ScheduleStore theNames, FlagStore theEntries,
									 EpsfFile fileStore)
	throws LicenseException
	{
		SectionMap header = new SectionMap();
		String name = "RedFlags";
		
		header.setNameString(name);
		header.setTypeString(name);
		header.setVersionString(DEFAULT_FORMAT.toVersionString());
		// The header is added before the data; a failed put below is reported but not thrown.
		fileStore.addSectionMap(header);

		Section  section = new Section(true);		
		Document sectionDoc = DocumentHelper.createDocument(writeRedFlags(theNames, theEntries, (Element)null));

		String contents = sectionDoc.asXML();
		section.setSectionString(contents);

		if (! fileStore.putSection(section, name))
		{
			ErrorReporter.throwError("Can't save '".concat(name).concat("' section."), (Throwable)null);
		}
	}

	/**
	 * Parses section text into a document without resolving external entities.
	 * @param text XML text of the section
	 * @return parsed document
	 */
	private static Document parseSectionText(String text) throws DocumentException
	{
		// External entities and DTDs are disabled, so parsing never reaches out to resources named
		// in the section text.
		SAXReader reader = new SAXReader();
		try
		{
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e)
		{
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
	}

	/**
	 * Runs after a successful load via ScheduleLoadTask.execute, on a fresh item.
	 */
	public static void initDefaults()
	{
		ResourceItem flagName = new ResourceItem();
		flagName.ensureDefaults();
	}
}
