/*
 * Shows the model's TotalPagesOctal value, formatted by PageTimeUtil, followed by " pages". An
 * empty format becomes "0", and the label hides itself when there is no model.
 */
package unnamed;

public class TotalPagesLabel extends ModelBinding {
    @Override
    public String propertyName() {
        return "TotalPagesOctal";
    }

    @Override
    public void refresh() {
        StripList model = getModel();
        setVisible(model != null);
        if (model != null) {
            String normalizedValue =
                PageTimeUtil.formatPages(model.getTotalPagesOctal());
            if (normalizedValue.length() == 0) {
                normalizedValue = "0";
            }
            setText(normalizedValue + " pages");
        }
    }

}
