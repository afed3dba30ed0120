package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;
import java.util.Vector;

/**
 * Dependency count comparator for sorting Element records.
 */
public final class ByDependencyCountComparator implements Comparator {
   
   /**
    * Compares its two Element records for order using a number of dependencies.
    * @param r1 a ElementData2 record to be compared.
    * @param r2 another ElementData2 record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {
         FlagStore f = SchedulerApp.getDocument().getStripOptions();
         java.util.List v = f.findLinked(entry1);
         java.util.List w = f.findLinked(entry2);
         int count1 = v.size();
         int count2 = w.size();
         // The count difference is scaled by level 14, so that level's sign picks ascending or
         // descending order.
         return(ElementStore.getLevel(14)*(count1 - count2));
      } else {
         return 0;
      }
   }
   
}
