/*
 * Renders table cells in bold with a 16-pixel left inset, whatever the selection or focus, and
 * paints a shared background scheme before the standard label painting; the conflict table uses it
 * for date header rows.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("UnusedDeclaration")
public class BoldCellRenderer
    extends DefaultTableCellRenderer
{
//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private EmptyBorder border;
    private Font plainFont;
    private Font boldFont;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public BoldCellRenderer()
    {
        super();
        // A 16-pixel left inset and 1 pixel on the other sides; one border instance serves every
        // cell.
        this.border = new EmptyBorder(1, 16, 1, 1);
    }

//================================================================================
// TableCellRenderer Implementation
//--------------------------------------------------------------------------------

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // Selection and focus are passed as false so header rows never show selected or focused
        // styling.
        Component component = super.getTableCellRendererComponent(table, value, false, false, row, column);
        if (component instanceof JComponent)
        {
            ((JComponent) component).setBorder(this.border);
        }
        Font font = table.getFont();
        // The bold font is cached per table font and derived again only when the table's font
        // object changes, compared by identity rather than equals.
        if (font != this.plainFont)
        {
            this.plainFont = font;
            this.boldFont = font.deriveFont(Font.BOLD);
        }
        component.setFont(this.boldFont);
        return component;
    }

//================================================================================
// JComponent Overrides
//--------------------------------------------------------------------------------

    @Override
    public void paintComponent(Graphics g)
    {
        // The default scheme paints with this renderer first, and the label text is then drawn
        // over it.
        CalendarCellRenderer.getDefaultScheme().accept(g, this);
        super.paintComponent(g);
    }
}
