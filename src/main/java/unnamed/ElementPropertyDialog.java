/*
 * Modal dialog for naming a new element property of a CategoryDialog2 and choosing its type,
 * single-line or multi-line text. The constructor records the starting name and type, positions
 * the dialog at a saved spot or centred on the parent, and builds the panel, controls and buttons
 * in that order. OK checks that the space-collapsed name is non-blank and not already used by the
 * parent, stores it, clears the cancelled flag and closes; Cancel clears the name and closes. Type
 * changes update propertyType at once, and callers read isCancelled, getName and getPropertyType
 * after the dialog is dismissed.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class ElementPropertyDialog extends FocusTrackingDialog implements
		Refreshable, ActivatableWindow {
	private static final String DIALOG_NAME = "NewElementPropertyDialog";
	private JPanel mainPanel = null;
	private JTextField nameField = null;
	/**
	 * Restricts the name field to one line and, once configured, to as many characters as the
	 * field has columns (32).
	 */
	private TextRestrictDocument fieldLayout = new TextRestrictDocument();
	private JComboBox typeCombo = null;
	private String propertyName = null;
	private int propertyType = 1;
	private static final int DEFAULT_WIDTH = 260;

	private static final int DEFAULT_HEIGHT = 140;

	/**
	 * Starts true in initialize and becomes false only after a valid OK, so any other way out
	 * reports a cancel.
	 */
	private boolean cancelled;
	
	private CategoryDialog2 owner = null;

	/**
	 * Default bounds centred on the parent, replaced by saved bounds when loadProperties finds
	 * them; restoreWindowState falls back to these.
	 */
	private WindowProperties bounds = null;

	public ElementPropertyDialog(CategoryDialog2 parent, String name,
			int type) {
		super(parent, true);
		owner = parent;
		// The parent's location and size are used to centre the dialog over it.
		initialize(name, type, parent.getLocation(), parent.getSize());
	}

	/**
	 * This method initializes this
	 */
	private final void initialize(String name, int type, Point loc,
			Dimension size) {
		// Any exception is only logged, so the dialog can end up partly built.
		try {
			cancelled = true;
			propertyName = name;
			propertyType = type;
			placeDialog(loc, size);
			buildUi();
			setTitle("New Element Property");

			setResizable(false);

			pack();

			addWindowListener(new WindowAdapter()

			{
				public void windowClosing(WindowEvent e) {
					// Closing the window only runs saveWindowState; it does not clear the name or
					// dispose the dialog the way the buttons do.
					saveWindowState();
				}
			});

		} catch (Exception exception) {
			TraceLog.trace("Error in initializing dialog!", null, null, exception);

		}
	}

	public void setActive(boolean visible) {
		this.setVisible(visible);
	}

	public void saveWindowState() {
		WindowPropertyHelper.saveWindow(this, DIALOG_NAME);
	}

	public void restoreWindowState() {
		WindowPropertyHelper.restoreWindow(this, DIALOG_NAME, bounds);
	}

	/**
	 * Computes a 260 by 140 size (290 wide on Mac) centred on the parent, then lets saved
	 * properties override it. Only the location taken from bounds lasts, because initialize calls
	 * pack() afterwards and that resets the size.
	 */
	private final void placeDialog(Point parentLoc, Dimension dim) {
		int dialogWidth, dialogHeight;

		try {
			dialogWidth = ElementPropertyDialog.DEFAULT_WIDTH;
			dialogHeight = ElementPropertyDialog.DEFAULT_HEIGHT;

			if (PlatformUtils.isMac())
				dialogWidth += 30;

			setSize(dialogWidth, dialogHeight);

			// Center the properties of this dialog over the owner's frame
			Point p = WindowPlacement.centeredOn(dialogWidth, dialogHeight, parentLoc, dim);
			bounds = new WindowProperties((int) p.getX(), (int) p.getY(), dialogWidth, dialogHeight);

			bounds = new WindowProperties((int) p.getX(), (int) p.getY(), dialogWidth, dialogHeight);

			// This will pick up any prior saves
			bounds = WindowPropertyHelper.loadProperties(DIALOG_NAME, bounds);

			setLocation(bounds.getX(), bounds.getY());

			getContentPane().setLayout(new BorderLayout());
		} catch (Exception exception) {
			TraceLog.trace("Error in initializing dialog parameters!", null, null, exception);

		}
	}

	/**
	 * Needs mainPanel to exist, so it runs after createMainPanel. The combo offers two type
	 * labels, and the current type's label is selected before the listener is attached, so the
	 * initial selection does not fire TypeItemListener.
	 */
	private final void createControls() {
		JLabel nameLabel;
		JLabel typeLabel;
		JPanel generalPanel, basicPanel;

		try {
			// Add the screen panel
			generalPanel = new JPanel(new BorderLayout(5, 5));
			mainPanel.add(generalPanel, BorderLayout.NORTH);

			basicPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JPanel namePanel = new JPanel(new GridBagLayout());
			basicPanel.add(namePanel);
			generalPanel.add(basicPanel, BorderLayout.NORTH);

			// Add the component for name
			nameLabel = new JLabel("Name:", JLabel.LEFT);
			nameField = new JTextField(propertyName);

			nameField.setHorizontalAlignment(JTextField.LEFT);
			nameField.setColumns(32);
			if (SchedulerApp.useTextFieldFont)
				nameField.setFont(SchedulerApp.TEXT_FIELD_FONT);

			fieldLayout.configure(nameField);
			fieldLayout.setMaxLines(1);
			// Ties the allowed name length to the 32 columns set above.
			fieldLayout.setMaxLength(nameField.getColumns());

			// Add type combo
			typeLabel = new JLabel("Type:");

			typeCombo = new PopupComboBox();
			typeCombo.addItem("Single-line Text");
			typeCombo.addItem("Multi-line Text");
			// Select the current property type
			typeCombo.setSelectedItem(PropertyControl
					.typeLabel(propertyType));
			typeCombo.addItemListener(new TypeItemListener());

			// Add the components to a grid
			 GridBagHelper.addToGrid(namePanel, nameLabel, 0, 0, 1, 5,
				1, 5, "W", 'N');
			 GridBagHelper.addToGrid(namePanel, nameField, 1, 0, 1, 5,
				1, 5, "W", 'H');
			 GridBagHelper.addToGrid(namePanel, typeLabel, 0, 1);
			 GridBagHelper.addToGrid(namePanel, typeCombo, 1, 1);

			// Finally, add a separator line
			 GridBagHelper.addToGrid(namePanel, new JSeparator(
					JSeparator.HORIZONTAL), 0, 2, 10, 0, 0, 0, "W", 'H', 1.0,
					1.0, 2, 1, 0, 0);

		} catch (Exception exception) {
			TraceLog.trace("Error in creating controls!", null, null, exception);

		}
	}

	/**
	 * Making OK the default button means Enter runs the same validation as clicking OK.
	 */
	private final void createButtons() {
		JRootPane root;
		ConfirmationPanel okCancel;

		try {
			// Add the standard buttons
			okCancel = new ConfirmationPanel();
			mainPanel.add(okCancel, BorderLayout.SOUTH);
			okCancel.getOkButton().addActionListener(new OkActionListener());
			okCancel.getCancelButton().addActionListener(
					new CancelActionListener());

			// Add the default pushbutton
			root = getRootPane();
			if (null != root)
				root.setDefaultButton(okCancel.getOkButton());

		} catch (Exception exception) {
			TraceLog.trace("Error in creating OK/Cancel panel!", null, null, exception);

		}
	}

	private final void createMainPanel() {
		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
			mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(mainPanel, BorderLayout.CENTER);

		} catch (Exception exception) {
			TraceLog.trace("Error in creating main panel!", null, null, exception);

		}
	}

	/**
	 * Controls and buttons are added into mainPanel, so it must be created first.
	 */
	private final void buildUi() {
		// Fill in the main panel before anything else
		createMainPanel();

		createControls();

		createButtons();
	}

	/**
	 * Handle showing and hiding the dialog.
	 */
	public void setVisible(boolean vis) {
		// Selecting the whole name when shown lets typing replace the starting name.
		if (vis)
			nameField.selectAll();
		super.setVisible(vis);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Used by both buttons; the position is saved before dispose so the next dialog opens where
	 * this one was.
	 */
	public void closeDialog() {
		saveWindowState();
		dispose();
	}

	/**
	 * Returns the chosen property type code.
	 */
	public int getPropertyType() {
		return propertyType;
	}

	/**
	 * The OK button was pressed, so validate and record the property name
	 * and dismiss the dialog.
	 */
	class OkActionListener implements ActionListener {
		/**
		 * Shows an information message and returns true when the name is blank; the length check
		 * also catches an empty string.
		 */
		private final boolean isBlankName(String name) {
			if (FileUtils.isBlank(name) || (name.length() < 1)) {
				String appName;

				appName = "APP_NAME";
				MessageDialogs.showInfo("An element property name cannot be "
						+ "blank. Please give the property a name.", appName);

				return true;
			}

			return false;
		}

		/**
		 * Returns false both when the parent dialog is missing and when it already has a property
		 * with this name, showing a message in each case.
		 */
		private final boolean checkUniqueName(String name) {
			if (null == getCategoryDialog(ElementPropertyDialog.this)) {
				MessageDialogs.showInfo(
						"Error in getting data from Edit Category dialog!",
						"APP_NAME");
				return false;
			} else if (getCategoryDialog(ElementPropertyDialog.this).hasProperty(
					name)) {
				MessageDialogs.showInfo("An element property named \"" + name
						+ "\" already exists.\n"
						+ "Please give the property a unique name.",
						"APP_NAME");
			} else // We're okay
				return true;
			return false;
		}

		/**
		 * Checks the space-collapsed form of the field text, the same form the OK handler stores,
		 * so what is validated is what is saved.
		 */
		private final boolean validateInput() {
			String name;

			name = StringUtils.collapseSpaces(getNameField(ElementPropertyDialog.this)
					.getText());
			if (isBlankName(name))
				return false;
			if (!checkUniqueName(name))
				return false;

			return true;
		}

		public void actionPerformed(ActionEvent event) {
			try {
				// Check the name entered
				if (!this.validateInput())
					return;

				// Stores the raw field text and then replaces it with its space-collapsed form,
				// which is the form validateInput accepted.
				assignPropertyName(ElementPropertyDialog.this, getNameField(
						ElementPropertyDialog.this).getText());
				assignPropertyName(ElementPropertyDialog.this,
						StringUtils
								.collapseSpaces(getPropertyName(ElementPropertyDialog.this)));
				// Cleared only after validation passes, so the caller sees a non-cancelled result
				// only with a valid, unique name.
				assignCancelled(ElementPropertyDialog.this, false);
				closeDialog();
			} catch (Exception exception) {
				TraceLog.trace("Error in handling OK button event!", null, null, exception);

			}
		}
	}

	/**
	 * The Cancel button was pressed, so just dismiss the dialog.
	 */
	class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			try {
				// Clearing the name means getName returns null after a cancel.
				assignPropertyName(ElementPropertyDialog.this, null);
				assignCancelled(ElementPropertyDialog.this, true);
				closeDialog();
			} catch (Exception exception) {
				TraceLog.trace("Error in handling Cancel button event!", null, null,
						exception);

			}
		}
	}

	/**
	 * Listens for changes in the property type
	 */
	class TypeItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// A selection change fires a deselect for the old item and then a select for the new
			// one, so the last assignment leaves the newly chosen type.
			assignPropertyType(ElementPropertyDialog.this,
					PropertyControl.typeFromLabel((String) event.getItem()));
		}
	}

	/**
	 * Overrides Component.getName to return the property name instead of the component's own name.
	 */
	public String getName() {
		return propertyName;
	}

	public void setName(String name) {
		propertyName = name;
	}

	public void setPropertyType(int pt) {
		propertyType = pt;
	}

	/**
	 * Static helpers below let the inner listener classes read and write this dialog's private
	 * fields.
	 */
	public static int assignPropertyType(ElementPropertyDialog elementPropertyDialog,
			int propertyType) {
		return elementPropertyDialog.propertyType = propertyType;
	}

	public static CategoryDialog2 getCategoryDialog(ElementPropertyDialog elementPropertyDialog) {
		return elementPropertyDialog.owner;
	}

	public static JTextField getNameField(ElementPropertyDialog elementPropertyDialog) {
		return elementPropertyDialog.nameField;
	}

	public static String assignPropertyName(ElementPropertyDialog elementPropertyDialog,
			String propertyName) {
		return elementPropertyDialog.propertyName = propertyName;
	}

	public static String getPropertyName(ElementPropertyDialog elementPropertyDialog) {
		return elementPropertyDialog.propertyName;
	}

	public static boolean assignCancelled(ElementPropertyDialog elementPropertyDialog,
			boolean cancelled) {
		return elementPropertyDialog.cancelled = cancelled;
	}

}
