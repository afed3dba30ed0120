/*
 * Presents a schedule's strips as a one-column Swing table whose rows are the StripNode children
 * of a root node. The rows are built sorted from the document's breakdown sheets. A
 * StriplistController keeps them in step, and its handler turns additions, removals and moves into
 * row insert, delete and update events.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public class StripTableModel extends AbstractTableModel {
  private EmptyTreeNode strips;
  private StriplistController controller;

  public StripTableModel(ScheduleDocument document) {
    strips = new EmptyTreeNode();
    ArrayList<Strip2> items = document.getBreakdownSheets().getStrips();
    for (Strip2 strip : items) {
      strips.add(new StripNode(strip));
    }

    // Children are sorted before the controller starts, so its later sorted inserts and moves
    // begin from an ordered list.
    strips.sortChildren();

    controller = new StriplistController(strips);
    controller.register();
    controller.setListener(new EventHandler() {
      public void onItemAdded(StripNode node, int position) {
        StripTableModel.this.fireTableRowsInserted(position, position);
      }

      public void onItemRemoved(StripNode node, int position) {
        StripTableModel.this.fireTableRowsDeleted(position, position);
      }

      // A move to the same index is reported as a row update; otherwise as a delete at the old row
      // followed by an insert at the new one.
      public void onItemMoved(StripNode node, int from, int to) {
        if (from == to) {
          StripTableModel.this.fireTableRowsUpdated(from, from);
        }
        else {
          StripTableModel.this.fireTableRowsDeleted(from, from);
          StripTableModel.this.fireTableRowsInserted(to, to);
        }
      }
    });
  }

  public int getColumnCount() {
    return 1;
  }

  public int getRowCount() {
    return strips.getChildCount();
  }

  /**
   * Any column other than 0 throws. The cell value is the StripNode itself, not text.
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    if (columnIndex != 0)
      throw new IllegalArgumentException("Column number must be zero.");

    return strips.getChildAt(rowIndex);
  }
}
