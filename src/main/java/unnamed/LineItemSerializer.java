/*
 * Writes the four base line-item fields (name, description, total and line id) into an
 * ObjectState; the shown subclasses call this writeContents first and then add their own keys.
 */
package unnamed;

public abstract class LineItemSerializer
        extends MarshalOnlyConverter {

    private static final int FIELD_COUNT = 0;

    private static final String NAME_KEY = "name";
    private static final String DESCR_KEY = "descr";
    private static final String TOTAL_KEY = "total";
    private static final String LINE_ID_KEY = "lineID";

    /**
     * Adds zero, so the version equals MarshalOnlyConverter's.
     */
    public int getVersion() {
        return super.getVersion() + FIELD_COUNT;
    }

    public void writeContents
            (Object obj, ObjectState node, Object context)
            throws SerializationException {
        LineItem lineItem = (LineItem) obj;
        node.putProperty(NAME_KEY, lineItem.getName());
        node.putProperty(DESCR_KEY, lineItem.getDescription());
        node.putProperty(TOTAL_KEY, lineItem.getTotal());
        node.putProperty(LINE_ID_KEY, lineItem.getLineId());
    }


}
