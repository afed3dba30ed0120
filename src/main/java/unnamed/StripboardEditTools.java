package unnamed;

/**
 * Status item of the strip windows: the number of shooting days of the bound strip list.
 */
public class StripboardEditTools extends ModelBinding {
    @Override
    public String propertyName() {
        return StripList.SHOOTING_DAY_COUNT;
    }

    @Override
    public void refresh() {
        StripList model = getModel();
        // With no bound list the item is hidden and its old text stays.
        setVisible(model != null);
        if (model != null) {
            setText(model.getShootingDayCount() + " days");
        }
    }
}
