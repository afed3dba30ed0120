package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

/**
 * Utilities for loading and saving files using CodecFactory objects.
 */
public class SecureFileIO {
    /**
     * Zero means "don't check" on load and "no key stored" on save, so save never generates a zero
     * key.
     */
    public static final long NO_SIGNATURE = 0L;

    /**
     * Set to true to indicate that the next file loaded or saved will
     * be a text file.  This flag is reset after each load or save.
     */
    public static boolean textMode = false;

    /** Set to true to indicate that the next file saved should
     * also save a human-readable text copy.  This flag is reset after each
     * save. */
    public static boolean saveTextCopy = false;

    private static final int DEFAULT_SHIFT = 6;
    private static final int KEY_BITS = 64;

    private static final long NO_LENGTH = 0;
    private static final byte[] salt = {
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
        (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
    };

    /**
     * Reads a file signature.
     */
    public static long readFileSignature(File f) throws IOException {
        FileInputStream fin = new FileInputStream(f);
        try {
            return readSignature(fin);
        } finally {
            try { fin.close(); } catch (IOException e) {}
        }
    }

    /**
     * Determines if a file starts with the given signature.
     */
    public static boolean matchesSignature(File f, long signature) {
        try {
            return readFileSignature(f) == signature;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Loads an object from a secure encoded file.
     * Unless textMode is set, the file is assumed to be compressed and,
     * unless the password is empty, encrypted.
     * @param factory the factory of codecs to generate the reader.
     * @param f the file to load From.
     * @param target the root object to read into.
     * @param signature the expected signature of the file, if any.
     *  The value NO_SIGNATURE means the signature that save wrote is not checked.
     * @param password the password.  Must be the same which encrypted the
     *  file.  If <i>null</i>, the key stored in the file is used; if empty,
     *  the file is not decrypted.
     * @param converters maps classes to their converters.
     * @param tagToClassMap maps node names (type ids) to classes.
     * @throws IOException if an I/O error occurs.
     */
    public static Object load(CodecFactory factory,
        File f, Object target,
        long signature,
        char[] password,
        Map<Class, Serializer> converters, Map<String, Class> tagToClassMap)
        throws IOException {

        // File layout: an 8-byte signature, then an 8-byte key if the file was saved with a null
        // password, then the compressed and possibly encrypted body.
        InputStream in = new BufferedInputStream(new FileInputStream(f));
        long fileSignature = readSignature(in);
        // The signature is always consumed, even when it is not checked, so the stream is left at
        // the key or the body.
        if (signature != NO_SIGNATURE && fileSignature != signature) {
            throw new IOException("File has incorrect signature");
        }
        // A null password here must match a save with a null password. Otherwise the first 8 body
        // bytes would be read as the key.
        if (password == null) {
            password = generateKey(readSignature(in));
        } else if (password.length == 0) {
            password = null;
        }
        if (!textMode) {
            in = wrapInputStream(in, password, true);
        } else {
            System.err.println("Assuming " + f + " is a text file.");
        }
        // Cleared before the body is read, so it applies to this load only, even if reading fails.
        textMode = false;
        InputStreamReader r = new InputStreamReader(in, "UTF-8");
        try {
            ObjectVisitor reader = factory.createReader(r,
                converters, tagToClassMap);
            return reader.convert(target);
        } finally {
            r.close();
        }
    }

    /**
     * Secures an object and save it to the given file.
     * The file is written to a temporary file which is then renamed
     * to that given, to reduce the risk of a partial save.
     * If no password is supplied, a random key is generated, written after
     * the signature and used to encrypt the file.  With an empty password
     * the file is not encrypted but is still compressed.
     * @param factory the factory of codecs to generate the writer.
     * @param root the root object to write.
     * @param f the file to save to.
     * @param arg writer-defined argument.
     * @param signature optional signature the file needs to be loaded.
     * @param password password for encryption, <i>null</i> for a generated
     *  key, or empty to not encrypt the file.
     * @param converters maps classes to their converters.
     * @param classToTagMap maps classes to node names.
     * @throws IOException if an I/O error occurs.
     */
    public static void save(CodecFactory factory,
        Object root, File f, Object arg,
        long signature,
        char[] password,
        Map<Class, Serializer> converters, Map<Class, String> classToTagMap)
        throws IOException {

        // The temp file goes in the target's directory, so renameTo does not cross file systems.
        File temp = new File(f.getParent(), "MMB_Temp" +
            System.currentTimeMillis());
        temp.delete();
        temp.createNewFile();
        boolean deleteTemp = true;
        long secureKey = NO_SIGNATURE;
        if (password == null) {
            Random r = new Random();
            // Repeats until the key is non-zero, since a zero key would not be written.
            while ((secureKey = r.nextLong()) == NO_SIGNATURE)
                ;
            password = generateKey(secureKey);
        } else if (password.length == 0) {
            password = null;
        }

        try {
            BufferedOutputStream rawStream = new BufferedOutputStream(
                    new FileOutputStream(temp));
            OutputStream out = rawStream;
            if (textMode) {
                System.err.println("Saving " + f + " as a text file.");
            } else {
                out = wrapOutputStream(out, password, true);
                if (saveTextCopy) {
                    File altFile = new File(f.getParent(), f.getName() + ".txt");
                    System.err.println("Saving text of " + f + " in " +
                                       altFile + '.');
                    altFile.delete();
                    // The copy is taken above the compressor, so it holds the writer's
                    // uncompressed output.
                    out = new TeeOutputStream(out, new BufferedOutputStream(new
                        FileOutputStream(altFile)));
                }
            }
            // Both flags are static and shared. They are reset here so they apply to this one save
            // only.
            saveTextCopy = false;
            textMode = false;
            OutputStreamWriter w = new OutputStreamWriter(out, "UTF-8");
            try {
                // The header goes straight to rawStream, ahead of the compressed body. The body
                // only reaches rawStream once the writer flushes.
                writeSignature(rawStream, signature);
                if (secureKey != NO_SIGNATURE) {
                    writeSignature(rawStream, secureKey);
                }
                factory.createWriter(w, converters, classToTagMap).
                    write(root, arg);
            } finally {
                w.close();
            }
            deleteTemp = false;
            // The old file is removed first, because renameTo may not replace an existing file. If
            // the rename then fails, the temp file is kept and holds the only copy.
            f.delete();
            if (!temp.renameTo(f)) {
                throw new IOException("Could not rename " + temp + " to " + f);
            }
        } finally {
            if (deleteTemp) {
                temp.delete();
            }
        }
    }

    /**
     * Writes a file signature.
     */
    public static void writeSignature(OutputStream out, long signature)
        throws IOException {

        // Big-endian. For example, 0x0102030405060708 is written as bytes 01 02 ... 08.
        for (int j = 56; j >= 0; j -= 8) {
            out.write((byte) (signature >> j));
        }
    }

    /**
     * Reads a file signature.
     */
    public static long readSignature(InputStream in)
        throws IOException {

        long len = 0;
        for (int j = 8; j > 0; --j) {
            int r = in.read();
            if (r < 0) {
                throw new EOFException();
            }
            // Reads back what writeSignature wrote. A file shorter than 8 bytes throws
            // EOFException.
            len = len << 8 | r;
        }
        return len;
    }

    /**
     * Generates a password based on a key.
     */
    public static char[] generateKey(long k) {
        // Ten characters, from 64 / 6. The same key always yields the same password, which load
        // relies on.
        char[] chars = new char[KEY_BITS / DEFAULT_SHIFT];
        for (int j = 0; j < chars.length; ++j) {
            chars[j] = (char) (' ' + (k & (1 << DEFAULT_SHIFT)));
            k >>= DEFAULT_SHIFT;
        }
        return chars;
    }

    /**
     * Wraps a stream with optional filters.
     * @param target the target to wrap.
     * @param password if the stream should be encrypted, this should be
     *  a non-null password.  Otherwise it should be null (for no encryption).
     * @param compress true if the stream should be compressed.
     */
    public static OutputStream wrapOutputStream(OutputStream target,
        char[] password, boolean compress) {

        if (password != null) {
            Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, password);
            target = new CipherOutputStream(target, cipher);
        }
        if (compress) {
            // Compression is applied outermost, so data is compressed before it is encrypted.
            // wrapInputStream must undo this in the reverse order.
            target = new DeflaterOutputStream(target);
        }
        return target;
    }

    /**
     * Wraps a stream with optional filters.
     * @param target the target to wrap.
     * @param password if the stream should be encrypted, this should be
     *  a non-null password.  Otherwise it should be null (for no encryption).
     * @param compress true if the stream should be compressed.
     */
    public static InputStream wrapInputStream(InputStream target,
        char[] password, boolean compress) {

        if (password != null) {
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, password);
            target = new CipherInputStream(target, cipher);
        }
        if (compress) {
            // Mirrors wrapOutputStream: decrypt first, then inflate.
            target = new InflaterInputStream(target);
        }
        return target;
    }

    /**
     * Creates a cipher for encrypting or decrypting.
     */
    public static Cipher createCipher(int mode, char[] password)
        throws IllegalStateException {

        try {
            // The salt and the 20 iterations must be identical for save and load, or decryption
            // fails.
            Cipher c = Cipher.getInstance("PBEWithMD5AndDES");
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBEWithMD5AndDES");
            SecretKey key = f.generateSecret(new PBEKeySpec(password));
            c.init(mode, key, new PBEParameterSpec(salt, 20));
            return c;
        } catch (Exception e) {
            // Provider and key errors reach load and save as IllegalStateException, not
            // IOException.
            throw new IllegalStateException("Can't create cipher", e);
        }
    }

    /**
     * Converts an Object[] array that is a list of name, clazz pairs into a
     * map of clazz keys to name values.
     */
    public static Map<Class, String> buildClassToNameMap(Map<Class, String> dest, Object[] clazzesAndNames) {
        if (dest == null) {
            dest = new HashMap<Class, String>();
        }
        int len = clazzesAndNames.length;
        // Entries are name then class. An odd-length array throws ArrayIndexOutOfBoundsException,
        // and a repeated class keeps the last name.
        for (int j = 0; j < len; j += 2) {
            String name = (String) clazzesAndNames[j];
            Class clazz = (Class) clazzesAndNames[j + 1];
            dest.put(clazz, name);
        }
        return dest;
    }

    /**
     * Converts an Object[] array that is a list of name, clazz pairs into a
     * map of name keys to clazz values.
     */
    public static Map<String, Class> buildNameToClassMap(Map<String, Class> dest, Object[] namesAndClazzes) {
        if (dest == null) {
            dest = new HashMap<String, Class>();
        }
        int len = namesAndClazzes.length;
        // A repeated name keeps the last class.
        for (int j = 0; j < len; j += 2) {
            String name = (String) namesAndClazzes[j];
            Class clazz = (Class) namesAndClazzes[j + 1];
            dest.put(name, clazz);
        }
        return dest;
    }
}
