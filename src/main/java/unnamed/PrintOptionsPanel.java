package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.bradania.scheduler.ui.Spacer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A "JPanel" to show the proof sheet settings.
 */
public class PrintOptionsPanel extends JPanel
                  implements PageFormatter
{
	/**
	 * One settings object is shared by every instance of this panel, so choices saved by one panel
	 * are what the next panel opens with.
	 */
	private static final ProofSheetSettings settings = new ProofSheetSettings();

	private FontSetterAction timeChooser;
	private java.util.ArrayList<JCheckBox> fieldCheckBoxes;
	private java.util.ArrayList<String> fieldNames = new java.util.ArrayList<>();
	private JCheckBox pageBreakBox;
	private JCheckBox dayBreakBox;
	private JRadioButton sheetRadio;
	private JRadioButton dayRadio;
	private JButton dayBreakButton;
	private JTextField imagesPerPageField;
	private RangePanel rangePanel;


	/**
	 * Constructor
	 */
	public PrintOptionsPanel()
	{
		super();
		fieldCheckBoxes = new java.util.ArrayList<>();
		// The chooser must exist before buildLayout, because buildTimeRangeRow reads its name and
		// size pickers.
		timeChooser = new FontSetterAction(createDayNumbers());

		// Every check box, radio button and field is created here; the initial values below would
		// hit null fields if they ran before this call.
		buildLayout();
		// initial values
		pageBreakBox.setSelected(settings.isPageBreak());
		timeChooser.setValue(settings.get(ProofSheetSettings.FIELD_KEY).getFont());

		// 1 = report by sheet, 9 = report by day
		sheetRadio.setSelected(settings.getRowCount() == 1);
		// A report-by value other than 1 or 9 leaves both radio buttons unselected, and
		// saveSettings will then store 9.
		dayRadio.setSelected(settings.getRowCount() == 9);

		dayBreakBox.setSelected(settings.isShowHeader());

		int sheetIndex = settings.getSheetIndex();
		// A sheet index of 0 means no preference and is shown as an empty field, which the field's
		// document allows.
		if (sheetIndex == 0)
			imagesPerPageField.setText("");
		else
			imagesPerPageField.setText(String.valueOf(sheetIndex));
	}


	/**
	 * Saves the choices of this panel into the shared proof sheet settings
	 * and returns them.
	 */
	public ProofSheetSettings saveSettings()
	{
		// Report-by must be stored before the report element is built below, since that element is
		// made from the stored value.
		if (sheetRadio.isSelected())
			settings.setKind(1);
		else
			settings.setKind(9);

		settings.setShowHeader(dayBreakBox.isSelected());
		// The element is rebuilt on every save from report-by, the day-break flag and the
		// day-break settings, so all three must already be set.
		settings.setLayout(settings.computeLayout());

		java.util.ArrayList<String> excludedFields = new java.util.ArrayList<>();
		// Check boxes and field names are filled in the same order by createFieldCheckBox, so
		// index i in one list matches index i in the other.
		for (int i = 0, cnt = fieldCheckBoxes.size(); i < cnt; ++i)
		{
			JCheckBox checkBox = fieldCheckBoxes.get(i);
			// A ticked box adds its field to the excluded list, the same rule the constructor uses
			// to tick boxes from that list.
			if (checkBox.isSelected())
				excludedFields.add(fieldNames.get(i));
		}
		settings.setExcludedFields(excludedFields);

		// The size argument is fixed at 20 on every save, whatever the stored font setting held
		// before.
		settings.put(ProofSheetSettings.FIELD_KEY, new FontSetting(timeChooser.getValue(), 20));
		settings.setPageBreak(pageBreakBox.isSelected());
		String imagesPerPageText = imagesPerPageField.getText();
		// Reset to 0 first so that an empty field stores "no preference" instead of keeping an old
		// value.
		settings.setSheetIndex(0);
		if (imagesPerPageText.length() == 0)
			return settings;

		try {
			// The field's document only accepts numbers from 1 up to Integer.MAX_VALUE, or empty,
			// so the parse is expected to succeed; any NumberFormatException still passes up to
			// the caller because the finally block catches nothing.
			int imagesPerPage = Integer.parseInt(imagesPerPageText);
			settings.setSheetIndex(imagesPerPage);
		}
		finally {}
		return settings;
	}


	/**
	 * Application interface method (as a PageFormatter).  Capture a
	 * PageFormat  object  used  to define the current paper and paging
	 * preferences.
	 */
	public void setPageFormat(PageFormat pageFormat)
	{
		settings.setPageFormat(pageFormat);
	}


	/**
	 * Saves the settings when the panel is removed.
	 */
	@Override
    public void removeNotify()
	{
		// Save must come before the superclass call, while the components still hold the user's
		// choices.
		saveSettings();
		super.removeNotify();
	}


	/**
	 * Writes the range settings of this panel into the given
	 * SchedulePrintOptions.
	 */
	public void writeRangeTo(SchedulePrintOptions ppx)
	{
		rangePanel.writeTo(ppx);
	}


	/**
	 * Component factory method.  Create the rows of the panel and the layout.
	 */
	private final void buildLayout()
	{
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS));
		setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));

		add( buildReportByRow());
		pageBreakBox = new JCheckBox( "Page Break on Each Sheet/Day");
		add( wrapWithGlue( pageBreakBox));

		add(createSpacer());
		add(buildTimeRangeRow());

		add(createSpacer());
		add(buildImagesPerPageRow());

		add(createSpacer());
		add(buildFieldsSection());

		add(createSpacer());
		add(createRangePanel());

		add(createSpacer());
		add(buildDayBreakRow());

		add(Box.createVerticalGlue());
	}


	/**
	 * Subroutine: build the "Report By:" row of choices.
	 * Takes no parameters; returns Component for GUI;
	 * sets Module Variables sheetRadio and dayRadio.
	 */
	private final java.awt.Component buildReportByRow()
	{
		Box row = new Box(BoxLayout.X_AXIS);

			// label the set of choices
		JLabel repSheet = new JLabel("Report By: ");
		row.add(repSheet);

			// create radio buttons
		ButtonGroup choiceGroup = new ButtonGroup();
		sheetRadio = new JRadioButton("Sheet");
		choiceGroup.add(sheetRadio);
		row.add(sheetRadio);

		dayRadio = new JRadioButton("Day");
		choiceGroup.add(dayRadio);
		row.add(dayRadio);

		row.add(Box.createHorizontalGlue());

		return row;
	}


	/**
	 * Subroutine: build the row holding the two pickers of the chooser.
	 * Takes no parameters; returns Component for GUI;
	 * uses Module Variable timeChooser.
	 */
	private final java.awt.Component buildTimeRangeRow()
	{
			// create row container
		Box row = new Box(BoxLayout.X_AXIS);

			// add the name picker
		PickerAction<?> picker = timeChooser.getNamePicker();
		row.add(wrapChooser(picker));

			// add the size picker
		picker = timeChooser.getSizePicker();
		row.add(wrapChooser(picker));

		row.add(Box.createHorizontalGlue());

		return row;
	}


	/**
	 * Subroutine: build the "Images Per Page:" row of choices.
	 * Takes no parameters; returns Component for GUI;
	 * uses Module Variable imagesPerPageField.
	 */
	private final java.awt.Component buildImagesPerPageRow()
	{
		// Returning the preferred size as the maximum keeps BoxLayout from stretching the
		// four-column field across the row.
		imagesPerPageField = new JTextField() {
		        /**
		         * Keep the field at its preferred size.
		         */
		        @Override
		        public Dimension getMaximumSize()
		        {
		            return getPreferredSize();
		        }
		};

		imagesPerPageField.setColumns(4);
		// Allowing empty text lets the user clear the field, which saveSettings stores as sheet
		// index 0.
		RangeCheckDocument imagesPerPageDoc = new RangeCheckDocument(1, Integer.MAX_VALUE);
		imagesPerPageDoc.setAllowEmpty(true);
		imagesPerPageDoc.attachTo(imagesPerPageField);

		// create row container
		Box row = new Box(BoxLayout.X_AXIS);

			// add label and field
		row.add(new JLabel("Preferred # of Images per Page: "));
		row.add(imagesPerPageField);

		row.add(Box.createHorizontalGlue());

		return row;
	}


	/**
	 * Subroutine: build the panel displaying the check lists.
	 * Takes no parameters; returns Component for GUI;
	 * uses Module Variable ArrayLists fieldCheckBoxes and fieldNames.
	 */
	private final java.awt.Component buildFieldsSection()
	{
			// create left column
		Box firstCol = new Box(BoxLayout.Y_AXIS);

		// Each key is both the label lookup and the value kept in the excluded-fields list, so
		// renaming a key breaks matching with saved settings.
		firstCol.add(createFieldCheckBox("AttachmentDescription"));
		firstCol.add(createFieldCheckBox("COMMENTS"));
		firstCol.add(createFieldCheckBox("DN"));
		firstCol.add(createFieldCheckBox("ESTIMATE_TIME"));
		firstCol.add(createFieldCheckBox("AttachmentFile"));
		firstCol.add(createFieldCheckBox("IE"));
		firstCol.add(createFieldCheckBox("LOCATION"));
		firstCol.add(createFieldCheckBox("SCRIPT_PAGES"));

			// create right column
		Box secondCol = new Box(BoxLayout.Y_AXIS);

		secondCol.add(createFieldCheckBox("SCENES"));
		secondCol.add(createFieldCheckBox("SCRIPT_DAY"));
		secondCol.add(createFieldCheckBox("SCRIPT_PAGE"));
		secondCol.add(createFieldCheckBox("SEQUENCE"));
		secondCol.add(createFieldCheckBox("SET"));
		secondCol.add(createFieldCheckBox("Sheet"));
		secondCol.add(createFieldCheckBox("SYNOPSIS"));
		secondCol.add(createFieldCheckBox("UNIT"));

			// put columns side by side
		Box cols = new Box(BoxLayout.X_AXIS);
		cols.add(Box.createHorizontalGlue());
		cols.add(firstCol);

		cols.add(Box.createHorizontalGlue());
		cols.add(secondCol);
		cols.add(Box.createHorizontalGlue());

			// create section container
		Box section = new Box(BoxLayout.Y_AXIS);
		JLabel title = new JLabel("Display the following fields on the report:");
		section.add(wrapWithGlue(title));
		section.add(cols);

		return section;
	}


	private Component createRangePanel()
	{
		// A null option set makes the renderer treat "Selected" as selectable unless it is in the
		// disabled list.
		rangePanel = new RangePanel(null);
		return rangePanel;
	}


	/**
	 * Subroutine: create the "Day Break Settings" row.
	 * Takes no parameters; returns a Component;
	 * sets Module Variables dayBreakBox and dayBreakButton.
	 */
	private final java.awt.Component buildDayBreakRow()
	{
			// container
		Box row = new Box(BoxLayout.X_AXIS);

			// add checkbox and stretcher
		dayBreakBox = new JCheckBox("Include Day Breaks");
		row.add(dayBreakBox);
		row.add(Box.createHorizontalGlue());

			// the checkbox enables the settings button
		dayBreakBox.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					JCheckBox cb = (JCheckBox) ae.getSource();
					// The static accessor is used to reach the button from the anonymous listener;
					// the button exists by then because this runs only on a user click.
					getDayBreakButton(PrintOptionsPanel.this).setEnabled(cb.isSelected());
				}
			});
			// add settings button
		dayBreakButton = new JButton("Day Break Settings");
		row.add(dayBreakButton);
		dayBreakButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// The dialog edits the shared static settings directly, not a copy.
					new ProofSheetSettingsDialog(PrintOptionsPanel.this, getSettings()).show();
				}
			});

			// add page setup button
		JButton pageSetupButton = new JButton("Page Setup");
		row.add(pageSetupButton);
		pageSetupButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					SchedulerApp.getViewManager().printComponent(PrintOptionsPanel.this, getSettings().getPageFormat());
				}
			});

		return row;
	}


	/**
	 * Subroutine: wrap a component with glue to keep it squished
	 * properly to the left.
	 * @param aComp the actual Component
	 * @return a wrapped Component
	 */
	private final java.awt.Component wrapWithGlue(java.awt.Component aComp)
	{
		Box wrapper = new Box(BoxLayout.X_AXIS);
		wrapper.add(aComp);
		wrapper.add(Box.createHorizontalGlue());

		return wrapper;
	}


	/**
	 * Subroutine: get the combo box of a chooser and fix its size.
	 * @param aChooser the picker
	 * @return the picker's combo box
	 */
	private final java.awt.Component wrapChooser(PickerAction<?> aChooser)
	{
		PopupComboBox comboBox = aChooser.createNameAndIconButton();
		comboBox.setFixedSize(true);

		return comboBox;
	}


	/**
	 * Factory method; create an invisible solid blank for use as a buffer
	 * between parts of the GUI.
	 */
	private final java.awt.Component createSpacer()
	{
		return new Spacer(0, 5);
	}


	/**
	 * Subroutine: create and register the check box of a field.
	 * @param fieldKey the actual field name key
	 * @return the check box to display for the requested field
	 */
	private final JCheckBox createFieldCheckBox(String fieldKey)
	{
		String label = ProofSheetSettings.localize(fieldKey);
		JCheckBox fieldBox = new JCheckBox(label);
		fieldBox.setActionCommand(fieldKey);
		fieldBox.setSelected(settings.getExcludedFields().contains(fieldKey));
		fieldNames.add(fieldKey);
		fieldCheckBoxes.add(fieldBox);

		return fieldBox;
	}


	/**
	 * Builds the choices given to the font chooser: from = 8 and to = 18 give 11 entries, "8"
	 * through "18".
	 */
	private static String[] createDayNumbers()
	{
		int from = 8;
		int to = 18;
		// The array holds to - from + 1 entries so both ends are included.
		String[] dayNumbers = new String[to - from + 1];
		for (int i = from; i <= to; i++)
			dayNumbers[i - from] = String.valueOf(i);
		return dayNumbers;
	}


	// ------------ ACCESSOR METHODS FOR NESTED CLASS USES --------------

	/**
	 * "getDayBreakButton" accessor method
	 * @param panel the panel holding the button
	 * @return the day break settings button
	 */
	public static JButton getDayBreakButton(PrintOptionsPanel panel)
	{
		return panel.dayBreakButton;
	}


	/**
	 * "getSettings" accessor method
	 * @return current ProofSheetSettings settings
	 */
	public static ProofSheetSettings getSettings()
	{
		return settings;
	}
}
