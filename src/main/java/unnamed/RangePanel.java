package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * This class encapsulates the UI for the Printing Range.  It allows the user
 * to choose a range unit (such as Days or Sheets) and specify a range for
 * printing.  It also has standard ranges such as "ALL" and "Selected".
 */
public class RangePanel extends JPanel
{
	/**
	 * Numeric filters for the Days range, accepting 1 through 99999.
	 */
	private RangeCheckDocument fromFilter = new RangeCheckDocument(1, 99999);
	private RangeCheckDocument toFilter = new RangeCheckDocument(1, 99999);
	/**
	 * Length-limited text filters, shared by the Scenes and Sheets ranges with different maximum
	 * lengths.
	 */
	private TextRestrictDocument fromItemFilter = new TextRestrictDocument();
	private TextRestrictDocument toItemFilter = new TextRestrictDocument();

	private JComboBox rangeCombo = null;
	private LimitedTextField fromField;
	private LimitedTextField toField;
	private DefaultDateInput fromDateField;
	private DefaultDateInput toDateField;
	private String savedFromText = "";
	private String savedToText = "";
	/**
	 * Starts empty, so the first change counts as coming from a text range.
	 */
	private String selectedRange = "";
	private RangeItemRenderer renderer;


	/**
	 * Runs on every combo selection, including the addItem and setSelectedItem calls in
	 * buildLayout that happen before the fields exist.
	 */
	private ActionListener selectionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent ae)
		{
			// These guards return early while buildLayout is still adding combo items and the
			// fields are still null.
			if (RangePanel.getRangeCombo(RangePanel.this) == null ||
					RangePanel.getFromField(RangePanel.this) == null ||
					RangePanel.getFromDateField(RangePanel.this) == null ||
					RangePanel.getToField(RangePanel.this) == null ||
					RangePanel.getToDateField(RangePanel.this) == null)
				return;

			String range = (String) RangePanel.getRangeCombo(RangePanel.this).getSelectedItem();
			if (range == null)
				return;
			// The saved text must be handled before the filters below are attached, since
			// attaching reads the field's current text.
			RangePanel.changeRange(RangePanel.this, range);

			// First set the constant(s), then other ranges for clarity.
			if (range.compareToIgnoreCase("ALL") == 0 ||
					range.compareToIgnoreCase("Selected") == 0)
			{
				RangePanel.getFromDateField(RangePanel.this).setVisible(false);
				RangePanel.getToDateField(RangePanel.this).setVisible(false);
				RangePanel.getFromField(RangePanel.this).setVisible(true);
				RangePanel.getToField(RangePanel.this).setVisible(true);

				// ALL and Selected show the text fields read-only and leave the date inputs
				// hidden.
				RangePanel.getFromField(RangePanel.this).setEditable(false);
				RangePanel.getFromDateField(RangePanel.this).setEditable(false);
				RangePanel.getToField(RangePanel.this).setEditable(false);
				RangePanel.getToDateField(RangePanel.this).setEditable(false);
			}
			else if (range.compareToIgnoreCase("Dates") == 0)
			{
				RangePanel.getFromField(RangePanel.this).setEditable(false);
				RangePanel.getFromField(RangePanel.this).setVisible(false);
				RangePanel.getFromDateField(RangePanel.this).setEditable(true);
				RangePanel.getFromDateField(RangePanel.this).setVisible(true);
				RangePanel.getToField(RangePanel.this).setEditable(false);
				RangePanel.getToField(RangePanel.this).setVisible(false);
				RangePanel.getToDateField(RangePanel.this).setEditable(true);
				RangePanel.getToDateField(RangePanel.this).setVisible(true);
			}
			else
			{
				RangePanel.getFromField(RangePanel.this).setEditable(true);
				RangePanel.getFromField(RangePanel.this).setVisible(true);
				RangePanel.getFromDateField(RangePanel.this).setEditable(false);
				RangePanel.getFromDateField(RangePanel.this).setVisible(false);
				RangePanel.getToField(RangePanel.this).setEditable(true);
				RangePanel.getToField(RangePanel.this).setVisible(true);
				RangePanel.getToDateField(RangePanel.this).setEditable(false);
				RangePanel.getToDateField(RangePanel.this).setVisible(false);
			}

			// Attach the input filters of the chosen range, keeping the current text.
			if (range.compareToIgnoreCase("Days") == 0)
			{
				// Attaching a new document would drop the field's text, so it is read first and
				// put back after.
				String from = RangePanel.getFromField(RangePanel.this).getText();
				RangePanel.getFromFilter(RangePanel.this).setAllowEmpty(true);
				RangePanel.getToFilter(RangePanel.this).setAllowEmpty(true);
				RangePanel.getFromFilter(RangePanel.this).attachTo(RangePanel.getFromField(RangePanel.this));
				RangePanel.getFromField(RangePanel.this).setText(from);
				String to = RangePanel.getToField(RangePanel.this).getText();
				RangePanel.getToFilter(RangePanel.this).attachTo(RangePanel.getToField(RangePanel.this));
				RangePanel.getToField(RangePanel.this).setText(to);
			}
			else if (range.compareToIgnoreCase("Scenes") == 0)
			{
				String from = RangePanel.getFromField(RangePanel.this).getText();
				// Scenes allow up to 64 characters; Sheets below allow 16.
				RangePanel.getFromItemFilter(RangePanel.this).setMaxLength(64);
				RangePanel.getFromItemFilter(RangePanel.this).attachTo(RangePanel.getFromField(RangePanel.this));
				RangePanel.getFromField(RangePanel.this).setText(from);
				String to = RangePanel.getToField(RangePanel.this).getText();
				RangePanel.getToItemFilter(RangePanel.this).setMaxLength(64);
				RangePanel.getToItemFilter(RangePanel.this).attachTo(RangePanel.getToField(RangePanel.this));
				RangePanel.getToField(RangePanel.this).setText(to);
			}
			else if (range.compareToIgnoreCase("Sheets") == 0)
			{
				String from = RangePanel.getFromField(RangePanel.this).getText();
				RangePanel.getFromItemFilter(RangePanel.this).setMaxLength(16);
				RangePanel.getFromItemFilter(RangePanel.this).attachTo(RangePanel.getFromField(RangePanel.this));
				RangePanel.getFromField(RangePanel.this).setText(from);
				String to = RangePanel.getToField(RangePanel.this).getText();
				RangePanel.getToItemFilter(RangePanel.this).setMaxLength(16);
				RangePanel.getToItemFilter(RangePanel.this).attachTo(RangePanel.getToField(RangePanel.this));
				RangePanel.getToField(RangePanel.this).setText(to);
			}
		}
	};


	/**
	 * Constructor.
	 */
	public RangePanel(FlagState includeSelectedOption)
	{
		super();
		buildLayout();
		// The renderer needs the combo box, so it is made after buildLayout has created
		// rangeCombo.
		renderer = new RangeItemRenderer(rangeCombo, includeSelectedOption);
		rangeCombo.setRenderer(renderer);
	}


	/**
	 * Set the items that should be disabled in the combo box.
	 */
	public void setItems(String... disabledItems)
	{
		renderer.setDisabledItems(disabledItems);
	}


	/**
	 * Create the components for the panel and define the layout.
	 */
	private final void buildLayout()
	{
		setLayout(new GridBagLayout());

		// Create the widgets.
		rangeCombo = new PopupComboBox();
		// The listener is added before the items, so each addItem below fires it; the null guards
		// in the listener handle this.
		rangeCombo.addActionListener(selectionListener);
		rangeCombo.addItem("ALL");
		rangeCombo.addItem("Selected");
		rangeCombo.addItem("Days");
		rangeCombo.addItem("Dates");
		rangeCombo.addItem("Scenes");
		rangeCombo.addItem("Sheets");
		rangeCombo.setSelectedItem("ALL");
		fromField = new LimitedTextField();
		toField = new LimitedTextField();
		fromField.setColumns(10);
		toField.setColumns(10);
		fromDateField = new DefaultDateInput();
		toDateField = new DefaultDateInput();
		// A selected strip board must exist when the panel is built, because its calendar start
		// and end dates set the default dates.
		StripBoard2 pixie = SchedulerApp.getDocument().getStripBoards().getSelected();
		fromDateField.setDate(pixie.getCalendar().getStartDate());
		toDateField.setDate(pixie.getEndDate());

		// lay them out
		GridBagHelper.addToGrid(this, new JLabel("Range:", SwingConstants.LEFT),
			                        0,      0,   0,    0,    5,    0,    "NW",  'H', 0.0, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, rangeCombo,
			                        0,      1,   0,    0,    0,    0,    "W",   'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, new JLabel("From:"),
			                        1,      1,   0,    8,    0,    0,    "E",   'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, fromField,
			                        2,      1,   0,    0,    0,    0,    "NW",  'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, fromDateField,
			                        3,      1,   0,    0,    0,    0,    "NW",  'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, new JLabel("To:"),
			                        4,      1,   0,    8,    0,    0,    "E",   'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, toField,
			                        5,      1,   0,    0,    0,    0,    "NW",  'H', 0.5, 0.0,    1,   1,   0,   0);

		GridBagHelper.addToGrid(this, toDateField,
			                        6,      1,   0,    0,    0,    0,    "NW",  'H', 0.5, 0.0,    1,   1,   0,   0);

		// Default is nothing is editable
		fromField.setEditable(false);
		toField.setEditable(false);
		fromDateField.setVisible(false);
		toDateField.setVisible(false);
	}


	/**
	 * When the range changes, records details necessary to restore the state
	 * if the range should change again.
	 */
	private final void onRangeChanged(String newRange)
	{
		// Coming from a text range?
		if (selectedRange.compareToIgnoreCase("ALL") != 0 &&
				selectedRange.compareToIgnoreCase("Selected") != 0)
		{
			// Going to ALL or Selected?
			if (newRange.compareToIgnoreCase("ALL") == 0 ||
					newRange.compareToIgnoreCase("Selected") == 0)
			{
				// Save the text field values.
				savedFromText = fromField.getText();
				savedToText = toField.getText();
				// Fields are cleared so ALL and Selected show empty read-only boxes.
				fromField.setText("");
				toField.setText("");
			}
		}

		// Coming from ALL or Selected to a text range.
		else if (newRange.compareToIgnoreCase("ALL") != 0 &&
				newRange.compareToIgnoreCase("Selected") != 0)
		{
			// Restore saved text
			fromField.setText(savedFromText);
			// Putting the saved text back lets a user return to the range they typed before
			// choosing ALL or Selected.
			toField.setText(savedToText);
		}

		selectedRange = newRange;
	}


	/**
	 * Adds listeners to the internal widgets.
	 */
	public void addListeners(ActionListener ac, FocusListener lst)
	{
		rangeCombo.addActionListener(ac);
		fromField.addFocusListener(lst);
		toField.addFocusListener(lst);
		fromDateField.addFocusListener(lst);
		toDateField.addFocusListener(lst);
	}


	/**
	 * This method will setup the opening constant/range settings by reading
	 * from the appropriate fields on the given SchedulePrintOptions.
	 */
	public void readFrom(SchedulePrintOptions ppx)
	{
		rangeCombo.setSelectedItem(ppx.getRangeSelection());
		fromField.setText(ppx.getTxtRangeFrom());
		toField.setText(ppx.getTxtRangeTo());
		fromDateField.setDate(ppx.getDateRangeFrom());
		toDateField.setDate(ppx.getDateRangeTo());
	}


	/**
	 * This method will update all of the print options fields in the given
	 * SchedulePrintOptions with those from this panel.
	 */
	public void writeTo(SchedulePrintOptions ppx)
	{
		ppx.setRangeSelection((String) rangeCombo.getSelectedItem());
		ppx.setTxtRangeFrom(fromField.getText());
		ppx.setTxtRangeTo(toField.getText());
		ppx.setDateRangeFrom(fromDateField.getDate());
		ppx.setDateRangeTo(toDateField.getDate());
	}


	/**
	 * Method to validate the current range status.  If the range selection is
	 * not in fact valid, it will be reverted to the default (ALL).
	 */
	public void validateRange()
	{
		int item = rangeCombo.getSelectedIndex();
		// A negative index means no selection; the choice also falls back to ALL when the renderer
		// marks the item disabled.
		if (item < 0 || !renderer.isSelectable(rangeCombo.getItemAt(item)))
			rangeCombo.setSelectedItem("ALL");
	}


	/**
	 * Accessor method
	 *
	 * @return current rangeCombo
	 */
	public static JComboBox getRangeCombo(RangePanel pps)
	{
		return pps.rangeCombo;
	}


	/**
	 * Accessor method
	 *
	 * @return current fromField
	 */
	public static LimitedTextField getFromField(RangePanel pps)
	{
		return pps.fromField;
	}


	/**
	 * Accessor method
	 *
	 * @return current fromDateField
	 */
	public static DefaultDateInput getFromDateField(RangePanel pps)
	{
		return pps.fromDateField;
	}


	/**
	 * Accessor method
	 *
	 * @return current toField
	 */
	public static LimitedTextField getToField(RangePanel pps)
	{
		return pps.toField;
	}


	/**
	 * Accessor method
	 *
	 * @return current toDateField
	 */
	public static DefaultDateInput getToDateField(RangePanel pps)
	{
		return pps.toDateField;
	}


	public static void changeRange(RangePanel pps, String r)
	{
		pps.onRangeChanged(r);
	}


	/**
	 * Accessor method
	 */
	public static RangeCheckDocument getFromFilter(RangePanel pps)
	{
		return pps.fromFilter;
	}


	/**
	 * Accessor method
	 */
	public static RangeCheckDocument getToFilter(RangePanel pps)
	{
		return pps.toFilter;
	}


	/**
	 * Accessor method
	 */
	public static TextRestrictDocument getFromItemFilter(RangePanel pps)
	{
		return pps.fromItemFilter;
	}


	/**
	 * Accessor method
	 */
	public static TextRestrictDocument getToItemFilter(RangePanel pps)
	{
		return pps.toItemFilter;
	}



	/**
	 * This renderer is used to render the range combo box, and allows some
	 * ranges to be "disabled".
	 */
	private static class RangeItemRenderer extends NotifyingCellRenderer
	{
		private String[] disabledItems;
		private FlagState rangeOptions;

		public RangeItemRenderer(JComboBox trackedComboBox, FlagState rangeOptions)
		{
			super(trackedComboBox, null);
			this.rangeOptions = rangeOptions;
			this.disabledItems = new String[0];
		}

		/**
		 * Sets the items that should be disabled.  Pass null to enable all
		 * items.
		 */
		public void setDisabledItems(String[] itemsToDisable)
		{
			// The array is cloned so the caller cannot change the disabled list afterwards; null
			// enables every item.
			this.disabledItems = itemsToDisable != null ? itemsToDisable.clone() :
				null;
		}

		/**
		 * Renders items that cannot be selected as unselected.
		 */
		@Override
        public Component renderDelegate(JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus)
		{
			// A disabled item is drawn as unselected even while highlighted.
			if (!isSelectable(value))
				isSelected = false;
			return super.renderDelegate(list, value, index, isSelected, cellHasFocus);
		}


		public boolean isSelectable(Object value)
		{
			// ALL is always selectable, even if it appears in the disabled list.
			if (value.toString().equals("ALL"))
				return true;
			if (disabledItems != null)
			{
				for (String disabled : disabledItems)
				{
					if (value.toString().equals(disabled))
						return false;
				}
			}
			if (rangeOptions == null)
				return true;
			// Selected is refused only when the options are active and not read-only.
			if (value.toString().equalsIgnoreCase("Selected") &&
				rangeOptions.isActive() &&
				!rangeOptions.isReadOnly())
				return false;
			return true;
		}

		/** Renders items that cannot be selected in the disabled colors. */
		@Override
        public void notifyRendered(Component renderer,
			JList list,
			Object value,
			int index,
			boolean isSelected,
			boolean cellHasFocus)
		{
			if (!isSelectable(value))
			{
				renderer.setBackground(list.getBackground());
				// The background is reset to the list colour so a highlighted disabled item does
				// not look chosen.
				renderer.setForeground(UIManager.getColor("List.disabledForeground"));
			}
		}
	}
}
