package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A Pluggable Look and Feel renderer governing the presentation of the 
 * "ruled" table form.  This renderer uses the basic Swing UI as the model
 * for generating the rules.
 * 
 */
public class GridTableUI extends BasicTableUI
{
    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g, JComponent c)
    {
        Rectangle clip = g.getClipBounds();
        Rectangle bounds = table.getBounds();

        // Bounds are moved into the table's own coordinates, the same space as the clip.
        bounds.y = 0;
        bounds.x = 0;

        // Empty tables and clips outside the table paint nothing, not even the grid.
        if (table.getRowCount() <= 0 || table.getColumnCount() <= 0 ||
            // this check prevents us from painting the entire table
            // when the clip doesn't intersect our bounds at all.
            !bounds.intersects(clip)) {
          
            return;
        }

        Point upperLeft = clip.getLocation();
        Point lowerRight = new Point(clip.x + clip.width - 1,
                                     clip.y + clip.height - 1);

        int rMin = table.rowAtPoint(upperLeft);
        int rMax = table.rowAtPoint(lowerRight);
        // This should never happen (as long as our bounds intersect the clip,
        // which is why we bail above if that is the case).
        if (rMin == -1) {
            rMin = 0;
        }
        // If the table does not have enough rows to fill the view we'll get -1.
        // (We could also get -1 if our bounds don't intersect the clip,
        // which is why we bail above if that is the case).
        // Replace this with the index of the last row.
        if (rMax == -1) {
            // -1 means the clip reaches below the last row, so painting stops at that row.
            rMax = table.getRowCount()-1;
        }
        
        boolean ltr = table.getComponentOrientation().isLeftToRight();

        // In right-to-left layout column 0 sits on the right, so the corners are swapped to keep
        // cMin <= cMax.
        int cMin = table.columnAtPoint(ltr ? upperLeft : lowerRight);
        int cMax = table.columnAtPoint(ltr ? lowerRight : upperLeft);
        // This should never happen.
        if (cMin == -1) {
            cMin = 0;
        }
        // If the table does not have enough columns to fill the view we'll get
        // -1.
        // Replace this with the index of the last column.
        if (cMax == -1) {
            cMax = table.getColumnCount()-1;
        }

        // Paint the cells
        paintGrid(g, rMin, rMax, cMin, cMax);
        paintCells(g, rMin, rMax, cMin, cMax);
    }

    /**
     * Paint the appropriate dividers depending on the properties and state
     * of the table.
     * 
     * @param g the Graphics context
     * @param rMin the first row index
     * @param rMax the last row index
     * @param cMin the first column index
     * @param cMax the last column index
     */
    private final void paintGrid(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        g.setColor(table.getGridColor());

        Rectangle minCell = table.getCellRect(rMin, cMin, true);
        Rectangle maxCell = table.getCellRect(rMax, cMax, true);
        Rectangle damagedArea = minCell.union(maxCell);

        if (table.getShowHorizontalLines()) {
            int tableWidth = damagedArea.x + damagedArea.width;
            int y = damagedArea.y;
            for (int row = rMin; row <= rMax; row++) {
                y += table.getRowHeight(row);
                // Each line sits on the last pixel row of its row. For example, rows of height 16
                // starting at y=0 put lines at y=15 and y=31.
                g.drawLine(damagedArea.x, y - 1, tableWidth - 1, y - 1);
            }
        }
        if (table.getShowVerticalLines()) {
            TableColumnModel cm = table.getColumnModel();
            int tableHeight = damagedArea.y + damagedArea.height;
            int x;
            if (table.getComponentOrientation().isLeftToRight()) {
                x = damagedArea.x;
                for (int column = cMin; column <= cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x += w;
                    // Vertical lines start at y=0 rather than at the damaged area's top, and they
                    // run down to its bottom.
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
            } else {
                x = damagedArea.x + damagedArea.width;
                // The last column is handled after the loop, so its line goes on its left edge at
                // x, not x-1.
                for (int column = cMin; column < cMax; column++) {
                    int w = cm.getColumn(column).getWidth();
                    x -= w;
                    g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
                }
                // Paint the left side of the leftmost column
                x -= cm.getColumn(cMax).getWidth();
                g.drawLine(x, 0, x, tableHeight - 1);
            }
        }
    }

    /**
     * Paint the table cells depending on the properties and state
     * of the table.
     * 
     * @param g the Graphics context
     * @param rMin the first row index
     * @param rMax the last row index
     * @param cMin the first column index
     * @param cMax the last column index
     */
    private final void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax)
    {
        JTableHeader header = table.getTableHeader();
        TableColumn draggedColumn = (header == null) ? null : header.getDraggedColumn();

        TableColumnModel cm = table.getColumnModel();
        int columnMargin = cm.getColumnMargin();

        Rectangle cellRect;
        TableColumn aColumn;
        int columnWidth;
        if (table.getComponentOrientation().isLeftToRight()) {
            for(int row = rMin; row <= rMax; row++) {
                // A separator row is painted once across its whole width, and its normal cells are
                // skipped.
                if(!paintSpecialRow(g, row)) {
                    cellRect = table.getCellRect(row, cMin, false);
                    for(int column = cMin; column <= cMax; column++) {
                        aColumn = cm.getColumn(column);
                        columnWidth = aColumn.getWidth();
                        // The column margin is taken out so renderers do not paint over the
                        // vertical grid lines.
                        cellRect.width = columnWidth - columnMargin;
                        // The dragged column is skipped here. Its space is still stepped over so
                        // later columns keep their place.
                        if (aColumn != draggedColumn) {
                            if (!paintCell(g, cellRect, row, column)) {
                                break;
                            }
                        }
                        cellRect.x += columnWidth;
                    }
                }
            }
        } else {
            for(int row = rMin; row <= rMax; row++) {
                if(!paintSpecialRow(g, row)) {
                    // In right-to-left layout, painting starts at cMin, the rightmost visible
                    // column, and moves x leftward.
                    cellRect = table.getCellRect(row, cMin, false);
                    aColumn = cm.getColumn(cMin);
                    if (aColumn != draggedColumn) {
                        columnWidth = aColumn.getWidth();
                        cellRect.width = columnWidth - columnMargin;
                        if (!paintCell(g, cellRect, row, cMin)) {
                            // Stop painting further columns when paintCell
                            // reports that painting should not continue.
                            cMax = cMin;
                        }
                    }
                    for(int column = cMin + 1; column <= cMax; column++) {
                        aColumn = cm.getColumn(column);
                        columnWidth = aColumn.getWidth();
                        cellRect.width = columnWidth - columnMargin;
                        cellRect.x -= columnWidth;
                        if (aColumn != draggedColumn) {
                            if (!paintCell(g, cellRect, row, column)) {
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Remove any renderers that may be left in the rendererPane.
        rendererPane.removeAll();
    }

    /**
     * Paint special-function rows (e.g., separator rows) in a table.
     * 
     * @param g The Graphics context.
     * @param row zero-based row number
     * @return <i>true</i> if the row was painted as a separator row.
     */
    private final boolean paintSpecialRow(Graphics g, int row)
    {
        // Only column 0 of the model is checked for the marker, so the separator object must be in
        // the first model column.
        if (table.getModel().getValueAt(row, 0) instanceof SeparatorRow)
        {
            // Span the row across all of its columns.
            Rectangle firstColCellRect = table.getCellRect(row, 0, false);
            // Merges the first and last cell rectangles into one span.
            Rectangle.union(
                   firstColCellRect,
                   table.getCellRect(row, table.getColumnCount()-1, false), 
                      firstColCellRect);
            // Paints with the view index of model column 0, so that column's renderer draws the
            // whole span.
            paintCell(g, firstColCellRect, row, table.convertColumnIndexToView(0));
            
            return true;    
        }
        else
            return false;    
    }

    /**
     * Paint individual table cells.
     * 
     * @param g The Graphics context.
     * @param cellRect The cell, represented by a Rectangle object.
     * @param row zero-based row number
     * @param column zero-based column number
     */
    private final boolean paintCell(Graphics g, Rectangle cellRect, int row, int column)
    {
        // Always true, so the callers' stop-painting branches never run.
        boolean done = true;

        if (table.isEditing() &&
            table.getEditingRow() == row &&
            table.getEditingColumn() == column)
        {
            Component component = table.getEditorComponent();
            // The editor component is only positioned here; Swing paints it as a child of the
            // table.
            component.setBounds(cellRect);
            component.validate();
        }
        else
        {
            TableCellRenderer renderer = table.getCellRenderer(row, column);
            Component component = table.prepareRenderer(renderer, row, column);
            rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y,
                                               cellRect.width, cellRect.height, true);
        }

        return done;
    }
}
