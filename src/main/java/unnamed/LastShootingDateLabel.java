/*
 * Shows "Ends " followed by the model's last shooting date in the banner date format, bound to the
 * LastShootingDate property, and hides itself when there is no model or no date.
 */
package unnamed;

import java.util.Date;

public class LastShootingDateLabel extends ModelBinding {
    @Override
    public String propertyName() {
        return "LastShootingDate";
    }

    @Override
    public void refresh() {
        StripList model = getModel();

        Date lastShootingDate = null;
        if (model != null) {
            lastShootingDate = model.getLastShootingDate();
        }
        setVisible(lastShootingDate != null);

        if (lastShootingDate != null) {
            setText("Ends " + DateFormats.BANNER_DATE.format(lastShootingDate));
        }
    }

}
