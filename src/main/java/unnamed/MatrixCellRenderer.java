/*
 * Draws each matrix cell as a label. It takes the font and foreground from the table, shows the
 * value's text or nothing, and aligns the first two columns right in rows 0 to 2 and left below
 * them, centring all other cells. It shades the cells that ReportMatrixModel reports as special.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Table cell renderer for all of the table cells in the matrix.
 */
public final class MatrixCellRenderer extends DefaultTableCellRenderer
{
    private static final int FIRST_ROW_INDEX = 0;
    private static final int SECOND_ROW_INDEX = 1;
    private static final int THIRD_ROW_INDEX = 3;
    private static final Color SHADED_COLOR = new Color(224, 224, 224);
    private static final Color PLAIN_COLOR = Color.white;
    
    public MatrixCellRenderer()
    {
        super();
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable tt, final Object object, final boolean flag, final boolean flag2, final int one, final int two)
    {
        setFont(tt.getFont());
        setForeground(tt.getForeground());
        setText((object != null) ? object.toString() : "");
        int aligment = SwingConstants.CENTER;
        // Only columns 0 and 1 get non-centred text: for example, row 1 in column 0 is
        // right-aligned and row 5 in column 1 is left-aligned.
        if (two <= 1)
        {
            if (one < 3)
            {
                aligment = SwingConstants.RIGHT;
            }
            else
            {
                aligment = SwingConstants.LEFT;
            }
        }
        setHorizontalAlignment(aligment);
        Color backColor = PLAIN_COLOR;
        final TableModel aModel = tt.getModel();
        // Shading is possible only with a ReportMatrixModel; with any other model, every cell is
        // plain white.
        if ((aModel instanceof ReportMatrixModel) && ((ReportMatrixModel)aModel).isShaded(one, two))
        {
            backColor = SHADED_COLOR;
        }
        setBackground(backColor);
        // The same component is returned for every cell. Each property is set again above, so
        // nothing carries over from the previous cell.
        return this;
    }
}
