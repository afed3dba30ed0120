package unnamed;

import java.util.EventListener;

/**
 * Told of each item whose selection state changed in a SelectionSet.
 */
public interface StripEventListener extends EventListener {

	/**
	 * Called per item; isSelected tells whether it was selected or deselected.
	 */
	void onStripEvent(StripEvent2 event);
}
