package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * AbstractManagerTableModel is a base class for the model used in the schedule manager JTable instances.
 * The subclasses function as adapters between the manager components.
 *
 */
public abstract class AbstractManagerTableModel extends DefaultTableModel
{
  public static final int ID_COLUMN  = 0;  // Contains the object identifier
  /**
   * Same column as ID_COLUMN: the id doubles as the row key.
   */
  public static final int KEY_COLUMN = 0;  // Contains the unique identifier for this object.

  public Vector currentRow;

  public AbstractManagerTableModel(String[] columnNames)
  {
    // Add the hidden ID column
    addColumn("ID");

    // Add specified column names
    for (int i = 0; i < columnNames.length; i++)
    {
      addColumn(columnNames[i]);
    }
  }

  /**
   * Return true if the column is editable.
   *
   * @param row The table model row to check
   * @param column The ordinal column index.
   * @return True if the column is editable and false if it is not editable.
   */
  public boolean isCellEditable(int row, int column)
  {
    return false;
  }

  /**
   * Get class for column.
   *
   * @param columnIndex   Specified column.
   *
   * @return The class of objects appearing in that column.
   */
  public Class getColumnClass(int columnIndex)
  {
     // Type is taken from row 0, so this throws on an empty table; a null cell is treated as
     // String.
     Object o = dataVector.elementAt(0).elementAt(columnIndex);
     if (null == o) o = "";
     return o.getClass();
  }

  /**
   * Adds the item to the manager and populates the table model
   *
   * @param item   The object to add.
   */
  public void addItem(Object item)
  {
    if (null != item)
    {
      // A -1 index makes fillRow build a new row sized to every column.
      currentRow = fillRow(item, -1);
      addRow(currentRow);
    }
  }

  /**
   * Removes remove item from the table model.
   *
   * @param row   Table model row being deleted.
   */
  public void removeItem(int row)
  {
    removeRow(row);
  }

  /**
   * Returns the object at the specified row index
   *
   * @param row   The row index for the item requested
   *
   * @return The object at the specified row
   */
  public abstract Object getItem(int row);

  /**
   * Changes the object at the specified row index.
   *
   * @param item   The object to set.
   * @param row    The row index
   */
  public void setItem(Object item, int row)
  {
    fillRow(item, row);

    // Refresh
    fireTableDataChanged();
  }

  public void updateRow(Object item, int rowIndex)
  {
    fillRow(item, rowIndex);
    fireTableRowsUpdated(rowIndex, rowIndex);
  }

  /**
   * Handle a name change, assumes user has entered a new name for the record.
   *
   * @param item          The record to update.
   * @param newName       The name to use for the update.
   */
  public void renameItem(Object item, int row, String newName)
  {
    // Subclasses implement this as required
  }

  /**
   * Called from setItem.  Sets the values for each column, a Vector index corresponds to a column index.
   *
   * @param item   The object to read column values from.
   * @param row    The row to populate.
   */
  public abstract void populateRow(Object item, Vector row);

  /**
   * Private fill row.  Returns the populated row, this is the instance variable currentRow.
   *
   * @param item   The object to read column values from.
   * @param row    The row index for the row to populate, or -1 for a new row
   *
   * @return The populated row.
   */
  private final Vector fillRow(Object item, int row)
  {
    if (row == -1)
    {
      currentRow = new Vector();
      // Sized before populateRow so setElementAt on any column index is in range.
      currentRow.setSize(getColumnCount());
    }
    else
    {
      currentRow = dataVector.elementAt(row);
    }

    populateRow(item, currentRow);

    if (row != -1)
    {
      // The vector was edited in place; putting it back keeps the same object in dataVector.
      dataVector.set(row, currentRow);
    }

    return currentRow;
  }

  /**
   * Sets the items used in the model to those in list.
   *
   * @param list A List of the items to display in the table.
   */
  public void setItems(ArrayList list)
  {
    // Don't update while changing the model
    SchedulerApp.getChangeNotifier().beginUpdate();

    // Remove the current items, starting from the end
    for (int i = getRowCount() -1; i >= 0; i--)
    {
      removeRow(i);
    }

    // Add each item to the table
    int cnt = null != list ? list.size() : 0;
    for (int i = 0; i < cnt; i++)
    {
      // Goes through the overridable addItem, so subclasses also register each item with their
      // registry.
      addItem(list.get(i));
    }

    SchedulerApp.getChangeNotifier().endUpdate();

    // Refresh
    fireTableDataChanged();
  }

  /**
   * Key is a unique identifier for a row and may refer to a world of other things.
   *
   * @return The unique identifier for the item being managed.
   */
  public String getKeyAt(int rowIndex)
  {
    currentRow = dataVector.elementAt(rowIndex);
    return (String) currentRow.elementAt(KEY_COLUMN);
  }

  /**
   * Returns the index for the object with this key.
   *
   * @return The row index for the specified key.
   */
  public int indexOfKey(String key)
  {
    int rowCount = getRowCount();
    try
    {
      for (int i = 0; i < rowCount; i++)
      {
        currentRow = dataVector.elementAt(i);

        String temp = (String) currentRow.elementAt(KEY_COLUMN);

        // Rows with a null key never match, so a null key is never found.
        if ((null != temp) && temp.equals(key))
        {
          return i;
        }
      }
    }
    catch (Exception ex)
    {
      // Treat any lookup failure as not found
      return -1;
    }

    // Signal not found
    return -1;
  }

  /**
   * Returns the data vector for this model
   *
   * @return The data vector for the model.
   */
  public Vector getDataVector()
  {
    return dataVector;
  }
}
