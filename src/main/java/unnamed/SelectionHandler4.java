/*
 * Selection listener that moves focus to the panel's anchors table on every event, but calls
 * onAnchorSelectionChanged only once the selection has settled and is not empty.
 */
package unnamed;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectionHandler4 implements ListSelectionListener {

	private ElementLinkingPanel owner = null;


	public SelectionHandler4(ElementLinkingPanel owner) {
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent event) {

		owner.focusAnchorsTable();

		if (event.getValueIsAdjusting()) 
			return;

		ListSelectionModel lsm = (ListSelectionModel) event.getSource();
		if (!lsm.isSelectionEmpty())
			owner.onAnchorSelectionChanged();
	}
}
