/*
 * Declares the window's choosers and actions as public final fields and gives several of them
 * keyboard shortcuts, each using the platform's menu shortcut modifier.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class SchedulerWindow
  extends CalendarActions
{
  public final StripLayoutChooser calendarSource = new StripLayoutChooser();
  public final DesignChooser designChooser = new DesignChooser();
  public final ScheduleComboBox scheduleComboBox = new ScheduleComboBox();
  public final AutoScheduleAction autoScheduleAction = new AutoScheduleAction();
  public final ReorderStripsAction reorderStripsAction = new ReorderStripsAction();
  public final MoveToBoneyardAction moveToBoneyardAction = new MoveToBoneyardAction();
  public final ShowCalendarAction showCalendarAction = new ShowCalendarAction();
  public final ShowBoneyardAction showBoneyardAction = new ShowBoneyardAction();
  public final ShowConflictsAction showConflictsAction = new ShowConflictsAction();

  public final SortStripsAction sortStripsAction = new SortStripsAction();

  public final HeaderBoardToggle headerBoardToggle = new HeaderBoardToggle();
  public final StripAction previousStripDesignAction = new PreviousStripDesignAction();
  public final StripAction nextStripDesignAction = new NextStripDesignAction();
  public final StripAction previousCalendarAction = new PreviousCalendarAction();
  public final StripAction nextCalendarAction = new NextCalendarAction();


  /**
   * Built through the inherited createAction factory from an ActionID instead of a constructor
   * call.
   */
  public final StripAction insertDayBreakAction = createAction(ActionID.INSERT_DAYBREAK);
  public final StripAction deleteDayBreaksAction = new MoveAllToUnscheduledAction();

  public SchedulerWindow() {
    // The menu shortcut mask is Ctrl on most platforms and Command on macOS.
    int m = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    showBoneyardAction.setAccelerator(KeyEvent.VK_5, m);

    sortStripsAction.setAccelerator(KeyEvent.VK_T, m);
    // When these are bound through AcceleratorRegistry.registerAccelerators, the digit shortcuts
    // also get their numeric keypad equivalents.
    previousStripDesignAction.setAccelerator(KeyEvent.VK_7, m);
    nextStripDesignAction.setAccelerator(KeyEvent.VK_8, m);
    previousCalendarAction.setAccelerator(KeyEvent.VK_2, m);
    nextCalendarAction.setAccelerator(KeyEvent.VK_3, m);
  }
}
