/*
 * Declares four entry callbacks, each taking a CalendarEntry, on top of those inherited from
 * WindowPropertyListener.
 */
package unnamed;

/**
 * Callbacks for calendar entries.
 */
public interface EntryListener extends WindowPropertyListener {
    void onEntryAdded(CalendarEntry entry);
    void onEntryRemoved(CalendarEntry entry);
    void onEntryChanged(CalendarEntry entry);
    void onEntryMoved(CalendarEntry entry);
}
