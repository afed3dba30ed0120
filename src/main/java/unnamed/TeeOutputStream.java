/*
 * Output stream that copies every write and flush to two streams, the primary held as
 * FilterOutputStream's out and a secondary.
 */
package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class to direct output onto two output streams.
 */
public class TeeOutputStream
        extends FilterOutputStream
{
    private OutputStream secondary = null;

    public TeeOutputStream(OutputStream primary, OutputStream second)
    {
        super(primary);
        secondary = second;
    }

    @Override
    public void write(int b)
            throws IOException
    {
        out.write(b);
        secondary.write(b);
    }

    @Override
    public void write(byte b[], int off, int len)
            throws IOException
    {
        // Overrides FilterOutputStream's array write, which would otherwise send bytes one at a
        // time through write(int).
        out.write(b, off, len);
        secondary.write(b, off, len);
    }

    @Override
    public void close()
            throws IOException
    {
        try
        {
            // Errors closing the secondary are discarded so the primary is still closed by
            // super.close().
            secondary.close();
        }
        catch(IOException ex)
        {
        }
        super.close();
    }

    @Override
    public void flush()
            throws IOException
    {
        super.flush();
        secondary.flush();
    }
}
