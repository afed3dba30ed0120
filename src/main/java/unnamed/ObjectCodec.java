package unnamed;

import java.io.IOException;

/**
 * Defines a codec object that reads or writes an object to some other
 * format.
 */
public interface ObjectCodec {

    /**
     * Reads an object.
     * @param object an object defined in a way specific to the implementation.
     * @param arg an implementation-defined argument.
     * @return the object read.
     */
    Object read(Object object, Object arg)
        throws IOException, SerializationException;

    /**
     * Writes an object.
     * @param object the object to write.
     * @param arg an implementation-defined argument.
     */
    void write(Object object, Object arg) throws IOException;
}
