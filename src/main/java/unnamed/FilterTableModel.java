/*
 * Stores filter rows as SelectCriteria inside a SortSelectCriteria2 and exposes them as five table
 * columns, translating each cell read or write into the matching criterion getter or setter.
 * Writes enforce side rules: choosing the Categories field fills in a category, changing an
 * operator blanks the value, and giving the last row a connector appends a new row. addRow and
 * removeRow call fixAndOrValues so connectors stay consistent, and setRowCollection swaps in a
 * caller's collection by reference.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table model for the rich selection criteria.
 */
public class FilterTableModel extends AbstractTableModel {

  /**
   * Column indexes used as model indexes here and as view indexes by FilterTable; COLUMN_NAMES
   * lists the headers in this same order.
   */
  public static final int FIELD_COLUMN = 0;
  public static final int CATEGORY_COLUMN = 1;
  public static final int OPERATOR_COLUMN = 2;
  public static final int VALUE_COLUMN = 3;
  public static final int AND_OR_COLUMN = 4;
  public static final int COLUMN_COUNT = 5;
  public static final String FIELD_HEADER = "Field";
  public static final String CATEGORY_HEADER = "Category";
  public static final String OPERATOR_HEADER = "Operator";
  public static final String VALUE_HEADER = "Value";
  public static final String AND_OR_HEADER = "And/Or";
  /**
   * Field name that marks a row filtering by category; only such rows may edit the Category
   * column.
   */
  public static final String CATEGORIES_VALUE = "Categories";

  public String COLUMN_NAMES[] =
      { FIELD_HEADER, CATEGORY_HEADER, OPERATOR_HEADER, VALUE_HEADER,
      AND_OR_HEADER };

  /**
   * The single store of row data; getRowCollection hands it out directly and setRowCollection
   * replaces it.
   */
  private SortSelectCriteria2 rows = new SortSelectCriteria2();

  private TableColumnModel columnModel = null;

  public FilterTableModel(TableColumnModel columnModel) {
      this.columnModel = columnModel;
  }

  public String getColumnName(int col) {
      return COLUMN_NAMES[col];
  }

  public Class getColumnClass(int col) {
      // Column 3 is VALUE_COLUMN and is reported as String; every other column reports the
      // JComboBox class.
      return (3 == col) ? (new String()).getClass() : (new JComboBox()).getClass();
  }

  /**
   * The Category cell is editable only while the row's field is Categories; every other cell is
   * always editable.
   */
  public boolean isCellEditable(int row, int col) {
      boolean result = true;
      if(((FilterTableModel.CATEGORY_COLUMN == col)
          && !FilterTableModel.CATEGORIES_VALUE.equals((String)this.getValueAt(row,
          FilterTableModel.FIELD_COLUMN))))
              result = false;
      return result;
  }

  public SelectCriteria getRow(int row) {
      if((null != rows) && (row >= 0) && (row < rows.getCriteriaCount()))
          return rows.getCriterion(row);
      return null;
  }

  /**
   * Writes one cell into the row's criterion and fires a data-changed event; values of unsupported
   * types are ignored without firing, and when getCriterion yields null nothing is written.
   */
  public void setValueAt(Object value, int row, int col) {
      SelectCriteria selCrit = this.rows.getCriterion(row);
      if(null != selCrit) {
          switch(col) {
              case FilterTableModel.FIELD_COLUMN:
                  if(value instanceof String) {
                      String text = (String)value;
                      if(text.equals(FilterTableModel.CATEGORIES_VALUE)) {
                          //Verify there is a resolution value if
                          //FilterTableModel.CATEGORIES_VALUE is selected:
                          if(FileUtils.isBlank(selCrit.resolveValue())) {
                            //Set the resolution value to the first available
                            //category:
                            ArrayList catList =
                              SchedulerApp.getDocument().getCategories().getCategoryList();
                            // With no categories in the document the resolved value is left blank.
                            if((null != catList) && (catList.size() > 0))
                                selCrit.setResolvedValue(((Category2)catList.get(0)).getCategoryName());
                          }
                      } else {
                          // Any other field drops the resolved category, so the Category cell
                          // reads null for that row.
                          selCrit.setResolvedValue(null);
                      }
                      selCrit.setName(text);
                      fireTableDataChanged();
                  }
                  break;
              case FilterTableModel.CATEGORY_COLUMN:
                  if(value instanceof Category2) {
                      selCrit.setResolvedValue(((Category2)value).getCategoryName());
                      fireTableDataChanged();
                  } else if(value instanceof String) {
                      selCrit.setResolvedValue((String)value);
                      fireTableDataChanged();
                  }
                  break;
              case FilterTableModel.OPERATOR_COLUMN:
                  if(value instanceof String) {
                      selCrit.getOperator();
                      selCrit.setOperator((String)value);
                      // Every operator write blanks the value, even when the operator already in
                      // place is chosen again.
                      selCrit.setValue("");
                      this.fireTableDataChanged();
                  }
                  break;
              case FilterTableModel.VALUE_COLUMN:
                  if(value instanceof ElementData2) {
                      selCrit.setValue(value);
                      fireTableDataChanged();
                  } else if(value instanceof String) {
                      selCrit.setValue((String)value);
                      fireTableDataChanged();
                  } else if(value instanceof Integer) {
                      // Integers are stored as their decimal text, so 42 becomes "42"; Date and
                      // ElementData2 values are stored as objects.
                      selCrit.setValue(new String(((Integer)value).toString()));
                      fireTableDataChanged();
                  } else if(value instanceof java.util.Date) {
                      selCrit.setValue((java.util.Date)value);
                      fireTableDataChanged();
                  }
                  break;
              case FilterTableModel.AND_OR_COLUMN:
                  if(value instanceof String) {
                      String svalue = (String)value;
                      //On a single or last row a non-blank value appends a new
                      //row; other rows fall back to the first connector when blank:
                      int rowCount = this.getRowCount();
                      // Example with three rows: writing "OR" to row 2 first appends a default
                      // number-equals row, whose addRow runs fixAndOrValues and sets row 2's blank
                      // connector to AND, and only then is "OR" stored, so the caller's choice
                      // wins. Writing a blank to row 2 appends nothing. The writes fixAndOrValues
                      // makes to the last row are blanks, so they never append.
                      if((1 == rowCount) || (row == (rowCount - 1))) {
                          if(!FileUtils.isBlank(svalue))
                              this.addRow(new SelectCriteria(ScriptElement.FIELD_NUMBER_DEFAULT,
                                                             ScriptElement.OPERATOR_EQUALS,
                                                             "", "",
                                                             ""));
                      } else {
                          if(FileUtils.isBlank(svalue))
                              svalue = ScriptElement.CONNECTOR_AND;
                      }
                      // The connector is the criterion's logical operator, which getCellValue
                      // also reads for AND_OR_COLUMN.
                      selCrit.setLogicalOperator(svalue);
                      fireTableDataChanged();
                  }
                  break;
          }
      }
  }//End setValueAt

  /**
   * Make sure that the first row has an "and" in the AND_OR column and
   * that the last row has a blank.
   */
  public void fixAndOrValues() {
      // Example: connectors blank, blank, OR become AND, AND, blank; middle rows other than the
      // second-to-last are left alone. Each fix goes through setValueAt and fires its own
      // data-changed event.
      int rowCount = this.getRowCount();
      if(rowCount < 2) {
          this.setValueAt("", 0, AND_OR_COLUMN);
      } else {
          if(FileUtils.isBlank((String)getValueAt(0, AND_OR_COLUMN)))
              this.setValueAt(ScriptElement.CONNECTOR_AND, 0, AND_OR_COLUMN);
          if(!FileUtils.isBlank((String)getValueAt(rowCount - 1, AND_OR_COLUMN)))
              this.setValueAt("", rowCount - 1, AND_OR_COLUMN);
          //If there are more than two rows, the second to last must have "AND"
          if((rowCount > 2) && (FileUtils.isBlank((String)getValueAt(rowCount - 2, AND_OR_COLUMN))))
              this.setValueAt(ScriptElement.CONNECTOR_AND, rowCount - 2, AND_OR_COLUMN);
      }
  }

  /**
   * Rows out of range read as null instead of throwing.
   */
  public Object getValueAt(int row, int col) {
      if((null != rows) && (row >= 0) && (row < rows.getCriteriaCount()))
          return this.getCellValue(rows.getCriterion(row), col);
      else
          return null;
  }

  /**
   * A null criterion or an unknown column index yields null.
   */
  public Object getCellValue(SelectCriteria selCriteria, int col) {
    Object value = null;

    if(null != selCriteria)
    {
      switch (col)
      {
        case FIELD_COLUMN:
          value = selCriteria.getName();
          break;
        case CATEGORY_COLUMN:
          value = selCriteria.resolveValue();
          break;
        case OPERATOR_COLUMN:
          value = selCriteria.getOperator();
          break;
        case VALUE_COLUMN:
          value = selCriteria.getValue();
          break;
        case AND_OR_COLUMN:
          value = selCriteria.getLogicalOperator();
          break;
      }
    }

    return value;
  }

  /**
   * Connectors are normalized before the insertion event, so listeners see the new row with the
   * previous row's connector already filled in.
   */
  public void addRow(SelectCriteria sc) {
      this.rows.addCriterion(sc);
      //If the new row is not the first row, make sure there's an "AND" in
      //the previous AND_OR column if it's blank:
      this.fixAndOrValues();
      this.fireTableRowsInserted(rows.getCriteriaCount() - 1,
                                 rows.getCriteriaCount() - 1);
  }

  /**
   * Indexes outside the current rows are ignored; after a removal the new last row has its
   * connector cleared.
   */
  public void removeRow(int row) {
      if((row >= 0) && (row < rows.getCriteriaCount())) {
          this.rows.removeCriterion(row);
          //Keep the And/Or values consistent after removal:
          this.fixAndOrValues();
          this.fireTableRowsDeleted(row, row);
      }
  }

  /**
   * Returns the first row whose field name equals fieldName exactly, or -1 for a blank name or no
   * match.
   */
  public int indexOfField(String fieldName) {
      int result = -1;
      if(!FileUtils.isBlank(fieldName)) {
          for(int i = 0; i < rows.getCriteriaCount(); i++) {
              if(fieldName.equals(rows.getCriterion(i).getName())) {
                  result = i;
                  break;
              }
          }
      }
      return result;
  }

  public boolean hasField(String fieldName) {
      return this.indexOfField(fieldName) >= 0;
  }

  public int getRowCount() {
      if(null != rows)
        return rows.getCriteriaCount();
      else
        return 0;
  }

  public int getColumnCount() {
      return COLUMN_COUNT;
  }

  public ArrayList getRowList() {
      return this.rows.getCriteria();
  }

  /**
   * Empties the existing collection in place, so anyone holding it from getRowCollection sees the
   * change, then copies each element, which must be a SelectCriteria; a null vector leaves the
   * table empty.
   */
  public void setRows(Vector newRows) {
      this.rows.clearCriteria();
      if(null != newRows) {
          for(int i = 0; i < newRows.size(); i++) {
              this.rows.addCriterion((SelectCriteria)newRows.elementAt(i));
          }
      }
      fireTableDataChanged();
  }

  public SortSelectCriteria2 getRowCollection() {
      return this.rows;
  }

  public void setRowCollection(SortSelectCriteria2 newRows) {
      this.rows = newRows;
      fireTableDataChanged();
  }

  /**
   * Looks up the index in the column model passed at construction, which FilterTable supplies as
   * its own.
   */
  public TableColumn getTableColumn(int index) {
    return this.columnModel.getColumn(index);
  }

}
