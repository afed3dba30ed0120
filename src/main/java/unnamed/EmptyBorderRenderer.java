package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that draws no focus border around the cell.
 */
public class EmptyBorderRenderer extends DefaultTableCellRenderer {
	/**
	 * One shared one-pixel empty border keeps the text at the same inset whether or not the cell
	 * has focus.
	 */
	private static final Border EMPTY = new EmptyBorder(1, 1, 1, 1);

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		((JComponent) component).setBorder(EMPTY);
		return component;
	}
}
