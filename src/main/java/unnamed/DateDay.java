/*
 * A date-only schedule item that always reports itself as not accepted.
 */
package unnamed;

import java.util.Date;

public class DateDay extends DateEntry2 {
    public DateDay(Date date) {
        super(date);
    }
    
    @Override
    public boolean isAccepted() {
        return false;
    }
}
