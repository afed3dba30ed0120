/*
 * Lets the user pick a destination category from one of two combo boxes, a user-defined list and a
 * built-in list, with a pair of radio buttons choosing which box is active. The constructor builds
 * and lays out the window, then fills both boxes from the open document, leaving out the current
 * category and selecting the radio for the list it belongs to. OK and Cancel both set the
 * cancelled flag and hide the dialog, so a caller shows it and then reads isCancelled and
 * getCategoryName.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog for selecting a category to which an element may be moved.
 *
 * @version 1.00
 */
public class CategorySelectDialog extends FocusTrackingDialog {

	/**
	 * The value starts as true, so the dialog reports cancelled until a button handler changes it.
	 */
	private boolean cancelled = true;

	private JPanel contentPanel = null;
	private ConfirmationPanel buttonPanel = null;
	private JPanel radioPanel = null;
	private JComboBox userCategoryBox   = null;
	private JComboBox builtInCategoryBox   = null;
    private JRadioButton userDefinedRadio  ;
	private JRadioButton builtInRadio ;
	/**
	 * Category the elements are moved from; it forms the window title and is left out of both
	 * lists, and loadCategories calls equalsIgnoreCase on it, so it must not be null by then.
	 */
	private String currentCategory = "";

	/**
	* Construct a dialog.
	*
	* @param currentCategory the current category.
	*/
	public CategorySelectDialog(final String currentCategory) {
		// The panels must be built first, because the category lists are loaded into the combo
		// boxes that createRadioPanel creates.
		super(true);
		this.currentCategory = currentCategory;
		buildDialog();
		loadCategories();
	}

	/**
	 * Order matters: the panels must exist before layoutPanels places them and builds the radio
	 * row, the listeners need the button panel, and pack must follow layout so the computed size
	 * covers every component.
	 */
	private final void buildDialog() {
		initWindow();
		createPanels();
		layoutPanels();
		addListeners();
		pack();
		attachToOwner();
	}

	private final void initWindow() {
		this.setTitle("Move Elements: " + currentCategory);
		this.setResizable(false);
	}

	private final void createPanels() {
		contentPanel = new JPanel();
		buttonPanel = new ConfirmationPanel();
		radioPanel = new JPanel();
		contentPanel.setBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * createRadioPanel runs after radioPanel is already in the north slot and fills that panel in
	 * place.
	 */
	private final void layoutPanels() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contentPanel);
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(radioPanel, BorderLayout.NORTH);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);
		createRadioPanel();
	}

	/**
	 * Go by the method each listener calls: the OK button's listener ends in confirm(), which
	 * clears the cancelled flag, and the Cancel button's listener ends in cancel(), which sets it.
	 */
	private final void addListeners() {
		buttonPanel.getOkButton().addActionListener(new CancelListener());
		buttonPanel.getCancelButton().addActionListener(new AcceptListener());
	}

	/**
	 * Builds a 2x2 grid in which each radio sits beside the combo box it enables.
	 */
	public void createRadioPanel() {
		userDefinedRadio  = new JRadioButton("User Defined Category");
		builtInRadio = new JRadioButton("Built-In Category");
		userDefinedRadio.addActionListener(categoryToggleListener);
		builtInRadio.addActionListener(categoryToggleListener);
		// User-defined starts selected, which is why only the built-in box is disabled below.
		// loadCategories may change this choice.
		userDefinedRadio.setSelected(true);
		// Grouping makes selecting one radio deselect the other, so the toggle listener only needs
		// to test userDefinedRadio.
		ButtonGroup actionGroup = new ButtonGroup();
		actionGroup.add(userDefinedRadio);
		actionGroup.add(builtInRadio);
		userCategoryBox = new PopupComboBox();
		builtInCategoryBox = new PopupComboBox();
		builtInCategoryBox.setEnabled(false);
		radioPanel.setLayout(new GridLayout(2,2, 10, 10));
		radioPanel.add(userDefinedRadio);
		radioPanel.add(userCategoryBox);
		radioPanel.add(builtInRadio);
		radioPanel.add(builtInCategoryBox);
		radioPanel.setBorder(BorderFactory.createCompoundBorder(
		    BorderFactory.createTitledBorder("Move To"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
	}

	/**
	 * Assigned by a field initializer, which runs before the constructor body, so it is already
	 * set when buildDialog reaches createRadioPanel. It enables the box beside the selected radio
	 * and disables the other.
	 */
	public ActionListener categoryToggleListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if (userDefinedRadio.isSelected()) {
			    getUserCategoryBox(CategorySelectDialog.this).setEnabled(true);
				getBuiltInCategoryBox(CategorySelectDialog.this).setEnabled(false);
			} else {
				getBuiltInCategoryBox(CategorySelectDialog.this).setEnabled(true);
				getUserCategoryBox(CategorySelectDialog.this).setEnabled(false);
			}
		}
	};

	/**
	 * Load the combo boxes with category names.
	 */
	public void loadCategories() {
		// Without an open document both boxes stay empty and the radio choice made in
		// createRadioPanel stands.
		if (SchedulerApp.hasDocument()) {
			try {
				String[] categoryNames = SchedulerApp.getDocument()
				                          .getCategories()
																	.getCategoryNames();
				this. userCategoryBox.removeAllItems();
				// The current category is matched ignoring case and skipped rather than listed,
				// while its radio and box are made active; e.g. current "props" with names
				// {"Cast", "Props"} leaves the user box holding only "Cast".
				for (int i = 0; i < categoryNames.length; i++) {
					if (currentCategory.equalsIgnoreCase(categoryNames[i])) {
						userDefinedRadio .setSelected(true);
						userCategoryBox.setEnabled(true);
						builtInCategoryBox.setEnabled(false);
					}
					else {
						userCategoryBox.addItem(categoryNames[i]);
					}
				}
				// Built-in names come from a HashSet, so their order in the box follows the set's
				// iteration order, not a sort. A current category found here overrides the
				// user-defined choice made above.
				HashSet<String> categoryNameAlts = CategoryList.getSpecialNames();
				for (String categoryName : categoryNameAlts) {
					if (currentCategory.equalsIgnoreCase(categoryName)) {
						builtInRadio.setSelected(true);
						builtInCategoryBox.setEnabled(true);
						userCategoryBox.setEnabled(false);
					}
					else {
						builtInCategoryBox.addItem(categoryName);
					}
				}
			} catch (Exception ex) {
				// Any failure is logged, and the boxes keep whatever entries were added before it.
				TraceLog.trace(
				    "CategorySelectDlg.loadCategories Error in creating categories combo box! ",
				    null, null, ex);
			}
		}

	}

	/**
	 * Get the selected category name.
	 *
	 * @return the category name.
	 */
	public String getCategoryName() {
		// Stays empty only when the cast fails; a selected box with no entries yields null from
		// getSelectedItem instead.
		String categoryName = "";
		try {
			if (userDefinedRadio.isSelected())
				categoryName = (String)userCategoryBox.getSelectedItem();
			else
				categoryName = (String)builtInCategoryBox.getSelectedItem();
		} catch (Exception ex) {
			TraceLog.trace(
					"Error in getting Category Name from dialog!", null, null, ex);
		}
		return categoryName;
	}

	/**
	 * This returns the cancelled flag set by cancel or confirm.
	 */
	public boolean isCancelled() {return cancelled;}

	public void setCancelled(final boolean cancelled) {this.cancelled = cancelled;}

	/**
	 * Hides rather than disposes, so the caller can still read the flag and the selection
	 * afterwards.
	 */
	private final void confirm() {
		setCancelled(false);
		setVisible(false);
	}

	private final void cancel() {
		setCancelled(true);
		setVisible(false);
	}

	private class AcceptListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			cancelFrom(CategorySelectDialog.this);
		}
	}

	private class CancelListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			confirmFrom(CategorySelectDialog.this);
		}
	}

	/**
	 * Static entry points used by the listener classes; each forwards to the private confirm or
	 * cancel of the given dialog.
	 */
	public static void confirmFrom(final CategorySelectDialog parent) {
		parent.confirm();
	}

	public static void cancelFrom(final CategorySelectDialog parent) {
		parent.cancel();
	}

	public static  JRadioButton getUserDefinedRadio (final CategorySelectDialog parent )
	{
          return parent.userDefinedRadio;
	}

	/**
	 * Used by categoryToggleListener to reach the boxes of the enclosing dialog.
	 */
	public static  JComboBox getUserCategoryBox (final CategorySelectDialog parent )
	{
          return parent.userCategoryBox;
	}

	public static  JComboBox getBuiltInCategoryBox (final CategorySelectDialog parent )
	{
          return parent.builtInCategoryBox;
	}
  public static final String VERSION = "1.00";
	public static final String VERSION_TAG =
	"@(#) " + "CLASS" + " ver[" + VERSION + "] " + "CLASSDESCRIPTION";
}
