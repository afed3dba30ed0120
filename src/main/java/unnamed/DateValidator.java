/*
 * Checks a date's validity alone, for element data, or for a scenario id.
 */
package unnamed;

import java.util.Date;

public interface DateValidator {

    public boolean isValid(Date date);

    public boolean isValidFor(Date date, ElementData2 data);

    public boolean isValidFor(Date date, String scenarioId);
}
