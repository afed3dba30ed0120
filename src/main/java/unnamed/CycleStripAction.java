/*
 * Gives the current context's strip board the next or previous calendar from the document's sorted
 * calendar list, wrapping at the ends, with the direction set by offset.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

public class CycleStripAction extends StripAction
{
  private int offset;

  public CycleStripAction(String titleKey, String toolTipKey, String iconPath, int offset) {
    super(titleKey, toolTipKey, iconPath);
    this.offset = offset;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    StripBoard2 board = getContext().getSchedule();

    List calendars = SchedulerApp.getDocument().getCalendars().getCalendarsSorted();
    int i = calendars.size();
    CalendarModel2 current = board.getCalendar();

    int j = -1;
    int k = 0;
    for (int m = 0; m < i; m++) {
      // Compared by identity, so the board's calendar must be the instance the sorted list holds.
      if (calendars.get(m) != current) continue;
      j = m + this.offset;
      k = 1;
      break;
    }

    if (k != 0) {
      // With 5 calendars, index 4 plus 1 wraps to 0 and index 0 minus 1 wraps to 4. If the board's
      // calendar is not in the list, the board is not touched.
      if (j >= i) j = 0; else if (j < 0) j = i - 1;
      board.setCalendar((CalendarModel2)calendars.get(j));
    }
  }
}
