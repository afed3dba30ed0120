package unnamed;

import java.util.Comparator;

/**
 * Start date comparator for sorting element records by their strip records.
 */
public final class ByStartDateComparator implements Comparator {
   
   /**
    * Compares its two element records for order using the start date of their strip records.
    * @param r1 an element record to be compared.
    * @param r2 another element record to be compared.
    * @return a negative integer, zero, or a positive integer as the first
    *         argument less than, equal to, or greater than the second.
    */
   public int compare(Object r1, Object r2) {
      // With no categories available, every pair compares equal and the order stays unchanged.
      if (null == ElementStore.getCategories()) {
         return 0;
      }
      StripRecord entry1 = ElementStore.getCategories().getColumnBySpec(((ElementData2) r1).getUniqueId());
      StripRecord entry2 = ElementStore.getCategories().getColumnBySpec(((ElementData2) r2).getUniqueId());
      // Level 6 sets the direction. A missing strip record or missing start date sorts before a
      // present one when level 6 is positive.
      int del = ElementStore.getLevel(6);
      if (null == entry1 && null == entry2) {
         return 0;
      } else if (null == entry1 && null != entry2) {
         return -del;
      } else if (null != entry1 && null == entry2) {
         return del;
      } 
      java.util.Date d1 = entry1.getStartDate();
      java.util.Date d2 = entry2.getStartDate();
      if (null == d1 && null == d2) {
         return 0;
      } else if (null == d1 && null != d2) {
         return -del;
      } else if (null != d1 && null == d2) {
         return del;
      } else if (d1.equals(d2)) {
         return 0;
      } else {
         // Dates that are not equal order by before(); the result is then scaled to level 6's sign
         // and size.
         return d1.before(d2)?-del:del;
      }
   } 
}
