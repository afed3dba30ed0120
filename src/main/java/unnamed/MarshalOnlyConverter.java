package unnamed;

public abstract class MarshalOnlyConverter
        extends AbstractConverter
{
    /**
     * Final so that subclasses stay write-only; any attempt to unmarshal throws.
     */
    public final Object readContents(ObjectNode state, ObjectVisitor visitor, Object r)
            throws SerializationException
    {
        throw new SerializationException("Unmarshalling not supported");
    }

    public final void readInto(Object instance, ObjectNode state, Object context)
            throws SerializationException
    {
    }
}
