/*
 * A picker list of ElementData2 entries, each wrapped in an ElementItem, kept sorted and drawn
 * with a checked or unchecked icon depending on the selected collection passed in. Typed text is
 * matched against element names through createMatcher, and a trailing semicolon marks a finished
 * entry that must match a name exactly. getEnteredName returns the selected element's name if
 * there is one, and otherwise the typed text without its semicolon.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

public class ElementList extends ItemPicker {
    private static final String NAME_SUFFIX = ";";
    private static final Icon CHECKED_ICON;
    private static final Icon UNCHECKED_ICON;
    private Collection<ElementData2> selectedElements;

    static {
        IconManager icons = SchedulerApp.getIconManager();
        CHECKED_ICON = icons.getSmallIcon("Common/Checked_S.gif");
        UNCHECKED_ICON = icons.getSmallIcon("Common/UnChecked_S.gif");
    }

    public ElementList(List<ElementData2> list, Collection<ElementData2> selected) {
        // The selected collection is kept by reference. Items are sorted through
        // ElementItem.compareTo, which defers to ElementData2's own ordering.
        this.selectedElements = (Collection<ElementData2>) (Collection) selected;
        ObservableArrayList model = new ObservableArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            model.addElement(new ElementItem(list.get(i)));
        }
        Collections.sort(model);
        setModel((ListModel) model);
        getList().setVisibleRowCount(computeVisibleRows(model));
        setCellRenderer(new ElementCellRenderer(getList().getCellRenderer()));
    }

    public void addElement(ElementData2 element) {
        ObservableArrayList<ElementItem> model = getItems();
        // The new item is added and the whole model re-sorted, so the order in which elements are
        // added does not matter.
        model.add(new ElementItem(element));
        Collections.sort(model);
        refreshView();
    }

    public void selectElement(ElementData2 element) {
        // Selects the first item whose element equals the argument; if no item matches, the
        // selection is cleared.
        ObservableArrayList<ElementItem> model = getItems();
        int size = model.getSize();
        for (int i = 0; i < size; i++) {
            ElementItem item = model.get(i);
            if (item.getElement().equals(element)) {
                setSelectedValue(item, true);
                return;
            }
        }
        setSelectedValue(null, false);
    }

    public ElementData2 getSelectedElement() {
        ElementItem item = (ElementItem) getSelectedValue();
        if (item != null) {
            return item.getElement();
        }
        return null;
    }

    public String getEnteredName() {
        ElementData2 element = getSelectedElement();
        if (element != null) {
            return element.getName();
        }
        return stripSuffix(getText());
    }

    public boolean isEntryFinished() {
        // A trailing semicolon marks the typed entry as complete.
        return getText().endsWith(";");
    }

    @Override
    public ItemPicker.ItemMatcher createMatcher(String text) {
        // When the text ends with a semicolon, stripSuffix returns a new string, so lower and
        // normalized are different references; this reference test is how a finished entry is told
        // apart from a partial one. For "Prop;", accepts is true for the label "prop" or labels
        // starting with "prop;", and rejects is true for labels starting with "prop;". For "Pr",
        // both are the same object: accepts matches labels starting with "pr" and rejects is
        // always false.
        return new ItemPicker.ItemMatcher() {
            private String lower;
            private String normalized;

            private final String labelOf(Object o) {
                return ((ElementItem) o).getLabel().toLowerCase();
            }

            {
                this.lower = text.toLowerCase();
                this.normalized = ElementList.normalizeName(lower);
            }

            public boolean accepts(Object o) {
                String label = labelOf(o);
                if (lower != normalized && label.equals(normalized)) {
                    return true;
                }
                return label.startsWith(lower);
            }

            public boolean rejects(Object o) {
                if (lower == normalized) {
                    return false;
                }
                return labelOf(o).startsWith(lower);
            }

        };
    }

    private final ObservableArrayList<ElementItem> getItems() {
        return (ObservableArrayList<ElementItem>) getModel();
    }

    private static String stripSuffix(String name) {
        // Removes only one trailing semicolon, so "a;;" becomes "a;".
        if (name.endsWith(";")) {
            name = name.substring(0, name.length() - ";".length());
        }
        return name;
    }

    private final int computeVisibleRows(ObservableArrayList items) {
        // At most 20 rows are shown: 5 elements give 5 visible rows, and 35 give 20.
        int count = 20;
        if (items.size() < 20) {
            count = items.size();
        }
        return count;
    }

    public static String normalizeName(String name) {
        return stripSuffix(name);
    }

    public static Collection getSelectedElements(ElementList picker) {
        return picker.selectedElements;
    }

    public static Icon getCheckedIcon() {
        return CHECKED_ICON;
    }

    public static Icon getUncheckedIcon() {
        return UNCHECKED_ICON;
    }

    /**
     * Wraps the list's existing renderer. After that renderer runs, the label text is replaced by
     * the element name and the icon by the checked or unchecked image.
     */
    private static class ElementCellRenderer extends NotifyingCellRenderer {
        public ElementCellRenderer(ListCellRenderer renderer) {
            super(renderer, null);
        }

        @Override
        public void notifyRendered(Component component, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (component instanceof JLabel) {
                ElementItem item = (ElementItem) value;
                if (item != null) {
                    JLabel label = (JLabel) component;
                    label.setText(item.getLabel());
                    label.setIcon(item.isSelected() ? ElementList.getCheckedIcon() : ElementList.getUncheckedIcon());
                }
            }
        }
    }

    private class ElementItem implements Comparable {
        private ElementData2 element;

        public ElementItem(ElementData2 element) {
            this.element = element;
        }

        public String getLabel() {
            return element.getName();
        }

        public boolean isSelected() {
            // An item is checked when the constructor's selected collection contains this
            // element's unique id.
            return ElementList.getSelectedElements(ElementList.this).contains(element.getUniqueId());
        }

        public ElementData2 getElement() {
            return element;
        }

        public int compareTo(Object o) {
            return element.compareTo(((ElementItem) o).element);
        }
    }
}
