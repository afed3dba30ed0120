/*
 * Holds an ordered list of matching strip views and a cursor that steps through them. search fills
 * the list from the open document in one of two ways. In sorted mode, addMatches takes the
 * breakdown sheets' strips that have a view on the selected board and then sorts every view.
 * Otherwise, the board's horizontal and then vertical strips are filtered by scope. primaryCount
 * marks how many leading results belong to the first group, which groupForIndex reports as 10 or
 * 20. search appends to views, so a fresh result set needs reset or clearViews first; each cursor
 * move and reset then calls ItemStateUpdater.applyScheduleStates.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FindResultSet
{ private              int cursor          = -1;

  private  ArrayList<StripView2> views=new ArrayList<StripView2>();
  /**
   * Only addMatches adds to this list; the unsorted search path never touches it.
   */
  private  ArrayList<SortSelectCriteria2> criteria      = new ArrayList<SortSelectCriteria2>();
  private  TaskList        index        = new TaskList();  
  private  boolean         sorted       = false;
  /**
   * Set by addMatches and search to the size of the leading group; groupForIndex compares indexes
   * against it.
   */
  private int                   primaryCount;

  /**
   * Only the cursor and views are cleared; criteria and primaryCount keep their values.
   */
  public void reset()
  { cursor = -1;
    views.clear();
    ItemStateUpdater.applyScheduleStates();
  }

  /**
   * A cursor of -1 means nothing is current. Any other value is meant to index into views.
   */
  public boolean hasCurrent()
  { return (views.size() > 0) && (cursor >= 0) && (cursor < views.size());
  }
  
  public int getCursor()
  { return cursor;
  }

  public void clearViews()
  { views.clear();
  }

  public void clearCriteria()
  { criteria.clear();
  }
  
  public int lastIndex()
  { return views.size()-1;
  }
  
  /**
   * With cursor -1 and at least one view, this is true, and moveNext then lands on index 0.
   */
  public boolean hasNext()
  { if (cursor < views.size()-1)
    { return true;
    }
    
    return false;
  }

  /**
   * With three views and cursor 1, the cursor moves to 2 and that strip is returned. At 2 the
   * method returns null and leaves the cursor unchanged.
   */
  public Strip2 moveNext()
  { if (cursor >= views.size()-1)
    { return null;
    }
    
    cursor++;
    ItemStateUpdater.applyScheduleStates();
    return current();
  }
  
  /**
   * Index 0 has no previous result, so a cursor of 0 or -1 gives false.
   */
  public boolean hasPrevious()
  { if (cursor > 0)
    { return true;
    }
    
    return false;
  }
  
  public Strip2 movePrevious()
  { if (cursor <= 0)
    { return null;
    }
    
    cursor--;
    ItemStateUpdater.applyScheduleStates();
    return current();
  }

  /**
   * Unwraps the current view to its model strip; a cursor outside views gives null.
   */
  public Strip2 current()
  { StripView2 result = currentResult();
    if (result != null)
    { return result.getModel();
    }
    
    return null;
  }
  
  
  public StripView2 currentResult()
  { return resultAt(cursor);
  }
 
  /**
   * Out-of-range indexes give null, so callers can probe any index.
   */
  public StripView2 resultAt(int ix)
  { StripView2 result = null;
    
    if ((ix >= 0)&&(ix < views.size()))
    { result = views.get(ix);
    }
    
    return result;
  }

  /**
   * With primaryCount 2, indexes 0 and 1 give 10 and index 2 onward gives 20. These are the scope
   * codes that search tests.
   */
  public int groupForIndex(int ix)
  { if (ix < primaryCount)
    { return 10;
    }

    return 20;
  }
  
  /**
   * Returns the strips of a board list that pass the criteria, in the list's order. Null children
   * are skipped.
   */
  private final List<StripView2>
  collectMatches(ArrayList children,SortSelectCriteria2 criteria)
  { ArrayList<StripView2> list = new ArrayList<StripView2>();
    
    StripView2 view;
    
    // Each non-null child is cast to StripView2, so the list must hold only views or nulls.
    if (null != children)
    { for (int i = 0; i < children.size(); i++)
      { view = (StripView2)children.get(i);
      
        if ((view != null)&&
            (StripList3.matches(view.getModel(),criteria)))
        { list.add(view);
        }
      }
    }
    
    return list;
  }

  /**
   * Sorted-mode path. It appends matching strips and records the criteria once per match, so
   * criteria stays parallel to views. Non-view strips are wrapped through the selected board's
   * horizontal list, or its vertical list for a sheet in the boneyard.
   */
  public void addMatches(StripList3 stripList, SortSelectCriteria2 criteria)
  { ArrayList elements = stripList.getStrips();
    TaskList  taskList = null;
    StripList boneyard = null;
    StripView2 view;
    
    if (null == elements)
    { return;
    }

    // Without a document or a selected board, taskList stays null and the method returns before
    // views changes.
    if (SchedulerApp.hasDocument())
    { 
      StripBoardManager manager = SchedulerApp.getDocument()
                                 .getStripBoards();
      
      if (null != manager)
      { StripBoard2 board = manager.getSelected();
        
        if (null != board)
        { taskList = board.getHorizontalStrips();
          boneyard = board.getVerticalStrips();
        }
      }
    }
    if (null == taskList)
    { return;
    }
    
    for (int i = 0; i < elements.size(); i++)
    { view = null;
      Object obj = elements.get(i);
              
      if (obj instanceof StripView2)
      { view = (StripView2)obj;
      }
      else if (obj instanceof Strip2)
      { view = taskList.findView((Strip2)obj);
        if (view == null)
        { view = boneyard.findView((Strip2)obj);
        }
      }

      if (  (view != null)
   			  &&(StripList3.matches(view.getModel(),criteria))
   		    &&(null != view)
   		  )
      { views.add(view);
        ((ArrayList)this.criteria).add(criteria);
        // The cursor goes back to 0 on each match, so after any match the first result is current.
        cursor = 0;
      }
    }
    // primaryCount becomes the full size of views, so groupForIndex reports group 10 for every
    // sorted result.
    primaryCount = views.size();
  }
  
  public boolean search(SortSelectCriteria2 criteria)
  { List phList;
    List secondaryHolds;
    
    // The cursor stays -1 when there is no document, or when sorted mode finds nothing, which
    // makes the final return false.
    cursor = -1;
    
    if (SchedulerApp.hasDocument())
    {
      StripList3 stripList = SchedulerApp.getDocument().getBreakdownSheets();
      
      if (sorted)
      {
         addMatches(stripList,criteria);
         // This sorts the whole views list, including entries added before this call.
         Collections.sort(views,stripList.getSortOrder());
      }
      else // using criteria directly 
      { int scope = criteria.getScope();
        
        StripBoard2 board = (SchedulerApp.getDocument().
                                 getStripBoards().getSelected());
        
        if (null == board)
        { return false;
        }
        
        TaskList horizontal = board.getHorizontalStrips();
        CircularNodeList vertical   = board.getVerticalStrips();
          
        secondaryHolds = Collections.emptyList();
      
        // Scope 10 searches only the horizontal strips, 20 only the vertical strips and 0 both.
        // Any other value collects nothing.
        if (scope == 10 || scope == 0)
        { phList = collectMatches(horizontal.collectStrips(true),criteria);
          
          // Only the horizontal matches are sorted; vertical matches keep the list's own order.
          Collections.sort(phList,stripList.getSortOrder());
        }
        else
        { phList = Collections.emptyList();
        }

        if (scope == 20 || scope == 0)
        { secondaryHolds = collectMatches(vertical.collectStrips(true), criteria);
        }
        else
        { secondaryHolds = Collections.emptyList();
        }

        // The cursor is set to 0 even when both lists are empty; the views.size check at the end
        // then returns false.
        cursor = 0;
        views.addAll(phList);
        views.addAll(secondaryHolds);
        // After reset, 3 horizontal and 2 vertical matches put indexes 0 to 2 in group 10 and
        // indexes 3 to 4 in group 20.
        primaryCount = phList.size();
      }
    }
    
    ItemStateUpdater.applyScheduleStates();
    
    return ((cursor >= 0)&&(views.size() != 0));
  }

  
  /**
   * getResults and getCriteria return the live lists, not copies.
   */
  public ArrayList<StripView2> getResults()
  { return views;
  }
  
  public ArrayList<SortSelectCriteria2> getCriteria()
  { return criteria;
  }
  
  public int size()
  { return (null != views) ? views.size() : 0;
  }
  
  public boolean isSorted()
  { return sorted;
  }
  
  public void setSorted(boolean sorted)
  { this.sorted = sorted;
  }
  
  /**
   * Removes a result and, when it was the current one, makes the following result current, else the previous one.
   * When nothing remains, the cursor is set to 0, not -1.
   */
  public void removeAt(int ix)
  { views.remove(ix);
    
    // For example, with three views and cursor 2, removing index 2 leaves cursor equal to the new
    // size of 2, so movePrevious makes index 1 current.
    if (ix == cursor)
    { if (cursor < views.size())
      { ItemStateUpdater.applyScheduleStates();
      }
      else if (hasPrevious())
      { movePrevious();
      }
      else
      { cursor = 0;
      }
    }
  }
}
