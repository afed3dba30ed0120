package unnamed;


import java.awt.Point;
import java.util.List;

/**
 * Events for strip boards.
 * <p>
 */
public class StripEvent extends ScheduleEvent {
	/**
	 * Event flag to create a strip on the board.
	 */
	public static final int EVENT_CREATE  = 1;
	
	/**
	 * Event flag to move a strip on the board.
	 */
	public static final int EVENT_MOVE    = 2;
	
	/**
	 * Event flag to delete a strip from the board.
	 */
	public static final int EVENT_DELETE  = 3;
	
	/**
	 * <code>Point</code> coordinate.
	 */
	private Point          position;
	
	/**
	 * The list is held by reference and is not copied, so later changes made by the caller show up
	 * in this event.
	 */
	private List<StripView2>  strips;
	
	/**
	 * Flag for indicating whether the strip object is selected or not.
	 */
	private boolean        selected;
	
	/**
	 * Strip location enumeration.
	 */
	private StripLocation  location;
	
	/**
	 * Dispatches a message to the <code>StripHandler</code>
	 * passed.
	 */
	@Override
	public void dispatch(WindowPropertyListener l, final int id, ScheduleEvent e) {
		// The listener and the event must both be strip types; otherwise nothing is dispatched and
		// nothing is thrown.
		if (!(l instanceof StripHandler &&
			  e instanceof StripEvent)) return;
		StripHandler  listener = (StripHandler) l;
		StripEvent       event = (StripEvent) e;
		switch (id) {
			case EVENT_CREATE:   listener.onCreate(event); break;
			case EVENT_MOVE:     listener.onMove(event); break;
			case EVENT_DELETE:   listener.onDelete(event); break;
			default: break;
		}
	}

	/**
	 * Constructs a new event object with a source object.
	 * @param s Source object
	 */
	public StripEvent(Object s, StripLocation location, List<StripView2> strips) {
		super(s);
		this.location = location;
		this.position = null;
		// The raw cast stores a StripView2 list in a StripView2-typed field; the generic type is
		// not checked at run time.
		this.strips   = (List)strips;
	}
	
	/**
	 * Constructs a new event object with a source object.
	 * @param s Source object
	 */
	public StripEvent(Object s, Point position, List<StripView2> strips) {
		super(s);
		this.location = null;
		this.position = position;
		this.strips   = (List)strips;
	}
	
	/**
	 * Returns the current position of the <code>Event</code>.
	 * @return Position in a new <code>Point</code> object.
	 */
	public Point getPosition() {
		// A copy is returned so callers cannot change the stored position; with no position set,
		// this returns null.
		if (position != null)
			return new Point(position);
		return null;
	}

	/**
	 * Returns the strip location of the <code>Event</code>.
	 * @return Location enum typesafe.
	 */
	public StripLocation getLocation() {
		return location;
	}
	
	/**
	 * Returns the current state of the <code>Event</code>.
	 * @return True if the event selection state is on, false otherwise.
	 */
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Set the selection state of <code>this</code> event.
	 * @param selected  Boolean indicating the select state.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Accesses the current x-position of the <code>Event</code>.
	 * @return X-position.
	 */
	public int getX() {
		// Returns 0 when there is no position, which cannot be told apart from a real coordinate
		// of 0.
		if (position != null)
			return position.x;
		return 0;
	}
	
	/**
	 * Accesses the current y-position of the <code>Event</code>.
	 * @return Y-position.
	 */
	public int getY() {
		if (position != null)
			return position.y;
		return 0;
	}

	/**
	 * Get the stripviews associated with this <code>Event</code>.
	 * @return The strip views.
	 */
	public List<StripView2> getStrips() {
		return (List)strips;
	}

	enum StripLocation {
		/**
		 * Strip on the board.
		 */
		STRIPBOARD,
		
		/**
		 * Strip in the boneyard.
		 */
		BONEYARD;

		/**
		 * Parses an enum value of this type from a
		 * <code>String</code> representation.
		 */
		public static StripLocation parse(String s) {
			return Enum.valueOf(StripLocation.class, s);
		}
	}
}
