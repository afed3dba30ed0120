/*
 * Declares methods, keyed by ItemKind, to find and select elements, list the kinds, and clear or
 * query the current selection.
 */
package unnamed;

public interface ElementSelector {

    public Object findElement(ItemKind kind);
    public boolean selectElement(Object element, ItemKind kind);
    public boolean isElementSelectable(ItemKind kind);
    public ItemKind[] getElements();
    public void clearSelection();
    public boolean hasSelection();

}
