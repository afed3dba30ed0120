/*
 * Schedule event that carries either a target Category2 or a label and detail text, and forwards
 * itself to element listeners. dispatch maps the action codes add, update and remove to onCreate,
 * onEdit and onDelete on an ElementActionListener.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

public class NotifyEvent extends ScheduleEvent {
	public static final int ACTION_ADD = 1;
	public static final int ACTION_UPDATE = 2;
	public static final int ACTION_REMOVE = 3;

	private final Category2 target;
	private String label = null;
	private String detail = null;

	@Override
	public void dispatch(WindowPropertyListener l, int aType, ScheduleEvent e) {
		// Check the listener type passed matches 
		if(l instanceof ElementActionListener )
		if(e instanceof NotifyEvent) {
			ElementActionListener al = (ElementActionListener)(l);
			
			NotifyEvent ae = (NotifyEvent)(e);
			
			// Listeners of another type, events of another class and unknown action codes are all
			// ignored.
			switch(aType) {
			case ACTION_ADD:
				al.onCreate(ae);
				break;
			case ACTION_REMOVE:
				al.onDelete(ae);
				break;
			case ACTION_UPDATE:
				al.onEdit(ae);
				break;
			} // end switch
		} // end if
	} // end function

	
	public NotifyEvent(Object source, Category2 target) {
		// A null source is replaced by the application instance, so the event always has a source.
		super( null != source ? source : SchedulerApp.getInstance());
		this.target = target;
	}

	public NotifyEvent(Object source, String label, String detail) {
		// Text-only events have no target, so getTarget returns null for them.
		this(source,(Category2)null);
		this.label = label;
		this.detail = detail;
	}

	public Category2 getTarget() {
		return target;
	}
	/**
	 * @return Returns the detail.
	 */
	public String getDetail() {
		return detail;
	}
	/**
	 * @return Returns the label.
	 */
	public String getLabel() {
		return label;
	}
}
