/*
 * Saves one category list strip field to XML and rebuilds such a field from XML. On save,
 * writeCategoryElements stores the display context in the static context field.
 * writeCategoryElementsField then adds a BDSCategoryElementsField child that holds the text
 * rectangle, the Style, NumColumns and CategorySource attributes, and a CategoryRef child carrying
 * CategoryName. On load, loadCategoryElementsWithContext stores the context, and
 * loadCategoryElements reads the same attributes. It then uses CategorySource to pick
 * loadCategoryField or loadRemainingField, which builds a type 4 or type 6 StripField and appends
 * it to one list of the given StripDesign2. The private methods read the static context, so a
 * public entry point must run first.
 */
package unnamed;

import org.dom4j.Element;

/*
* This class is used to load or save a Strip Design Type Category Elements field
* Loads: a StripField object which is added to the items or secondary items of the given StripDesign2
* Loads/Saves: StripField containing CategoryListFieldComponent or FilteredCategoryListFieldComponent
* Save: Element object under which to place Xml from this object
* Inputs:
* a CategoryListFieldComponent or a FilteredCategoryListFieldComponent
* Display context object, kept in a class variable while loading or saving
*
*/
public class CategoryElementsIo {

	private static String elementName = "StripDesignIOElementField";
	/**
	 * Shared by the private methods for the length of one save or load. It is set by the two
	 * public entry points and never cleared, so between calls it keeps the last context passed in.
	 */
	public static LayoutContext context = null;

	//<<< Category Name stuff >>>

	// Field type 4 is a category list field, field type 6 an all remaining field
	private static String readCategoryName(WrappedTextCell descriptor) throws LicenseException {
		String xString = "";
		try {
			// Types 4 and 6 each expose getCategory, but on different classes, so each case needs
			// its own cast. Any other type logs an error and returns the empty string.
			switch (descriptor.type) {
				case 4:
					xString = ((CategoryListFieldComponent) descriptor).getCategory();
					break;
				case 6:
					xString = ((FilteredCategoryListFieldComponent) descriptor).getCategory();
					break;
				default:
					ScheduleTaskBase.logError("Can't load Strip Design Category Name " + descriptor.getClass() +
							"\nField name is " + descriptor.fieldName + "\nField Type is " + descriptor.type, null);
			}
		} catch (Exception e) {
			// Failures are thrown on as a LicenseException by ErrorReporter.throwError, so no
			// CategoryName attribute is written.
			ErrorReporter.throwError("Can't save Strip Design Category Name ", e);
		}
		return xString;
	}

	//<<< Category Element Reference stuff >>>

	private static void writeCategoryReference(Element storeElement, StripField itemField) throws LicenseException {
		try {
			WrappedTextCell descriptor = itemField.getContent();
			LayoutContext vc = CategoryElementsIo.context;
			// The CategoryRef child is created before the name lookup, so a failure in that lookup
			// leaves the child in the tree without a CategoryName attribute.
			Element ref = XmlUtils.createChildElement("CategoryRef", storeElement);
			String xName = readCategoryName(descriptor);
			vc = CategoryElementsIo.context;
			XmlUtils.addAttributeWithValue("CategoryName", ref, xName);
		} catch (LicenseException sbe) {
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Category Reference Element ", e);
		}
	}

	//<<< Category Source stuff >>>

	private static String readCategorySource(WrappedTextCell descriptor) throws LicenseException {
		LayoutContext vc = CategoryElementsIo.context;
		// Starts as CATEGORY_REF, so an unknown field type logs an error but still returns
		// CATEGORY_REF rather than an empty value.
		String xCat = "CATEGORY_REF";
		try {
			switch (descriptor.type) {
				case 4:
					vc = CategoryElementsIo.context;
					xCat = "CATEGORY_REF";
					break;
				case 6:
					vc = CategoryElementsIo.context;
					xCat = "ALL_REMAINING";
					break;
				default:
					ScheduleTaskBase.logError("Can't load Strip Design Element Field type Missing Columns: " + descriptor.getClass() +
							"Field name is " + descriptor.fieldName + "Field Type is " + descriptor.type, null);
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Number of Columns data ", e);
		}
		return xCat;
	}

	//<<< Number of Category Columns stuff >>>

	private static int readNumColumns(WrappedTextCell descriptor) throws LicenseException {
		// An unknown field type logs an error and yields 0 columns.
		int result = 0;
		try {
			switch (descriptor.type) {
				case 4:
					result = ((CategoryListFieldComponent) descriptor).getColumns();
					break;
				case 6:
					result = ((FilteredCategoryListFieldComponent) descriptor).getColumns();
					break;
				default:
					ScheduleTaskBase.logError("Can't load Strip Design Number of Columns " + descriptor.getClass() +
							"\nField name is " + descriptor.fieldName + "\nField Type is " + descriptor.type, null);
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Number of Columns data ", e);
		}
		return result;
	}

	//<<< Style stuff >>>

	private static String readStyle(WrappedTextCell descriptor) throws LicenseException {
		String xStyle = "";
		try {
			// Truncated fields save as COMMA_DELIMETED_LIST and all others as GRID. The load
			// methods map exactly these two strings back to setTruncated(true) or
			// setTruncated(false), so the spelling must match on both sides. An unknown type gives
			// an empty Style.
			switch (descriptor.type) {
				case 4:
					if (((CategoryListFieldComponent) descriptor).isTruncated()) {
						LayoutContext vc = CategoryElementsIo.context;
						xStyle = "COMMA_DELIMETED_LIST";
					} else {
						LayoutContext vc = CategoryElementsIo.context;
						xStyle = "GRID";
					}
					break;
				case 6:
					if (((FilteredCategoryListFieldComponent) descriptor).isTruncated()) {
						LayoutContext vc = CategoryElementsIo.context;
						xStyle = "COMMA_DELIMETED_LIST";
					} else {
						LayoutContext vc = CategoryElementsIo.context;
						xStyle = "GRID";
					}
					break;
				default:
					ScheduleTaskBase.logError("Can't load Strip Design Category Element Field Style " + descriptor.getClass() +
							"\nField name is " + descriptor.fieldName + "\nField Type is " + descriptor.type, null);
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Category  Element Field Style ", e);
		}
		return xStyle;
	}

	/**
	 * Writes Style, NumColumns and CategorySource onto the given element. For example, a truncated
	 * type 6 field with 3 columns gets Style COMMA_DELIMETED_LIST, NumColumns from
	 * StringConverter.intToString(3), and CategorySource ALL_REMAINING.
	 */
	private static void writeStyleAttributes(Element currentElement, StripField itemField) throws LicenseException {
		try {
			WrappedTextCell descriptor = itemField.getContent();
			String xString = readStyle(descriptor);
			LayoutContext vc = CategoryElementsIo.context;
			XmlUtils.addAttributeWithValue("Style", currentElement, xString);
			int xInt = readNumColumns(descriptor);
			vc = CategoryElementsIo.context;
			XmlUtils.addAttributeWithValue("NumColumns", currentElement,
					StringConverter.intToString(xInt));
			String xCat = readCategorySource(descriptor);
			vc = CategoryElementsIo.context;
			XmlUtils.addAttributeWithValue("CategorySource",
					currentElement, xCat);
		} catch (LicenseException sbe) {
			// Rethrown unchanged so that it bypasses the generic Exception handler below.
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Breakdown Sheet Attributes ", e);
		}
	}

	//<<< Category Element Fields >>>

	private static void writeCategoryElementsField(Element storeElement, StripField itemField) throws LicenseException {
		try {
			LayoutContext vc = CategoryElementsIo.context;
			// Every attribute and the CategoryRef child hang off this new element rather than off
			// storeElement itself.
			Element newElement = XmlUtils.createChildElement("BDSCategoryElementsField", storeElement);
			FieldPropertyIo.saveTextRect(newElement, itemField, CategoryElementsIo.context);
			writeStyleAttributes(newElement, itemField);
			writeCategoryReference(newElement, itemField);
		} catch (LicenseException sbe) {
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Breakdown Sheet Element ", e);
		}
	}

	// listKind 101 adds to the items, 100 to the secondary items
	private static void loadCategoryField(Element loadElement, StripDesign2 fieldList, int listKind, String style,
										  int numColumns, String category) throws LicenseException {
		try {
			String xCategory = category;
			// An empty CategoryName falls back to the default category name for the constructor. A
			// null one throws on equals and is handled by the catch below.
			if (xCategory.equals("")) xCategory = FieldConstants.DEFAULT_CATEGORY_NAME;
			StripField selListItem = new StripField(1,
					4, xCategory);
			FieldPropertyIo.loadTextRect(loadElement, selListItem, CategoryElementsIo.context);
			// The cast relies on a type 4 StripField holding a CategoryListFieldComponent. If it
			// does not, the ClassCastException reaches the catch below.
			CategoryListFieldComponent component = (CategoryListFieldComponent) selListItem.getContent();
			component.setColumns(numColumns);
			component.onTextChanged(category);
			LayoutContext vc = CategoryElementsIo.context;
			// Any Style other than the two known strings leaves truncation as the new component
			// already had it. A missing Style makes style null, so equals throws into the catch.
			if (style.equals("COMMA_DELIMETED_LIST")) {
				component.setTruncated(true);
			} else {
				vc = CategoryElementsIo.context;
				if (style.equals("GRID")) {
					component.setTruncated(false);
				}
			}
			vc = CategoryElementsIo.context;
			// Any listKind other than 101 or 100 builds the field but adds it to neither list.
			if (listKind == 101) {
				fieldList.items.add(selListItem);
			} else {
				vc = CategoryElementsIo.context;
				if (listKind == 100) {
					fieldList.secondaryItems.add(selListItem);
				}
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Strip Design Category Elements Field ", e);
		}
	}

	/*
	* Code for if Category Element Source is an ALL REMAINING Field
	*/
	private static void loadRemainingField(Element loadElement, StripDesign2 fieldList, int listKind, String style,
										   int numColumns, String category) throws LicenseException {
		try {
			String xCategory = category;
			// Follows the same steps as loadCategoryField, but with field type 6, the default
			// remaining-items name, no onTextChanged call, and the
			// FilteredCategoryListFieldComponent cast.
			if (xCategory.equals("")) xCategory = FieldConstants.DEFAULT_REMAINING_NAME;
			StripField selListItem = new StripField(1,
					6, xCategory);
			FieldPropertyIo.loadTextRect(loadElement, selListItem, CategoryElementsIo.context);
			FilteredCategoryListFieldComponent component = (FilteredCategoryListFieldComponent) selListItem.getContent();
			component.setColumns(numColumns);
			LayoutContext vc = CategoryElementsIo.context;
			// Here too, an unknown Style leaves truncation unchanged, and a null Style throws into
			// the catch.
			if (style.equals("COMMA_DELIMETED_LIST")) {
				component.setTruncated(true);
			} else {
				vc = CategoryElementsIo.context;
				if (style.equals("GRID")) {
					component.setTruncated(false);
				}
			}
			vc = CategoryElementsIo.context;
			if (listKind == 101) {
				fieldList.items.add(selListItem);
			} else {
				vc = CategoryElementsIo.context;
				if (listKind == 100) {
					fieldList.secondaryItems.add(selListItem);
				}
			}
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Strip Design Category Elements Remaining Field ", e);
		}
	}

	/*
	* Main branching test method for Category Element Load code
	*/
	private static void loadCategoryElements(Element loadElement, StripDesign2 fieldList, int listKind) throws LicenseException {
		try {
			LayoutContext vc = CategoryElementsIo.context;
			// dom4j's attributeValue returns null when an attribute is absent. The null values
			// from here onwards only fail later, where they are used.
			String style = loadElement.attributeValue("Style");
			vc = CategoryElementsIo.context;
			int numColumns = StringConverter.parseInt(
					loadElement.attributeValue("NumColumns"));
			vc = CategoryElementsIo.context;
			Element ref = loadElement.element("CategoryRef");
			// The missing-CategoryRef check runs before CategorySource is read, so a field with no
			// reference is skipped silently, without logging.
			if (ref == null) return; //Nothing is added to the field list
			vc = CategoryElementsIo.context;
			String category = ref.attributeValue("CategoryName");
			vc = CategoryElementsIo.context;
			String targetCategory = loadElement.attributeValue("CategorySource");
			vc = CategoryElementsIo.context;
			// A missing CategorySource makes targetCategory null, so equals throws. That failure
			// goes to ErrorReporter instead of to the log-only branch below.
			if (targetCategory.equals("CATEGORY_REF")) {
				loadCategoryField(loadElement, fieldList, listKind, style, numColumns, category);
			} else {
				vc = CategoryElementsIo.context;
				if (targetCategory.equals("ALL_REMAINING")) {
					loadRemainingField(loadElement, fieldList, listKind, style, numColumns, category);
				} else { //Nothing is added to the field list
					ScheduleTaskBase.logError("Can't load Strip Design Category Element Field ", null);
				}
			}
		} catch (LicenseException sbe) {
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Strip Design Category Elements Field ", e);
		}
	}

	public static void writeCategoryElements(Element storeElement, StripField itemField, LayoutContext vc) throws LicenseException {
		try {
			// Set before delegating because every private helper reads the context from this
			// static field rather than from a parameter.
			CategoryElementsIo.context = vc;
			writeCategoryElementsField(storeElement, itemField);
		} catch (LicenseException sbe) {
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't save Strip Design Category Element Fields ", e);
		}
	}

	public static void loadCategoryElementsWithContext(Element loadElement, StripDesign2 fieldList, int listKind, LayoutContext vc) throws LicenseException {
		try {
			// Must come before loadCategoryElements, whose load helpers pass the static context on
			// to FieldPropertyIo.loadTextRect.
			CategoryElementsIo.context = vc;
			loadCategoryElements(loadElement, fieldList, listKind);
		} catch (LicenseException sbe) {
			throw sbe;
		} catch (Exception e) {
			ErrorReporter.throwError("Can't load Strip  Design Category  Element Fields ", e);
		}
	}

}
