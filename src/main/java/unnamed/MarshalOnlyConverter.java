/*
 * Base for converters that only marshal: readContents always throws SerializationException and
 * readInto does nothing, both final so subclasses can't re-enable unmarshalling.
 */
package unnamed;

public abstract class MarshalOnlyConverter
        extends AbstractConverter
{
    public final Object readContents(ObjectState state, ObjectVisitor visitor, Object r)
            throws SerializationException
    {
        throw new SerializationException("Unmarshalling not supported");
    }

    public final void readInto(Object instance, ObjectState state, Object context)
            throws SerializationException
    {
    }
}
