/*
 * A Swing table model that lists find results held in two parallel lists: rows holds each result
 * object and keys holds, at the same index, the value that says which field the row shows.
 * getValueAt branches on the row's type. A Strip2 row has its key turned into a position in
 * SearchReplacePanel.SEARCHABLE_FIELDS through indexOfRowName and indexOfColumn, and that position
 * picks the category text and the strip field shown. Any other row is read as an ElementData2 and
 * shows its anchor and name. Rows come in through loadFromScheduler (which calls addResults),
 * addElements or addRecord, each of which adds to both lists together. The remove and clear
 * methods touch one list only and fire no table events.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FindDataTable extends AbstractTableModel
{ private ArrayList      rows         = new ArrayList();     
  /**
   * keys runs parallel to rows. A Strip2 row's key is whatever the caller supplied in names,
   * either a SortSelectCriteria2 or a String field label; any other row's key is its anchor.
   */
  private ArrayList      keys         = new ArrayList();    
  /**
   * Used only by getColumn and getColumnModel; this model never changes it.
   */
  private TableColumnModel   columnModel   = null;
  
  /**
   * Plain tallies that no other member reads or changes; callers reset and increment them.
   */
  private int primaryCount   = 0;
  private int secondaryCount = 0;

  public static final int colDataKey        = 0;
  public static final int colFndLocation    = 1;
  public static final int colCategory       = 2;
  public static final int colElement        = 3;
  /**
   * colExtra has no entry in columnNames, and getColumnCount reports four columns.
   */
  public static final int colExtra          = 4;

  public static final String   titleDataKey        = " Data Key ";
  public static final String   titleFndLocation    = " Fnd Location ";
  public static final String   titleCategory       = "Category";
  public static final String   titleElement        = "Element";
  
  /**
   * The position of each title matches the col* index of its column, so column 2 is titled
   * "Category".
   */
  public String columnNames []=  { titleDataKey,
		                           titleFndLocation,
		                           titleCategory,
		                           titleElement 
		                         };

  public FindDataTable(TableColumnModel colModel) 
  { this.columnModel = colModel;
  }
  
  /**
   * There is no bounds check, so column must be 0 to 3.
   */
  public String getColumnName(int column)
  { return this.columnNames[column];
  }
   
  /**
   * AbstractTableModel reports Object.class for every column, so each cell is shown through its
   * toString.
   */
  public Class getColumnClass(int column)
  { return super.getColumnClass(column); 
  }
   
  /*
   * JTable uses this method to determine the value to display at a cell.
   */
  public Object getValueAt(int row, int column) 
  { Object value = null;
	    
    // A row outside rows gives a null cell instead of an exception, so the JTable shows it blank.
    if ((null == rows)||(row < 0)||(row >= rows.size()))
    {   return value;
    }
    else if (rows.get(row) instanceof Strip2)
    {   value = cellValueOfElement( ((Strip2)rows.get(row)),row,column);	  
    }
    else
    {   value = cellValue((ElementData2)rows.get(row),row,column);      
    }

    return value;
  }
  
  /**
   * A SortSelectCriteria2 key gives the field of its first criterion, and a String key is used as
   * the label itself. Any other key, or a row beyond keys, gives -1.
   */
  public int indexOfRowName(int row)
  { String fieldLabel = null;
    int    col        = -1;
    Object value      = null;
 
    if ((null != keys)&&(row >= 0)&&(row < keys.size()))
    { if (keys.get(row) instanceof SortSelectCriteria2)
      { fieldLabel = ((SortSelectCriteria2)keys.get(row)).getCriterion(0).getField(); 
      }
      else if (keys.get(row) instanceof String)
      { fieldLabel = (String)keys.get(row);
      }
    }
    
    if (null != fieldLabel)
    { col = indexOfColumn(fieldLabel);
    }
      
    return col;
  }
  
  /**
   * The scan compares each entry's toString by exact text and stops at the first match. For
   * example, a label held at position 3 returns 3, and a label that is absent returns -1.
   */
  public int indexOfColumn(String fieldLabel)
  { int col = -1;
      
    for (int i = 0; i < SearchReplacePanel.SEARCHABLE_FIELDS.length; i++)
    { if ((SearchReplacePanel.SEARCHABLE_FIELDS[i].toString()).compareTo(fieldLabel) == 0)
      { col = i;
        break;
      }
    }
      
    return col;
  }

  /**
   * For these rows, Data Key and Category both show the anchor, Fnd Location is always 0 and
   * Element shows the name. Any other column gives null.
   */
  public Object cellValue(ElementData2 element, int row, int column)
  { Object value = null;
	    
    if (element == null)
	{ return value;
	}

    switch(column)
	{   case colDataKey:
	        if (element instanceof ElementData2)
	    	{ value = element.getAnchor();
	    	}
	        break;

	    case colFndLocation:
       	    if (element instanceof ElementData2)
    	    { value = new Integer(0);
    	    }
            break;

	    case colCategory:
			 value = element.getAnchor();
			 break;

	    case colElement:
			 value = element.getName();
			 break;
	}    

	return value;
  }
   
  public Object cellValueOfElement(Strip2 element, int row, int column)
  { Object value       = null;
	String fieldLabel  = null;
	int    fieldIndex  = -1;
	
    // The row's key must name a searchable field, because the returned index is used directly as
    // the array position on the next line.
    fieldIndex = indexOfRowName(row);
	
    fieldLabel  = SearchReplacePanel.SEARCHABLE_FIELDS[fieldIndex];
        
	if (element == null)
	{ return value;
	}

    switch(column)
    {   case colDataKey:
       	    if (element instanceof Strip2)
        	{ value = element.getKey();
        	}
            break;

        case colFndLocation:
			//  this column is the index associated with the row of data
		    value = new Integer(fieldIndex);
            break;

        case colCategory:
        	String ordinalIncrement = null;
        	// The format field shows the strip's time after a fixed prefix, so time "12" gives
        	// "Synopsis - Sc. 12". Every other field shows its own label.
        	if (fieldLabel.compareTo(SearchReplacePanel.FIELD_FORMAT) == 0)
        	{ ordinalIncrement = "Synopsis - Sc. "+(element).getTime();
        	}
        	else
        	{ ordinalIncrement = fieldLabel;
        	}

        	value = ordinalIncrement;
			break;
			
        case colElement:
        	 // For example, a key that resolves to position 3 shows 3 under Fnd Location and shows
        	 // the strip's note here.
        	 value = getStripField(element,fieldLabel);
        	 break;
    }    

    return value;
  }
  
  /**
   * The switch maps positions in SEARCHABLE_FIELDS to getters: 1 name, 2 time, 3 note, 4 tag, 5
   * extra. Position 0, any higher position and an unknown name all return null.
   */
  public String getStripField(Strip2 strip,String name)
  { String value = null;
    int key = -1;
    
    // key is the field's index in SearchReplacePanel.SEARCHABLE_FIELDS
    if ((key = indexOfColumn(name)) > -1)
    {
      switch(key)
        {
          case 1: value = strip.getName();   break;
          case 2: value = strip.getTime();    break;
          case 3: value = strip.getNote();    break;
          case 4: value = strip.getTag();     break;
          case 5: value = strip.getExtra();   break;

          default:  break;
        }
    }

    return value;
  }  
  
  /**
   * This uses the same position mapping as getStripField, but writes the field.
   */
  public void setFieldValue(Strip2 strip, String name, String value)
  { 
    // A null value returns before the lookup, so this method cannot set a field to null.
    if (value == null) return;
    
    int key = -1;

    // key is the field's index in SearchReplacePanel.SEARCHABLE_FIELDS
    if ((key = indexOfColumn(name)) > -1)
    {
      switch(key)
        {
          case 1: strip.setName(value);   break;
          case 2: strip.setTime(value);    break;
          case 3: strip.setNote(value);    break;
          case 4: strip.setTag(value);     break;
          case 5: strip.setExtra(value);   break;

          default:  break;
        }
    }
     
  }

  /**
   * Adds to rows, keyed by its anchor as addResults does. The inserted event covers just the new
   * last row.
   */
  public void addRecord(ElementData2 element)
  { rows.add(element);
    keys.add(element.getAnchor());
    fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
  }
  
  /**
   * removeRow and removeName each change only their own list and fire no event, so a caller must
   * call both for the same index and notify the table to keep rows and keys aligned.
   */
  public void removeRow(int index)
  { if ((index >= 0)&&(index < rows.size()))
    {   rows.remove(index);
    }
  }

  public void removeName(int index)
  { if ((index >= 0)&&(index < keys.size()))
    { keys.remove(index);
    }
  }
  
  public Object rowAt(int index)
  { Object row = null;
      
    if ((index >= 0)&&(index < rows.size()))
    {   row = rows.get(index);
    }
      
    return row;
  }
  
  /**
   * Every row is cast to ElementData2 here. The method returns the first row whose name equals the
   * argument; a blank name returns -1 without scanning.
   */
  public int indexOfKey(String name)
  { int index = -1;
      
    if (FileUtils.isBlank(name))
    {   return index;
    }

    for (int i = 0; i < rows.size(); i++)
    { if (name.equals(((ElementData2)rows.get(i)).getName()))
      { index = i;
        break;
      }
    }
      
    return index;
  }

  public int getRowCount()
  { return (null != rows) ? rows.size() : 0;
  }
  
  public int nameCount()
  { return (null != keys) ? keys.size() : 0;
  }
   
  /**
   * This must stay equal to the length of columnNames, because getColumnName indexes that array
   * directly.
   */
  public int getColumnCount()
  { return 4;
  }

  /**
   * Like clearNames, this fires no table event.
   */
  public void clearRows()
  { rows.clear();
  }
  
  public void clearNames()
  { keys.clear();
  }
  
  /**
   * getNames and getRows return the live lists, so changes made through them bypass the table
   * events.
   */
  public ArrayList getNames()
  { return keys;
  }
  
  public ArrayList getRows()
  { return rows;
  }
  
  public boolean isRowsNull()
  { return (null == rows);
  }

  public void loadFromScheduler(String target,
			                    int searchMethod,int searchArea)
  { Vector                 list  = null;
    ArrayList              names = null;

    // With no open document, list stays null, so addResults adds nothing but still fires a
    // data-changed event.
    if (SchedulerApp.hasDocument()) 
    {   list = SchedulerApp.getDocument().getElements()
                    .searchCategoryElements(target,searchMethod,searchArea,false);
    }

    addResults(list,names);
  }
  
  /**
   * Results are appended to rows and keys, not put in their place. A Strip2 takes its key from
   * names at the same index, so names must be at least as long as elements. One full data-changed
   * event follows the loop.
   */
  public void addResults(Vector elements,ArrayList names)
  { ElementData2 element;
	
	if (null != elements)
	{ for(int i = 0; i < elements.size(); i++)
	  { if (elements.elementAt(i) instanceof Strip2)
	    { rows.add((Strip2)elements.elementAt(i));
	      keys.add(names.get(i));
	    }
	    else  
	    {
	      element = (ElementData2)elements.elementAt(i);
	      
	      rows.add((ElementData2)(elements.elementAt(i)));
	      keys.add(element.getAnchor());
	    }
	  }
	} 
    
	fireTableDataChanged();
  }

  /**
   * Only Strip2 entries are added. Other entries are skipped, and their matching names are skipped
   * with them.
   */
  public void addElements(ArrayList elements,ArrayList names)
  { 
	if (null != elements)
	{ for(int i = 0; i < elements.size(); i++)
	  { if (elements.get(i) instanceof Strip2)
	    { rows.add((Strip2)elements.get(i));
	      keys.add(names.get(i));
	    }
	  }
	} 
    
	fireTableDataChanged();
  }

  /**
   * The column comes from the model passed to the constructor, not from this table model.
   */
  public TableColumn getColumn(int index)
  { return columnModel.getColumn(index);
  } 
  
  public void resetPrimaryCount()
  { primaryCount = 0;
  }

  public void resetSecondaryCount()
  { secondaryCount = 0;
  }

  public void incrementPrimaryCount()
  { primaryCount++;
  }
  
  public void incrementSecondaryCount()
  { secondaryCount++;
  }
  
  public int getPrimaryCount()
  { return primaryCount;
  }
  
  public int getSecondaryCount()
  { return secondaryCount;
  }
  
  public TableColumnModel getColumnModel()
  { return columnModel;
  }
}
