package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.SecureRandom;

/**
 * Host id and number helpers of the licence files. The host file (a file, or a folder that then
 * holds ".hid") keeps this machine's host id and the last licence state code written to it.
 */
public class Codec {
    private static final String HOST_ID_FILE = ".hid";

    private static File idFile(File hostFile) {
        return hostFile.isDirectory() ? new File(hostFile, HOST_ID_FILE) : hostFile;
    }

    /**
     * The host id kept in the host file; a new one is made and kept the first time.
     */
    public static int read(File hostFile) {
        File file = idFile(hostFile);
        if (file.isFile()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                // Only the leading int, the host id, is read. The state code after it is left
                // alone.
                return in.readInt();
            } catch (IOException e) {
                // unreadable: a new id replaces it
            }
        }
        // nextInt(Integer.MAX_VALUE - 1) gives 0 to 2147483645, so adding 1 keeps the id between 1
        // and 2147483646. It is never zero or negative.
        int hostId = new SecureRandom().nextInt(Integer.MAX_VALUE - 1) + 1;
        // The new id is stored at once, with state code 0, so later reads return the same id.
        store(file, hostId, 0);
        return hostId;
    }

    /**
     * Keeps the state code in the host file beside the host id.
     */
    public static void write(int code, File hostFile) {
        // read runs first, so on a first write it makes and stores the id, and store then rewrites
        // the file with the code.
        store(idFile(hostFile), read(hostFile), code);
    }

    private static void store(File file, int hostId, int code) {
        // The absolute form gives a bare relative name a parent folder that can be created.
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(hostId);
            out.writeInt(code);
        } catch (IOException e) {
            TraceLog.trace("Unable to write host file " + file + ": " + e);
        }
    }

    /** The form a number is shown and kept in: upper-case hexadecimal. */
    public static String encode(int number) {
        // toHexString treats the int as unsigned, e.g. -1 gives "FFFFFFFF".
        return Integer.toHexString(number).toUpperCase();
    }

    public static int decode(String text) {
        // Parsing as a long takes the eight-digit forms of negative ints, which Integer.parseInt
        // rejects. "FFFFFFFF" casts back to -1.
        return (int)Long.parseLong(text.trim(), 16);
    }

    public static long getTimestamp(File file) {
        return file.lastModified();
    }
}
