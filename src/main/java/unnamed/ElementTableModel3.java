package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model to hold element records for use in a table.
 *
 * @see javax.swing.table.AbstractTableModel
 */
public class ElementTableModel3 extends AbstractTableModel {

   /** Column index for board select flag column */
   public static final int COLUMN_CHECKED = 0;

   /** Column index for board ID column */
   public static final int COLUMN_BOARD_ID = 1;

   /** Column index for element name column */
   public static final int COLUMN_ELEMENT = 2;

   /** Column index for category column */
   public static final int COLUMN_CATEGORY = 3;

   /** Column index following the category column; not shown by this model */
   public static final int COLUMN_RESERVED = 4;

   /** Heading for check box column is a blank. */
   public static final String BLANK_HEADER = " ";
   
   /** Heading for column displaying the element's BoardID */
   public static final String BOARD_ID_HEADER = "Board ID";
   
   /** Heading for column displaying the element name */
   public static final String ELEMENT_HEADER = "Element";

   /** Heading for column displaying the element's category */
   public static final String CATEGORY_HEADER = "Category";

   /** Array of header strings for table columns */
   public String[] columnNames = {BLANK_HEADER, BOARD_ID_HEADER, ELEMENT_HEADER, CATEGORY_HEADER};

   /** List of element records shown as rows */
   private ArrayList rows = new ArrayList();

   /**
    * Column model of the table showing this model.
    */
   private TableColumnModel columnModel = null;
   
   /**
    * Constructs a new element table model.
    */
   public ElementTableModel3(TableColumnModel tcm) {
      // The column model is kept only so getColumn can look up a column; getColumn fails with a
      // NullPointerException if null is passed here.
      columnModel = tcm;
   }
   
   /**
    * Gets the header for the given column.
    * @param column the column index.
    * @return the column header.
    */
   public String getColumnName(int column) {
      // An index outside 0..3 throws ArrayIndexOutOfBoundsException; unlike getValueAt, there is
      // no range check.
      return columnNames[column];
   }
   
   /**
    * Gets the class type of the cell for the given column.
    * @param column the column index.
    * @return the column class type.
    */
   public Class getColumnClass(int column) {
      Class cell = null;
      switch (column) {
         case COLUMN_CHECKED:
            // The checked column reports the renderer class as its type. A renderer is built on
            // every call just to read its class.
            cell = new CheckBoxCellRenderer().getClass();
            break;
         case COLUMN_BOARD_ID:
         case COLUMN_ELEMENT:
         case COLUMN_CATEGORY:
            // All three text columns report String, so the table's default String renderer draws
            // them.
            cell = new String().getClass();
            break;
         default:
            // Indices past the category column, COLUMN_RESERVED included, fall back to the
            // superclass default.
            cell = super.getColumnClass(column);
            break;
      }
      return cell;
   }
   
   /**
    * Gets the cell editable flag for the given column.
    * @param row the row index.
    * @param column the column index.
    * @return the editable flag.
    */
   public boolean isCellEditable(int row, int column) {
      // Every cell is read-only, the check box column included; the checked state is derived, not
      // stored.
      return false;
   }
   
   /**
    * Gets the check box selected state for the given row.
    * @param row the row index.
    * @return the selected state.
    */
   public Boolean isRowChecked(int row) {
      // An out-of-range row gives a null record, and isChecked returns null for that.
      return isChecked(getRow(row));
   }
   
   /**
    * Gets the check box selected state for the given entry.
    * @param entry the entry to obtain selected state for.
    * @return the selected state; null if it cannot be determined.
    */
   public Boolean isChecked(ElementData2 entry) {

      // The check state comes from the breakdown sheet window, not from the record, so the value
      // changes with that window's handler.
      BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
      
      // Each link in the chain window, sheet panel, handler, inner handler is checked so a missing
      // piece gives null instead of an exception.
      if ( null != entry && window != null && 
    		    ((null != window.getSheetPanel()) && null != window.getSheetPanel().getCurrentStrip()) && 
    		    (null != window.getSheetPanel().getCurrentStrip().items) ) {
         return new Boolean(window.getSheetPanel().getCurrentStrip().isItemSet(entry)); 
      
      } 

      // Null means the state is unknown. The renderer then shows no icon rather than an unchecked
      // one.
      return null;

   }
   
   
   /**
    * Gets the element record at a specific index.
    * @param row the index for the desired record.
    * @return the record requested.
    */
   public ElementData2 getRow(int row)  {
      // Out-of-range indices, negatives included, return null instead of throwing.
      if ((null != rows) && (row >= 0) && (row < rows.size())) {
         ElementData2 entry = (ElementData2) rows.get(row) ;
         return (ElementData2) rows.get(row);
      }
      return null;
   }
   
   /**
    * Gets the index of the given element record.
    * @param entry record to find.
    * @return the record index; otherwise -1 if not found.
    */
   public int indexOf(ElementData2 entry) {
      if (null != rows) {
         for (int i = 0; i < rows.size(); i++) {
            // Records match by unique id, not by reference. A null entry throws
            // NullPointerException here when any rows exist.
            if (((ElementData2) rows.get(i)).getUniqueId() == entry.getUniqueId()) {
               return i;
            }
         }
      }
      // Returns -1 when no row matches, and also when the list is empty.
      return-1;
   }
   
   /**
    * Gets the cell value for the given row and column.
    * @param rowIndex the zero-based row index for the cell.
    * @param columnIndex the zero-based column index for the cell.
    * @return the cell value.
    */
   public Object getValueAt(int rowIndex, int columnIndex) {
      // Out-of-range rows return null, so a stale row index from the view gives an empty cell.
      if ((null != rows) && (rowIndex >= 0) && (rowIndex < rows.size())) {
         return getValue((ElementData2) rows.get(rowIndex), columnIndex);
      }
      return null;
   }      
   
   /**
    * Gets the value in a specific column of the specified element.
    * @param entry the element data to access.
    * @param column the zero-based column index for the requested value.
    * @return the specified value.
    */
   public Object getValue(ElementData2 entry, int column) {
      Object value = null;
      if (entry != null) {
         switch (column) {
            case COLUMN_CHECKED:
               // The checked column value may be null; see isChecked.
               value = isChecked(entry);
               break;
            case COLUMN_BOARD_ID:
               // The board ID column is filled from the record's category, and the category column
               // below from its anchor. Header and value pairing follows these lines, not the
               // constant names.
               value = entry.getCategory();
               break;
            case COLUMN_ELEMENT:
               value = entry.getName();
               break;
            case COLUMN_CATEGORY:
               value = entry.getAnchor();
               break;
         }
      }
      // Unknown columns, and a null entry, give null.
      return value;
   }      
// End DataModel Implementation
   
   // utility methods

   /**
    * Adds a element data to the list.
    * @param entry the data to be added.
    */
   public void addRow(ElementData2 entry) {
      rows.add(entry);
      // Appended rows always land at the end, so inserted index is size - 1. For example, adding
      // to 3 rows fires insertion for row 3.
      fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
   }
   
   /**
    * Removes the specified row of element data from this model.
    * @param row the row index representing the element to be removed.
    */
   public void removeRow(int row) {
      // Out-of-range indices are ignored without firing an event.
      if ((row >= 0) && (row < rows.size())) {
         rows.remove(row);
         fireTableRowsDeleted(row, row);
      }
   }
  
   /**
    * Verifies that an element with the given name is within the table rows.
    * @param id the element name to verify.
    */
   public boolean contains(String id) {
      // Matches by element name, not by board ID or unique id.
      return (indexOfId(id) >= 0);
   }

   /**
    * Gets the number of rows in this data model.
    */
   public int getRowCount() {
      return ((null != rows) ? rows.size() : 0);
   }

   /**
    * Gets the number of columns in this data model.
    */
   public int getColumnCount() {      
      // Must match the length of columnNames; getColumnName indexes that array directly.
      return 4; 
   }
   
   /**
    * Gets the list of element records.
    * @return the list of element records.
    */
   public ArrayList getRows() {
      // Returns the live list. Changing it directly fires no table events.
      return rows;
   }
      
   /**
    * Updates list of data entries using filter provided.
    * @param category category for filtering rows.
    * @param sortIndex sorting rule to filter by.
    */
   @SuppressWarnings("unchecked")
   public void loadRows(String category, int sortIndex) {
      Vector v = null;
      if (SchedulerApp.hasDocument()) {     
         // With no open document, v stays null and setRows clears the table.
         v = SchedulerApp.getDocument().getElements().searchCategoryElements(category, sortIndex, 2, false);
      }
      setRows(v);
   }

   /**
    * Updates list of data entries using filter provided.
    * @param category category for filtering rows.
    * @param filter term for filtering rows.
    * @param sortIndex sorting rule to filter by.
    */
   @SuppressWarnings("unchecked")
   public void loadRowsFiltered(String category, String filter, int sortIndex) {
      Vector v = null;
      // A blank category, or no document, clears the table.
      if ((SchedulerApp.hasDocument()) && (!FileUtils.isBlank(category))) {
         if (FileUtils.isBlank(filter)) {
            // With no filter, the category's elements are loaded without applying sortIndex.
            v = SchedulerApp.getDocument().getElements().getCategoryElements(category);           
         } else {
            v = SchedulerApp.getDocument().getElements().searchElementsSorted(category, filter, 
                                                                       sortIndex, 2);
         } 
      }
      setRows(v);
   }
    
   /**
    * Clears rows.
    */
   public void clearRows() {
      rows.clear();
      fireTableDataChanged();
   }

   /**
    * Loads the elements of the given category as rows.
    */
   public void loadRowsFor(String category) {
      Vector v = null;
      if ((SchedulerApp.hasDocument()) && (!FileUtils.isBlank(category))) {
         v = SchedulerApp.getDocument().getElements().getCategoryElements(category);
      }
      setRows(v);
   }
   
   /**
    * Resets the list of element records.
    * @param rows the list of element records.
    */
   @SuppressWarnings("unchecked")
   public void setRows(Vector rows) {
      // Rows are copied into the model's own list, so later changes to the passed Vector do not
      // show up. Each element must be an ElementData2 or the cast throws.
      this.rows.clear();
      if (null != rows) {
         for (int i = 0; i < rows.size(); i++) {
            this.rows.add((ElementData2) rows.elementAt(i));
         }
      }
      // A single full data-changed event is fired even when the table ends up empty.
      fireTableDataChanged();
   }

   /**
    * Updates an element record at specified index.
    * @param index the place to place the element record.
    * @param row the element record to update.
    */
   public void setRow(int index, ElementData2 row) {
      // No range check: a bad index throws IndexOutOfBoundsException. A full data-changed event is
      // fired, not a single-row update.
      rows.set(index, row);
      fireTableDataChanged();
   }

   /**
    * Gets the index of the element record with the given name.
    * @param id the name to be matched.
    * @return the index if matching entry found; otherwise -1.
    */
   public int indexOfId(String id) {  
      int index = -1;
      // A blank name never matches, so -1 is returned.
      if (!FileUtils.isBlank(id)) {
         for (int i = 0; i < rows.size(); i++) {
            // Name match is exact and case-sensitive; the first match wins when names are
            // duplicated.
            if ((id.equals(((ElementData2) rows.get(i)).getName()))) {
               return i;
            }
         }
      }
      return index;
   }

   /**
    * Gets the table column at the given column index.
    * @param column the column index
    * @return the table column
    */
   public TableColumn getColumn(int column) {
      return columnModel.getColumn(column);
   }
   
}
