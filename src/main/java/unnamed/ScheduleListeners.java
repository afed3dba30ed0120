/*
 * Bundles the scheduler listeners a view needs and funnels their events into two abstract
 * callbacks, onScheduleChanged and onViewChanged, plus an onRefresh hook. Board refresh and
 * reload, entry changes and scheduler resumes count as schedule changes; board repaints and a
 * change to the EstimateTimeFormat choice count as view changes. Any document property change
 * calls onRefresh, then onViewChanged. register and unregister should be called in pairs, since
 * each attaches or detaches the same listener instances.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class ScheduleListeners {

  private BoardListenerAdapter boardListener = new BoardListenerAdapter() {
    @Override
    public void refresh(BoardEvent event) {
      onScheduleChanged();
    }

    @Override
    public void reloadBoard(BoardEvent event) {
      onScheduleChanged();
    }

    @Override
    public void repaint(BoardEvent event) {
      onViewChanged();
    }
  };

  private EntryListener entryListener = new EntryListener() {
    public void onEntryChanged(CalendarEntry calendarEntry) {
      onScheduleChanged();
    }

    // Resets, additions, removals and moves of entries are ignored; only changed entries trigger a
    // schedule update.
    public void onReset(CalendarEntry calendarEntry) {
    }

    public void onEntryAdded(CalendarEntry calendarEntry) {
    }

    public void onEntryRemoved(CalendarEntry calendarEntry) {
    }

    public void onEntryMoved(CalendarEntry calendarEntry) {
    }
  };

  private SchedulerListenerAdapter schedulerListener = new SchedulerListenerAdapter() {
    @Override
    public void onResume(CalendarEntry calendarEntry) {
      onScheduleChanged();
    }
  };

  private ChoiceListener choiceListener = new ChoiceListener() {
    public void accept(NamedEntry entry) {
      // Only the choice named EstimateTimeFormat matters here; other choices are ignored.
      if (entry.getName().equals("EstimateTimeFormat")) {
        onViewChanged();
      }
    }
  };

  private PropertyChangeListener propertyListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
      onRefresh();
      onViewChanged();
    }
  };

  public void register() {
    ChangeNotifier notifier = SchedulerApp.getChangeNotifier();
    boardListener.register();
    schedulerListener.register();
    notifier.addListener(EntryListener.class, entryListener);
    notifier.addListener(ChoiceListener.class, choiceListener);
    // The document listener is attached to the document current at this call; unregister detaches
    // it from whatever document is current then.
    SchedulerApp.getDocument().addChangeListener(propertyListener);
  }

  public void unregister() {
    ChangeNotifier notifier = SchedulerApp.getChangeNotifier();
    boardListener.unregister();
    schedulerListener.unregister();
    notifier.removeListener(EntryListener.class, entryListener);
    notifier.removeListener(ChoiceListener.class, choiceListener);
    SchedulerApp.getDocument().removeChangeListener(propertyListener);
  }

  public abstract void onScheduleChanged();

  public abstract void onViewChanged();

  /**
   * Empty by default; only the document property listener calls it, just before onViewChanged.
   */
  public void onRefresh() {
  }
}
