/*
 * Writes a RateLineItem in three steps: the typed line-item fields through the superclass, then a
 * fixed set of rate keys that are mostly null, and last the item's rates as a list of maps. Each
 * RateInfo becomes a map of its amount, unit, formula string and zero flags.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RateLineItemSerializer
        extends TypedLineItemSerializer {


    private static final int FIELD_COUNT = 1;

    private static final String AGGR_FRINGE_KEY = "aggrFringe";
    private static final String FRINGE_RANGE_KEY = "fringeRange";
    private static final String FRINGES_KEY = "fringes";
    private static final String GROUPS_KEY = "groups";
    private static final String FG_COLOR_KEY = "fgColor";
    private static final String SUPPRESSED_KEY = "suppressed";
    private static final String LOCATION_KEY = "location";
    private static final String CURRENCY_KEY = "currency";
    private static final String SET_KEY = "set";
    private static final String NATIVE_AMT_KEY = "nativeAmt";
    private static final String RATEBOOK_KEY = "ratebook";
    private static final String RATE_INFO_KEY = "rateInfo";

    private static final String VALUE_KEY = "value";
    private static final String UNIT_KEY = "unit";
    private static final String FORM_KEY = "form";
    private static final String FLAGS_KEY = "flags";

    private static RateLineItemSerializer INSTANCE
            = new RateLineItemSerializer();

    /**
     * Adds one to the TypedLineItemSerializer version, which adds zero to LineItemSerializer's, so
     * the result is the MarshalOnlyConverter version plus one.
     */
    public int getVersion() {
        return super.getVersion() + FIELD_COUNT;
    }

    public void writeContents
            (Object obj, ObjectState node, Object context)
            throws SerializationException {
        // Runs the superclass first, so name, description, total, line id, type and the other base
        // keys are present before the rate keys.
        super.writeContents(obj, node, context);
        RateLineItem lineItem = (RateLineItem) obj;
        node.putProperty(AGGR_FRINGE_KEY, null);
        node.putProperty(FRINGE_RANGE_KEY, null);
        node.putProperty(FRINGES_KEY, null);
        node.putProperty(GROUPS_KEY, null);
        // The colour is stored as black's packed ARGB int, not as a Color object.
        node.putProperty(FG_COLOR_KEY, Color.BLACK.getRGB());
        node.putProperty(SUPPRESSED_KEY, false);
        node.putProperty(LOCATION_KEY, null);
        node.putProperty(CURRENCY_KEY, null);
        node.putProperty(SET_KEY, null);
        node.putProperty(NATIVE_AMT_KEY, 0);
        node.putProperty(RATEBOOK_KEY, null);
        ArrayList<Map<String, Object>> rates =
                new ArrayList<Map<String, Object>>();
        // getRates returns a copy of the array; one map is added per rate, in order.
        for (RateInfo rateInfo : lineItem.getRates()) {
            rates.add(toRateMap(rateInfo));
        }
        node.putProperty(RATE_INFO_KEY, rates);
        // When the node's value is this class's shared instance, it is cleared to null after all
        // properties are written.
        if (node.getValue() == INSTANCE) {
            node.setValue(null);
        }
    }

    /**
     * An amount of 4.0 with no unit gives value 4.0, unit null, form "=4.0" and flags 0.
     */
    private final Map<String, Object> toRateMap(RateInfo rateInfo) {
        HashMap<String, Object> rates = new HashMap<String, Object>();
        rates.put(VALUE_KEY, rateInfo.getAmount());
        rates.put(UNIT_KEY, rateInfo.getUnit());
        rates.put(FORM_KEY, rateInfo.getFormula());
        rates.put(FLAGS_KEY, 0);
        return rates;
    }


}
