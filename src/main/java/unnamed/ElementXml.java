package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Reads and writes elements from and to <code>EpsfFile</code>.
 */
public class ElementXml {
	public static final int ELEMENT_VERSION = 4;
	public static final int ZERO_FLAG = 0;
	public static final int ZERO_FLAG_ALT = 0;
	/**
	 * The version string records the element format number and the application build date; a
	 * loader can compare it against what it understands.
	 */
	public static final VersionInfo DEFAULT_FORMAT =
		VersionInfo.fromPartsAt(ELEMENT_VERSION, ZERO_FLAG,
								   ZERO_FLAG_ALT, SchedulerApp.RELEASE_DATE);
	public static final String NAME_TAG                     = "Name";
	public static final String CATEGORY_NAME_TAG            = "CategoryName";
	public static final String BOARD_ID_TAG                 = "BoardID";
	public static final String LOCK_BOARD_ID_TAG            = "LockBoardID";
	public static final String SORT_ORDER_TAG               = "SortOrder";
	public static final String EXCLUDE_STRIPBOARD_TAG       = "ExcludeFromStripboard";
	public static final String ALLOW_DOOD_DROP_PICKUP_TAG   = "AllowDOODDropPickup";
	public static final String ALLOW_DOOD_HOLD_DAYS_TAG     = "AllowDOODHoldDays";
	public static final String MIN_DAYS_BETWEEN_DROP_PICKUP_TAG = "MinDaysBetweenDropPickup";
	public static final String DEFAULT_ANCHOR_NAME_TAG      = "DefaultAnchorName";
	public static final String LINKED_ELEMENTS_TAG          = "LinkedElements";
	public static final String LINKED_ELEMENT_TAG           = "LinkedElement";
	public static final String ANCHOR_NAME_TAG              = "AnchorName";
	public static final String ELEMENTS_TAG                 = "Elements";
	public static final String PROPERTY_TAG                 = "Property";
	public static final String DATE_TIME_CREATED_TAG        = "DateTimeCreated";
	public static final String DATE_TIME_CHANGED_TAG        = "DateTimeChanged";
	public static final String PREFERENCES_TAG              = "ElementMgrPreferences";
	public static final String PROPERTY_LIST_TAG            = "PropertyList";
	/**
	 * Same text as NAME_TAG, so a Property node's "Name" attribute and an Element's "Name"
	 * attribute share one tag constant by value.
	 */
	public static final String PROPERTY_NAME_TAG            = "Name";
	public static final String VALUE_TAG                    = "Value";
	public static final String INSERT_LINKED_ELEMENTS_TAG   = "InsertLinkedElements";
	public static final String REMOVE_LINKED_ELEMENTS_TAG   = "RemoveLinkedElements";
	/**
	 * Linking preferences are stored as "0", "1" or "2"; writeLinkingPreferences and
	 * applyPreference must keep the same mapping for a saved file to read back unchanged.
	 */
	public static final String PREF_VALUE_TWO               = "2";
	public static final String PREF_VALUE_ONE               = "1";
	public static final String PREF_VALUE_ZERO              = "0";
	private static final String ELEMENT_IO_SOURCE			= "ElementIO";

    /**
     * Helper method that makes sure only active category properties set.
     * @param propName - property name.
     * @param catName - category name.
     * @param flags - categories to look the category up in.
     * @return boolean
     * @throws LicenseException
     */
    private static boolean isPropertyActive(String propName, String catName, CategoryList flags)
		throws LicenseException
    {
		// Any exception during lookup leaves this false, so a failing check drops the property
		// from output rather than aborting the save.
		boolean isActive = false;

		try {
			if (flags == null) {
				return isActive;
			}
			Category2 categoryPrefs = flags.findExactCategory(catName);

			if (categoryPrefs == null) {
				return isActive;
			}
			Object value = categoryPrefs.getProperty(propName);

			isActive = value != null;
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't validate category property '" + propName + "'", e);
		}

		return isActive;
    }

    /**
     * Writes element record with properties.
     * @param elemRec - element to convert to XML element.
     * @param parent - parent for created element, if not null.
     * @return element for chaining or null if failed.
     */
    private static Element toElement(ElementData2 elemRec, Element parent)
		throws LicenseException
    {
		Element xmlElement = null;

		// Without an open document there are no categories to validate properties against, so
		// nothing is written.
		if (SchedulerApp.hasNoDocument()) return null;

		CategoryList flags = SchedulerApp.getDocument().getCategories();
		
		if (null == elemRec) return xmlElement;
		
		String catName = elemRec.getAnchor();
		
		if (null == catName)
			return xmlElement;
		
		// Elements whose anchor is the "no category" or default category never reach the file, and
		// neither do their properties, links or attachments.
		if (catName.equals(FieldConstants.NO_CATEGORY) ||
			catName.equals(FieldConstants.DEFAULT_CATEGORY))
			return xmlElement;
		
		xmlElement = XmlUtils.createChildElement("Element", parent);

		XmlUtils.addAttributeWithValue(NAME_TAG, xmlElement, elemRec.getName());
		XmlUtils.addAttributeWithValue(CATEGORY_NAME_TAG, xmlElement, catName);
		XmlUtils.addAttributeWithValue(BOARD_ID_TAG, xmlElement, elemRec.getCategory());
		// Attribute names and record fields do not line up by name (LockBoardID holds isActive,
		// ExcludeFromStripboard holds isLocked, and so on); toObject mirrors this exact pairing,
		// so change both together.
		XmlUtils.addAttributeWithValue(LOCK_BOARD_ID_TAG, xmlElement, StringConverter.boolToString(elemRec.isActive()));
		XmlUtils.addAttributeWithValue(SORT_ORDER_TAG, xmlElement, StringConverter.intToString(elemRec.getSortOrder()));
		XmlUtils.addAttributeWithValue(EXCLUDE_STRIPBOARD_TAG, xmlElement, StringConverter.boolToString(elemRec.isLocked()));
		XmlUtils.addAttributeWithValue(ALLOW_DOOD_DROP_PICKUP_TAG, xmlElement, StringConverter.boolToString(elemRec.isReserved()));
		XmlUtils.addAttributeWithValue(ALLOW_DOOD_HOLD_DAYS_TAG, xmlElement, StringConverter.boolToString(elemRec.isFixed()));
		XmlUtils.addAttributeWithValue(MIN_DAYS_BETWEEN_DROP_PICKUP_TAG, xmlElement, StringConverter.intToString(elemRec.getLevel()));
		XmlUtils.addAttributeWithValue(DEFAULT_ANCHOR_NAME_TAG, xmlElement, elemRec.getSelfAnchor());

		Iterator props = elemRec.getAttributes().entrySet().iterator();

		while (props.hasNext()) {
			Map.Entry entry = (Map.Entry)props.next();

			// A "Board ID" property is never written as a property; the board id travels only in
			// the BoardID attribute, and a stray property is logged.
			if ("Board ID".equals(entry.getKey())) {
				String legacyError = "Board ID of element '" + elemRec.getName() + "' is set to '" + elemRec.getCategory() + "'.";

				ScheduleTaskBase.logErrorDetailed(legacyError, ELEMENT_IO_SOURCE, "toElement(element,parent)", null);
			}
			else {
				String cp = (String)(entry.getKey());

				// Only properties the element's category still defines are written; others are
				// logged and silently lost on the next load.
				if (isPropertyActive(cp, catName, flags)) {
					Element xmlProp = XmlUtils.createChildElement(PROPERTY_TAG, xmlElement);
					XmlUtils.addAttributeWithValue(PROPERTY_NAME_TAG, xmlProp, (String)entry.getKey());
					// CDATA keeps markup characters in user text intact; toObject reads it back
					// with getText().
					xmlProp.addCDATA((String)entry.getValue());
				}
				else {
					String errMsg = "Element property '" + cp +
						"' is not active in category '" + catName + "'.";
					ScheduleTaskBase.logError(errMsg, null);
				}
			}
		}

		if (elemRec.hasLinks()) {
			Element links = XmlUtils.createChildElement(LINKED_ELEMENTS_TAG, xmlElement);

			for (int nth = 0; nth < elemRec.getLinkCount(); nth++) {
				Element link = XmlUtils.createChildElement(LINKED_ELEMENT_TAG, links);

				XmlUtils.addAttributeWithValue(NAME_TAG, link, elemRec.getLinkName(nth));
				XmlUtils.addAttributeWithValue(CATEGORY_NAME_TAG, link, elemRec.getLinkCategory(nth));
				XmlUtils.addAttributeWithValue(ANCHOR_NAME_TAG, link, elemRec.getLinkAnchor(nth));
			}
		}

		// write attachments if any
		AttachmentIO.writeAttachments(xmlElement, elemRec);
		return xmlElement;
    }

    /**
     * Writes element records with properties.
     * @param elementStore - element store to write.
     * @param mgrPrefs - element manager preferences.
     * @param parent - parent for created element, if not null.
     * @return Element for chaining or null if failed.
     */
    private static Element toElementMgr(ElementStore elementStore, SchedulePreferences2 mgrPrefs,
									   Element parent)
		throws LicenseException
	{
		Element xmlMgr = XmlUtils.createChildElement("ElementMgr", parent);
		writePreferences(xmlMgr, mgrPrefs);

		Element xmlElements = XmlUtils.createChildElement(ELEMENTS_TAG, xmlMgr);
		// Elements are written in the store's sorted order, which becomes the load order since
		// parseElements adds them in document order.
		ArrayList<ElementData2> elems = elementStore.getAllElementsSorted();

		for (int i=0, size=elems.size(); i < size; i++) {
			ElementData2 rec = elems.get(i);

			if (null != rec)
				toElement(rec, xmlElements);
		}
		return xmlMgr;
	}

    /**
     * Writes linking preferences to file.
	 * @param xmlMgr - parent element.
	 * @param mgrPrefs - manager preferences with properties.
	 */
	private static void writePreferences(Element xmlMgr, SchedulePreferences2 mgrPrefs)
		throws LicenseException
	{
		Element xmlPrefs = XmlUtils.createChildElement(PREFERENCES_TAG, xmlMgr);
		Element propList = XmlUtils.createChildElement(PROPERTY_LIST_TAG, xmlPrefs);

		writeLinkingPreferences(propList, mgrPrefs);
	}

    /**
     * Writes linking preferences to file.
     * @param propertyList - parent element.
     * @param preferences - manager preferences with properties.
     */
    private static void writeLinkingPreferences(Element propertyList, SchedulePreferences2 preferences)
		throws LicenseException
    {
		try {
			// Insert defaults to "2" (automatic) when neither never nor after-confirmation is set,
			// matching the fallback in applyPreference.
			String rawValue = PREF_VALUE_TWO;

			if (preferences.isInsertLinkedNever()) {
				rawValue = PREF_VALUE_ZERO;
			}
			else if (preferences.isInsertLinkedAfterConfirmation()) {
				rawValue = PREF_VALUE_ONE;
			}
			addProperty(propertyList, INSERT_LINKED_ELEMENTS_TAG, rawValue);
			// Remove defaults to "1" (after confirmation), again matching the else branch in
			// applyPreference.
			rawValue = PREF_VALUE_ONE;

			if (preferences.isRemoveLinkedAutomatic()) {
				rawValue = PREF_VALUE_TWO;
			}
			else if (preferences.isRemoveLinkedNever()) {
				rawValue = PREF_VALUE_ZERO;
			}
			addProperty(propertyList, REMOVE_LINKED_ELEMENTS_TAG, rawValue);
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't save linking preferences.", e);
		}
    }

    /**
     * Writes named property to file.
     * @param propertyList - parent element.
     * @param name - preference name.
     * @param rawValue - preference value.
     * @return Element for chaining or null if failed.
     */
    private static Element addProperty(Element propertyList, String name, String rawValue)
    {
		Element xmlProperty = XmlUtils.createChildElement(PROPERTY_TAG,
														   propertyList);
		XmlUtils.addAttributeWithValue(PROPERTY_NAME_TAG, xmlProperty, name);
		XmlUtils.addAttributeWithValue(VALUE_TAG, xmlProperty, rawValue);
		return xmlProperty;
    }

    /**
     * Read element record with properties.
     * @param elemRec - element to store data into.
     * @param xmlElement - element with XML data.
     * @param fileAttachments - map of all attachments (to resolve the links).
     * @return ElementData2 with read data.
     */
    private static ElementData2 toObject(ElementData2 elemRec, Element xmlElement,
										  Map<Integer, AbstractAttachment> fileAttachments)
		throws LicenseException
    {
		Attribute xmlAttribute;
		Iterator attributes = xmlElement.attributeIterator();

		while (attributes.hasNext()) {
			xmlAttribute = (Attribute)(attributes.next());
			String attName = xmlAttribute.getName();

			if (null != attName) {
				// Attribute order in the XML does not matter; each known name sets one field, and
				// unknown names are logged and ignored so newer files still load.
				if(attName.equals(NAME_TAG)) {
					elemRec.setName(xmlAttribute.getValue());
				}
				else if (attName.equals(CATEGORY_NAME_TAG)) {
					elemRec.setAnchor(xmlAttribute.getValue());
				}
				else if (attName.equals(BOARD_ID_TAG)) {
					elemRec.setCategory(xmlAttribute.getValue());
				}
				else if (attName.equals(LOCK_BOARD_ID_TAG)) {
					elemRec.setActive(StringConverter.parseBoolean(xmlAttribute.getValue()));
				}
				else if (attName.equals(SORT_ORDER_TAG)) {
					elemRec.setSortOrder(StringConverter.parseInt(xmlAttribute.getValue()));
				}
				else if (attName.equals(EXCLUDE_STRIPBOARD_TAG)) {
					elemRec.setLocked(StringConverter.parseBoolean(xmlAttribute.getValue()));
				}
				else if (attName.equals(ALLOW_DOOD_DROP_PICKUP_TAG)) {
					elemRec.setReserved(StringConverter.parseBoolean(xmlAttribute.getValue()));
				}
				else if (attName.equals(ALLOW_DOOD_HOLD_DAYS_TAG)) {
					elemRec.setFixed(StringConverter.parseBoolean(xmlAttribute.getValue()));
				}
				else if (attName.equals(MIN_DAYS_BETWEEN_DROP_PICKUP_TAG)) {
					elemRec.setLevel(StringConverter.parseInt(xmlAttribute.getValue()));
				}
				else if (attName.equals(DEFAULT_ANCHOR_NAME_TAG)) {
					elemRec.setSelfAnchor(xmlAttribute.getValue());
				}
				else {
					String error = "Unknown element attribute: '" + attName + "'";
					ScheduleTaskBase.logErrorDetailed(error, ELEMENT_IO_SOURCE,
											"toObject(element,section,fileAttachments)",
											null);
				}
			}
		}

		Iterator properties = xmlElement.elementIterator(PROPERTY_TAG);

		while (properties.hasNext()) {
			Element xmlProp = (Element)(properties.next());

			// "Board ID" properties are skipped on read for the same reason they are skipped on
			// write: the BoardID attribute is the single source.
			if (!"Board ID".equals(XmlUtils.getAttributeValue(PROPERTY_NAME_TAG,xmlProp))) {
				elemRec.setAttribute(XmlUtils.getAttributeValue(PROPERTY_NAME_TAG,xmlProp),
									 xmlProp.getText());
			}
			else {
				String legacyError = "Board ID of element '" + elemRec.getName() + "' already set to '" + elemRec.getCategory() + "'.";
				ScheduleTaskBase.logErrorDetailed(legacyError, ELEMENT_IO_SOURCE,
										"toObject(element,section, fileAttachments)",
										null);

			}
		}
		// Links and attachments are read after name and attributes so log messages and attachment
		// resolution see the populated record.
		readLinkedElements(xmlElement, elemRec);
		// Attachments are resolved by id through fileAttachments, so attachment sections must be
		// loaded before this section for links to resolve.
		AttachmentIO.readAttachments(fileAttachments, xmlElement, elemRec);
		return elemRec;
    }

    /**
     * Reads linked elements of given element.
     * @param xmlElement - element with XML data.
     * @param elemRec - element to store data into.
     */
    private static void readLinkedElements(Element xmlElement, ElementData2 elemRec)
		throws LicenseException
    {
		Element xmlLinks = xmlElement.element(LINKED_ELEMENTS_TAG);

		if (null != xmlLinks) {
			Iterator links = xmlLinks.elementIterator(LINKED_ELEMENT_TAG);

			while (links.hasNext()) {
				Element xmlLink = (Element)(links.next());

				elemRec.addLink(XmlUtils.getAttributeValue(NAME_TAG, xmlLink),
								XmlUtils.getAttributeValue(CATEGORY_NAME_TAG, xmlLink),
								XmlUtils.getAttributeValue(ANCHOR_NAME_TAG, xmlLink));
			}
		}
    }

    /**
     * Loads section data from XML section into element store.
     * @param elementStore - element store to load into.
     * @param mgrPrefs - preferences for element manager.
     * @param section - section with data.
     * @param fileAttachments - map of all attachments (to resolve the links).
     * @return elementStore
     */
    private static ElementStore readSection(ElementStore elementStore,
											 SchedulePreferences2 mgrPrefs,
											 Section section,
											 Map<Integer, AbstractAttachment> fileAttachments)
		throws LicenseException, DocumentException
	{
		Document sectionDoc = parseSectionText(section.getSectionString());
		return parseElements(elementStore, mgrPrefs, sectionDoc.getRootElement(),
							 fileAttachments);
    }

    /**
     * Parses section text into a document without resolving external entities.
     * @param text - XML text of the section.
     * @return parsed document
     */
    private static Document parseSectionText(String text) throws DocumentException
    {
		// External entities and DTDs are disabled, so parsing section text never reads files or
		// network resources named inside it.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
    }

    /**
     * Parses section node for elements data. Stores data into given elementStore
     * <code>RenameService</code>.
     * @param elementStore - element store to load into.
     * @param mgrPrefs - preferences for element manager.
     * @param section - section to parse (scheduler document node).
     * @param fileAttachments - map of all attachments (to resolve the links).
     * @return elementStore
     */
    private static ElementStore parseElements(ElementStore elementStore,
											   SchedulePreferences2 mgrPrefs,
											   Element section,
											   Map<Integer, AbstractAttachment> fileAttachments)
		throws LicenseException
	{
		// Defaults are set before parsing so a file without a preferences node still leaves the
		// prefs in a defined state (insert automatic, remove after confirmation).
		mgrPrefs.setInsertLinkedAutomatic();
		mgrPrefs.setRemoveLinkedAfterConfirmation();

		if (null != section) {
			Iterator nodes = section.elementIterator();
			Element node;

			while (nodes.hasNext()) {
				node = (Element)(nodes.next());

				if (node.getName().equals(PREFERENCES_TAG)) {
					// readPreferences looks up the first PREFERENCES_TAG child of section itself,
					// not this node; with duplicates only the first is read, once per duplicate.
					readPreferences(section, mgrPrefs);
				}
				else if (node.getName().equals(ELEMENTS_TAG)) {
					// Likewise only the first Elements node is used; each additional Elements
					// sibling re-reads that same first node and adds its records again.
					Element mgrNode = section.element(ELEMENTS_TAG);
					Iterator elements = mgrNode.elementIterator();

					while (elements.hasNext()) {
						ElementData2 rec = toObject(new ElementData2(),
													  (Element) elements.next(),
													  fileAttachments);
						if (null != rec)
							elementStore.addElement(rec);
					}
				}
			}
		}
		return elementStore;
	}

    /**
     * Loads all values into the model from storage.
     * @param elementStore - element store to load into.
     * @param mgrPrefs - preferences for element manager.
     * @param fileAttachments - map of all attachments (to resolve the links).
     * @param fileStore - store the section belongs to.
     * @param header - header of the section.
     * @param section - section with data.
     * @return true if loaded, false otherwise.
     */
    public static boolean loadElements(ElementStore elementStore, SchedulePreferences2 mgrPrefs,
									   Map<Integer, AbstractAttachment> fileAttachments,
									   EpsfFile fileStore, SectionMap header,
									   Section section)
		throws LicenseException
    {
		boolean isOk = true;

		// A failed header check returns false without touching elementStore or mgrPrefs.
		isOk = fileStore.checkSection(header, header.getTypeString());

		if (isOk) {
			try {
				ElementStore result = readSection(elementStore, mgrPrefs, section,
												   fileAttachments);
				isOk = null != result;
			}
			catch(LicenseException se) {
				// LicenseException propagates to the caller; any other failure is turned into a
				// LicenseException by throwError.
				throw(se);
			}
			catch(Exception e) {
				ErrorReporter.throwError("Can't read elements.", e);
			}
		}
		return isOk;
    }

    /**
     * Reads XML with all preferences.
     * @param section - section with preference elements
     * @param mgrPrefs - preferences for element manager.
     */
    private static void readPreferences(Element section, 
										SchedulePreferences2 mgrPrefs)
		throws LicenseException
	{
		Element prefNode = section.element(PREFERENCES_TAG);

		if (null != prefNode) {
			Iterator nodes = prefNode.elementIterator();
			Element node;

			while (nodes.hasNext()) {
				node = (Element)(nodes.next());

				if (node.getName().equals(PROPERTY_LIST_TAG)) {
					readPropertyList(node, mgrPrefs);
					// Only the first PropertyList under the preferences node is applied.
					return;
				}
			}
		}
		else {
			ScheduleTaskBase.logError("No element linking preferences found.",null);
		}
    }

    /**
     * Helper method to read all properties from given element.
     * @param propertyRoot - element with property children.
     * @param prefModel - preferences for element manager.
     */
    private static void readPropertyList(Element propertyRoot, SchedulePreferences2 prefModel)
		throws LicenseException
	{
		Iterator nodes = propertyRoot.elementIterator();
		String name, value;
		Element elem;

		while (nodes.hasNext()) {
			elem = (Element)(nodes.next());

			if (!elem.getName().equals(PROPERTY_TAG))
				continue;

			name  = elem.attributeValue(PROPERTY_NAME_TAG);
			value = elem.attributeValue(VALUE_TAG);

			// Properties without a Name attribute fail here when name is null; an empty name is
			// skipped.
			if (name.toString().equals(""))
				continue;

			applyPreference(name, value, prefModel);
		}
    }

    /**
     * Applies elements linking preference from string to properties
     * @param name - name of preference.
     * @param sValue - String value of preference.
     * @param mgrPrefs - preferences for element manager.
     */
    private static void applyPreference(String name, String sValue, SchedulePreferences2 mgrPrefs)
		throws LicenseException
    {
		try {
			if (name.equals(INSERT_LINKED_ELEMENTS_TAG)) {
				// Comparison is case-insensitive only in form; values are digits. Any unrecognised
				// insert value falls back to automatic.
				if (sValue.equalsIgnoreCase(PREF_VALUE_ZERO)) {
					mgrPrefs.setInsertLinkedNever();
				}
				else if (sValue.equalsIgnoreCase(PREF_VALUE_ONE)) {
					mgrPrefs.setInsertLinkedAfterConfirmation();
				}
				else {
					mgrPrefs.setInsertLinkedAutomatic();
				}
			}
			else if (name.equals(REMOVE_LINKED_ELEMENTS_TAG)) {
				// Any unrecognised remove value falls back to after confirmation, the same default
				// parseElements sets.
				if (sValue.equalsIgnoreCase(PREF_VALUE_TWO)) {
					mgrPrefs.setRemoveLinkedAutomatic();
				}
				else if (sValue.equalsIgnoreCase(PREF_VALUE_ZERO)) {
					mgrPrefs.setRemoveLinkedNever();
				}
				else {
					mgrPrefs.setRemoveLinkedAfterConfirmation();
				}
			}
		}
		catch (Exception e) {
			ErrorReporter.throwError("Can't read linking preferences.", e);
		}
	}

	/**
    * Saves elements into given file store.
    * @param elementStore - element store to save.
    * @param mgrPrefs - preferences for element manager.
    * @param fileStore - store to save into.
    * @throws LicenseException
    */
	public static void saveElements(ElementStore elementStore, SchedulePreferences2 mgrPrefs,
									 EpsfFile fileStore)
		throws LicenseException
	{
		SectionMap header = new SectionMap();
    	String name = "ElementMgr";

		header.setNameString(name);
		header.setTypeString(name);
		header.setVersionString(DEFAULT_FORMAT.toVersionString());
		// The header is registered before the data is built, so a failure later still leaves a
		// header entry in the store.
		fileStore.addSectionMap(header);

		Section  section = new Section(true);
		Document sectionDoc = DocumentHelper.createDocument(toElementMgr(elementStore,
																		 mgrPrefs,
																		 (Element)null));
		String contents = sectionDoc.asXML();
		section.setSectionString(contents);

		// A failed put ends in throwError, which throws a LicenseException.
		if (! fileStore.putSection(section, name)) {
			ErrorReporter.throwError("Can't save '".concat(name).concat("' section."),
											 (Throwable)null);
		}
    }
}
