package unnamed;

import java.awt.dnd.DragGestureEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * DragDropHandler is used to manage drag and drop for the
 * CalendarTable.
 */

public class DragDropHandler
	extends DateTableHandler<CalendarTable>
{
	/**
	 * Routes calendar drags and drops, running a ConflictAnimator whenever day items are dragged.
	 */
	private static final boolean ACTIVE = true;

	private ConflictAnimator dropSession;

	public DragDropHandler(CalendarTable table, SelectionSet selection)
	{
		super(table, selection);
	}

	public void startDrag(DragGestureEvent event)
	{
		super.startDrag(event);
		if (dropSession != null)
		{
			dropSession.stopAnimation();
		}
	}

	/**
	 * Day items are collected first. Only when none are selected are strips used, sorted by
	 * position.
	 */
	public ItemGroup createDropTarget(int position)
	{
		List<? extends ValueHolder> items = collectStrips(ScheduleItem2.class,
			ScheduleHelper.DAY_ORDER);
		if (items != null)
		{
			dropSession = new ConflictAnimator(getComponent());
			dropSession.startAnimation((List<ScheduleItem2>) items);
		}
		else
		{
			items = collectStrips(StripView2.class, ScheduleHelper.STRIP_POSITION_ORDER);
		}
		CalendarTable table = getComponent();
		return new ItemGroup(table.getSchedule(), 
			table.getContext(), items, position);
	}

	/**
	 * Passes the drop on the date to the ConflictAnimator if there
	 * is one, otherwise reports the date to the listener directly.
	 * 
	 * @param date target date
	 * @param listener listener to report target dates
	 */
	public void dropOnDate(Date date, DateCallback listener)
	{
		if (dropSession != null)
		{
			dropSession.accept(date, listener);
		}
		else
		{
			listener.onDate(date);
		}
	}

	public void onDropSuccess()
	{
	}

	/**
	 * On failure the animation is cancelled. The session itself is cleared only in onDragFinished.
	 */
	public void onDropFailure()
	{
		if (dropSession != null)
		{
			dropSession.cancel();
		}
	}

	public void onDragFinished()
	{
		dropSession = null;
	}

	/**
	 * Returns null when nothing of the type is selected, or a possibly empty list of draggable
	 * items otherwise.
	 */
	private final <T extends ValueHolder> List<T> collectStrips(
		Class<T> clazz, Comparator<T> comparator)
	{
		if (getSettings().countOfType(clazz) == 0)
		{
			return null;
		}
		List<T> list = new ArrayList<T>();
		CalendarTable table = getComponent();
		for (T piece : getSettings().getSelectedOfType(clazz))
		{
			if (table.isDraggable(piece))
			{
				list.add(piece);
			}
		}
		if (comparator != null)
		{
			Collections.sort(list, comparator);
		}
		return list;
	}
}
