/*
 * Base for Serializer implementations, reporting data version zero and offering static helpers
 * that build an instance through its no-argument constructor and read typed property values out of
 * an ObjectState.
 */
package unnamed;

public abstract class AbstractConverter
        implements Serializer
{
    public static Object instantiate(Class type)
            throws SerializationException
    {
        Object instance = null;
        try
        {
            instance = type.newInstance();
        }
        catch(InstantiationException | IllegalAccessException ex)
        {
            // A missing or inaccessible no-argument constructor surfaces as
            // SerializationException, keeping the reflective cause.
            throw new SerializationException("Can't create " + type.getName() + " instance.", ex);
        }

        return instance;
    }

    @Override
    public int getVersion()
    {
        return 0;
    }

    public static char readChar(ObjectState state, Object property)
    {
        return ((Character)state.getProperty(property)).charValue();
    }

    public static Number readNumber(ObjectState state, Object property)
    {
        return (Number)state.getProperty(property);
    }

    public static boolean readBoolean(ObjectState state, Object property)
    {
        return ((Boolean)state.getProperty(property)).booleanValue();
    }
}
