/*
 * Lists the document's calendar format names and makes the chosen one the default.
 * installFocusHandling adds names in the format list's sorted order, and getSavedItem reports the
 * current default's name, or null when there is none. The inner listener is registered only while
 * the box is in a displayable hierarchy: onFinish reloads the items, and onOpen calls
 * restoreSelection with false.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Iterator;

public class ScheduleComboBox extends RefreshingComboBox {

	private ListenerAdapter listener =
		new ListenerAdapter() {
			@Override
			public void onFinish(
				final StripMoveAction target)
			{
				refresh(ScheduleComboBox.this);
			}

			@Override
			public void onOpen(
				final StripMoveAction target)
			{
				setListenerEnabled(
					ScheduleComboBox.this, false);
			}
		};

	/**
	 * The first format with a matching name becomes the default; a duplicate name later in the
	 * list is never chosen, and an unknown or null name leaves the default unchanged.
	 */
	@Override
	public void onItemSelected(final String scheduleName) {
		FormatList schedules =
			SchedulerApp.getDocument().getCalendarFormats();

		for (DisplayFormat program : schedules) {
			if (program.getName().equals(scheduleName)) {
				schedules.setDefault(program);
				break;
			}
		}

	}

	/**
	 * The listener is registered after super.addNotify and unregistered after super.removeNotify,
	 * which ties it to the component's time in the hierarchy.
	 */
	@Override
	public void addNotify() {
		super.addNotify();

		listener.register();
	}

	@Override
	public void removeNotify() {
		super.removeNotify();

		listener.unregister();
	}


	@Override
	public void installFocusHandling() {
		FormatList scheduleList =
			SchedulerApp.getDocument().getCalendarFormats();

		Iterator<DisplayFormat> sorted =
			scheduleList.sorted().iterator();


		while (sorted.hasNext()) {
			DisplayFormat schedule = sorted.next();
			addItem(schedule.getName());
		}


	}

	@Override
	public String getSavedItem() {
		DisplayFormat format =
			SchedulerApp.getDocument()
				.getCalendarFormats().getDefault();

		return format == null ? null : format.getName();
	}

	public static void refresh(ScheduleComboBox target)
	{
		target.reloadItems();
	}

	public static void
			setListenerEnabled(
					ScheduleComboBox target, boolean value)
	{
		target.restoreSelection(value);
	}




}
