package unnamed;

import java.awt.Component;

import javax.swing.JList;

/**
 * Told of each list cell a NotifyingCellRenderer has rendered, and may adjust the component
 * before it is painted.
 */
public interface CellRenderListener
{
	/**
	 * The component may be changed here, before it is painted.
	 */
	void renderCell(Component c, JList list, Object value, int index, boolean isSelected, boolean cellHasFocus);
}
