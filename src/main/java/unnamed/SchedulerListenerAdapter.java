/*
 * Lets a schedule listener register with the scheduler's change notifier and override only the
 * hooks it needs. Start events call only onAfterChange, stop and pause events call onBeforeChange
 * and then onAfterChange, and resume and reset do nothing.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * The adapter class for schedule listeners
 */
public class SchedulerListenerAdapter implements ScheduleListener {

    /**
     * Returns this, so a new adapter can be built and registered in one expression.
     */
    public SchedulerListenerAdapter register() {
            SchedulerApp.getChangeNotifier().addListener( ScheduleListener.class, this);
            return this;
    }

    /**
     * Removes the listener under the same ScheduleListener.class key that register uses.
     */
    public SchedulerListenerAdapter unregister() {
            SchedulerApp.getChangeNotifier().removeListener( ScheduleListener.class, this);
            return this;
    }

    /**
     * Forwards to onAfterChange
     * @param event 
     */
    
  @Override
       public void onStart(CalendarEntry event) { onAfterChange(event); }

    /**
     * Forwards to onBeforeChange and onAfterChange
     * @param event 
     */
       
  @Override
       public void onStop(CalendarEntry event)  { onBeforeChange(event);
                                                  // onBeforeChange runs first, so its work is done
                                                  // before onAfterChange sees the event.
                                                  onAfterChange(event);}

    /**
     * Forwards to onBeforeChange and onAfterChange
     * @param event 
     */
  @Override
       public void onPause(CalendarEntry event) { onBeforeChange(event);
                                                  onAfterChange(event);}
    
  @Override
       public void onResume( CalendarEntry event) { }
    
  @Override
       public void onReset(CalendarEntry event) { }

  @Override
    public void onBeforeChange(CalendarEntry event) { }
    
  @Override
    public void onAfterChange(CalendarEntry event) { }
}
