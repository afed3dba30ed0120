/*
 * Presents a list of filter criteria as an editable Swing table whose rows hold a field, an
 * optional category, an operator, a value and an And/Or connector, all stored in a
 * FilterTableModel. The constructor installs combo-box editors per column and registers with the
 * application's change notifier, so category creations, edits and deletions reload the category
 * combo and rewrite rows that point at stale categories. Two item listeners react to combo
 * choices: a field change picks a valid operator and clears the value, and a category change
 * clears the value. Callers load criteria with setFilter and read them back with getFilter, which
 * can first run validateCriteria to check connector placement and blank cells.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * Table to provide rich selection criteria functionality.
 */
public class FilterTable extends JTable implements ElementActionListener {

  /**
   * Editor combos for the Field, Category and And/Or columns; each is wrapped in a
   * DefaultCellEditor in the constructor, so the item listeners below watch the same instances the
   * cells edit with.
   */
  private JComboBox fieldComboBox = new PopupComboBox();
  private JComboBox categoryComboBox = new PopupComboBox();
  private JComboBox andOrComboBox = new PopupComboBox();

  /**
   * Kept as fields so the same listener instances can be removed and re-added around bulk item
   * changes, which would otherwise fire item events into them.
   */
  private FieldChangeHandler fieldChangeHandler = new FieldChangeHandler();

  private CategoryChangeHandler categoryChangeHandler = new CategoryChangeHandler();

  /**
   * Public hook that other components can register as an action listener so that any cell edit in
   * progress is committed before they act on the table's data.
   */
  public ActionListener stopEditingListener = new ActionListener() {
    public void actionPerformed(ActionEvent ae) {
      stopEditing();
    }
  };

  public FilterTable(TableModelListener listener) {
      super();

      // Reordering is disabled because every getColumnModel().getColumn call here passes a
      // FilterTableModel column constant as a view index; with reordering those calls would reach
      // the wrong columns.
      this.getTableHeader().setReorderingAllowed(false);

      //Setup the model for the table:
      FilterTableModel model = new FilterTableModel(this.getColumnModel());
      // The model receives this table's column model, so its getTableColumn hands out the same
      // TableColumn objects configured below.
      this.setModel(model);
      // The external listener is optional; a null argument adds none.
      if(null != listener)
        model.addTableModelListener(listener);

      //Set up the functionality of the table:
      ListSelectionModel rowSM = this.getSelectionModel();
      rowSM.addListSelectionListener(this);
      // Several rows can be selected at once, but the change handlers below act only on
      // getSelectedRow, which is the first selected row.
      rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      //Setup the row_Field column:
      this.initFieldCombo();
      this.getColumnModel().getColumn(FilterTableModel.FIELD_COLUMN).setCellEditor(new DefaultCellEditor(fieldComboBox));

      //Setup the row_Category column:
      initCategoryCombo();
      // initCategoryCombo may replace categoryComboBox with a new instance, so it has to run
      // before this DefaultCellEditor captures the field.
      this.getColumnModel().getColumn(FilterTableModel.CATEGORY_COLUMN).setCellEditor(new DefaultCellEditor(categoryComboBox));

      //Setup Operator column:
      this.getColumnModel().getColumn(FilterTableModel.OPERATOR_COLUMN).setCellEditor(new ComboCellEditor());

      //Set up the Value column:
      TableColumn valueColumn = this.getColumnModel().getColumn(FilterTableModel.VALUE_COLUMN);
      // The Value column uses schedule-specific rendering and editing rather than a combo, and the
      // model reports String as this column's class.
      valueColumn.setCellRenderer(new ScheduleCellRenderer());
      valueColumn.setCellEditor(new ScheduleCellEditor());

      //Set up the And/Or column:
      andOrComboBox.addItem("");
      // The blank first entry lets a connector be cleared, which the model requires on the last
      // row.
      andOrComboBox.addItem(ScriptElement.CONNECTOR_AND);
      andOrComboBox.addItem(ScriptElement.CONNECTOR_OR);
      TableColumn andOrTableColumn = this.getColumnModel().getColumn(FilterTableModel.AND_OR_COLUMN);
      andOrTableColumn.setCellEditor(new DefaultCellEditor(andOrComboBox));
      // Setting preferred, minimum and maximum to 50 pixels pins the width, so resizing other
      // columns never changes the connector column.
      andOrTableColumn.setPreferredWidth(50);
      andOrTableColumn.setMinWidth(50);
      andOrTableColumn.setMaxWidth(50);

      //make the category column hidden initially
      PageTimeUtil.hideColumn(this, FilterTableModel.CATEGORY_COLUMN);

      // Register for element notifications:
      SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this);
  }//End constructor

  /**
   * super.tableChanged runs first so the table's row state matches the event before
   * adjustCategoryColumnWidth reads rows through getValueAt.
   */
  public void tableChanged(TableModelEvent e) {
      super.tableChanged(e);
      this.adjustCategoryColumnWidth();
  }

  /**
   * Commits the current edit by asking every column's editor to stop, which writes the edited
   * value into the model through setValueAt; with no rows there is nothing to commit, so it
   * returns early. Model column indexes are used as view indexes, which holds because reordering
   * is disabled.
   */
  public void stopEditing() {
      int rowCount = this.getModel().getRowCount();
      int columnCount = this.getModel().getColumnCount();

      if (rowCount == 0)
          return;
      for (int i = 0; i < columnCount; i++) {
          getColumnModel().getColumn(i).getCellEditor().stopCellEditing();
      }
      return;
  }

  /**
   * Adds the fixed list of selectable fields, with the Categories pseudo-field first. The item
   * listener is detached during the adds because adding the first item to an empty JComboBox
   * selects it and fires an item event, which would otherwise make FieldChangeHandler rewrite the
   * selected row.
   */
  private final void initFieldCombo() {
      // Stop listening to any changes in the field combo
      fieldComboBox.removeItemListener(fieldChangeHandler);

      // Set the field names:
      fieldComboBox.addItem(FilterTableModel.CATEGORIES_VALUE);
      fieldComboBox.addItem(ScriptElement.FIELD_NUMBER_DEFAULT);
      fieldComboBox.addItem(ScriptElement.FIELD_NUMBER_SECOND);
      fieldComboBox.addItem(ScriptElement.FIELD_EVENT_FIRST);
      fieldComboBox.addItem(ScriptElement.FIELD_FLAG_FIRST);
      fieldComboBox.addItem(ScriptElement.FIELD_TEXT_FIRST);
      fieldComboBox.addItem(ScriptElement.FIELD_TEXT_SECOND);
      fieldComboBox.addItem(ScriptElement.FIELD_FLAG_SECOND);
      fieldComboBox.addItem(ScriptElement.FIELD_EVENT_SECOND);
      fieldComboBox.addItem(ScriptElement.FIELD_NUMBER_THIRD);
      fieldComboBox.addItem(ScriptElement.FIELD_FLAG_THIRD);
      fieldComboBox.addItem(ScriptElement.FIELD_NUMBER_FOURTH);
      fieldComboBox.addItem(ScriptElement.FIELD_EVENT_THIRD);
      fieldComboBox.addItem(ScriptElement.FIELD_COST_FIRST);
      fieldComboBox.addItem(ScriptElement.FIELD_NUMBER_FIFTH);
      fieldComboBox.addItem(ScriptElement.FIELD_FLAG_FOURTH);
      fieldComboBox.addItem(ScriptElement.FIELD_TEXT_THIRD);

      // Now that the items have been added, listen for changes again
      fieldComboBox.addItemListener(fieldChangeHandler);

  }

      /**
       * Replaces the empty category combo with one listing the open document's categories,
       * attaching categoryChangeHandler only to that new instance. With no document or an empty
       * list the original combo stays, with no items and no listener until refreshCategoryCombo
       * runs.
       */
      private final void initCategoryCombo() {

          if(SchedulerApp.hasDocument()) {
              ArrayList categoryList =
                  SchedulerApp.getDocument().getCategories().getCategoryList();
              if((null != categoryList) && (categoryList.size() > 0)) {
                  categoryComboBox = new PopupComboBox(categoryList.toArray());
                  categoryComboBox.addItemListener(categoryChangeHandler);
              }
          }

      }


      // Element observer callbacks -----------------------------------------------
      //
      // Each notification reloads the category combo; a delete also carries the
      // names used to remap rows that referenced the old category.
      public void onCreate(NotifyEvent e)
      {

          // Creations and edits carry no rename, so the null event leaves only the pruning of rows
          // whose category is no longer in the list.
          refreshCategoryCombo(null);

      }

      public void onEdit(NotifyEvent e)
      {

          refreshCategoryCombo(null);

      }

      public void onDelete(NotifyEvent e)
      {

          refreshCategoryCombo(e);

      }

      /**
       * Reloads the category combo from the current document, then reconciles each row's category
       * cell with the new list. The change handler is detached for the whole run so that emptying
       * and refilling the combo does not blank the selected row's value. A document must be open,
       * since getDocument is dereferenced without a check.
       */
      private final void refreshCategoryCombo(NotifyEvent e)
      {

          categoryComboBox.removeItemListener(categoryChangeHandler);

          // release the handles to the current categories and create new list
          categoryComboBox.removeAllItems();
          // removeAllItems acts on the old model; the new model is installed only when the list
          // has entries, so an empty list leaves the combo empty.
          ArrayList categoryList =
              SchedulerApp.getDocument().getCategories().getCategoryList();
          if((null != categoryList) && (categoryList.size() > 0))
              categoryComboBox.setModel(new DefaultComboBoxModel(categoryList.toArray()));

          // get the old/new names from the event
          String oldName = (null != e)?e.getLabel():"";
          // With a null event both names are empty, so a row whose category is blank counts as
          // matching the old name and is rewritten to blank, leaving it as it was.
          String newName = (null != e)?e.getDetail():"";

          // iterate through all of the rows looking for category references to fix
          for(int i = 0; i < getModel().getRowCount(); i++) {

              String curValue = (String)getValueAt(i, FilterTableModel.CATEGORY_COLUMN);

              boolean isCategory = false;
              boolean isOldName = false;

              // scan through current category list looking for a matching name
              // if not found see if matching up to old name
              for(int j = 0; (null != categoryList) && (j < categoryList.size()); j++) {

                  Category2 category = (Category2)categoryList.get(j);

                  if(null == category)
                      continue;

                  // The scan stops at the first category whose name equals the cell or, when the
                  // cell equals the old name, at the first category it does not match. For
                  // example, after deleting "Props" with detail "Misc", a row reading "Props"
                  // becomes "Misc", a row naming an absent category becomes blank, and with a null
                  // or empty list every row is blanked because neither flag gets set.
                  if(category.getCategoryName().equals(curValue)) {
                      isCategory = true;
                      break;
                  } else if((null != oldName) && curValue.equals(oldName)) {
                      isOldName = true;
                      break;
                  }

              }

              // if old name then set to new name
              // if not a category, set to none
              // otherwise leave alone
              if(isOldName)
                  setValueAt(newName, i, FilterTableModel.CATEGORY_COLUMN);
              else if(!isCategory)
                  setValueAt("", i, FilterTableModel.CATEGORY_COLUMN);

          }

          // reinstall the change handler
          categoryComboBox.addItemListener(categoryChangeHandler);

      }

      /**
       * Returns the operators offered for a field, grouped by the field's value type: text and
       * event fields get equality and emptiness tests, flag fields get equals plus the emptiness
       * tests, cost fields get equality and ordering with no emptiness tests, and number fields
       * get all eight. For example FIELD_COST_FIRST yields six operators starting with
       * OPERATOR_EQUALS. The field must be non-null because it is dereferenced directly.
       */
      public static String[] operatorsFor(String field) {
          String[] operatorArray = null;
          if((field.equals(ScriptElement.FIELD_TEXT_SECOND)) || (field.equals(ScriptElement.FIELD_TEXT_FIRST))
              || (field.equals(ScriptElement.FIELD_TEXT_UNLISTED)) || (field.equals(ScriptElement.FIELD_TEXT_THIRD))) {
              String[] stringValuesOps = { ScriptElement.OPERATOR_EQUALS, ScriptElement.OPERATOR_NOT_EQUALS, ScriptElement.OPERATOR_IS_EMPTY,
              ScriptElement.OPERATOR_IS_NOT_EMPTY };
              operatorArray = stringValuesOps;
          } else if (field.equals(ScriptElement.FIELD_FLAG_FOURTH) || ((field.equals(ScriptElement.FIELD_FLAG_FIRST)
              || field.equals(ScriptElement.FIELD_FLAG_THIRD) || field.equals(ScriptElement.FIELD_FLAG_SECOND)))) {
            String booleanValuesOps[] = {ScriptElement.OPERATOR_EQUALS, ScriptElement.OPERATOR_IS_EMPTY, ScriptElement.OPERATOR_IS_NOT_EMPTY};
            operatorArray = booleanValuesOps;
          } else if (field.equals(ScriptElement.FIELD_EVENT_FIRST) || field.equals(ScriptElement.FIELD_EVENT_THIRD) || field.equals(ScriptElement.FIELD_EVENT_SECOND)) {
            String scheduleEventValuesOps[] = {
                                                ScriptElement.OPERATOR_EQUALS,
                                                ScriptElement.OPERATOR_NOT_EQUALS,
                                                ScriptElement.OPERATOR_IS_EMPTY,
                                                ScriptElement.OPERATOR_IS_NOT_EMPTY
                                              };
            operatorArray = scheduleEventValuesOps;
          } else if (field.equals(ScriptElement.FIELD_COST_UNLISTED_FIRST) || field.equals(ScriptElement.FIELD_COST_UNLISTED_SECOND) || field.equals(ScriptElement.FIELD_COST_FIRST)) {
            String costValuesOps[] = {
                                                ScriptElement.OPERATOR_EQUALS,
                                                ScriptElement.OPERATOR_NOT_EQUALS,
                                                ScriptElement.OPERATOR_GREATER,
                                                ScriptElement.OPERATOR_LESS,
                                                ScriptElement.OPERATOR_GREATER_OR_EQUAL,
                                                ScriptElement.OPERATOR_LESS_OR_EQUAL
                                                };
            operatorArray = costValuesOps;
          } else if (field.equals(ScriptElement.FIELD_NUMBER_FOURTH) ||
                     field.equals(ScriptElement.FIELD_NUMBER_THIRD) ||
                     field.equals(ScriptElement.FIELD_NUMBER_DEFAULT) ||
                     field.equals(ScriptElement.FIELD_NUMBER_SECOND) ||
                     field.equals(ScriptElement.FIELD_NUMBER_FIFTH)) {
            String intValuesOps[] = {
                                                ScriptElement.OPERATOR_EQUALS,
                                                ScriptElement.OPERATOR_NOT_EQUALS,
                                                ScriptElement.OPERATOR_IS_EMPTY,
                                                ScriptElement.OPERATOR_IS_NOT_EMPTY,
                                                ScriptElement.OPERATOR_GREATER,
                                                ScriptElement.OPERATOR_LESS,
                                                ScriptElement.OPERATOR_GREATER_OR_EQUAL,
                                                ScriptElement.OPERATOR_LESS_OR_EQUAL
                                    };
            operatorArray = intValuesOps;
          } else {
            // Any other name, including the Categories pseudo-field, gets a single blank operator,
            // so callers taking element zero as the default still find one; that blank default is
            // then rejected by validateCriteria.
            operatorArray = new String[1];
            operatorArray[0] = "";
          }
          return operatorArray;
      }//end operatorsFor

      /**
       * The model keeps the passed object by reference, so later edits in the table change that
       * object itself; null becomes a fresh empty criteria set.
       */
      public void setFilter(SortSelectCriteria2 filter) {
          if(filter == null) {
              // fall back to an empty filter
              filter = new SortSelectCriteria2();
          }
          ((FilterTableModel)this.getModel()).setRowCollection(filter);
      }

    /**
     * Returns the model's live criteria collection, not a copy. With checkValidity true, open
     * edits are committed and null is returned if any row fails validateCriteria; with false the
     * rows are returned as they stand.
     */
    public SortSelectCriteria2 getFilter(boolean checkValidity) {
        if(checkValidity && !validateCriteria()) {
            return null;
        }
        return ((FilterTableModel) this.getModel()).getRowCollection();
    }

  /**
   * Commits pending edits first so the checks see what the user typed, then rejects the whole set
   * at the first row breaking a rule: field and operator must be non-blank, every row but the last
   * needs a connector and the last must have none, a Categories row must resolve to a category,
   * and the value must be non-null and not an empty string. For example connectors AND then blank
   * pass, while AND then OR fails on the last row. An empty table is valid.
   */
  public boolean validateCriteria()
  {
    this.stopEditing();
    int rows = this.getModel().getRowCount();
    for(int i = 0; i < rows; i++) {
      SelectCriteria selItem = ((FilterTableModel)this.getModel()).getRow(i);
      String field = selItem.getName();
      String operator = selItem.getOperator();
      String and_or = selItem.getLogicalOperator();
      Object value = selItem.getValue();
      Category2 category = selItem.findItem();

      //Conditions that cause the row to be invalid:
      if(field.equals("") || //Blank Field
          (operator.equals(""))) { //Blank Operator
          return false;
      } else if(and_or.equals("") && //Missing And/Or before the last row
                (i < (rows - 1))) {
          return false;
      } else if(!and_or.equals("") && //And/Or on the last row
                (i == (rows - 1))) {
          return false;
      } else if(field.equals(FilterTableModel.CATEGORIES_VALUE) && //Category field but no category specified
                (null == category)) {
          return false;
      } else if(null == value) { //Blank Value
        return false;
      } else if((value instanceof String) &&
                 ((String)value).equals("")) { //Special case of a blank Value
        return false;
      }
    }//End for (a row)

    //if still this far, it's valid...
    return true;
  }//End validateCriteria()

  /**
   * Both convenience overloads start the row with a null value; addRowWithAndOr passes andOr as
   * the fifth SelectCriteria argument while the fourth, the and_or parameter of addRowWithValue,
   * stays blank.
   */
  public void addRow(String field, String operator) {
    this.addRowWithValue(field, operator, null, "");
  }

  public void addRowWithAndOr(String field, String operator, String andOr)
  {
    this.addRowWithValueAndAndOr(field, operator, null, "", andOr);
  }

  /**
   * The model's addRow then normalizes the AND_OR column, so the new last row's connector is
   * blanked and a blank connector on the row before it becomes AND.
   */
  public void addRowWithValue(String field, String operator, Object value, String and_or) {
    ((FilterTableModel)this.getModel()).addRow(new SelectCriteria(field, operator, value, and_or, ""));
    this.repaint();
  }

  public void addRowWithValueAndAndOr(String field, String operator, Object value, String and_or, String and_or2) {
    ((FilterTableModel)this.getModel()).addRow(new SelectCriteria(field, operator, value, and_or, and_or2));
    this.repaint();
  }

  /**
   * Commits any open edit first, so the editor's value is written while its row index is still
   * valid; indexes outside the rows are ignored by the model.
   */
  public void removeRow(int rowIndex) {
    this.stopEditing();
    ((FilterTableModel)this.getModel()).removeRow(rowIndex);
    this.repaint();
  }

  //show or hide the category column
  public void adjustCategoryColumnWidth() {

      // show the category column if there is any criteria that involves
      // categories and hide it otherwise

      boolean needsCategoryValue = false;
      // Every row is scanned; any row whose field is Categories shows the column at 120 pixels,
      // otherwise the column is hidden, for example once the last such row is removed or switched
      // to another field.
      int rowCount = this.getRowCount();

      for (int i = 0; i < rowCount; i++) {
        String curField = (String)getValueAt(i, FilterTableModel.FIELD_COLUMN);
        if ((null!=curField) && curField.equals(FilterTableModel.CATEGORIES_VALUE))
          needsCategoryValue = true;
      }

      if (needsCategoryValue)
          PageTimeUtil.setColumnWidth(this, FilterTableModel.CATEGORY_COLUMN, 120);
      else
          PageTimeUtil.hideColumn(this, FilterTableModel.CATEGORY_COLUMN);
      this.repaint();
  }


  // Getters and setters ---------------------------------------------------------

  public static JComboBox getFieldComboBox(FilterTable table) {
    return table.fieldComboBox;
  }



  // Inner classes ---------------------------------------------------------------

  class CategoryChangeHandler implements ItemListener {

    /**
     * Each item event, deselection and selection alike, blanks the Value cell of the first
     * selected row; with no selection getSelectedRow is -1 and nothing is written.
     */
    public void itemStateChanged(ItemEvent e) {

        // clear the value when category changes
        int row = getSelectedRow();
        if (row>=0 && row <= getModel().getRowCount())
            setValueAt("", row, FilterTableModel.VALUE_COLUMN);
        FilterTable.this.repaint();
    }

  }

  /**
   * Keeps a row consistent when its field changes: the value is cleared if the field really
   * differs, the operator is kept only if the new field still offers it, and the field itself is
   * written last.
   */
  class FieldChangeHandler implements ItemListener {

    public void itemStateChanged(ItemEvent e)
    {
      // The combo's current selection is the new field; the row still holds the old one until the
      // write at the end.
      String fieldElement = (String) FilterTable.getFieldComboBox(FilterTable.this).getSelectedItem();
      int selectedRow = FilterTable.this.getSelectedRow();
      if(selectedRow != -1 && (null != fieldElement)) {
          String[] operators = FilterTable.operatorsFor(fieldElement);
          String originalOperator = (String)FilterTable.this.getModel().getValueAt(selectedRow, FilterTableModel.OPERATOR_COLUMN);
          boolean operatorApplies = false;

          // The comparison ignores case, so picking the row's current field again keeps the value,
          // while changing, say, a number field to a text field clears it.
          if (!fieldElement.equalsIgnoreCase((String)FilterTable.this.getModel().getValueAt(selectedRow, FilterTableModel.FIELD_COLUMN)))
          {
              FilterTable.this.getModel().setValueAt("", selectedRow, FilterTableModel.VALUE_COLUMN);
          }

          if (fieldElement.equals(ScriptElement.FIELD_TEXT_UNLISTED))
          {
              ArrayList categoryList =
                SchedulerApp.getDocument().getCategories().getCategoryList();

              if ((null != categoryList) && (categoryList.size() > 0) && (categoryList.size() <= 0)) {
                  fieldElement = originalOperator;
                  if (fieldElement.equals(ScriptElement.FIELD_TEXT_UNLISTED) )
                  {
                      fieldElement = (String) FilterTable.getFieldComboBox(FilterTable.this).getItemAt(0);
                  }
              }
          }

          //If the currently selected operator is still one of the operators
          //for the new field, don't change the operator, else change the operator -
          // use first (default) element.
          if(!FileUtils.isBlank(originalOperator)) {
              // A blank original operator never counts as applying, so it is replaced by the new
              // field's first operator.
              for(int i = 0; i < operators.length; i++) {
                  if(originalOperator.equals(operators[i])) {
                      operatorApplies = true;
                      break;
                  }
              }
          }

          // Writing the operator through the model also blanks the value, so a row whose operator
          // changes always loses its value. For example, moving from a number field with
          // OPERATOR_GREATER to a text field sets OPERATOR_EQUALS, the first text operator.
          if(!operatorApplies)
              FilterTable.this.getModel().setValueAt((operators.length > 0)?operators[0]:"", selectedRow, FilterTableModel.OPERATOR_COLUMN);

          // The field write follows the operator write; through the model it also fills or clears
          // the category, and the explicit data-changed event refreshes the whole table, which
          // re-evaluates the category column through tableChanged.
          FilterTable.this.getModel().setValueAt(fieldElement, selectedRow, FilterTableModel.FIELD_COLUMN);
          ((FilterTableModel)FilterTable.this.getModel()).fireTableDataChanged();
      }
    }//End itemStateChanged

  }//End FieldChangeHandler inner class


}//End FilterTable
