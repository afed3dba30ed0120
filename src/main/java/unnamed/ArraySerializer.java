/*
 * Serializes arrays of any component type in two phases: writeContents records each element in
 * index order, readContents allocates an empty array sized by the recorded element count, and
 * readInto later fills it from the state's elements.
 */
package unnamed;

import java.lang.reflect.Array;

public class ArraySerializer
        extends AbstractConverter
{
    public static final ArraySerializer INSTANCE = new ArraySerializer();
    private static final int VERSION = 1;

    @Override
    public int getVersion()
    {
        // Adds to the base version, so this serializer reports 1; recreateObject rejects array
        // data whose stored version is higher.
        return super.getVersion() + VERSION;
    }

    @Override
    public void writeContents(Object instance, ObjectState state, Object context)
    {
        int len = Array.getLength(instance);
        for(int i = 0; i < len; ++i)
        {
            state.addElement(Array.get(instance, i));
        }
    }

    @Override
    public Object readContents(ObjectState state, ObjectVisitor visitor, Object context)
            throws SerializationException
    {
        int len = state.getElementCount();
        Class componentType = state.getType().getComponentType();
        return Array.newInstance(componentType, len);
    }

    @Override
    public void readInto(Object instance, ObjectState state, Object context)
    {
        int len = Array.getLength(instance);
        for(int index = 0; index < len; ++index)
        {
            Array.set(instance, index, state.getElement(index));
        }
    }
}
