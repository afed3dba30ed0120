package unnamed;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Texts of the licence and network status dialogs, looked up by name; the texts are UiStrings'.
 */
public class LicenseResources extends ListResourceBundle {
    public static ResourceBundle getBundle() {
        // A new bundle on every call, not cached through ResourceBundle.getBundle. It has no
        // parent, so a missing key throws MissingResourceException.
        return new LicenseResources();
    }

    protected Object[][] getContents() {
        // The keys are the names the dialogs ask for. The values are read from UiStrings when
        // ListResourceBundle first loads this instance's contents.
        return new Object[][] {
            {"LICENSE_TITLE", UiStrings.LICENSE_TITLE},
            {"LICENSE_SERIAL", UiStrings.SERIAL_NUMBER_LABEL},
            {"LICENSE_HOST_ID", UiStrings.HOST_ID_LABEL},
            {"LICENSE_OWNER", UiStrings.LICENSE_OWNER_LABEL},
            {"LICENSE_TYPE", UiStrings.LICENSE_TYPE_LABEL},
            {"LICENSE_OK", UiStrings.OK_BUTTON_2},
            {"LICENSE_RELICENSE", UiStrings.RELICENSE_TITLE},
            {"COL_MODULE", UiStrings.MODULE_HEADER},
            {"COL_MODE", UiStrings.LICENSED_HEADER},
            {"COL_EXPDATE", UiStrings.EXPIRES_HEADER},
            {"NETWORK_TITLE", UiStrings.CHECKING_NETWORK_TITLE},
            {"NETWORK_DEMO", UiStrings.VIEWER_LABEL},
            {"NETWORK_QUIT", UiStrings.QUIT_LABEL},
            {"NETWORK_NM_QUIT", UiStrings.TERMINATE_BUTTON},
            {"NETWORK_NM_CONTINUE", UiStrings.CONTINUE_BUTTON},
            {"NETWORK_NM_MSG", UiStrings.INTERRUPT_WARNING},
        };
    }
}
