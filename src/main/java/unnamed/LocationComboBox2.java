package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;

import javax.swing.JTextField;

/**
 * <p>
 * Title: LocationComboBox2
 * </p>
 * <p>
 * Description: combo box for location field.
 * </p>
 * <p>
 * Use: entry and editor
 * </p>
 * <p>
 * Type: mixed
 * </p>
 * <p>
 * Interacts with : Strip2 Class.
 * </p>
 */
public class LocationComboBox2 extends LocationComboBox
{

	/**
	 * no arg constructor.
	 */

	public LocationComboBox2()
	{

		super(ScriptElement.LOCATION_FIELD);
		init();
	}

	/**
	 * define character of control.
	 */
	private final void configure()
	{

		setOpaque(true);
		setBounds(new Rectangle(247, 109, 221, 20));

	}

	/**
	 * create and initialize.
	 */
	private final void init()
	{

		configure();
	}

	/**
	 * update contents from the current strip.
	 */
	@Override
	public void copyFromStrip()
	{
		try
		{
			if (host == null)
				return;

			String location = host.getCurrentStrip().getComment();

			// The action listener is removed while the selection is set, so loading does not write
			// the value back to the strip.
			removeActionListener(actionListener);

			super.setSelectedItem(location);

			addActionListener(actionListener);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying location data from strip!");
		}

	}

	/**
	 * copy data from selected item in combo box to the current strip.
	 */
	@Override
	public void copyToStrip()
	{
		try
		{

			JTextField et = (JTextField) this.getEditor().getEditorComponent();

			et.setCaretPosition(0);

			if (SchedulerApp.useTextFieldFont)
			{
				et.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}

			Strip2 strip = getScheduleData();
			if (strip == null)
				return;
			String source = (String) getSelectedItem();

			// treat no selection as empty
			if (source == null)
				source = "";

			// The old comment is read before setComment so membership can move from the old
			// location to the new one.
			String previousLocation = strip.getComment();
			strip.setComment(source);
			this.setCurrentKey(source);

			if (!(previousLocation.equals(source.toString())))
			{
				// update location membership
				strip.updateMembership(ScriptElement.LOCATION_FIELD, previousLocation, source);

				SchedulerApp.getChangeNotifier().fireEvent(ReportEventHandler.class,
				        9,
				        new ScheduledRequest(this, null, strip,
				                ScriptElement.LOCATION_FIELD));

				// notify listeners
				setDirty(true);

			}

			// The scene info refreshes even when the value did not change.
			host.getSceneInfo().refreshRowsIfNeeded();
			// clear selection.
			host.repaintAllWindows();

			ItemStateUpdater.stopItem(53);

		}
		catch (Exception e)
		{
			TraceLog.trace("Error in copying location data to strip!");
		}

	}

}
