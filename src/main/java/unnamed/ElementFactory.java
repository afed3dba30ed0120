/*
 * Creates element dialogs: a rename dialog, or a display dialog using a strip record.
 */
package unnamed;

public interface ElementFactory {
    public RenameElementDialog create(ElementData2 data, String categoryName);
    public ElementDisplayDialog createWithTemplate(ElementData2 data, String categoryName, StripRecord stripRecord);
}
