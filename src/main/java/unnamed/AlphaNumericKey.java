/*
 * Splits a string into a type code, a prefix, a suffix and an integer, and compares two strings
 * through those parts. The constructor stores the raw text and calls parse, which picks
 * parseEmpty, parseAlpha or parseNumeric from the first character; each of these sets all four
 * derived fields. The static compare builds two keys and passes them to a shared
 * AlphaNumericComparator, creating it on first use if none has been set. Note that parseNumeric
 * stores the leading digits in suffix and the rest in prefix.
 */
package unnamed;

public class AlphaNumericKey {

  public static final int TYPE_EMPTY = 0;
  public static final int TYPE_ALPHA = 1;
  public static final int TYPE_ALPHA_PLUS = 2;
  public static final int TYPE_NUMERIC = 3;
  public static final int TYPE_NUMERIC_PLUS = 4;

  private String prefix = "";
  private String suffix = "";
  private int number = 0;
  private String text = "";
  private int type = 0;

  /**
   * This comparator is shared by every static compare call, and replacing it through setComparator
   * changes the ordering for all later calls.
   */
  private static AlphaNumericComparator comparator = null;

  public static int compare(String s1, String s2) {
    AlphaNumericKey p1 = new AlphaNumericKey(s1);
    AlphaNumericKey p2 = new AlphaNumericKey(s2);
    AlphaNumericComparator c = getComparator();

    if (c == null) {
      c = new AlphaNumericComparator();
      setComparator(c);
    }
    return c.compare(p1, p2);
  }

  public AlphaNumericKey(String text) {
    this.text = text;
    parse(text);
  }

  private AlphaNumericKey() { }

  public int getType() {
    return type;
  }

  public String getPrefix() {
    return prefix;
  }

  public String getSuffix() {
    return suffix;
  }

  public int getNumber() {
    return number;
  }

  public String getText() {
    return text;
  }

  /**
   * Any text Integer.parseInt rejects gives 0; for example, "1b" and a digit run too large for an
   * int both yield 0, while "-3" yields -3.
   */
  private final int parseNumber(String s) {
    int value = 0;
    try {
      value = Integer.parseInt(s);
    } catch (Exception e) {
      value = 0;
    }
    return value;
  }

  /**
   * Starts by assuming the text is all letters (TYPE_ALPHA_PLUS, with the whole text as prefix);
   * the first non-letter splits it, so "Scene12" becomes prefix "Scene", suffix "12", number 12
   * and type TYPE_ALPHA.
   */
  private final void parseAlpha(String s) {
    type = TYPE_ALPHA_PLUS;
    prefix = s;
    suffix = "";
    number = 0;
    int index = 0;

    try {
      int length = s.length();
      String text = s;

      for (index = 0; index < length; index++) {
        if (!Character.isLetter(text.charAt(index))) {
          prefix = text.substring(0, (index > 0) ? index : 0);
          suffix = text.substring(index);

          if (suffix == null) {
            suffix = "";
          }

          if (!suffix.equals("")) {
            type = TYPE_ALPHA;
            number = parseNumber(suffix);
          }
          return;
        }
      }
    } catch (Exception e) {
      TraceLog.trace("Error in parsing Alpha numeric text");
    }
  }

  /**
   * Starts by assuming the text is all digits; the first non-digit splits it, so "12a" gives
   * suffix "12", prefix "a", number 12 and TYPE_NUMERIC_PLUS, and "-5" gives suffix "", prefix
   * "-5" and number 0.
   */
  private final void parseNumeric(String s) {
    type = TYPE_NUMERIC;
    prefix = "";
    suffix = s;
    number = 0;
    int len = 0;
    int index = 0;

    try {
      len = s.length();

      String text = s;

      for (index = 0; index < len; index++) {
        if (!Character.isDigit(text.charAt(index))) {
          suffix = text.substring(0, (index > 0) ? index : 0);
          prefix = text.substring(index);
          if (prefix == null) {
            prefix = "";
          }
          if (!prefix.equals("")) {
            type = TYPE_NUMERIC_PLUS;
          }
          break;
        }
      }
      // This runs after the loop in both the split and the unsplit case, so the number always
      // comes from the leading digit run.
      number = parseNumber(suffix);
    } catch (Exception e) {
      TraceLog.trace("Error in parsing Alpha numeric text");
    }
  }

  private final void parseEmpty(String s) {
    type = TYPE_EMPTY;
    // When the input was null, prefix is left null.
    prefix = s;
    suffix = "";
    number = 0;
  }

  /**
   * Anything non-empty that does not start with a letter, including digits, spaces and
   * punctuation, is parsed as numeric.
   */
  private final void parse(String text) {
    if (text == null || text.equals("")) {
      parseEmpty(text);
    } else if (Character.isLetter(text.charAt(0))) {
        parseAlpha(text);
    } else {
      parseNumeric(text);
    }
  }

  public static void setComparator(AlphaNumericComparator c) {
    comparator = c;
  }

  public static AlphaNumericComparator getComparator() {
    return comparator;
  }
}
