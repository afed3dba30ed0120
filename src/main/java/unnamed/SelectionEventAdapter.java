package unnamed;

/**
 * Keeps the quick entry in step with the report: opening or closing toggles editing, and content
 * changes reload the list.
 */
public class SelectionEventAdapter implements ReportEventHandler {
	private ElementQuickEntry2 owner = null;

	public SelectionEventAdapter(ElementQuickEntry2 qe) {
		super();
		owner = qe;
	}

	public void onOpen(ReportEvent e) {
		owner.setEditable2(true);
		owner.updateEnabledState();
	}

	public void onClose(ReportEvent e) {
		owner.setEditable2(false);
		owner.updateEnabledState();
	}

	public void onSave(ReportEvent e) {
		// -1 is passed on every reload here; its meaning is set by refreshList.
		owner.refreshList( -1 );
	}

	public void onDelete(ReportEvent ae) {
		owner.refreshList( -1 );
	}

	public void onSelect(ReportEvent ae) {
		
	}

	public void onCopy(ReportEvent ae) {
		
	}

	public void onMove(ReportEvent ae) {
		owner.refreshList( -1 );
	}

	public void onRefresh(ReportEvent ae) {
		owner.refreshList( -1 );
	}

	public void onEdit(ReportEvent ae) {
		
	}
}
