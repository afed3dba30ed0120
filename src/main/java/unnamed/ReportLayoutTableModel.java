package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * Table model for the report layouts held in the report registry.
 */
public class ReportLayoutTableModel extends AbstractManagerTableModel
{
  /**
   * Null when the registry is disabled; every method that touches it below then throws, so the
   * model is only usable with registries enabled.
   */
  public ReportRegistry manager;

  public ReportLayoutTableModel(String[] columnNames)
  {
    super(columnNames);

    // Get the registry
    manager = SchedulerApp.hasNoDocument() ? null : SchedulerApp.getDocument().getReportDesign();
  }

  /**
   * Adds the item to the manager and populates the table model
   *
   * @param item   The object to add.
   */
  public void addItem(Object item)
  {
    super.addItem(item);

    // Add layout to manager
    if (null != item) manager.putReport((ReportDesign)item);
  }

  /**
   * Removes remove item from the table model.
   *
   * @param row   Table model row being deleted.
   */
  public void removeItem(int row)
  {
    // Looked up before the row is removed, because getItem reads the id from that row.
    manager.removeReport((ReportDesign) getItem(row));

    super.removeItem(row);
  }

  /**
   * Returns the object at the specified row index
   *
   * @param row   The row index for the item requested
   *
   * @return The record at the specified row
   */
  public Object getItem(int row)
  {
    // Read the id column and convert to String
    String id = (String) dataVector.get(row).get(ID_COLUMN);

    // Read the record from the registry
    return manager.findById(id);
  }

  public void setItem(Object item, int row)
  {
    // Registered again under the item's current name before the row is refilled, so a later
    // getItem on this row finds the record by its id.
    ReportDesign layout = (ReportDesign)item;

    // Set the record in the manager
    manager.putReport(layout);

    super.setItem(item, row);
  }

  /**
   * Handle a name change, assumes user has entered a new name for the record.
   *
   * @param item          The record to update.
   * @param row           The row index.
   * @param newName       The name to use for the update.
   */
  public void renameItem(Object item, int row, String newName)
  {
    ReportDesign layout = (ReportDesign) item;

    // Check if duplicate name entered
    if (manager.containsNameIgnoreCase(newName))
    {
      LogHelper.warn("Duplicate report layout name. Try again.", "Rename Error");
      return;
    }

    // Remove the original name from the collection of names (List)
    manager.removeReport(layout);

    // Set the new name in the object
    layout.setName(newName);

    // Re-registers the design under its new name and refreshes the id column from it.
    setItem(item, row);
  }

  /**
   * Called from setItem.  Sets the values for each column, a Vector index corresponds to a column index.
   * 
   * @param item   The object to read column values from.
   * @param row    The row to populate.
   */
  public void populateRow(Object item, Vector row)
  {
    ReportDesign layout = (ReportDesign) item;
    row.setElementAt(layout.getId(),   ID_COLUMN);
    // Column 1 is the first visible column; column 0 holds the id.
    row.setElementAt(layout.getName(), 1);
  }

  /**
   * Gets a sorted list of the report layouts
   *
   * @return A list of the report layouts in the manager
   */
  public ArrayList getLayouts()
  {
    // Sorted by name, ignoring case
    ArrayList layouts = new ArrayList(Arrays.asList(manager.getSortedReports()));

    return layouts;
  }

}
