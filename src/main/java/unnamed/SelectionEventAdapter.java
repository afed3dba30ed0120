/*
 * Maps schedule request events onto the owner: open and close switch editability and refresh
 * enabled state, while save, delete, move and refresh reload the list with argument -1; select,
 * copy and edit do nothing.
 */
package unnamed;

public class SelectionEventAdapter implements ReportEventHandler {
	private ElementQuickEntry2 owner = null;

	public SelectionEventAdapter(ElementQuickEntry2 qe) {
		super();
		owner = qe;
	}

	public void onOpen(ScheduledRequest e) {
		owner.setEditable2(true);
		owner.updateEnabledState();
	}

	public void onClose(ScheduledRequest e) {
		owner.setEditable2(false);
		owner.updateEnabledState();
	}

	public void onSave(ScheduledRequest e) {
		owner.refreshList( -1 );
	}

	public void onDelete(ScheduledRequest ae) {
		owner.refreshList( -1 );
	}

	public void onSelect(ScheduledRequest ae) {
		
	}

	public void onCopy(ScheduledRequest ae) {
		
	}

	public void onMove(ScheduledRequest ae) {
		owner.refreshList( -1 );
	}

	public void onRefresh(ScheduledRequest ae) {
		owner.refreshList( -1 );
	}

	public void onEdit(ScheduledRequest ae) {
		
	}
}
