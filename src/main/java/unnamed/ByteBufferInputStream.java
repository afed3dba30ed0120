/*
 * Reads bytes from a wrapped ByteBuffer through the InputStream interface. Every read, skip, mark
 * and reset moves or restores the buffer's own position, so the stream and any other holder of the
 * buffer share that state.
 */
package unnamed;

import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteBufferInputStream extends InputStream {
  private ByteBuffer buffer;
  private boolean marked;

  public ByteBufferInputStream(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public int available() {
    return buffer.remaining();
  }

  @Override
  public void close() {
    buffer = null;
  }

  @Override
  public void mark(int readLimit) {
    buffer.mark();
    marked = true;
  }

  @Override
  public boolean markSupported() {
    return true;
  }

  @Override
  public int read() {
    // Masks with 0xFF so that bytes 0x80 and above come back as 128 to 255 rather than negative,
    // which keeps -1 free to mean end of stream.
    return buffer.hasRemaining() ? (buffer.get() & 0xFF) : -1;
  }

  @Override
  public int read(byte[] dest, int off, int len) {
    // A zero-length request returns 0 even at the end of the buffer. Only a nonzero request with
    // nothing left returns -1.
    if (len == 0) return 0;
    len = Math.min(len, buffer.remaining());
    if (len == 0) {
      return -1;
    }
    buffer.get(dest, off, len);
    return len;
  }

  @Override
  public void reset() {
    // If mark was never called, reset rewinds to position 0 instead of failing.
    if (marked) {
      buffer.reset();
    } else {
      buffer.position(0);
    }
  }

  public long skip(int n) {
    int skipped = Math.min(n, buffer.remaining());
    buffer.position(buffer.position() + skipped);
    return skipped;
  }
}
