package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A ByteArrayOutputStream that allows the buffer to be accessed directly.
 */
public class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
  /**
   * Gets the bytes that have been output to the stream, in a read-only
   * ByteBuffer.
   */
  public ByteBuffer toByteBuffer() {
    // Shares the backing array without copying; later writes may reallocate buf, leaving this view
    // on the old contents.
    return ByteBuffer.wrap(buf, 0, count).asReadOnlyBuffer();
  }

  /**
   * Gets the buffer that's backing the stream. It may be longer than the
   * number of bytes written.
   */
  public byte[] getBuffer() {
    // Bytes past size() are unused leftovers.
    return buf;
  }
}
