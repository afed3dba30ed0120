/*
 * Turns a PeriodMatrix into a fixed-layout JTable over a ReportMatrixModel: 9-point grid font,
 * black grid lines, 12-pixel rows and no auto-resize. Column 0 is sized from the matrix's column
 * labels at exactly 72 pixels, column 1 from its column names between 72 and 216, and every other
 * column at 45. Each width is pinned by setting equal preferred, minimum and maximum values.
 * MatrixCellRenderer is registered as the table's default renderer for String.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.font.FontRenderContext;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The matrix table factory formats a JTable to display the specified
 * period matrix. It knows how to render the specified titles and labels
 * and format the column sizes.
 */
public class MatrixTableFactory extends StripTableProcessor
{
    private static final Font GRID_FONT = new Font("Times New Roman", Font.PLAIN, 9);
    private static final Color GRID_COLOR = Color.black;
    private static final int AUTO_RESIZE_OFF = JTable.AUTO_RESIZE_OFF;
    private static final int DATE_COLUMN_INDEX = 1;
    private static final int DEFAULT_OFFSET = 0;
    private static final int FIRST_COLUMN_MIN_WIDTH = 72;
    private static final int FIRST_COLUMN_MAX_WIDTH = 72;
    /**
     * 3 × 72 gives a 216-pixel limit for column 1.
     */
    private static final int SECOND_COLUMN_MAX_WIDTH = FIRST_COLUMN_MAX_WIDTH * 3;
    private static final int DEFAULT_COLUMN_WIDTH = 45;
    private static final int ROW_HEIGHT = 12;
    
    @Override
    public Object process(final PeriodMatrix matrix)
    {
        if (matrix == null)
        {
            // A null matrix is rejected at once, before any table is built.
            throw new NullPointerException("DOODMatrix cannot be null");
        }
        final JTable aTable = new JTable(new ReportMatrixModel(matrix));
        aTable.setFont(GRID_FONT);
        aTable.setGridColor(GRID_COLOR);
        aTable.setRowHeight(ROW_HEIGHT);
        // With auto-resize off, the fixed widths hold instead of being shrunk or stretched to the
        // table's width.
        aTable.setAutoResizeMode(AUTO_RESIZE_OFF);
        final TableColumnModel aColumnModel = aTable.getColumnModel();
        final int columnCount = aColumnModel.getColumnCount();
        for (int i = 0; i < columnCount; i++)
        {
            int width = 0;
            final TableColumn column = aColumnModel.getColumn(i);
            if (i == DEFAULT_OFFSET)
            {
                width = measureColumnWidth(matrix.getColumnLabels(), FIRST_COLUMN_MIN_WIDTH, FIRST_COLUMN_MAX_WIDTH);
            }
            else if (i == DATE_COLUMN_INDEX)
            {
                width = measureColumnWidth(matrix.getColumnNames(), FIRST_COLUMN_MAX_WIDTH, SECOND_COLUMN_MAX_WIDTH);
            }
            else
            {
                // set column to default.
                width = DEFAULT_COLUMN_WIDTH;
            }
            // Setting all three widths to the same value stops the user from resizing the column.
            column.setPreferredWidth(width);
            column.setMinWidth(width);
            column.setMaxWidth(width);
        }
        // Lays out the table now so the new column widths take effect.
        aTable.doLayout();
        aTable.setDefaultRenderer(String.class, new MatrixCellRenderer());
        return aTable;
    }
    
    /**
     * Measures the widest trimmed, non-blank value in GRID_FONT, adds the font size as a margin,
     * and clamps the result. For column 1, a widest text of 150 pixels gives 159. A 50-pixel text
     * gives 59, which the minimum raises to 72.
     */
    private static final int measureColumnWidth(final String[] values, final int minimumWidth, final int maximumWidth)
    {
        // No transform, antialiasing or fractional metrics, so the result depends only on the
        // font, not on any screen.
        final FontRenderContext frc = new FontRenderContext(null, false, false);
        int lineWidth = 0;
        for (String value : values)
        {
            if (value != null)
            {
                value = value.trim();
            }
            if (!FileUtils.isBlank(value))
            {
                final int width = (int)GRID_FONT.getStringBounds(value, frc).getWidth();
                if (width > lineWidth)
                {
                    lineWidth = width;
                }
            }
        }
        // Add a small margin.
        final int margin = GRID_FONT.getSize();
        // The margin is added only when some text was measured. An all-blank array stays at 0 and
        // is raised to the minimum.
        if (lineWidth > 0)
        {
            lineWidth += margin;
        }
        // Clamp to the minimum and maximum width.
        lineWidth = Math.min(maximumWidth, Math.max(lineWidth, minimumWidth));
        return lineWidth;
    }
}
