package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

/**
 * <code>BoardEvent</code> class represents an event 
 * triggered by operations on a strip board.
 * <p>
 */
public class BoardEvent extends ScheduleEvent {
	/**
	 * Event flag to notify users that an update has 
	 * occured in a strip board.
	 */
	public static final int       EVENT_UPDATE              = 1;
	
	/**
	 * Event flag to notify users that a new board
	 * has been added.
	 */
	public static final int       EVENT_ADD                 = 2;
	
	/**
	 * Event flag to notify users that a board
	 * has been removed.
	 */
	public static final int       EVENT_REMOVE              = 3;
	
	/**
	 * Event flag to notify users that a board
	 * has been activated.
	 */
	public static final int       EVENT_ACTIVATE            = 4;
	
	/**
	 * Event flag to notify users that the current board
	 * index has changed.
	 */
	public static final int       EVENT_INDEX_CHANGE        = 5;
	
	/**
	 * Type of event being generated.
	 */
	private String                type;
	
	/**
	 * New value associated with the event.
	 */
	private Object                newValue;
	
	/**
	 * Old value associated with the event.
	 */
	private Object                oldValue;
	
	/**
	 * Type of event. This is a string that identifies the
	 * type of event to the user. Not to be confused with
	 * an event flag.
	 */
	public static final String    CURRENT_INDEX_CHANGED = "CurrentIndexChanged";
	
	/**
	 * Identifies a board addition event.
	 */
	public static final String    BOARD_ADDED           = "BoardAdded";
	
	/**
	 * Identifies a board removal event.
	 */
	public static final String    BOARD_REMOVED         = "BoardRemoved";
	
	/**
	 * Identifies a board activation event.
	 */
	public static final String    BOARD_ACTIVE          = "BoardActive";
	
	/**
	 * Identifies a board update event.
	 */
	public static final String    BOARD_MODIFIED        = "BoardModified";
	
	/**
	 * Identifies a board recolor event.
	 */
	public static final String    BOARD_RECOLORED       = "BoardRecolored";
	
	/**
	 * Fires a board update event to all the board listeners.
	 * @param source Source of the event.
	 * @param eventType Board event type.
	 * @param old Old value.
	 * @param newly New value.
	 */
	public static void post(Object source, String eventType, Object old, Object newly) {
		/* Fire the event to all board listeners. */
		SchedulerApp.getChangeNotifier().fireEvent(BoardListener.class, BoardEvent.EVENT_UPDATE, 
				new BoardEvent(source, eventType, old, newly));
	}
	
	/* Overides the dispatch method to notify the board listeners. */
	@Override
	public void dispatch(WindowPropertyListener l, final int id, ScheduleEvent e) {
		// The listener and the event must both be board types, or the call returns without
		// notifying anyone.
		if (!(l instanceof BoardListener &&
			  e instanceof BoardEvent)) return;
		BoardListener  listener = (BoardListener) l;
		BoardEvent 	   event    = (BoardEvent) e;
		switch( id ) {
			case EVENT_UPDATE:        listener.onBoardUpdate(event); break;
			case EVENT_ADD:           listener.onBoardAdd(event); break;
			case EVENT_REMOVE:        listener.onBoardRemove(event); break;
			// Here the case order differs from the constant order; dispatch depends only on the id
			// value.
			case EVENT_INDEX_CHANGE:  listener.onIndexChange(event); break;
			case EVENT_ACTIVATE:      listener.onBoardActivate(event); break;
			// Ids outside 1 to 5 are ignored.
			default: break;
		}
	}

	/**
	 * Constructs a new event object with a source object.
	 * @param source Source object.
	 */
	public BoardEvent(Object source) {
		// The type, old value and new value are all null here, so callers of getType() must allow
		// for null.
		this(source, null, null, null);
	}

	/**
	 * Constructs a new event object with a source object,
	 * type, old value, and newly changed value.
	 * @param source Source object.
	 * @param eventType Board event type.
	 * @param old Old value before an addition or change.
	 * @param newly New value after addition or change.
	 */
	public BoardEvent(Object source, String eventType, Object old, Object newly) {
		super(source);
		type = eventType;
		oldValue = old;
		newValue = newly;
	}
	
	/**
	 * Accesses the type of the board event.
	 * @return Event type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Accesses the new value that is associated
	 * with this event.
	 * @return New value.
	 */
	public Object getNewValue() {
		return newValue;
	}

	/**
	 * Accesses the old value that is associated
	 * with this event.
	 * @return Old value.
	 */
	public Object getOldValue() {
		return oldValue;
	}
}
