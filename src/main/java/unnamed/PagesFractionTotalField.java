package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * <p>
 * Title: PagesFractionTotalField
 * </p>
 * <p>
 * Discription: text field restricted to non-negative numeric values from 0 to 99.
 * </p>
 * <p>
 * Type: textfield
 * </p>
 * <p>
 * Interacts with :Strip2
 * </p>
 * 
 */
public class PagesFractionTotalField extends BreakdownTextField
{

	public IntegerRangeDocument document = null;

	// range settings
	private int minValue = 0;

	private int maxValue = 99;

	/**
	 * intialize with limit restriction on data entry & length.
	 */
	public PagesFractionTotalField()
	{
		setUp();
	}

	/**
	 * Default initialization of the control.
	 */
	private final void initDocument()
	{
		document = new IntegerRangeDocument();
		// The total accepts 0 to 99 whatever the time format.
		document.setRange(minValue, maxValue);
		super.setDocument(document);

	}

	/**
	 * Configure the control.
	 */
	private final void setUp()
	{
		initDocument();
		setHighlighter(new BasicTextUI.BasicHighlighter());

		setBounds(new Rectangle(480, 109, 40, 20));

	}

	/**
	 * load data from the current strip.
	 */
	@Override
	public void copyFromStrip()
	{
		try
		{
			if (super.reference == null)
				return;

			super.setText(super.reference.getCurrentStrip().getEstimateHours());
			setCaretPosition(0);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Pages Fraction data from strip");
		}
	}

	/**
	 * apply data to the current strip and record the old value for undo.
	 */
	@Override
	public void copyToStrip()
	{
		try
		{

			Strip2 abs = getScheduleData();

			if (abs == null)
				return;
			String value = abs.getEstimateHours();

			// The old minutes text is read before it is overwritten, so the undo entry holds the
			// earlier value.
			abs.setEstimateHours(getText());

			if (!(value.equals(getText())))
			{
				String key = abs.getKey();

				UndoRedoStack.pushUndo(new UndoEntry(key, "", UndoEntry.EST_TIME_B, value));

			}

			updateIfChanged(ScriptElement.PAGES_FRACTION_FIELD, value);

			// clear selection.
			super.reference.repaintAllWindows();

			ItemStateUpdater.stopItem(53);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying Fraction data to strip");
		}
	}

	@Override
	public void focusLost(FocusEvent e)
	{
		String inData = getText().trim();

		// parse the entered value
		int hours = 0;
		try
		{
			if (inData.trim().length() > 0)
				hours = Integer.parseInt(inData.trim());
		}
		catch (NumberFormatException e1)
		{
			TraceLog.trace("Error in converting time data!.");
		}

		// Empty or unparsable input counts as 0, and 0 blanks the field.
		if (hours == 0)
		{
			setText("");

		}
		else
		{
			// READ VALUE
			Strip2 ref = getScheduleData();
			String mins = ref.getEstimateMinutes();
			String timeModel = SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat();

			// if the other part is empty, fill it with zero
			if (mins.length() <= 0)
			{
				if (timeModel.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR))
					ref.setEstimateMinutes("00");
				else
					ref.setEstimateMinutes("0");
			}

		}

		// Runs on every focus loss, so a blanked field is also written to the strip.
		copyToStrip();
	}
}
