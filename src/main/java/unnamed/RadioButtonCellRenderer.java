/*
 * Draws a table cell as a centered radio button. One instance is reused for every cell, so each
 * call resets colors, selection and border from the table and cell state. The focused cell gets
 * the look and feel's focus border; other cells get a one-pixel empty border.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Table cell renderer that shows a Boolean value as a radio button.
 */
public class RadioButtonCellRenderer extends JRadioButton implements TableCellRenderer {


    private static final Border EMPTY_BORDER = new EmptyBorder(1, 1, 1, 1);

    /**
     * Set only during processHierarchyEvent; while it is true, setBorder ignores every call.
     */
    private boolean processingHierarchy = false;

    public RadioButtonCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // JRadioButton does not paint its border by default, which would hide the focus border.
        setBorderPainted(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        if (selected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }

        // Null or any non-Boolean value shows as unselected.
        setSelected((value instanceof Boolean && ((Boolean) value).booleanValue()));
        if (hasFocus)
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        else
            setBorder(EMPTY_BORDER);

        return this;
    }

    public void processHierarchyEvent(HierarchyEvent hierarchyEvent) {
        processingHierarchy = true;
        // The finally resets the flag even if dispatch throws, so later renders can still set
        // borders.
        try {
            super.processHierarchyEvent(hierarchyEvent);
        } finally {
            processingHierarchy = false;
        }
    }

    // Border changes made while a hierarchy event is processed are ignored
    public void setBorder(Border border) {
        if (!this.processingHierarchy) {
            super.setBorder(border);
        }
    }
}
