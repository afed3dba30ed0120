/*
 * Keeps a fixed-length, most-recent-first list of schedule files, with null slots for unused
 * positions, and notifies change listeners. add pushes new entries to the front and drops the last
 * slot. save and load round-trip the list through Properties keys numbered by position, skipping
 * files that no longer exist on disk.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RecentSchedules
{
   private static final int MAX_SIZE = 4;

   /**
    * Starts as MAX_SIZE nulls. add and the move methods keep the length, while removeAt shortens
    * it.
    */
   private ArrayList items;
   private ArrayList listeners;
   
   public RecentSchedules()
   {
      items = new ArrayList(MAX_SIZE);
      listeners = new ArrayList();
      
      for(int i=0;i<MAX_SIZE;i++)
         items.add(null);
   }
   
   // Observation
   
   public void addListener(ChangeListener cl)
   {
      listeners.add(cl);
   }
   
   public void fireChanged()
   {
      // Listeners are called in the order they were added, each with the same event.
      int s = listeners.size();
      
      if(s > 0)
      {
         ChangeEvent ce = new ChangeEvent(this);
         
         for(int i=0;i<s;i++)
            ((ChangeListener)(listeners.get(i)))
               .stateChanged(ce);
      }
   }
   
   
   // File Routing
   
   public ScheduleEntry add(String dir, String name)
   {
      ScheduleEntry entry =
         new ScheduleEntry(dir, name);
      
      // A duplicate, as judged by ScheduleEntry.equals, is returned like a new entry but leaves
      // the list order unchanged.
      if(contains(entry))
         return entry;
      
      // Dropping the last slot before inserting keeps the length: with 4 slots, adding E to
      // [A,B,C,D] gives [E,A,B,C].
      if(items.size() > 0)
         items.remove(items.size() - 1);
      
      items.add(0, entry);
      
      return entry;
   }
   
   private final boolean contains(ScheduleEntry entry)
   {
      for(int i=0;i<items.size();i++)
      {
         ScheduleEntry e =
            ((ScheduleEntry)(items.get(i)));
            
         if(e != null && e.equals(entry))
            return true;
      }
      
      return false;
   }
   
   public int size()
   {
      return items.size();
   }
   
   public boolean hasItems()
   {
      for(int i=0;i<items.size();i++)
      {
         ScheduleEntry e =
            ((ScheduleEntry)(items.get(i)));
            
         if(e != null)
            return true;
      }
      
      return false;
   }
   
   public ScheduleEntry get(int i)
   {
      // An index past the end gives null; a negative index reaches ArrayList.get and throws.
      if(i >= items.size())
         return null;
      
      return
         ((ScheduleEntry)(items.get(i)));
   }
   
   public void moveToFront(ScheduleEntry entry)
   {
      // An absent entry gives -1, which is ignored.
      int index = items.indexOf(entry);
      
      if(index < 0) return;
      
      moveToFrontAt(index);
   }
   
   public void moveToFrontAt(int index)
   {
      ScheduleEntry entry = get(index);
      
      if(entry == null) return;
      
      // Removing first and then reinserting at 0 shifts the earlier entries down by one: moving
      // index 2 in [A,B,C,D] gives [C,A,B,D].
      items.remove(index);
      
      items.add(0, entry);
   }
   
   public void removeAt(int index)
   {
      items.remove(index);
      fireChanged();
   }   
   

   // Data Persistence

   // Entries whose file no longer exists are dropped from the list
   public void save(Properties props)
   {
      for(int i=0;i<items.size();i++)
      {
         ScheduleEntry e = (ScheduleEntry)(items.get(i));
         
         if(e != null)
         {
            File f = new File
                (FileUtils.joinPath
                (e.getScheduleDir(),
                 e.getScheduleName()));
            
            if(f.exists())
            {
               props.setProperty
                  ("ScheduleName" + i, e.getScheduleName());
               
               props.setProperty
                  ("scheduleDir" + i, e.getScheduleDir());
               
               continue;
            }
            
            // Removing shifts later entries left, so i is stepped back to revisit this slot, and
            // their keys are written at the compacted index. Listeners are notified on each
            // removal.
            removeAt(i);
            i--;
         }
      }
   }
   
   public void load(Properties props)
   {
      // Reading from the highest index down and adding each entry to the front restores the saved
      // order. Saved A at 0 and B at 1 load as B then A, which leaves A first.
      for(int i=items.size()-1;i>=0;i--)
      {
         String name =
            props.getProperty("ScheduleName" + i);
            
         String dir =
            props.getProperty("scheduleDir" + i);
         
         if(name != null && dir != null)
         {
            File f = 
               new File(FileUtils.joinPath(dir, name));
               
            if(f.exists())
               add(dir, name);
         }
      }
   }
   
   @Override
   public String toString()
   {
      return items.toString();
   }
}
