package unnamed;

/**
 * What the licence code asks of a status dialog while it checks the licence: show progress
 * messages, and tell whether the user chose to go on.
 */
public interface DialogContract {
    void appendMessage(String message);
    /**
     * False means the user chose not to go on.
     */
    boolean getProceed();
}
