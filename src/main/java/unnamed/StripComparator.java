/*
 * Orders StripView2 rows in one of four ways chosen by sortField. A value of 1 compares the views'
 * order values; 2 compares strip type and mode and then a list of sort keys; 3 compares the
 * models' sort order; any other value compares the models' keys. The constructors that take a key
 * list set sortField to 2. Each sort key is a field name with an optional '+' or '-' prefix, and
 * compareByKeys walks the keys in list order, returning at the first one that tells the rows
 * apart.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Handles all comparison of the order of two rows with Strip models.
 */
   public class StripComparator implements Comparator {
      public int sortField = 0;
      public ArrayList sortKeys;
      public boolean strictOrder = true;

      /**
       * A day-number result equal to this counts as a tie and lets the next key decide.
       */
      private int tieBreakResult = 0;
      private int descendingSign = -1;
      private int ascendingSign = 1;

      public StripComparator(int sortField) {
         this.sortField = sortField;
      }

      public StripComparator(ArrayList sortKeys) {
         this(sortKeys, true);
      }

      public StripComparator(ArrayList sortKeys, boolean strictOrder) {
         this.sortKeys = sortKeys;
         this.sortField = 2;
         this.strictOrder = strictOrder;
      }

      /**
       * First character '-' indicates descending.  Anything else is ascending.
       */
      private final int signOf(String key) {
         // An empty key fails here, because charAt(0) needs at least one character. "-name" gives
         // -1, while "name" and "+name" give 1.
         boolean isDescending = key.charAt(0)=='-';
         return isDescending ? descendingSign : ascendingSign;
      }

      /**
       * Remove explicit direction prefix if there is one.  The two forms
       * of explicit direction are a '-' prefix, or a '+' prefix.
       */
      private final String stripSign(String key) {
         String result = key;
         char firstChar = key.charAt(0);
         // "-name" and "+name" both become "name"; a name without a prefix is returned unchanged.
         if( firstChar== '-' || firstChar=='+' ) {
            result = key.substring(1);
         }
         return result;
      }

      /**
       * Compare day numbers.
       */
      private final int compareDayNumbers(Strip2 row1, Strip2 row2) {
         // Always ascending; the key's sign is not applied to day numbers.
         return row1.getSortOrder() - row2.getSortOrder();
      }

      private final int compareByName(Strip2 row1,Strip2 row2,int sign ) {
         return sign * AlphaNumericKey.compare(row1.getName(),row2.getName());
      }

      private final int compareEnumThenText( Strip2 row1, Strip2 row2, int sign) {
         int result=0;
         // Numbers decide first, and the suffix is compared only when the numbers are equal; for
         // two rows numbered 12, suffixes "A" and "B" decide the order.
         if (row1.getNumber() != row2.getNumber()) {
            result = sign*(row1.getNumber() - row2.getNumber());
         }
         else {
            result = sign*row1.getSuffix().compareTo( row2.getSuffix() );
         }
         return result;
      }

      private final int compareByDuration( Strip2 row1, Strip2 row2, int sign ){
         // Integer.compareTo gives -1, 0 or 1, and the sign then flips that result for descending
         // keys.
         return new Integer(row1.getDuration()).compareTo(
                     new Integer(row2.getDuration()) ) * sign;
      }
      private final int compareByTag( Strip2 row1, Strip2 row2, int sign ){
         return AlphaNumericKey.compare( row1.getTag(),
                 row2.getTag() ) * sign;
      }
      private final int compareByLabel( Strip2 row1, Strip2 row2, int sign ){
         return AlphaNumericKey.compare( row1.getLabel(),
                row2.getLabel()) * sign;
      }
      private final int compareByTimeKey( Strip2 row1, Strip2 row2, int sign ){
         return sign * row1.getPaddedTimeKey().compareTo(
                                 row2.getPaddedTimeKey());
      }

      private final int compareByAttribute(Strip2 row1, Strip2 row2,
            String attribute, int sign) {
         // Compares the looked-up text directly and case-sensitively.
         return sign * row1.lookup(attribute).compareTo(
                 row2.lookup(attribute));
      }

      private final boolean sameAttribute(Strip2 model1, Strip2 model2, String fieldName) {
         // A field with no text value (NUMBER, or an empty DATE) is left to the comparisons below.
         String value = model1.lookup(fieldName);
         return value != null && value.equals(model2.lookup(fieldName));
      }

      private final int compareByKeys(StripView2 relation1, StripView2 relation2) {
         int result = 0;
         Strip2 row1 = relation1.model;
         Strip2 row2 = relation2.model;
         for(int i=0; i < sortKeys.size(); i++) {
            String key = (String) sortKeys.get(i);
            int sign = signOf(key);
            String fieldName = stripSign(key);
            // A day-number tie continues to the next key. Other fields are skipped only when their
            // looked-up text is equal and not null.
            if( fieldName.equals( FieldConstants.DAY_NUMBER ))  {
               result = compareDayNumbers( row1, row2 );
               if(result != tieBreakResult) {
                  return result;
               }
            }
            else if( ! sameAttribute(row1, row2, fieldName)) {
               // Once a field's text differs, the matching comparison's result is returned even if
               // it is 0, so later keys are not consulted. With keys {DAY_NUMBER, "-" + NAME},
               // equal sort orders and names "A" and "B", control reaches compareByName with sign
               // -1, which returns a positive value and puts "B" first.
               if( fieldName.equals( FieldConstants.NAME ))
                  return compareByName( row1, row2, sign );
               else if( fieldName.equals( FieldConstants.NUMBER ))
                     return compareEnumThenText( row1, row2, sign);
               else if( fieldName.equals( FieldConstants.DURATION ))
                     return compareByDuration( row1, row2,  sign );
               else if( fieldName.equals( FieldConstants.TAG ))
                     return compareByTag( row1, row2,  sign );
               else if( fieldName.equals( FieldConstants.LABEL ))
                     return compareByLabel( row1, row2,  sign );
               else if( fieldName.equals( FieldConstants.TIME_KEY ))
                     return compareByTimeKey( row1, row2, sign );
               else if( fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_1 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_2 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_3 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_4 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_5 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_6 )
                        || fieldName.equals( FieldConstants.TEXT_ATTRIBUTE_7 ))
                     return compareByAttribute( row1, row2, fieldName, sign );
               else {
                  // Fields not listed above compare as plain text, with null treated as empty
                  // text; null against "B" gives a negative result before the sign is applied.
                  String lhs = java.util.Objects.toString(row1.lookup(fieldName), "");
                  String rhs = java.util.Objects.toString(row2.lookup(fieldName), "");
                  return sign * lhs.compareTo(rhs);
               }
		    }
         }
         // Reached only when every key tied, so the result here is 0.
         return result;
      }
      /**
       * When strictOrder is set and the strip types differ, order by type.
       * Otherwise a strip in mode 3 comes first, and the rest are ordered
       * by the sort keys.
       */
      private final int compareWithPriority(StripView2 rel1,
                                            StripView2 rel2) {

         int result = 0;
         Strip2 row1 = rel1.model;
         Strip2 row2 = rel2.model;

         // With strictOrder set, a type difference decides the order on its own; types 2 and 5
         // give -3, and mode and keys are not examined. Without strictOrder, types are never
         // compared.
         if(rel1.getStripType() != rel2.getStripType() && strictOrder) {
             result= rel1.getStripType() - rel2.getStripType();
         }
         else {//Order by the given sort keys.

            // If both rows are in mode 3 they are ordered by the sort keys.
            if(row1.getMode() == Strip2.KIND_THIRD && row2.getMode() != Strip2.KIND_THIRD) {
                // A row in mode KIND_THIRD sorts before any row that is not in that mode.
                return -1;
            }
            else if(row2.getMode() == Strip2.KIND_THIRD && row1.getMode() != Strip2.KIND_THIRD) {
                return 1;
            }
            else {
                return compareByKeys(rel1, rel2);
            }
         }

         return result;
      }

      private final int compareByCode(StripView2 rel1, StripView2 rel2) {
         // Relies on the natural ordering of the keys.
         return rel1.model.getKey().compareTo(
                 rel2.model.getKey());
      }

      private final int compareDayNumber(StripView2 rel1, StripView2 rel2){
         Strip2 row1 = rel1.model;
         Strip2 row2 = rel2.model;
         return row1.getSortOrder() - row2.getSortOrder();
      }

      private final int compareByValue(StripView2 rel1, StripView2 rel2){
         // Subtracts the views' order values, so the lower value comes first.
         return rel1.getOrder() - rel2.getOrder();
      }


      /**
       * @return negative integer if first is less than the second (should go
       * before second).
       */
      public int compare(Object object1, Object object2) {
         // A ClassCastException results if either argument is not a StripView2.
         int result = 0;
         StripView2 rel1, rel2;
         rel1 = (StripView2) object1;
         rel2 = (StripView2) object2;

         //sortField determines type of sort.
         switch (sortField){
             // Case 2 is the mode that the key-list constructors set.
             case 1:
                 result = compareByValue(rel1, rel2);
                 break;
             case 2:
                 result = compareWithPriority(rel1,rel2);
                 break;
             case 3:
                 result = compareDayNumber(rel1,rel2);
                 break;
             default:
                 result = compareByCode(rel1,rel2);
         }
         
         return result;

      }
   }
