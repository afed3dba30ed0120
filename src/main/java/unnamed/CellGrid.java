/*
 * Draws a fixed grid of cells in a panel and tracks one selected cell from mouse presses. The
 * constructor computes each cell's position once, paintComponent paints every cell in index order,
 * and the mouse handler clears the selection, marks the first cell under the pointer and calls the
 * onCellPressed and onCellReleased hooks, which are empty here.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class CellGrid
    extends JPanel {
  // CONSTANTS
  public static final int SELECTED_FLAG = 1;
  public static final int HIGHLIGHT_FLAG = 2;

  /**
   * Width and height shared by every cell, built once from the constructor arguments.
   */
  public Dimension cellSize;
  /**
   * Set by the mouse handler on a press; null when nothing is selected or the press hit no cell.
   */
  public Cell selectedCell = null;

  private Font cellFont = SwingUtils.getFont("TextField", 9);

  /**
   * Holds columns * rows cells in index order; its length bounds the index checks below.
   */
  private Cell cells[] = null;
  public int columns = 1;
  public int rows = 1;
  public int cellWidth;
  public int cellHeight;
  public int gap = 0;

  // CONSTRUCTORS

  public CellGrid(int _columns, int _rows, int _cellWidth, int _cellHeight, int _gap) {
    super();
    columns = _columns;
    rows = _rows;
    cellWidth = _cellWidth;
    cellHeight = _cellHeight;
    gap = _gap;

    cells = new Cell[columns * rows];

    int x = 0;
    int y = 0;
    int index = 0;

    // No layout manager: the cells are drawn by paintComponent from the positions computed below,
    // not added as children.
    setLayout(null);

    cellSize = new Dimension(cellWidth, cellHeight);

    // The outer loop sets y and the inner loop advances x, so each of the columns passes lays one
    // horizontal line of rows cells; e.g. with rows 3, size 20x10 and gap 2, index 4 is pass 1,
    // step 1, giving x 22 and y 12.
    for (int columnIndex = 0; columnIndex < columns; columnIndex++) {
      x = 0;
      y = columnIndex * (cellSize.height + gap);
      for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
        index = (columnIndex * rows) + rowIndex;

        cells[index] = new Cell(x, y, cellSize, index);

        x += (cellSize.width + gap);
      }
    }

    //EVENT HANDLING STUFF
    addMouseListener(new CellMouseHandler());
  } //end CellGrid() constructor

  // PAINT
  @Override
  public void paintComponent(Graphics g) {
    super.paintComponent(g);

    g.setFont(cellFont);

    // Each cell also receives its own index when painted.
    for (int i = 0; i < cells.length; ++i) {
      cells[i].paint(g, i);
    }
  } // end paintComponent(Graphics g)

  // ACCESSORS
  public Cell getCell(int index) {
    // Only indexes past the end return null; a negative index still throws from the array access.
    if (index >= cells.length)
      return null;
    return cells[index];
  }

  public Cell getSelectedCell() {
    return selectedCell;
  }

  /**
   * Unselects every cell and forgets selectedCell; no repaint happens here.
   */
  public void clearSelection() {
    for (int i = 0; i < cells.length; ++i) {
      cells[i].selected = false;
    }

    selectedCell = null;
  }

  public void setCellColor(int index, Color color) {
    if (index >= cells.length)
      return;

    // Stored as the cell's foreground and shown on the next paint; indexes past the end are
    // ignored.
    cells[index].foreground = color;
  } // end setCellColor(int index, Color color)

  public void setCellBorderColor(int index, Color color) {
    if (index >= cells.length)
      return;

    // Stored in the cell's background field; indexes past the end are ignored.
    cells[index].background = color;
  } // end setCellBorderColor(int index, Color color)

  // Space for callback functions
  public void onCellPressed(Cell cell) {
  } // end onCellPressed(Cell cell)

  public void onCellReleased(Cell cell) {
  } // end onCellReleased(Cell cell)


  // Accessors
  public static Cell[] getCells(CellGrid cg) {
    // Returns the grid's own array, so changes made through it change the grid.
    return cg.cells;
  }


  // INNER HELPER CLASS
  class CellMouseHandler
      extends MouseInputAdapter {

    public CellMouseHandler() {
    }

    @Override
    public void mousePressed(MouseEvent e) {
      // loop through cells 'til you find one with the point in it
      clearSelection();
      selectedCell = null;
      // Stops at the first cell in index order that contains the point; a press in a gap or
      // outside the grid leaves selectedCell null and skips onCellPressed.
      for (int i = 0; i < cells.length; ++i) {
        if (cells[i].contains(e.getPoint())) {
          selectedCell = cells[i];
          selectedCell.selected = true;
          onCellPressed(selectedCell);
          break;
        }
      }
      repaint();
    } // end mousePressed(MouseEvent e)

    @Override
    public void mouseReleased(MouseEvent e) {
      // Runs on every release, with null when the press selected no cell.
      onCellReleased(selectedCell);
      repaint();
    } // end mouseReleased(MouseEvent e)
  } // end CellMouseHandler class
} // end CellGrid class
