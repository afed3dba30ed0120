package unnamed;

import java.util.Comparator;

/**
 * Position comparator for sorting element records.
 */
public final class ByPositionComparator implements Comparator {
   
   /**
    * Compares its two element records for order using their sort order.
    * @param r1 an element record to be compared.
    * @param r2 another element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {      
         // Same key as ByOrderComparator, but the direction comes from level 13.
         return ElementStore.getLevel(13)*(entry1.getSortOrder() - entry2.getSortOrder());
      } else {
         return 0;
      }
   }
   
}
