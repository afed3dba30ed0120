package unnamed;

/**
 * Events dispatched to <code>PageHandler</code> listeners.
 * <p>
 */
public class PageEvent extends ScheduleEvent {
	/**
	 * Event flag for when all the pages should 
	 * be refreshed.
	 */
	public static final int EVENT_REFRESH         = 1;

	/**
	 * Event flag for when the first page should be selected.
	 */
	public static final int EVENT_SELECT_FIRST    = 2;
	
	/**
	 * Event flag for when the last page should be selected.
	 */
	public static final int EVENT_SELECT_LAST     = 3;

	/**
	 * Creates a new page event.
	 */
	public PageEvent() {
		/* Constructs a new instance of <code>ScheduleEvent</code>
		 * with an empty object as the source. */
		super(new Object());
	}

	/**
	 * Dispatches to the appropriate 
	 * <code>PageHandler</code> method.
	 * @param l WindowPropertyListener instance.
	 * @param id Event id.
	 * @param e Event instance.
	 */
	@Override
	public void dispatch( WindowPropertyListener l, final int id, ScheduleEvent  e ) {
		// Listeners of other kinds are skipped quietly, so one event can be fired to a mixed
		// listener list.
		if( !( l instanceof PageHandler ) ) return;
		PageHandler  listener = ( PageHandler ) l;
		switch( id ) {
		  case EVENT_REFRESH:        listener.refresh(); break;
		  // The select flag is passed straight through, so handlers compare the int they get
		  // against these EVENT_ constants.
		  case EVENT_SELECT_FIRST:   listener.select( PageEvent.EVENT_SELECT_FIRST ); break;
	      case EVENT_SELECT_LAST:    listener.select( PageEvent.EVENT_SELECT_LAST ); break;
	      // Unknown ids are ignored without any error.
	      default: break;
		}
	}
}
