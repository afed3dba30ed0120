package unnamed;

import java.io.IOException;

/**
 * STAND-IN for the network licence check, which asks the licence server how many seats are in use.
 * There is no licence server for this program, so the check always refuses: it reports that the
 * server cannot be reached, and the caller treats that as no licence.
 */
public class NetworkLicenseChecker {
    public static int checkUsage(String productTitle, int seats, DialogContract statusDialog) throws IOException {
        if (statusDialog != null) {
            statusDialog.appendMessage(productTitle + ": no licence server.");
        }
        throw new IOException("No licence server can be reached.");
    }
}
