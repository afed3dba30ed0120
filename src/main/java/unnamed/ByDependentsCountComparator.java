package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Comparator;
import java.util.Vector;

/**
 * Dependents count comparator for sorting element records.
 */
public final class ByDependentsCountComparator implements Comparator {
   
   /**
    * Compares its two element records for order using number of dependents.
    * @param r1 an element record to be compared.
    * @param r2 another element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {
         FlagStore f = SchedulerApp.getDocument().getStripOptions();
         java.util.List v = f.findLinkedB(entry1);
         java.util.List w = f.findLinkedB(entry2);
         int count1 = v.size();
         int count2 = w.size();
         // The sign of level 15 sets the direction: negative reverses the order, zero makes all
         // equal. Any null entry compares as equal.
         return ( ElementStore.getLevel(15)*(count1 - count2));
      } else {
         return 0;
      }
   }
   
}
