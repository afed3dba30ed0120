package unnamed;

import java.awt.Component;
import java.awt.event.HierarchyEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/**
 * Provides a GUI entity suitable for rendering the cells of a table that
 * appears to be a check-box when displayed.
 * 
 */
public class CheckBoxCellRenderer extends JCheckBox implements TableCellRenderer
{
    
    /**
     * One shared 1-pixel border keeps the cell content in the same place whether or not the focus
     * border is shown.
     */
    private static final Border emptyBorder = new EmptyBorder(1, 1, 1, 1); // no focus
    
    private boolean inHierarchy = false;
    
    /**
     * Creates a new <code>CheckBoxCellRenderer</code> in the normal state:
     * border painting is turned on and the horizontal alignment is set to
     * <code>CENTER</code>.
     */
    public CheckBoxCellRenderer()
    {
        super();
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setBorderPainted(true);
        
    }
    
    /**
     * @see TableCellRenderer#getTableCellRendererComponent
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int col)
    {
        if (isSelected)
        {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else
        {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
        }
        
        // Any value that is not a Boolean, including null, shows as unchecked.
        setSelected(value instanceof Boolean &&
            (Boolean)value);

        if (hasFocus)
            setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
        else
            setBorder(emptyBorder);
        
        return this;
    }
    
    @Override
    public void processHierarchyEvent(HierarchyEvent e)
    {
        // While hierarchy events are processed, setBorder calls are dropped, so a border the look
        // and feel installs during a hierarchy change does not replace the focus or empty border.
        inHierarchy = true;
        try
        {
            super.processHierarchyEvent(e);
        }
        finally
        {
            inHierarchy = false;
        }
    }
    
    @Override
    public void setBorder(Border border)
    {
        if (!inHierarchy)
            super.setBorder(border);
    }
    
}
