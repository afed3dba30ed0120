package unnamed;

import java.util.Comparator;

/**
 * End date comparator for sorting element records by their strip records.
 */
public final class ByEndDateComparator implements Comparator {
   
   /**
    * Compares its two element records for order using the end date of their strip records.
    * @param r1 an element record to be compared.
    * @param r2 another element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      if (null == ElementStore.getCategories()) {
         return 0;
      }
      StripRecord entry1 = ElementStore.getCategories().getColumnBySpec(((ElementData2) r1).getUniqueId());
      StripRecord entry2 = ElementStore.getCategories().getColumnBySpec(((ElementData2) r2).getUniqueId());
      // Level 5 sets the direction. Missing records and missing end dates sort before present
      // ones when level 5 is positive.
      int del = ElementStore.getLevel(5);
      if (null == entry1 && null == entry2) {
         return 0;
      } else if (null == entry1 && null != entry2) {
         return -del;
      } else if (null != entry1 && null == entry2) {
         return del;
      } 
      java.util.Date d1 = entry1.getEndDate();
      java.util.Date d2 = entry2.getEndDate();
      if (null == d1 && null == d2) {
         return 0;
      } else if (null == d1 && null != d2) {
         return -del;
      } else if (null != d1 && null == d2) {
         return del;
      } else if (d1.equals(d2)) {
         return 0;
      } else {
         return d1.before(d2)?-del:del;
      }
   } 

}
