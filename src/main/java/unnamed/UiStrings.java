/*
 * Shared user-interface text, contact details, service paths and trial status codes used by the
 * license classes and dialogs. The strings are mutable static fields, so they can be replaced at
 * runtime before dialogs are built. MessageFormat fills the {0} and {1} placeholders in several
 * messages. Module names come from SAVE_PRINT_LABEL and the spare texts, and setItemNames stops at
 * the first empty one. NO_TEXT, YES_TEXT, FREE_TEXT and VIEWER_TEXT are copied into the module
 * label table in that order, so their positions match module types 0 to 3. The status codes are
 * final compile-time constants because showTrialFrame uses them as switch case labels for
 * TrialDialog.trialStatus.
 */
package unnamed;

public class UiStrings {
	
	public static final String COMPANY="Acme Studios";
	public static final String PHONE_TOLL_FREE="800-555-0100";
	public static final String PHONE_SALES="818-555-0101";
	public static final String PHONE_SUPPORT="818-555-0102";
	
	public static String WEBSITE_URL="http://www.acme-studios.example";
	public static String WEBSITE_URL_ALT="http://www.acme-studios.example";
	public static String LICENSE_SERVLET_PATH="servlet/SimpleLicensing";
	public static String TRIAL_SERVLET_PATH="servlet/Trial";
	public static String SAVE_PRINT_LABEL="Saving & Printing";	
	/**
	 * Left empty, so setItemNames with null defines a single module; giving one of these text
	 * makes the next module name appear.
	 */
	public static String SPARE_TEXT_1="";
	public static String SPARE_TEXT_2="";
	public static String SPARE_TEXT_3="";
	public static String SPARE_TEXT_4="";
	public static String SPARE_TEXT_5="";		

	public static String ACTIVATE_BUTTON_TEXT="Acitvate now";
	public static String VIEWER_NAME="Viewer";	
	public static String INVALID_LICENSE_MESSAGE="Invalid license, or unmatch version does not permit execution of this application.";
	public static String RELICENSE_BUTTON="Re-license";
	public static String VIEWER_TITLE="Viewer";
	public static String QUIT_BUTTON="Quit";
	
	public static String ACTIVATION_WRONG_MESSAGE="The activation in this system is wrong, maybe because it has been tampered or moved. \nThis product will function as a Viewer.";
	public static String WRITE_FAILED_MESSAGE="Failed to write license information:\n{0}";
	public static String HOST_ID_MISMATCH_MESSAGE="This license requires Host ID '{0}'. \nYour Host ID is '{1}'.";
	public static String OK_BUTTON="OK";
	public static String VIEWER_BUTTON="Viewer";
	public static String QUIT_TEXT="Quit";
	public static String CHECKING_NETWORK_TITLE="Checking Network...";
	public static String NETWORK_ERROR_MESSAGE="Network error ({0}).";
	public static String LICENSE_IN_USE_MESSAGE="The available license is currently being used on the host listed above. Please try again later.";
	public static String ALL_LICENSES_IN_USE_MESSAGE="All {0} available licenses are currently being used on the hosts listed above. Please try again later.";
	public static String VIEWER_LABEL="Viewer";
	public static String QUIT_LABEL="Quit";
	public static String INTERRUPT_WARNING="Interrupting the 'Checking Network...' phase will terminate this application.";
	public static String CONTINUE_BUTTON="Continue";
	public static String TERMINATE_BUTTON="Terminate";
	public static String ACTIVATION_TITLE="Activation";
	public static String ACTIVATION_KEY_LABEL="Activation Key : ";
	public static String NAME_ORG_LABEL="Name or Organization:";
	public static String OK_LABEL="Ok";
	public static String CANCEL_BUTTON="Cancel";
	public static String INVALID_KEY_MESSAGE="Invalid Activation Key.";
	public static String BLANK_NAME_MESSAGE="The field 'Name or Organisation' may not be left blank.";
	public static String LICENSE_TITLE="License";
	public static String SERIAL_NUMBER_LABEL="Serial Number:";
	public static String HOST_ID_LABEL="Host ID:";
	public static String LICENSE_OWNER_LABEL="License Owner:";
	public static String LICENSE_TYPE_LABEL="License Type:";
	public static String OK_BUTTON_2="OK";
	public static String RELICENSE_TITLE="Re-license Application";
	public static String EMPTY_VALUE_1="-";
	public static String EMPTY_VALUE_2="-";
	public static String VIEWER_TYPE="Viewer";
	public static String SINGLE_USER_LICENSE="Single-User License";
	public static String NETWORK_ONE_USER="Network License for 1 User";
	public static String NETWORK_N_USERS="Network License for {0} Users";
	public static String UNLIMITED_NETWORK="Unlimited Network License";
	public static String MODULE_HEADER="Module";
	public static String LICENSED_HEADER="Licensed";
	public static String EXPIRES_HEADER="Expires";
	public static String NO_TEXT="No";
	public static String YES_TEXT="Yes";
	public static String FREE_TEXT="Free";
	public static String VIEWER_TEXT="Viewer";
	
	/**
	 * STATUS_FAILED and STATUS_EXIT make showTrialFrame end the process, STATUS_ONE triggers a
	 * re-license attempt, and any other value returns normally.
	 */
	public final static int STATUS_FAILED = -1;
	public final static int STATUS_OK = 0;
	public final static int STATUS_ONE = 1;
	public final static int STATUS_TWO = 2;
	public final static int STATUS_EXIT = 99;
	
	
	
	

}
