/*
 * Sends every element create, edit and delete notification to the owner's onCategoryChanged,
 * without looking at the event's contents.
 */
package unnamed;

public class RefreshListener2 implements ElementActionListener {
	private ElementQuickEntry2 owner = null;

	public RefreshListener2(ElementQuickEntry2 e) {
		super();
		owner = e;
	}

	public void onCreate(NotifyEvent e) {
		owner.onCategoryChanged();
	}

	public void onEdit(NotifyEvent e) {
		owner.onCategoryChanged();
	}

	public void onDelete(NotifyEvent e) {
		owner.onCategoryChanged();
	}
}
