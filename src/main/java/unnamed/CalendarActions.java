/*
 * Builds the Swing actions for the calendar view and gives the shortcut ones their accelerators in
 * the constructor, using the platform's menu shortcut modifier. Undo and redo are not created here
 * but are taken from the shared command manager. Their enabled state is recomputed at
 * construction, on each select notification once addListener has been called, and when a non-null
 * view is set. setView and the notify methods pass a view, schedule or design to each object from
 * getTools that implements the matching listener interface. Calls to addListener and
 * removeListener go in pairs, because both use the one stored handler.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * CalendarActions defines the actions for the calendar view.
 */

public abstract class CalendarActions
	extends AcceleratorRegistry
	implements ViewListener
{

	/**
	 * Identifies actions that createAction builds on demand rather than holding them as fields.
	 */
	protected static enum ActionID
	{
		INSERT_DAYBREAK;

		/**
		 * Enum.valueOf needs the exact constant name: an unknown tag throws
		 * IllegalArgumentException and a null tag throws NullPointerException.
		 */
		public static ActionID fromString(String tag)
		{
			return Enum.valueOf(ActionID.class, tag);
		}
	}

	public static final int ACTION_CODE_A = KeyEvent.VK_5;

	public static final int ACTION_CODE_B = KeyEvent.VK_2;

	public static final int ACTION_CODE_C = KeyEvent.VK_3;

	public static final int ACTION_CODE_D = KeyEvent.VK_7;

	public static final int ACTION_CODE_E = KeyEvent.VK_8;

	public final ResourceComboBox stripboardComboBox =
		new ResourceComboBox();

	public final InsertBannerAction insertBannerAction =
		new InsertBannerAction();

	public final StripAction cutAction = new CutStripsAction();

	public final StripAction pasteAction = new PasteStripsAction();

	public final StripAction deleteAction = new DeleteStripsAction();

	public final StripAction copyAction = new CopyStripsAction();

	/**
	 * Shared with the command manager, so enabling or disabling it here affects every place that
	 * uses the same action instance.
	 */
	public final Action undoAction;

	public final Action redoAction;

	public final StripAction selectAllAction = new SelectAllStripsAction();

	public final StripAction previousStripboardAction = new PreviousStripboardAction();

	public final StripAction nextStripboardAction = new NextStripboardAction();

	/**
	 * The navigation actions below come in first, last, next and previous families that differ
	 * only in the RowFilter that chooses which rows they move between; titles are resource keys,
	 * with no tip or icon.
	 */
	public final StripAction gotoFirstSheetAction =
		new SelectFirstStripAction(
			"GotoFirstSheetTitle", null, null, RowFilter.TWO);

	public final StripAction gotoLastSheetAction =
		new SelectLastStripAction(
			"GotoLastSheetTitle", null, null, RowFilter.TWO);

	public final StripAction gotoNextSheetAction =
		new SelectNextStripAction(
			"GotoNextSheetTitle", null, null, RowFilter.TWO);

	public final StripAction gotoPreviousSheetAction =
		new SelectPreviousStripAction(
			"GotoPreviousSheetTitle", null, null, RowFilter.TWO);

	public final StripAction gotoFirstStripAction =
		new SelectFirstStripAction(
			"GotoFirstStripTitle", null, null, RowFilter.ANY);

	public final StripAction gotoLastStripAction =
		new SelectLastStripAction(
			"GotoLastStripTitle", null, null, RowFilter.ANY);

	public final StripAction gotoNextStripAction =
		new SelectNextStripAction(
			"GotoNextStripTitle", null, null, RowFilter.ANY);

	public final StripAction gotoPreviousStripAction =
		new SelectPreviousStripAction(
			"GotoPreviousStripTitle", null, null, RowFilter.ANY);

	public final StripAction gotoFirstUnscheduledStripAction =
		new SelectFirstStripAction(
			"GotoFirstUnscheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	public final StripAction gotoLastUnscheduledStripAction =
		new SelectLastStripAction(
			"GotoLastUnscheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	public final StripAction gotoNextUnscheduledStripAction =
		new SelectNextStripAction(
			"GotoNextUnscheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	public final StripAction gotoPreviousUnscheduledStripAction =
		new SelectPreviousStripAction(
			"GotoPreviousUnscheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	public final StripAction gotoFirstScheduledStripAction =
		new SelectFirstStripAction(
			"GotoFirstScheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_PRIMARY);

	public final StripAction gotoLastScheduledStripAction =
		new SelectLastStripAction(
			"GotoLastScheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_PRIMARY);

	public final StripAction gotoNextScheduledStripAction =
		new SelectNextStripAction(
			"GotoNextScheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_PRIMARY);

	public final StripAction gotoPreviousScheduledStripAction =
		new SelectPreviousStripAction(
			"GotoPreviousScheduledStripTitle", null, null,
			RowFilter.PRIMARY_NOT_PRIMARY);

	/**
	 * Page scrolling is defined only for the ANY and PRIMARY_NOT_ONE filters.
	 */
	public final StripAction gotoNextStripPageAction =
		new ScrollPageDownAction(
			"GotoNextStripPageTitle", null, null, RowFilter.ANY);

	public final StripAction gotoPreviousStripPageAction =
		new ScrollPageUpAction("GotoPreviousStripPageTitle", null, null,
			RowFilter.ANY);

	public final StripAction gotoNextUnscheduledStripPageAction =
		new ScrollPageDownAction(
			"GotoNextUnscheduledStripPageTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	public final StripAction gotoPreviousUnscheduledStripPageAction =
		new ScrollPageUpAction(
			"GotoPreviousUnscheduledStripPageTitle", null, null,
			RowFilter.PRIMARY_NOT_ONE);

	/**
	 * Registered with the change notifier only between addListener and removeListener; removal
	 * finds it because the same instance is passed both times.
	 */
	private PageHandler stripListener;

	private CalendarView view;

	public CalendarActions()
	{
		EditActions editActions = SchedulerApp.getCommandManager();
		undoAction = editActions.undoAction;
		redoAction = editActions.redoAction;
		// Read once and reused for each accelerator below, so every shortcut here except Delete
		// uses the platform menu modifier.
		int menuModifier = Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask();
		insertBannerAction.setAccelerator(KeyEvent.VK_B, menuModifier);
		gotoFirstSheetAction.setAccelerator(KeyEvent.VK_1, menuModifier);
		gotoLastSheetAction.setAccelerator(KeyEvent.VK_4, menuModifier);
		gotoNextSheetAction.setAccelerator(KeyEvent.VK_RIGHT, menuModifier);
		gotoPreviousSheetAction.setAccelerator(KeyEvent.VK_LEFT, menuModifier);
		previousStripboardAction.setAccelerator(KeyEvent.VK_9, menuModifier);
		nextStripboardAction.setAccelerator(KeyEvent.VK_0, menuModifier);
		cutAction.setAccelerator(KeyEvent.VK_X, menuModifier);
		pasteAction.setAccelerator(KeyEvent.VK_V, menuModifier);
		// A modifier of 0 binds the plain Delete key.
		deleteAction.setAccelerator(KeyEvent.VK_DELETE, 0);
		copyAction.setAccelerator(KeyEvent.VK_C, menuModifier);
		selectAllAction.setAccelerator(KeyEvent.VK_A, menuModifier);
		// Only select notifications matter: each one re-reads undo and redo availability, while
		// refresh is ignored.
		PageHandler handler = new PageHandler()
			{
			public void refresh()
			{
			}

			public void select(int count)
			{
				updateEnabledState();
			}
			};
		stripListener = handler;
		// Run once now so the actions start with the right enabled state before any notification
		// arrives.
		updateEnabledState();
	}

	public void addListener()
	{
		SchedulerApp.getChangeNotifier().addListener(
			PageHandler.class, stripListener);
	}

	public void removeListener()
	{
		SchedulerApp.getChangeNotifier().removeListener(
			PageHandler.class, stripListener);
	}

	public void updateFromView()
	{
		// Pushes the document's active strip design to the DayListener tools, just as a period
		// change would.
		notifyPeriodChanged(SchedulerApp.getDocument().getStripDesigns().getActiveDesign());
	}

	public CalendarView getView()
	{
		return view;
	}

	public void setView(CalendarView cal)
	{
		view = cal;
		// The field is set first, so getView already returns the new view while the tools are
		// being updated.
		for (Object object : getTools())
		{
			if (object instanceof ViewListener)
			{
				((ViewListener) object).setView(cal);
			}
		}
		// With no view, tools get a null schedule and the design and enabled-state refresh is
		// skipped; otherwise they get the view's schedule, then the active design, and then undo
		// and redo are re-evaluated.
		if (view == null)
		{
			notifyScheduleChanged((StripBoard2) null);
		}
		else
		{
			notifyScheduleChanged(view.getSchedule());
			updateFromView();
			updateEnabledState();
		}
	}

	public void notifyPeriodChanged(StripDesign2 period)
	{
		// Objects that do not implement DayListener are skipped.
		for (Object object : getTools())
		{
			if (object instanceof DayListener)
			{
				((DayListener) object).onDayChanged(period);
			}
		}
	}

	public void notifyScheduleChanged(StripBoard2 schedule)
	{
		for (Object object : getTools())
		{
			if (object instanceof BoardListener2)
			{
				((BoardListener2) object).onBoardChanged(schedule);
			}
		}
	}

	public boolean canUndo()
	{
		return UndoRedoHelper.isUndoAvailable();
	}

	public boolean canRedo()
	{
		return UndoRedoHelper.isRedoAvailable();
	}

	/**
	 * Returns a new action on each call, so a caller that needs one shared instance must keep the
	 * result.
	 */
	public static StripAction createAction(ActionID actionID)
	{
		int mask = Toolkit.getDefaultToolkit().
			getMenuShortcutKeyMask();
		StripAction action;
		switch (actionID)
		{
			case INSERT_DAYBREAK :
				action = new InsertDayBreakAction();
				// When PlatformUtils.isMac() is true, Shift is added, giving menu+Shift+comma;
				// other platforms get menu+comma.
				if (PlatformUtils.isMac())
				{
					mask |= KeyEvent.SHIFT_MASK;
				}
				action.setAccelerator(KeyEvent.VK_COMMA, mask);
				return action;
			// Reached only by an ActionID that has no case above.
			default :
				throw new AssertionError(
					"Unsupported ActionID: " + actionID);
		}
	}

	private final void updateEnabledState()
	{
		undoAction.setEnabled(canUndo());
		redoAction.setEnabled(canRedo());
	}
}
