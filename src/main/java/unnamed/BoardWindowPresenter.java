package unnamed;

import java.beans.PropertyVetoException;

/**
 * A window that shows strips and can select a found one: the breakdown sheet window (51), the
 * strip board (91) and the boneyard (115).
 */
public interface BoardWindowPresenter {
	boolean isSelectable(StripView2 strip);

	/**
	 * A null strip clears the selection.
	 */
	void select(StripView2 strip);

	void refreshView();

	void setEditable(boolean status) throws PropertyVetoException;
}
