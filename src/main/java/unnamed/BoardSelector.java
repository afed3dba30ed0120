/*
 * Declares the table-like operations a board chooser offers: key bindings, row counts, row
 * selection, scrolling and selecting by board.
 */
package unnamed;

import javax.swing.InputMap;

public interface BoardSelector {

	InputMap getInputMap(int condition);

	int getMinSelectionRow();

	int getRowCount();

	void setSelectionInterval(int startRow, int endRow);

	void selectBoard(Attachment2 board);

	void scrollRowToVisible(int row);

}
