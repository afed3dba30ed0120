package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * Adapts {@link ReportEventHandler} to simplify implementing classes'
 * interface.
 */
public class CalendarListenerAdapter implements ReportEventHandler {

  /**
   * Register as a {@link ReportEventHandler}.
   */
  public void register() {
    // Register and unregister must be called in pairs, or the listener stays registered in the
    // preferences object.
    SchedulerApp.getChangeNotifier()
      .addListener(ReportEventHandler.class, this);
  }

  /**
   * Unregister as a {@link ReportEventHandler}.
   */
  public void unregister() {
    SchedulerApp.getChangeNotifier()
      .removeListener(ReportEventHandler.class, this);
  }

  /**
   * {@inheritDoc}
   */
  public void onOpen(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onClose(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onSave(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onDelete(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onEdit(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onSelect(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onCopy(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onMove(final ScheduledRequest request) {
  }

  /**
   * {@inheritDoc}
   */
  public void onRefresh(final ScheduledRequest request) {
  }

}
