package unnamed;

/**
 * Refers to one object of a marshalled graph by the number it has in the stream. Two handles with
 * the same number are equal, so a handle read back from a stream finds the state registered under it.
 */
public class ObjectHandle
{
    private final int id;

    public ObjectHandle(int id)
    {
        this.id = id;
    }

    @Override
    public boolean equals(Object other)
    {
        // Only the number counts, matching hashCode, so handles work as map keys.
        return (other instanceof ObjectHandle) && (((ObjectHandle)other).id == id);
    }

    @Override
    public int hashCode()
    {
        return id;
    }

    /**
     * The number alone, as the writers put it in the stream and the readers parse it back.
     */
    @Override
    public String toString()
    {
        // No prefix or padding, so Integer.parseInt gives the number back.
        return String.valueOf(id);
    }
}
