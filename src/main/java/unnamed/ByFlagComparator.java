package unnamed;

import java.util.Comparator;

/**
 * Flag comparator for sorting Element records.
 */
public final class ByFlagComparator implements Comparator {
   
   /**
    * Compares its two Element records for order using flag values.
    * @param r1 a Element record to be compared.
    * @param r2 another Element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      ElementData2 entry1 = (ElementData2) r1;
      ElementData2 entry2 = (ElementData2) r2;
      if ((null != entry1) && (null != entry2)) {
         // A positive level 8 sorts active records after inactive ones; otherwise active records
         // come first. Ties and nulls return 0.
         if (ElementStore.hasPositiveLevel(8)) {
            if (entry1.isActive() && (!entry2.isActive())) {
               return  1;
            } else if (entry2.isActive() && (!entry1.isActive())) {
               return  -1;
            } else {
               return 0;
            }
         } else {
            if (entry1.isActive() && (!entry2.isActive())) {
               return  -1;
            } else if (entry2.isActive() && (!entry1.isActive())) {
               return  1;
            } else {
               return 0;
            }
         }
      } else {
         return 0;
      }
   }
   
}
