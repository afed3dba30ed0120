package unnamed;

/**
 * Checksums and numbers of serial numbers and licence key values (deactivation keys are
 * CHECKSUM-HOSTID).
 */
public class SerialChecker {
    /** The key without separators and blanks, in upper case. */
    public String prepare(String value) {
        // Dashes and all whitespace are removed. Example: "ab-12 cd" becomes "AB12CD".
        return value.replaceAll("[-\\s]", "").toUpperCase();
    }

    public long compute(String prepared) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        // The checksum is taken over the ASCII bytes. A character outside ASCII becomes '?' before
        // hashing.
        crc.update(prepared.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        // An unsigned 32-bit value, 0 to 4294967295, held in a long.
        return crc.getValue();
    }

    /** The decimal form of a code kept in Codec's number form, null when there is none. */
    public String decode(String encoded) {
        if (encoded == null) return null;
        try {
            return String.valueOf(Codec.decode(encoded));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The number in the text, 0 when there is none. */
    public long parseNumber(String text) {
        if (text == null) return 0;
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
