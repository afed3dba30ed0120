package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Calendar;

import javax.swing.JPanel;

/**
 * Shows one month of a calendar model as a grid of day cells, seven a week starting on Sunday.
 * Each cell shows its day number and the day type the calendar gives it. Selecting a cell fires
 * the property "Day" with the cell; a cell with day number 0 stands for no selection.
 */
public abstract class MonthPanel<T extends DayCell> extends JPanel
{
	private static final int DAYS_A_WEEK = 7;

	protected T[] cells;

	protected T selectedCell;

	private CalendarModel2 model;

	/** The first day of the month shown. */
	private Calendar month;

	public MonthPanel(T[] cells)
	{
		this.cells = cells;
		month = Calendar.getInstance();
		// The first of the month, so firstCellIndex reads the weekday the month starts on.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	/** Creates a cell with the given origin and size. */
	public abstract T createCell(int x, int y, Dimension size);

	/** Marks a cell as the selected one. */
	public abstract void markHighlighted(T cell);

	public static boolean hasFlag(Byte flags, byte flag)
	{
		// A null flag set counts as having no flag.
		return (flags != null) && ((flags.byteValue() & flag) != 0);
	}

	public void setModel(CalendarModel2 calendar)
	{
		model = calendar;
		refreshCells();
	}

	public CalendarModel2 getModel()
	{
		return model;
	}

	public int getYear()
	{
		return month.get(Calendar.YEAR);
	}

	/** Returns the month shown, 0 for January. */
	public int getMonth()
	{
		return month.get(Calendar.MONTH);
	}

	/** Returns a copy of the first day of the month shown. */
	public Calendar getMonthCalendar()
	{
		return (Calendar) month.clone();
	}

	/** Shows the given month; a month index outside 0 to 11 is refused. */
	public void setYearMonth(int year, int monthIndex) throws InvalidDateException
	{
		if (monthIndex < Calendar.JANUARY || monthIndex > Calendar.DECEMBER)
			throw new InvalidDateException();
		// Cleared first so the time of day and any fields set before do not carry over into the
		// new month.
		month.clear();
		month.set(year, monthIndex, 1);
		refreshCells();
		repaint();
	}

	/** Shows the month of the given day, and selects the day when select is true. */
	public void setDate(int year, int monthIndex, int day, boolean select) throws InvalidDateException
	{
		setYearMonth(year, monthIndex);
		// The day is checked after the month has changed, so a bad day still leaves the new month
		// shown.
		if (day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH))
			throw new InvalidDateException();
		// With the month starting on a Wednesday, first is 3 and day 10 sits in cell 12.
		if (select)
			setSelectedCell(cells[firstCellIndex() + day - 1]);
	}

	public void setSelectedCell(T cell)
	{
		clearCellMarks();
		selectedCell = cell;
		// Cells outside the month (day 0) can be selected but are never highlighted.
		if (cell != null && cell.dayNumber != 0)
			markHighlighted(cell);
		// Listeners never get null; no selection comes as a new cell from createCell.
		firePropertyChange("Day", null, (cell != null) ? cell : createCell(0, 0, new Dimension(0, 0)));
		repaint();
	}

	public void clearCellMarks()
	{
		for (T cell : cells)
		{
			if (cell != null)
				cell.highlighted = false;
		}
	}

	/**
	 * Sets the type of the selected day: a flag switched on marks the day with it, a flag switched
	 * off or the flag 0 gives the day back to its weekday rule.
	 */
	public void setDayFlag(Byte flag, boolean on)
	{
		// Day 0 is a cell outside the month, which has no date to flag.
		if (model == null || selectedCell == null || selectedCell.dayNumber == 0)
			return;
		int day = selectedCell.dayNumber;
		// flag may be null only when on is false, since it is not read then.
		if (on && flag.byteValue() != CalendarModel2.NONE)
			model.putSpecialDay(getYear(), getMonth(), day, flag);
		else
			model.removeSpecialDay(getYear(), getMonth(), day);
		// Read back from the model, so a removed flag shows the type of the weekday rule.
		selectedCell.dayFlags = new Byte(model.getDayType(getYear(), getMonth(), day));
		repaint();
	}

	/** Sets whether a weekday, 0 for Sunday, is a day off of the calendar. */
	public void setWeekdayOff(int weekday, boolean off)
	{
		if (model == null)
			return;
		model.setWeekdayOff(weekday, off);
		refreshCells();
		repaint();
	}

	@Override
	public void doLayout()
	{
		super.doLayout();
		// Rebuilt on each layout, so the cells follow the panel's size.
		refreshCells();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		for (int i = 0; i < cells.length; i++)
		{
			if (cells[i] != null)
				cells[i].paint(g, i);
		}
	}

	private final int firstCellIndex()
	{
		// DAY_OF_WEEK runs from 1 for Sunday, giving 0 to 6. A month starting on Wednesday (4)
		// begins in cell 3.
		return month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
	}

	/** Sets up the cell of a day of the month shown; subclasses add what their cells show. */
	protected void initCell(T cell)
	{
	}

	/** Tells whether a day of the month shown is marked besides the selected cell. */
	protected boolean isDayMarked(int day)
	{
		return false;
	}

	/** Builds the cells for the current size and month; the selected day stays selected. */
	protected void refreshCells()
	{
		int selectedDay = (selectedCell != null) ? selectedCell.dayNumber : 0;
		Dimension size = getSize();
		// Before the panel is shown its size is 0, so the preferred size is used.
		if (size.width <= 0 || size.height <= 0)
			size = getPreferredSize();
		// cells must hold at least one week, or rows is 0 and the next line divides by zero.
		int rows = cells.length / DAYS_A_WEEK;
		// Each cell is at least 1 pixel; a width of 701 gives cells 100 wide.
		Dimension cellSize = new Dimension(Math.max(1, (size.width - 1) / DAYS_A_WEEK), Math.max(1, (size.height - 1) / rows));

		int first = firstCellIndex();
		int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The selection is found again by day number. A day past this month's end, such as 31 in a
		// 30-day month, leaves none selected.
		selectedCell = null;
		for (int i = 0; i < cells.length; i++)
		{
			// Every slot gets a new cell; those outside the month keep createCell's defaults.
			T cell = createCell((i % DAYS_A_WEEK) * cellSize.width, (i / DAYS_A_WEEK) * cellSize.height, cellSize);
			int day = i - first + 1;
			if (day >= 1 && day <= days)
			{
				cell.dayNumber = day;
				cell.selectable = true;
				if (model != null)
					cell.dayFlags = new Byte(model.getDayType(getYear(), getMonth(), day));
				initCell(cell);
				if (day == selectedDay)
					selectedCell = cell;
				if (day == selectedDay || isDayMarked(day))
					markHighlighted(cell);
			}
			cells[i] = cell;
		}
	}
}
