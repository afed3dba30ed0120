package unnamed;

import java.io.IOException;

/**
 * Visits or transforms the children of an {@code ObjectState}.
 */
public interface ObjectVisitor {
  /**
   * Returns the replacement for the child.
   */
  Object transform(Object child, Object context) throws SerializationException;

  void visit(Object child, Object context) throws SerializationException;

  /**
   * Maps an id to an object.
   */
  Object convert(Object id) throws IOException, SerializationException;
}
