/*
 * Static JTable helpers: scrolling a cell or row into view, sizing columns from rendered content,
 * finding the column under a header click, saving and restoring column widths, and painting one
 * cell into an image. Widths are stored in UserPreferences as a comma-separated list under the
 * prefix plus "_cols", so save and restore must use the same prefix. The list reaches disk only
 * when UserPreferences.save runs.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableUtils {
    public static final String LIST_SEPARATOR = ",";
    public static final String COLUMN_WIDTHS_SUFFIX = "_cols";

    /**
     * Acts only when the table's parent is a JViewport. The cell rectangle is in table
     * coordinates, so the view position is subtracted before the viewport scrolls: a cell at y=500
     * with the view at y=300 becomes y=200.
     */
    public static void scrollCellToVisible(JTable table, int row, int column) {
        if (!(table.getParent() instanceof JViewport)) {
            return;
        }
        else {
            JViewport viewport = (JViewport)table.getParent();
            Rectangle cellRect = table.getCellRect(row, column, true);
            Point viewPosition = viewport.getViewPosition();
            cellRect.setLocation(cellRect.x - viewPosition.x, cellRect.y - viewPosition.y);
            viewport.scrollRectToVisible(cellRect);
            return;
        }
    }

    /**
     * Scrolls by the least amount that shows the row, snapping to the table's start or end when
     * the row lies within one screen of it. A fully visible row causes no scroll, and a row
     * outside 0..rowCount-1 throws.
     */
    public static void scrollRowToVisible(JTable table, int row) {
        if (row < 0 || row >= table.getRowCount()) {
            throw new IllegalArgumentException(String.valueOf(row));
        }
        
        Rectangle visibleRect = table.getVisibleRect();
        Rectangle cellRect = table.getCellRect(row, 0, true);
        Rectangle lastRowRect = table.getCellRect(table.getRowCount()-1, 0, true);
        // The row is at or above the view's top. With a 200-pixel view, a row at y=40 with height
        // 20 ends at 60, inside the first screen, so the view goes to 0; a row further down is
        // aligned to the top.
        if (cellRect.y <= visibleRect.y) {
            if (cellRect.y + cellRect.height < visibleRect.height) {
                visibleRect.y = 0;
            }
            else {
                visibleRect.y = cellRect.y;
            }
            
            table.scrollRectToVisible(visibleRect);
        }
        else if (cellRect.y + cellRect.height > visibleRect.y + visibleRect.height) {
            // The row is below the view. With 2000 pixels of rows and a 200-pixel view, a row
            // ending at 1920 is past 1800, so the view clamps to 1800; a row ending at 1020 aligns
            // its bottom with the view's bottom, giving 820.
            if (cellRect.y + cellRect.height > (lastRowRect.y + lastRowRect.height) - visibleRect.height) {
                visibleRect.y = (lastRowRect.y + lastRowRect.height) - visibleRect.height;
            }
            else {
                visibleRect.y = cellRect.y + cellRect.height - visibleRect.height;
            }
            
            table.scrollRectToVisible(visibleRect);
        }
    }

    /**
     * Uses the widest and tallest preferred size of any non-null cell, rendered with the default
     * renderer for the column class. Only columns with their own header renderer are changed:
     * their preferred width becomes the larger of the header width and the cell width.
     */
    public static void fitColumnsToContent(JTable table) {
        TableModel model = table.getModel();
        TableColumnModel colModel = table.getColumnModel();
        for (int col = 0; col < model.getColumnCount(); col++) {
            TableColumn tableColumn = colModel.getColumn(col);
            if (null != tableColumn) {
                int maxWidth = 0;
                int maxHeight = 0;
                for (int row = 0; row < model.getRowCount(); row++) {
                    Object value = model.getValueAt(row, col);
                    if (value != null) {
                        TableCellRenderer renderer = table.getDefaultRenderer(model.getColumnClass(col));
                        Component component = renderer.getTableCellRendererComponent(table, value, false, false, row, col);
                        int cellWidth = component.getPreferredSize().width;
                        int cellHeight = component.getPreferredSize().height;
                        if (cellWidth > maxWidth) {
                            maxWidth = cellWidth;
                        }
                        
                        if (cellHeight > maxHeight) {
                            maxHeight = cellHeight;
                        }
                    }
                }
                
                TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
                if (null != headerRenderer) {
                    Component component = headerRenderer.getTableCellRendererComponent(table, tableColumn.getHeaderValue(), false, false, 0, 0);
                    int cellWidth = component.getPreferredSize().width;
                    int cellHeight = component.getPreferredSize().height;
                    tableColumn.setPreferredWidth(Math.max(cellWidth, maxWidth));
                    // The row height is shared by all rows, so it only ever grows here.
                    table.setRowHeight(Math.max(table.getRowHeight(), Math.max(cellHeight, maxHeight)));
                }
            }
        }
    }

    /**
     * The source must be a JTableHeader. Returns a view column index, or -1 beyond the last
     * column.
     */
    public static int headerColumnAt(MouseEvent event) {
        JTableHeader header = (JTableHeader)event.getSource();
        JTable table = header.getTable();
        TableColumnModel colModel = table.getColumnModel();
        int columnIndex = colModel.getColumnIndexAtX(event.getX());

        table.convertColumnIndexToModel(columnIndex);
        if (columnIndex == -1) {
            return columnIndex;
        }
        
        //  Within 3 pixels of a column edge, report the column left of that edge.
        Rectangle boundary = table.getTableHeader().getHeaderRect(columnIndex);
        // The first column has no left neighbour, so only its right side loses 3 pixels.
        if (columnIndex == 0) {
            boundary.width -= 3;
        }
        else {
            boundary.grow(-3, 0);
        }
        
        // For a column spanning x 100 to 179 the rectangle becomes 103 to 176, so x=101 gives the
        // previous index and x=178 gives this one.
        if (!boundary.contains(event.getX(), event.getY())) {
            int positionWithinBorder = columnIndex;
            if (event.getX() < boundary.x) {
                positionWithinBorder--;
            }
            
            return positionWithinBorder;
        }
        
        return columnIndex;
    }

    /**
     * Widths are taken in view order, with 0 for a missing column: widths 80, 120 and 60 with
     * prefix "orders" store "80,120,60" under "orders_cols".
     */
    public static void saveColumnWidths(String propertyNamePrefix, TableColumnModel colModel) {
        StringBuffer widths = new StringBuffer();
        for (int col = 0; col < colModel.getColumnCount(); col++) {
            int width = 0;
            TableColumn tableColumn = colModel.getColumn(col);
            if (null != tableColumn) {
                width = tableColumn.getWidth();
            }
            
            widths.append(Integer.toString(width));
            if (col + 1 < colModel.getColumnCount()) {
                widths.append(LIST_SEPARATOR);
            }
        }
        
        UserPreferences.setProperty(propertyNamePrefix + COLUMN_WIDTHS_SUFFIX, widths.toString());
    }

    /**
     * Applies entries by position as preferred widths; surplus entries are ignored and surplus
     * columns keep their width. Returns true only if some column got a width, and a blank entry
     * returns false at once.
     */
    public static boolean restoreColumnWidths(String propertyNamePrefix, TableColumnModel colModel) {
        boolean applied = false;
        String widths = UserPreferences.getProperty(propertyNamePrefix + COLUMN_WIDTHS_SUFFIX);
        if (FileUtils.isBlank(widths)) {
            return applied;
        }
        else {
            int col = 0;
            // StringTokenizer skips empty entries, and a non-numeric entry makes parseInt throw
            // NumberFormatException.
            StringTokenizer tokens = new StringTokenizer(widths, LIST_SEPARATOR);
            while (tokens.hasMoreTokens()) {
                int width = Integer.parseInt(tokens.nextToken());
                if (col >= 0 && col < colModel.getColumnCount()) {
                    TableColumn tableColumn = colModel.getColumn(col);
                    if (null != tableColumn) {
                        tableColumn.setPreferredWidth(width);
                        applied = true;
                    }
                }
                
                col++;
            }
            
            return applied;
        }
    }

    /**
     * copyRect and cellRect are both in table coordinates. The image is filled with the table
     * background, then the renderer, sized to the cell, is drawn shifted by the cell's offset
     * within copyRect: copyRect at (100,40) and the cell at (120,40) move it 20 pixels right.
     */
    public static BufferedImage renderCellImage(JTable table, int row, int column, Rectangle copyRect, Rectangle cellRect) {
        BufferedImage image = new BufferedImage(copyRect.width, copyRect.height, 1);
        Graphics dest = image.getGraphics();
        dest.setColor(table.getBackground());
        dest.fillRect(0, 0, copyRect.width, copyRect.height);
        TableCellRenderer renderer = table.getCellRenderer(row, column);
        Component component = table.prepareRenderer(renderer, row, column);
        component.setBounds(cellRect);
        dest.translate(cellRect.x - copyRect.x, cellRect.y - copyRect.y);
        component.paint(dest);
        dest.dispose();
        return image;
    }
}
