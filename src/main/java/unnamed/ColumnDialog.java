package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ColumnDialog extends FocusTrackingDialog {
	private boolean sizeInitialized = false;

	// Dialog components.
	private JRadioButton selectedCategoryButton;
	private JRadioButton remainingCategoriesButton;

	private JLabel selectionLabel;
	private JList categoryList;

	private JCheckBox growableBox;
	private JCheckBox wrapTextBox;
	private DrawLinePanel drawLinePanel;
	private JCheckBox separateWithCommas;
	private PopupComboBox columnCountCombo;

	private JButton okButton;
	private JButton cancelButton;

	// Combo box selection items.
	public final Integer[] columnChoices = { new Integer(1), new Integer(2),
			new Integer(3), new Integer(4), new Integer(5), new Integer(6),
			new Integer(7), new Integer(8), new Integer(9) };

	// The data element which is tied to this dialog.
	private final WrappedTextCell element;

	// The type of field represented by the dialog.
	private final int kind;

	/**
	 * Instantiate the properties dialog for the specified element.
	 */
	public ColumnDialog(WrappedTextCell el, int k) {
		super(el, true);
		element = el;
		kind = k;
		// Hidden while it is built. This call also goes through the override, which sets the
		// location.
		this.setVisible(false);
		// Builds and packs the components; the listeners, initial values and title all depend on
		// them existing.
		this.buildContentPane();
		this.addListeners();
		// Runs after the listeners are attached, so setListEnabled during setup updates the label
		// and selection through the same paths the user would.
		initControls();
		this.setTitle(element.fieldName + " Properties");
		categoryList.requestFocus();
		this.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * Build the content pane of the dialog from the category panel and the
	 * button panel.
	 */
	private final void buildContentPane() {
		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setContentPane(contentPane);

		// We have a two-panel layout for this dialog.
		JPanel northPanel = this.buildNorthPanel();
		northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
		contentPane.add(northPanel, BorderLayout.CENTER);
		contentPane.add(this.buildButtonPanel(), BorderLayout.SOUTH);
		// Packed before preserveBounds, so that call sees the final content size.
		this.pack();
		this.preserveBounds();
	}

	/**
	 * Build the north region of the dialog, including the category list and the
	 * field options.
	 */
	private final JPanel buildNorthPanel() {
		JPanel northPanel = new JPanel(new GridBagLayout());
		selectedCategoryButton = new JRadioButton("Selected Category");
		remainingCategoriesButton = new JRadioButton("Remaining Categories");
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(selectedCategoryButton);
		buttonGroup.add(remainingCategoriesButton);

		growableBox = new JCheckBox("Growable");
		wrapTextBox = new JCheckBox("Wrap Text");
		drawLinePanel = new DrawLinePanel();
		separateWithCommas = new JCheckBox("Separate Items with Commas");

		selectionLabel = new JLabel(" ", SwingConstants.LEFT);

		DefaultListModel dm = new DefaultListModel();
		// Without an open document the list stays empty and no category is preselected.
		ArrayList list = SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getCategories().getCategories()
				: null;
		if (list != null) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				Category2 c = (Category2) list.get(i);
				dm.addElement(c.getCategoryName());
			}
		}
		categoryList = new JList(dm);
		categoryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane listScroller = new JScrollPane(categoryList);

		// Select the category which matches this element.
		if (list != null)
			categoryList.setSelectedValue(element.fieldName, true);
		int row = 0;

		GridBagHelper.addToGrid(northPanel, selectedCategoryButton, 0, ++row,
				0, 0, 0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(northPanel, remainingCategoriesButton, 0,
				++row, 0, 0, 8, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		// Growable is only offered for this orientation and field kind.
		if (element.orientation == 10 && kind == 20) {
			GridBagHelper.addToGrid(northPanel, growableBox, 0, ++row, 0, 0,
					0, 0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		}
		GridBagHelper.addToGrid(northPanel, wrapTextBox, 0, ++row, 0, 0, 8, 0,
				"NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(northPanel, drawLinePanel, 0, ++row, 0, 0, 8,
				0, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(northPanel, separateWithCommas, 0, ++row, 0, 0,
				0, 14, "NW", 'N', 0.0, 0.0, 1, 1, 0, 0);
		GridBagHelper.addToGrid(northPanel, selectionLabel, 1, 0, 0, 0, 4, 0,
				"NW", 'N', 1.0, 0.0, 1, 1, 0, 0);
		// The list spans every row used by the option controls, so it grows with them.
		GridBagHelper.addToGrid(northPanel, listScroller, 1, 1, 0, 0, 8, 0,
				"NE", 'B', 1.0, 0.0, 2, row, 0, 0);
		GridBagHelper.addToGrid(northPanel, this.buildColumnCountPanel(), 1,
				row + 1, 8, 0, 0, 0, "NE", 'N', 0.0, 0.0, 1, 0, 0, 0);
		return northPanel;
	}

	/**
	 * Build the panel used to choose the number of columns.
	 */
	private final JPanel buildColumnCountPanel() {
		JPanel southPanel = new JPanel(new BorderLayout());
		JPanel twoRowPanel = new JPanel(new GridBagLayout());

		columnCountCombo = new PopupComboBox(columnChoices);
		Dimension d = columnCountCombo.getPreferredSize();
		// The combo is given a fixed width that depends on the platform, while its preferred
		// height is kept.
		d.width = PlatformUtils.isWindows() ? 40 : 60;
		columnCountCombo.setPreferredSize(d);
		columnCountCombo.setSelectedIndex(0); // One column by default.
		columnCountCombo.setMaximumRowCount(6);
		GridBagHelper.addToGrid(twoRowPanel, new JLabel("Number of Columns: "),
				0, 0, 0, 0, 0, 0, "NE", 'N', 0.0, 0.0, 1, 0, 0, 0);
		GridBagHelper.addToGrid(twoRowPanel, columnCountCombo, 1, 0, 0, 0, 8,
				0, "NE", 'B', 1.0, 0.0, 0, 0, 0, 0);
		southPanel.add(twoRowPanel, BorderLayout.EAST);
		return southPanel;
	}

	/**
	 * Build the "Ok" and "Cancel" buttons along the bottom of the dialog. The
	 * ordering is based on recognized platform type.
	 */
	private final JPanel buildButtonPanel() {
		JPanel southPanel = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 10, 0));
		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");
		if (PlatformUtils.isWindows()) {
			// Windows has ok*cancel; elsewhere cancel*ok.
			buttonPanel.add(okButton);
			buttonPanel.add(cancelButton);
		} else {
			buttonPanel.add(cancelButton);
			buttonPanel.add(okButton);
		}
		southPanel.add(buttonPanel, BorderLayout.EAST);
		return southPanel;
	}

	/**
	 * Add the listeners for the category buttons, the category list and the
	 * command buttons.
	 */
	private final void addListeners() {
		selectedCategoryButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setListEnabled(true);
			}
		});
		remainingCategoriesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setListEnabled(false);
			}
		});
		categoryList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					String cat = (String) getCategoryList(ColumnDialog.this).getSelectedValue();
					getSelectionLabel(ColumnDialog.this).setText((cat != null) ? cat : " ");
				}
			}
		});
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveValues(ColumnDialog.this);
				ColumnDialog.this.dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireChange(ColumnDialog.this,
						"GUIDesigner:FieldNotChanged",
						getElement(ColumnDialog.this).owner, null);
				ColumnDialog.this.dispose();
			}
		});
	}

	/**
	 * Enable or disable the category list. Enabling selects the first entry;
	 * disabling clears the selection.
	 */
	private final void setListEnabled(boolean enabled) {
		if (enabled) {
			// The list is re-enabled and its first entry selected only when it was disabled and
			// has entries. An empty list stays disabled.
			if (categoryList.getModel().getSize() != 0
					&& !categoryList.isEnabled()) {
				categoryList.setEnabled(true);
				categoryList.setSelectedIndex(0);
				categoryList.ensureIndexIsVisible(0);
			}
		} else {
			categoryList.setEnabled(false);
			categoryList.clearSelection();
			// The label shows the remainder name while the list is off; saveValues stores that
			// name for the remaining choice.
			selectionLabel.setText(ScriptElement.REMAINDER_CATEGORY_NAME);
		}
	}

	/**
	 * Initialize all of the dialog's controls from the element.
	 */
	private final void initControls() {
		// Select the appropriate category button.
		if (element.spacing == 4) {
			selectedCategoryButton.setSelected(true);
			setListEnabled(true);
		} else if (element.spacing == 6) {
			remainingCategoriesButton.setSelected(true);
			setListEnabled(false);
		}

		// Select the appropriate combo box items based
		// on the field properties for the element.
		selectionLabel.setText(element.fieldName);
		growableBox.setSelected(element.skipEmpty);
		wrapTextBox.setSelected(element.wrap);
		drawLinePanel.setDrawBox(element.outline);
		drawLinePanel.setDrawLineAbove(element.borderTop);
		drawLinePanel.setDrawLineBelow(element.borderBottom);
		// Assumes the column count is between 1 and 9; any other value gives an index the combo
		// cannot select.
		columnCountCombo.setSelectedIndex(((CategoryListFieldComponent) element).columns - 1);
		separateWithCommas.setSelected(((CategoryListFieldComponent) element).truncated);
	}

	/**
	 * Copy the information contained in the dialog components into the
	 * element, and fire the change notification.
	 */
	private final void saveValues() {
		int newType;

		if (selectedCategoryButton.isSelected()) {
			// A selected category is saved from the label text, so it follows the last list
			// selection.
			element.fieldName = selectionLabel.getText();
			newType = 4;
		} else {
			element.fieldName = ScriptElement.REMAINDER_CATEGORY_NAME;
			newType = 6;
		}

		// Field properties.
		element.skipEmpty = growableBox.isSelected();
		element.wrap = wrapTextBox.isSelected();
		element.outline = drawLinePanel.getDrawBox();
		element.borderTop = drawLinePanel.getDrawLineAbove();
		element.borderBottom = drawLinePanel.getDrawLineBelow();
		((CategoryListFieldComponent) element).columns = ((Integer) columnCountCombo.getSelectedItem()).intValue();
		((CategoryListFieldComponent) element).truncated = separateWithCommas.isSelected();

		// The new value carries the field type code, 4 or 6, chosen above.
		firePropertyChange("GUIDesigner:FieldChanged", element.owner,
				new Integer(newType));
	}

	/**
	 * Display the dialog at a fixed location whenever it is shown.
	 */
	@Override
	public void setVisible(boolean visible) {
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
		Dimension d = getSize();
		super.addNotify();
		if (sizeInitialized)
			return;
		sizeInitialized = true;
		// The packed content size is grown once by the decoration insets, as in ValueDialog.
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom
				+ d.height);
	}

	public static void setListEnabled(ColumnDialog cd, boolean enabled) {
		cd.setListEnabled(enabled);
	}

	public static JList getCategoryList(ColumnDialog cd) {
		return cd.categoryList;
	}

	public static JLabel getSelectionLabel(ColumnDialog cd) {
		return cd.selectionLabel;
	}

	public static void saveValues(ColumnDialog cd) {
		cd.saveValues();
	}

	public static WrappedTextCell getElement(ColumnDialog cd) {
		return cd.element;
	}

	public static void fireChange(ColumnDialog cd, String property,
			Object old, Object value) {
		cd.firePropertyChange(property, old, value);
	}

}
