package unnamed;

import org.dom4j.Element;

/**
 * Saves and loads the category elements fields of a report layout as "BDSCategoryElementsField"
 * elements: the text rectangle, the Style (COMMA_DELIMETED_LIST or GRID), NumColumns and
 * CategorySource (CATEGORY_REF, or ALL_REMAINING for the field of the remaining categories)
 * attributes, and a CategoryRef child naming the category. Strip layouts write the same element.
 */
public class CategoryElementFieldIO {
    private static final String FIELD_TAG = "BDSCategoryElementsField";
    private static final String LIST_STYLE = "COMMA_DELIMETED_LIST";
    private static final String GRID_STYLE = "GRID";
    private static final String CATEGORY_SOURCE = "CATEGORY_REF";
    private static final String REMAINING_SOURCE = "ALL_REMAINING";

    public static void saveCategoryElementFields(Element parent, StripField field, ReportLayoutConstants ioParam)
        throws LicenseException {
        try {
            WrappedTextCell descriptor = field.getContent();
            // Type 6 marks the remaining-categories field. Every other type is cast to
            // CategoryListFieldComponent.
            boolean remaining = descriptor.type == 6;
            boolean truncated;
            int columns;
            String category;
            if (remaining) {
                FilteredCategoryListFieldComponent component = (FilteredCategoryListFieldComponent) descriptor;
                truncated = component.isTruncated();
                columns = component.getColumns();
                category = component.getCategory();
            } else {
                CategoryListFieldComponent component = (CategoryListFieldComponent) descriptor;
                truncated = component.isTruncated();
                columns = component.getColumns();
                category = component.getCategory();
            }
            Element element = XmlUtils.createChildElement(FIELD_TAG, parent);
            TextRectIO.saveTextRect(element, field, ioParam);
            // Truncated fields are written as a comma list; all others as a grid.
            XmlUtils.addAttributeWithValue("Style", element, truncated ? LIST_STYLE : GRID_STYLE);
            XmlUtils.addAttributeWithValue("NumColumns", element, StringConverter.intToString(columns));
            XmlUtils.addAttributeWithValue("CategorySource", element, remaining ? REMAINING_SOURCE : CATEGORY_SOURCE);
            // A null category is written as an empty CategoryName.
            XmlUtils.addAttributeWithValue("CategoryName", XmlUtils.createChildElement("CategoryRef", element),
                DataUtil.nullToEmpty(category));
        } catch (Exception e) {
            // Any failure, a failed cast included, is reported as a save error.
            ErrorReporter.throwError("Can't save category elements field.", e);
        }
    }

    /**
     * Adds the field to the report area of the section. An element without a CategoryRef, or
     * with an unknown CategorySource, adds nothing.
     */
    public static void loadCategoryElementFields(Element element, ReportDesign report, int sectionId,
        ReportLayoutConstants ioParam) throws LicenseException {
        try {
            Element ref = element.element("CategoryRef");
            String source = element.attributeValue("CategorySource");
            // A missing CategorySource counts as unknown, so the field is skipped and logged.
            if (ref == null || !(CATEGORY_SOURCE.equals(source) || REMAINING_SOURCE.equals(source))) {
                ScheduleTaskBase.logError("Can't load category elements field.", null);
                return;
            }
            boolean remaining = REMAINING_SOURCE.equals(source);
            // Any Style other than the list style, a missing one included, loads as a grid.
            boolean truncated = LIST_STYLE.equals(element.attributeValue("Style"));
            int columns = StringConverter.parseInt(element.attributeValue("NumColumns"));
            String category = DataUtil.nullToEmpty(ref.attributeValue("CategoryName"));
            // An empty category name falls back to the default name for the field kind.
            String name = category.length() > 0 ? category
                : (remaining ? FieldConstants.DEFAULT_REMAINING_NAME : FieldConstants.DEFAULT_CATEGORY_NAME);

            // Types 6 and 4 match the type test on the save side.
            StripField field = new StripField(1, remaining ? 6 : 4, name);
            // The rectangle is read before the columns and style are applied.
            TextRectIO.readTextRect(element, field, ioParam);
            if (remaining) {
                FilteredCategoryListFieldComponent component = (FilteredCategoryListFieldComponent) field.getContent();
                component.setColumns(columns);
                component.setTruncated(truncated);
            } else {
                CategoryListFieldComponent component = (CategoryListFieldComponent) field.getContent();
                component.setColumns(columns);
                component.setTruncated(truncated);
                // Receives the raw category, which may be empty, not the fallback display name.
                component.onTextChanged(category);
            }
            ReportIOUtil.addReportItem(field, report, sectionId, ioParam);
        } catch (LicenseException e) {
            // LicenseException is rethrown unwrapped. Only other failures become a load error.
            throw e;
        } catch (Exception e) {
            ErrorReporter.throwError("Can't load category elements field.", e);
        }
    }
}
