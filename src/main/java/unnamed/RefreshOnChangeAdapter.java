/*
 * Turns row insert, move and update events into one callback: each calls refreshView, which passes
 * the document's active strip design to the DayListener given at construction.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class RefreshOnChangeAdapter
  extends EventSubscriber {

  private DayListener refresher;

  public RefreshOnChangeAdapter(DayListener listener) {
    refresher = listener;
  }

  @Override
  public void onInsert(RowOperation operation) {
    refreshView();
  }

  @Override
  public void onMove(RowOperation operation) {
    refreshView();
  }

  @Override
  public void onUpdate(RowOperation operation) {
    refreshView();
  }

  public void refreshView() {
    refresher.onDayChanged(SchedulerApp.getDocument().getStripDesigns().getActiveDesign());
  }
}
