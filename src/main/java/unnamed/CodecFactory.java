package unnamed;

import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/**
 * Interface for objects that produce multiple codecs.
 */
public interface CodecFactory {

    /**
     * Creates an object that writes objects.
     * @param out the output to write to.
     * @param converters map of classes to their converters.
     * @param classToTagMap map of class keys to String tag values
     * used to identify the type in the output.
     */
    ObjectCodec createWriter(Writer out, Map<Class, Serializer> converters, Map<Class, String> classToTagMap);

    /**
     * Creates an object visitor that reads objects.
     * @param in the input to read from.
     * @param converters map of classes to their converters.
     * @param tagToClassMap map of String tag keys to class values
     * used to determine the types when reading.
     */
    ObjectVisitor createReader(Reader in, Map<Class, Serializer> converters, Map<String, Class> tagToClassMap);
}
