package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

/**
 * StripDesignTableModel manages strip layout designs.
 *
 */
public class StripDesignTableModel extends AbstractManagerTableModel
{
  // Columns (the first column is hidden & read only and is retrieved using getNameAt(), rather than by ordinal)
  public static final int ACTIVE_COLUMN_NAME = 1;
  /**
   * Column numbers count the hidden id column as 0, so the first visible column is 1.
   */
  public static final int ORIENTATION_COLUMN = 2;
  public static final int WIDTH_COLUMN = 3;
  public static final int HEIGHT_COLUMN = 4;
  public static final int ACTIVE_COLUMN = 5;
  /**
   * Only the Active column can be made editable; see isCellEditable.
   */
  public static final int EDITABLE_COLUMN = ACTIVE_COLUMN;

  private StripDesignRegistry stripManager;

  public static final String TABLE_NAME = "ManagerStripDesignTableModel";

  public StripDesignTableModel(String[] columnNames)
  {
    super(columnNames);

    // Get the registry
    stripManager = SchedulerApp.hasNoDocument() ? null : SchedulerApp.getDocument().getStripDesigns();
  }

  /**
   * Provides access to the manager
   * @return The StripDesignRegistry used by this table model
   */
  public StripDesignRegistry getManager()
  {
    return stripManager;
  }

  /**
   * Return true if the column is editable.  On this table the Active column
   * is only editable for designs with a name that is not the active layout.
   *
   * @param row The table model row to check
   * @param column The ordinal column index
   * @return True if the column is editable and false if it is not editable
   */
  public boolean isCellEditable(int row, int column)
  {
    // A design whose name is the active layout text cannot be toggled here; a blank name falls
    // through to the base rule, which returns false.
    if (column == EDITABLE_COLUMN)
    {
      StripDesign2 design = (StripDesign2)getItem(row);
      if (!FileUtils.isBlank(design.getName()))
      {
        return !design.getName().equals(stripManager.getActiveLayoutText());
      }
    }
    return super.isCellEditable(row, column);
  }

  /**
   * Adds the item to the manager and populates the table model
   *
   * @param item   The object to add.
   */
  public void addItem(Object item)
  {
    super.addItem(item);

    // Add item to the manager
    if (null != item) stripManager.addDesign((StripDesign2)item);
  }

  /**
   * Removes remove item from the table model.
   *
   * @param row   Table model row being deleted.
   */
  public void removeItem(int row)
  {
    // Read before removing the row, since getItem needs the name stored in that row.
    stripManager.removeDesign((StripDesign2)getItem(row));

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
    // Read the name
    String name = getNameAt(row);

    // Read the record from the registry
    return (Object)(stripManager.getDesign(name));
  }

  /**
   * Returns the item's name at the specified row
   *
   * @param row   The row to return the name for.
   * 
   * @return The name at the specified row
   */
  public String getNameAt(int row)
  {
    return (String) dataVector.get(row).get(ID_COLUMN);
  }

  /**
   * Changes the value at the specified row.
   *
   * @param item  The object to place at the specified row.
   * @param row  The row index.
   */
  public void setItem(Object item, int row)
  {
    StripDesign2 design = (StripDesign2)item;

    // Set the record in the manager
    stripManager.addDesign(design);

    super.setItem(item, row);
  }

  /**
   * Handle a name change, assumes user has entered a new name for the record.
   *
   * @param row The row index.
   * @param item The record to update.
   * @param newName The name to use for the update.
   */
  public void renameItem(Object item, int row, String newName)
  {
    StripDesign2 design = (StripDesign2)item;

    // Check if duplicate name entered
    if (stripManager.containsNameIgnoreCase(newName))
    {
      LogHelper.warn("Duplicate strip layout name. Try again.", "Rename Error");
      return;
    }

    // Set the new name in the object
    design.name = newName;

    setItem(item, row);
  }

  /**
   * Called from setItem.  Sets the values for each column.  The Vector index corresponds to the column index.
   * The data in the object is retrieved and the value are set in the Vector.
   *
   * @param item   The object to read column values from.
   * @param row    The row to populate.
   */
  public void populateRow(Object item, Vector row)
  {
    StripDesign2 design = (StripDesign2)item;
    // getNameAt reads this value back and getItem uses it as the registry name, so the identifier
    // must match the key used by getDesign.
    row.setElementAt(design.getIdentifier(),  ID_COLUMN);
    row.setElementAt(design.name, ACTIVE_COLUMN_NAME);
    // Any orientation other than 0 is shown as Horizontal.
    row.setElementAt(design.orientation == 0 ? "Vertical" : "Horizontal", ORIENTATION_COLUMN);
    // Width is shown in inches with a trailing inch mark, for example 2.5 gives 2.5".
    row.setElementAt(new String(String.valueOf(design.stripWidthInches) + "\""), WIDTH_COLUMN);
    row.setElementAt(new String(String.valueOf(design.stripHeightInches) + "\""), HEIGHT_COLUMN);
    row.setElementAt(new Boolean(stripManager.isActive(design.getIdentifier())), ACTIVE_COLUMN);
  }

  /**
   * Gets an ordered set of Strips.
   *
   * @param orientation   The orientation to match, or -1 for all designs
   *
   * @return A list of the StripDesigns in the manager with the given orientation
   */
  public ArrayList getStrips(int orientation)
  {
    ArrayList strips = new ArrayList();
    boolean acceptAll = false;

    // Get the names
    ArrayList names = stripManager.getDesignNames();

    // An orientation of -1 matches every design.
    if (orientation == -1) acceptAll = true;

    // Collect the matching designs
    if (null != names)
    {
      int cnt = names.size();
      for (int i = 0; i < cnt; i++)
      {
        String name = (String) names.get(i);
        StripDesign2 design = stripManager.getDesign(name);

        // Save the design
        if (acceptAll || design.orientation == orientation)
        {
          strips.add(design);
        }
      }
    }

    // Sort
    Collections.sort(strips);

    return strips;
  }

  /**
   * Gets the Boolean state of the specified cell
   *
   * @return true if the cell holds Boolean true, false otherwise
   */
  public boolean isActive(int row, int col)
  {
    // Any bad index or cast is logged and reported as false.
    try
    {
      Object value = dataVector.get(row).get(col);
      if (null == value ||
          !(value instanceof Boolean)) return false;
      return ((Boolean) value).booleanValue();
    }
    catch (Exception e)
    {
      TraceLog.trace(MessageResources.translate("76"), "ManagerStripDesignTableModel", "isActive", e);
    }
    return false;
  }
}
