package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * This holds the preference values of a schedule in a key/value map. Changes to most values
 * are announced through firePreferenceChanged().
 */

public final class SchedulePreferences2
{
	/**
	 * Every value is stored in the map as a String. Boolean flags are kept as "true" or "false"
	 * and read with Boolean.valueOf, so a missing key reads as false.
	 */
	public static final boolean ENABLED = true;
	public static final String ENABLE_INTERVAL_KEY = "EnableInterval";
	public static final String END_INTERVAL_DATE_KEY = "EndIntervalDate";
	public static final String NEW_PASS_KEY = "NewPass";
	public static final String NEW_PASS_VERIFY_KEY = "NewPassVerify";
	public static final String SHEET_AUTO_NUMBER_KEY = "SheetAutoNumber";
	public static final String SHEET_LOCK_NUMBER_KEY = "SheetLockNumber";
	public static final String SHOW_EMPTY_CATEGORY_KEY = "ShowEmptyCatg";
	public static final String START_INTERVAL_DATE_KEY = "StartIntervalDate";
	public static final String ADD_NEW_ELEMENTS_TO_BDS_KEY = "AddNewElementsToBDS";
	public static final String HIDE_ELEMENT_BOARD_IDS_KEY = "HideElementBoardIDs";
	public static final String GOTO_NEXT_SHEET_CREATES_SHEET_KEY = "GotoNextSheetCreatesSheet";
	public static final String ESTIMATE_TIME_FORMAT_KEY = "EstimateTimeFormat";
	public static final String INSERT_LINKED_ELEMENTS_KEY = "InsertLinkedElements";
	public static final String REMOVE_LINKED_ELEMENTS_KEY = "RemoveLinkedElements";

	/** Document properties, current values. */
	private final HashMap values = new HashMap();
	
	/** Extra document properties. */
	private final HashMap extraValues = new HashMap();
	
	private static final Color WHITE = SystemColor.white;
	/**
	 * RGB components of a light blue.
	 */
	private static final Color BLUE = new Color (103, 210, 255);
	private static final Color GRAY = new Color (140, 140, 140);

	/**
	 * Creates the preferences with the default element linking settings.
	 */
	public SchedulePreferences2() {
		super();
		// These are the same defaults the preferences panel falls back to when a linking value is
		// empty.
		values.put (INSERT_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AUTOMATIC);
		values.put (REMOVE_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AFTER_CONFIRMATION);
		// A new schedule shows estimate times in the separator set in Config.ini.
		values.put (ESTIMATE_TIME_FORMAT_KEY, AppConfig.getEstimateTimeFormat());
	}
	/**
	 * Returns the actual map used to hold the discrete values.
	 * @return java.util.HashMap
	 */
	public HashMap getValues() {
		// This is the live map. Writes made through it skip firePreferenceChanged().
		return values;
	}
	/**
	 * Returns the map of extra values.
	 * @return java.util.HashMap
	 */
	public HashMap getExtraValues() {
		return extraValues;
	}
	
	/**
	 * Returns a gray color.
	 * @return java.awt.Color
	 */
	public static Color getGrayColor() {
		return GRAY;
	}
	/**
	 * Returns the system white color.
	 * @return java.awt.Color
	 */
	public static Color getWhiteColor() {
		return WHITE;
	}
	/**
	 * Returns a light shade of blue.
	 * @return java.awt.Color
	 */
	public static Color getBlueColor() {
		return BLUE;
	}
	/**
	 * Returns the schedule password.
	 * @return java.lang.String
	 */
	public String getPassword() {
		return (String) values.get(NEW_PASS_KEY);
	}
	/**
	 * Sets the unencrypted version of the schedule password and fires a preference change.
	 * @param URL java.lang.String The new password
	 */
	public void setPassword(String URL) {
		// The old value is read before the put, so listeners get the value that was really
		// replaced.
		String oldPass = getPassword();
		values.put (NEW_PASS_KEY, URL);
		firePreferenceChanged (NEW_PASS_KEY, oldPass, URL);
	}
	/**
	 * Returns the verification copy of the schedule password.
	 * @return java.lang.String
	 */
	public String getPasswordVerify() {
		return (String) values.get(NEW_PASS_VERIFY_KEY);
	}
	/**
	 * Sets the unencrypted verification copy of the schedule password and fires a preference change.
	 * @param name java.lang.String The new password verification
	 */
	public void setPasswordVerify(String name) {
		String oldPass = getPasswordVerify();
		values.put (NEW_PASS_VERIFY_KEY, name);
		firePreferenceChanged (NEW_PASS_VERIFY_KEY, oldPass, name);
	}
	/**
	 * Returns true if the sheet is to be automatically numbered.
	 * @return boolean
	 */
	public boolean isSheetAutoNumber() {
		return Boolean.valueOf((String) values.get (SHEET_AUTO_NUMBER_KEY)).booleanValue();
	}
	/**
	 * Sets the sheetAutoNumber property of this object.
	 * @param state boolean
	 */
	public void setSheetAutoNumber(boolean state) {
		// The old value is read through the getter, so a missing key is reported as false.
		Boolean oldVal = new Boolean (isSheetAutoNumber());
		values.put (SHEET_AUTO_NUMBER_KEY, String.valueOf(state));
		firePreferenceChanged (SHEET_AUTO_NUMBER_KEY, oldVal, new Boolean (state));
	}
	/**
	 * True if the sheet is set to lock its number.
	 * @return boolean
	 */
	public boolean isSheetLockNumber() {
		return Boolean.valueOf((String) values.get (SHEET_LOCK_NUMBER_KEY)).booleanValue();
	}
	/**
	 * Sets whether the number of the sheet is locked.
	 * @param state boolean
	 */
	public void setSheetLockNumber(boolean state) {
		Boolean oldVal = new Boolean (isSheetLockNumber());
		values.put (SHEET_LOCK_NUMBER_KEY, String.valueOf(state));
		firePreferenceChanged (SHEET_LOCK_NUMBER_KEY, oldVal, new Boolean (state));
		// This also calls ItemStateUpdater.refreshBreakdownSheetTop(). The panel sets auto-number first and
		// lock-number second, so this call runs after both flags are written.
		ItemStateUpdater.refreshBreakdownSheetTop();
	}
	/**
	 * Return true if the preference to show empty categories is enabled. When the value is not 
	 * set, this is true.
	 * @return boolean
	 */
	public boolean isShowEmptyCategory() {
		String value = (String) values.get(SHOW_EMPTY_CATEGORY_KEY);
		// Unlike the other flags, a missing value here means true.
		return (value == null) ? true : Boolean.valueOf(value).booleanValue();
	}
	/**
	 * Sets the showEmptyCategory property.
	 * @param state boolean
	 */
	public void setShowEmptyCategory(boolean state) {
		Boolean oldVal = new Boolean (isShowEmptyCategory());
		values.put (SHOW_EMPTY_CATEGORY_KEY, String.valueOf(state));
		firePreferenceChanged (SHOW_EMPTY_CATEGORY_KEY, oldVal, new Boolean (state));
	}
	/**
	 * Returns whether or not to use custom interval dates.
	 * @return boolean
	 */
	public boolean isEnableInterval() {
		return Boolean.valueOf((String) values.get (ENABLE_INTERVAL_KEY)).booleanValue();
	}
	/**
	 * Sets the enableInterval property.
	 * @param state boolean
	 */
	public void setEnableInterval(boolean state) {
		Boolean oldVal = new Boolean (isEnableInterval());
		values.put (ENABLE_INTERVAL_KEY, String.valueOf(state));
		firePreferenceChanged (ENABLE_INTERVAL_KEY, oldVal, new Boolean (state));
	}
	/**
	 * Returns the start interval date.
	 * @return java.lang.String
	 */
	public String getStartIntervalDate() {
		return (String) values.get(START_INTERVAL_DATE_KEY);
	}
	/**
	 * Sets the startIntervalDate value.
	 * @param value String
	 */
	public void setStartIntervalDate(String value) {
		String oldVal = getStartIntervalDate();
		values.put (START_INTERVAL_DATE_KEY, value);
		firePreferenceChanged (START_INTERVAL_DATE_KEY, oldVal, value);
	}
	/**
	 * Returns the end interval date.
	 * @return java.lang.String
	 */
	public String getEndIntervalDate() {
		return (String) values.get(END_INTERVAL_DATE_KEY);
	}
	/**
	 * Sets the endIntervalDate property.
	 * @param value String
	 */
	public void setEndIntervalDate(String value) {
		String oldVal = getEndIntervalDate();
		values.put (END_INTERVAL_DATE_KEY, value);
		firePreferenceChanged (END_INTERVAL_DATE_KEY, oldVal, value);
	}
	/**
	 * Returns true if new elements are to be added to the breakdown sheet.
	 * @return boolean
	 */
	public boolean isAddNewElementsToBDS() {
		return Boolean.valueOf((String) values.get (ADD_NEW_ELEMENTS_TO_BDS_KEY)).booleanValue();
	}
	/**
	 * Sets whether new elements are added to the breakdown sheet.
	 * @param state boolean
	 */
	public void setAddNewElementsToBDS(boolean state) {
		Boolean oldVal = new Boolean (isAddNewElementsToBDS());
		values.put (ADD_NEW_ELEMENTS_TO_BDS_KEY, String.valueOf(state));
		firePreferenceChanged (ADD_NEW_ELEMENTS_TO_BDS_KEY, oldVal, new Boolean (state));
	}
	/**
	 * Returns true if the Element Board IDs are hidden on this schedule.
	 * @return boolean
	 */
	public boolean isHideElementBoardIDs() {
		return Boolean.valueOf((String) values.get (HIDE_ELEMENT_BOARD_IDS_KEY)).booleanValue();
	}
	/**
	 * Sets whether the board IDs for the elements are hidden or shown.
	 * @param state boolean
	 */
	public void setHideElementBoardIDs(boolean state) {
		Boolean oldVal = new Boolean (isHideElementBoardIDs());
		values.put (HIDE_ELEMENT_BOARD_IDS_KEY, String.valueOf(state));
		firePreferenceChanged (HIDE_ELEMENT_BOARD_IDS_KEY, oldVal, new Boolean (state));
	}
	/**
	 * Returns true if going to the next sheet creates a sheet.
	 * @return boolean
	 */
	public boolean isGotoNextSheetCreatesSheet() {
		return Boolean.valueOf((String) values.get(GOTO_NEXT_SHEET_CREATES_SHEET_KEY)).booleanValue();
	}
	/**
	 * Sets whether going to the next sheet creates a sheet.
	 * @param state boolean
	 */
	public void setGotoNextSheetCreatesSheet(boolean state) {
		Boolean oldVal = new Boolean (isGotoNextSheetCreatesSheet());
		values.put (GOTO_NEXT_SHEET_CREATES_SHEET_KEY, String.valueOf(state));
		firePreferenceChanged (GOTO_NEXT_SHEET_CREATES_SHEET_KEY, oldVal, new Boolean (state));
		// Like setSheetLockNumber(), this setter also calls refreshBreakdownSheetTop() after firing its event.
		ItemStateUpdater.refreshBreakdownSheetTop();
	}
	/**
	 * Returns the separator used to display estimate times.
	 * @return java.lang.String
	 */
	public String getEstimateTimeFormat() {
		return (String) values.get (ESTIMATE_TIME_FORMAT_KEY);
	}
	/**
	 * Sets the time format. A change is only fired when a previous value was set.
	 * @param inTimeFormat String New value for EstimateTimeFormat
	 */
	public void setEstimateTimeFormat(String inTimeFormat) {
		String oldVal = getEstimateTimeFormat();
		values.put (ESTIMATE_TIME_FORMAT_KEY, inTimeFormat);
		// The first assignment, made when no value was set yet, fires no event. Later changes do.
		if (oldVal != null)
			firePreferenceChanged (ESTIMATE_TIME_FORMAT_KEY, oldVal, inTimeFormat);
	}
	
	//	----------------------------------------------------------------------------------------
	// Linking information
	
	/**
	 * This will return the stored setting for when to insert linked elements.
	 * @return String Value indicating when to insert linked elements.
	 */
	public String getInsertLinkedElements() {
		return (String) values.get (INSERT_LINKED_ELEMENTS_KEY);
	}
	/**
	 * This will return true if the setting for InsertLinkedElements is 'Automatically'.
	 * @return boolean Value indicating 'Automatically'.
	 */
	public boolean isInsertLinkedAutomatic() {
		String value = (String) values.get (INSERT_LINKED_ELEMENTS_KEY);
		// Matching ignores case, and a null value matches none of the three settings.
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_AUTOMATIC))
			return true;
		else
			return false;
	}
	/**
	 * This will return true if the setting for InsertLinkedElements is 'After Confirmation'.
	 * @return boolean Value indicating 'After Confirmation'.
	 */
	public boolean isInsertLinkedAfterConfirmation() {
		String value = (String) values.get (INSERT_LINKED_ELEMENTS_KEY);
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_AFTER_CONFIRMATION))
			return true;
		else
			return false;
	}
	/**
	 * This will return true if the setting for InsertLinkedElements is 'Never'.
	 * @return boolean Value indicating 'Never'.
	 */
	public boolean isInsertLinkedNever() {
		String value = (String) values.get (INSERT_LINKED_ELEMENTS_KEY);
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_NEVER))
			return true;
		else
			return false;
	}
	/**
	 * This will return the stored setting for when to remove linked elements.
	 * @return String Value indicating when to remove linked elements.
	 */
	public String getRemoveLinkedElements() {
		return (String) values.get (REMOVE_LINKED_ELEMENTS_KEY);
	}
	/**
	 * This will return true if the setting for RemoveLinkedElements is 'Automatically'.
	 * @return boolean Value indicating 'Automatically'.
	 */
	public boolean isRemoveLinkedAutomatic() {
		String value = (String) values.get (REMOVE_LINKED_ELEMENTS_KEY);
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_AUTOMATIC))
			return true;
		else
			return false;
	}
	/**
	 * This will return true if the setting for RemoveLinkedElements is 'After Confirmation'.
	 * @return boolean Value indicating 'After Confirmation'.
	 */
	public boolean isRemoveLinkedAfterConfirmation() {
		String value = (String) values.get (REMOVE_LINKED_ELEMENTS_KEY);
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_AFTER_CONFIRMATION))
			return true;
		else
			return false;
	}
	/**
	 * This will return true if the setting for RemoveLinkedElements is 'Never'.
	 * @return boolean Value indicating 'Never'.
	 */
	public boolean isRemoveLinkedNever() {
		String value = (String) values.get (REMOVE_LINKED_ELEMENTS_KEY);
		if (value != null && value.equalsIgnoreCase(SchedulerPreferencesPanel.LINK_NEVER))
			return true;
		else
			return false;
	}
	/**
	 * This will set the setting for when to insert linked elements.
	 * @param inSetting value indicating when to insert linked elements.
	 */
	public void setInsertLinkedElements(String inSetting) {
		// The linking setters write to the map directly and fire no preference change.
		values.put (INSERT_LINKED_ELEMENTS_KEY, inSetting);
	}
	/**
	 * This will set the 'Automatically' setting for InsertLinkedElements.
	 */
	public void setInsertLinkedAutomatic() {
		values.put (INSERT_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AUTOMATIC);
	}
	/**
	 * This will set the 'After Confirmation' setting for InsertLinkedElements.
	 */
	public void setInsertLinkedAfterConfirmation() {
		values.put (INSERT_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AFTER_CONFIRMATION);
	}
	/**
	 * This will set the 'Never' setting for InsertLinkedElements.
	 */
	public void setInsertLinkedNever() {
		values.put (INSERT_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_NEVER);
	}
	/**
	 * This will set the setting for when to remove linked elements.
	 * @param inSetting value indicating when to remove linked elements.
	 */
	public void setRemoveLinkedElements(String inSetting) {
		values.put (REMOVE_LINKED_ELEMENTS_KEY, inSetting);
	}
	/**
	 * This will set the 'Automatically' setting for RemoveLinkedElements.
	 */
	public void setRemoveLinkedAutomatic() {
		values.put (REMOVE_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AUTOMATIC);
	}
	/**
	 * This will set the 'After Confirmation' setting for RemoveLinkedElements.
	 */
	public void setRemoveLinkedAfterConfirmation() {
		values.put (REMOVE_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_AFTER_CONFIRMATION);
	}
	/**
	 * This will set the 'Never' setting for RemoveLinkedElements.
	 */
	public void setRemoveLinkedNever() {
		values.put (REMOVE_LINKED_ELEMENTS_KEY, SchedulerPreferencesPanel.LINK_NEVER);
	}
	
	/**
	 * Dumps out our values and extra values.
	 * @return java.lang.String
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer ("ScheduleProp:\n");
		sb.append (values.toString());
		sb.append (extraValues.toString());
		return sb.toString();
	}
	/**
	 * Does nothing.
	 */
	public void flush() {
	}
	/**
	 * Dispatches a preference change event for the given property.
	 * @param propName java.lang.String
	 * @param oldVal java.lang.Object
	 * @param newVal java.lang.Object
	 */
	public void firePreferenceChanged(String propName, Object oldVal, Object newVal) {
		// Every change goes to the application-wide preferences dispatcher as event type 1, with
		// this object as the source.
		SchedulerApp.getChangeNotifier().fireEvent (ChoiceListener.class, 1, 
			new NamedEntry(this, propName, oldVal, newVal));
	}
}
