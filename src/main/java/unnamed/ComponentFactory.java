package unnamed;

import java.awt.Component;

/**
 * Implements the factory design pattern for generating components that can be
 * placed inside of a <code>CellList</code> cell. The interface is analagous to
 * the <code>ListCellRenderer</code> provided to <code>JList</code> objects.
 *  
 */
public interface ComponentFactory
{
    
    /**
     * Creates the component for one cell of the list.
     *
     * @param list The CellList the cell belongs to.
     * @param value The value of the cell.
     * @param index The cells index.
     * @param isSelected True if the specified cell is currently selected.
     * @param cellHasFocus True if the specified cell has the focus.
     * @return A component that presents the specified value.
     */
    Component createComponent(CellList list, Object value,
        int index, boolean isSelected, boolean cellHasFocus);
}
