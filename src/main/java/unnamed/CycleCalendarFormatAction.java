/*
 * Makes the next or previous format in the document's sorted calendar format list the default,
 * wrapping at either end, with the direction set by offset.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.List;

public class CycleCalendarFormatAction extends StripAction
{
  private int offset;

  public CycleCalendarFormatAction(String titleKey, String toolTipKey, String iconPath, int offset) {
    super(titleKey, toolTipKey, iconPath);
    this.offset = offset;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    FormatList formats = SchedulerApp.getDocument().getCalendarFormats();
    List sorted = formats.sorted();
    DisplayFormat current = formats.getDefault();

    int i = sorted.size();
    int j = -1;
    int k = 0;
    for (int m = 0; m < i; m++) {
      // Matching is by identity, so the default must be the same instance that the sorted list
      // holds.
      if (sorted.get(m) != current) continue;
      j = m + this.offset;
      k = 1;
      break;
    }

    if (k != 0) {
      // With 4 formats, index 3 plus 1 gives 4, which wraps to 0, and index 0 minus 1 gives -1,
      // which wraps to 3. A default not found in the list leaves everything unchanged.
      if (j >= i) j = 0; else if (j < 0) j = i - 1;
      formats.setDefault((DisplayFormat)sorted.get(j));
    }
  }
}
