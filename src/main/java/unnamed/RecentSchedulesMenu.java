/*
 * Submenu that lists the schedules held in SchedulerApp's RecentSchedules model; it rebuilds
 * itself from scratch whenever the model fires a change event.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import javax.swing.JMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RecentSchedulesMenu extends JMenu implements ChangeListener
{
  public RecentSchedulesMenu()
  {
    super(MessageResources.translate("MENU_FILE_RECENT_SCHEDULES"));

    RecentSchedules model = SchedulerApp.getRecentSchedules();

    model.addListener(this);

    rebuildItems();
  }

  public void stateChanged(ChangeEvent e)
  {
    rebuildItems();
  }

  /**
   * Clears all items and adds one per non-null entry, labelled with the entry's directory and name
   * joined as a path and numbered 200 plus its index; for example, the third entry gets 202. A
   * null entry leaves a gap in the numbering. With no entries the menu is disabled.
   */
  private final void rebuildItems()
  {
    RecentSchedules model = SchedulerApp.getRecentSchedules();

    removeAll();

    if (model.hasItems())
    {
      this.setEnabled(true);

      final int count = model.size();

      for (int i = 0; i < count; i++)
      {
        ScheduleEntry entry = model.get(i);

        if (null != entry)
        {
          GroupedMenuItem menuItem =
              new GroupedMenuItem(this,
                  FileUtils.joinPath(entry.getScheduleDir(), entry.getScheduleName()), 200 + i);

          // assign property listener callback
          menuItem.addPropertyChangeListener(SchedulerApp.getInstance());
        }
      }
    }
    else
    {
      this.setEnabled(false);
    }
  }
}
