package unnamed;

/**
 * Listener for the requests that ScheduledRequest dispatches: a breakdown sheet opened, closed,
 * saved, deleted, edited, selected, copied, moved or refreshed.
 */
public interface ReportEventHandler
    extends WindowPropertyListener {
  void onOpen(ScheduledRequest request);
  void onClose(ScheduledRequest request);
  void onSave(ScheduledRequest request);
  void onDelete(ScheduledRequest request);
  void onEdit(ScheduledRequest request);
  void onSelect(ScheduledRequest request);
  void onCopy(ScheduledRequest request);
  void onMove(ScheduledRequest request);
  void onRefresh(ScheduledRequest request);
}
