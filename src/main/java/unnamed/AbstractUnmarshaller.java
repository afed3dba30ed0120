package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class AbstractUnmarshaller
        implements ObjectVisitor
{
    private HashMap<ObjectHandle, ObjectState> objectStates;
    private HashMap<Class, Serializer> converters;
    private Map<String, Class> classesByName;
    private LinkedList<LinkedList<CompletionRequest>> completionQueues;

    /**
     * Create a new Unmarshaller with no object Converters.
     */
    public AbstractUnmarshaller()
    {
        this(null, null);
    }

    /**
     * Create a new Unmarshaller with the supplied set of object Converters.
     *
     * @param   converters  The Map defining the class-based serialization helpers.
     * @param   classesByName   The Map mapping character strings into classes for 
     *                          unmarshalling objects. If it does
     *                          not contain an entry for a particular class ID, it
     *                          looks the class up by name using Class.forName().
     */
    public AbstractUnmarshaller(Map<Class, Serializer> converters, Map<String, Class> classesByName)
    {
        // Converters match a class exactly; subclasses do not inherit them.
        if(converters != null)
        {
            for(Map.Entry e : converters.entrySet())
            {
                Class type = (Class)e.getKey();
                Serializer converter = (Serializer)e.getValue();
                registerConverter(type, converter);
            }
        }

        if(classesByName != null)
        {
            this.classesByName = new HashMap<>(classesByName);
        }

        completionQueues = new LinkedList<>();
    }

    /**
     * Registers a {@link Serializer} for a particular class. The given
     * Serializer is used to convert objects whose class matches the one given
     * exactly.
     */
    public void registerConverter(Class type, Serializer converter)
    {
        if(converters == null)
        {
            converters = new HashMap<>();
        }

        ((HashMap)converters).put(type, converter);
    }

    /**
     * Unmarshall the given object graph.
     *
     * @param   root      The root of the object graph to convert.
     * @throws  IOException  if an error occurs serializing the object graph.
     */
    public Object convert(Object root)
            throws IOException, SerializationException
    {
        // States are collected first and objects are built afterwards, so forward references can
        // be resolved.
        objectStates = new HashMap<>();

        readObjectData(root);

        // Now we have the data, re-create all the objects.
        return createObject(root);
    }

    public abstract Object createObject(Object root)
            throws SerializationException;

    public abstract void readObjectData(Object root)
            throws IOException, SerializationException;

    public Object readReference(ObjectHandle handle, Object context)
            throws SerializationException
    {
        // Each nested reference gets its own queue, so objects created while resolving it are
        // completed before it returns.
        LinkedList thisNeeded = new LinkedList<>();
        completionQueues.add(thisNeeded);
        try
        {
            Object value = recreateObject(handle, context);
            CompletionRequest active;
            // Complete the objects recreated while resolving this reference.
            while((active = (CompletionRequest)thisNeeded.poll()) != null)
                { active.complete(this, context); }
            return value;
        }
        finally
        {
            // The queue is popped even on failure so the stack stays matched to nested calls.
            completionQueues.removeLast();
        }
    }

    public Object recreateObject(ObjectHandle handle, Object context)
            throws SerializationException
    {
        ObjectState state = objectStates.get(handle);
        if(state == null)
        {
            throw new AssertionError("Recreating null object.");
        }

        Object value = state.getValue();
        // A value that is already set means the object was created earlier, so a cycle returns
        // that same instance.
        if(value == null)
        {
            Class type = state.getType();
            Serializer converter = null;
            if((converters == null) ||
                    ((converter = converters.get(type)) == null))
            {
                if(Collection.class.isAssignableFrom(type))
                {
                    converter = CollectionSerializer.INSTANCE;
                }
                else if(Map.class.isAssignableFrom(type))
                {
                    converter = MapSerializer.INSTANCE;
                }
                else if(type.isArray())
                {
                    converter = ArraySerializer.INSTANCE;
                }
                else
                {
                    throw new SerializationException("Can't recreate object of class " + type.getName());
                }
            }

            // Data written by a newer converter version is rejected; an older version is allowed.
            if(state.getVersion() > converter.getVersion())
            {
                throw new SerializationException(type.getName() + " data version (" + state.getVersion() +
                        ") is newer than " + converter.getClass().getName() + " can handle.");
            }

            value = converter.readContents(state, this, context);
            // The value is stored before the children are visited so that back-references find the
            // partly built object.
            state.setValue(value);

            state.visitChildren(this, context);

            ((LinkedList)completionQueues.getLast()).add(new CompletionRequest(state, converter));
        }

        return value;
    }

    public void registerObject(ObjectHandle handle, ObjectState state)
            throws SerializationException
    {
        // Handles must be unique within a stream.
        if(objectStates.get(handle) != null)
        {
            throw new SerializationException("Two objects with id " + handle);
        }
        ((HashMap)objectStates).put(handle, state);
    }

    public Class classForName(String className)
            throws ClassNotFoundException
    {

        int dims = 0;
        // Counts leading '[' characters; an empty name or one made only of '[' throws
        // StringIndexOutOfBoundsException.
        while(className.charAt(dims) == '[')
        {
            ++dims;
        }
        if(dims == 0)
        {
            return resolveClass(className);
        }

        // Only object arrays carry a stream ID between 'L' and ';'; primitive arrays pass through
        // unchanged.
        if(className.charAt(dims) == 'L')
        {
            int start = dims + 1;
            int end = className.length() - 1;
            String streamId = className.substring(start, end);
            String encoded = resolveClass(streamId).getName();
            className = className.substring(0, start) + encoded + className.substring(end);
        }
        return Class.forName(className);
    }

    private final Class resolveClass(String name)
            throws ClassNotFoundException
    {
        Class type = null;
        if((classesByName == null) ||
                ((type = classesByName.get(name)) == null))
        {
            type = ClassIds.classForId(name);
        }
        return type;
    }

    private static class CompletionRequest
    {
        private Object value;
        private ObjectState state;
        private Serializer serializer;

        public CompletionRequest(ObjectState state, Serializer serializer)
        {
            this.state = state;
            this.serializer = serializer;
        }

        public void complete(AbstractUnmarshaller unmarshaller, Object context)
                throws SerializationException
        {
            // The frozen flag ensures each state is filled in only once, even if it is queued more
            // than once.
            if(!state.isFrozen())
            {

                // Unmarshall and transform the children.
                state.replaceChildren(unmarshaller, context);

                // Complete the real state.
                serializer.readInto(state.getValue(), state, context);

                state.freeze();
            }
        }
    }
}
