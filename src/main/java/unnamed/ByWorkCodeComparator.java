package unnamed;

import java.util.Comparator;

public final class ByWorkCodeComparator implements Comparator  {
 
   /**
    * Compares its two element records for order using the work codes of their strip records.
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
     
      if (null != entry1 &&  null != entry2) {
         // Level 11 sets direction. Any element with no strip record compares equal to everything.
         return ElementStore.getLevel(11)*(entry1.getWorkCode() - entry2.getWorkCode());
      } else {
         return 0;
      }
   } 

}
