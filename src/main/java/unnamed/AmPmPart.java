/*
 * Formats the AM/PM calendar field by indexing the date symbols' AM/PM strings with
 * getValue(context); the matching pattern letter is "a".
 */
package unnamed;

import java.util.Calendar;

public class AmPmPart extends CalendarRule {

  public AmPmPart() {
    super(Calendar.AM_PM);
  }

  @Override
  public String format(DateMetadata context) {
    String[] names = context.getSymbols().getAmPmStrings();
    return names[getValue(context)];
  }

  @Override
  public String getPattern() {
    return "a";
  }
}
