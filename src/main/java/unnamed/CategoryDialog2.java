/*
 * Edits a clone of a Category2 in a dialog: its name, element sort kind, name-case code, element
 * default flags, minimum days between drop and pickup, and an ordered list of CategoryProperty
 * rows. The constructor clones the category and calls initDialog, which sizes and centres the
 * window, builds the north, center and south panels, loads the clone's values into the controls,
 * and binds the properties table to a PropertyTableModel. Table selection events set the
 * canMoveUp, canMoveDown and canDelete flags, and updateButtonStates copies those flags onto the
 * buttons. OK validates the name, writes every control back into the clone, clears cancelled and
 * closes; Cancel closes with cancelled still true. After closing, callers read isCancelled,
 * getCategory and the isApply getters.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The ComponentListener methods and onActivated have empty bodies. Refreshable and Activatable are
 * met through setActive, saveWindowState and restoreWindowState.
 */
public class CategoryDialog2 
	extends FocusTrackingDialog
	implements ComponentListener, Refreshable, Activatable {

	
	/**
	 * Key under which WindowPropertyHelper saves and restores this dialog's placement, shared by
	 * every instance.
	 */
	private static final String DIALOG_KEY = "CategoryDisplayDialog";
	/**
	 * Shared label for the six checkboxes in column 2 of the defaults grid. OK never writes their
	 * state into the category; callers read them through the isApply getters.
	 */
	public static final String APPLY_TO_ELEMENTS = "Apply to Existing Elements";
	/**
	 * Added to nameCaseCombo in the order DONT_CHANGE, CAPITALIZE_WORDS, ALL_CAPS, so their
	 * indices 0, 1 and 2 are the name-case codes that OK stores with setSequence and that
	 * selectNameCase reads back.
	 */
	public static final String DONT_CHANGE = "Don't Change";
	public static final String CAPITALIZE_WORDS = "Capitalize Words";
	public static final String ALL_CAPS = "ALL CAPS";
	
	private JPanel contentPanel = null;
	
	private JPanel northPanel = null;
	private JPanel namePanel = null;
	/**
	 * nameWidth caps how many characters the name field accepts; nameColumns only sets its visible
	 * width. Both are 32.
	 */
	private int nameWidth = 32;
	private int nameColumns = 32;
	private LimitedTextField nameField = null;
	private JComboBox sortCombo = null;
	
	private JPanel elementDefaultsPanel = null;
	private JCheckBox autoAssignBoardIdsBox = null;
	private JCheckBox excludeStripboardBox = null;
	private JCheckBox allowDropPickupBox = null;
	private JCheckBox allowHoldDaysBox = null;
	private JTextField minDaysField = null;
	/**
	 * Attached to minDaysField with bounds 0 and 999 and with empty text allowed, so the field can
	 * be blank when the category has no minimum.
	 */
	private RangeCheckDocument minDaysFilter = new RangeCheckDocument( 0, 999 );
	private JComboBox nameCaseCombo = null;

	/**
	 * Read only by isApplyAny and the isApply getters; nothing in the dialog acts on them.
	 */
	private JCheckBox applyBoardIdsBox = null;
	private JCheckBox applyStripboardBox = null;
	private JCheckBox applyDropPickupBox = null;
	private JCheckBox applyHoldDaysBox = null;
	private JCheckBox applyMinDaysBox = null;	
	private JCheckBox applyNameCaseBox = null;	
	

	private JPanel propertiesPanel = null;
	private JPanel buttonsPanel = null;	
	private JPanel tablePanel = null;
	private JScrollPane tableScroll = new JScrollPane();
		private JTable propertiesTable = new JTable();
		private PropertyTableModel tableModel = null;
	private JButton newButton = null;
	private JButton deleteButton = null;
	private JButton moveUpButton = null;
	private JButton moveDownButton = null;
	

	private ConfirmationPanel buttonBar = null;
	
	/**
	 * Holds the clone made in the constructor. OK writes into it, getCategory returns it, and
	 * isNameAvailable compares against its name.
	 */
	private Category2 category = null;
	/**
	 * Written by PropertySelectionListener and read by updateButtonStates. All three start false,
	 * so Delete and both move buttons begin disabled.
	 */
	private boolean canMoveUp = false;
	private boolean canMoveDown = false;
	private boolean canDelete = false;
	
	
	/**
	 * Base size in pixels; computeDialogSize enlarges it on a Mac.
	 */
	private static int BASE_WIDTH = 490;
	private static int BASE_HEIGHT = 500;
	private int dialogWidth = BASE_WIDTH;
	private int dialogHeight = BASE_HEIGHT;
	
	private boolean cancelled;
	
	/**
	 * Set by the constructor. It is read only by isNameAvailable, where MODE_EDIT lets the
	 * category keep its own name.
	 */
	private int mode = MODE_DEFAULT;
	public static final int MODE_EDIT = 100;
	public static final int MODE_ADD = 101;
	public static final int MODE_COPY = 102;
	public static final int MODE_DEFAULT = 103;
	private WindowProperties dialogLocation = null;
	
    
    	
    /* 
     * -------------- dialog creation / setup methods  -----------------------
     */    
	

	
	public CategoryDialog2(JComponent parent, Category2 vcl, int mode) {
		super(parent,true);
		// The dialog edits a clone, so the caller's store is untouched until it reads the result
		// back through getCategory.
		this.category = (Category2) vcl.clone();
		this.mode = mode;
		// cancelled starts true and stays true on Cancel or window close; only the OK path sets it
		// to false.
		this.cancelled = true;
		// Must run after the clone and mode are assigned, because setCategory and loadCategory
		// read this.category. The owner window is used only to centre the default placement.
		this.initDialog(vcl, getOwner());
	} // end of the CategoryDialog2 constructor
  

	
	
	/**
	 * True when at least one of the six apply checkboxes is ticked. For example, only Name Case
	 * ticked gives true, and none ticked gives false.
	 */
	public boolean isApplyAny() {
		boolean pending = false;
		if ( this.applyBoardIdsBox.isSelected() ) { pending = true; }
		if ( this.applyStripboardBox.isSelected() ) { pending = true; }
		if ( this.applyDropPickupBox.isSelected() ) { pending = true; }
		if ( this.applyHoldDaysBox.isSelected() ) { pending = true; }
		if ( this.applyMinDaysBox.isSelected() ) { pending = true; }
		if ( this.applyNameCaseBox.isSelected() ) { pending = true; }
		if (pending) {
			return true;
		}
		return false;
	} // end of the isApplyAny method.
	
	/**
	 * Needs contentPanel to exist already, so initControls creates it first. The name row goes in
	 * the panel's NORTH and the defaults box in its SOUTH.
	 */
	private final void buildNorthPanel() {
		try {
			// Name and element defaults on top.
			this.northPanel = new JPanel(new BorderLayout(5,5));
			this.contentPanel.add(this.northPanel, BorderLayout.NORTH);
			this.buildNameControls();
			this.buildElementDefaults();
		}
		catch (Exception e) {
			TraceLog.trace("Error in creating Category North panel controls!", null, null, e);
		}
	} // end of the buildNorthPanel method.
	
	
	private final void buildNameControls() {
		try {
			this.namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
			JPanel namePanel2 = new JPanel(new GridBagLayout());
			this.namePanel.add(namePanel2);
			this.northPanel.add(this.namePanel, BorderLayout.NORTH);
			
			JLabel nameLabel = new JLabel("Name:", SwingConstants.LEFT);
			// The initial text is set here and again by loadCategory and setCategory. Input is
			// capped at nameWidth characters.
			this.nameField = new LimitedTextField(this.category.getCategoryName());
			this.nameField.setMaxLength(this.nameWidth);
			this.nameField.setHorizontalAlignment(SwingConstants.LEFT);
			this.nameField.setColumns(this.nameColumns);
			if ( SchedulerApp.useTextFieldFont) {
				this.nameField.setFont(SchedulerApp.TEXT_FIELD_FONT);
				}
	
			JLabel sortLabel = new JLabel("Sort Elements By:");
			this.sortCombo = new PopupComboBox();
			
			// fill in the sort choices
			Category2.populateKindCombo(this.sortCombo, this.category.isSpecial());
			// Placeholder selection only; loadCategory replaces it with the clone's kind label.
			this.sortCombo.setSelectedItem("Element Name");
			
			// Add them all to a grid bag
			GridBagHelper.addToGrid(namePanel2, nameLabel, 0, 0, 1, 5, 1, 5, "W", 'N');
			GridBagHelper.addToGrid(namePanel2, this.nameField, 1, 0, 1, 5, 1, 5, "NE", 'H');
			GridBagHelper.addToGrid(namePanel2, sortLabel, 0,1);
			GridBagHelper.addToGrid(namePanel2, this.sortCombo, 1,1);			

		}
		catch (Exception e) {
			TraceLog.trace("Error in creating Category Defaults!", null, null, e);
		}
	} // end of the buildNameControls method.




	/**
	 * Lays out a six-row grid: column 0 holds each option or label, column 1 the min-days field
	 * and name-case combo, and column 2 the matching apply checkbox.
	 */
	private final void buildElementDefaults() {
		try {
			this.elementDefaultsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,5,5));
			JPanel elementDefaultsPanel2 = new JPanel(new GridBagLayout());
			elementDefaultsPanel2.setBorder(BorderFactory.createTitledBorder(
					BorderFactory.createEtchedBorder(), "Element Defaults" ));			
			this.elementDefaultsPanel.add(elementDefaultsPanel2);
			this.northPanel.add(this.elementDefaultsPanel,BorderLayout.SOUTH);
			
			this.autoAssignBoardIdsBox = new JCheckBox("Auto Assign Board Ids");
			this.applyBoardIdsBox = new JCheckBox(APPLY_TO_ELEMENTS);
			this.excludeStripboardBox = new JCheckBox("Exclude from Stripboard");
			this.applyStripboardBox = new JCheckBox(APPLY_TO_ELEMENTS);
			this.allowDropPickupBox = new JCheckBox("Allow DOOD Drop/Pickup");
			this.applyDropPickupBox = new JCheckBox(APPLY_TO_ELEMENTS);
			this.allowHoldDaysBox = new JCheckBox("Allow DOOD Hold Days");
			this.applyHoldDaysBox = new JCheckBox(APPLY_TO_ELEMENTS);

			JLabel minDaysLabel = new JLabel("Min. Days Between Drop/Pickup:", SwingConstants.LEFT);
			minDaysField = new JTextField();
			minDaysField.setHorizontalAlignment(SwingConstants.LEFT);
			this.minDaysField.setColumns(5);
			if ( SchedulerApp.useTextFieldFont) {
				this.minDaysField.setFont(SchedulerApp.TEXT_FIELD_FONT);
				}	
			// Allowing empty text is what lets loadCategory show a blank field for a minimum of
			// zero.
			this.minDaysFilter.setAllowEmpty(true);
			this.minDaysFilter.attachTo(this.minDaysField);
			
			this.applyMinDaysBox= new JCheckBox(APPLY_TO_ELEMENTS);
						
			JLabel nameCaseLabel = new JLabel("Name Case:", SwingConstants.LEFT);
			this.nameCaseCombo = new PopupComboBox();
			// The order of these items defines the name-case codes that setSequence stores.
			this.nameCaseCombo.addItem(DONT_CHANGE);
			this.nameCaseCombo.addItem(CAPITALIZE_WORDS);
			this.nameCaseCombo.addItem(ALL_CAPS);
			this.nameCaseCombo.setSelectedItem(DONT_CHANGE);

			
			this.applyNameCaseBox = new JCheckBox(APPLY_TO_ELEMENTS);
			
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.autoAssignBoardIdsBox, 0, 0, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.applyBoardIdsBox, 2, 0, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.excludeStripboardBox, 0, 1, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.applyStripboardBox, 2, 1, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.allowDropPickupBox, 0, 2, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.applyDropPickupBox, 2, 2, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.allowHoldDaysBox, 0, 3, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.applyHoldDaysBox, 2, 3, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, minDaysLabel, 0, 4, 1, 3, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, minDaysField, 1, 4, 1, 5, 1, 10, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, applyMinDaysBox, 2, 4, 1, 0, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, nameCaseLabel, 0, 5, 1, 3, 1, 0, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, nameCaseCombo, 1, 5, 1, 5, 1, 10, "W", 'N');
			GridBagHelper.addToGrid(elementDefaultsPanel2, this.applyNameCaseBox, 2, 5, 1, 0, 1, 0, "W", 'N');

		} catch (Exception e) {
			TraceLog.trace("Error in creating Element defaults controls!", null, null, e);
		}
	} // end of the buildElementDefaults method.

	private final void setButtonTooltips() {
		try {
			this.newButton.setToolTipText("New Property");
			this.deleteButton.setToolTipText("Delete Property");
			this.moveUpButton.setToolTipText("Move Property Up");
			this.moveDownButton.setToolTipText("Move Property Down");
		}
		catch (Exception e) {
			TraceLog.trace("Error in setting tooltip text!", null, null, e);
		} 
	} // end of the setButtonTooltips method.
	
    

	/**
	 * Called from buildCenterPanel after propertiesPanel exists, because the buttons are added to
	 * its EAST side. Each button gets its own inner listener.
	 */
	private final void buildButtons() {
		try {
			this.newButton = new JButton("New");
			this.deleteButton = new JButton("Delete");
			this.moveUpButton = new JButton("Move Up");
			this.moveDownButton = new JButton("  Move Down  ");
			// make the buttons more compact
			Insets ins = new Insets(1,1,1,1);
			this.newButton.setMargin(ins);
			this.deleteButton.setMargin(ins);
			this.moveUpButton.setMargin(ins);
			this.moveDownButton.setMargin(ins);
			
			// add the listeners
			this.newButton.addActionListener(new CategoryDialog2.NewPropertyListener());
			this.deleteButton.addActionListener(new CategoryDialog2.DeleteListener());
			this.moveUpButton.addActionListener(new CategoryDialog2.MoveUpListener());
			this.moveDownButton.addActionListener(new CategoryDialog2.MoveDownListener());
			
			// make a panel with a layout containing the buttons
			this.buttonsPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JPanel buttonPanel = new JPanel(new GridLayout(0,1,5,5));
			buttonPanel.add(this.newButton);
			buttonPanel.add(this.deleteButton);
			buttonPanel.add(this.moveUpButton);
			buttonPanel.add(this.moveDownButton);
			this.buttonsPanel.add(buttonPanel);

			this.propertiesPanel.add(buttonsPanel, BorderLayout.EAST);
			
			this.setButtonTooltips();
		} 
		catch (Exception e) {
			TraceLog.trace("Error in creating Element Buttons!", null, null, e);
		}
	} // end of the BuildButtons method. 



	/**
	 * The table gets a PropertyTableModel later in setCategory; until then it has JTable's default
	 * empty model.
	 */
	private final void buildPropertiesTable() {
		try {
			this.tablePanel = new JPanel(new BorderLayout(5,5));
			this.propertiesPanel.add(this.tablePanel, BorderLayout.CENTER);
			// the content of the table pane will consist of nothing but the
			// table (which scrolls).
			this.tableScroll.setOpaque(true);
			this.tableScroll.getViewport().add(this.propertiesTable);
			this.tablePanel.add(this.tableScroll,BorderLayout.CENTER);
			
			
			
			// add the selection listener
			ListSelectionModel selModel = this.propertiesTable.getSelectionModel();			
			selModel.addListSelectionListener(new PropertySelectionListener());
			// Single-interval mode still allows several contiguous rows. PropertySelectionListener
			// disables Delete and both move buttons in that case.
			selModel.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			this.addKeyBindings();
		} 
		catch (Exception e) {
			TraceLog.trace("Error in creating Element Properties Table controls!", null, null, e);
		}
	} // end of buildProperties Table method.


	/**
	 * buildButtons must follow the creation of propertiesPanel, since both helpers add into it.
	 */
	private final void buildCenterPanel() {
		try {
			// Properties table in the center; buttons on the right side
			this.propertiesPanel = new JPanel(new BorderLayout(5,5));
			Border etchedBorder = BorderFactory.createEtchedBorder();
			this.propertiesPanel.setBorder(BorderFactory.createTitledBorder(
					etchedBorder,"Element Properties"));	
			
			// outer panel that puts an empty margin around the properties panel
			JPanel centerPanel = new JPanel(new BorderLayout());
			centerPanel.setBorder(new EmptyBorder(5,5,5,5));
			centerPanel.add(this.propertiesPanel, BorderLayout.CENTER);
			this.contentPanel.add(centerPanel,BorderLayout.CENTER);
			
			this.buildButtons();
			this.buildPropertiesTable();								
		}
		catch (Exception e) {
			TraceLog.trace("Error in creating center panel controls!", null, null, e);			
		}
	} // end of the buildCenterPanel method.
	
	
	/**
	 * Making OK the default button lets Enter trigger OkListener, which runs the same validation
	 * as a click.
	 */
	private final void buildSouthPanel() {
		try {
			
			this.buttonBar = new ConfirmationPanel();
			this.contentPanel.add(this.buttonBar, BorderLayout.SOUTH);
			
			this.buttonBar.getOkButton().addActionListener(new CategoryDialog2.OkListener());
			
			this.buttonBar.getCancelButton().addActionListener(new CategoryDialog2.CancelListener());		
			
			JRootPane rp = getRootPane();
			if (null != rp) {
				rp.setDefaultButton(this.buttonBar.getOkButton());
			}
		}
		catch (Exception e) {
			TraceLog.trace("Error in creating South panel controls!", null, null, e);			
		}
	} // end of the buildSouthPanel method.


	/**
	 * Copies the clone into the controls. The table rows are loaded separately by setCategory.
	 */
	private final void loadCategory() {
		if ( null != this.category) {
			this.nameField.setText(this.category.getCategoryName());
			this.sortCombo.setSelectedItem(this.category.getKindLabel());
			
			// The stored sequence is the name-case code; values outside 0 to 2 leave the combo on
			// its current item.
			this.selectNameCase(this.category.getSequence());
			
			this.autoAssignBoardIdsBox.setSelected(this.category.isLocked());
			this.excludeStripboardBox.setSelected(this.category.isExcludeFromStripboard());
			this.allowDropPickupBox.setSelected( this.category.isAllowDropPickup());
			this.allowHoldDaysBox.setSelected(this.category.isAllowHoldDays());

			// A minimum of zero or less shows as an empty field. For example, 0 gives "" and 3
			// gives "3".
			String tmpDaysText = "";
			if ( this.category.getMinDaysBetween() > 0 ) {
				tmpDaysText = Integer.toString(this.category.getMinDaysBetween());
			}
			this.minDaysField.setText(tmpDaysText);
			// models will be loaded later.
		}
	} // end of the loadCategory method.



	/* name case codes: 0 = don't change, 1 = capitalize words, 2 = all caps.
	 */
	private final void selectNameCase(int nameCase) {
		// Any code other than 0, 1 or 2 leaves the current selection unchanged.
		switch ( nameCase ) {
			case 0:
			this.nameCaseCombo.setSelectedItem(DONT_CHANGE);
			break;
			
			case 1:
			this.nameCaseCombo.setSelectedItem(CAPITALIZE_WORDS);
			break;
			
			case 2:
			this.nameCaseCombo.setSelectedItem(ALL_CAPS);
			break;
			
			default:
			break;
		}
		return;
	} // end of the selectNameCase method.



	@Override
	public void setVisible( boolean showNow) {
		// preselect the text regardless of the edit mode
		if ( showNow) {
			// Each showing starts with both fields' text selected, so typing replaces it.
			this.minDaysField.selectAll();			
			this.nameField.selectAll();
		}
		super.setVisible(showNow);
	} // end of the setVisible method.
	

	/**
	 * The order matters: the panels must exist before loadCategory fills them. updateButtonStates
	 * then disables Delete and both move buttons, because all three flags are still false.
	 */
	private final void initControls() {
		try {
			getContentPane().setLayout(new BorderLayout());
			this.contentPanel = new JPanel(new BorderLayout());				
			this.contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
			getContentPane().add(this.contentPanel, BorderLayout.CENTER);
			
			this.buildNorthPanel();
			this.buildCenterPanel();
			this.buildSouthPanel();

			this.loadCategory();
			this.updateButtonStates();
		}
		catch (Exception e) {
			TraceLog.trace("Error in initializing controls!", null, null, e);
		}
	} // end of the initControls method.
	


	/**
	 * Computes the size first, then centres a window of that size on the owner's location and
	 * size. The result is stored as the fallback placement for restoreWindowState.
	 */
	private final void computeDialogLocation(Window owner) {
		try {
			this.computeDialogSize();
			Point point = WindowPlacement.centeredOn(this.dialogWidth, this.dialogHeight, 
					owner.getLocation(), owner.getSize() );
			this.dialogLocation = new WindowProperties(  (int) point.getX(), (int) point.getY(), this.dialogWidth, this.dialogHeight);
		}
		catch (Exception e) {
			TraceLog.trace("Error in setting dialog parameters!", null, null, e);			
		}		
	} // end of the computeDialogLocation method.


	/**
	 * Example: on a Mac the size becomes 490 + 116 = 606 wide by 500 + 30 = 530 high; elsewhere it
	 * stays 490 by 500.
	 */
	private final void computeDialogSize() {
		this.dialogWidth = BASE_WIDTH;
		this.dialogHeight = BASE_HEIGHT;
		if (PlatformUtils.isMac()) {
			this.dialogWidth = BASE_WIDTH + 116;
			this.dialogHeight = BASE_HEIGHT + 30;				
		}
		return;
	} // end of the computeDialogSize method.

	
	
	
	/**
	 * Builds a fresh table model over the given category's property list. The title always reads
	 * "Edit Category:" whatever the mode.
	 */
	private final void setCategory(Category2 vcl) {
		try {
			this.category = vcl;
			this.setTitle("Edit Category: " + this.category.getCategoryName());	
			if ( null != this.propertiesTable ) {
				this.tableModel = new PropertyTableModel(vcl);
				this.propertiesTable.setModel(this.tableModel);
			}
			if ( null != this.nameField ) {
				this.nameField.setText(this.category.getCategoryName());
			}
		}
		catch (Exception e) {
			TraceLog.trace("Error in setting dialog title!", null, null, e);
		}
	} // end of the setCategory method.


	/**
	 * Steps in order: compute the placement, build and load the controls, attach the table model,
	 * then restore any saved placement for DIALOG_KEY. The restore step uses the centred placement
	 * computed in the first step.
	 */
	public void initDialog(
			Category2 vcl,
			Window owner) 
	{
		try {
			this.computeDialogLocation(owner);
			this.initControls();
			this.setCategory(this.category);
			this.addComponentListener(this);
			
			this.restoreWindowState();
			
			
			this.addWindowListener(new WindowAdapter() {  
			    public void windowClosing(WindowEvent we) {
			    	// Closing with the title bar runs the same state handling as Cancel but leaves
			    	// cancelled true.
			    	saveWindowState();
			    }
			});
			
		}
		catch (Exception e) {
			TraceLog.trace("Error in initializing dialog!", null, null, e);
		}
	} // end of initDialog method.
	
	
	/**
	 * Showing or hiding goes through the overridden setVisible, so showing also preselects the
	 * field text.
	 */
	public void setActive(boolean active) {
		this.setVisible(active);
	}
	
	public void saveWindowState() {
		WindowPropertyHelper.saveWindow(this,DIALOG_KEY);
	}
	
	public void restoreWindowState() {
		WindowPropertyHelper.restoreWindow(this,DIALOG_KEY,this.dialogLocation);
	}
	

	/**
	 * Before returning the clone, replaces its properties with the table list renumbered in table
	 * order. Call it after the dialog closes.
	 */
	public Category2 getCategory() {
		try {
			ArrayList props = this.getProperties();
			this.category.setProperties(props);
		}
		catch (Exception e) {
			TraceLog.trace("Error in getting Category from dialog!", null, null, e);
		}
		return this.category;
	} // end of the getCategory method.

	
	/**
	 * These getters report only whether each apply box is ticked; the dialog takes no other action
	 * on them.
	 */
	public boolean isApplyBoardIds() {
		return this.applyBoardIdsBox.isSelected();
	}

	public boolean isApplyStripboard() {
		return this.applyStripboardBox.isSelected();
	}

	public boolean isApplyDropPickup() {
		return this.applyDropPickupBox.isSelected();
	}

	public boolean isApplyNameCase() {
		return this.applyNameCaseBox.isSelected();
	}

	public boolean isApplyHoldDays() {
		return this.applyHoldDaysBox.isSelected();
	}

	public boolean isApplyMinDays() {
		return this.applyMinDaysBox.isSelected();
	}
	
	
	/**
	 * Returns 0 when no row or more than one row is selected, so callers act on row 0 in those
	 * cases. Otherwise it returns the single selected row.
	 */
	private final int getSelectedRowIndex() {
		int[] indices = this.propertiesTable.getSelectedRows();
		int nSelected = indices.length;
		if ( (nSelected == 0) || (nSelected > 1)) {
			return 0;
		}
		return indices[0];
	} // end of the getSelectedRowIndex method.
	
	
	/**
	 * Reads column 0 of the row chosen by getSelectedRowIndex. This is the name shown in the
	 * delete confirmation.
	 */
	private final String getSelectedPropertyName() {
		int row = this.getSelectedRowIndex();
		String name = "";
		if ( row < 0 ) {
			return name;
		}
		// the first column contains the name
		name = (String) this.tableModel.getValueAt(row, 0);
		return name;
	} // end of the getSelectedPropertyName method.
	
	
	/**
	 * The match is an exact, case-sensitive String.equals against each property name. A blank name
	 * is never found.
	 */
	public boolean hasProperty(String test) {
		return this.tableModel.containsProperty(test);
	}
	
	  
	/**
	 * Only copies the flags onto the buttons; the flags themselves are set by
	 * PropertySelectionListener.
	 */
	public void updateButtonStates() {

		this.moveUpButton.setEnabled(this.canMoveUp);
		this.moveDownButton.setEnabled(this.canMoveDown);
		this.deleteButton.setEnabled(this.canDelete);
	} // end of the updateButtonStates method.


	public int getPropertyCount() {
		return this.tableModel.getRowCount();
	} // end of the getPropertyCount method.

	
	/**
	 * Changes the list in place. Example: rows A, B, C get serials 1, 2 and 3, whatever serials
	 * they had before.
	 */
	private final ArrayList renumberProperties(ArrayList props) {
		// serial numbers follow the table order, starting at 1
		for ( int pi =0; pi < props.size(); pi++) {
			CategoryProperty prop = (CategoryProperty) props.get(pi);
			prop.setSerial(pi+1);
		}
		return props;
	} // end of the renumberProperties method.


	/**
	 * Returns the model's own list after renumbering it, so the serials are written into that list
	 * too.
	 */
	public ArrayList getProperties() {
		ArrayList props = this.tableModel.getProperties();
		this.renumberProperties(props);
		return props;
	} // end of the getProperties method.

	
	/**
	 * True unless OK passed validation. Cancel and closing the window both leave it true.
	 */
	public boolean isCancelled() {
		return this.cancelled;
	} 

	public void componentMoved(ComponentEvent e) {}

	public void componentShown(ComponentEvent e) {}
	public void componentHidden(ComponentEvent e) {}
	public void componentResized(ComponentEvent e) {}
	
    
	/**
	 * Saves the placement before dispose so the next dialog using DIALOG_KEY reopens where this
	 * one was.
	 */
	public void closeDialog() {
		this.saveWindowState();
		this.dispose();
	} 	
	

	public void onActivated() {
	} // end of the onActivated method.


	private final void addKeyBindings() {
		// Backspace or Delete in the table acts like the Delete button
		this.propertiesTable.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke) {
				int keyCode = ke.getKeyCode();
				if ( keyCode == KeyEvent.VK_BACK_SPACE || keyCode == KeyEvent.VK_DELETE ) {
					// Goes through the Delete button so the key press gets the same confirmation
					// dialog as a click.
					deleteButton.doClick();
				}
			}
		});
	} // end of the addKeyBindings method.

	
    /* 
     * -------------- inner listener and model classes  -----------------------
     */    


    
	class MoveUpListener implements ActionListener {
		public MoveUpListener() {}
		public void actionPerformed(ActionEvent ev) {
			// getSelectedRowIndex falls back to row 0, and moveUp leaves row 0 in place, so with
			// no single selection the selection simply lands on row 0.
			int newRow = tableModel.moveUp(getSelectedRowIndex());
			// keep the moved row selected
			propertiesTable.setRowSelectionInterval(newRow, newRow);
		}
	}
	
	
	class MoveDownListener implements ActionListener {
		public MoveDownListener() {}
		public void actionPerformed(ActionEvent ev) {
			// moveDown returns the index unchanged for the last row, so the same row stays
			// selected.
			int newRow = tableModel.moveDown(getSelectedRowIndex());
			propertiesTable.setRowSelectionInterval(newRow, newRow);
		}
	}
	
		

	class DeleteListener implements ActionListener {
		public DeleteListener() {}
		
		/**
		 * Returns true only when askYesNo answers 0; any other answer cancels the delete.
		 */
		private final boolean confirmDelete() {
			String propName = getSelectedPropertyName();
			String catName = category.getCategoryName();
			int rel = MessageDialogs.askYesNo("Do you really want to delete the \"" + propName + "\" property from \n" +
					"all elements in category \"" +  catName + "\"  ?",
					"APP_NAME");
			if ( rel != 0 ) {
				// user didn't confirm the action
				return false;
			}
			
			
			// else it's acceptible.
			return true;			
		} // end of the confirmDelete method.
		
		/**
		 * After a row is removed, the row now at the same index is selected, or the new last row
		 * when the deleted row was last. Example: with 5 rows, deleting row 4 leaves 4 rows and
		 * selects row 3; deleting row 2 selects the row that moved up into index 2.
		 */
		private final void deleteSelectedProperty() {
			try {
				int row = getSelectedRowIndex();
				tableModel.removeRow(row);

				// highlight the row above or below, unless this
				// was already the last row in the table.
				if (row > 0 ) {				
					int newRow = row;
					if ( newRow > propertiesTable.getRowCount()-1 ) {
						newRow--;
					}					
					propertiesTable.setRowSelectionInterval(newRow, newRow);
				}
				else if ( (row == 0) && (propertiesTable.getRowCount()>0)) {
					int newRow = 0;
					propertiesTable.setRowSelectionInterval(newRow, newRow);
				}
			}
			catch (Exception e) {
				TraceLog.trace("Error in handling Delete event!", null, null, e);
			}
		} // end of the deleteSelectedProperty method.
		
	
	
		/**
		 * Nothing is removed unless the user confirms.
		 */
		public void actionPerformed(ActionEvent ev) {
			if ( ! confirmDelete() ) {
				// user cancelled the action
				return;
			}
			
			// ok. do it.
			deleteSelectedProperty();
		}
	} // end of the DeleteListener class.

	      
	
	class NewPropertyListener implements ActionListener {
		public NewPropertyListener() {}
		public void actionPerformed(ActionEvent ev) {
			try {
				// Reads the result after setVisible returns; a cancelled sub-dialog adds nothing.
				ElementPropertyDialog pmt = new ElementPropertyDialog(CategoryDialog2.this,
						"New Property", 1);
				pmt.setVisible(true);
				
				if ( pmt.isCancelled() ) {
					return;
				}
				
				
				// set the properties from the dlg into the new prop object
				String pName = pmt.getName();
				
				CategoryProperty prop = new CategoryProperty(pName,pmt.getPropertyType());
				
				// add it to the model and select the new row.
				tableModel.addProperty(prop);
				// The new property is appended, so the last row is the one just added and gets
				// selected.
				propertiesTable.setRowSelectionInterval(
						tableModel.getRowCount()-1, tableModel.getRowCount()-1);
			}
			catch (Exception e) {
				TraceLog.trace("Error in handling New Property event!", null, null, e);
			}
		}
	} // end of the NewPropertyListener class.



	class CancelListener implements ActionListener {
		public CancelListener() {}
		/**
		 * Setting cancelled is redundant with the constructor's value but makes Cancel's result
		 * explicit before closing.
		 */
		public void actionPerformed(ActionEvent ev) {
			cancelled = true;
			closeDialog();
		}
	} // end of the CancelListener class.

	
	
	
	class OkListener implements ActionListener {
		public OkListener() {}

		
		private final boolean isNameAvailable(String tryName) {
			// Returns true when the name is usable: either no category has it, or, in MODE_EDIT
			// only, it equals the clone's current name.
			boolean okName = !SchedulerApp.getDocument().getCategories().hasCategory(tryName);

			// allow the user to keep the category's original name.
			if ( CategoryDialog2.this.mode == CategoryDialog2.MODE_EDIT ) {
				// In MODE_EDIT, a name that CategoryList.namesEqual finds equal to the clone's
				// current name is accepted even though a category with that name already exists.
				if ( CategoryList.namesEqual(tryName,CategoryDialog2.this.category.getCategoryName()) ) {
					return true;
				}
			}

			return okName;
		}
		
		
		/**
		 * Checks run in order: blank, then reserved, then duplicate. Each failure shows a message
		 * and returns false, so the dialog stays open for correction.
		 */
		private final boolean validateName() {
			
			// Spaces are collapsed before any check, so the same normalised text is validated here
			// and stored by OK.
			String catName = StringUtils.collapseSpaces(nameField.getText());
			if (FileUtils.isBlank(catName)) {
				MessageDialogs.showInfo(
						"A category name cannot be blank. Please give the category a name.",
						"APP_NAME");
				return false;
			}

			// is it a reserved name?
			if ( CategoryList.isSpecialName(catName) ) {
				MessageDialogs.showInfo(
						"The category name \"" + catName + "\" is a reserved name. Please give the category a different name.",
						"APP_NAME");
				return false;
			}
			
			// is it non-duplicated?			
			if ( ! isNameAvailable(catName) ) {				
				MessageDialogs.showInfo("A category named \"" + catName + "\" already exists." +
						"\nPlease give the category a unique name.",					
						"APP_NAME");
				
				return false;
			}
	
			
			return true;
		} // end of the validateName
		
		
		public void actionPerformed(ActionEvent ev) {
			try {
				// On a validation failure the dialog stays open and cancelled stays true.
				if (! validateName() ) {
					return;
				}

				
				// copy the dialog contents into the category.
				String catName = StringUtils.collapseSpaces(nameField.getText());
				// Uses the same collapsed text that validateName checked.
				category.renameCategory(catName);
				
				
				category.setKindByLabel((String) sortCombo.getSelectedItem());
				
				// The combo index is the name-case code. Example: ALL CAPS is index 2, so the
				// sequence becomes 2, which selectNameCase maps back to ALL CAPS.
				category.setSequence(nameCaseCombo.getSelectedIndex());
				
				// The Auto Assign Board Ids box is stored as the category's locked flag, matching
				// how loadCategory reads it.
				category.setLocked(autoAssignBoardIdsBox.isSelected());
				category.setExcludeFromStripboard(excludeStripboardBox.isSelected());
				category.setAllowDropPickup(allowDropPickupBox.isSelected());
				category.setAllowHoldDays(allowHoldDaysBox.isSelected());
				// The list is stored in table order here; getCategory later renumbers the serials.
				category.setProperties(tableModel.getProperties());				
				int oldMinDays = category.getMinDaysBetween();
				int newMinDays = 0;
				try {
					// Text that does not parse keeps the current minimum. Example: a stored
					// minimum of 4 with the field cleared makes parseInt("") throw, so 4 is
					// written back; typing "7" stores 7.
					newMinDays = Integer.parseInt(minDaysField.getText());
				}
				catch (NumberFormatException nfe) {					
					newMinDays = category.getMinDaysBetween();
				}
				category.setMinDaysBetween(newMinDays);
				
// Marks the application document modified even though only the clone has changed; the caller reads
// the clone back with getCategory.
SchedulerApp.setDocumentModified(true);				
				// Only this successful path clears cancelled, so callers can rely on isCancelled
				// to decide whether to use the result.
				cancelled = false;
				closeDialog();
			}
			catch (Exception e) {
				TraceLog.trace("Error in handleing OK button event!", null, null, e);
			}
		}
	} // end of the OkListener class.        
	
	
	class PropertySelectionListener implements ListSelectionListener {
		

		/**
		 * Example: with 4 rows and row 0 selected, Move Up is disabled and Move Down enabled; with
		 * row 3 selected it is the reverse. A range of more than one row, or a table with one row
		 * or none, disables both.
		 */
		private final void updateMoveFlags(int start, int end, int count) {
			// we can move it up or down if one row is selected,
			// and the selected row isn't at one of the ends.
			if ( ((end-start)==0) && (count > 1)) {
				canMoveUp = ( start != 0 );
				canMoveDown = ( start != (count-1) );
			}
			else {
				canMoveUp = false;
				canMoveDown = false;
			}
		} 
		
		
		/**
		 * Allowed only when the selection covers exactly one index and the table has at least one
		 * row.
		 */
		private final void updateDeleteFlag(int start, int end, int count) {
			
			// can delete if a single row is selected
			if ( ((end-start)==0) && (count > 0)) {
				canDelete = true;
			}
			else {
				canDelete = false;
			}
		} // end of the updateDeleteFlags method.
		

		/**
		 * The selection range comes from the event's ListSelectionModel and the row count from the
		 * table model. All three flags are recomputed before the buttons are refreshed.
		 */
		public void valueChanged(ListSelectionEvent e) {
			// update the move and delete flags for the new selection
			try {
				ListSelectionModel lm = (ListSelectionModel) e.getSource();			
				int minsel = lm.getMinSelectionIndex();
				int maxsel = lm.getMaxSelectionIndex();
				int rowCount = getPropertyCount();
				
				this.updateMoveFlags(minsel,maxsel,rowCount);
				this.updateDeleteFlag(minsel,maxsel,rowCount);
				
				// -- enable or disable the move Up & down buttons according 
				// to the current settings
				updateButtonStates();
			}
			catch (Exception ex) {
				TraceLog.trace("Error in handling table Selection event!", null, null, ex);
			}
		} // end of the valueChanged method.

	} // end of the PropertySelectionListener class.
	
    	        	

    /**
     * Two read-only columns, Name and Type, over the category's property list. Rows follow the
     * list order, which the constructor sorts and the move methods change.
     */
    class PropertyTableModel
		extends AbstractTableModel {
			
			public Category2 category = null;
			
			
			private ArrayList properties = null;
			private static final String NAME_COLUMN =  "Name";
			private static final String TYPE_COLUMN = "Type";
			
			
			/**
			 * Sorts the list from getProperties in place using the elements' natural order, so the
			 * rows start sorted and must be Comparable.
			 */
			public PropertyTableModel(Category2 vcl) {
				this.category = vcl; 
				this.properties = vcl.getProperties();
				Collections.sort(this.properties);
			}  
			
			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return false;
			}
			
			
			public Class getColumnClass(int columnIndex) {
				// findColumn looks the name up through getColumnName, so the Type column resolves
				// to index 1 and reports JTextField as its class. Other columns use the
				// AbstractTableModel default.
				if ( this.findColumn(TYPE_COLUMN) == columnIndex) { 
					return (new JTextField()).getClass(); 
				}
				else {				
					return super.getColumnClass(columnIndex);
				}
			}


			
			
			public CategoryProperty getProperty(int rowIndex) {
				return (CategoryProperty) this.properties.get(rowIndex);
			}
			
			
			/**
			 * Column 0 returns the property name. Every other column index returns the type label.
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				CategoryProperty prop = (CategoryProperty) this.properties.get(rowIndex);
				if ( prop==null ) {
					return null;
				}
				if ( columnIndex == 0) {
					return prop.getName();
				}
				else {
					// column index of 1 -- type is the second column
					return prop.getTypeLabel();
				}
			} 


			/**
			 * Appends to the end and announces just that row, so the new row appears last in the
			 * table.
			 */
			public void addProperty(CategoryProperty prop) {
				this.properties.add(prop);
				this.fireTableRowsInserted(
						this.properties.size()-1, this.properties.size()-1);		
			} // end of the addProperty method.

			
			/**
			 * Example: in a list of 4, index 2 is removed and reinserted at 1, and 1 is returned.
			 * Index 0 or an out-of-range index returns unchanged with no event fired.
			 */
			public int moveUp(int index) {
				if ( index > 0 && index < this.properties.size() ) {
					CategoryProperty prop = (CategoryProperty) this.properties.get(index);
					this.properties.remove(index);
					--index;
					this.properties.add(index,prop);
					this.fireTableDataChanged();
				}				
				return index;
			} // end of the moveUp method.


			/**
			 * Example: in a list of 4, index 1 moves to 2 and 2 is returned. Index 3, the last
			 * row, is returned unchanged with no event fired.
			 */
			public int moveDown(int index) {
				if ( (index >= 0) && (index < (this.properties.size()-1))) {
					CategoryProperty prop = (CategoryProperty) this.properties.get(index);
					this.properties.remove(index);
					++index;
					this.properties.add(index,prop);
					this.fireTableDataChanged();
				}				
				return index;
			} // end of the moveDown method. 

			// index includes zero
			public void removeRow(int index) {
				// Out-of-range indices are ignored without firing an event.
				if ( (index>=0) && (index<this.properties.size()) ) {
					this.properties.remove(index);
					this.fireTableRowsDeleted(index,index);	
				}
			}

			/**
			 * Returns the first index whose name matches exactly, or -1 for a blank name or no
			 * match.
			 */
			public int indexOfProperty(String name) {
				int at = -1;
				if ( FileUtils.isBlank(name) ) {
					return at;
				}
				for ( int pi = 0; pi < properties.size(); pi++ ) {
					CategoryProperty prp = (CategoryProperty) properties.get(pi);
					if ( name.equals(prp.getName()) ) {
						return pi;
					}
				}
				return at;
			} // end of the indexOfProperty method.

			

			public boolean containsProperty(String name) {
				return (this.indexOfProperty(name) >= 0);
			}


			/**
			 * Any column other than 0 is reported as Type, consistent with getValueAt.
			 */
			public String getColumnName(int column) {
				if (  column == 0) {
					return NAME_COLUMN;
				}
				else {				
					return TYPE_COLUMN;
				}
			} // if column is zero then name else type

			
			public int getRowCount() {
				return this.properties.size();
			}
			
			public int getColumnCount() {
				return 2;
			}


			public void onTableChanged(TableModelEvent ev) {
				updateButtonStates();
			} // end of the onTableChanged method.
			

			/**
			 * Returns the live backing list rather than a copy, so changes made by the caller,
			 * such as renumbering, show up in the table.
			 */
			public ArrayList getProperties() {
				return this.properties;
			} // end of the getProperties method.

} // end of the PropertyTableModel class.
	
} // end of the CategoryDialog2 class.
