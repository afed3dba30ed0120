package unnamed;

/**
 * The application window that LicenseHandler shuts down when no licence allows the program to
 * run; it also cleans up before the licence code exits.
 */
public interface ExitDelegate extends CleanupHandler {
    /**
     * Ends the application when no licence allows the program to run.
     */
    void exitApplication();
}
