/*
 * Renders text cells and indents the first column past a marker that it paints in the left margin.
 * The column seen by the latest getTableCellRendererComponent call is kept in a field.
 * paintComponent, which runs after that call, uses the field to decide whether to draw the marker.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("UnusedDeclaration")
public class IndentedCellRenderer
    extends DefaultTableCellRenderer
{
//================================================================================
// Constants
//--------------------------------------------------------------------------------

    private static final int BORDER_WIDTH = 2;
    /**
     * Room for the marker image plus a 2-pixel gap on each side; an image 12 pixels wide, for
     * example, gives 16.
     */
    private static final int INDENT = BORDER_WIDTH + CellPainter.getImageWidth() + BORDER_WIDTH;

//================================================================================
// Instance Members
//--------------------------------------------------------------------------------

    private EmptyBorder indentBorder;
    private boolean firstColumn;

//================================================================================
// Constructors
//--------------------------------------------------------------------------------

    public IndentedCellRenderer()
    {
        super();
        int offset = BORDER_WIDTH + (CellPainter.getImageWidth() / 2);
        // Integer division makes each outer margin 1 pixel, and the left margin is INDENT plus 1.
        indentBorder = new EmptyBorder(BORDER_WIDTH / 2, INDENT + (BORDER_WIDTH / 2), BORDER_WIDTH / 2, BORDER_WIDTH / 2);
    }

//================================================================================
// TableCellRenderer Implementation
//--------------------------------------------------------------------------------

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        this.firstColumn = column == 0;
        // Selection and focus are passed as false, so these cells never highlight.
        Component component = super.getTableCellRendererComponent(table, value, false, false, row, column);
        if (this.firstColumn && (component instanceof JComponent))
        {
            ((JComponent) component).setBorder(indentBorder);
        }
        return component;
    }

//================================================================================
// JComponent Overrides
//--------------------------------------------------------------------------------

    @Override
    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        if (this.firstColumn && (g instanceof Graphics2D))
        {
            // The marker is drawn after the text, within the indent and over the full cell height.
            CellPainter.paintMarker((Graphics2D) g, 0, 0, INDENT, getHeight());
        }
    }
}
