package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model listing elements with their board id, element and category columns.
 */
public class ElementTableModel2 extends AbstractTableModel {
    public static final int COLUMN_BOARD_ID = 0;
    public static final int COLUMN_ELEMENT = 1;
    public static final int COLUMN_CATEGORY = 2;
    public static final int COLUMN_EXTRA = 3;
    public static final String COLUMN_NAME_BOARD_ID = "Board ID";
    public static final String COLUMN_NAME_ELEMENT = "Element";
    public static final String COLUMN_NAME_CATEGORY = "Category";
    /**
     * Holds the three display names; getColumnCount matches them, so COLUMN_EXTRA (3) is never a
     * valid column.
     */
    public String[] columnNames = {"Board ID", "Element", "Category"};
    private ArrayList elements = new ArrayList();
    private TableColumnModel columnModel = null;

    /**
     * Create the model for the given column model.
     */
    public ElementTableModel2(TableColumnModel columnModel) {
        this.columnModel = columnModel;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        // The three listed columns report String, and any other index falls back to the default
        // Object.
        Class cls;
        Object obj = null;
        switch (column) {
            case COLUMN_BOARD_ID:
            case COLUMN_ELEMENT:
            case COLUMN_CATEGORY:
                cls = new String().getClass();
                break;
            default:
                cls = super.getColumnClass(column);
                break;
        }
        return cls;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Boolean isActiveAt(int rowIndex) {
        return isActive(getElementAt(rowIndex));
    }

    /**
     * Returns null, not false, when the element, window, sheet panel, current strip or its items
     * are missing, so callers must treat null as "unknown".
     */
    public Boolean isActive(ElementData2 element) {
        BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
        if (null != element && window != null && null != window.getSheetPanel() && null != window.getSheetPanel().getCurrentStrip() && null != window.getSheetPanel().getCurrentStrip().items) {
            return new Boolean(window.getSheetPanel().getCurrentStrip().containsItem(element));
        }
        return null;
    }

    public ElementData2 getElementAt(int row) {
        if (null == elements || row < 0 || row >= elements.size()) {
            return null;
        }
        ElementData2 element = (ElementData2) elements.get(row);
        return (ElementData2) elements.get(row);
    }

    /**
     * Find the index of an element, if any, in the list; otherwise -1.
     *
     * @param element the element.
     * @return the index of the element in the list, or -1
     */
    public int indexOfElement(ElementData2 element) {
        if (null != elements) {
            for (int i = 0; i < elements.size(); i++) {
                // Rows match on unique id, not on equals; a null element throws once the list is
                // non-empty.
                if (((ElementData2) elements.get(i)).getUniqueId() == element.getUniqueId()) return i;
            }
        }
        return -1;
    }

    public Object getValueAt(int row, int column) {
        if (null == elements || row < 0 || row >= elements.size()) {
            return null;
        }
        return valueOf((ElementData2) elements.get(row), column);
    }

    public Object valueOf(ElementData2 element, int column) {
        String str = null;
        if (element != null) {
            switch (column) {
                case COLUMN_BOARD_ID:
                    // The Board ID column shows the element's category, and the Category column
                    // shows its anchor.
                    str = element.getCategory();
                    break;
                case COLUMN_ELEMENT:
                    str = element.getName();
                    break;
                case COLUMN_CATEGORY:
                    str = element.getAnchor();
                    break;
            }
        }
        return str;
    }

    /**
     * Add the element to the list.
     *
     * @param element the element.
     */
    public void addElement(ElementData2 element) {
        elements.add(element);
        // Only the appended last row is reported as inserted.
        fireTableRowsInserted(elements.size() - 1, elements.size() - 1);
    }

    /**
     * Remove the element at the specified index, if any.
     *
     * @param index the index.
     */
    public void removeElement(int index) {
        if (index >= 0 && index < elements.size()) {
            elements.remove(index);
            fireTableRowsDeleted(index, index);
        }
    }

    /**
     * Return whether or not this model contains an element of the given name.
     *
     * @param str element name
     */
    public boolean containsElementNamed(String str) {
        return indexOfName(str) >= 0;
    }

    /**
     * Return the number of rows in this table.
     *
     * @return row count.
     */
    public int getRowCount() {
        if (null != elements) {
            return elements.size();
        }
        return 0;
    }

    /**
     * Return the number of columns in this table.
     *
     * @return column count.
     */
    public int getColumnCount() {
        return 3;
    }

    public ArrayList getElements() {
        return elements;
    }

    /**
     * Query the elements in the category specified and load them into the model.
     *
     * @param category category to query.
     */
    public void loadElements(String category, int sort) {
        Vector found = null;
        if (SchedulerApp.hasDocument()) {
            // Only with no document open does found stay null; setElements then leaves the model
            // empty.
            found = SchedulerApp.getDocument().getElements().searchCategoryElements(category, sort, 2, false);
        }
        setElements(found);
    }

    /**
     * Load the elements given the name specified, restricted to the category when one is given.
     *
     * @param path     the name to filter elements with.
     * @param category category to query.
     */
    public void loadElementsFiltered(String path, String category, int sort) {
        Vector found = null;
        // With a blank name nothing is queried and the model is cleared. With a blank category the
        // search goes by name across all categories.
        if (SchedulerApp.hasDocument() && !FileUtils.isBlank(path)) {
            if (FileUtils.isBlank(category)) {
                found = SchedulerApp.getDocument().getElements().searchCategoryElements(path, sort, 2, false);
            } else {
                found = SchedulerApp.getDocument().getElements().searchElementsSorted(category, path, sort, 2);
            }
        }
        setElements(found);
    }

    public void clear() {
        elements.clear();
        fireTableDataChanged();
    }

    /**
     * Load the list of elements linked to the specified element.
     *
     * @param element the element.
     * @param s       category to query.
     */
    public void loadElementsFor(ElementData2 element, String s) {
        elements.clear();
        if (element != null) {
            ArrayList linked = element.findLinkedElements(s, false);
            for (int i = 0; i < linked.size(); i++) {
                elements.add((ElementData2) linked.get(i));
            }
            // This drops duplicates and elements that no longer belong to a category, and orders
            // the rest by category order and then by each category's element order.
            refilterByCategory();
        }
        fireTableDataChanged();
    }

    /**
     * Reorder the elements by category, keeping only those already in the list.
     */
    public void refilterByCategory() {
        ArrayList arrayList = new ArrayList();
        String[] strArray = SchedulerApp.getDocument().getCategories().getNames(true);
        for (int i = 0; i < strArray.length; i++) {
            String str = strArray[i];
            // Membership uses equals on the old list, so it costs one scan per category element.
            Vector<ElementData2> categoryElements = (Vector<ElementData2>) SchedulerApp.getDocument().getElements().getSortedElements(str);
            for (ElementData2 element : categoryElements) {
                if (elements.contains(element)) arrayList.add(element);
            }
        }
        // The list is replaced by a new one; callers that kept the list from getElements still
        // hold the old one.
        elements = arrayList;
    }

    public void setElements(Vector vector) {
        elements.clear();
        if (null != vector) {
            for (int i = 0; i < vector.size(); i++) {
                elements.add((ElementData2) vector.elementAt(i));
            }
        }
        fireTableDataChanged();
    }

    /**
     * Change the element at the index specified.
     *
     * @param index   the index of the element to change.
     * @param element the new atomic element.
     */
    public void setElementAt(int index, ElementData2 element) {
        // An out-of-range index throws from ArrayList.set.
        elements.set(index, element);
        fireTableDataChanged();
    }

    /**
     * Return the index of the element with the given name or -1 if not found.
     *
     * @param name the element name to find.
     * @return the index where it is found.
     */
    public int indexOfName(String name) {
        int index = -1;
        if (!FileUtils.isBlank(name)) {
            for (int i = 0; i < elements.size(); i++) {
                // Returns the first exact, case-sensitive name match; a blank name always gives
                // -1.
                if (name.equals(((ElementData2) elements.get(i)).getName())) {
                    return i;
                }
            }
            return index;
        }
        return index;
    }

    public TableColumn getColumn(int column) {
        return columnModel.getColumn(column);
    }
}
