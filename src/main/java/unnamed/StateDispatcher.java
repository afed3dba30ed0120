/*
 * Routes a dispatched action code to a Tickable listener: the primary code calls apply, and the
 * secondary and tertiary codes call applyIndex with 2 or 3. Listeners of other types and unknown
 * codes are ignored.
 */
package unnamed;

public class StateDispatcher extends ScheduleEvent {

    public static final int ACTION_PRIMARY = 1;

    public static final int ACTION_SECONDARY = 2;

    public static final int ACTION_TERTIARY = 3;

    public StateDispatcher() {
        super(new Object());
    }

    @Override
    public void dispatch(WindowPropertyListener listener, int action, ScheduleEvent source) {
        if(listener instanceof Tickable) {
            Tickable l = (Tickable)listener;
            switch(action) {
                case ACTION_PRIMARY:
                    l.apply();
                    break;
                case ACTION_SECONDARY:
                    l.applyIndex(2);
                    break;
                case ACTION_TERTIARY:
                    l.applyIndex(3);
                    break;
            }
        }
    }

}
