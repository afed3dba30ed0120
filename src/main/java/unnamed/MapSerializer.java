package unnamed;

import java.util.Iterator;
import java.util.Map;

/**
 * Serializes a map as the key/value properties of a node.
 */
public class MapSerializer extends AbstractConverter {

    public static final MapSerializer INSTANCE = new MapSerializer();

    private static final int VERSION = 1;

    /**
     * Returns the version, one above that of the superclass.
     */
    @Override
    public int getVersion() {
        // The result builds on the superclass version, so a change there changes this value too.
        return super.getVersion() + VERSION;
    }

    public void writeContents(Object target, ObjectState node, Object arg) {
        Map source = (Map) target;

        for (Iterator i = source.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            Object key = e.getKey();

            // Write the key/value pair
            node.putProperty(key, e.getValue());
        }
    }

    /**
     * Only creates an empty map of the node's type. readInto fills in the entries afterwards.
     */
    public Object readContents(ObjectState node, ObjectVisitor visitor, Object arg)
        throws SerializationException {

        return instantiate(node.getType());
    }

    /**
     * Copies every node property. Keys already in the map are overwritten.
     */
    public void readInto(Object target, ObjectState node, Object arg) {
        Map map = (Map) target;
        for (Object key : node.getPropertyKeys()) {
            map.put(key, node.getProperty(key));
        }
    }
}
