/*
 * Activates the next or previous design in the registry's sorted design array, wrapping at the
 * ends, with the direction set by offset.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;

public class CycleStripDesignAction extends StripAction
{
  private int offset;

  public CycleStripDesignAction(String titleKey, String toolTipKey, String iconPath, int offset) {
    super(titleKey, toolTipKey, iconPath);
    this.offset = offset;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    StripDesignRegistry registry = SchedulerApp.getDocument().getStripDesigns();
    StripDesign2[] designs = registry.getSortedDesigns();
    StripDesign2 active = registry.getActiveDesign();

    int i = -1; int j = 0;
    for (int k = 0; k < designs.length; k++) {
      // Matching is by identity against the registry's active design.
      if (designs[k] != active) continue;
      i = k + this.offset;
      j = 1;
      break;
    }

    if (j != 0) {
      // With 3 designs, index 2 plus 1 wraps to 0 and index 0 minus 1 wraps to 2. No change is
      // made when the active design is not in the array.
      if (i >= designs.length) i = 0; else if (i < 0) i = designs.length - 1;
      // The design is activated through its identifier rather than by passing the object.
      registry.setActiveName(designs[i].getIdentifier());
    }
  }
}
