package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeSet;

/**
 * The month calendar of the red flag entry panel. Each day shows the icon for the number of red
 * flags set on it. Days are selected with the mouse: a click selects one day, a click with Ctrl
 * adds or removes a day and a click with Shift adds the days from the last one clicked. While a
 * flag is edited only one day can be selected.
 */
public class RedFlagCalendarView extends MonthPanel<RedFlagIconRenderer>
{
	private static final int CELL_WIDTH = 40;
	private static final int CELL_HEIGHT = 30;

	/** The selected days of the month shown. */
	private TreeSet<Integer> selectedDays = new TreeSet<Integer>();

	/** The cell last clicked, where a Shift click starts. */
	private RedFlagIconRenderer anchorCell;

	private boolean editing = false;

	public RedFlagCalendarView(CalendarModel2 calendar)
	{
		// 42 cells give six weeks of seven days, enough for any month.
		super(new RedFlagIconRenderer[42]);
		// With 40 by 30 cells this is 281 by 181.
		setPreferredSize(new Dimension(7 * CELL_WIDTH + 1, 6 * CELL_HEIGHT + 1));
		setModel(calendar);
		addMouseListener(new ClickHandler());
	}

	@Override
	public RedFlagIconRenderer createCell(int x, int y, Dimension size)
	{
		return new RedFlagIconRenderer(x, y, size);
	}

	@Override
	public void markHighlighted(RedFlagIconRenderer cell)
	{
		cell.highlighted = true;
	}

	@Override
	protected void initCell(RedFlagIconRenderer cell)
	{
		// Without an open document every day shows zero flags.
		cell.setFlagCount(SchedulerApp.hasDocument()
			? SchedulerApp.getDocument().getStripOptions().countOnDay(getYear(), getMonth(), cell.dayNumber)
			: 0);
	}

	@Override
	protected boolean isDayMarked(int day)
	{
		return selectedDays.contains(day);
	}

	public void setCalendar(CalendarModel2 calendar)
	{
		setModel(calendar);
	}

	/** Returns the first day of the month shown. */
	public Calendar getCalendar()
	{
		return getMonthCalendar();
	}

	/** Reads the flag counts of the days again. */
	public void refresh()
	{
		refreshCells();
		repaint();
	}

	public void setEditing(boolean editing)
	{
		this.editing = editing;
	}

	public void setAnchorCell(RedFlagIconRenderer cell)
	{
		anchorCell = cell;
	}

	public void clearSelection()
	{
		selectedDays.clear();
		refresh();
	}

	/** Shows the month of the given day and selects it; add false selects that day alone. */
	public void selectDate(int year, int month, int day, boolean add) throws InvalidDateException
	{
		// Day numbers refer to the month shown, so moving to another month drops the old
		// selection.
		if (year != getYear() || month != getMonth())
		{
			selectedDays.clear();
			setYearMonth(year, month);
		}
		if (!add)
			selectedDays.clear();
		selectedDays.add(day);
		refresh();
	}

	/** Returns a Calendar for each selected day, in date order. */
	public List getSelectedDates()
	{
		List dates = new ArrayList();
		for (Integer day : selectedDays)
		{
			Calendar date = getMonthCalendar();
			date.set(Calendar.DAY_OF_MONTH, day);
			dates.add(date);
		}
		return dates;
	}

	private class ClickHandler extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent e)
		{
			RedFlagIconRenderer hit = null;
			for (RedFlagIconRenderer cell : cells)
			{
				// Cells with day number 0 take no clicks.
				if (cell.dayNumber != 0 && cell.contains(e.getPoint()))
					hit = cell;
			}
			if (hit == null)
				return;

			int day = hit.dayNumber;
			boolean toggle = (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0;
			boolean range = (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0;
			// While editing, or without Ctrl or Shift, a click always selects that day alone.
			if (editing || !(toggle || range))
			{
				selectedDays.clear();
				selectedDays.add(day);
			}
			else if (range && anchorCell != null)
			{
				// Adds every day from anchor to click, both included, in either direction, e.g.
				// anchor 12 and click 9 add 9 to 12. Ctrl with Shift also takes this branch.
				for (int d = Math.min(day, anchorCell.dayNumber); d <= Math.max(day, anchorCell.dayNumber); d++)
					selectedDays.add(d);
			}
			else if (!selectedDays.remove(day))
			{
				selectedDays.add(day);
			}
			refresh();
			// The anchor moves to the clicked day after every handled click, Shift clicks
			// included.
			anchorCell = findCell(day);
		}
	}

	private final RedFlagIconRenderer findCell(int day)
	{
		for (RedFlagIconRenderer cell : cells)
		{
			if (cell.dayNumber == day)
				return cell;
		}
		return null;
	}
}
