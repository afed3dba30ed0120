package unnamed;

/**
 * Called by the licence code before the application is shut down for want of a licence.
 */
public interface CleanupHandler {
    /**
     * Work to finish before the application is shut down.
     */
    void cleanup();
}
