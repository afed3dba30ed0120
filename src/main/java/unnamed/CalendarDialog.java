/*
 * A dialog that edits one CalendarModel2: its name, the weekdays that are off, special flags on
 * single days (company travel, holiday, day off) and three production dates. The constructor
 * builds the widgets in a fixed order, then attaches one shared ActionHandler that dispatches
 * every button and checkbox event by its source. The DayGrid reports the picked day through a
 * "Day" property change, which selects and enables the matching special-day radio button. Name and
 * date edits stay in the widgets until save() validates them, copies them onto the calendar
 * through applyToCalendar, updates strip boards using that name, and closes the dialog. A shared
 * modified flag decides whether closing the window asks to save.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Listens to its own name field's document, the DayGrid's property changes, the prod start field's
 * focus and board events from the application's change notifier.
 */
public class CalendarDialog
    extends FocusTrackingDialog
    implements PropertyChangeListener, DocumentListener, ActionCodes,
	       Refreshable, FocusListener, BoardListener, ActivatableWindow {

    /**
     * The model being edited; the DayGrid is built on it, and its name and dates are written only
     * by applyToCalendar.
     */
    private final CalendarModel2 calendar;
    /**
     * Set by any insert or removal in the name field and by most actions; read only when the
     * window is closing, to decide whether to ask about saving.
     */
    private boolean modified = false;

    /**
     * Fired by save() with a null old value and the updated calendar as the new value.
     */
    public static final String CALENDAR_SAVED_PROPERTY = "CalendarDisplaySaved";

    // window environment
    public static final String CALENDAR_WINDOW = "CalendarWindow";

    /**
     * Width and height of the month buttons; the header height is derived from it (32 + 5 = 37).
     */
    private static final int BUTTON_SIZE = 32;

    private static final Font DIALOG_FONT = new Font("Dialog", Font.PLAIN, 12);

    // text fields
    private TextRestrictDocument nameFilter = new TextRestrictDocument(32);

    // internal settings
    private boolean sizeAdjusted = false;

    /**
     * Indexed by the DateUtils day value itself, so slots below MIN_DAY stay null; the calendar's
     * weekday array is zero-based and needs day - MIN_DAY.
     */
    private JCheckBox[] dayCheckBoxes;

    // special day buttons
    private JRadioButton companyTravelButton = new JRadioButton();
    private JRadioButton holidayButton = new JRadioButton();
    private JRadioButton dayOffButton = new JRadioButton();
    private JRadioButton noneButton = new JRadioButton();

    // production dates
    private JLabel prepStartLabel = new JLabel();
    private JLabel prodStartLabel = new JLabel();
    private JLabel endPostLabel = new JLabel();

   /**
    * Prep start shows and writes calendar.createdDate, prod start shows startDate, and end post
    * shows endDate.
    */
   private DefaultDateInput prepStartField = new DefaultDateInput();
   private DefaultDateInput prodStartField = new DefaultDateInput();
   private DefaultDateInput endPostField = new DefaultDateInput();

    /**
     * All three share the action command "Go", so the handler tells them apart by event source,
     * not by command.
     */
    private JButton prepGoButton = new JButton();
    private JButton prodGoButton = new JButton();
    private JButton endPostGoButton = new JButton();

    // calendar header
    private JLabel nameLabel = new JLabel();
    private JLabel monthLabel = new JLabel();
    private JTextField nameField = new JTextField();

    private JButton previousMonthButton = new JButton();
    private JButton nextMonthButton = new JButton();

    // calendar display
    private DayGrid calendarDisplay;

    // containers
    private JPanel contentPanel = new JPanel(new BorderLayout(2, 2));
    private JPanel topPanel = new JPanel(new BorderLayout(10, 1));
    private JPanel centerPanel = new JPanel(new BorderLayout(5, 2));
    private JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
    private JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
    private JPanel nameRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
    private JPanel headerPanel = new JPanel(new BorderLayout(5, 5));

    private JPanel productionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
    private JPanel specialDaysPanel = new JPanel();
    private JPanel daysOffPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 1));

    private ConfirmationPanel buttonPanel = new ConfirmationPanel();

    /**
     * Cached board whose calendar name matches this calendar; findMatchingBoard fills it only
     * while it is null, and a "BoardActive" update clears it.
     */
    private StripBoard2 matchingBoard = null;

    private IconManager imageLoader = SchedulerApp.getIconManager();

    /**
     * Starts as a 570 by 460 box placed from the owner's location and size, then is replaced by
     * any stored properties under CALENDAR_WINDOW; only its position is applied.
     */
    private WindowProperties windowBounds = null;
    private int DEFAULT_WIDTH = 570;
    private int DEFAULT_HEIGHT = 460;

    /**
     * cal must be non-null and the dialog must have an owner window, since initCalendarDisplay
     * reads cal.name and the owner's location and size.
     */
    public CalendarDialog(JComponent parent, CalendarModel2 cal) {
        super(parent, true);
	this.calendar = cal;
	initComponents();
    }


    /**
     * Control Dialog display.
     */
    public void setActive(boolean active) {
	// Goes through the overridden setVisible, so showing the dialog also makes OK the default
	// button.
	setVisible(active);
    }

    public void saveWindowState() {
	// Called before every dispose path (OK, Cancel, window close), so the stored bounds follow the
	// last position even when the save fails.
	WindowPropertyHelper.saveWindow(this, CALENDAR_WINDOW);
    }

    public void restoreWindowState() {
	WindowPropertyHelper.restoreWindow(this, CALENDAR_WINDOW,
				  null);
    }

    /**
     * Applies layout.<br>
     * Adds container to the content pane.
     */
    private final void layoutComponents() {

	// Runs before initDayCheckBoxes, initSpecialDays, initProductionDates and initHeader, which
	// fill panels already placed here.
	contentPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

	contentPanel.add(topPanel, BorderLayout.NORTH);
	contentPanel.add(centerPanel, BorderLayout.CENTER);
	contentPanel.add(buttonPanel,BorderLayout.SOUTH);

	topPanel.add(nameRow, BorderLayout.NORTH);
	topPanel.add(daysOffPanel, BorderLayout.SOUTH);
	centerPanel.add(leftPanel, BorderLayout.WEST);
	centerPanel.add(rightPanel, BorderLayout.CENTER);

	CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8,1,3,1), BorderFactory.createTitledBorder(""));
	leftPanel.setBorder(border);
	leftPanel.add(headerPanel, BorderLayout.NORTH);

	// The grid places its cells itself, and its preferred, minimum and maximum sizes are pinned to
	// the header panel's preferred size as measured at this moment.
	calendarDisplay.setLayout(null);
	Dimension headerSize = headerPanel.getPreferredSize();
	calendarDisplay.setPreferredSize(headerSize);
	calendarDisplay.setMinimumSize(headerSize);
	calendarDisplay.setMaximumSize(headerSize);

	leftPanel.add(calendarDisplay, BorderLayout.CENTER);
	// Marked default-capable here; setVisible(true) then installs it as the root pane's default
	// button.
	buttonPanel.getOkButton().setDefaultCapable(true);

	Container container = getContentPane();
	container.setLayout(new BorderLayout(2, 2));
	container.add(contentPanel, BorderLayout.CENTER);
	// Keeps the dialog hidden after construction until setActive(true) or setVisible(true) is
	// called.
	setVisible(false);
    }


    /**
     * initComponents()<br>
     * Initialize UI components.<br>
     * pack
     */
    private final void initComponents() {
	// initCalendarDisplay must come first because layoutComponents uses calendarDisplay, and the
	// widget setup must finish before initListeners, which reads dayCheckBoxes and the grid.
	initCalendarDisplay();
	layoutComponents();
	initDayCheckBoxes();
	initSpecialDays();
	initProductionDates();
	initNameRow();
	initHeader();

	initListeners();
	updateMonthLabel();
	findMatchingBoard();
	// Size comes from pack on the preferred sizes; the stored width and height are not applied.
	pack();
	setResizable(false);

	// Removing before adding keeps this dialog from being registered twice as a board listener.
	SchedulerApp.getChangeNotifier().removeListener(BoardListener.class, this);
	SchedulerApp.getChangeNotifier().addListener(BoardListener.class, this);

	// Selects the whole name so typing replaces it.
	nameField.selectAll();
    }


    private final void initCalendarDisplay() {
	calendarDisplay = new DayGrid(calendar);

	// The title holds the name as it was on opening; it is not updated while the name is edited.
	setTitle("Edit Calendar: " + calendar.name);
	Window ancestor = getOwner();
	Point where = WindowPlacement.centeredOn(DEFAULT_WIDTH, DEFAULT_HEIGHT,
						 ancestor.getLocation(), ancestor.getSize());

	windowBounds = new WindowProperties((int) where.getX(),(int) where.getY(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
	windowBounds = new WindowProperties((int) where.getX(),(int) where.getY(), DEFAULT_WIDTH, DEFAULT_HEIGHT);
	// loadProperties takes the computed bounds as the fallback for when no stored bounds exist.
	windowBounds = WindowPropertyHelper.loadProperties(CALENDAR_WINDOW, windowBounds);
	setLocation(windowBounds.getX(), windowBounds.getY());
    }


    private final void initDayCheckBoxes() {
	  // day checkboxes in NORTH panel
	  topPanel.add(daysOffPanel, BorderLayout.SOUTH);

	  // Zero-based: entry day - MIN_DAY says whether that weekday is off.
	  boolean[] weekdays = calendar.getWeekdaysOff();
	  int[] days = DateUtils.allDaysOfWeek();
	  // One slot past MAX_DAY, so the largest day value is a valid index.
	  dayCheckBoxes = new JCheckBox[DateUtils.MAX_DAY + 1];

	  for (int day : days) {
	      JCheckBox box = new JCheckBox();
	      dayCheckBoxes[day] = box;
	      box.setHorizontalTextPosition(AbstractButton.RIGHT);
	      box.setText(DateFormats.getShortWeekdayName(day));
	      box.setAlignmentY((float)0.0D);
	      box.setSelected(weekdays[day - DateUtils.MIN_DAY]);
	      daysOffPanel.add(box);
	  }

	  // Filled before initNameRow attaches the document listener, so this initial text does not
	  // set modified.
	  nameField.setText(calendar.name);
	  daysOffPanel.setBorder(BorderFactory.createTitledBorder("Days Off"));
    }


    private final void initSpecialDays() {

	// special day buttons in right panel
	rightPanel.add(specialDaysPanel, BorderLayout.CENTER);
	// The four special-day buttons sit one per row, each behind its icon label.
	specialDaysPanel.setBorder(BorderFactory.createTitledBorder("Special Days"));

	companyTravelButton.setHorizontalTextPosition(AbstractButton.RIGHT);
	companyTravelButton.setText("Co. Travel");
	companyTravelButton.setActionCommand("Co. Travel");
	companyTravelButton.setAlignmentY((float)0.0D);
	JLabel companyTravelLabel = new JLabel();
	companyTravelLabel.setIcon(imageLoader.getSmallIcon("Calendar/CompanyTravel_L.gif"));

	holidayButton.setHorizontalTextPosition(AbstractButton.RIGHT);
	holidayButton.setText("Holiday");
	holidayButton.setActionCommand("Holiday");
	holidayButton.setAlignmentY((float)0.0D);
	JLabel holidayLabel = new JLabel();
	holidayLabel.setIcon(imageLoader.getSmallIcon("Calendar/Holiday_L.gif"));

	dayOffButton.setHorizontalTextPosition(AbstractButton.RIGHT);
	dayOffButton.setText("Day Off");
	dayOffButton.setActionCommand("Day Off");
	dayOffButton.setAlignmentY((float)0.0D);
	JLabel dayOffLabel = new JLabel();
	dayOffLabel.setIcon(imageLoader.getSmallIcon("Calendar/DayOff_L.gif"));

	noneButton.setHorizontalTextPosition(AbstractButton.RIGHT);
	noneButton.setText("None");
	noneButton.setActionCommand("None");
	noneButton.setAlignmentY((float)0.0D);
	specialDaysPanel.add(noneButton);
	JLabel noneLabel = new JLabel();
	noneLabel.setIcon(imageLoader.getSmallIcon("Common/UnChecked_S.gif"));

	// one or none selected, none group
	ButtonGroup daySelectionTypes = new ButtonGroup();
	// The group allows only one of the four to be selected at a time.
	daySelectionTypes.add(companyTravelButton);
	daySelectionTypes.add(holidayButton);
	daySelectionTypes.add(dayOffButton);
	daySelectionTypes.add(noneButton);

	// enabled when a day is selected
	companyTravelButton.setEnabled(false);
	// All four stay disabled until propertyChange reports a real day.
	holidayButton.setEnabled(false);
	dayOffButton.setEnabled(false);
	noneButton.setEnabled(false);

	specialDaysPanel.setLayout(new GridLayout(4, 1, 5, 1));

	// associate icons with labels
	// all in 1 panel:
	//     CT   - icon/button
	//     H    - icon/button
	//     DO   - icon/button
	//     None - icon/button
	JPanel companyTravelRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
	companyTravelRow.add(companyTravelLabel);
	companyTravelRow.add(companyTravelButton);

	JPanel holidayRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
	holidayRow.add(holidayLabel);
	holidayRow.add(holidayButton);

	JPanel dayOffRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
	dayOffRow.add(dayOffLabel);
	dayOffRow.add(dayOffButton);

	JPanel noneRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
	noneRow.add(noneLabel);
	noneRow.add(noneButton);

	specialDaysPanel.add(companyTravelRow);
	specialDaysPanel.add(holidayRow);
	specialDaysPanel.add(dayOffRow);
	specialDaysPanel.add(noneRow);
    }


    private final void initProductionDates() {
	// production dates in SOUTH panel
	JPanel grid = new JPanel(new GridBagLayout());
	productionPanel.add(grid);
	CompoundBorder border = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createTitledBorder("Production Dates"));
	productionPanel.setBorder(border);
	rightPanel.add(productionPanel, BorderLayout.SOUTH);

	prepStartLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
	prepStartLabel.setHorizontalAlignment(SwingConstants.LEFT);
	prepStartLabel.setText("Prep Start:");

	prodStartLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
	prodStartLabel.setHorizontalAlignment(SwingConstants.LEFT);
	prodStartLabel.setText("Prod Start:");

	endPostLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
	endPostLabel.setHorizontalAlignment(SwingConstants.LEFT);
	endPostLabel.setText("End Post:");

	// Leaving the prod start text field triggers focusLost, which reruns findMatchingBoard.
	prodStartField.textField.addFocusListener(this);

	prepGoButton.setHorizontalTextPosition(AbstractButton.CENTER);
	prepGoButton.setText("Go");
	prepGoButton.setActionCommand("Go");
	prepGoButton.setAlignmentY((float)0.0D);
	prepGoButton.setBounds(240, 22, 36, 24);

	prodGoButton.setHorizontalTextPosition(AbstractButton.CENTER);
	prodGoButton.setText("Go");
	prodGoButton.setActionCommand("Go");
	prodGoButton.setAlignmentY((float)0.0D);
	prodGoButton.setBounds(240, 52, 36, 24);

	endPostGoButton.setHorizontalTextPosition(AbstractButton.CENTER);
	endPostGoButton.setText("Go");
	endPostGoButton.setActionCommand("Go");
	endPostGoButton.setAlignmentY((float)0.0D);
	endPostGoButton.setBounds(240, 112, 36, 24);

	// Each field starts from the calendar's stored date; windowClosing compares the fields with
	// these same values to detect edits.
	prepStartField.setDate(calendar.createdDate);
	prodStartField.setDate(calendar.startDate);
	endPostField.setDate(calendar.endDate);

	Insets margin = new Insets(0,0,0,0);
	prepGoButton.setMargin(margin);
	prodGoButton.setMargin(margin);
	endPostGoButton.setMargin(margin);
	int pad = 3;

	// addToGrid(container, component, col, row);
	GridBagHelper.addToGrid(grid, prepStartLabel,      0, 0, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, prodStartLabel,      0, 1, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, endPostLabel, 0, 2, pad, 5, pad, 5, "W", 'N');

	// Dates go in column 1, between the labels in column 0 and the Go buttons in column 2, one row
	// per date.
	GridBagHelper.addToGrid(grid, prepStartField,      1, 0, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, prodStartField,      1, 1, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, endPostField, 1, 2, pad, 5, pad, 5, "W", 'N');

	GridBagHelper.addToGrid(grid, prepGoButton,        2, 0, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, prodGoButton,  2, 1, pad, 5, pad, 5, "W", 'N');
	GridBagHelper.addToGrid(grid, endPostGoButton,     2, 2, pad, 5, pad, 5, "W", 'N');
   }


    private final void initNameRow() {

	// calendar name
	nameLabel.setHorizontalTextPosition(AbstractButton.RIGHT);
	nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
	nameLabel.setText("Name");

	nameRow.add(nameLabel);
	nameRow.add(nameField);

	// The filter is built with a limit of 32, matching the 32 columns set below.
	nameFilter.attachTo(nameField);
	// Every insert or removal marks the dialog modified, including the setText in save(), which
	// removes and then inserts.
	nameField.getDocument().addDocumentListener(this);
	nameField.setColumns(32);
    }

    private final void initHeader() {
	headerPanel.setBorder(BorderFactory.createEmptyBorder(1,1,1,4));

	// A placeholder; initComponents calls updateMonthLabel, which replaces it with the grid's
	// month.
	monthLabel.setText("Name");
	monthLabel.setFont(SwingUtils.getFont("Label", 18));
	monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
	headerPanel.add(monthLabel, BorderLayout.CENTER);

	int buttonSize = BUTTON_SIZE;

	previousMonthButton.setIcon(imageLoader.getIcon("Navigation/Move_Previous_L.gif"));
	Dimension buttonDimension = new Dimension(buttonSize, buttonSize);
	previousMonthButton.setPreferredSize(buttonDimension);
	previousMonthButton.setMinimumSize(buttonDimension);
	previousMonthButton.setMaximumSize(buttonDimension);
	previousMonthButton.setToolTipText("Previous Month");
	headerPanel.add(previousMonthButton, BorderLayout.WEST);

	nextMonthButton.setIcon(imageLoader.getIcon("Navigation/Move_Next_L.gif"));
	nextMonthButton.setPreferredSize(buttonDimension);
	nextMonthButton.setMinimumSize(buttonDimension);
	nextMonthButton.setMaximumSize(buttonDimension);
	nextMonthButton.setToolTipText("Next Month");
	headerPanel.add(nextMonthButton, BorderLayout.EAST);

	// Extra width on top of the panel's packed preferred width, and height 32 + 5 = 37, frozen as
	// preferred, minimum and maximum.
	Dimension headerSize = new Dimension((int)headerPanel.getPreferredSize().getWidth() + 5,
					     buttonSize+5);
	headerPanel.setPreferredSize(headerSize);
	headerPanel.setMinimumSize(headerSize);
	headerPanel.setMaximumSize(headerSize);
    }


    private final void addDayListeners(ActionHandler actionHandler) {
	// add listeners
	for (int day : DateUtils.allDaysOfWeek()) {
	    // Walks the same day values that initDayCheckBoxes filled, so each index used here holds a
	    // box.
	    dayCheckBoxes[day].addActionListener(actionHandler);;
	}
    }

    private final void addSpecialDayListeners(ActionHandler actionHandler) {
	companyTravelButton.addActionListener(actionHandler);
	holidayButton.addActionListener(actionHandler);
	dayOffButton.addActionListener(actionHandler);
	noneButton.addActionListener(actionHandler);

	prepGoButton.addActionListener(actionHandler);
	prodGoButton.addActionListener(actionHandler);
	endPostGoButton.addActionListener(actionHandler);
    }

    private final void addNavigationListeners(ActionHandler actionHandler) {
	previousMonthButton.addActionListener(actionHandler);
	nextMonthButton.addActionListener(actionHandler);
	// The grid's "Day" events come back through propertyChange, not the ActionHandler.
	calendarDisplay.addPropertyChangeListener(this);
    }

    private final void initListeners() {
	// A single handler for every button and checkbox, dispatching on the event source.
	ActionHandler actionHandler = new ActionHandler();

	addDayListeners(actionHandler);
	addSpecialDayListeners(actionHandler);
	addOkCancelListeners(actionHandler);
	addNavigationListeners(actionHandler);
	addWindowCloser();
    }


    private final void addWindowCloser() {
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    // Window state is stored before the save question, so it is kept even if the user then
		    // stays in the dialog.
		    CalendarDialog.this.saveWindowState();

		    // Typing in the date fields fires no action, so date edits are found here by comparing
		    // each field with the calendar's stored value; this assumes all three fields hold a
		    // date.
		    if (prepStartField.getDate().compareTo(calendar.createdDate) != 0 ||
			prodStartField.getDate().compareTo(calendar.startDate) != 0 ||
			endPostField.getDate().compareTo(calendar.endDate) != 0) {
			modified = true;
		    }

		    if (!modified) {
            dispose();
        } else {
			// NO closes without saving; YES closes only if save() passes validation, otherwise the
			// dialog stays open; any other answer leaves it open.
			int button = MessageDialogs.confirm("Do you want to save the calendar?","Save");
			if (button == JOptionPane.NO_OPTION) {
			    dispose();
			} else if (button == JOptionPane.YES_OPTION) {
			    if (save()) {
				  dispose();
			    }
			}
		    }
		}
	    }
	);
    }

    /**
     * addNotify()<br>
     * Resize window.
     */
    public void addNotify() {
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	// The size is read before super.addNotify because the insets are only known afterwards.
	super.addNotify();
	// sizeAdjusted makes the insets get added once, even if addNotify runs again.
	if (sizeAdjusted) return;

	// Adjust size of window
	sizeAdjusted = true;
	Insets insets = getInsets();
	// Grows the window by its insets; for example a 500 by 400 size with insets 4, 4 left and
	// right and 30, 4 top and bottom becomes 508 by 434.
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * propertyChange()<br>
     * Update special day buttons, data members.
     */
    public void propertyChange(PropertyChangeEvent e) {
	// Only "Day" events change the special-day buttons; every property change still reruns
	// findMatchingBoard.
	if (e.getPropertyName().equals("Day")) {
	    DayCell cell = (DayCell) e.getNewValue();
	    // A dayNumber of 0 is treated as no real day picked, which disables and deselects the
	    // buttons.
	    if (cell.dayNumber != 0) {
		// Checked in this order, so a day with several flags shows company travel first, then
		// holiday, then day off.
		if (DayGrid.hasFlag(cell.dayFlags, CalendarModel2.COMPANY_TRAVEL)) {
		    companyTravelButton.setSelected(true);
		} else if (DayGrid.hasFlag(cell.dayFlags, CalendarModel2.HOLIDAY)) {
		    holidayButton.setSelected(true);
		} else if (DayGrid.hasFlag(cell.dayFlags, CalendarModel2.DAY_OFF)) {
		    dayOffButton.setSelected(true);
		} else {
		    noneButton.setSelected(true);
		}
		companyTravelButton.setEnabled(true);
		holidayButton.setEnabled(true);
		dayOffButton.setEnabled(true);
		noneButton.setEnabled(true);
	    } else {
		clearDaySelection();
	    }
	}

	findMatchingBoard();
    }

    private final void clearDaySelection() {
	// Disabled so no flag can be applied while no day is selected.
	companyTravelButton.setEnabled(false);
	holidayButton.setEnabled(false);
	dayOffButton.setEnabled(false);
	noneButton.setEnabled(false);

	companyTravelButton.setSelected(false);
	holidayButton.setSelected(false);
	dayOffButton.setSelected(false);
    }


    /**
     * The three Go handlers only move the grid to the date in their field; no calendar data
     * changes.
     */
    public final void onPrepGo(ActionEvent actionEvent) {
	toDate(prepStartField);
    }

    public final void onProdGo(ActionEvent actionEvent) {
	toDate(prodStartField);
    }

    public final void onEndGo(ActionEvent actionEvent) {
	toDate(endPostField);
    }

    private final Date toDate(DatePicker picker) {
	// Always passes check = true, so the grid moves to the date before the label updates.
	return toDateChecked(picker, true);
    }

    private final Date toDateChecked(DatePicker picker, boolean check) {
	return applyDate(picker.getDate(), check);
    }

    /**
     * Returns the given date on success and null if anything throws, for example a null date
     * making cal.setTime fail.
     */
    private final Date applyDate(Date date, boolean check) {
	try {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    if (check) {
		// Calendar.MONTH is zero-based (0 to 11), the same range nextMonth and previousMonth use
		// with the grid.
		calendarDisplay.setDate(cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH),
					cal.get(Calendar.DAY_OF_MONTH),
					true);
	    }
	    updateMonthLabel();
	} catch (Exception e) {
	    return null;
	}
	return date;
    }

       /**
	* onCompanyTravel()<br>
	* Update dataset.
	*/
    private final void onCompanyTravel(ActionEvent ignored) {
	// Passes the company travel flag and the button's current selection to the grid's selected
	// day.
	calendarDisplay.setDayFlag(new Byte(CalendarModel2.COMPANY_TRAVEL),
				  companyTravelButton.isSelected());
    }

    /**
     * onHoliday()<br>
     * Update dataset.
     */
    private final void onHoliday(ActionEvent ignored) {
	calendarDisplay.setDayFlag(new Byte(CalendarModel2.HOLIDAY),
				  holidayButton.isSelected());
    }

    /**
     * onDayOff()<br>
     * Update dataset.
     */
    private final void onDayOff(ActionEvent ignored) {
	calendarDisplay.setDayFlag(new Byte(CalendarModel2.DAY_OFF),
				  dayOffButton.isSelected());
    }
    /**
     * onNoneSelected()<br>
     * Clear all flags for date.
     */
    private final void onNoneSelected(ActionEvent ignored) {
	// Acts only when None is selected, passing a zero flag with false.
	if (noneButton.isSelected()) {
	    calendarDisplay.setDayFlag(new Byte((byte) 0), false);
	}
    }


    /**
     * save()<br>
     * Persist properties of internal model into document.
     * @return true  if the calendar was saved
     * @return false if the name is missing or a duplicate
     *               if prod start is before prep start
     */
    private final boolean save() {
	// The duplicate lookup uses the raw field text and ignores case, while the empty check uses
	// the text with spaces collapsed.
	String message = "";
	CalendarModel2 exists = SchedulerApp.getDocument().getCalendars().findCalendarIgnoreCase(nameField.getText());
	String trimmedName = StringUtils.collapseSpaces(nameField.getText());

	if (trimmedName.equals("")) {
	    message = "Name is required. Try again";
	} else if ((exists != null)
		   && !exists.equals(calendar)) {
	    message = "Duplicate calendar name. Try again.";
	}

	// An empty message means the name passed both checks.
	if (!FileUtils.isBlank(message)) {
	    LogHelper.warn(message, "Save Calendar");
	    nameField.requestFocus();
	    return false;
	}

	Date prodStart = prodStartField.getDate();
	Date prepStart = prepStartField.getDate();
	Date endPost = endPostField.getDate();

	// Prod start must not be earlier than prep start; equal dates pass.
	if (prodStart.compareTo(prepStart) < 0) {
	    LogHelper.warn("Prod Start: "+prodStartField.textField.getText()+" cannot be less than Prep Start: "+prepStartField.textField.getText(), "Save Calendar");

	    return false;
	}

	// Writes the collapsed name back before applyToCalendar reads the field.
	nameField.setText(trimmedName);

	// applyToCalendar runs before refreshBoards, which matches boards by the newly applied name.
	firePropertyChange(CALENDAR_SAVED_PROPERTY, null, applyToCalendar());
	refreshBoards();
	dispose();
	SchedulerApp.setDocumentModified(true);
	return true;
    }

    private final void nextMonth() {
	calendarDisplay.setSelectedCell((DayCell) null);
	clearDaySelection();
	// The grid's month runs 0 to 11; from 11 the view moves to month 0 of the next year.
	int neoMonth = calendarDisplay.getMonth() + 1;

	try {
	    if (neoMonth >= 12) {
		calendarDisplay.setYearMonth(calendarDisplay.getYear() + 1, 0);
	    } else {
		calendarDisplay.setYearMonth(calendarDisplay.getYear(), neoMonth);
	    }
	    updateMonthLabel();
	} catch (InvalidDateException e) {
	    LogHelper.error("CalendarDisplay.nextMonth "+e.getMessage(), "APP_NAME");
	}
    }

    private final void previousMonth() {
	// The day selection is cleared first, so the special-day buttons never point at a day from
	// another month.
	calendarDisplay.setSelectedCell((DayCell) null);
	clearDaySelection();
	// Going back from month 0 moves to month 11 of the previous year.
	int neoMonth = calendarDisplay.getMonth() - 1;

	try {
	    if (neoMonth < 0) {
		calendarDisplay.setYearMonth(calendarDisplay.getYear() - 1, 11);
	    } else {
		calendarDisplay.setYearMonth(calendarDisplay.getYear(), neoMonth);
	    }
	    updateMonthLabel();
	} catch (InvalidDateException e) {
	    LogHelper.error("CalendarDisplay.prevMonth "+e.getMessage(), "APP_NAME");
	}
    }

    /**
     * Copies only the name and the three dates; weekdays off and day flags are set through the
     * DayGrid as the user acts.
     */
    public CalendarModel2 applyToCalendar() {
	calendar.name = nameField.getText();
	calendar.createdDate = prepStartField.getDate();
	calendar.startDate = prodStartField.getDate();
	calendar.endDate = endPostField.getDate();

	return calendar;
    }

    private final void updateMonthLabel() {
	// The label is formatted from the grid's current month, so it must be called after each move
	// of the grid.
	String calendarText = DateFormats.CALENDAR_TITLE.format(calendarDisplay.getMonthCalendar().getTime());
	monthLabel.setText(calendarText);
    }


    /**
     * refreshBoards()<br>
     * Update changes to bound models.
     */
    private final void refreshBoards() {

	// With no open document there are no boards or windows to update.
	if (SchedulerApp.hasNoDocument()) {
	    return;
	}

	for (StripBoard2 strip : SchedulerApp.getDocument().getStripBoards().getBoards()) {
	    // Exact, case-sensitive match on the name as just saved.
	    if (strip.getCalendarName().equals(calendar.name)) {
		strip.setCalendar(calendar);
	    }
	}

	// Each window lookup returns null when that window is absent, and the matching refresh is then
	// skipped.
	SchedulerPanel panel = (SchedulerPanel) SchedulerApp.getWindow(93);

	if (panel != null) {
        panel.createEditor().refresh();
    }

	BreakdownSheetWindow sheetWindow = (BreakdownSheetWindow) SchedulerApp.getWindow(51);

	// The breakdown sheet is refreshed only when the calendar reports itself dirty.
	if (null != sheetWindow && calendar.isDirty()) {
	    BreakdownSheetView sheetView = sheetWindow.getSheetPanel();
	    sheetView.refreshAll();
	    sheetView.refreshView();
	}
   }

    /**
     * Attribute changes carry no text edits, so they leave modified unchanged.
     */
    public void changedUpdate(DocumentEvent e) {
    }


    public void insertUpdate(DocumentEvent e) {
	modified = true;
    }

    public void removeUpdate(DocumentEvent e) {
	modified = true;
    }

    private final void onSave(ActionEvent ignored) {
	// The window state is stored even if save() fails and the dialog stays open.
	saveWindowState();
	save();
    }

    private final void onCancel(ActionEvent ignored) {
	// Cancel discards the name and date edits; they live only in the widgets until save().
	saveWindowState();
	dispose();
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
	// Fires only for the prod start text field, the one field this listener is attached to.
	findMatchingBoard();
    }

    /**
     * findMatchingBoard()<br>
     * Looks up the board that uses this calendar, starting from the active board.<br>
     */
    public void findMatchingBoard() {
	// Requires prodStartField to hold a date, since setTime fails on null.
	Calendar cal = new GregorianCalendar();
	cal.setTime(prodStartField.getDate());

	// Searches only while nothing is cached: it starts from the selected board and, if that board
	// uses another calendar name, scans all boards and keeps the last one whose name matches; with
	// no match it keeps the selected board.
	if (null == matchingBoard) {
	    matchingBoard = SchedulerApp.getDocument().getStripBoards().getSelected();
	    if (null != matchingBoard) {
		if (!matchingBoard.getCalendarName().equals(calendar.name)) {
		    for (StripBoard2 strip : SchedulerApp.getDocument().getStripBoards().getBoards()) {
			if (strip.getCalendarName().equals(calendar.name)) {
			    matchingBoard = strip;
			}
		    }
		}
	    }
	}
    }


    /**
     * addOkCancelListeners()
     */
    private final void addOkCancelListeners(ActionHandler actionHandler) {
	buttonPanel.getOkButton().addActionListener(actionHandler);
	buttonPanel.getCancelButton().addActionListener(actionHandler);
    }

    public void onBoardAdd(BoardEvent event) {
    }


    public void onBoardRemove(BoardEvent event) {
    }


    public void onBoardActivate(BoardEvent event) {
    }


    public void onIndexChange(BoardEvent event) {
    }


    public void onBoardUpdate(BoardEvent event) {
	// A "BoardActive" update clears the cache, so the lookup starts again from the newly selected
	// board; other update types keep the cached board.
	if ("BoardActive".equals(event.getType())) {
	    matchingBoard = null;
	}

	findMatchingBoard();
    }


    /**
     * setVisible()<br>
     * Set default button when becoming visible.
     */
    public void setVisible(boolean visibleFlag) {
	// The default button is installed after the dialog is shown, so Enter triggers OK.
	super.setVisible(visibleFlag);

	if (visibleFlag) {
	    getRootPane().setDefaultButton(buttonPanel.getOkButton());
	}
    }

    /**
     * An inner class, so it reads and writes the dialog's fields, including modified.
     */
    class ActionHandler implements ActionListener {

	public ActionHandler() {
	}

	/**
	 * actionPerformed()<br>
	 * Pass event to proper method for handling.
	 */
	public void actionPerformed(ActionEvent e) {
	    // Every action starts by marking the dialog modified. The navigation and Go branches below
	    // restore the earlier value, but the window-close check still treats changed production
	    // dates as a modification.
	    boolean wasModified = modified;
	    modified = true;
	    Object src = e.getSource();

	    // day-off checkboxes
	    for (int day : DateUtils.allDaysOfWeek()) {
		// Each day checkbox is matched by identity with the event source.
		JCheckBox button = dayCheckBoxes[day];
		if (src == button) {
		    // Reads the count before the change, so at least one working day always remains; with
		    // six days already off, ticking the seventh is undone, while unticking always goes
		    // through.
		    if (calendar.countWeekdaysOff() >= 6
			&& button.isSelected()) {
			button.setSelected(false);
		    } else {
			// The grid takes the zero-based weekday index, as in the calendar's weekday array.
			calendarDisplay.setWeekdayOff(day - DateUtils.MIN_DAY,
						     button.isSelected());
		    }
		    // Clearing src skips the dispatch below once a checkbox has handled the event.
		    src = null;
		    break;
		}
	    }

	    // drop out here if matched to a checkbox
	    if (src != null) {
		if (src == companyTravelButton) {
		    onCompanyTravel(e);

		} else if (src == holidayButton) {
		    onHoliday(e);

		} else if (src == dayOffButton) {
		    onDayOff(e);

		} else if (src == noneButton) {
		    onNoneSelected(e);
		} else {
		    // OK and Cancel keep modified set; that only matters when OK fails validation and the
		    // dialog stays open.
		    if (src == buttonPanel.getOkButton()) {
			onSave(e);
		    } else if (src == buttonPanel.getCancelButton()) {
			onCancel(e);
		    } else {
			// Go and month navigation only move the view and change no calendar data. Restoring
			// the earlier flag keeps a close after browsing from asking to save, unless something
			// changed earlier.
			modified = wasModified;

			if (src == prepGoButton) {
			    onPrepGo(e);

			} else if (src == prodGoButton) {
			    onProdGo(e);

			} else if (src == endPostGoButton) {
			    onEndGo(e);

			} else if (src == previousMonthButton) {
			    previousMonth();

			} else if (src == nextMonthButton) {
			    nextMonth();
			}
		    }
		}
	    }
	    //end outer if(src != null)
	    findMatchingBoard();
	}
    }
}
