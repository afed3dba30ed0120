package unnamed;

import java.util.Comparator;

public final class ByIntExtCodeComparator implements Comparator  {
 
   /**
    * Compares its two element records for order using the int/ext codes of their strip records.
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
         // Int/ext code difference, scaled by level 9. A missing strip record counts as a tie.
         return ElementStore.getLevel(9)*(entry1.getIntExtCode() - entry2.getIntExtCode());
      } else {
         return 0;
      }
   } 

}
