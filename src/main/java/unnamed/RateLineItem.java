package unnamed;

public class RateLineItem
        extends TypedLineItem {

    private RateInfo[] rates;

    public RateLineItem(ElementData2 elementData, StripRecord stripRecord) {
        super(elementData.getName());
        rates = new RateInfo[1];
        // Always holds exactly one rate, with the rank as the amount and no unit; an element with
        // no day out of days column has no rank.
        rates[0] = new RateInfo(stripRecord == null ? 0 : stripRecord.getRank(), null);
    }

    public int getType() {
        return 1;
    }

    public RateInfo[] getRates() {
        // Returns a copy of the array, so callers cannot swap out the stored rates.
        return rates.clone();
    }


}
