package unnamed;

import javax.swing.JPopupMenu;

/**
 * A window that builds its own popup menus, by location (see createPopup of its implementors).
 */
public interface PopupMenuProvider {

	/**
	 * The meaning of location is left to each implementor.
	 */
	JPopupMenu createPopup(int location);
}
