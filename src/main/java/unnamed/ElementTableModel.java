/*
 * Backs a Swing table of elements from the open schedule document. The load methods query the
 * document's element store through SchedulerApp and pass the resulting Vector to setRows.
 * getValueAt reads each cell from an ElementData2 row. Column 0 is computed on every read by
 * checking whether the breakdown sheet window's current strip holds the element's unique id.
 * Nothing is cached, so that column follows whichever strip is current when the table repaints.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model for a list of ElementData2 rows with four visible columns. Rows are replaced as a
 * whole by the load methods or changed one at a time, and each change fires the matching table
 * event.
 */
public class ElementTableModel extends AbstractTableModel {
    /**
     * Column indexes shared by getColumnClass and getCellValue; getColumnCount reports 4, so only
     * indexes 0 to 3 reach the table.
     */
    public static final int COLUMN_ENABLED  = 0;
    public static final int COLUMN_BOARD_ID = 1;
    public static final int COLUMN_ELEMENT = 2;
    public static final int COLUMN_CATEGORY = 3;
    public static final int COLUMN_EXTRA    = 4;

    public static final String BLANK_HEADER = " ";
    public static final String BOARD_ID_HEADER = "Board ID";
    public static final String ELEMENT_HEADER = "Element";
    public static final String CATEGORY_HEADER = "Category";

    /**
     * Header order follows the COLUMN_ indexes: getColumnName returns columnNames[column], so an
     * index of 4 or more throws ArrayIndexOutOfBoundsException.
     */
    public String[] columnNames = new String[] {BLANK_HEADER,
                                                BOARD_ID_HEADER,
                                                ELEMENT_HEADER,
                                                CATEGORY_HEADER};
    /**
     * Holds only ElementData2 instances. getRow and getValueAt cast without checking.
     */
    private ArrayList rows = new ArrayList();
    /**
     * Supplied by the constructor and read only by getColumn; it is not built from columnNames.
     */
    private TableColumnModel columnModel = null;

    public ElementTableModel(TableColumnModel columnModel) {
        super();
        this.columnModel = columnModel;
    }


    public String getColumnName(int column) {
        return columnNames[column];
    }


    public Class getColumnClass(int column) {
        Class c = null;

        // Text columns report String so the table picks its default text renderer; any other index
        // falls back to AbstractTableModel, which gives Object.
        switch (column) {

            case COLUMN_ENABLED:
                Object o = new CheckBoxCellRenderer();
                c = o.getClass();
                break;
            case COLUMN_BOARD_ID:
            case COLUMN_CATEGORY:
            case COLUMN_ELEMENT:
                c = new String().getClass();
                break;

              default:
                c = super.getColumnClass(column);
        }
        return c;
    }

    /**
     * Every cell is read-only, the check box column included, so the table never starts an editor.
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }


    /**
     * An out-of-range row gives null, because getRow returns null and isAvailable maps a null
     * element to null.
     */
    public Boolean isRowAvailable(int row) {
        ElementData2 element = this.getRow(row);
        return isAvailable(element);
    }

    public Boolean isAvailable(ElementData2 element) {
        // Three results: TRUE or FALSE when the current strip can be reached, and null when the
        // element, the window, its sheet panel, the strip or its items list is missing.
        BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
        if (null != element && null != window && null != window.getSheetPanel() && null != window.getSheetPanel().getCurrentStrip()
            && null != window.getSheetPanel().getCurrentStrip().items)
        {
            // Membership is tested by the element's unique id, not by the element object.
            return new Boolean(window.getSheetPanel().getCurrentStrip().items.contains(element.getUniqueId()));
        } else
            return null;
    }


    /**
     * Range-checked read: a negative or too-large index gives null instead of throwing.
     */
    public ElementData2 getRow(int row) {
        if (null != rows && row >= 0 && row < rows.size())
            return (ElementData2) rows.get(row);
        else
            return null;
    }
    

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (null != rows && rowIndex >= 0 && rowIndex < rows.size())
            return this.getCellValue((ElementData2)rows.get(rowIndex), columnIndex);
        else
            return null;
    }

    /**
     * An index outside 0 to 3 or a null item yields null, and column 0 can also be null when
     * isAvailable cannot reach the strip.
     */
    public Object getCellValue(ElementData2 item, int columnIndex) {
        Object value = null;
        if (null != item) {
            switch (columnIndex)  {
            case COLUMN_ENABLED:
                value = isAvailable(item);
                break;
            case COLUMN_BOARD_ID:
                value = item.getCategory();
                break;
            case COLUMN_ELEMENT:
                value = item.getName();
                break;
            case COLUMN_CATEGORY:
                value = item.getAnchor();
                break;
              }
        }
        return value;
    }
    
    public void addRow(ElementData2 item) {
        rows.add(item);
        // The new row is always last, so the event covers the single index size - 1; adding to a
        // table of two rows fires it for row 2.
        this.fireTableRowsInserted(rows.size() - 1 , rows.size() - 1);
    }

    public void removeRow(int rowIndex) {
        // Out-of-range indexes are ignored and fire no event.
        if (rowIndex >= 0 && rowIndex < rows.size())  {
            rows.remove(rowIndex);
            this.fireTableRowsDeleted(rowIndex, rowIndex);
        }
    }

    /**
     * Linear scan that returns the first row whose getName equals name exactly, or -1 for a blank
     * name or no match; with duplicate names, later rows are never found.
     */
    public int findRowIndex(String name) {
        int result = -1;
        if (FileUtils.isBlank(name))
            return result;

        for (int i = 0; i < rows.size(); ++i)  {
            ElementData2 item = (ElementData2) rows.get(i);
            if (name.equals(item.getName())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Matches on getName through findRowIndex, not on the unique id.
     */
    public boolean containsId(String name) {
        return (this.findRowIndex(name) >= 0) ? true : false;
    }


    // AbstractTableModel methods

    public int getRowCount() {
        return (null != rows) ? rows.size() : 0;
    }


    /**
     * Fixed at 4, the length of columnNames.
     */
    public int getColumnCount() {
        return 4;
    }


    /**
     * Returns the backing list itself, so changes made through it fire no table event unless the
     * caller fires one.
     */
    public ArrayList getRows()  {
        return this.rows;
    }


    /**
     * Without an open document, loaded stays null and setRows empties the table, so a load never
     * keeps the old rows.
     */
    public void loadByBoard(String boardId, int next, int max) {
        Vector loaded = null;

        if (SchedulerApp.hasDocument()) {
            loaded = SchedulerApp.getDocument().getElements().searchCategoryElements(boardId, next, max,
                    false);
        }
        setRows(loaded);
    }


    public void loadByRange(String field, String boardId, int next, int max) {
        Vector loaded = null;

        // A blank field also leaves loaded null, which clears the table.
        if (SchedulerApp.hasDocument() && !FileUtils.isBlank(field)) {
            loaded = SchedulerApp.getDocument().getElements().searchElementsSorted(field,
                    boardId, next, max);
        }
        setRows(loaded);
    }

    public void loadByKey(String searchKey) {
        Vector loaded = null;

        // A blank key clears the table rather than keeping the previous rows.
        if (SchedulerApp.hasDocument() && !FileUtils.isBlank(searchKey)) {
            loaded = SchedulerApp.getDocument().getElements().getCategoryElements(searchKey);
        }

        setRows(loaded);
    }


    /**
     * Clears, copies each element with a cast, then fires one fireTableDataChanged, so listeners
     * see a single refresh for any number of rows.
     */
    public void setRows(Vector newRows) {
        this.rows.clear();
        if (null != newRows) {
            for (int i = 0; i < newRows.size(); ++i)  {
                rows.add((ElementData2) newRows.elementAt(i));
            }
        }
        this.fireTableDataChanged();
    }

    /**
     * Delegates to the column model given to the constructor, so that model must be non-null.
     */
    public TableColumn getColumn(int col) {
        return this.columnModel.getColumn(col);
    }

}
