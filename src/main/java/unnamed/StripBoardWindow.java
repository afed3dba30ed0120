/*
 * Edits one StripBoard2's name, calendar, description, script version and multiple-day-break flag
 * in a frame. The constructor runs initialize: setBoard titles the frame, initComponents builds
 * the panels before the fields and lays them out, loadBoard copies the board's values into the
 * fields and fills the calendar box, and packFrame sizes the frame. OK reaches save through
 * actionPerformed; save checks the name, writes the fields into the board through applyChanges,
 * fires "StripBoardDisplaySaved" and closes the frame. Cancel sets result to 2 and closes.
 * isModified sets calendarChanged, and applyChanges reads it to decide on an extra calendar event.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

@SuppressWarnings({ "deprecation" })
public class StripBoardWindow extends FrameProxy implements ActionCodes, ActionListener, Refreshable {
	private JPanel contentPanel = null;
	private ConfirmationPanel buttonPanel = null;
	private JPanel centerPanel = null;
	private JLabel nameLabel = null;
	private JLabel calendarLabel = null;

	private JLabel descriptionLabel = null;
	private JLabel scriptVersionLabel = null;

	private JScrollPane descriptionScroll = null;

	private JTextField nameField = null;
	private LimitedLengthDocument nameDocument = null;

	private JComboBox calendarBox = null;

	private JTextArea descriptionArea = null;
	private JTextField scriptVersionField = null;
	private JCheckBox multipleBreaksBox = null;

	// Starts at the value onCancel sets, so a window closed without a successful save call reports
	// the same code as Cancel; save sets it to 0.
	private int result = 2;

	private StripBoard2 board; // The persistence object.
	private boolean initialized = false;
	private boolean calendarChanged = false;

	public static final String WINDOW_ID = "StripBoardDisplayWindow";

	/**
	 * Constructor. Construct, setup and display this frame.
	 */
	public StripBoardWindow(StripBoard2 pix) {
		super("", false, true, true, true);
		initialize(pix);
	}

	@Override
	public int getProxyKind() {
		return 2;
	}

	/**
	 * Assigns the stripboard that will be edited by this frame and sets the title
	 * bar text.
	 */
	private final void setBoard(StripBoard2 pix) {
		// The board is held by reference, so applyChanges edits the caller's object directly
		// rather than a copy.
		board = pix;
		this.setTitle("Edit Stripboard: " + board.name);
		setFrameVisible(false);
	}

	private final void initNameField() {
		nameField = new JTextField();
		nameDocument = new LimitedLengthDocument();
		nameField.setDocument(nameDocument);
		// Caps typed names at StripBoard2.MAX_NAME_LENGTH (64) characters, so longer names never
		// reach save.
		nameDocument.setMaxLength(StripBoard2.MAX_NAME_LENGTH);

		nameLabel = new JLabel();
		nameLabel.setText("Name");
	}

	private final void initCalendarField() {
		calendarLabel = new JLabel();
		calendarLabel.setText("Calendar");

		calendarBox = new PopupComboBox();
	}

	private final void initDescriptionField() {
		descriptionLabel = new JLabel();
		descriptionLabel.setText("Description");

		descriptionArea = new JTextArea();
		descriptionArea.setLineWrap(true);

		descriptionScroll = new JScrollPane(descriptionArea);
	}

	private final void initScriptVersionField() {
		scriptVersionLabel = new JLabel();
		scriptVersionLabel.setText("Script Version");

		scriptVersionField = new JTextField();
	}

	private final void initMultipleBreaksBox() {
		multipleBreaksBox = new JCheckBox("Allow Multiple Day Breaks");
	}

	// Needs buttonPanel from initButtonPanel; if it is still null, the NullPointerException is
	// caught here and only logged, leaving OK and Cancel without this listener.
	private final void initButtons() {
		try {
			buttonPanel.getOkButton().addActionListener(this);
			buttonPanel.getCancelButton().addActionListener(this);

			JRootPane rootPane = getRootPane();

			if (null != rootPane) {
				rootPane.setDefaultButton(buttonPanel.getOkButton());
			}
		} catch (Exception ex) {
			TraceLog.trace("Error in creating OK/Cancel controls!");
		}
	}

	// centerPanel must already exist, which is why initPanels calls initCenterPanel first.
	private final void initContentPanel() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new GridBagLayout());
		centerPanel.add(contentPanel, BorderLayout.CENTER);
	}

	private final void initButtonPanel() {
		buttonPanel = new ConfirmationPanel();
		centerPanel.add(buttonPanel, BorderLayout.SOUTH);
	}

	private final void initCenterPanel() {
		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());

		this.getContentPane().add(centerPanel);
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
	}

	private final void initPanels() {
		initCenterPanel();
		initContentPanel();
		initButtonPanel();
	}

	// Only the width changes; the height of all three sizes stays at the component's current
	// preferred height.
	private final void setWidthSizes(JComponent comp, int wdtPref, int widthMin, int widthMax) {
		try {
			Dimension dim = comp.getPreferredSize();
			dim.width = wdtPref;
			comp.setPreferredSize(dim);

			dim.width = widthMin;
			comp.setMinimumSize(dim);

			dim.width = widthMax;
			comp.setMaximumSize(dim);
		} catch (Exception ex) {
			TraceLog.trace("Error in setting controls Prefered Size(s)!.");
		}
	}

	private final void setHeightSizes(JComponent comp, int heightPref, int heightMin, int heightMax) {
		try {
			Dimension dim = comp.getPreferredSize();
			dim.height = heightPref;
			comp.setPreferredSize(dim);

			dim.height = heightMin;
			comp.setMinimumSize(dim);

			dim.height = heightMax;
			comp.setMaximumSize(dim);
		} catch (Exception ex) {
			TraceLog.trace("Error in setting controls Prefered Size(s)!.");
		}
	}

	// The script-version field gets a preferred width of 100, a minimum of 100 and a maximum of
	// 200.
	private final void layoutScriptVersion() {
		int inset = 100;
		int prefWidth = 100;
		int widthMax = 200;
		int size = 150;

		setWidthSizes(scriptVersionField, inset, prefWidth, widthMax);
	}

	// Fixes the description scroll pane at 70 for preferred, minimum and maximum height, so the
	// text area scrolls rather than growing.
	private final void layoutDescription() {
		int prefHeight = 70;

		setHeightSizes(descriptionScroll, prefHeight, prefHeight, prefHeight);
	}

	private final void layoutSeparator() {
		JSeparator sep = new JSeparator(JSeparator.HORIZONTAL);

		Dimension dim = sep.getPreferredSize();
		dim.width = 100;

		sep.setPreferredSize(dim);

		GridBagHelper.addToGrid(contentPanel, sep, 0, 4, 10, 0, 10, 0, "W", 'H',
				1.0, 1.0, 3, 1, 0, 0);
	}

	// Rows follow from nameRow: name 0, calendar 1, description 2, script version 3. The check box
	// shares row 3 with the script-version field but sits in column 2.
	private final void layoutFields() {
		int nameCol = 0;
		int valueCol = 1;
		int checkCol = 2;

		int nameRow = 0;
		int calendarRow = nameRow + 1;
		int descriptionRow = calendarRow + 1;
		int versionRow = descriptionRow + 1;

		int labelInset = 10;
		int valueInset = 10;

		// Name
		GridBagHelper.addToGrid(contentPanel, nameLabel, nameCol, nameRow, labelInset, 0, 0, 0, "W",
				'N', 1.0, 1.0, 1, 1, 0, 0);

		GridBagHelper.addToGrid(contentPanel, nameField, valueCol, nameRow, labelInset, valueInset, 0, 0,
				"W", 'H', 1.0, 1.0, 2, 1, 0, 0);

		// Calendar
		GridBagHelper.addToGrid(contentPanel, calendarLabel, nameCol, calendarRow, labelInset, 0, 0, 0,
				"W", 'N', 1.0, 1.0, 1, 1, 0, 0);

		GridBagHelper.addToGrid(contentPanel, calendarBox, valueCol, calendarRow, labelInset, valueInset, 0, 0,
				"W", 'H', 1.0, 1.0, 2, 1, 0, 0);

		// description
		GridBagHelper.addToGrid(contentPanel, descriptionLabel, nameCol, descriptionRow, labelInset, 0, 0, 0,
				"W", 'N', 1.0, 1.0, 1, 1, 0, 0);

		GridBagHelper.addToGrid(contentPanel, descriptionScroll, valueCol, descriptionRow, labelInset, valueInset, 0, 0,
				"W", 'H', 1.0, 1.0, 2, 1, 0, 0);

		// Script version
		GridBagHelper.addToGrid(contentPanel, scriptVersionLabel, nameCol, versionRow, labelInset, 0, 0, 0,
				"W", 'N', 1.0, 1.0, 1, 1, 0, 0);

		GridBagHelper.addToGrid(contentPanel, scriptVersionField, valueCol, versionRow, labelInset, valueInset, 0, 0,
				"W", 'N', 1.0, 1.0, 1, 1, 0, 0);

		// Multiple day breaks check box
		GridBagHelper.addToGrid(contentPanel, multipleBreaksBox, checkCol, versionRow, labelInset, valueInset, 0, 0,
				"W", 'N', 1.0, 1.0, 1, 1, 0, 0);

		// Sizing runs after every component has been added to contentPanel, before packFrame
		// measures them.
		layoutSeparator();

		layoutDescription();
		layoutScriptVersion();
	}

	/**
	 * Creates the window's panels and fields and lays them out.
	 */
	private final void initComponents() {
		// Panels come first because the field layout adds into contentPanel, and initButtons needs
		// buttonPanel.
		initPanels();

		initNameField();
		initCalendarField();
		initDescriptionField();
		initScriptVersionField();
		initMultipleBreaksBox();

		initButtons();

		layoutFields();
	}

	/**
	 * Fill the calendar selection list with all available calendars and then sets
	 * currently selected calendar.
	 */
	private final void populateCalendars() {
		CalendarRegistry cal = SchedulerApp.getDocument().getCalendars();
		ArrayList list = new ArrayList();
		// Each name is turned into its model so the box holds CalendarModel2 objects, which
		// isModified and applyChanges cast back from getSelectedItem.
		ArrayList src = cal.getCalendarNames();
		String str;
		CalendarModel2 model;

		if (src != null) {
			int len;
			int ii;

			len = src.size();

			for (ii = 0; ii < len; ii++) {
				str = (String) src.get(ii);
				model = cal.getCalendar(str);
				list.add(model);
			}
		}

		// Sorts by the models' natural ordering, so the box lists calendars in that order rather
		// than in registry order.
		Collections.sort(list);

		ListIterator iter = list.listIterator();

		while (iter.hasNext()) {
			calendarBox.addItem(iter.next());
		}

		// Preselects the board's current calendar so an untouched box leaves the calendar name
		// unchanged in isModified.
		calendarBox.setSelectedItem(board.getCalendar());
	}

	/**
	 * Loads a stripboard's properties into editor fields.
	 */
	private final void loadBoard() {
		// Name

		nameField.setText(board.name);
		// Selects the loaded name so that typing replaces it.
		selectAll(nameField);

		// description

		descriptionArea.setText(board.description);

		// Calendar

		populateCalendars();

		// Script version

		scriptVersionField.setText(board.scriptVersion);
		multipleBreaksBox.setSelected(board.isAllowMultipleDayBreaks());
	}

	private final void selectAll(JTextField fld) {
		fld.selectAll();
	}

	/**
	 * Ready's window for display. Sets title, builds and loads the fields, then
	 * packs the frame.
	 * 
	 * @param pix -
	 *            StripBoard to display in the window.
	 */
	private final void initialize(StripBoard2 pix) {
		// Cleared before loading so that only an isModified call during this window's save can
		// raise it.
		calendarChanged = false;

		setBoard(pix);
		initComponents();
		loadBoard();
		packFrame();
	}

	public StripBoardWindow(String title, StripBoard2 pix) {
		this(pix);
		// Replaces the "Edit Stripboard: " title that setBoard set.
		setTitle(title);
	}

	/**
	 * References Frame's frameProxy.setVisible method to display the window.
	 * 
	 * @param yesno -
	 *            Whether to display (true) or hide (false) the window.
	 */
	@Override
	public void setFrameVisible(boolean yesno) {
		super.setFrameVisible(yesno);
	}

	@Override
	public void onReady() {
		getFrameSize();

		super.onReady();

		// Later calls still run getFrameSize and super.onReady; only the flag is set just once.
		if (initialized) {
			return;
		}

		initialized = true;
	}

	/**
	 * Validates fields and saves modified stripboard information.
	 * 
	 */
	public final boolean save() {
		// Set before validation, so a rejected name still leaves result at 0 rather than the
		// cancel value.
		result = 0;

		if (SchedulerApp.hasNoDocument()) {
			return false;
		}

		// Current window items:

		String str;
		StripBoard2 pix;
		String msg = "";

		// Collapse extra spaces in the name before it is tested.

		str = StringUtils.collapseSpaces(nameField.getText());

		// Looked up with the collapsed text, so two names that differ only in extra spaces count
		// as duplicates.
		pix = SchedulerApp.getDocument().getStripBoards().findByName(str);

		// Check name-dependent values:

		if (str.equals("")) {
			msg = "Name is required. Try again";
		} else if ((pix != null) && (!pix.equals(board))) {
			msg = "Duplicate board name. Try again.";
		}

		if (!msg.equals("")) {
			LogHelper.warn(msg, "Save Stripboard");
			nameField.requestFocus();

			return false;
		}

		// Writes the collapsed name back because applyChanges reads the name from the field, not
		// from str.
		nameField.setText(str);

		applyChanges();

		// Fired after applyChanges, so listeners receive the board with the new values already
		// stored.
		firePropertyChange("StripBoardDisplaySaved", null, board);
		closeFrame();

		return true;
	}

	/**
	 * Convenience activator for <b>save</b> method.
	 * 
	 * @param e The activating event for this method.
	 */
	public final void onSave(ActionEvent e) {
		save();
	}

	/**
	 * Sets result code to cancel and closes window.
	 */
	public final void onCancel(ActionEvent e) {
		result = 2;
		closeFrame();
	}

	public void actionPerformed(ActionEvent e) {
		Object cmp = e.getSource();

		// Sources are matched by identity against the two buttons that initButtons registered; any
		// other source is ignored.
		if (cmp == buttonPanel.getOkButton()) {
			onSave(e);
		} else if (cmp == buttonPanel.getCancelButton()) {
			onCancel(e);
		}
	}

	/**
	 * Analyzes fields to see whether and of the values stored need saving.
	 * 
	 * @return true if a value has changed, false otherwise.
	 */
	private final boolean isModified() {
		// Compares each field with the board's stored value; name, description and script version
		// use String.equals, so a change in case alone also counts.
		boolean yes = false;

		// Text.

		if (!board.name.equals(nameField.getText())) {
			yes = true;
		}

		if (!board.description.equals(descriptionArea.getText())) {
			yes = true;
		}

		if (!board.scriptVersion.equals(scriptVersionField.getText())) {
			yes = true;
		}

		if (board.isAllowMultipleDayBreaks() != multipleBreaksBox.isSelected()) {
			yes = true;
		}

		// Calendar change.

		CalendarModel2 cal = (CalendarModel2) calendarBox.getSelectedItem();
		CalendarModel2 src = board.getCalendar();

		// A calendar change is detected by name and only when both the board's calendar and the
		// selection are non-null; it also sets calendarChanged for applyChanges.
		if (null != src) {
			if (null != cal) {
				if (!src.getName().equals(cal.getName())) {
					calendarChanged = true;
					yes = true;
				}
			}
		}

		return yes;
	}

	/**
	 * Unconditionally commits field's values into stripboard.
	 */
	private final void applyChanges() {
		// Must run before the fields are written into the board; afterwards every comparison would
		// find equal values and report no change.
		boolean modified = isModified();

		board.name = nameField.getText();

		board.description = descriptionArea.getText();

		CalendarModel2 cal = (CalendarModel2) calendarBox.getSelectedItem();

		// setCalendar compares unique ids and fires its own events only when the key differs, and
		// then updates the board's calendar key.
		board.setCalendar(cal);

		board.scriptVersion = scriptVersionField.getText();

		board.setAllowMultipleDayBreaks(multipleBreaksBox.isSelected());

		if (modified) {
			SchedulerApp.setDocumentModified(true);
		}

		// calendarChanged is only set by isModified, so this event follows a calendar whose name
		// differs from the board's previous one, with this window as the entry's source.
		if (calendarChanged) {
			ChangeNotifier bus = SchedulerApp.getChangeNotifier();
			bus.fireEvent(EntryListener.class, 4, new CalendarEntry(this, cal));
		}
	}

	public int getResult() {
		return result;
	}

	// Records the window position under WINDOW_ID.
	public void saveWindowState() {
		WindowPropertyHelper.saveWindow(this, StripBoardWindow.WINDOW_ID);
	}

	// Puts this window back where saveWindowState() recorded it under the same WINDOW_ID.
	public void restoreWindowState() {
		WindowPropertyHelper.restoreWindow(this, StripBoardWindow.WINDOW_ID, null);
	}
}
