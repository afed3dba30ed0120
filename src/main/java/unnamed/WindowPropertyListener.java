package unnamed;

import java.util.EventListener;

/**
 * The common type of the listeners that {@link ChangeNotifier} delivers events to; each event
 * picks the listener method it calls (see {@link ScheduleEvent#dispatch}).
 */
public interface WindowPropertyListener extends EventListener
{
}
