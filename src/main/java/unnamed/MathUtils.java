/*
 * Static, stateless numeric helpers. They compare doubles or floats after rounding to a given
 * number of places, right-justify numbers for fixed-width columns with DecimalFormat, and round a
 * double. selfTest prints sample comparisons to standard output.
 */
package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;

final public class MathUtils
{
   public static final String NAME = "EPMath";
   public static final String VERSION = "1.01";
   public static final String VERSION_TAG = "@(#) " + NAME + " ver[" + VERSION + "]";

   private MathUtils()
   {
   }

   public static boolean isEqualDouble(double dA, double dB, int nPrecision)
   {
      int nDecimalPlaces = nPrecision;
      // Uses the double's exact binary value, rounded half-up; compareTo ignores scale. Example:
      // 1.011 and 1.01 at 2 places both give 1.01 and match, while 1.019 gives 1.02 and does not.
      // Since 1.005 is stored slightly below itself, it rounds to 1.00.
      BigDecimal first = new BigDecimal(dA);
      BigDecimal second = new BigDecimal(dB);

      first = first.setScale(nDecimalPlaces, BigDecimal.ROUND_HALF_UP);
      second = second.setScale(nDecimalPlaces, BigDecimal.ROUND_HALF_UP);

      return (first.compareTo(second) == 0) ? true : false;
   }

   public static boolean isEqualFloat(float fA, float fB, int nPrecision)
   {
      int nDecimalPlaces = nPrecision;
      // The float widens to double exactly, so its binary error carries over: 1.01f sits slightly
      // below 1.01 but still rounds to 1.01 at 2 places.
      BigDecimal first = new BigDecimal(fA);
      BigDecimal second = new BigDecimal(fB);

      first = first.setScale(nDecimalPlaces, BigDecimal.ROUND_HALF_UP);
      second = second.setScale(nDecimalPlaces, BigDecimal.ROUND_HALF_UP);

      return (first.compareTo(second) == 0) ? true : false;
   }

   /**
    * Format double value using given format pattern.
    * If the pattern has a negative part starting with "-", the sign is
    * prefixed; otherwise it is appended after the number.
    * Value will be right justified to the width of the positive part
    * of the resulting pattern.
    */   
   public static String formatWithPattern(String inPattern, double value)
   {
      String pattern = inPattern;
      // n starts as the width target: the whole pattern's length, or the positive part's length
      // when a ";" is present.
      int n = pattern.indexOf(";");
      if (n < 0) {
        n = pattern.length();
      }
      else {
          // When the negative part starts with "-", the pattern is rebuilt as "+pos;-pos":
          // "0.00;-0.00" becomes "+0.00;-0.00", so 3.5 formats as "+3.50".
          if (pattern.indexOf("-") == (n+1)) {
             final String ss = pattern.substring(0,n).trim();
             pattern = "+"+ss+";-"+ss;
          }  
          else {
              final String ss = pattern.substring(0,n).trim();
              // Any other negative part becomes a trailing sign: "0.00;(0.00)" becomes
              // "0.00+;0.00-", giving "3.50+" and "3.50-".
              pattern = ss+"+;"+ss+"-";
          }  
      }
      final StringBuffer sb = new StringBuffer(new DecimalFormat(pattern).format(value));   
      // Recomputed on the rebuilt pattern, so the width includes the added sign: 5 for
      // "+0.00;-0.00".
      n = (pattern.indexOf(";") < 0) ? pattern.length() : pattern.indexOf(";");
      int plusPos;
      if (value >= 0 && (plusPos = sb.toString().indexOf("+")) >= 0) {
          // A non-negative value's "+" becomes a space, keeping a sign column: "+3.50" turns into
          // " 3.50".
          sb.setCharAt(plusPos, ' ');
      }
      // With no ";" in the pattern, the whole pattern length is the width target.
      while (sb.length() < n) {
          // Pads on the left up to the width; longer results are not cut.
          sb.insert(0, " "); 
      }
      return sb.toString();
   }
   
   public static String formatLongWithPattern(String inPattern, long value)
   {
      // Goes through double, so longs beyond 2^53 in magnitude are not exact.
      return formatWithPattern(inPattern, (double) value);
   }   
   
   
   public static String formatGrouped(double value, int width, int nFracLen, 
   	                                  boolean bSpaceForPlusSign)
   {
      // Zero, and -0.0 as well, prints as blanks unless a plus-sign space is requested.
      if (value == 0.0d && !bSpaceForPlusSign) {
      	 return StringUtils2.repeat(width, ' ');
      }

      boolean bIsNegative = (value < 0.0d);

      DecimalFormat formatter = new DecimalFormat("#,###");
      // Zero minimum integer digits lets 0.5 print as ".50". Raising the minimum fraction digits
      // also raises the maximum, so exactly nFracLen digits appear, rounded half-even.
      formatter.setMinimumIntegerDigits(0);
      formatter.setMinimumFractionDigits(nFracLen);
      value = Math.abs(value);
      // The sign comes after the digits, as a space for non-negative values: 1234.5 with 2
      // fraction digits gives "1,234.50 ", and -1234.5 gives "1,234.50-".
      String s = formatter.format(value) + (bIsNegative ? "-" : " ");
   
      // Prefixes width spaces before passing the text and the width to StringUtils2.right.
      s = StringUtils2.repeat(width, ' ') + s;
      return StringUtils2.right(s, width);
   }

   public static String formatPlain(double value, int width, int nFracLen, 
   	                                boolean bSpaceForPlusSign)
   {
      if (value == 0.0d && !bSpaceForPlusSign) {
      	 return StringUtils2.repeat(width, ' ');
      }

      boolean bIsNegative = (value < 0.0d);

      DecimalFormat formatter = new DecimalFormat("####0");
      // Gives at least one integer digit, no grouping and a leading minus: -12.5 with nFracLen 2
      // gives "-12.50".
      formatter.setMinimumIntegerDigits(1);
      formatter.setMinimumFractionDigits(nFracLen);
      value = Math.abs(value);
      String s = (bIsNegative ? "-" : "") + formatter.format(value);
   
      s = StringUtils2.repeat(width, ' ') + s;
      return StringUtils2.right(s, width);
   }

   // rounds to the given number of decimal places
   public static double roundTo(double d, int decimals) 
   {
      // Scales, rounds to a whole number and scales back: 2.346 at 2 places gives 234.6, then 235,
      // then 2.35. Math.round sends halves upward, so -0.125 gives -12.5, then -12, then -0.12.
      double conv = Math.pow(10, decimals);
      d *= conv;
      d = Math.round(d);
      return d/conv;
   }

   public static void selfTest(String[] args)
   {
      // At 2 places the double cases print true, true and false; the 3-place cases print false and
      // false.
      System.out.println("double - isEqual(1.01, 1.01, 2)=" + isEqualDouble(1.01, 1.01, 2));
      System.out.println("double - isEqual(1.011, 1.01, 2)=" + isEqualDouble(1.011, 1.01, 2));
      System.out.println("double - isEqual(1.019, 1.01, 2)=" + isEqualDouble(1.019, 1.01, 2));
      System.out.println("double - isEqual(1.011, 1.01, 3)=" + isEqualDouble(1.011, 1.01, 3));
      System.out.println("double - isEqual(1.019, 1.01, 3)=" + isEqualDouble(1.019, 1.01, 3));

      System.out.println("float - isEqual(1.01, 1.01, 2)=" + isEqualFloat(1.01f, 1.01f, 2));
      System.out.println("float - isEqual(1.011, 1.01, 2)=" + isEqualFloat(1.011f, 1.01f, 2));
      System.out.println("float - isEqual(1.011, 1.01, 3)=" + isEqualFloat(1.011f, 1.01f, 3));
   }
}
