package unnamed;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;

/**
 * The action set of the calendar editor window: the strip actions of the stripboard window, the
 * pickers, and the actions that set the kind of the selected calendar day.
 */
public class ActionRegistry2
  extends CalendarActions
{
  public final StripAction insertDayBreakAction = createAction(ActionID.INSERT_DAYBREAK);
  public final StripAction moveAllToUnscheduledAction = new MoveAllToUnscheduledAction();
  public final AutoScheduleAction autoScheduleAction = new AutoScheduleAction();
  public final MoveToBoneyardAction moveToBoneyardAction = new MoveToBoneyardAction();

  public final ShowCalendarAction showCalendarAction = new ShowCalendarAction();
  public final ShowStripboardAction showStripboardAction = new ShowStripboardAction();
  public final ShowBoneyardAction showBoneyardAction = new ShowBoneyardAction();
  public final ShowConflictsAction showConflictsAction = new ShowConflictsAction();

  public final StripAction previousStripDesignAction = new PreviousStripDesignAction();
  public final StripAction nextStripDesignAction = new NextStripDesignAction();
  public final StripAction previousCalendarAction = new PreviousCalendarAction();
  public final StripAction nextCalendarAction = new NextCalendarAction();

  public final StripLayoutChooser stripLayoutChooser = new StripLayoutChooser();
  public final DesignChooser designChooser = new DesignChooser();
  public final ScheduleComboBox scheduleComboBox = new ScheduleComboBox();

  /**
   * A work day is set as the kind NONE.
   */
  public final StripAction insertWorkDayAction =
    new DayTypeAction("InsertWorkDayTitle", CalendarModel2.NONE);
  public final StripAction insertDayOffAction =
    new DayTypeAction("InsertDayOffTitle", CalendarModel2.DAY_OFF);
  public final StripAction insertTravelDayAction =
    new DayTypeAction("InsertTravelDayTitle", CalendarModel2.COMPANY_TRAVEL);
  public final StripAction insertHolidayAction =
    new DayTypeAction("InsertHolidayTitle", CalendarModel2.HOLIDAY);

  public ActionRegistry2() {
    // The same shortcuts as the stripboard window's action set.
    int m = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
    showBoneyardAction.setAccelerator(KeyEvent.VK_5, m);
    previousStripDesignAction.setAccelerator(KeyEvent.VK_7, m);
    nextStripDesignAction.setAccelerator(KeyEvent.VK_8, m);
    previousCalendarAction.setAccelerator(KeyEvent.VK_2, m);
    nextCalendarAction.setAccelerator(KeyEvent.VK_3, m);
  }

  /**
   * Sets the kind (CalendarModel2's day types: work day, day off, travel, holiday) of the day
   * selected in the calendar view, on the calendar of its board.
   */
  private static class DayTypeAction extends StripAction
  {
    private final byte dayType;

    DayTypeAction(String titleKey, byte dayType) {
      super(titleKey, null, null);
      this.dayType = dayType;
    }

    public void actionPerformed(ActionEvent event) {
      BoardContext board = getBoardContext();
      // Does nothing without a board, or when its board has no calendar.
      if (board == null || board.getCalendar() == null)
        return;
      // The day selected in the calendar view, taken from the strip model; with no selected day
      // nothing changes.
      Date date = board.getStripModel().getDate();
      if (date != null)
        board.getCalendar().setDayType(date, dayType);
    }
  }
}
