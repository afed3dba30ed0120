package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor choosing a comparison operator of a find criterion.
 */
public class ComboCellEditor extends DefaultCellEditor {
	/**
	 * The drop-down lists the operators in this order. The chosen string becomes the cell value.
	 */
	private static final String[] OPERATORS = { FieldConstants.EQUAL, FieldConstants.NOT_EQUAL,
		FieldConstants.GREATER_THAN, FieldConstants.GREATER_THAN_OR_EQUAL, FieldConstants.LESS_THAN,
		FieldConstants.LESS_THAN_OR_EQUAL, FieldConstants.CONTAINING, FieldConstants.STARTS_WITH };

	public ComboCellEditor() {
		super(new JComboBox(OPERATORS));
	}
}
