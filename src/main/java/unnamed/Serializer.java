package unnamed;

/**
 * Converts one object to and from a SerializedObject. readContents creates the instance and
 * readInto fills it, so references can be resolved between the two steps.
 */
public interface Serializer
{
	int getVersion();
	void writeContents(Object o, SerializedObject eso, Object ctx) throws SerializationException;
	Object readContents(SerializedObject eso, ObjectReader in, Object ctx) throws SerializationException;
	void readInto(Object o, SerializedObject eso, Object ctx) throws SerializationException;
}
