package unnamed;

/**
 * Converts one object to and from a ObjectState. readContents creates the instance and
 * readInto fills it, so references can be resolved between the two steps.
 */
public interface Serializer
{
	int getVersion();
	void writeContents(Object o, ObjectState eso, Object ctx) throws SerializationException;
	Object readContents(ObjectState eso, ObjectVisitor in, Object ctx) throws SerializationException;
	void readInto(Object o, ObjectState eso, Object ctx) throws SerializationException;
}
