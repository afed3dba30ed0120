package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * A convenience class to create an EditListener with defaults,
 * plus register/unregister functionality to reduce boiler-plate.
 */
public class EventSubscriber implements EditListener {

    /** Register as Edit listener */
    public EventSubscriber register() {
        // Returns this so a subscriber can be created and registered in one expression.
        SchedulerApp.getChangeNotifier().addListener(EditListener.class, this);
        return this;
    }

    /** UnRegister as Edit listener */
    public EventSubscriber unregister() {
        SchedulerApp.getChangeNotifier().removeListener(EditListener.class, this);
        return this;
    }

    /**
     * Inserts are ignored by default, unlike the other operations, which reach onBefore and
     * onAfter.
     */
    @Override
    public void onInsert(RowOperation op) {}

    /**
     * Removals call only onAfter, so onBefore never runs for a remove.
     */
    @Override
    public void onRemove(RowOperation op)   { onAfter(op); }

    @Override
    public void onMove(RowOperation op)   { onBefore(op); onAfter(op); }

    @Override
    public void onUpdate(RowOperation op) { onBefore(op); onAfter(op); }

    /** Default onBefore does nothing */
    public void onBefore(RowOperation op) {}

    /** Default onAfter does nothing */
    public void onAfter(RowOperation op) {}

}
