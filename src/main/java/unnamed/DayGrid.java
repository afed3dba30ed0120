/*
 * Shows a month as a fixed array of 42 DayCell objects, supplying plain cells through createCell
 * and highlighting a cell by setting its flag; a mouse press selects the cell under the pointer.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class DayGrid extends MonthPanel<DayCell> {

  public DayGrid(final CalendarModel2 calendar) {
    super(new DayCell[42]);
    setModel(calendar);
  }

  @Override
  public void setModel(final CalendarModel2 calendar) {
    super.setModel(calendar);
    addMouseListener(new ClickHandler());
  }

  @Override
  public DayCell createCell( final int i,
                             final int j,
                             final Dimension size) {
    return new DayCell(i, j, size);
  }

  @Override
  public void markHighlighted(final DayCell cell) {
    cell.highlighted = true;

  }

  /**
   * Selects the day cell in which a mouse button is pressed.
   * It is not intended to respond to dragging.
   */
  class ClickHandler extends MouseInputAdapter {

    @Override
    public void mousePressed(MouseEvent evt) {
      // Clears earlier marks and the selection first, so a press outside every cell leaves nothing
      // selected; the loop stops at the first cell containing the point.
      clearCellMarks();
      selectedCell = null;
      for (int i = 0; i < cells.length; ++i) {
        if (cells[i].contains(evt.getPoint())) {
          setSelectedCell(cells[i]);
          break;
        }
      }
      repaint();
    }

  }

}
