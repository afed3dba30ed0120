package unnamed;

/**
 * STAND-IN for the licenser's activation key. The key format belongs to the licenser and is not
 * part of this program, so this stand-in reads no key: setKey, parse and decodeKey refuse every
 * text, and a LicenseKey only ever describes the unlicensed state (no modules, no expiry dates,
 * no host). No key can be made for it.
 */
public class LicenseKey {
    private int productId;
    private String value;
    private String label;

    public LicenseKey(int productId) {
        this.productId = productId;
    }

    private static IllegalArgumentException refuse() {
        return new IllegalArgumentException("Not a valid activation key.");
    }

    /** Takes a key as the activation dialog gives it; refuses every key. */
    public void setKey(String keyText) {
        throw refuse();
    }

    /** Reads a reset key; refuses every key. */
    public void parse(String keyText) {
        throw new NumberFormatException("Not a valid reset key.");
    }

    /** Reads a key as kept in the licence file; refuses every key. */
    public static String decodeKey(String storedText) {
        throw refuse();
    }

    /** The form a key is kept in the licence file; there is no key to keep. */
    public static String encodeKey(String keyText) {
        throw refuse();
    }

    public String getValue() {
        return value;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSerialNumber() {
        return label;
    }

    public String getUserId() {
        return label;
    }

    public int getProductId() {
        return productId;
    }

    public int getVersion() {
        return 0;
    }

    /** Unlicensed: no status, no host. */
    public int getLicenseStatus() {
        return 0;
    }

    public int getHostId() {
        return 0;
    }

    /** Index into LicenseManager's type labels: 0 is "No" licence. */
    public int getModuleType(int module) {
        return 0;
    }

    /** Index of the module's expiry date, -1 when it has none. */
    public int getExpiryIndex(int module) {
        return -1;
    }

    /** No module has an expiry date (see getExpiryIndex). */
    public LicenseDate getExpiryDate(int index) {
        throw new IndexOutOfBoundsException("No expiry date " + index);
    }
}
