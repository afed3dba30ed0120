/*
 * Writes a DetailGroup's line-item list and name into an ObjectState under the keys "objects" and
 * "name".
 */
package unnamed;

public class DetailGroupSerializer
        extends MarshalOnlyConverter {

    private static final int FIELD_COUNT = 1;

    private static final String OBJECTS_KEY = "objects";
    private static final String NAME_KEY = "name";

    private static DetailGroupSerializer INSTANCE
            = new DetailGroupSerializer();

    /**
     * Reports one above the parent's version, one for each field count this class adds.
     */
    public int getVersion() {
        return super.getVersion() + FIELD_COUNT;
    }

    public void writeContents(Object obj, ObjectState node, Object context) throws SerializationException {
        DetailGroup detailGroup = (DetailGroup) obj;
        node.putProperty(OBJECTS_KEY, detailGroup.getDetails());
        node.putProperty(NAME_KEY, detailGroup.getName());
        // When the node's value is this class's shared instance, it is cleared to null after the
        // properties are written.
        if (node.getValue() == INSTANCE) {
            node.setValue(null);
        }
    }

}
