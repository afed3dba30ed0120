/*
 * Implements SheetListener with empty hooks so that subclasses override only what they need, and
 * registers or unregisters itself with the application's change notifier. onClose forwards to
 * onFinish, while onSave and onDelete run onPrepare and then onFinish, so overriding those two
 * hooks covers all three events.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class ListenerAdapter implements SheetListener {   

    /**
     * Returns this so that creating and registering can be chained in one expression.
     */
    public ListenerAdapter register() {
        SchedulerApp.getChangeNotifier().addListener( SheetListener.class, this );
        return this;
    }
    
    public ListenerAdapter unregister() {
        SchedulerApp.getChangeNotifier().removeListener( SheetListener.class, this );
        return this;
    }

    public void onOpen( StripMoveAction action ) {
        // empty implementation
    }

    public void onClose( StripMoveAction action ) {
        onFinish( action );
    }
    
    public void onSave( StripMoveAction action ) {
        onPrepare( action );
        onFinish( action );
    }
    
    public void onDelete( StripMoveAction action ) {
        onPrepare( action );
        onFinish( action );
    }
    
    public void onPrepare( StripMoveAction action ) {
        // empty implementation
    }
    
    public void onFinish( StripMoveAction action ) {
        // empty implementation
    }

}
