package unnamed;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/*
    A Document that accepts only integer input, with optional range limits.
*/

public class IntegerRangeDocument extends PlainDocument {

  /*
    The default range of 'Integer.MIN_VALUE' to 'Integer.MAX_VALUE'.
  */

  private int minValue = Integer.MIN_VALUE;
  private int maxValue = Integer.MAX_VALUE;

  /*
    Integral Constructors.
  */

  public IntegerRangeDocument() {
    super();
  }

  public IntegerRangeDocument(int minValue, int maxValue) {
    this();
    setRange(minValue, maxValue);
  }

  /*
    Sets the range limits; allows limits to be set 'live', after the
    document has been created.
  */

  public void setRange(int minValue, int maxValue) {
    // Limits are not checked against each other, and text already in the document is not
    // re-checked against new limits.
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  public void setMinValue(int minValue) {
    this.minValue = minValue;
  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  /*
    Determines whether or not the passed-in String is an integer;
    no range checking is done.
  */

  private final boolean isInteger(String string) {

    // Any parse failure, including a null or empty string, counts as not an integer.
    boolean result = false;

    try {
      Integer.parseInt(string);
      result = true;
    } catch (Exception e) {
      // Ignored: Return result value (false)
    }

    return result;
  }

  /*
    Determines whether a positive partial value can still reach the
    range by appending further digits.
  */

  private static boolean canReachRange(long value, int minValue, int maxValue) {
    if (value <= 0) { return false; }
    long lo = value;
    long hi = value;
    while (lo <= maxValue) {
      if (hi >= minValue) { return true; }
      lo = lo * 10;
      hi = hi * 10 + 9;
    }
    return false;
  }

  /*
    Determines whether the passed-in candidate is a valid integer,
    inserted at the passed-in offset, and within the specified range.
  */

  private final boolean isValidInsert(int offset, String candidate) throws BadLocationException {

    boolean result = false;

    // A lone "-" fails this check, so a negative number can't be typed one character at a time
    // from an empty field.
    if (!isInteger(candidate)) { return result; }

    try {
      String current = getText(0, getLength());
      StringBuffer buffer = new StringBuffer(current);
      buffer.insert(offset, candidate);
      // The whole resulting text is checked, e.g. inserting "5" at offset 1 into "12" gives 152,
      // which must be in range or able to reach it by typing more digits; overflow past int
      // range is rejected.
      int value = Integer.parseInt(buffer.toString());
      if (value <= maxValue && (value >= minValue || canReachRange(value, minValue, maxValue))) {
        result = true;
      }
    } catch (Exception e) {
      // Ignored: Return result value (false)
    }

    return result;
  }

  /*
    Overridden insert() method to police incoming insertions, allowing
    only integers and limiting the range as well, with 'Integer.MIN_VALUE'
    to 'Integer.MAX_VALUE' as the defaults.
  */

  public void insertString(int offset, String incoming, AttributeSet attributes)
    throws BadLocationException {

    // Rejected input is dropped without a beep; only a failure inside the superclass insert beeps.
    if (!isValidInsert(offset, incoming)) { return; }

    try {
      super.insertString(offset, incoming, attributes);
    } catch (Exception ex) {
      Beeper.beep();
    }
  }
}
