/*
 * Adds the line item's type code under "type" to the base fields and writes the other typed keys
 * with fixed values: all null except "printNote", which is true.
 */
package unnamed;

public abstract class TypedLineItemSerializer
        extends LineItemSerializer {

    private static final int FIELD_COUNT = 0;

    private static final String TYPE_KEY = "type";
    private static final String CHARGES_KEY = "charges";
    private static final String EXCL_AMTS_KEY = "exclAmts";
    private static final String GRP_AMTS_KEY = "grpAmts";
    private static final String GRP_LINES_KEY = "grpLines";
    private static final String NOTE_KEY = "note";
    private static final String PRINT_NOTE_KEY = "printNote";
    private static final String FRG_AMTS_KEY = "frgAmts";
    private static final String FRG_APPLY_KEY = "frgApply";

    /**
     * Adds zero, so the version equals LineItemSerializer's.
     */
    public int getVersion() {
        return super.getVersion() + FIELD_COUNT;
    }

    public void writeContents
            (Object obj, ObjectState node, Object context)
            throws SerializationException {
        // Base fields go first; a RateLineItem, for example, then gets "type" 1 from getType.
        super.writeContents(obj, node, context);
        TypedLineItem lineItem = (TypedLineItem) obj;
        node.putProperty(TYPE_KEY, lineItem.getType());
        node.putProperty(EXCL_AMTS_KEY, null);
        node.putProperty(GRP_AMTS_KEY, null);
        node.putProperty(GRP_LINES_KEY, null);
        node.putProperty(FRG_AMTS_KEY, null);
        node.putProperty(FRG_APPLY_KEY, null);
        node.putProperty(NOTE_KEY, null);
        node.putProperty(PRINT_NOTE_KEY, true);
        node.putProperty(CHARGES_KEY, null);
    }


}
