/*
 * Handles element events: deletions refresh the linking panel's anchor and link categories, while
 * create and edit do nothing.
 */
package unnamed;

public class ElementChangeAdapter implements ElementActionListener {
	private ElementLinkingPanel panel = null;

	public ElementChangeAdapter(ElementLinkingPanel base) {
		panel = base;
	}

	public void onCreate(NotifyEvent e) {

	}

	public void onEdit(NotifyEvent e) {

	}

	public void onDelete(NotifyEvent e) {
		panel.refreshAnchorCategories();
		panel.refreshLinkCategories();
	}
}
