/*
 * Reports the calendar of the current StripBoard2 to a RecordListener, both when setItem changes
 * the board and on each onResume event. With no board the listener receives null. The callback is
 * invoked without a null check, so the constructor must receive a non-null one.
 */
package unnamed;

public class ItemChangeHandler
	extends SchedulerListenerAdapter
{

	private RecordListener callback;
	private StripBoard2 item;



	public ItemChangeHandler(
		RecordListener callback)
	{
		this.callback = callback;
	}

	public void setItem(StripBoard2 item) {
		this.item = item;

		notifyItemChanged();
	}

	@Override
	public void onResume(final CalendarEntry dayItem) {
		notifyItemChanged();
	}

	public void notifyItemChanged() {
		callback.onRecord(
			item != null ? item.getCalendar() : null);
	}


}
