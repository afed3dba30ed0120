/*
 * Moves a BreakdownSheet's current cell one step backward: left within a row, then to the end of
 * the row above, and from the first cell around to the last filled cell. The passed cell is
 * changed in place. A cell is selected only when both the starting cell and the resulting cell are
 * valid.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShiftTabAction extends AbstractAction {
    private BreakdownSheet owner = null;
    private static final String ACTION_NAME = "shiftTabKeyAction";

    public ShiftTabAction(BreakdownSheet owner) {
        super("shiftTabKeyAction");
        this.owner = owner;
    }

    public static String getActionName() {
        return "shiftTabKeyAction";
    }

    /**
     * Steps left only while the column stays at or beyond the lower bound from getFirstCell; the
     * passed cell is changed in place and returned.
     */
    private final GridCell previousColumn(GridCell cell) {
        GridCell first = owner.getFirstCell();
        GridCell result = cell;
        if (cell.getColumn() - 1 >= first.getColumn()) {
            result.setColumn(cell.getColumn() - 1);
        }
        return result;
    }

    private final GridCell previousRow(GridCell cell) {
        GridCell bounds = owner.getLastCell();
        GridCell first = owner.getFirstCell();
        GridCell result = cell;
        // With a row above, the target is that row's last column from getLastCell, then the column
        // before it, then (0,0). For example, with first (0,0) and last (5,3), starting from (2,0)
        // gives (1,3), or (1,2) if (1,3) is not valid. Only the first cell itself wraps to the
        // last filled cell, and any other top-row cell falls to (0,0).
        if (cell.getRow() - 1 >= first.getRow()) {
            result.setPosition(cell.getRow() - 1, bounds.getColumn());
            if (!owner.isValidCell(result)) {
                result.setColumn(bounds.getColumn() - 1);
                if (!owner.isValidCell(result)) {
                    result.setPosition(0, 0);
                }
            }
        } else if (cell.equals(first)) {
            GridCell lastFilled = owner.findLastFilledCell();
            result.copyFrom(lastFilled);
            if (!owner.isValidCell(lastFilled)) {
                result.setPosition(0, 0);
            }
        } else {
            result.setPosition(0, 0);
        }
        return result;
    }

    private final GridCell previousPosition(GridCell cell) {
        GridCell original = cell;
        owner.getLastCell();
        GridCell first = owner.getFirstCell();
        // A column left of the first column fails both tests and is returned unchanged.
        if (cell.getColumn() == first.getColumn()) {
            return previousRow(cell);
        }
        if (cell.getColumn() > first.getColumn()) {
            return previousColumn(cell);
        }
        return original;
    }

    private final void moveBackward() {
        GridCell current = owner.getCurrentCell();
        if (!owner.isValidCell(current)) {
            return;
        }
        GridCell next = previousPosition(current);
        if (!owner.isValidCell(next)) {
            return;
        }
        owner.selectCell(next);
    }

    public void actionPerformed(ActionEvent event) {
        moveBackward();
    }
}
