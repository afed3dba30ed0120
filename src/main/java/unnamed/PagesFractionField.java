package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;

import javax.swing.plaf.basic.BasicTextUI;

/**
 * <p>
 * Title: PagesFractionField
 * </p>
 * <p>
 * Discription: text field restricted to non-negative numeric values; the maximum depends on the time format
 * (59 with colon separator, else 9).
 * </p>
 * <p>
 * Type: textfield
 * </p>
 * <p>
 * Interacts with:Strip2
 * </p>
 */

public class PagesFractionField extends BreakdownTextField
{

	public IntegerRangeDocument document = null;

	// range settings
	private int minValue = 0;

	private int maxLongValue = 59;

	private int maxShortValue = 9;

	/**
	 * intialize with limit restriction on data entry & length.
	 */
	public PagesFractionField()
	{
		setUp();
	}

	/**
	 * Default intialization of the control.
	 */
	private final void initDocument()
	{
		document = new IntegerRangeDocument();
		// The range follows the time format: 0 to 59 with the colon separator, else 0 to 9.
		if (SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat()
		        .equalsIgnoreCase(
		                SchedulerPreferencesPanel.COLON_SEPARATOR))
		{
			document.setRange(minValue, maxLongValue);
		}
		else
		{
			document.setRange(minValue, maxShortValue);
		}

		super.setDocument(document);

	}

	/**
	 * Configure the control.
	 */
	private final void setUp()
	{
		initDocument();
		setHighlighter(new BasicTextUI.BasicHighlighter());

		setBounds(new Rectangle(510, 109, 40, 20));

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

			String value = super.reference.getCurrentStrip().getEstimateMinutes();

			// With the colon separator a one-digit value is padded, so "5" shows as "05".
			if (SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat()
					.equalsIgnoreCase(SchedulerPreferencesPanel.COLON_SEPARATOR)
					&& value.length() == 1)
				value = "0" + value;

			super.setText(value);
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

			Strip2 strip = getScheduleData();

			if (strip == null)
				return;
			String value = strip.getEstimateMinutes();
			// The old value is read before it is overwritten, so the undo entry holds the earlier
			// hours text.
			strip.setEstimateMinutes(getText());

			if (!(value.equals(getText())))
			{
				String key = strip.getKey();

				UndoRedoStack.pushUndo(new UndoEntry(key, "", UndoEntry.EST_TIME_A, value));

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

	/**
	 * handle focus lost event and distribute rest of work.
	 */
	@Override
	public void focusLost(FocusEvent e)
	{

		// trim incoming field data
		String inData = getText().trim();

		// sync time format
		// READ VALUE
		Strip2 ref = getScheduleData();
		if (ref == null)
			return;
		String mins = ref.getEstimateHours();

		if (SchedulerApp.getDocument().getScheduleProperties().getEstimateTimeFormat()
		        .equalsIgnoreCase(
		                SchedulerPreferencesPanel.COLON_SEPARATOR))
		{

			// When this part is empty but the minutes part is set, it is filled with zero: "00"
			// with the colon separator, "0" otherwise.
			if (inData.length() < 1 && mins.length() > 0)

			{
				setText("00");
			}

			// short time
			if (inData.length() == 1)

			{
				super.setText("0" + inData);
			}

		}
		else
		{
			if (inData.length() < 1 && mins.length() > 0)

			{
				setText("0");
			}

		}

		// allow super to help
		super.focusLost(e);
	}

	/**
	 * set's max selectable value to different value.
	 * 
	 * @param i
	 *            new MaxValue
	 */

	public void setMaxValue(int i)
	{
		// The document is set again after its range changes; the new limit replaces the
		// time-format maximum.
		document.setRange(minValue, i);
		super.setDocument(document);
	}
}
