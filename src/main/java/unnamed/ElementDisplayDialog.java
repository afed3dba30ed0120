/*
 * Shows a dialog for editing one element: its name, board ID, flag checkboxes, minimum days
 * between drop/pickup, the properties its category defines, and read-only usage figures.
 * Construction sets the element and a centred default size, builds the panels in a fixed order,
 * and restores window bounds saved under one key. On OK, a name containing a colon moves the
 * element to another category; otherwise saveElement and then saveProperties write the field
 * values back into the element object itself. The cancelled flag starts true and is set false only
 * after a successful save, so callers read isCancelled once the dialog closes.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ElementDisplayDialog extends FocusTrackingDialog implements ComponentListener, Refreshable, ActivatableWindow, ActionListener {
	private static final String DIALOG_KEY = "ElementDisplayDialog";
	private JPanel mainPanel = null;
	private JPanel northPanel = null;
	private JPanel northSouthPanel = null;
	private JPanel namePanel = null;
	private JPanel daysPanel = null;
	private JPanel usagePanel = null;
	/**
	 * Element names are limited to 256 characters and board IDs to 8, through the filters attached
	 * in createNamePanel.
	 */
	private MaxLengthFilter nameFilter = new MaxLengthFilter(256);
	private MaxLengthFilter boardIdFilter = new MaxLengthFilter(8);
	/**
	 * Minimum days must fall in 0..999; createDaysPanel also allows the field to be empty.
	 */
	private RangeCheckDocument daysFilter = new RangeCheckDocument(0, 999);
	private JPanel propertiesContent = new JPanel();
	private JPanel propertiesGrid = null;
	private JScrollPane propertiesScroll;
	private ConfirmationPanel buttonPanel = null;
	/**
	 * Edited in place: saveElement and saveProperties call setters on this object, and getElement
	 * returns it.
	 */
	private ElementData2 element = null;
	private static final int PADDING_HORIZONTAL = 10;
	private static final int PADDING_VERTICAL = 10;
	private static int defaultWidth = 500;
	private static int defaultHeight = 560;
	private int width = defaultWidth;
	private int height = defaultHeight;
	private boolean cancelled;
	private JTextField nameField = null;
	private JTextField boardIdField = null;
	private JCheckBox lockIdBox = null;
	private JCheckBox excludeBox = null;
	private JCheckBox dropPickupBox = null;
	private JCheckBox holdDaysBox = null;
	private JTextField minDaysField = null;
	/**
	 * Counts every category property, including the skipped "ID #" entry and types that get no
	 * editor; updateScrollIncrements uses it to size block scrolling.
	 */
	private int propertyCount = 0;
	/**
	 * The first single-line property editor; its height sets the scroll unit increment, and it
	 * stays null when no property has type 1.
	 */
	private JTextField firstPropertyField = null;
	/**
	 * May be null, in which case the usage panel shows no dates and no day total.
	 */
	private StripRecord schedule = null;
	/**
	 * Centred default bounds from initParams, passed along with DIALOG_KEY when the window state
	 * is restored.
	 */
	private WindowProperties bounds = null;
	
	class OkListener implements java.awt.event.ActionListener {
		
		public OkListener() {
		}

		/**
		 * Returns false and leaves the dialog open when the name is blank, when
		 * ElementStore.isNameValid rejects it, or when the board ID is already used in the same
		 * anchor. The rename is applied before the board ID check, so it is already in place if
		 * that check then fails.
		 */
		public boolean saveElement() {
			String strName;
			String strCategory;
			strName = StringUtils.collapseSpaces(getNameField(ElementDisplayDialog.this).getText());
			if ( FileUtils.isBlank(strName)) {
			    MessageDialogs.showMessage("An element name cannot be blank.\n" +
											" Please give the element a name.", "APP_NAME",
							JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (!ElementStore.isNameValid(elementOf(ElementDisplayDialog.this), strName, false, true)) {
				return false;
			}
			SchedulerApp.getInstance();
			// Runs before setName so that getName still returns the old name, which updateElements
			// pairs with the new one; the anchor is passed unchanged on both sides.
			SchedulerApp.getDocument().getElements().updateElements(elementOf(ElementDisplayDialog.this).getName(), elementOf(ElementDisplayDialog.this).getAnchor(), strName, elementOf(ElementDisplayDialog.this).getAnchor());
			elementOf(ElementDisplayDialog.this).setName(strName);
			strCategory  = StringUtils.collapseSpaces(getBoardIdField(ElementDisplayDialog.this).getText());
			// The uniqueness scan runs only for a non-blank board ID that differs from the current
			// one, so the element is never compared with itself. Example: current ID "A1" left as
			// "A1" skips the scan; typing "B2" when another element in the anchor already has "B2"
			// shows a warning and returns false.
			if (!FileUtils.isBlank(strCategory) && !strCategory.equals(elementOf(ElementDisplayDialog.this).getCategory())) {
				SchedulerApp.getInstance();
				Vector elementsInAnchor = SchedulerApp.getDocument().getElements().getSortedElements(elementOf(ElementDisplayDialog.this).getAnchor());
				int count = elementsInAnchor.size();
				for (int i=0; i < count; i++) {
					if (strCategory.equals(((ElementData2)elementsInAnchor.get(i)).getCategory())) {
					    MessageDialogs.showMessage("ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE", "Elements", JOptionPane.WARNING_MESSAGE,
												new Object[] {(Object) strCategory, (Object) elementOf(ElementDisplayDialog.this).getAnchor()});
						return false;
					}
				}
			}
			// A blank board ID is still stored, as the collapsed field text.
			elementOf(ElementDisplayDialog.this).setCategory(strCategory);
			// Each checkbox is written back through the same setter whose getter filled it: Lock
			// ID to active, Exclude to locked, drop/pickup to reserved, hold days to fixed.
			elementOf(ElementDisplayDialog.this).setActive(getLockIdBox(ElementDisplayDialog.this).isSelected());
			elementOf(ElementDisplayDialog.this).setLocked(getExcludeBox(ElementDisplayDialog.this).isSelected());
			elementOf(ElementDisplayDialog.this).setReserved(getDropPickupBox(ElementDisplayDialog.this).isSelected());
			elementOf(ElementDisplayDialog.this).setFixed(getHoldDaysBox(ElementDisplayDialog.this).isSelected());
			int level = elementOf(ElementDisplayDialog.this).getLevel();
			// Text that does not parse, such as the empty string shown for a level of 0, keeps the
			// current level instead of failing the save.
			try {
				level = Integer.parseInt(getMinDaysField(ElementDisplayDialog.this).getText());
			} catch (NumberFormatException nfe) {
				level = elementOf(ElementDisplayDialog.this).getLevel();
			}
			elementOf(ElementDisplayDialog.this).setLevel(level);
			return true;
		}
		
		/**
		 * Splits the name at its first colon into a target category and an element name, then
		 * builds a new element there and replaces the old one everywhere. Returns false with no
		 * change on a blank part, a declined confirmation, an unknown or identical category, or a
		 * name or board ID already taken in the target.
		 */
		public boolean moveToCategory() {	
			String elementName;
			String strName = StringUtils.collapseSpaces(getNameField(ElementDisplayDialog.this).getText());
			// Only the first colon splits, so later colons stay in the element name: "A:B:C" gives
			// category "A" and element "B:C".
			int pos = strName.indexOf(':');
			if (pos == -1) {
				return false;
			}
			String categoryNameNew = StringUtils.collapseSpaces(strName.substring(0, pos));
			if (categoryNameNew.length() <= 0) {
			    MessageDialogs.showMessage("The category name can not be blank. Please give the category a name. ", "APP_NAME",
										JOptionPane.ERROR_MESSAGE);
				return false;
			}
			elementName = StringUtils.collapseSpaces(strName.substring(pos+1));
			if (elementName.length() == 0) {
			    MessageDialogs.showMessage("An element name cannot be blank. Please give the element a name.", "APP_NAME",
										JOptionPane.ERROR_MESSAGE);
				return false;
			}
			if (MessageDialogs.confirm("Are you sure you want to move \"" + elementName + "\" to the category \"" + categoryNameNew
					+ "\"?\nAll element properties will be discarded.", "Element Move") != JOptionPane.YES_OPTION) {
				return false;
			}
			Category2 selectedCategory = SchedulerApp.getDocument().getCategories().findCategory(categoryNameNew);
			if (selectedCategory == null) {
			    MessageDialogs.showMessage("The category \"" + categoryNameNew +
										"\" does not exist. Please create the category in the category manager before continuing.", "APP_NAME",
										JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The stored category's own spelling replaces the typed text, and the same-category
			// test ignores case, so "props" and "Props" count as the same category.
			categoryNameNew = selectedCategory.getCategoryName();	
			if (categoryNameNew.equalsIgnoreCase(elementOf(ElementDisplayDialog.this).getAnchor())) {
			    MessageDialogs.showMessage("The element can not be moved into the same category.", "APP_NAME",
										JOptionPane.ERROR_MESSAGE);
				return false;
			}
			// The new element gets only a name, an anchor and, if given, a board ID; the dialog's
			// flags, level and properties are not carried over.
			ElementData2 newElement = new ElementData2(elementName, categoryNameNew);
	   		SchedulerApp.getInstance();
			ElementStore elements = SchedulerApp.getDocument().getElements();
			if (elements.hasDuplicateName(newElement) != false) {
			    MessageDialogs.showMessage("ELEMENT_QUICK_ENTRY_ELEMENT_NAME_NOT_UNIQUE", "Elements", JOptionPane.ERROR_MESSAGE,
										 new Object[] {(Object) elementName, (Object) newElement.getAnchor()});
				return false;				
			}
			String category = StringUtils.collapseSpaces(getBoardIdField(ElementDisplayDialog.this).getText());
			// A blank board ID skips the target uniqueness check, and the new element keeps
			// whatever board ID its constructor gives it.
			if (!FileUtils.isBlank(category)) {
				if (elements.hasNameInCategory(categoryNameNew, category)) {
				    MessageDialogs.showMessage("ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE", "Elements", JOptionPane.ERROR_MESSAGE,
											new Object[] {(Object) category, (Object) newElement.getAnchor()});
					return false;
				}
				newElement.setCategory(category);			
			}
			newElement.applyCategoryCase();
			// The new element is added first, then updateElements maps references from the old
			// name and anchor to the new ones.
			elements.addElementChecked(newElement, true);
			elements.updateElements(elementOf(ElementDisplayDialog.this).getName(), elementOf(ElementDisplayDialog.this).getAnchor(), newElement.getName(), newElement.getAnchor()); 
			StripList3 breakdown = SchedulerApp.getDocument().getBreakdownSheets();
			// With no breakdown sheets, only the element store is updated.
			if (null != breakdown) {			
				ArrayList strips = breakdown.getSortedStrips();
				int count = strips.size();
				Strip2 strip;
				for (int i=0; i < count; i++) {
					strip = (Strip2)strips.get(i);
					// Each strip holding the old element loses it, and gains the new element only
					// when the target category is not special.
					if (null != strip && strip.containsItem(elementOf(ElementDisplayDialog.this))) {
						strip.clearItem(elementOf(ElementDisplayDialog.this));
						if (!selectedCategory.isSpecial()) {
							strip.applyItem(newElement);
						}
					}
				}
			}
			// The old element is removed last, after no strip refers to it any more.
			elements.removeElement(elementOf(ElementDisplayDialog.this));
			ItemStateUpdater.refreshElementManager();
			return true;
		}
		
		/**
		 * Walks the property grid's children in pairs, using each label's text as the attribute
		 * key and reading the next child as either a JTextField or a JScrollPane holding a
		 * JTextArea. This depends on createPropertiesPanel adding a label and then its editor for
		 * every property. The result is always true.
		 */
		public boolean saveProperties() {
  			Component[] children;
  			JLabel label;
  			JTextField value;
			JScrollPane scroll;
			JViewport view;
			JTextArea text;
			String desc;
			boolean success = true;	
			children = getPropertiesPanel(ElementDisplayDialog.this).getComponents();
			// the grid holds label / editor pairs
			for (int i=0; i < children.length-1; ) {
				if (children[i] instanceof JLabel) {
					label = (JLabel)children[i];
					desc = label.getText();
					i++;
					if (children[i] instanceof JTextField) {
						value = (JTextField)children[i];
						elementOf(ElementDisplayDialog.this).setAttribute(desc, value.getText());
					} else if (children[i] instanceof JScrollPane) {
						scroll = (JScrollPane)children[i];
						// The type is checked at each level before casting; an editor of any other
						// shape writes nothing for its label.
						if (scroll.getComponent(0) instanceof JViewport) {
							view = (JViewport)scroll.getComponent(0);
							if (view.getComponent(0) instanceof JTextArea) {
								text = (JTextArea)view.getComponent(0);
								elementOf(ElementDisplayDialog.this).setAttribute(desc, text.getText());
							}
						}
					}
					i++;
				}
			}
			return success;
		}
		
		/**
		 * A blank name shows an error and keeps the dialog open. Any exception is logged and the
		 * dialog stays open.
		 */
		public void actionPerformed(ActionEvent actionevent) {
			String strName;
			try {
				strName = StringUtils.collapseSpaces(getNameField(ElementDisplayDialog.this).getText());
				if (FileUtils.isBlank(strName)) {
				    MessageDialogs.showMessage("An element name cannot be blank.\n Please give the element a name.", "APP_NAME",
											JOptionPane.ERROR_MESSAGE);
					return;
				}
				// a name of the form "category:element" moves the element to that category
				if (strName.indexOf(':') != -1) {
					// After a successful move the dialog closes marked cancelled, so isCancelled
					// is true even though the document has changed.
					if (moveToCategory()) {
						SchedulerApp.setDocumentModified(true);
						setCancelled(ElementDisplayDialog.this, true);
						closeDialog();
					}
					return;
				}
				// Properties are written only if saveElement succeeds, and the dialog closes only
				// if both succeed.
				if (saveElement() && saveProperties()) {
					SchedulerApp.setDocumentModified(true);
					setCancelled(ElementDisplayDialog.this, false);
					closeDialog();
				}
			}
			catch (Exception exception) {
				TraceLog.trace("Error in handling OK button event!\n", null, null, exception);
			}
		}
	}

	class CancelListener implements java.awt.event.ActionListener {

		public CancelListener() {
		}

		/**
		 * Marks the dialog cancelled and closes it, which saves the window state but writes
		 * nothing to the element.
		 */
		public void actionPerformed(ActionEvent actionevent) {
			try {
				setCancelled(ElementDisplayDialog.this, true);
				closeDialog();
			}
			catch (Exception exception) {
				TraceLog.trace("Error in handling Cancel button event!", null, null, exception);
			}
		}
	}

	/**
	 * Both constructors differ only in the parent type and pass the rest to initialize.
	 */
	public ElementDisplayDialog(FrameProxy parent, ElementData2 element, String title, StripRecord localSchedule) {
		super(parent, true);
		initialize(element, title, localSchedule);
	}
	
	public ElementDisplayDialog(JComponent parent, ElementData2 element, String title, StripRecord localSchedule) {
		super(parent, true);
		initialize(element, title, localSchedule);
	}

	/**
	 * initParams must run before buildLayout, because the panels read the element and add to the
	 * content pane. The saved window state is restored over the default bounds from initParams,
	 * and closing the window saves it again. An exception is logged, and the dialog may then be
	 * only partly built.
	 */
	public void initialize(ElementData2 elementParam, String title, StripRecord localSchedule) {
		propertiesScroll = new JScrollPane();
		propertiesScroll.setBackground(null);
		schedule = localSchedule;
		try {
			initParams(elementParam);
			buildLayout();
            setTitle(title);
			setResizable(true);
			addComponentListener(this);
			restoreWindowState();
			addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					saveWindowState();
				}
			});
		}
		catch (Exception exception) {
			TraceLog.trace("Error in initializing dialog!\n", null, null, exception);
		}
	}
	
	/**
	 * Activation simply shows or hides the dialog.
	 */
	public void setActive(boolean active) {	
		setVisible(active);
	}
	
	public void saveWindowState() {
		WindowPropertyHelper.saveWindow(this, DIALOG_KEY);
	}

	public void restoreWindowState() {
		WindowPropertyHelper.restoreWindow(this, DIALOG_KEY, bounds);	
	}

	
	/**
	 * Example: on a Mac the size is 642 by 560; on other platforms it is 500 by 560.
	 */
	private final void computeSize() {
		
		width = defaultWidth;
		height = defaultHeight;
		if (PlatformUtils.isMac()) {
			width = defaultWidth + 142;
		}	
	}
					
	private final void initParams(ElementData2 elementParam) {

		try {
			// Reset to true so that any close other than a successful save counts as cancelled.
			cancelled = true;
			element = elementParam;		
			computeSize();
			Window owner = getOwner();
			// The default bounds centre a window of the computed size on the owner window's
			// location and size.
			Point loc = WindowPlacement.centeredOn(width, height, owner.getLocation(), owner.getSize());
			bounds = new WindowProperties((int)loc.getX(), (int)loc.getY(), width, height);				
			getContentPane().setLayout(new BorderLayout());
		}
		catch (Exception exception) {
			TraceLog.trace("Error in initializing dialog parameters!\n", null, null, exception);
		}
	}
	
	/**
	 * The order matters: mainPanel must exist before the others add to it, and the buttons go last
	 * into its South area.
	 */
	private final void buildLayout() {
		createMainPanel();
		createNorthPanel();
		createPropertiesPanel();
		createButtonPanel();
	}
	
	/**
	 * namePanel sits at the top of northPanel, and northSouthPanel below it holds the days panel
	 * above the usage panel; both must exist before the three creators run.
	 */
	private final void createNorthPanel() {	
		try {
			northPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.add(northPanel, "North");
			northSouthPanel = new JPanel(new BorderLayout());
			northPanel.add(northSouthPanel, "South");
			createNamePanel();
			createDaysPanel();
			createUsagePanel();
		}
		catch (Exception exception) {
			TraceLog.trace("ElementDisplayDialog.createNorthPanel. Error in creating controls!\n", null, null, exception);
		}
	}

	/**
	 * Grid layout: row 0 has the name label and a field spanning two columns; row 1 has the board
	 * ID label, its field and Lock ID; row 2 has Exclude spanning three columns. The board ID
	 * field starts disabled when the element is active, which matches Lock ID being checked.
	 */
	private final void createNamePanel() {
		try {
			namePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel namePadPanel = new JPanel(new GridBagLayout());
			namePanel.add(namePadPanel);
			northPanel.add(namePanel, "North");
			JLabel nameLabel = new JLabel("Element Name", SwingConstants.LEFT);
			
			nameField = new JTextField(element.getName());
			nameField.setHorizontalAlignment(JTextField.LEFT);
			nameField.setColumns(32);
			if (SchedulerApp.useTextFieldFont) {
			    nameField.setFont(SchedulerApp.TEXT_FIELD_FONT);	
			}
			nameFilter.attach(nameField);	
			nameFilter.setMaxLines(1);	
			JLabel boardLabel = new JLabel("Board ID");
			boardIdField = new JTextField(element.getCategory());
			boardIdField.setHorizontalAlignment(JTextField.LEFT);
			boardIdField.setColumns(8);
			if (SchedulerApp.useTextFieldFont) {
			    boardIdField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			boardIdFilter.attach(boardIdField);
			boardIdFilter.setMaxLines(1);
			lockIdBox = new JCheckBox("Lock ID");
			lockIdBox.setSelected(element.isActive());
			boardIdField.setEnabled(!element.isActive());
			excludeBox = new JCheckBox("Exclude From Stripboard");
			excludeBox.setSelected(element.isLocked());	
			// Registers the dialog's own actionPerformed so that Lock ID toggles the board ID
			// field.
			lockIdBox.addActionListener(this);
			GridBagHelper.addToGrid(namePadPanel, nameLabel, 0, 0, 1, 5, 1, 5, "W", 'N');
			GridBagHelper.addToGrid(namePadPanel, nameField, 1, 0, 1, 5, 1, 5, "W", 'H', 0.0D, 0.0D, 2, 1, 0, 0);
			GridBagHelper.addToGrid(namePadPanel, boardLabel, 0, 1);
			GridBagHelper.addToGrid(namePadPanel, boardIdField, 1, 1);
			GridBagHelper.addToGrid(namePadPanel, lockIdBox, 2, 1);
			GridBagHelper.addToGrid(namePadPanel, excludeBox, 0, 2, 1, 5, 0, 5, "W", 'N', 0.0D, 0.0D, 3, 1, 0, 0);
		}
		catch (Exception exception) {
			TraceLog.trace("ElementDisplayDialog.createNamePanel. Error in creating controls!\n", null, null, exception);
		}
	}
	
	/**
	 * Keeps the board ID field editable only while Lock ID is unchecked; events from other sources
	 * are ignored.
	 */
	public void actionPerformed(ActionEvent actionevent) {
		if (actionevent.getSource() == lockIdBox) {
			boardIdField.setEnabled(!lockIdBox.isSelected());
		}
	}

	private final void createDaysPanel() {
		try {
			daysPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 1));
			JPanel daysPadPanel = new JPanel(new GridBagLayout());
			daysPadPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Day Out of Days"));
			daysPanel.add(daysPadPanel);
			northSouthPanel.add(daysPanel, "North");
			dropPickupBox = new JCheckBox("Allow Drop/Pickup Days");
			dropPickupBox.setSelected(element.isReserved());
			holdDaysBox = new JCheckBox("Allow Hold Days");
			holdDaysBox.setSelected(element.isFixed());				
			JLabel minDaysLabel = new JLabel("Min. Days Between Drop/Pickup:", SwingConstants.LEFT);
			minDaysField = new JTextField();
			minDaysField.setHorizontalAlignment(JTextField.LEFT);	
			if (SchedulerApp.useTextFieldFont) {
			    minDaysField.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			daysFilter.setAllowEmpty(true);
			daysFilter.attachTo(minDaysField);
			// A level of 0 or below shows as empty; a level of 3 shows "3". saveElement reads an
			// empty field back as the unchanged level.
			String str = element.getLevel() > 0 ? Integer.toString(element.getLevel()) : "";
			minDaysField.setText(str);
			minDaysField.setColumns(5);
			GridBagHelper.addToGrid(daysPadPanel, holdDaysBox, 0, 0);
			GridBagHelper.addToGrid(daysPadPanel, dropPickupBox, 0, 1);
			GridBagHelper.addToGrid(daysPadPanel, minDaysLabel, 1, 1);
			GridBagHelper.addToGrid(daysPadPanel, minDaysField, 2, 1);
		}
		catch (Exception exception) {
			TraceLog.trace("ElementDisplayDialog.createDOODPanel. Error in creating controls!\n", null, null, exception);
		}
	}

	/**
	 * Occurrence counts come from the element. Dates and total days are filled only when a strip
	 * board is selected and a schedule was supplied; otherwise the date labels get null text and
	 * Total Days shows nothing.
	 */
	private final void createUsagePanel() {
		String str;
		Date endDate = null;
		Date startDate = null;
		int rankInGroup = 0;
		try {			
			usagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			northSouthPanel.add(usagePanel, "South");
			JPanel statsPanel = new JPanel(new BorderLayout(5, 5));
			usagePanel.add(statsPanel);
			statsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Usage"));			
			JPanel locPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			statsPanel.add(locPanel, "North");
			ScheduleDocument document = SchedulerApp.getDocument();
			JLabel totalLabel = new JLabel("Total Occurrences:", SwingConstants.LEFT);
			JLabel label1 = new JLabel();
			label1.setHorizontalAlignment(JLabel.LEFT);
			label1.setText(Integer.toString(element.getReferenceCount()));
			if (SchedulerApp.useTextFieldFont) {
			    label1.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			locPanel.add(totalLabel);
			locPanel.add(label1);	
			JLabel red = new JLabel("   Red Flag Occurrences:", SwingConstants.LEFT);
			JLabel label2 = new JLabel();
			label2.setHorizontalAlignment(JLabel.LEFT);
			label2.setText(Integer.toString(element.getMatchCount()));
			if (SchedulerApp.useTextFieldFont) {
			    label2.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			locPanel.add(red);
			locPanel.add(label2);
			JPanel placePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			statsPanel.add(placePanel, "South");
			StripBoard2 board = document.getStripBoards().getSelected();
			if (null != board && null != schedule) {
				rankInGroup = schedule.getRank();
				startDate = schedule.getEndDate();
				endDate = schedule.getStartDate();
			}
			JLabel startLabel = new JLabel("Active Schedule Start:", SwingConstants.LEFT);
			JLabel label4 = new JLabel();
			label4.setHorizontalAlignment(JLabel.LEFT);
			str = ((null != startDate) ? DateFormats.STANDARD_DATE.format(startDate) : null);
			label4.setText(str);
			if (SchedulerApp.useTextFieldFont) {
			    label4.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			placePanel.add(startLabel);
			placePanel.add(label4);		
			JLabel finishLabel = new JLabel("Finish:", SwingConstants.LEFT);
			JLabel label5 = new JLabel();
			label5.setHorizontalAlignment(JLabel.LEFT);
			str = ((null != endDate) ? DateFormats.STANDARD_DATE.format(endDate) : null);
			label5.setText(str);
			if (SchedulerApp.useTextFieldFont) {
			    label5.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			placePanel.add(finishLabel);
			placePanel.add(label5);		
			JLabel datesLabel = new JLabel("Total Days:", SwingConstants.LEFT);
			JLabel label6 = new JLabel();
			label6.setHorizontalAlignment(JLabel.LEFT);
			// Total Days shows the schedule rank only when it is positive, so 0 leaves the label
			// empty.
			label6.setText(rankInGroup > 0 ? Integer.toString(rankInGroup) : "");
			if (SchedulerApp.useTextFieldFont) {
			    label6.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			placePanel.add(datesLabel);
			placePanel.add(label6);
		}
		catch (Exception exception) {
			TraceLog.trace("ElementDisplayDialog.createUsagePanel. Error in creating controls!\n", null, null, exception);
		}
	}
	
	/**
	 * Properties are sorted in place, and the grid row is the list index i, so a skipped entry
	 * leaves that row empty. Entries with a null name, the "ID #" entry, and types other than 1
	 * and 5 get no row. Type 1 gets a single-line field and type 5 a three-row text area in a
	 * scroll pane; both are capped at 255 characters.
	 */
	private final void createPropertiesPanel() {
  		JTextArea description;
  		JLabel label;
		JTextField value;
		try {
			propertiesContent = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
			propertiesGrid = new JPanel(new GridBagLayout());
			propertiesContent.add(propertiesGrid);
			ArrayList attribs = element.getCategoryDefinition().getProperties();
		    Collections.sort(attribs);
			propertyCount = attribs.size();
			for (int i=0; i < propertyCount; i++) {
				CategoryProperty prop = (CategoryProperty)attribs.get(i);
				String strName = prop.getName();
				if (null != strName && !strName.equals("ID #")) {
					String strValue = element.getAttribute(strName);
			        label = new JLabel(prop.getName(), SwingConstants.LEFT);
					if (1 == prop.getType()) {
						value = new JTextField();
						value.setHorizontalAlignment(JTextField.LEFT);
						value.setColumns(32);
						value.setText(strValue);
						if (SchedulerApp.useTextFieldFont) {
						    value.setFont(SchedulerApp.TEXT_FIELD_FONT);
						}
						MaxLengthFilter filter = new MaxLengthFilter(255);
						filter.attach(value);
						// Newlines and tabs are forbidden so a single-line value cannot hold line
						// or column breaks.
						filter.setForbiddenChars("\n\t");
						GridBagHelper.addToGrid(propertiesGrid, label, 0, i, 1, 5, 1, 5, "W", 'N');
						GridBagHelper.addToGrid(propertiesGrid, value, 1, i, 1, 5, 1, 5, "C", 'H', 0.0D, 0.0D, 2, 1, 0, 0);
						if (null == firstPropertyField) {
							firstPropertyField = value;
						}
					} else if (5 == prop.getType()) {
						description = new JTextArea(strValue);
						description.setColumns(32);
						description.setRows(3);
						if (SchedulerApp.useTextFieldFont) {
						    description.setFont(SchedulerApp.TEXT_FIELD_FONT);
						}
						MaxLengthFilter filter = new MaxLengthFilter(255);
						filter.attach(description);
						filter.setForbiddenChars("\t");
						// Tabs are forbidden in the text area, so Tab and Shift+Tab are rebound to
						// move focus forward and backward instead of typing.
						AbstractAction tabForward = new AbstractAction() {
							public void actionPerformed(ActionEvent event) {
								((java.awt.Component)event.getSource()).transferFocus();
							}
						};
						AbstractAction tabBackward = new AbstractAction() {
							public void actionPerformed(ActionEvent event) {
								((java.awt.Component)event.getSource()).transferFocusBackward();
							}
						};						
						description.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0, false), "tabForward");
						description.getActionMap().put("tabForward", tabForward);
						description.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, Event.SHIFT_MASK, false), "tabBackward");
						description.getActionMap().put("tabBackward", tabBackward);
						GridBagHelper.addToGrid(propertiesGrid, label, 0, i, 1, 5, 1, 5, "W", 'N');
						// The text area is wrapped in a JScrollPane, which is the shape
						// saveProperties looks for.
						GridBagHelper.addToGrid(propertiesGrid, new JScrollPane(description), 1, i, 1, 5, 1, 5, "C", 'H', 0.0D, 0.0D, 2, 1, 0, 0);
					}
				}
			}
			propertiesScroll.getViewport().add(propertiesContent);
			Border etchedBorder = BorderFactory.createEtchedBorder();
			propertiesScroll.setBorder(BorderFactory.createTitledBorder(etchedBorder, "Element Properties"));
			JPanel scrollPanel = new JPanel(new BorderLayout(5, 5));
			// The left padding is 2 pixels less than the right.
			scrollPanel.setBorder(BorderFactory.createEmptyBorder(PADDING_VERTICAL, PADDING_HORIZONTAL - 2, PADDING_VERTICAL, PADDING_HORIZONTAL));			
			scrollPanel.add("Center", propertiesScroll);
			mainPanel.add("Center", scrollPanel);
		}
		catch (Exception exception) {
			TraceLog.trace("Error in creating OK/Cancel panel!\n", null, null, exception);
		}
	}
	
	private final void createButtonPanel() {
		try {
			buttonPanel = new ConfirmationPanel();
			mainPanel.add(buttonPanel, "South");
			buttonPanel.getOkButton().addActionListener(new OkListener());
			buttonPanel.getCancelButton().addActionListener(new CancelListener());
			JRootPane rootPane = getRootPane();
			if (null != rootPane) {
				// With OK as the default button, Enter runs OkListener.
				rootPane.setDefaultButton(buttonPanel.getOkButton());
			}
		}
		catch (Exception exception) {
			TraceLog.trace("Error in creating OK/Cancel panel!\n", null, null, exception);
		}
	}

	private final void createMainPanel() {
		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout(5, 5));
			mainPanel.setBorder(BorderFactory.createEmptyBorder(PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel, "Center");
		}
		catch (Exception exception) {
			TraceLog.trace("Error in creating main panel!\n", null, null, exception);
		}
	}

	/**
	 * Selects all text in the three fields before showing; the name field is selected last.
	 */
	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			minDaysField.selectAll();
			boardIdField.selectAll();
			nameField.selectAll();
		}
		super.setVisible(visible);
	}
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	/**
	 * Both listeners close through here, so the window bounds are saved on every OK or Cancel
	 * close.
	 */
	public void closeDialog() {
		saveWindowState();
		dispose();
	}
	
	public ElementData2 getElement() {
		return element;
	}
	
	public void componentMoved(ComponentEvent componentEvent) {
		updateScrollIncrements();
	}
	
	/**
	 * The unit increment is the first property field's height plus 5, or 21 when there is none;
	 * the block increment covers propertyCount units. Example: a 20-pixel field gives 25, and 6
	 * properties give a block of 150.
	 */
	public void updateScrollIncrements() {
		int uMove;
		uMove = (null == firstPropertyField) ? 21 : firstPropertyField.getHeight() + 5;
		propertiesScroll.getVerticalScrollBar().setUnitIncrement(uMove);	
		propertiesScroll.getVerticalScrollBar().setBlockIncrement(propertyCount * uMove);
	}	

	public void componentShown(ComponentEvent componentEvent) {
		updateScrollIncrements();
	}

	public void componentHidden(ComponentEvent componentEvent) {
		updateScrollIncrements();
	}

	/**
	 * Resizing does not recompute the scroll increments; only move, show and hide do.
	 */
	public void componentResized(ComponentEvent componentEvent) {

	}

	/**
	 * Static accessors let the inner listeners reach the dialog's private fields through
	 * ElementDisplayDialog.this.
	 */
	public static JTextField getNameField(ElementDisplayDialog o) {
		return o.nameField;
	}

	public static ElementData2 elementOf(ElementDisplayDialog o) {
		return o.element;
	}

	public static JTextField getBoardIdField(ElementDisplayDialog o) {
		return o.boardIdField;
	}

	public static JCheckBox getLockIdBox(ElementDisplayDialog o) {
		return o.lockIdBox;
	}

	public static JCheckBox getExcludeBox(ElementDisplayDialog o) {
		return o.excludeBox;
	}

	public static JCheckBox getDropPickupBox(ElementDisplayDialog o) {
		return o.dropPickupBox;
	}

	public static JCheckBox getHoldDaysBox(ElementDisplayDialog o) {
		return o.holdDaysBox;
	}

	public static JTextField getMinDaysField(ElementDisplayDialog o) {
		return o.minDaysField;
	}

	public static JPanel getPropertiesPanel(ElementDisplayDialog o) {
		return o.propertiesGrid;
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setCancelled(ElementDisplayDialog o, boolean b) {
		return o.cancelled = b;
	}

}
