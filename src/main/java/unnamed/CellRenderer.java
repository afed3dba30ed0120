package unnamed;

import java.awt.Component;

import javax.swing.JList;

/**
 * Self-painter for list cells.
 * 
 */
public interface CellRenderer
{
	/**
	 * Renders the specified cell.
	 * 
	 * @param renderer
	 *            Component to render on
	 * @param list
	 *            Parent list
	 * @param value
	 *            Value of the cell
	 * @param index
	 *            Index of the cell in the list
	 * @param isSelected
	 *            Whether the cell is currently selected
	 * @param hasFocus
	 *            Whether the cell has focus
	 */
	public void renderCell(Component renderer, JList list, Object value, int index, boolean isSelected,
			boolean hasFocus);
}
