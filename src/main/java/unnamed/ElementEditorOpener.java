/*
 * Reacts to an action by reloading the panel's anchor rows for the selected category, or clearing
 * them when none is selected, then resetting column visibility.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ElementEditorOpener implements ActionListener {
	private ElementLinkingPanel panel = null;

	public ElementEditorOpener(ElementLinkingPanel base) {
		panel = base;
	}

	public void actionPerformed(ActionEvent actionevent) {
		Category2 anchor = panel.getSelectedCategory();

		if (null != anchor) {
			panel.reloadAnchorElements(anchor.getCategoryName());
		}
		else {
			panel.clearAnchorRows();
		}
		panel.resetColumnVisibility();
	}
}
