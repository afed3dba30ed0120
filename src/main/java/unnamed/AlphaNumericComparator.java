/*
 * Orders two AlphaNumericKey values by their parsed type, and then by number, suffix or full text.
 * compare switches on the first key's type and hands off to one of five compareWhen methods. Each
 * of those switches on the second key's type and either returns a fixed sign or calls a
 * field-comparison helper. Taken together, a non-empty key sorts before an empty one, and a key
 * whose type is TYPE_NUMERIC or TYPE_NUMERIC_PLUS sorts before one whose type is TYPE_ALPHA or
 * TYPE_ALPHA_PLUS. The class keeps no mutable state.
 */
package unnamed;

public class AlphaNumericComparator {

  private final int ZERO = 0;
  private final int LESS = -1;
  private final int GREATER = 1;

  private final int compareStrings(String s1, String s2) {
    return s1.compareTo(s2);
  }

  private final int compareNumbers(int i1, int i2) {
    // Integer.compareTo yields only -1, 0 or 1; for example, compareNumbers(3, 12) gives -1.
    return (new Integer(i1)).compareTo(new Integer(i2));
  }

  private final int compareNames(String n1, String n2) {
    return n1.compareTo(n2);
  }

  private final int compareText(AlphaNumericKey p1, AlphaNumericKey p2) {
    return compareStrings(p1.getText(), p2.getText());
  }

  /**
   * For two plain numeric keys the suffix holds the leading digit run, so "012" and "12" both have
   * number 12 and are then ordered by "012" against "12".
   */
  private final int compareNumberThenSuffix(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = compareNumbers(p1.getNumber(), p2.getNumber());
    if (result == 0) {
      result = compareStrings(p1.getSuffix(), p2.getSuffix());
    }
    return result;
  }

  private final int returnGreater(AlphaNumericKey p1, AlphaNumericKey p2) {
    return GREATER;
  }

  private final int returnLess(AlphaNumericKey p1, AlphaNumericKey p2) {
    return LESS;
  }

  /**
   * The number decides first, then the digit run, then the whole text; for example, "12b" against
   * "12a" ties on 12 and on "12", then text puts "12b" after.
   */
  private final int compareFullKey(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = compareNumbers(p1.getNumber(), p2.getNumber());
    if (result == ZERO) {
      result = compareStrings(p1.getSuffix(), p2.getSuffix());
      if (result == ZERO) {
        result = compareStrings(p1.getText(), p2.getText());
      }
    }
    return result;
  }

  /**
   * For a plain number against a number with trailing text, an equal digit run returns LESS
   * without looking at the text, so "7" sorts before "7a".
   */
  private final int compareSuffixFirst(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = compareNumbers(p1.getNumber(), p2.getNumber());
    if (result == ZERO) {
      if (compareStrings(p1.getSuffix(), p2.getSuffix()) == ZERO) {
        result = LESS;
      } else {
        result = compareStrings(p1.getText(), p2.getText());
      }
    }
    return result;
  }

  /**
   * This is the mirror of compareSuffixFirst, so "7a" against "7" gives GREATER and agrees with
   * the reverse call.
   */
  private final int compareSuffixLast(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = compareNumbers(p1.getNumber(), p2.getNumber());
    if (result == ZERO) {
      if (compareStrings(p1.getSuffix(), p2.getSuffix()) == ZERO) {
        result = GREATER;
      } else {
        result = compareStrings(p1.getText(), p2.getText());
      }
    }
    return result;
  }

  /**
   * An empty key ties only with another empty key and sorts after every other type.
   */
  private final int compareWhenEmpty(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    // result is assigned only after a helper returns, so any exception here, including a null p2,
    // is traced and the method yields ZERO.
    try {
      switch (p2.getType()) {
        case AlphaNumericKey.TYPE_EMPTY:
          result = ZERO;
          break;
        case AlphaNumericKey.TYPE_ALPHA:
        case AlphaNumericKey.TYPE_ALPHA_PLUS:
        case AlphaNumericKey.TYPE_NUMERIC:
        case AlphaNumericKey.TYPE_NUMERIC_PLUS:
          result = GREATER;
          break;
      }
    } catch (Exception e) {
      TraceLog.trace("Error in alpha numeric comparison!");
    }
    return result;
  }

  /**
   * The first key is all letters; it is ordered by text against either letter type, and it sorts
   * after both numeric types.
   */
  private final int compareWhenAlpha(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    try {
      switch (p2.getType()) {
        case AlphaNumericKey.TYPE_EMPTY:
          result = LESS;
          break;
        case AlphaNumericKey.TYPE_ALPHA:
        case AlphaNumericKey.TYPE_ALPHA_PLUS:
          result = compareText(p1, p2);
          break;
        case AlphaNumericKey.TYPE_NUMERIC:
        case AlphaNumericKey.TYPE_NUMERIC_PLUS:
          result = returnGreater(p1, p2);
          break;
      }
    } catch (Exception e) {
      TraceLog.trace("Error in alpha numeric comparison!");
    }
    return result;
  }

  /**
   * A leading-digit key sorts before letter keys; against a mixed key it falls back to
   * compareSuffixFirst.
   */
  private final int compareWhenNumeric(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    try {
      switch (p2.getType()) {
        case AlphaNumericKey.TYPE_EMPTY:
          result = LESS;
          break;
        case AlphaNumericKey.TYPE_ALPHA:
        case AlphaNumericKey.TYPE_ALPHA_PLUS:
          result = returnLess(p1, p2);
          break;
        case AlphaNumericKey.TYPE_NUMERIC:
          result = compareNumberThenSuffix(p1, p2);
          break;
        case AlphaNumericKey.TYPE_NUMERIC_PLUS:
          result = compareSuffixFirst(p1, p2);
          break;
      }
    } catch (Exception e) {
      TraceLog.trace("Error in alpha numeric comparison!");
    }
    return result;
  }

  /**
   * Gives the same outcomes as compareWhenAlpha: text order against letter types, GREATER against
   * numeric types and LESS against empty.
   */
  private final int compareWhenText(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    try {
      switch (p2.getType()) {
        case AlphaNumericKey.TYPE_EMPTY:
          result = LESS;
          break;
        case AlphaNumericKey.TYPE_ALPHA:
          result = compareStrings(p1.getText(), p2.getText());
          break;
        case AlphaNumericKey.TYPE_ALPHA_PLUS:
          result = compareStrings(p1.getText(), p2.getText());
          break;
        case AlphaNumericKey.TYPE_NUMERIC:
          result = GREATER;
          break;
        case AlphaNumericKey.TYPE_NUMERIC_PLUS:
          result = GREATER;
          break;
      }
    } catch (Exception e) {
      TraceLog.trace("Error in alpha numeric comparison!");
    }
    return result;
  }

  /**
   * For the first key, the digits come before some trailing text; for example, "A10" is not this
   * type, but "10A" is.
   */
  private final int compareWhenMixed(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    try {
      switch (p2.getType()) {
        case AlphaNumericKey.TYPE_EMPTY:
          result = LESS;
          break;
        case AlphaNumericKey.TYPE_ALPHA:
        case AlphaNumericKey.TYPE_ALPHA_PLUS:
          result = returnLess(p1, p2);
          break;
        case AlphaNumericKey.TYPE_NUMERIC:
          result = compareSuffixLast(p1, p2);
          break;
        case AlphaNumericKey.TYPE_NUMERIC_PLUS:
          result = compareFullKey(p1, p2);
      }
    } catch (Exception e) {
      TraceLog.trace("Error in alpha numeric comparison");
    }
    return result;
  }

  /**
   * Type codes outside the five constants match no case and return ZERO; a null p1 throws here,
   * because this switch is not guarded.
   */
  public int compare(AlphaNumericKey p1, AlphaNumericKey p2) {
    int result = ZERO;
    switch (p1.getType()) {
      case AlphaNumericKey.TYPE_EMPTY:
        result = compareWhenEmpty(p1, p2);
        break;
      case AlphaNumericKey.TYPE_ALPHA:
        result = compareWhenText(p1, p2);
        break;
      case AlphaNumericKey.TYPE_ALPHA_PLUS:
        result = compareWhenAlpha(p1, p2);
        break;
      case AlphaNumericKey.TYPE_NUMERIC:
        result = compareWhenNumeric(p1, p2);
        break;
      case AlphaNumericKey.TYPE_NUMERIC_PLUS:
        result = compareWhenMixed(p1, p2);
        break;
    }
    return result;
  }
}
