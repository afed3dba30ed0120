package unnamed;

import java.util.Comparator;

/**
 * Name comparator for sorting element records.
 */
public final class ByNameComparator implements Comparator {
   
   /**
    * Compares its two element records for order using their names.
    * @param r1 an element record to be compared.
    * @param r2 another element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {
         // The name comparison ignores case and is scaled by level 2. A null name throws
         // NullPointerException.
         return ElementStore.getLevel(2)*(entry1.getName().compareToIgnoreCase(entry2.getName()));
         
      } else {
         return 0;
      }
   }
   
}
