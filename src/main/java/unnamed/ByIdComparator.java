package unnamed;

import java.util.Comparator;

/**
 * Reference count comparator for ordering Element records.
 */
public final class ByIdComparator implements Comparator {
   
   /**
    * Compares its two Element records for order using reference counts.
    * @param r1 an Element record to be compared.
    * @param r2 another Element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {
         // Reference count difference, scaled by level 3, so its sign picks the direction.
         return ElementStore.getLevel(3)*(entry1.getReferenceCount() - entry2.getReferenceCount());
      } else {
         return 0;
      }
   }
   
}
