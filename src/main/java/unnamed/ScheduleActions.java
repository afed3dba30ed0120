/*
 * Extends the calendar action set with nine strip actions, created anew for each instance, and
 * gives three of them keyboard shortcuts.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

public class ScheduleActions
	extends CalendarActions
{
    public final StripLayoutChooser fileAction = new StripLayoutChooser();
	public final HeaderBoardToggle editAction = new HeaderBoardToggle();
	public final MoveToStripboardAction viewAction = new MoveToStripboardAction();
	public final ShowCalendarAction toolsAction = new ShowCalendarAction();
	public final ShowStripboardAction insertStripAction = new ShowStripboardAction();
	public final StripAction insertBoneyardAction = new PreviousStripDesignAction();
	public final StripAction insertBreakAction = new NextStripDesignAction();
	/**
	 * Built by id through the inherited createAction factory instead of a direct constructor.
	 */
	public final StripAction insertDaybreakAction = createAction(CalendarActions.ActionID.INSERT_DAYBREAK);
	public final StripAction helpAction = new MoveAllToUnscheduledAction();
    
    public ScheduleActions()
    {
        // The toolkit's menu shortcut mask is the platform's menu modifier, so each shortcut pairs
        // it with a digit key: 5, 7 and 8.
        final int ACCEL_MOD = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

        insertStripAction.setAccelerator(KeyEvent.VK_5, ACCEL_MOD);
        insertBoneyardAction.setAccelerator(KeyEvent.VK_7, ACCEL_MOD);
        insertBreakAction.setAccelerator(KeyEvent.VK_8, ACCEL_MOD);
    }
}
