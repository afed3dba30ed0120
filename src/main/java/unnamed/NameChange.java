/*
 * Classifies one cell's name edit by comparing the old and new names once, in the constructor,
 * after treating null as empty. Empty to text is ADDED, text to empty is DELETED, differing texts
 * are RENAMED, and anything else is NO_CHANGE.
 */
package unnamed;

public class NameChange
{
    public static final int NO_CHANGE=0;
    public static final int ADDED=1;
    public static final int DELETED=2;
    public static final int RENAMED=3;

  private int cellIndex = -1;
  private String oldName = "";
  private String newName = "";

  private int changeType = NO_CHANGE;

  public NameChange(int cellIndex, String oldName, String newName)
  {
    this.cellIndex = cellIndex;
    this.oldName = oldName;
    this.newName = newName;
    changeType=computeChangeType();
  }
  
  private final int computeChangeType()
  {
    int type = NO_CHANGE;
    
    try
    {
      if (oldName == null)
        oldName = "";
      if (newName == null)
        newName = "";
    
      if (oldName.equals("") && newName.equals(""))
        type = NO_CHANGE;
      else if (oldName.equals("") && !newName.equals(""))
        type = ADDED;
      else if (!oldName.equals("") && newName.equals(""))
        type = DELETED;
      else if (!oldName.equals("") && !newName.equals("") && !oldName.equals(newName))
        type = RENAMED;  
    }
    catch (Exception ex)
    {
      TraceLog.trace("Error in determining Changes between names!");      
    }
    return type;
  }

  public int getChangeType()
  {
    return changeType;
  }

  /**
   * The setters do not recompute the change type; it reflects only the names given to the
   * constructor unless it is set directly.
   */
  public void setChangeType(int changeType)
  {
    this.changeType = changeType;
  }

  public String getNewName()
  {
    return newName;
  }

  public void setNewName(String newName)
  {
    this.newName = newName;
  }

  public int getCellIndex()
  {
    return cellIndex;
  }

  public void setCellIndex(int cellIndex)
  {
    this.cellIndex = cellIndex;
  }

  public String getOldName()
  {
    return oldName;
  }

  public void setOldName(String oldName)
  {
    this.oldName = oldName;
  }
}
