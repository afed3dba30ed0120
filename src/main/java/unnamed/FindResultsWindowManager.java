/*
 * Shows part or all of a FindResultSet in the application's windows with numbers 51, 91 and 115.
 * showResults first works out which result groups (10 and 20) fall in the chosen range. It then
 * gathers presenters: window 91 for group 10, window 115 for group 20 and window 51 in sorted
 * mode. An unneeded window is still used if it is already open. Each presenter keeps back its
 * first selectable result in resultByPresenter and selects its later ones at once. A task queued
 * on the event thread then selects each held result and brings the first such window to the front.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.EventQueue;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

public class FindResultsWindowManager
{
  private static final String presenterTag = "FindResultsPresenter";
  private static final int    defaultGroup = 0;
    
  /*
   *      Instance Data Members
   */
  private BitSet 							groups      = new BitSet();
  /**
   * Rebuilt on each showResults call. Its order, 51 then 91 then 115, decides which window comes
   * to the front.
   */
  private ArrayList<ScheduleEditable>         			presenters  = new ArrayList();
  /**
   * Holds each presenter's first selectable result until the queued task runs.
   */
  private HashMap<ScheduleEditable,StripView2> resultByPresenter = new HashMap();
  
  
  public FindResultsWindowManager()
  { 
  }
  
  public void showResults(FindResultSet results,int mark)
  { int firstMark = mark;
    int lastMark;
    
    // A non-negative mark shows just that one result. A negative mark shows all results; on an
    // empty set lastIndex is -1, so both loops are skipped.
    if (mark >= 0)
    { lastMark = mark;
    }
    else
    { firstMark = 0;
      lastMark  = results.lastIndex();        
    }
    
    int     group;
    
    // Bits 10 and 20 of groups record which groups the range covers, as reported by groupForIndex.
    groups.clear();
    
    for (int i = firstMark; i <= lastMark; i++)
    { group = results.groupForIndex(i);
      groups.set(group);
    }
    
    presenters.clear();
    // Window 51 is opened if needed. Clearing groups here means windows 91 and 115 are then added
    // only if they are already open.
    if (results.isSorted())
    { addWindow(51,true);
      groups.clear();
    }
   
    addWindow(91,
              groups.get(10));
    
    addWindow(115,
              groups.get(20));

    for (ScheduleEditable ep : presenters)
    { ep.select(null);
    }
    
    resultByPresenter.clear();
   
    StripView2 strip;
    
    for (int i = firstMark; i <= lastMark; i++)
    { 
      strip = results.resultAt(i);

      // A result can go to several presenters. If one presenter accepts results 0, 2 and 3,
      // results 2 and 3 are selected now and result 0 waits for the queued task.
      for (ScheduleEditable ep : presenters)
      { if (ep.isSelectable(strip))
        { if (resultByPresenter.get(ep) == null)
          { resultByPresenter.put(ep,strip);
          }
          else
          { ep.select(strip);
          }
        }
      }
    }
    
    // select the first result of each window once pending events are processed
    EventQueue.invokeLater(new Runnable()
                           { public void run() 
                             { ScheduleEditable found = null;
                               StripView2      found3; 
                               // The task reads presenters and resultByPresenter when it runs, so
                               // a later showResults call made before then changes what it
                               // selects.
                               for (ScheduleEditable ep2: presenters)
                               { found3 = resultByPresenter.get(ep2);
                               
                                 if (found3 != null)
                                 { ep2.select(found3);
                                 
                                   if (found == null)
                                   { found = ep2;
                                   }
                                 }
                               }
                               
                               // found is the first presenter in list order that held a result. A
                               // vetoed selection is only logged.
                               if (found != null)
                               { found.toFront();

                                 try 
                                 { found.setSelected(true);
                                 }
                                 catch (PropertyVetoException e)
                                 { TraceLog.trace("Can't select window",
                                                  presenterTag,
                                                  "present()",e);
                                 }
                               }
                             }
                           });
  }
 
  /**
   * With create false, only an already open window is returned. With create true, the view mode
   * for that number is set and the lookup is repeated. The result must be a ScheduleEditable.
   */
  public ScheduleEditable findWindow(int no,boolean create)
  { FrameProxy p = SchedulerApp.getWindow(no);

    if ((p == null)&&(create))
    { SchedulerApp.setViewMode(no);
      p = SchedulerApp.getWindow(no);   
    }
    
    return (ScheduleEditable)p;
  }
  
  private final void addWindow(int no,boolean filter)
  { ScheduleEditable found = findWindow(no,filter);

    if (found != null)
    { presenters.add(found);
    }
  }
}
