/*
 * Runs a Swing window for quick entry of breakdown elements: the user types a name, optionally
 * prefixed with a category and a colon and ended with a semicolon, picks a category, and adds,
 * finds, edits, deletes or toggles elements on the breakdown sheet. The constructor calls
 * initialize, which builds the table model, panels and combo contents, then registerListeners,
 * which subscribes listener objects to the application change notifier; unregisterListeners
 * removes those subscriptions. currentCategory decides which rows load, the selection mode and,
 * through updateEnabledState and updateButtonStates, the flags and enabled buttons. Row selection
 * and scrolling are queued with invokeLater so they run after model reloads.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ListIterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ElementQuickEntry2 extends FrameProxy
		implements Refreshable {

	// references to text constants
	public static final String ALL_CATEGORIES_LABEL = "All Categories";

	// control flag index values
	public static final int FLAG_EDITABLE = 0;
	/**
	 * Slots written by updateEnabledState: FLAG_EDITABLE mirrors editable, FLAG_DELETABLE is true
	 * when not readOnly and the current category is not special, and FLAG_ALL_CATEGORIES mirrors
	 * allCategoriesSelected.
	 */
	public static final int FLAG_DELETABLE = 1;
	public static final int FLAG_SLOT_TWO = 2;
	public static final int FLAG_ALL_CATEGORIES = 3;
	public static final int FLAG_SLOT_FOUR = 4;

	// button labels
	public static final String LABEL_NEW = "New";
	public static final String LABEL_DELETE = "Delete";
	public static final String LABEL_EDIT = "Edit";
	public static final String LABEL_FIND = "Find";
	public static final String LABEL_CLOSE = "Close";
	/**
	 * Default text of insertRemoveButton; updateButtonStates swaps in LABEL_REMOVE or LABEL_INSERT
	 * when exactly one checked or unchecked row is selected.
	 */
	public static final String LABEL_INSERT_REMOVE = "Ins/Remove";
	public static final String LABEL_REMOVE = "Remove";
	public static final String LABEL_INSERT = "Insert";


	// constant separator characters
	public static final String LIST_SEPARATOR = ",";
	/**
	 * Input is split at the first occurrence, e.g. "Props:Lamp" gives category "Props" and element
	 * name "Lamp", and "A:B:C" gives category "A" and name "B:C".
	 */
	public static final String CATEGORY_SEPARATOR = ":";

	// primary panels / sub-panels
	private JPanel centerPanel = null;
	private JPanel contentPanel = null;
	private JPanel inputPanel = null;
	private JPanel buttonSidePanel = null;
	private JPanel listPanel = null;

	// controls hosted in dialog panels
	private JTextField elementField = null;
	// limits the length of the element input
	private TextRestrictDocument elementLengthLimiter
			= new TextRestrictDocument(256);

	private JComboBox categoryCombo = null;
	private JCheckBox addNewElementsCheckBox = null;

	private JButton newButton = null;

	private JButton findButton = null;
	private JButton insertRemoveButton = null;
	private JButton editButton = null;
	private JButton deleteButton = null;
	private JButton closeButton = null;

	// element table in scrollable panel
	private JScrollPane tableScrollPane = new JScrollPane();
	/**
	 * element table
	 */
	public JTable elementTable = new JTable();

	/**
	 * data model for the element table
	 */
	private ElementTableModel3 tableModel = null;


	// additional UI state
	private boolean canInsertRemove = false;
	// special category for displaying all elements in list box
	private Category2 allCategory = new Category2(
			ALL_CATEGORIES_LABEL);


	// App-specific dialog state
	/**
	 * dialog control/UI state flags
	 */
	private boolean[] flags = {true, true, true, true};
	/**
	 * set when the breakdown sheet window is visible
	 */
	private boolean editable = true;
	/**
	 * set when element board IDs are hidden
	 */
	private boolean readOnly = false;
	/**
	 * set after layout is built/complete
	 */
	private boolean ready = false;

	/**
	 * initial category selection
	 */
	private String defaultCategoryName =
			SchedulerApp.getDocument()
					.getCategories().getDefaultCategoryName();

	/**
	 * Single column of action buttons, placed at the top of buttonSidePanel so the buttons keep
	 * their preferred heights.
	 */
	private JPanel buttonPanel = null;
	/**
	 * All Categories shown in table?
	 */
	private boolean allCategoriesSelected = false;
	/**
	 * category selected in combo box
	 */
	private Category2 currentCategory = allCategory;
	/**
	 * initial element selection
	 */
	private ElementData2 initialElement = null;

	// control event handlers
	private ItemSelectActionListener categoryComboListener
			= new ItemSelectActionListener(this);
	/**
	 * Registered as elementField's action listener, so it receives the action event a JTextField
	 * fires when Enter is pressed.
	 */
	private AddElementActionListener enterKeyListener
			= new AddElementActionListener(this);
	private ComboItemListener addNewItemListener
			= new ComboItemListener(this);
	private SearchFieldKeyListener elementFieldKeyListener
			= new SearchFieldKeyListener(this);
	private FocusRefreshListener elementFieldFocusListener
			= new FocusRefreshListener(this);

	private ShortcutKeyListener tableKeyListener
			= new ShortcutKeyListener(this);

	/**
	 * These four listeners are subscribed to the change notifier in registerListeners and removed
	 * in unregisterListeners; changeEventListener is the ElementChangeListener2 that reloads the
	 * table for events in the current category.
	 */
	private SelectionEventAdapter elementEventListener
			= new SelectionEventAdapter(this);
	private RefreshListener2 categoryEventListener
			= new RefreshListener2(this);

	private ElementChangeListener2 changeEventListener
			= new ElementChangeListener2(this);
	/**
	 * Attached to the frame itself in registerListeners, not to the change notifier, so
	 * unregisterListeners leaves it in place.
	 */
	private ViewEventAdapter activationListener =
			new ViewEventAdapter(this);

	private SelectionChangeListener tableSelectionListener
			= new SelectionChangeListener(this);

	/**
	 * Saves and restores window state, and supplies the column widths that updateEnabledState
	 * applies.
	 */
	private QuickEntryLayout windowActivation =
			new QuickEntryLayout(this);

	private ElementIdVisibilityListener elementLoadListener
			= new ElementIdVisibilityListener(this);
	private ArrowKeyListener categoryKeyListener
			= new ArrowKeyListener(this);
	private DownKeyListener addNewKeyListener
			= new DownKeyListener(this);

	/**
	 * Builds the layout first and subscribes listeners second; ready becomes true only after both
	 * have run.
	 */
	public ElementQuickEntry2(String defaultCategory,
	                          ElementData2 initialElement) {
		super(MessageResources.translate(
				"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY"),
				true,
				true,
				true,
				true);
		// the passed-in selections are not used
		this.defaultCategoryName = null;
		this.initialElement = null;
		setCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		initialize();
		registerListeners();
		this.ready = true;
	}

	/**
	 * Calling this a second time would add another double-click and Backspace handler to
	 * elementTable, since unregisterListeners removes only the notifier subscriptions.
	 */
	public void registerListeners() {
		SchedulerApp.getChangeNotifier().addListener(
				ReportEventHandler.class,
				elementEventListener);
		SchedulerApp.getChangeNotifier().addListener(
				ElementActionListener.class,
				categoryEventListener);

		SchedulerApp.getChangeNotifier().addListener(
				ViewListener2.class,
				changeEventListener);

		SchedulerApp.getChangeNotifier().addListener(
				ChoiceListener.class,
				elementLoadListener);

		// track mouse handlers
		addMouseHandlers();

		// track keyboard handlers for shortcuts
		addKeyHandlers();

		attachListener(activationListener);

	}

	/**
	 * Removes the four change-notifier subscriptions made in registerListeners; the table's mouse
	 * and key handlers and activationListener stay attached.
	 */
	public void unregisterListeners() {
		SchedulerApp.getChangeNotifier().removeListener(
				ReportEventHandler.class,
				elementEventListener);
		SchedulerApp.getChangeNotifier().removeListener(
				ElementActionListener.class,
				categoryEventListener);
		SchedulerApp.getChangeNotifier().removeListener(
				ViewListener2.class,
				changeEventListener);
		SchedulerApp.getChangeNotifier().removeListener(
				ChoiceListener.class,
				elementLoadListener);
	}

	public void saveWindowState() {
		windowActivation.saveWindowState();
	}

	public void restoreWindowState() {
		windowActivation.restoreWindowState();
	}



	/**
	 * builds the window layout and loads the categories
	 */
	public boolean initialize() {

		boolean result = true;

		// get current document state
		BreakdownSheetWindow w = (BreakdownSheetWindow)
				SchedulerApp.getWindow(51);

		// editable is true only when the breakdown sheet window exists and is visible at this
		// moment; it later gates Insert/Remove through canInsertRemove.
		this.editable = null != w &&
				w.isFrameVisible();

		SchedulePreferences2 prefs =
				SchedulerApp.getDocument().getScheduleProperties();
		// With no schedule preferences the window is treated as read-only, which turns off the
		// FLAG_DELETABLE slot in updateEnabledState.
		this.readOnly = null == prefs ?
				true : prefs.isHideElementBoardIDs();

		// The model wraps the table's column model; column 0 is rendered as a check box, and
		// updateButtonStates reads its value to label the insert/remove button.
		this.tableModel =
				new ElementTableModel3(
						this.elementTable.getColumnModel());
		this.elementTable.setModel(tableModel);

		// initialize dialog key handler
		this.elementTable.addKeyListener(this.tableKeyListener);

		(this.tableModel.getColumn(0)).setCellRenderer(new CheckBoxCellRenderer());

		// Order matters: buildCenterPanel creates centerPanel and contentPanel, which the other
		// three builders add into, and all four must run before loadCategories and
		// updateEnabledState touch the combo, the text field and the buttons.
		buildCenterPanel();
		buildInputPanel();
		buildButtonPanel();
		buildListPanel();

		// load category items into combo box
		loadCategories(this.defaultCategoryName,
				this.initialElement);
		// listen for changes to table selections:
		this.elementTable.getSelectionModel().addListSelectionListener(
				this.tableSelectionListener);

		// initialize button-enabled state
		updateEnabledState();

		return result;
	}

	/**
	 * current category state has likely changed:
	 * single selection for special categories,
	 * multiple selection otherwise
	 */
	public void updateSelectionMode()
	{
		this.elementTable.getSelectionModel()
				.setSelectionMode(this.currentCategory.isSpecial() ?
						ListSelectionModel.SINGLE_SELECTION :
						ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/*
	* Build the center panel for the dialog
	*/
	private final void buildCenterPanel() {
		try {


			// customize table drawing:
			// cancel column reordering
			this.elementTable.getTableHeader().setReorderingAllowed(false);
			if ( SchedulerApp.useTextFieldFont )
				this.elementTable.setFont( SchedulerApp.TEXT_FIELD_FONT );

			this.centerPanel = new JPanel(
					new java.awt.BorderLayout(10, 10));
			this.centerPanel.setBorder(
					javax.swing.BorderFactory.createEmptyBorder(
							10, 10,
							10, 10));

			// allocate upper form and the titled table panel
			// into a container panel
			this.contentPanel = new JPanel( new BorderLayout(10, 10));
			this.centerPanel.add( this.contentPanel, BorderLayout.CENTER);

			// add center panel to the content window
			getContentPane().setLayout(
					new java.awt.BorderLayout(10, 10));
			// The content pane holds only centerPanel; contentPanel sits at its center with the
			// input form and element list, and the button column goes to its east edge.
			getContentPane().add(this.centerPanel,
					java.awt.BorderLayout.CENTER);
		} catch (Exception ex) {
			TraceLog.trace("Error in creating Center panel!", null, null, ex);
		}

	}


	private final void buildInputPanel() {

		// etched sub-panel for the input controls
		this.inputPanel = new JPanel(
				new BorderLayout(10, 10));
		this.inputPanel.setBorder(
				BorderFactory.createEtchedBorder());

		// add grid to sub-panel
		JPanel gridPanel =
				new JPanel(new GridBagLayout());
		// Placing the grid at WEST gives it its preferred width instead of stretching the fields
		// across the panel.
		this.inputPanel.add(gridPanel, BorderLayout.WEST);

		// add input panel to the top of table sub-panel
		this.contentPanel.add(this.inputPanel, BorderLayout.NORTH);

		JLabel nameLabel = new JLabel("Element:",
				SwingConstants.LEFT);

		this.elementField = new JTextField("");
		this.elementField.setHorizontalAlignment(SwingConstants.LEFT);
		// Sets only the preferred width; the length of the text is governed by
		// elementLengthLimiter, created with 256.
		this.elementField.setColumns(32);
		// Enter goes to enterKeyListener, while typing and focus changes go to the key and focus
		// listeners.
		this.elementField.addActionListener(this.enterKeyListener);
		this.elementField.addKeyListener( this.elementFieldKeyListener);
		this.elementField.addFocusListener( this.elementFieldFocusListener);

		if ( SchedulerApp.useTextFieldFont )
			this.elementField.setFont( SchedulerApp.TEXT_FIELD_FONT );

		this.elementLengthLimiter.attachTo(this.elementField);
		this.elementLengthLimiter.setMaxLines(1);

		JLabel slotLabel = new JLabel("Category:");

		this.categoryCombo = new PopupComboBox();
		this.categoryCombo.addKeyListener( this.categoryKeyListener);
		if ( SchedulerApp.useTextFieldFont )
			this.categoryCombo.setFont( SchedulerApp.TEXT_FIELD_FONT );

		// option to auto-add new breakdown elements
		this.addNewElementsCheckBox = new JCheckBox(
				"Add New Elements to Breakdown Sheet");
		// The box starts from the document preference, but addElement reads the preference again
		// rather than the box.
		this.addNewElementsCheckBox.setSelected(
				SchedulerApp.getDocument().getScheduleProperties().isAddNewElementsToBDS() );
		this.addNewElementsCheckBox.addItemListener(this.addNewItemListener);
		this.addNewElementsCheckBox.addKeyListener(
				this.addNewKeyListener);

		// add controls to grid panel:
		// name field label...
		GridBagHelper.addToGrid(gridPanel, nameLabel, 0, 0, 5, 5, 5, 5,
				"W", 'N');
		// .. and the name-of-element to add text field
		GridBagHelper.addToGrid(gridPanel, this.elementField, 1, 0, 5, 5, 5, 5,
				"W", 'N');
		// category label...
		GridBagHelper.addToGrid(gridPanel, slotLabel, 0, 1, 5, 5, 5, 5,
				"W", 'N');
		// .. and category popup
		GridBagHelper.addToGrid(gridPanel, this.categoryCombo, 1, 1, 5, 5, 5, 5,
				"W", 'N');
		// check box to auto-add new names
		GridBagHelper.addToGrid(gridPanel, this.addNewElementsCheckBox, 1, 2, 5, 5, 5, 5,
				"W", 'N');

	}

	/**
	 * reload categories for the combo box selection
	 */
	public void onCategoryChanged()
	{

		// A selected item reloads under its own name with no element to scroll to; with nothing
		// selected it falls back to defaultCategoryName and initialElement, both left null by the
		// constructor, and loadCategories then falls back to the first combo entry if the name is
		// not found.
		Category2 currSelected =
				(Category2)
						this.categoryCombo.getSelectedItem();

		loadCategories(( null == currSelected) ?
				this.defaultCategoryName :
				currSelected.getCategoryName(),
				( null == currSelected) ?
						this.initialElement :
						null );

	}


	/**
	 * Does nothing without a document; failures while rebuilding are only logged.
	 */
	public void loadCategories(String loadName,
	                           ElementData2 initialElement) {
		if ( SchedulerApp.hasDocument() ) {
			try {
				ArrayList categories = SchedulerApp.getDocument()
						.getCategories().getCategoryList(true);
				// unregister listener while changes are made
				this.categoryCombo.removeActionListener(
						this.categoryComboListener);

				this.categoryCombo.removeAllItems();

				// All Categories is always entry 0, so the fallback to getItemAt(0) below selects
				// it whenever loadName is not found.
				this.categoryCombo.addItem(this.allCategory);
				ListIterator li = categories.listIterator();
				while (li.hasNext()) {
					Category2 category = (Category2) li.next();
					this.categoryCombo.addItem(category);
				}

				Category2 category =
						SchedulerApp.getDocument()
								.getCategories()
								.findCategory(loadName);
				if ( null == category )
				{ // fall back to the first item
					category = (Category2)
							this.categoryCombo.getItemAt(0);
					if ( null == category )
						category = allCategory;
				}
				// Also recomputes allCategoriesSelected and the table selection mode before rows
				// are loaded.
				setCurrentCategory( category );

				this.categoryCombo.setSelectedItem(this.currentCategory);
				this.categoryCombo.addActionListener(
						this.categoryComboListener);

				this.tableModel.loadRowsFor(
						this.currentCategory.getCategoryName());

				// The scroll is queued, so it runs after these rows are in the model; a null
				// element only refocuses the input.
				scrollToElement( initialElement);

				// now refresh editable state of panel
				updateEnabledState();

			} catch (Exception ex) {
				TraceLog.trace("ElementQuickEntry.loadCategories " +
						"Error in creating categories combo box! ", null, null, ex);
			}

		}
	}

	/*
  * Build the button panel
  */
	public void buildButtonPanel() {


		this.buttonSidePanel =
				new JPanel(
						new BorderLayout(10, 10));
		this.buttonSidePanel.setBorder(
				BorderFactory.createEtchedBorder());
		this.buttonPanel = new JPanel(
				new GridBagLayout());
		this.buttonSidePanel.add(this.buttonPanel, BorderLayout.NORTH);

		this.centerPanel.add(this.buttonSidePanel, BorderLayout.EAST);

		ButtonFactory factory = new ButtonFactory()
		{
			// Widens the dimension it is given by 20 on Mac and by 5 elsewhere.
			public void applySize(Dimension dim)
			{
				dim.width += PlatformUtils.isMac() ? 20 : 5;
			}
		};

		// Insert/Remove shares insertOrRemoveSelected with table double-clicks, and Delete shares
		// deleteSelectedElements with Backspace in the table.
		this.insertRemoveButton =
				factory.createButton(
				LABEL_INSERT_REMOVE,
				"Insert/Remove Element",
						new ActionListener()
						{
							public void actionPerformed(ActionEvent event)
							{
								insertOrRemoveSelected();
							}
						}
				);

		this.newButton =
				factory.createButton(
						LABEL_NEW,
						"New Element",
						new ActionListener()
						{
							public void actionPerformed(ActionEvent event)
							{
								addElement();
							}
						}

				);

		this.deleteButton =
				factory.createButton(
						LABEL_DELETE,
						"Delete Element",
						new ActionListener()
						{
							public void actionPerformed(ActionEvent event)
							{
								deleteSelectedElements();
							}
						}

				);

		this.editButton = factory.createButton(
				LABEL_EDIT,
				"Edit Element",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						editSelectedElement();
					}
				}
		);

		this.findButton = factory.createButton(
				LABEL_FIND,
				"Find Element(s)",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						findElements();
					}
				}
		);
		this.closeButton = factory.createButton(
				LABEL_CLOSE,
				"Close Quick Entry Window",
				new ActionListener()
				{
					public void actionPerformed(ActionEvent event)
					{
						closeWindow();
					}
				}
		);

		// add buttons to panel in a single column
		GridBagHelper.addToGrid(
				this.buttonPanel, this.newButton, 0, 0, 5, 5, 5, 5,
				"C", 'H');
		GridBagHelper.addToGrid(
				this.buttonPanel, this.findButton, 0, 1, 5, 5, 5, 5,
				"C", 'H');
		// Separator sets New and Find apart from the actions that work on selected rows.
		GridBagHelper.addToGrid(
				this.buttonPanel, new JSeparator(), 0, 2, 5, 5, 5, 5,
				"C", 'H');


		GridBagHelper.addToGrid(
				this.buttonPanel, this.insertRemoveButton, 0, 3, 5, 5, 5, 5,
				"C", 'H');

		GridBagHelper.addToGrid(
				this.buttonPanel, this.editButton, 0, 4, 5, 5, 5, 5,
				"C", 'H');

		GridBagHelper.addToGrid(
				this.buttonPanel, this.deleteButton, 0, 5, 5, 5, 5, 5,
				"C", 'H');

		GridBagHelper.addToGrid(
				this.buttonPanel, this.closeButton, 0, 6, 5, 5, 5, 5,
				"C", 'H');

		// Close starts as the default button; focusInput, focusTable and updateDefaultButton later
		// switch it to Find, Insert/Remove or none.
		JRootPane rootPane = getRootPane();
		if (null != rootPane) {
			rootPane.setDefaultButton(this.closeButton);
		}
	}


	/*
	 * Build the element list panel
	 */
	public void buildListPanel() {

		this.listPanel =
				new JPanel(
						new java.awt.BorderLayout(10, 10));

		// An empty border keeps the title text without drawing an outline.
		Border nullBorder = BorderFactory.createEmptyBorder();
		this.listPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder(
						nullBorder, "Elements List"));

		this.contentPanel.add(this.listPanel,
				java.awt.BorderLayout.CENTER);

		// wrap table in scroll pane container
		this.tableScrollPane.setOpaque(true);
		this.tableScrollPane.getViewport().add(this.elementTable);

		this.listPanel.add(this.tableScrollPane,
				java.awt.BorderLayout.CENTER);
	}

	/**
	 * category named before the separator in the input,
	 * or the given default when there is none;
	 * null if the named category does not exist
	 */
	public String resolveCategoryFromInput(String defaultName)
	{
		// Without a colon the default is returned unchanged; with one, the prefix is looked up
		// first as a category name and then as a key, and the category's own name is returned. The
		// All Categories label is returned as typed, and an unknown prefix yields null, which
		// addElement and searchElements treat as invalid input by clearing the field.
		String result = defaultName;
		String input = this.elementField.getText().trim();
		if ( ! FileUtils.isBlank(input)) {
			int sep = input.indexOf(CATEGORY_SEPARATOR);
			if (sep >= 0) {
				result = input.substring(0, sep);
				if (!ALL_CATEGORIES_LABEL.equals(result)) {
					Category2 category =
							SchedulerApp.getDocument().getCategories()
									.findCategory(result);
					if (null == category) {
						category = SchedulerApp.getDocument().getCategories()
								.findCategoryByKey(result);
					}
					if (null != category) {
						result = category.getCategoryName();
					} else { // error: category no longer exists
						result = null;
					}
				} // end "not all categories" section
			}
		} // end "have input" section

		return result;
	}

	/**
	 * element name from the input, without a category prefix
	 * and without a trailing semicolon
	 */
	public String getElementName()
	{
		// The trailing semicolon is stripped before splitting at the first colon, e.g. "
		// Props:Lamp; " trims to "Props:Lamp;", then "Props:Lamp", then "Lamp"; blank input comes
		// back trimmed.
		String result = this.elementField.getText().trim();
		int last = FileUtils.isBlank(result)
				? 0 : result.length();
		if ( last > 0) {
			if (';' == result.charAt( last - 1))
				result = result.substring(0, last - 1);
			int sep = result.indexOf(CATEGORY_SEPARATOR);
			if (sep >= 0) {
				result = result.substring(sep + 1);
			} // end "have at least one separator" section
		} // end if have-input section

		return result;
	}

	/**
	 * Reads the trimmed raw text, so "Lamp;" gives true while "Lamp; x" gives false; addElement
	 * uses it to send the added notification even when the add-to-sheet preference is off.
	 */
	public boolean hasTrailingSemicolon()
	{
		boolean result = false;
		String input = this.elementField.getText().trim();
		int last = FileUtils.isBlank(input)
				? 0 : input.length();
		if ( last > 0)
			result = ';' == input.charAt(last - 1);
		return result;
	}



	/**
	 * Add name of element
	 * side effect: erase input field upon success
	 */
	public void addElement()
	{
		String name = getElementName();

		// A typed prefix overrides the current category; an unknown prefix gives null, which
		// clears the field and adds nothing.
		String category = resolveCategoryFromInput(
				this.currentCategory.getCategoryName());
		if ( null != category) {
			// selectCategory switches the category and recomputes button states before newButton
			// is checked, so while All Categories is current New stays disabled and the call does
			// nothing, keeping the text.
			selectCategory(category);
			if ( this.newButton.isEnabled())
			{
				boolean addToBDS =
						SchedulerApp.getDocument()
								.getScheduleProperties().isAddNewElementsToBDS();
				// Either this or the add-to-sheet preference makes the add fire event code 3 with
				// the new item, the same code toggleElementInTable fires for an unchecked element.
				boolean hasTrailingSemicolon = hasTrailingSemicolon();

				if ( ! FileUtils.isBlank(name)) {
					ElementStore elementStore =
							SchedulerApp.getDocument().getElements();
					ElementData2 item = new ElementData2( name, null, category);
					if (null != elementStore) {
						// warn if element name is a duplicate
						if (!elementStore.hasDuplicateName(item)) {
							// The duplicate check runs on the candidate before it is stored;
							// applyCategoryCase runs only for accepted names.
							item.applyCategoryCase();
							elementStore.addElement(item);
							// Reloading by category before scrollToElement lets the queued scroll
							// find the new row by name.
							this.tableModel.loadRowsFor(category);

							// post an "added element" notification
							if (hasTrailingSemicolon || addToBDS) {
								SchedulerApp.getChangeNotifier().fireEvent(
										ReportEventHandler.class,
										3,
										new ScheduledRequest(
												this,
												item,
												null
								));
							}
							// After a successful add: refresh other views, mark the document
							// modified, empty and refocus the field, then queue selection of the
							// new row.
							ItemStateUpdater.refreshAll();
							SchedulerApp.setDocumentModified(true);
							clearInput();
							focusInput();
							scrollToElement(item);
						} else { // found duplicate
							// The duplicate message takes name and category as arguments; the text
							// stays in the field so it can be corrected.
							MessageDialogs.showMessage(
									"ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE",
									"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY",
									2,
									MessageResources.args(
											name,
											category));

						}
					}// end "have element store" section
				} else // blank input
				{
					MessageDialogs.showInfo(
							"ELEMENT_QUICK_ENTRY_BLANK_ELEMENT_NAME",
							"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY");
				}
			}
		} // end if-have-element-category section
		else
			clearInput();
	}

	public void clearInput() { this.elementField.setText("" ); }

	public void scrollToElement(ElementData2 item)
	{
		// select and scroll once pending events have been processed
		SwingUtilities.invokeLater( new Runnable()
		{
         // Runs after pending events: finds the row by element name, replaces any selection with
         // that one row and scrolls it into view, then always calls focusInput, which acts only
         // when this window is the tracked component.
         public void run()
	         {
				if ( null != item) {
					// find position of selected element
					int rowNo = ElementQuickEntry2.this.tableModel.
							indexOfId(item.getName());
					if (rowNo >= 0) // found match?
					{
						ElementQuickEntry2.this.elementTable.clearSelection();
						TableUtils.scrollRowToVisible(
								ElementQuickEntry2.this.elementTable, rowNo);
						ElementQuickEntry2.this.elementTable.addRowSelectionInterval(
								rowNo, rowNo);
						ElementQuickEntry2.
								this.elementTable.repaint();
					}
				} // end if-item-non-null section
				focusInput();
			}
	    });
	}   // end scroll-to section


	/**
	 * side effect: changes table rows to the matching elements
	 */
	public void findElements()
	{
		// Passes -1 as the row argument, the same value refreshElements uses.
		searchElements( -1 );
	}
	public void searchElements( int targetRow)
	{
		// Category comes from the typed prefix, else the current category; if that is blank the
		// combo's selection is used.
		String category = resolveCategoryFromInput(
				this.currentCategory.getCategoryName());
		if ( null != category) {
			String elementName = getElementName();
			if ( FileUtils.isBlank(category))
			{
				Category2 currentCategory =
						(Category2)
								this.categoryCombo.getSelectedItem();
				if ( null != currentCategory)
					category = currentCategory.getCategoryName();
			}
			// All Categories or a blank category searches every element, otherwise only that
			// category, e.g. "Props:La" calls loadRowsFiltered with "Props" and "La".
			if ( FileUtils.isBlank(category) ||
					ElementQuickEntry2.ALL_CATEGORIES_LABEL.equals(category))
				this.tableModel.loadRows(elementName, targetRow );
			else
				this.tableModel.loadRowsFiltered(
						category, elementName, targetRow);

			this.elementTable.repaint();

			// isNew false detaches categoryComboListener while the combo is set, so following the
			// searched category does not reach it.
			selectCategoryAndRefresh(category, false);

		} else {
			clearInput();
		}
	}

	/**
	 * elements of the selected table rows, or null
	 **/
	public ElementData2[] getSelectedElements()
	{
		// Returns null, not an empty array, when there is no element store or no row is selected;
		// otherwise one model row per selected table row, in ascending row order.
		ElementData2[] selectedItems = null;
		ElementData2 selectedItem = null;
		ElementStore elementStore =
				SchedulerApp.getDocument().getElements();
		if ( null != elementStore) {
			int count = this.elementTable.getSelectedRowCount();
			if ( count > 0)
			{
				int[] indexes = this.elementTable.getSelectedRows();
				selectedItems = new ElementData2[count];
				for ( int i = 0; i < indexes.length; i++)
					selectedItems[ i] =
						this.tableModel.getRow(indexes[ i]);

			}

		} // end-"have-elements-store" section

		return selectedItems;
	}

	public void deleteSelectedElements() {
		try {
			ElementData2[] items = getSelectedElements();
			// Yes is taken as confirmation; any other answer deletes nothing.
			if ( null != items && items.length > 0
					&& MessageDialogs.askYesNo(
							"ELEMENT_QUICK_ENTRY_DELETE_ELEMENT",
							"MENU_BREAKDOWN_ELEMENT_QUICK_ENTRY") == JOptionPane.YES_OPTION) {
				ElementStore elementStore =
					SchedulerApp.getDocument().getElements();
				// Each row is found again with indexOf after the store removal, so earlier
				// removals cannot shift the index used for later ones.
				for ( int i = items.length -1; i >= 0; i--)  {
					elementStore.removeElement(items[ i]);
					int no = this.tableModel.indexOf(items[ i]);
					this.tableModel.removeRow(no);
				} // end for-selected-rows section
			}
			// Button states and focus are refreshed whether or not anything was deleted.
			updateButtonStates();
			focusInput();
		} catch (Exception ex)
		{
			TraceLog.trace("DeleteListener.actionPerformed " +
					"Error deleting element.", null, null, ex);
		}

	}


	/**
	 * toggles the selected elements on the breakdown sheet
	 */
	public void insertOrRemoveSelected()
	{
		// canInsertRemove is recomputed by updateButtonStates and is true only with a selection
		// while editable is set.
		if ( ! this.canInsertRemove)
			return;
		try {

			ElementData2[] items = getSelectedElements();
			if ( null != items && items.length > 0) {
				// special categories handle the first element only
				if ( this.currentCategory.isSpecial())
				{
					ElementData2 temp = items[ 0];
					items = new ElementData2[1];
					items[0] = temp;
				}
				int length = items.length;

				for ( int i = 0; i < length; i++)
					toggleElementInTable(items[i]);
				// A full data-change event clears the JTable's selection, so selectElements
				// re-adds each toggled element's row afterwards.
				this.tableModel.fireTableDataChanged();

				// reselect items if list reorders...
				selectElements( items);

			}
		}
		catch (Exception e)
		{
			TraceLog.trace(
					"Error in handling table Selection event!",
					null, null, e);
		}
	}

	public void selectElements( final ElementData2[] elements)
	{
		// Queued so rows are looked up after the model has settled; elements no longer in the
		// model are skipped, selection is added to rather than replaced, and buttons are
		// recomputed before the table takes focus.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				for ( int i = 0; i < elements.length; i++)
				{
					ElementData2 item = elements[ i];
					if ( null != item)
					{
						int no = ElementQuickEntry2.this.tableModel.
										 indexOf(item);
						if (no >= 0) // found match?
						{
							ElementQuickEntry2.
									this.elementTable.addRowSelectionInterval(
									no,
									no);
						}
					}
				}
			updateButtonStates();
			focusTable();
            }
        });
	}

	/**
	 * The model's check value decides the direction: a checked element records an ELEMENT_REMOVE
	 * undo entry and fires code 4, an unchecked one records ELEMENT_ADD and fires code 3.
	 */
	public void toggleElementInTable(ElementData2 item)
	{
		if ( null != item)
		{
			Boolean status =
					tableModel.isChecked(item);
			// A null status counts as not on the board.
			boolean inBoard =
					(null != status && status.booleanValue());

			// check for breakdown sheet:
			BreakdownSheetWindow sheetWindow = (BreakdownSheetWindow)
					SchedulerApp.getWindow(51);
			if (null != sheetWindow) {
				BreakdownSheetView sheetPanel =
						sheetWindow.getSheetPanel();
				// The undo entry is pushed only when the sheet has a current strip, but the event
				// below is fired either way.
				if ( sheetPanel != null && sheetPanel.getCurrentStrip() != null) {
					if ( inBoard) {
						ElementKey key =
								new ElementKey(item.getName(), item.getAnchor());
						UndoRedoStack.pushUndo(
								new UndoEntry(
										sheetPanel
												.getCurrentStrip().getKey(),
										"",
										UndoEntry.ELEMENT_REMOVE,
										key));
					} else {
						ElementKey key =
								new ElementKey(item.getName(), item.getAnchor());
						UndoRedoStack.pushUndo(
								new UndoEntry(
										sheetPanel
												.getCurrentStrip().getKey(),
										"",
										UndoEntry.ELEMENT_ADD,
										key));
					}
				}            // end "have-sheet-panel" section
			}              // end "have-sheet-window" section


			SchedulerApp.getChangeNotifier().fireEvent(
					ReportEventHandler.class,
					(inBoard) ? 4 : 3,
					new ScheduledRequest(this,
							item,
							null));

		}   // end-element-non-null section

	}

	/**
	 * pop up an editor for the selected element
	 */
	public void editSelectedElement()
	{
		updateSelectedElement();
		focusInput();
	}

	/**
	 * add a mouse listener to detect double-clicks
	 **/
	private final void addMouseHandlers() {
		this.elementTable.addMouseListener(new MouseInputAdapter()
		{
			public void mousePressed( MouseEvent event)
			{
				// Any press with a click count above one toggles the selected rows on the sheet.
				if ( event.getClickCount() > 1)
				{
					insertOrRemoveSelected();
				}
			}
			public void mouseReleased( MouseEvent event)
			{
			}
		});

	} // end addMouseHandlers() section


	/**
	 * add a key listener to catch backspace:
	 **/
	private final void addKeyHandlers() {
		this.elementTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				// Backspace in the table deletes the selected rows after the yes/no confirmation.
				if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
					deleteSelectedElements();
				}
			}
		});
	}

	public void updateSelectedElement()
	{
		if ( SchedulerApp.hasDocument())
		{
			// Edits only when exactly one row is selected; the old name is kept because the row is
			// located by that name after editing, then replaced with the editor's result, and a
			// null result leaves the table unchanged.
			ElementData2 item = getSelectedElement();
			if ( null != item) {
				String elementName = item.getName();
				SchedulerApp.getDocument().getElements();

				item =
						ElementStore.editElement(this,
						item, true, 52);

				if ( null != item)
				{
					int rowNo = this.tableModel.indexOfId(elementName);
					if ( rowNo >= 0)
						this.tableModel.setRow(rowNo, item);
				}
			}
		}   // end-have-document section
	}


	public void closeWindow() {
		closeFrame();
	}




	public Category2 getSelectedCategory()
	{
		return (Category2)
				this.categoryCombo.getSelectedItem();
	}

	public Category2 getCurrentCategory()
	{
		return this.currentCategory;
	}

	public void setCurrentCategory(Category2 category)
	{
		// A null argument selects allCategory, so currentCategory never becomes null here; the
		// all-categories test compares the name with the label.
		this.currentCategory = (null != category) ?
				category : this.allCategory;
		this.allCategoriesSelected =
				ALL_CATEGORIES_LABEL.equals(
				this.currentCategory.getCategoryName());
		updateSelectionMode();
	}

	public void selectCategory( String categoryName)
	{
		selectCategoryAndRefresh( categoryName, true);
	}

		/**
		 * Blank names are ignored and unknown names return before any state changes. isNew true
		 * keeps categoryComboListener attached so the combo change reaches it, as in addElement's
		 * selectCategory call; false detaches it for the change, as searchElements does.
		 */
		public void selectCategoryAndRefresh( String categoryName,
			boolean isNew)
	{
		if ( ! FileUtils.isBlank(categoryName)) {
			Category2 category = this.allCategory;
			if (!ALL_CATEGORIES_LABEL.equals(categoryName)) {
				category = SchedulerApp.getDocument().getCategories().
						findCategory(categoryName);
				if (null == category)
					return;
			}
			setCurrentCategory(category);

			// remove combo listener before (re)setting value
			if (!isNew)
				this.categoryCombo.removeActionListener(
					this.categoryComboListener);
			this.categoryCombo.setSelectedItem(this.currentCategory);
			if (!isNew)
				this.categoryCombo.addActionListener(
					this.categoryComboListener);
			updateEnabledState();
		}
	}

	public void clearElements() { this.tableModel.clearRows(); }

	public void reloadElements( String categoryName)
	{
		// Captures the single selected element before reloading, then queues reselecting it by
		// name; with no single selection only focus changes.
		ElementData2 selectedItem = getSelectedElement();
		this.tableModel.loadRowsFor(categoryName);
		if ( null != selectedItem) {
			scrollToElement( selectedItem);
		}
		focusInput();
	}

	public ElementData2 getSelectedElement()
	{
		ElementData2 result = null;
		// Zero or several selected rows give null, so Edit and the name and category getters
		// ignore multiple selections.
		if ( 1 == this.elementTable.getSelectedRowCount()) {
			int selectedRow = this.elementTable.getSelectedRow();
			result = ( selectedRow < 0) ? null :
					this.tableModel.getRow(selectedRow);
		} // end standard selection test
		return result;
	}

	public String getSelectedElementName()
	{
		String result = null;
		ElementData2 item = getSelectedElement();
		if ( null != item)
			result = item.getName();
		return result;
	}

	public String getSelectedElementCategory()
	{
		String result = null;
		ElementData2 item = getSelectedElement();
		// The anchor is what isEventForCurrentCategory compares with the current category name.
		if ( null != item)
			result = item.getAnchor();
		return result;
	}


	public boolean isFlagSet( int slot )
	{
		// slot must be 0 to 3, since flags has four entries; any other index throws
		// ArrayIndexOutOfBoundsException.
		return this.flags[ slot];
	}

	public void setFlag( int slot, boolean flag)
	{ this.flags[ slot] = flag; }

	/**
	 * verify the event concerns the current category
	 */
	public boolean isEventForCurrentCategory(MenuCommand event)
	{
		// Element events compare the element's anchor with the current category name ignoring
		// case, e.g. "props" matches "Props"; without an element a Category2 source is compared
		// the same way, and any other event yields false.
		boolean result = false;
		// get category from element or category notices
		ElementData2 item = event.getElement();
		if ( null != item)
		{
			result = item.getAnchor().equalsIgnoreCase(
				this.currentCategory.getCategoryName()
				);
		}  // end "have item" section
		else
			if (event.getSource() instanceof Category2)
				result = ((
					(Category2) event.getSource()).getCategoryName().equalsIgnoreCase(
					this.currentCategory.getCategoryName()));
		return result;
	}

	public void refreshElements()
	{
		refreshList( -1);
	}

	public void refreshList( int rowNo)
	{
		// With All Categories shown the table is rebuilt by searchElements from the current input,
		// passing rowNo on; otherwise the current category's rows are reloaded and rowNo goes
		// unused.
		if ( this.allCategoriesSelected)
			searchElements( rowNo);
		else
		{
			this.tableModel.loadRowsFor(
				this.currentCategory.getCategoryName());
			this.elementTable.repaint();
		}
	}

	public void updateEnabledState()
	{
		// Recomputed here as well as in setCurrentCategory, so the flags and buttons below use the
		// current value.
		this.allCategoriesSelected =
				ALL_CATEGORIES_LABEL.equals(
				this.currentCategory.getCategoryName());

		setFlag( FLAG_EDITABLE, this.editable);
		// Deletion is off when read-only or when the category is special.
		setFlag( FLAG_DELETABLE, ! this.readOnly &&
			! this.currentCategory.isSpecial());
		setFlag( FLAG_ALL_CATEGORIES, this.allCategoriesSelected);

		this.windowActivation.applyColumnWidths();

		updateButtonStates();
	}

	/**
	 * Text field, New, Find, Delete and Edit stay disabled while countSchedules(true) is zero.
	 * Otherwise New needs text and a category other than All Categories, Find needs text, Delete
	 * any selection, Edit exactly one row, and Insert/Remove a selection plus editable.
	 */
	public void updateButtonStates()
	{
		boolean enableNew = false;
		boolean enableDel = false;
		boolean enableEdit = false;
		boolean enableFind = false;
		boolean enableClose = true;
		boolean enableText = false;
		boolean enableCombo = true;
		String insertRemoveLabel = LABEL_INSERT_REMOVE;

		if (SchedulerApp.countSchedules( true ) > 0) {
			enableText = true;
			int selectedCount =
					this.elementTable.getSelectedRowCount();
			String inputText = getElementText();
			int textLength = FileUtils.isBlank(inputText)
					? 0 : inputText.length();

			enableNew = textLength > 0 && ! this.allCategoriesSelected;
			enableDel = selectedCount > 0;
			this.canInsertRemove = selectedCount > 0 &&
					this.editable;
			enableEdit = 1 == selectedCount;
			enableFind = textLength > 0;
			enableClose = true;
			// E.g. one selected row whose column 0 holds true labels the button Remove, false
			// labels it Insert, and any other value keeps Ins/Remove.
			if ( this.canInsertRemove && this.editable &&
			     1 == selectedCount)
			{ // label reflects the check box of the selected row
				int selectedRow =
					this.elementTable.getSelectedRow();
				if ( selectedRow >= 0)
				{
					Object value = this.tableModel.getValueAt(
						selectedRow, 0 /* col */);
					if (value instanceof Boolean)
						insertRemoveLabel = ((Boolean) value).booleanValue() ?
							LABEL_REMOVE : LABEL_INSERT;
				} // end "have selected row section
			}
		} // end have-pages section
		this.insertRemoveButton.setText(insertRemoveLabel);
		this.newButton.setEnabled(enableNew);
		this.deleteButton.setEnabled(enableDel);
		this.insertRemoveButton.setEnabled( this.canInsertRemove);
		this.editButton.setEnabled( enableEdit);
		this.findButton.setEnabled(
				enableFind);
		this.closeButton.setEnabled(
				enableClose);
		this.elementField.setEnabled(
				enableText);
		this.categoryCombo.setEnabled(
				enableCombo);
	}

	public boolean isAddNewSelected()
	{
		return this.addNewElementsCheckBox.isSelected();
	}

	public boolean isAllCategorySelected()
	{
		return this.allCategoriesSelected;
	}


	public String getElementText()
	{
		return this.elementField.getText().trim();
	}

	public boolean isEditable()
	{
		return this.editable;
	}

	public void setEditable2( boolean flag)
	{
		// Read by updateEnabledState and updateButtonStates the next time they run.
		this.editable = flag;
	}

	public void focusInput()
	{
		// Does nothing unless ComponentTracker reports this window as its component; when it acts
		// it also re-picks the default button.
		if ( this == ComponentTracker.getInstance().getComponent() )
		{
			this.elementField.requestFocus();
			updateDefaultButton();
		}
	}

	public void focusTable()
	{
		if ( this == ComponentTracker.getInstance().getComponent() )
		{
			this.elementTable.requestFocus();
			// With the table focused, Enter goes to Insert/Remove.
			this.getRootPane().setDefaultButton( this.insertRemoveButton);
		}  // end proceed-if-active section
	}

	public void selectFirstElement()
	{
		// Returns at once for an empty model; otherwise queues selecting row 0's element by name
		// and focuses the table, though the queued scroll then calls focusInput.
		ArrayList items = this.tableModel.getRows();
		if ( items.size() == 0)
			return; // no items to select
		if ( this.tableModel.getRowCount() > 0) {
			scrollToElement( (ElementData2) items.get(0));
			this.elementTable.requestFocus();
		}
	}

	public void focusAndSelectInput()
	{
		this.elementField.selectAll();
		this.elementField.requestFocus();
		updateDefaultButton();
	}

	public void updateDefaultButton()
	{
		JButton target = null;
		// Find becomes the default button only when the element name, with prefix and trailing
		// semicolon removed, is not blank; e.g. "Props:" or ";" leaves no default button.
		String inputText = getElementName();
		int last= FileUtils.isBlank(inputText)
				? 0 : inputText.length();
		if ( last > 0)
			target = this.findButton;
		this.getRootPane().setDefaultButton(
			target );
	}

	public boolean isReady() { return this.ready; }

	public void setReady(boolean flag) { this.ready = flag; }

	public TableColumnModel getColumnModel()
	{
		return this.elementTable.getColumnModel();
	}

	public TableColumn getTableColumn(int colNo)
	{
		return this.tableModel.getColumn(colNo);
	}

	public int getTableWidth()
	{
		return this.elementTable.getWidth();
	}

	public void setReadOnly( boolean flag)
	{
		// Takes effect on the FLAG_DELETABLE slot at the next updateEnabledState.
		this.readOnly = flag;
	}

}
