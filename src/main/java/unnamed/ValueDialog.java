package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class ValueDialog extends FocusTrackingDialog {
	private CastDraft castDraft;
	private CastDraft workingDraft;
	private boolean sizeInitialized;

	// Data providers.
	private final ColumnView cast;

	// Cast characteristics.
	private JTextField columnsField;
	private JTextField firstIdField;
	private JTextField lastIdField;

	private JRadioButton horizontalButton;
	private JRadioButton verticalButton;

	private ValueRow splitRowOption;
	private ValueRow rowHeightOption;

	// Ok and Cancel buttons.
	private DialogButtons buttonPanel;

	private JComboBox categoryCombo;

	/**
	 * Instantiate the modal dialog for the specified cast, where the user can
	 * view and/or edit the cast's columns, ID range, direction, split row,
	 * row height and category.
	 */
	public ValueDialog(ColumnView cast) {
		// Modal dialog owned by the cast itself; the cast is the parent passed to the superclass.
		super(cast, true);

		setTitle("Cast Properties");
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.cast = cast;
		// Components must be built before loadFromCast fills them from the cast, and before
		// addListeners reads buttonPanel.
		this.buildComponents();
		// Also records the starting values in castDraft, which hasChanges later compares against.
		loadFromCast();
		addListeners();

		// Packing here fixes the content size that addNotify later grows by the window insets.
		pack();

		// Display the dialog at a standard location on the screen.
		PageTimeUtil.positionDialog(SchedulerApp.getInstance(), this);
	}

	/**
	 * Build the "structure" components for the dialog.
	 */
	private final void buildComponents() {
		// Casts the cast to WrappedTextCell, so a cast of any other type fails here with
		// ClassCastException; the value is not used further in this method.
		int spacing = ((WrappedTextCell) cast).spacing;
		JPanel panel = new JPanel(new BorderLayout());
		setContentPane(panel);
		panel.setBorder(BorderFactory.createEmptyBorder(12, 16, 16, 16));

		// Three rows of two cells: the last row has only the category panel, so its right cell
		// stays empty.
		JPanel inputPanel = new JPanel(new GridLayout(3, 2, 12, 12));

		inputPanel.add(this.createCastPanel()); // Top-left.
		inputPanel.add(createDirectionPanel()); // Top-right.
		splitRowOption = new ValueRow("Split Row"); // Middle-left.
		inputPanel.add(splitRowOption);
		rowHeightOption = new ValueRow("Row Height"); // Middle-right.
		inputPanel.add(rowHeightOption);
		inputPanel.add(this.createCategoryPanel()); // Bottom-left.
		panel.add(inputPanel, BorderLayout.CENTER);

		buttonPanel = new DialogButtons();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(12, 0, 0, 0));
		panel.add(buttonPanel, BorderLayout.SOUTH);
		// Enter in any field triggers OK, which runs the change check and save.
		this.getRootPane().setDefaultButton(buttonPanel.getOkButton());
	}

	/**
	 * Initialize the top-left panel, where the basic cast characteristics
	 * (columns and ID range) are displayed and edited by the user.
	 */
	private final JPanel createCastPanel() {
		JPanel castPane = new JPanel(new GridBagLayout());

		// The document limits the columns entry to 1 through 9, matching the nine column choices
		// offered elsewhere.
		columnsField = new JTextField(new IntegerRangeDocument(1, 9),
				null, 5);
		firstIdField = new JTextField(5);
		lastIdField = new JTextField(5);

		this.addToGrid(castPane, new JLabel("Columns:", SwingConstants.RIGHT),
				0, 0, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 0, 0, 0, 0);
		this.addToGrid(castPane, new JLabel("First ID:", SwingConstants.RIGHT),
				0, 1, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 0, 0, 0, 0);
		this.addToGrid(castPane, new JLabel("Last ID:", SwingConstants.RIGHT),
				0, 2, 1, 1, 0, 0, GridBagConstraints.NONE,
				GridBagConstraints.EAST, 0, 0, 0, 0);
		this.addToGrid(castPane, columnsField, 1, 0, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4,
				6, 0);
		this.addToGrid(castPane, firstIdField, 1, 1, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4,
				6, 0);
		this.addToGrid(castPane, lastIdField, 1, 2, 1, 1, 0, 0,
				GridBagConstraints.HORIZONTAL, GridBagConstraints.WEST, 0, 4,
				0, 0);

		return castPane;
	}

	/**
	 * Initialize the top-right panel, where the user chooses the direction
	 * of the cast.
	 */
	private final JPanel createDirectionPanel() {
		JPanel orientationPane = new JPanel(new GridBagLayout());

		horizontalButton = new JRadioButton("Horizontal");
		verticalButton = new JRadioButton("Vertical");
		ButtonGroup orientationGroup = new ButtonGroup();
		orientationGroup.add(horizontalButton);
		orientationGroup.add(verticalButton);

		orientationPane.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder("Direction"),
				BorderFactory.createEmptyBorder(2, 6, 6, 6)));

		this.addToGrid(orientationPane, horizontalButton, 0, 0, 1, 1, 0, 0,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 0, 0);
		this.addToGrid(orientationPane, verticalButton, 0, 1, 1, 1, 0, 1,
				GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 6, 0, 0, 0);

		return orientationPane;
	}

	/**
	 * Initialize the bottom-left panel, where the user is able to choose which
	 * category is used by the cast.
	 */
	private final JPanel createCategoryPanel() {
		JPanel placementPane = new JPanel(new GridBagLayout());

		GridBagHelper.addToGrid(placementPane, new JLabel("Select Category:",
				SwingConstants.RIGHT), 0, 1, 14, 0, 0, 4,
				"E", 'N', 0.0, 0.0, 2, 1, 0, 0);
		GridBagHelper.addToGrid(placementPane, this.createCategoryCombo(), 2, 1,
				14, 0, 0, 0, "W", 'H', 1.0, 0.0, 1, 1, 0, 0);

		return placementPane;
	}

	/**
	 * Fills the category combo from the current document; if the category list is null the combo
	 * stays empty and nothing is selected.
	 */
	private final JComboBox createCategoryCombo() {
		categoryCombo = new PopupComboBox();
		ArrayList list = SchedulerApp.getDocument().getCategories().getCategories();

		// The loop assumes every list entry is a Category2; any other element type throws
		// ClassCastException.
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				Category2 c = (Category2) list.get(i);
				categoryCombo.addItem(c.getCategoryName());
			}
			// Preselects the cast's current category so an unchanged dialog compares equal to the
			// starting draft.
			if (cast instanceof ColumnView)
				categoryCombo.setSelectedItem(cast.getCategoryName());
		}

		return categoryCombo;
	}

	/**
	 * Place a component in a container with the specified GridBag
	 * characteristics.
	 */
	private final void addToGrid(Container container, JComponent component,
			int gridx, int gridy, int gridwidth, int gridheight, double weightx,
			double weighty, int fill, int anchor, int top, int left,
			int bottom, int right) {
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx = gridx;
		gbc.gridy = gridy;
		gbc.gridwidth = gridwidth;
		gbc.gridheight = gridheight;
		gbc.weightx = weightx;
		gbc.weighty = weighty;
		gbc.fill = fill;
		gbc.anchor = anchor;

		// Insets are only set when the sum is positive; for the non-negative values used here an
		// all-zero set keeps the default insets.
		if (top + left + bottom + right > 0)
			gbc.insets = new Insets(top, left, bottom, right);

		((GridBagLayout) container.getLayout()).setConstraints(component, gbc);
		container.add(component);
	}

	/**
	 * Tie all of the relevant fields in the cast to swing components in the
	 * field modification dialog.
	 */
	private final void loadFromCast() {
		// Instantiate a new data holder for the specifics of the cast
		// characteristics.
		castDraft = new CastDraft();

		// Tie the cast's column count to the associated component.
		int temp = cast.getCols();
		// The column count goes into both the field and the starting draft so that hasChanges sees
		// no change until the user edits.
		columnsField.setText(temp + "");
		castDraft.setColumns(temp);

		// Tie the cast's starting ID to the associated component.
		String str = cast.getFirstID();
		// A null ID is shown and stored as an empty string, so reading back an untouched empty
		// field counts as unchanged.
		str = (str == null) ? "" : str.trim();
		firstIdField.setText(str);
		castDraft.setFirstId(str);

		// Tie the cast's ending ID to the associated component.
		str = cast.getLastID();
		str = (str == null) ? "" : str.trim();
		lastIdField.setText(str);
		castDraft.setLastId(str);

		// Tie the cast's orientation to the associated component.
		int snake = cast.getSnaking();
		// Only 0 and 1 select a button; any other value leaves both unselected while the draft
		// keeps the original value.
		horizontalButton.setSelected(snake == 0);
		verticalButton.setSelected(snake == 1);
		castDraft.setDirection(snake);

		// Tie the cast's split row value (-1 means "Auto") to the associated
		// component.
		int num = cast.getSplitRow();
		// A split row of -1 shows as Auto; every other value, including other negatives, is shown
		// as a manual number.
		if (num == -1)
			ValueRow.clickAuto(splitRowOption);
		else
			ValueRow.setValue(splitRowOption, num);
		castDraft.setSplitRow(num);

		// Tie the cast's scaling factor value to the associated component.
		double d = cast.getScale();
		// Any scale of zero or below shows as Auto, but the draft keeps the exact value. A stored
		// 0 therefore differs from the -1 that Auto reads back, and OK then reports a change.
		if (d <= 0)
			ValueRow.clickAuto(rowHeightOption);
		else
			ValueRow.setValue(rowHeightOption, d);
		castDraft.setRowHeight(d);
		CastDraft.setCategory(castDraft, cast.getCategoryName());
	}

	/**
	 * Add action listeners to each of the command buttons associated with the
	 * dialog.
	 */
	private final void addListeners() {
		DialogButtons.getOkButton(buttonPanel).addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Changes are written to the cast only when hasChanges reports a
						// difference; the dialog closes either way.
						if (checkChanges(ValueDialog.this))
							saveChanges(ValueDialog.this);
						// If nothing changed, just close the dialog.
						dispose();
					}
				});

		DialogButtons.getCancelButton(buttonPanel).addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						dispose();
					}
				});
	}

	/**
	 * Copy the value of each component in the modification dialog into a
	 * working draft and report whether it differs from the cast's original
	 * values.
	 */
	private final boolean hasChanges() {
		int i;
		boolean error = false;

		// Clone the draft created when the dialog was instantiated.
		try {
			// The clone starts from the original values, so any field the dialog does not
			// overwrite stays equal to the start.
			workingDraft = (CastDraft) castDraft.clone();
		} catch (CloneNotSupportedException cnse) {
			error = true;
			// Without a clone the working draft is the original object itself, so the comparison
			// would always match; the error flag forces a save instead.
			workingDraft = castDraft;
		}

		// Copy the column count; it defaults to 1 when it cannot be parsed.
		i = 1;
		try {
			// An empty or non-numeric entry falls back to 1. For example, an empty field saves one
			// column.
			i = Integer.parseInt(columnsField.getText().trim());
		} catch (NumberFormatException nfe) {
		}
		CastDraft.setColumns(workingDraft, i);

		// Copy the starting ID.
		CastDraft.setFirstId(workingDraft, firstIdField.getText().trim());

		// Copy the ending ID.
		CastDraft.setLastId(workingDraft, lastIdField.getText().trim());

		// Copy the cast's orientation.
		if (verticalButton.isSelected())
			CastDraft.setDirection(workingDraft, 1);
		else if (horizontalButton.isSelected())
			CastDraft.setDirection(workingDraft, 0);

		// Copy the split row value (-1 means "Auto").
		i = -1;
		// Text that cannot be parsed while Manual is selected falls back to -1, the same as Auto.
		if (!ValueRow.isAutoSelected(splitRowOption)) {
			try {
				i = Integer.parseInt(ValueRow.getValueText(splitRowOption));
			} catch (NumberFormatException nfe) {
			}
		}
		CastDraft.setSplitRow(workingDraft, i);

		// Copy the cast's scale factor (-1 means "Auto").
		double d = -1;
		if (!ValueRow.isAutoSelected(rowHeightOption)) {
			try {
				// A manual value of 0.0 is stored as 0, not -1. The tooltip treats 0.0 as Auto,
				// but here it does not compare equal to a starting -1.
				d = Double.parseDouble(ValueRow.getValueText(rowHeightOption));
			} catch (NumberFormatException nfe) {
			}
		}
		CastDraft.setRowHeight(workingDraft, d);
		CastDraft.setCategory(workingDraft, (String) categoryCombo.getSelectedItem());
		// Category is compared ignoring case, so changing only the letter case of the category
		// does not count as a change.
		return error ? true : !workingDraft.equals(castDraft);
	}

	/**
	 * Propagate all of the changes specified on the dialog down to the cast.
	 * This includes updates for the columns, the cast ID range, the direction,
	 * the split row, the scale factor and the category. An update showing how
	 * all of this has affected the cast is sent out.
	 */
	private final void pushToCast() {
		// The draft values are copied in this order, and the property change is fired only after
		// every setter has run, so listeners see the finished cast.
		cast.setCols(CastDraft.getColumns(workingDraft));
		cast.setFirstID(CastDraft.getFirstId(workingDraft));
		cast.setLastID(CastDraft.getLastId(workingDraft));
		cast.setSnaking(CastDraft.getDirection(workingDraft));
		cast.setSplitRow(CastDraft.getSplitRow(workingDraft));
		cast.setScale(CastDraft.getRowHeight(workingDraft));
		cast.onTextChanged(CastDraft.getCategory(workingDraft));
		// Listeners receive the cast as the old value and null as the new value.
		firePropertyChange("GUICastDialog:CastFieldChange", cast, null);
	}

	/**
	 * Display the dialog at a fixed location whenever it is shown.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Every showing moves the dialog to (50, 50), which overrides the position set in the
		// constructor.
		if (visible)
			this.setLocation(50, 50);
		super.setVisible(visible);
	}

	/**
	 * Intercept the notification sent when the peer is created, and enlarge
	 * the dialog once by its insets so the packed content keeps its size.
	 */
	@Override
	public void addNotify() {
		// The size is read before the peer exists, which is the packed content size without
		// decoration insets.
		Dimension d = getSize();
		super.addNotify();
		// Guards against growing again if the peer is created a second time.
		if (sizeInitialized)
			return;
		sizeInitialized = true;
		Insets insets = getInsets();
		// Example: a 300x200 pack with insets of 4 left, 4 right, 22 top and 4 bottom becomes
		// 308x226.
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
				+ d.height);
	}

	public static void addToGrid(ValueDialog dialog, Container container,
			JComponent component, int gridx, int gridy, int gridwidth,
			int gridheight, double weightx, double weighty, int fill,
			int anchor, int top, int left, int bottom, int right) {
		dialog.addToGrid(container, component, gridx, gridy, gridwidth,
				gridheight, weightx, weighty, fill, anchor, top, left, bottom,
				right);
	}

	public static boolean checkChanges(ValueDialog dialog) {
		return dialog.hasChanges();
	}

	public static void saveChanges(ValueDialog dialog) {
		dialog.pushToCast();
	}

	/**
	 * Simple clone-able rack used for storing the attributes of a cast within
	 * the dialog. The rack is used to compare the current versus original
	 * values. The rack is minimal, and includes only those parameters that
	 * can be changed by the ValueDialog class.
	 */
	private final static class CastDraft implements Cloneable {
		private int columns;
		private String firstId;
		private String lastId;
		private int direction;
		private int splitRow;
		private double rowHeight;
		private String category;

		/**
		 * Create a copy of the current instance.
		 */
		@Override
		public Object clone() throws CloneNotSupportedException {
			return (CastDraft) super.clone();
		}

		/**
		 * Compare the contents of the current object against another object.
		 * Since the current class is a raw model providing access to the
		 * display characteristics for a cast, we must be able to compute
		 * equality piecewise.
		 */
		@Override
		public boolean equals(Object o) {
			if (o == null)
				return false;
			// The class check comes before the identity check; both give the same result for the
			// same object.
			if (this.getClass() != o.getClass())
				return false;
			if (this == o)
				return true;
			CastDraft c = (CastDraft) o;
			// Row height is compared with !=, so a NaN value never equals itself and always counts
			// as a change.
			if (columns != c.columns || direction != c.direction
					|| splitRow != c.splitRow || rowHeight != c.rowHeight
					|| (category != null ? !category.equalsIgnoreCase(c.category)
							: c.category != null))
				return false;
			if (firstId != null ? !firstId.equals(c.firstId) : c.firstId != null)
				return false;
			if (lastId != null ? !lastId.equals(c.lastId) : c.lastId != null)
				return false;
			return true;
		}

		/**
		 * Calculate the "hash" for the current object, including the hash
		 * code from each of the attributes except the category.
		 */
		@Override
		public int hashCode() {
			// Category is left out of the hash. Because equals ignores case for category, hashing
			// it with String.hashCode would break the equals and hashCode contract.
			int result = columns;
			result = 29 * result + (firstId != null ? firstId.hashCode() : 0);
			result = 29 * result + (lastId != null ? lastId.hashCode() : 0);
			result = 29 * result + direction;
			result = 29 * result + splitRow;
			long temp = Double.doubleToLongBits(rowHeight);
			// Folds the 64-bit double bits into 32 bits, the same way Double.hashCode does.
			result = 29 * result + (int) (temp ^ temp >>> 32);
			return result;
		}

		/**
		 * Access the instance attribute for cast columns.
		 */
		private final int getColumns() {
			return columns;
		}

		/**
		 * Set the instance attribute for cast columns.
		 */
		private final void setColumns(int columns) {
			this.columns = columns;
		}

		/**
		 * Access the instance attribute for cast starting ID.
		 */
		private final String getFirstId() {
			return firstId;
		}

		/**
		 * Set the instance attribute for cast starting ID.
		 */
		private final void setFirstId(String firstId) {
			this.firstId = firstId;
		}

		/**
		 * Access the instance attribute for cast ending ID.
		 */
		private final String getLastId() {
			return lastId;
		}

		/**
		 * Set the instance attribute for cast ending ID.
		 */
		private final void setLastId(String lastId) {
			this.lastId = lastId;
		}

		/**
		 * Access the instance attribute for cast orientation.
		 */
		private final int getDirection() {
			return direction;
		}

		/**
		 * Set the instance attribute for cast orientation.
		 */
		private final void setDirection(int direction) {
			this.direction = direction;
		}

		/**
		 * Access the instance attribute for cast split row.
		 */
		private final int getSplitRow() {
			return splitRow;
		}

		/**
		 * Set the instance attribute for cast split row.
		 */
		private final void setSplitRow(int splitRow) {
			this.splitRow = splitRow;
		}

		/**
		 * Access the instance attribute for cast scaling amount.
		 */
		private final double getRowHeight() {
			return rowHeight;
		}

		/**
		 * Set the instance attribute for cast scaling amount.
		 */
		private final void setRowHeight(double rowHeight) {
			this.rowHeight = rowHeight;
		}

		/**
		 * Set the columns attribute on the specified draft.
		 */
		public static void setColumns(CastDraft cd, int i) {
			cd.setColumns(i);
		}

		/**
		 * Set the starting ID on the specified draft.
		 */
		public static void setFirstId(CastDraft cd, String s) {
			cd.setFirstId(s);
		}

		/**
		 * Set the ending ID on the specified draft.
		 */
		public static void setLastId(CastDraft cd, String s) {
			cd.setLastId(s);
		}

		/**
		 * Set the direction attribute on the specified draft.
		 */
		public static void setDirection(CastDraft cd, int i) {
			cd.setDirection(i);
		}

		/**
		 * Set the split row attribute on the specified draft.
		 */
		public static void setSplitRow(CastDraft cd, int i) {
			cd.setSplitRow(i);
		}

		/**
		 * Set the row height attribute on the specified draft.
		 */
		public static void setRowHeight(CastDraft cd, double d) {
			cd.setRowHeight(d);
		}

		/**
		 * Returns its argument, which the callers shown here ignore.
		 */
		public static String setCategory(CastDraft cd, String s) {
			cd.category = s;
			return s;
		}

		/**
		 * Access the columns attribute on the specified draft.
		 */
		public static int getColumns(CastDraft cd) {
			return cd.columns;
		}

		/**
		 * Access the starting ID on the specified draft.
		 */
		public static String getFirstId(CastDraft cd) {
			return cd.firstId;
		}

		/**
		 * Access the ending ID on the specified draft.
		 */
		public static String getLastId(CastDraft cd) {
			return cd.lastId;
		}

		/**
		 * Access the direction attribute on the specified draft.
		 */
		public static int getDirection(CastDraft cd) {
			return cd.direction;
		}

		/**
		 * Access the split row attribute on the specified draft.
		 */
		public static int getSplitRow(CastDraft cd) {
			return cd.splitRow;
		}

		/**
		 * Access the row height attribute on the specified draft.
		 */
		public static double getRowHeight(CastDraft cd) {
			return cd.rowHeight;
		}

		public static String getCategory(CastDraft cd) {
			return cd.category;
		}

	}

	/**
	 * Subclass of the standard panel which displays the "Ok" and "Cancel"
	 * buttons along the bottom of the dialog. The buttons are placed in the
	 * correct order depending on the current platform.
	 */
	private final static class DialogButtons extends JPanel {
		private static final int hgap = 10;
		private static final int vgap = 0;

		private JButton okButton;
		private JButton cancelButton;

		private DialogButtons() {
			this.buildButtons();
		}

		private final void buildButtons() {
			this.setLayout(new BorderLayout());
			JPanel pane = new JPanel();
			pane.setLayout(new GridLayout(1, 0, hgap, vgap));
			okButton = new JButton("OK");
			cancelButton = new JButton("Cancel");
			// The buttons are ordered by platform. This dialog tests for macOS, while ColumnDialog
			// tests for Windows, so on other systems the two dialogs order the buttons
			// differently.
			if (PlatformUtils.isMac()) {
				// Apple standard order is cancel*ok.
				pane.add(cancelButton);
				pane.add(okButton);
			} else {
				// Elsewhere the order is ok*cancel.
				pane.add(okButton);
				pane.add(cancelButton);
			}
			this.add(pane, BorderLayout.EAST);
		}

		/**
		 * Access the OK button of the panel.
		 */
		private final JButton getOkButton() {
			return okButton;
		}

		/**
		 * Access the Cancel button of the panel.
		 */
		private final JButton getCancelButton() {
			return cancelButton;
		}

		public static JButton getOkButton(DialogButtons db) {
			return db.getOkButton();
		}

		public static JButton getCancelButton(DialogButtons db) {
			return db.getCancelButton();
		}
	}

	/**
	 * Inner class used by the dialog to manage a row of components capable of
	 * displaying an automatically generated value or an explicit value
	 * specified by the user (the split row and row height are examples of
	 * using a matched set).
	 */
	private final class ValueRow extends JPanel {

		private JRadioButton autoButton;
		private JRadioButton manualButton;
		private JTextField valueField;

		/**
		 * Instantiate and initialize a component used for displaying an
		 * automatically-sized value in addition to a manual value specified by
		 * the user.
		 */
		private ValueRow(String title) {
			this.buildPanel(title);
			this.addListeners();
		}

		/**
		 * Construct the matched set of components (two radio buttons and a text
		 * entry field) for modifying the row.
		 */
		private final void buildPanel(String title) {
			this.setLayout(new GridBagLayout());
			autoButton = new JRadioButton("Auto");
			manualButton = new JRadioButton();
			valueField = new JTextField(5);
			// Both Manual controls carry the same tooltip.
			manualButton.setToolTipText("A Value of 0.0 will default to 'Auto'.");
			valueField.setToolTipText("A Value of 0.0 will default to 'Auto'.");
			ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(autoButton);
			buttonGroup.add(manualButton);

			this.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(title),
					BorderFactory.createEmptyBorder(2, 6, 6, 6)));

			ValueDialog.this.addToGrid(this, autoButton, 0, 0, 2, 1, 1, 0,
					GridBagConstraints.NONE, GridBagConstraints.WEST, 0, 0, 0,
					0);
			ValueDialog.this.addToGrid(this, manualButton, 0, 1, 1, 1, 0, 0,
					GridBagConstraints.NONE, GridBagConstraints.WEST, 6, 0, 0,
					0);
			ValueDialog.this.addToGrid(this, valueField, 1, 1, 1, 1, 0, 0,
					GridBagConstraints.NONE, GridBagConstraints.WEST, 6, 4, 0,
					0);
		}

		/**
		 * Add listeners to the radio buttons.
		 */
		private final void addListeners() {
			autoButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Choosing Auto clears the text and locks the field, so getValueText never
					// reads stale input.
					if (getAutoButton(ValueRow.this).isSelected()) {
						getValueField(ValueRow.this).setText("");
						getValueField(ValueRow.this).setEditable(false);
					}
				}
			});
			manualButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (getManualButton(ValueRow.this).isSelected())
						getValueField(ValueRow.this).setEditable(true);
				}
			});
		}

		/**
		 * Retrieve the current state of the "auto" radio button.
		 */
		private final boolean isAutoSelected() {
			return autoButton.isSelected();
		}

		/**
		 * Set the current state of the "auto" radio button to true.
		 */
		private final void clickAuto() {
			// doClick runs the listener as well, so the field is cleared and made read-only, not
			// just the radio state changed.
			autoButton.doClick();
		}

		/**
		 * Retrieve the current value in the text entry field, null if the
		 * automatically derived value is selected.
		 */
		private final String getValueText() {
			// Returns null when neither button is selected, as well as when Auto is selected.
			return manualButton.isSelected() ? valueField.getText().trim()
					: null;
		}

		/**
		 * Set the specified integer value into the internal text entry field.
		 */
		private final void setValue(int i) {
			// Clicking Manual first makes the field editable before the value is written.
			manualButton.doClick();
			valueField.setText(i + "");
		}

		/**
		 * Set the specified double value into the internal text entry field.
		 */
		private final void setValue(double d) {
			manualButton.doClick();
			// The value is written with Double's string form. For example, 2 becomes "2.0", which
			// parses back to the same double.
			valueField.setText(d + "");
		}

		/**
		 * Access the automatically derived value radio button.
		 */
		public static JRadioButton getAutoButton(ValueRow vr) {
			return vr.autoButton;
		}

		/**
		 * Access the manually set value text entry field.
		 */
		public static JTextField getValueField(ValueRow vr) {
			return vr.valueField;
		}

		/**
		 * Access the manually set value radio button.
		 */
		public static JRadioButton getManualButton(ValueRow vr) {
			return vr.manualButton;
		}

		/**
		 * Click the "auto" radio button of the specified row.
		 */
		public static void clickAuto(ValueRow vr) {
			vr.clickAuto();
		}

		/**
		 * Set the manual value based on the integer argument.
		 */
		public static void setValue(ValueRow vr, int i) {
			vr.setValue(i);
		}

		/**
		 * Set the manual value based on the double argument.
		 */
		public static void setValue(ValueRow vr, double d) {
			vr.setValue(d);
		}

		/**
		 * Check whether "auto" is selected in the specified row.
		 */
		public static boolean isAutoSelected(ValueRow vr) {
			return vr.isAutoSelected();
		}

		/**
		 * Get the manual value entry from the text field in the specified row.
		 */
		public static String getValueText(ValueRow vr) {
			return vr.getValueText();
		}

	}

}
