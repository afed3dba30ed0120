package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Marshaller helps to marshall an object graph. It looks up the object-specific
 * {@link Serializer} for each object in the graph and collects their
 * output in an {@link ObjectState} for each object encountered. At the end of
 * the process, it emits the data in an implementation-dependent structure.
 */
public abstract class AbstractMarshaller
        implements ObjectCodec
{
    private static final String JAVA_PREFIX = "java.";

    private HashMap<Class, Serializer> converters;
    private IdentityHashMap<Object, ObjectHandle> objectIds;
    private Map<Class, String> classIds;

    /**
     * Constructs a Marshaller instance with no object Converters.
     */
    public AbstractMarshaller()
    {
        this(null, null);
    }

    /**
     * Constructs a Marshaller instance using the 
     * converters supplied in the given map
     * for particular classes, and maps classes to IDs.
     *
     * @param   converters  The class-based serialization helpers.
     * @param   classIds    The class to stream-encoded class ID map.
     */
    public AbstractMarshaller(Map<Class, ? extends Serializer> converters, Map<Class, String> classIds)
    {
        // Copies each entry into this marshaller's own converter map, so later changes to the
        // given map have no effect.
        if(converters != null)
        {
            for(Map.Entry e : converters.entrySet())
            {
                Class type = (Class)e.getKey();
                Serializer converter = (Serializer)e.getValue();
                registerConverter(type, converter);
            }
        }

        if(classIds != null)
        {
            this.classIds = new HashMap<>(classIds);
        }
    }

    /**
     * Registers the given converter for the given type.
     */
    public void registerConverter(Class type, Serializer converter)
    {
        // The map is created lazily, so a marshaller built with no converters leaves it null.
        if(converters == null)
        {
            converters = new HashMap<>();
        }

        ((HashMap)converters).put(type, converter);
    }

    /**
     * Returns true to indicate that all types of objects can be marshalled
     * by this class. See {@link #write}.
     *
     * @param   root    The root object from which to marshall.
     */
    public boolean canMarshall(Object root)
    {
        return true;
    }

    /**
     * Marshall the given object graph.
     *
     * @param   root      The root of the object graph to convert.
     * @throws  IOException  if an error occurs serializing the object graph.
     */
    public void write(Object root, Object context)
            throws IOException
    {
        if(!canMarshall(root))
        {
            throw new SerializationException("Can't marshall " +
                    (root == null ? "null" : root.getClass().getName()));
        }

        objectIds = new IdentityHashMap<>();

        beforeMarshall();

        read(root, context);

        afterMarshall();
    }

    public void beforeMarshall()
            throws IOException
    {
    }

    public void afterMarshall()
            throws IOException
    {
    }

    /**
     * Records the state of an object and returns an {@link ObjectHandle} for it.
     * Uses {@link #createHandle} to create the actual handle, calls
     * {@link #createState} to create a state object for the object,
     * and calls {@link #writeState} to flush the information for the
     * new object to the stream.
     */
    public Object read(Object object, Object context)
            throws IOException, SerializationException
    {
        // Anonymous classes have no stable name to encode and so are refused.
        if((object != null) && object.getClass().isAnonymousClass())
        {
            throw new SerializationException("Can't marshal anonymous classes");
        }

        Object result = object;

        // Identity lookup makes a repeated or cyclic reference reuse its first handle instead of
        // recursing again.
        ObjectHandle id = objectIds.get(object);
        if(id != null)
        {
            // Known object, so just return reference.
            result = id;
        }
        else
        {
            // Create new handle.
            id = createHandle(object);
            // A null handle means the object is written inline: it is returned unchanged and its
            // state is not recorded.
            if(id != null)
            {
                ((IdentityHashMap)objectIds).put(object, id);
                result = id;

                // Get a converter.
                Serializer converter = null;
                Class type = object.getClass();
                // Exact-class converters take precedence; collections, maps and arrays fall back
                // to the built-in serializers.
                if((converters == null) ||
                        ((converter = converters.get(type)) == null))
                {
                    if(object instanceof Collection)
                    {
                        converter = CollectionSerializer.INSTANCE;
                    }
                    else if(object instanceof Map)
                    {
                        converter = MapSerializer.INSTANCE;
                    }
                    else if(type.isArray())
                    {
                        converter = ArraySerializer.INSTANCE;
                    }
                    else
                    {
                        throw new SerializationException("Can't copy object state of " + type.getName());
                    }
                }

                // Read the state.
                ObjectState state = createState(type);
                state.setVersion(converter.getVersion());
                converter.writeContents(object, state, context);

                // Create tokens for all the children of this object.
                state.transformChildren(this, context);

                // Flush new node to implementation-specific stream.
                writeState(id, state);

                releaseState(state);
            }
        }

        return result;
    }

    private final ObjectState createState(Class type)
    {
        return new ObjectState(type);
    }

    private final void releaseState(ObjectState state)
    {
    }

    /**
     * Encodes the given class into a "short form" for streaming. The default
     * implementation encodes the system classes as character strings and
     * uses the fully-qualified class name for all other classes.
     */
    public String encodeClassName(Class type)
            throws SerializationException
    {
        int dims = 0;

        String className = type.getName();
        while(type.isArray())
        {
            dims += 1;
            type = type.getComponentType();
        }

        // Primitive arrays such as "[I" have no component class name to replace.
        if(type.isPrimitive())
        {
            // Array of a primitive type. Write full class name.
            return className;
        }

        int prefixLen = 0;
        int suffixStart = className.length();

        if(dims > 0)
        {
            prefixLen += dims + 1;  // Include dims and the 'L' char.
            suffixStart -= 1;       // Remove trailing ';'.
        }

        return className.substring(0, prefixLen) + getClassId(type) + className.substring(suffixStart);
    }

    private final String getClassId(Class type)
            throws SerializationException
    {
        String className = type.getName();

        if(classIds != null)
        {
            String encoded = classIds.get(type);
            if(encoded != null)
            {
                return encoded;
            }
            // With a class-ID map in use, every class outside the java. packages must have an
            // entry.
            if(!className.startsWith(JAVA_PREFIX))
            {
                throw new SerializationException("Class " + className + " has no class ID.");
            }
        }

        return ClassIds.getClassId(type);
    }

    //
    // Abstract methods to be implemented by real Marshaller class.
    //
    /**
     * Creates an implementation-specific {@link ObjectHandle} for the given
     * object.
     *
     * @param   object the user object for which to generate a handle.
     *
     * @return  An implementation-specific handle, or null if no handle has been
     *          generated for the object.
     */
    public abstract ObjectHandle createHandle(Object object);

    /**
     * Outputs an object's id, type and attributes to an implementation-specific
     * stream.
     *
     * @param   handle the handle of the object.
     * @param   state  the Object to document.
     */
    public abstract void writeState(ObjectHandle handle, ObjectState state)
            throws IOException;
}
