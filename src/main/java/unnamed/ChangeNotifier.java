package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The application's event bus. Listeners register under a listener type (the interface class);
 * an event fired for that type is handed to each of its listeners through
 * {@link ScheduleEvent#dispatch}, together with the event code. Between beginUpdate and
 * endUpdate no events are delivered; the calls nest.
 */
public class ChangeNotifier
{
	/**
	 * One copy-on-write list per listener type, created on the first add.
	 */
	private final Map<Class<?>, List<WindowPropertyListener>> listeners = new HashMap<Class<?>, List<WindowPropertyListener>>();
	private int suspended = 0;

	public synchronized void addListener(Class<?> type, WindowPropertyListener listener)
	{
		List<WindowPropertyListener> list = listeners.get(type);
		if (list == null)
			listeners.put(type, list = new CopyOnWriteArrayList<WindowPropertyListener>());
		// A listener added twice under one type is called once per event for that type.
		if (!list.contains(listener))
			list.add(listener);
	}

	public synchronized void removeListener(Class<?> type, WindowPropertyListener listener)
	{
		List<WindowPropertyListener> list = listeners.get(type);
		if (list != null)
			list.remove(listener);
	}

	/**
	 * Delivers the event with the given code to every listener registered under the type.
	 */
	public void fireEvent(Class<?> type, int code, ScheduleEvent event)
	{
		List<WindowPropertyListener> list;
		synchronized (this)
		{
			// Events fired while suspended are dropped, not queued for endUpdate.
			if (suspended > 0)
				return;
			list = listeners.get(type);
		}
		// The list is read under the lock but iterated outside it, so listeners run without
		// holding this notifier.
		if (list == null)
			return;
		// The copy-on-write list lets a listener add or remove listeners while it is called.
		for (WindowPropertyListener listener : list)
			event.dispatch(listener, code, event);
	}

	public synchronized void beginUpdate()
	{
		suspended++;
	}

	public synchronized void endUpdate()
	{
		// An unmatched endUpdate is ignored, so the count never goes below zero.
		if (suspended > 0)
			suspended--;
	}
}
