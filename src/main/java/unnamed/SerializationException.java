package unnamed;

import java.io.IOException;

/**
 * Exception thrown if a serialization error occurs.
 */
public class SerializationException extends IOException {

    /**
     * Creates an exception.
     * @param message the error message.
     */
    public SerializationException(String message) {
        super(message);
    }

    /**
     * Creates a serialization exception wrapping a root cause.
     * @param message the error message.
     * @param parent the parent cause.
     */
    public SerializationException(String message, Throwable parent) {
        super(message);
        // The cause is set only when one is given. A null parent leaves the cause unset.
        if (parent != null) {
            initCause(parent);
        }
    }
}
