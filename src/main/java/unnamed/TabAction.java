/*
 * Moves a BreakdownSheet's current cell one step forward: right within a row, then to column 0 of
 * the next row, wrapping to (0,0) after the last row from getLastCell. The passed cell is changed
 * in place. Nothing is selected unless the current cell, the last filled cell and the resulting
 * cell are all valid.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TabAction extends AbstractAction {
    private BreakdownSheet owner = null;
    private static final String ACTION_NAME = "tabKeyAction";

    public TabAction(BreakdownSheet owner) {
        super("tabKeyAction");
        this.owner = owner;
    }

    public static String getActionName() {
        return "tabKeyAction";
    }

    private final GridCell nextColumn(GridCell cell) {
        GridCell bounds = owner.getLastCell();
        GridCell result = cell;
        // If the cell to the right is not valid, the move goes to the next row instead. Only the
        // column has changed at that point, so nextRow still starts from the original row.
        if (cell.getColumn() + 1 <= bounds.getColumn()) {
            result.setColumn(cell.getColumn() + 1);
            if (!owner.isValidCell(result)) {
                result = nextRow(cell);
            }
        } else {
            result = nextRow(cell);
        }
        return result;
    }

    private final GridCell nextRow(GridCell cell) {
        GridCell bounds = owner.getLastCell();
        GridCell result = cell;
        // With last (5,3): (2,3) moves to (3,0) and (5,3) wraps to (0,0), and a next-row start
        // that is not valid also gives (0,0).
        if (cell.getRow() + 1 <= bounds.getRow()) {
            result.setPosition(cell.getRow() + 1, 0);
            if (!owner.isValidCell(result)) {
                result.setPosition(0, 0);
            }
        } else {
            result.setPosition(0, 0);
        }
        return result;
    }

    private final GridCell nextPosition(GridCell cell) {
        GridCell original = cell;
        GridCell bounds = owner.getLastCell();
        if (cell.getColumn() == bounds.getColumn()) {
            return nextRow(cell);
        }
        if (cell.getColumn() < bounds.getColumn()) {
            return nextColumn(cell);
        }
        return original;
    }

    private final void moveForward() {
        GridCell current = owner.getCurrentCell();
        GridCell lastFilled = owner.findLastFilledCell();
        if (!owner.isValidCell(current) || !owner.isValidCell(lastFilled)) {
            return;
        }
        GridCell next = nextPosition(current);
        if (!owner.isValidCell(next)) {
            return;
        }
        owner.selectCell(next);
    }

    public void actionPerformed(ActionEvent event) {
        moveForward();
    }
}
