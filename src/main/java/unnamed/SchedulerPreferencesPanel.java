package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * SchedulerPreferencesPanel is responsible for presenting and saving out the preferences for the 
 * schedule.
 */
public class SchedulerPreferencesPanel extends JPanel implements ItemListener
{
	/** A character set of the characters usable in a password. */
	public final static String PASSWORD_CHARSET = 
		"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+"!@#$%^&*( )_-+{}";

	//	----------------------------------------------------------------------------------------
	// Sheet options

	private JLabel sheetNumberingLabel;
	private JComboBox sheetNumberingCombo;
	private String automaticOption = "Automatic";
	private String manualOption = "Manual";

	/** Element Linking settings. */
	public static String LINK_AUTOMATIC = "Automatically";
	public static String LINK_AFTER_CONFIRMATION = "After Confirmation";
	public static String LINK_NEVER = "Never";
	
	/** Estimate time settings. */
	public static String TIME_COLON = "Colon";
	public static String TIME_DECIMAL = "Decimal";
	public static String COLON_SEPARATOR = ":";
	public static String DECIMAL_SEPARATOR = ".";
	public String timeFormat;
	
	//	----------------------------------------------------------------------------------------
	// Security controls

	/** Panel that has the password settings. */
	private JPanel securityPanel = null;
	
	/** Check-box that enables or disables the password fields. */
	private JCheckBox passwordCheckBox = null;
	
	/** These fields allow the entering of the password. */
	private JPasswordField passwordField = null;
	private JPasswordField passwordVerifyField = null;
	
	/** Describes the fields used for password entry/verification. */
	private JLabel passwordLabel = null;
	private JLabel passwordVerifyLabel = null;
	
	//	----------------------------------------------------------------------------------------
	// Control panels

	/** Panel for the sheet options on the document. */
	private JPanel sheetPanel;
	
	/** Panel for linking elements options on the document. */
	private JPanel linkingPanel;
		
	//	----------------------------------------------------------------------------------------
	// Sheet Options
	
	private JCheckBox addNewElementsCheckBox;
	private JCheckBox hideBoardIdsCheckBox;
	private JCheckBox gotoNextSheetCheckBox;
	private JLabel timeFormatLabel;
	private JComboBox timeFormatCombo;
	
	//	----------------------------------------------------------------------------------------
	// Linking Elements Options

	private JLabel insertLinkedLabel;
	private JLabel removeLinkedLabel;
	private JComboBox insertLinkedCombo;
	private JComboBox removeLinkedCombo;
	
	//	----------------------------------------------------------------------------------------
	// Operational data
	
	/** The size passed to the documents bound to the password fields. */
	private int passwordColumns = 10;

	/** Documents bound to the password fields. */
	private TextRestrictDocument passwordFieldBinder = null;
	private TextRestrictDocument passwordVerifyBinder = null;
	
	/** This one is set to true by saveSettings() when the sheet numbering changes. */
	public boolean sheetNumberingChanged = false;
	
	/**
	 * Normal constructor, builds all the controls and loads them with their current values.
	 */
	public SchedulerPreferencesPanel() {
		// The controls must exist before loadSettings() writes values into them, so initialize()
		// has to run first.
		initialize();
		loadSettings();
	}
	/**
	 * Initializes all the security-related controls, such as the check box, password fields, and 
	 * their labels.
	 */
	private final void createSecurityPanel() {
		try {
			securityPanel = new JPanel();
			securityPanel.setLayout(new GridBagLayout());
			Border empty = BorderFactory.createEmptyBorder(0, 10, 0, 10);
			CompoundBorder border = BorderFactory.createCompoundBorder
				(BorderFactory.createTitledBorder("Security"), empty);
			securityPanel.setBorder(border);

			passwordFieldBinder = new TextRestrictDocument(passwordColumns);
			passwordVerifyBinder = new TextRestrictDocument(passwordColumns);

			passwordCheckBox = new JCheckBox();
			// The listener is added before loadSettings(). When loadPasswords() sets the
			// check-box, itemStateChanged() can fire and call setPasswordEnabled() again with the
			// same value.
			passwordCheckBox.addItemListener(this);
			passwordCheckBox.setText(MessageResources.translate("169"));
			passwordCheckBox.setHorizontalAlignment(SwingConstants.LEFT);
			
			passwordLabel = new JLabel();
			passwordLabel.setText(MessageResources.translate("200"));
			passwordField = new JPasswordField();
			passwordFieldBinder.attachTo(passwordField);
			passwordVerifyLabel = new JLabel();
			passwordVerifyLabel.setText(MessageResources.translate("201"));
			passwordVerifyField = new JPasswordField();
			passwordVerifyBinder.attachTo(passwordVerifyField);

			GridBagHelper.addToGrid(securityPanel, passwordCheckBox, 0, 0);
			
			Dimension fieldDim = passwordField.getPreferredSize();
			// One Dimension object is shared by both fields, so both get the same 100-pixel width
			// and keep the default height.
			fieldDim.width = 100;
			passwordField.setPreferredSize(fieldDim);
			passwordVerifyField.setPreferredSize(fieldDim);
			
			// The label and field pairs sit in a single column under the check-box, in rows 1 to
			// 4.
			GridBagHelper.addToGrid(securityPanel, passwordLabel, 0, 1, 0, 0, 0, 0, "W", 'N');
			GridBagHelper.addToGrid(securityPanel, passwordField, 0, 2, 0, 0, 0, 0, "W", 'N');
			GridBagHelper.addToGrid(securityPanel, passwordVerifyLabel, 0, 3, 0, 0, 0, 0, "W", 'N');
			GridBagHelper.addToGrid(securityPanel, passwordVerifyField, 0, 4, 0, 0, 0, 0, "W", 'N');
		} catch (Exception ex) {
			TraceLog.trace ("Error in initializing Security controls!");
		}
	}
	
	//	----------------------------------------------------------------------------------------
	// Panel creation methods
	
	/**
	 * Initializes all the GUI components on this panel related to sheet options.
	 */
	private final void createSheetPanel() {
		sheetPanel = new JPanel();
		sheetPanel.setLayout(new GridBagLayout());
		sheetPanel.setBorder(BorderFactory.createTitledBorder("Breakdown Sheet Preferences"));
		
		sheetNumberingLabel = new JLabel("Sheet Numbering : ");
		
		sheetNumberingCombo = new PopupComboBox();
		sheetNumberingCombo.addItem(automaticOption);
		sheetNumberingCombo.addItem(manualOption);
		sheetNumberingCombo.setSelectedItem(automaticOption);
		
		addNewElementsCheckBox = new JCheckBox("Add New Elements to Breakdown Sheet");
		hideBoardIdsCheckBox = new JCheckBox("Hide Element Board IDs in Breakdown Sheet Window");
		gotoNextSheetCheckBox = new JCheckBox("Goto Next Breakdown Sheet Creates Sheet");
		timeFormatLabel = new JLabel("Time Displayed With : ");
		timeFormatCombo = new PopupComboBox();
		timeFormatCombo.addItem(TIME_COLON);
		timeFormatCombo.addItem(TIME_DECIMAL);
		timeFormatCombo.setSelectedItem(TIME_COLON);
		
		/* For looks, make the combos the same size. */
		Dimension dim1 = timeFormatCombo.getPreferredSize();
		Dimension dim2 = sheetNumberingCombo.getPreferredSize();
		// The wider of the two combos sets the width of both. For example, widths of 80 and 95
		// give both combos a width of 95.
		dim1.width = Math.max(dim1.width, dim2.width);
		timeFormatCombo.setPreferredSize(dim1);
		sheetNumberingCombo.setPreferredSize(dim1);
		
		GridBagHelper.addToGrid(sheetPanel, sheetNumberingLabel, 0, 0, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(sheetPanel, sheetNumberingCombo, 1, 0, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(sheetPanel, timeFormatLabel, 0, 1, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(sheetPanel, timeFormatCombo, 1, 1, 0, 0, 5, 0, "W", 'N');
		// These check-boxes span both grid columns, because a label and a combo take up each row
		// above them.
		GridBagHelper.addToGrid(sheetPanel, hideBoardIdsCheckBox, 0, 2, 0, 0, 0, 0, "W", 'H', 0.0, 0.0, 2, 1, 0, 0);
		GridBagHelper.addToGrid(sheetPanel, addNewElementsCheckBox, 0, 3, 0, 0, 0, 0, "W", 'H', 0.0, 0.0, 2, 1, 0, 0);
		GridBagHelper.addToGrid(sheetPanel, gotoNextSheetCheckBox, 0, 4, 0, 0, 0, 0, "W", 'H', 0.0, 0.0, 2, 1, 0, 0);
	}

	/**
	 * Initializes all the GUI components on this panel related to element linking options.
	 */
	private final void createLinkingPanel() {
		linkingPanel = new JPanel();
		linkingPanel.setLayout(new GridBagLayout());
		linkingPanel.setBorder(BorderFactory.createTitledBorder("Element Linking Preferences"));
		
		insertLinkedLabel = new JLabel("Insert Linked Elements :");
		insertLinkedCombo = new PopupComboBox();
		insertLinkedCombo.addItem(LINK_AUTOMATIC);
		insertLinkedCombo.addItem(LINK_AFTER_CONFIRMATION);
		insertLinkedCombo.addItem(LINK_NEVER);
		// This default matches the fallback used in loadLinkingOptions() and the default set in
		// the SchedulePreferences2 constructor.
		insertLinkedCombo.setSelectedItem(LINK_AUTOMATIC);
		removeLinkedLabel = new JLabel("Remove Linked Elements :");
		removeLinkedCombo = new PopupComboBox();
		removeLinkedCombo.addItem(LINK_AUTOMATIC);
		removeLinkedCombo.addItem(LINK_AFTER_CONFIRMATION);
		removeLinkedCombo.addItem(LINK_NEVER);
		// The remove combo defaults to After Confirmation, not Automatically, which matches the
		// SchedulePreferences2 constructor.
		removeLinkedCombo.setSelectedItem(LINK_AFTER_CONFIRMATION);
		
		GridBagHelper.addToGrid(linkingPanel, insertLinkedLabel, 0, 0, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(linkingPanel, insertLinkedCombo, 1, 0, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(linkingPanel, removeLinkedLabel, 0, 1, 0, 0, 5, 0, "W", 'N');
		GridBagHelper.addToGrid(linkingPanel, removeLinkedCombo, 1, 1, 0, 0, 5, 0, "W", 'N');
	}
	/**
	 * Initializes the main layout of the container panel.
	 */
	private final void initLayout() {
		this.setLayout(new GridBagLayout());
	}
	/**
	 * This builds all embedded panels.
	 */
	private final void buildPanels() {
		// All three panels must exist before addPanels() puts them into the grid.
		createSecurityPanel();
		createSheetPanel();
		createLinkingPanel();
	}
	/**
	 * This adds all embedded panels to this panel.
	 */
	private final void addPanels() {
		// The security panel fills the left column. The sheet and linking panels are stacked in
		// the right column.
		GridBagHelper.addToGrid(this, securityPanel, 0, 0, 0, 0, 0, 0, "W", 'N');
		GridBagHelper.addToGrid(this, sheetPanel, 1, 0, 0, 0, 0, 0, "W", 'N');
		GridBagHelper.addToGrid(this, linkingPanel, 1, 1, 0, 0, 5, 0, "W", 'N');
	}
	/**
	 * Initializes all the controls for the panel.
	 */
	private final void initialize() {
		try {
			initLayout();
			buildPanels();
			addPanels();
		} catch (Exception ex) {
			// Any failure during building is only traced. The panel is still returned, possibly
			// only partly built.
			TraceLog.trace("Error in initializing Scheduler Preference controls!.");
		}
	}
	/**
	 * Returns the password field.
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getPasswordField() {
		return passwordField;
	}
	/**
	 * Returns the password verification field.
	 * @return javax.swing.JPasswordField
	 */
	public JPasswordField getPasswordVerifyField() {
		return passwordVerifyField;
	}
	/**
	 * Loads the value of the sheet numbering method, and changes the combobox to reflect it.
	 */
	private final void loadSheetNumbering() {
		String mode = currentNumberingMode();
		// currentNumberingMode() always returns one of the two combo items, so some item is always
		// selected.
		sheetNumberingCombo.setSelectedItem (mode);
	}
	/**
	 * Loads the document password properties and updates the check-box and other related fields.
	 */
	private final void loadPasswords() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		String password = pwj.getPassword();
		passwordField.setText(password);
		passwordVerifyField.setText(pwj.getPasswordVerify());
		// A blank stored password unchecks the check-box. That also clears both fields, so a
		// stored verify value with no password is not shown.
		setPasswordEnabled(!FileUtils.isBlank(password));
	}
	/**
	 * Loads the document's check-box options from the preferences object.
	 */
	private final void loadOptions() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		boolean addNew = pwj.isAddNewElementsToBDS();
		addNewElementsCheckBox.setSelected(addNew);
		boolean hideIds = pwj.isHideElementBoardIDs();
		hideBoardIdsCheckBox.setSelected(hideIds);
		boolean gotoNext = pwj.isGotoNextSheetCreatesSheet();
		gotoNextSheetCheckBox.setSelected(gotoNext);
		/* kept so saveOptions() can tell whether the format changed */
		timeFormat = pwj.getEstimateTimeFormat();
		// Only null or ":" chooses Colon. Any other stored value shows Decimal.
		if (timeFormat == null || timeFormat.equalsIgnoreCase(COLON_SEPARATOR)) 
			timeFormatCombo.setSelectedItem (TIME_COLON);
		else
			timeFormatCombo.setSelectedItem (TIME_DECIMAL);
	}
	/**
	 * Loads the Linking Elements settings of the document into the combo boxes.
	 */
	private final void loadLinkingOptions() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		String insertValue = pwj.getInsertLinkedElements();
		// Null and empty values both fall back to the default. An unknown value leaves the combo
		// on its earlier selection, because a non-editable JComboBox ignores items that are not in
		// its list.
		if (insertValue == null)
			insertValue = "";
		if (insertValue.length() == 0)
			insertValue = LINK_AUTOMATIC;
		insertLinkedCombo.setSelectedItem (insertValue);
		String removeValue = pwj.getRemoveLinkedElements();
		if (removeValue == null)
			removeValue = "";
		if (removeValue.length() == 0)
			removeValue = LINK_AFTER_CONFIRMATION;
		removeLinkedCombo.setSelectedItem (removeValue);
	}
	/**
	 * Loads the settings from the current document's preferences object into each of preference's 
	 * controls.
	 */
	public void loadSettings() {
		// With no open document every control keeps its built-in default.
		if (SchedulerApp.hasNoDocument())
			return;
		loadSheetNumbering();
		loadPasswords();
		loadOptions();
		loadLinkingOptions();
	}
	/**
	 * Returns the current document's sheet numbering mode, from the preferences. If both 'auto' 
	 * and 'lock' are enabled, it returns the automatic option, else it returns the manual option.
	 * @return String
	 */
	private final String currentNumberingMode() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		boolean autoNumber = pwj.isSheetAutoNumber();
		boolean lockNumber = pwj.isSheetLockNumber();
		// Automatic only when both flags are true. Any mixed state reads as Manual, and saving
		// Manual then clears both flags.
		return (autoNumber && lockNumber) ? automaticOption : manualOption;
	}
	/**
	 * Updates the current document's preferences with the given sheet numbering setting.
	 * @param mode String The desired mode, the automatic and manual constants are acceptable.
	 */
	private final void applySheetNumbering(String mode) {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		// Any mode other than automaticOption turns both flags off. The two flags are always
		// written together.
		boolean auto = mode.equals(automaticOption);
		pwj.setSheetAutoNumber(auto);
		pwj.setSheetLockNumber(auto);
		ItemStateUpdater.clearBreakdownSheetSceneInfo();
	}
	/**
	 * Takes the sheet numbering mode, applies it to the current schedule in the preferences,
	 * and updates the sheetNumberingChanged flag.
	 */
	private final void saveSheetNumbering() {
		try {
			String selectedItem = (String) sheetNumberingCombo.getSelectedItem();
			// The previous mode has to be read before applySheetNumbering() overwrites the flags,
			// or no change would ever be detected.
			String previousMode = currentNumberingMode();
			applySheetNumbering(selectedItem);
			if (!previousMode.equals(selectedItem))
				sheetNumberingChanged = true;
		} catch (Exception ex) {
			TraceLog.trace("Error in saving sheet numbering mode!");
		}
	}
	private final void savePasswords() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		// Disabled fields have already been cleared, so turning security off stores empty strings,
		// not null.
		pwj.setPassword(new String(passwordField.getPassword()));
		pwj.setPasswordVerify(new String(passwordVerifyField.getPassword()));
	}
	/**
	 * Updates the document preferences from the check-boxes and the time format in this panel.
	 */
	private final void saveOptions() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		pwj.setAddNewElementsToBDS(addNewElementsCheckBox.isSelected());
		pwj.setHideElementBoardIDs(hideBoardIdsCheckBox.isSelected());
		pwj.setGotoNextSheetCreatesSheet(gotoNextSheetCheckBox.isSelected());
		String timeFormatValue;
		// The combo item is mapped to the separator that is stored: Colon gives ":" and anything
		// else gives ".".
		if (((String)timeFormatCombo.getSelectedItem()).equalsIgnoreCase(TIME_COLON))
			timeFormatValue = COLON_SEPARATOR;
		else
			timeFormatValue = DECIMAL_SEPARATOR;
		ItemStateUpdater.refreshBreakdownSheetElements();
		// The comparison is with the value captured by loadOptions(). Time slots are only
		// converted and views refreshed when the format really changed.
		if (!(timeFormat == null ? COLON_SEPARATOR : timeFormat).equalsIgnoreCase(timeFormatValue)) {
			pwj.setEstimateTimeFormat(timeFormatValue);
			ItemStateUpdater.convertTimeSlots();
			SchedulerApp.getDocument().getStripBoards().refreshAll();
			ItemStateUpdater.refreshAllItems();
		}
	}
	/**
	 * Updates the document preferences from the linking comboboxes on this panel.
	 */
	private final void saveLinkingOptions() {
		SchedulePreferences2 pwj = SchedulerApp.getDocument().getScheduleProperties();
		// The combo text is stored as it is. SchedulePreferences2 compares these values with the
		// LINK_ constants, ignoring case.
		pwj.setInsertLinkedElements((String) insertLinkedCombo.getSelectedItem());
		pwj.setRemoveLinkedElements((String) removeLinkedCombo.getSelectedItem());
	}
	/**
	 * Saves the settings onto the corresponding document's preferences.
	 */
	public void saveSettings() {
		try {
			if (SchedulerApp.hasNoDocument())
				return;
			// The flag is reset so it only shows changes from this save.
			sheetNumberingChanged = false;
			saveSheetNumbering();
			savePasswords();
			saveOptions();
			saveLinkingOptions();
			// Only a numbering change marks the document modified here. The other settings rely on
			// the preference change events.
			if (sheetNumberingChanged)
				SchedulerApp.setDocumentModified (true);
		} catch (Exception ex) {
			TraceLog.trace("Error in saving Schedule Properties!.");
		}
	}
	/**
	 * Called to enable or disable the password fields. This also is responsible for clearing
	 * the fields and setting the security check-box.
	 * @param enable boolean An enabled state
	 */
	private final void setPasswordEnabled(boolean enable) {
		try {
			// Fields are cleared before they are disabled, so a disabled field never keeps text
			// that savePasswords() would store.
			if (!enable) {
				passwordField.setText("");	// clear password fields when disabled
				passwordVerifyField.setText("");
			}
			// The check-box is set here as well, so calls from loadPasswords() and from the
			// check-box itself both leave all three controls in the same state.
			passwordCheckBox.setSelected(enable);
			passwordField.setEnabled (enable);
			passwordVerifyField.setEnabled (enable);
		} catch (Exception ex) {
			TraceLog.trace ("Error in enabling password fields!");
		}
	}
	/**
	 * Called when the security check-box is clicked, and will setPasswordEnabled() with the 
	 * new state.
	 * @param event The event caused by either the selected or deselected state.
	 */
	private final void onSecurityToggled(ItemEvent event) {
		setPasswordEnabled (event.getStateChange() == ItemEvent.SELECTED);
	}
	/**
	 * itemStateChanged from ItemListener. Delegates events of the security check-box to its
	 * handler method.
	 * @param event An event
	 */
	public void itemStateChanged(ItemEvent event) {
		// Only the security check-box is handled. Events from other sources are ignored.
		if (passwordCheckBox == event.getSource())
			onSecurityToggled (event);
	}		
}
