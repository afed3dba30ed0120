/*
 * Selects the next or previous strip board in the manager's sorted list, wrapping at the ends,
 * with the direction set by offset.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

public class CycleStripboardAction extends StripAction
{
  private int offset;

  public CycleStripboardAction(String titleKey, String toolTipKey, String iconPath, int offset) {
    super(titleKey, toolTipKey, iconPath);
    this.offset = offset;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    StripBoardManager manager = SchedulerApp.getDocument().getStripBoards();
    List boards = manager.getSortedList();
    int i = boards.size();
    StripBoard2 selected = manager.getSelected();

    int j = -1;
    int k = 0;
    for (int m = 0; m < i; m++) {
      // Compared by identity with the manager's selected board.
      if (boards.get(m) != selected) continue;
      j = m + this.offset;
      k = 1;
      break;
    }

    if (k != 0) {
      // With 3 boards, index 2 plus 1 wraps to 0 and index 0 minus 1 wraps to 2. A selected board
      // missing from the list leaves the selection unchanged.
      if (j >= i) j = 0; else if (j < 0) j = i - 1;
      manager.setSelected((StripBoard2)boards.get(j));
    }
  }
}
