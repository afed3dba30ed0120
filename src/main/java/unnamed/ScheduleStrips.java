package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The calendar table model of a board: the board's strip layout cut into shooting days at its day
 * breaks, each day put on the date its day break carries. Dates of the calendar that hold no day
 * get a plain date entry; the rows after the last day break are the unscheduled rows.
 */
public class ScheduleStrips extends DateTableModel<ScheduleItem2>
{
	private StripFormatType source;

	private StripBoard2 schedule;

	/** The rows after the last day break. */
	private ScheduleDateModel unscheduled = new ScheduleDateModel();

	/** The day break that ends the last day, or null. */
	private StripView2 lastDayBreak;

	/** The date of the last day, or null. */
	private Date lastDayDate;

	/** The selection of the view showing the days. */
	private SelectionSet selection;

	public void setSource(StripFormatType source)
	{
		this.source = source;
		rebuild();
	}

	public void setSelection(SelectionSet selection)
	{
		this.selection = selection;
	}

	/** The earliest date of the days selected in the view, or null when no day is selected. */
	public Date getDate()
	{
		// Stays null with no selection set, or when no selected day has a date.
		Date first = null;

		if (selection != null)
		{
			for (ScheduleItem2 day : selection.getSelectedOfType(ScheduleItem2.class))
			{
				Date date = day.getDate();
				if (date != null && (first == null || date.before(first)))
					first = date;
			}
		}
		return first;
	}

	public StripBoard2 getSchedule()
	{
		return schedule;
	}

	public void setSchedule(StripBoard2 schedule)
	{
		this.schedule = schedule;
		rebuild();
	}

	/** The calendar that dates the board's days; null without a board. */
	public CalendarModel2 getRule()
	{
		return schedule != null ? schedule.getCalendar() : null;
	}

	/** The day break that ends the last day. */
	public StripView2 getLastStrip()
	{
		return lastDayBreak;
	}

	/** The rows not yet put on a day. */
	public ScheduleDateModel getUnscheduled()
	{
		return unscheduled;
	}

	public ScheduleItem2 itemAt(Date date)
	{
		return getValue(date);
	}

	public ScheduleItem2 itemAtCell(int row, int column)
	{
		return valueAtCell(row, column);
	}

	/** The day after the last day: the first date a new day break would open. */
	public Date getNextDayDate()
	{
		// The fallbacks, in order: the day after the last day, then the calendar's start, then the
		// model's own start date.
		if (lastDayDate != null)
			return DateUtils.nextDay(lastDayDate);
		CalendarModel2 rule = getRule();
		return rule != null ? rule.getStartDate() : getStartDate();
	}

	/** The layout index just after the last day break, where the next day's rows go. */
	public int getInsertIndex()
	{
		// With no day break yet, new rows go at the top of the layout; otherwise they go just
		// after the break.
		return lastDayBreak == null ? 0 : getLayout().indexOf(lastDayBreak) + 1;
	}

	/** True when the calendar gives no shooting on the day. */
	public boolean isOffDay(Calendar day)
	{
		CalendarModel2 rule = getRule();
		return rule != null && rule.isDayOff(day);
	}

	/** The calendar's flags of the day (day off 8, holiday 4, company travel 1). */
	public int getDayWeight(Calendar day)
	{
		CalendarModel2 rule = getRule();
		return rule == null ? 0 : rule.getDayType(day);
	}

	/**
	 * Adds empty days (day breaks after the last one) until the board has a day on the date; the
	 * layout dates them by its calendar.
	 */
	public void fillUntil(Date date)
	{
		EditableStripList layout = getLayout();

		// One day break is added per pass; each rebuild moves lastDayDate on, until it reaches the
		// date.
		while (layout != null && (lastDayDate == null || lastDayDate.before(date)))
		{
			Date previous = lastDayDate;

			layout.insertStrips(Collections.singletonList(new StripView2(new DateStrip())),
				ScheduleHelper.resolveInsertionStrip(layout, getInsertIndex(), null));
			if (layout instanceof StripList)
				((StripList) layout).updateTotals(getRule());
			rebuild();
			// Without a calendar the new day gets no date: stop rather than loop.
			if (lastDayDate == null || (previous != null && !lastDayDate.after(previous)))
				break;
		}
	}

	/** Reads the days anew after the calendar changed. */
	public void update()
	{
		rebuild();
	}

	/** Reads the days anew from the board's layout. */
	public void rebuild()
	{
		// Every derived field is reset first, so nothing from an earlier board or layout survives.
		clearValues();
		unscheduled = new ScheduleDateModel();
		lastDayBreak = null;
		lastDayDate = null;
		EditableStripList layout = getLayout();

		if (layout != null)
		{
			ScheduleDateModel day = new ScheduleDateModel();

			for (StripView2 row : layout)
			{
				// A row whose span length equals KIND_FIRST closes the day made of the rows before
				// it. Such rows must carry a DateStrip.
				if (row.getSpanLength() == Strip2.KIND_FIRST)
				{
					day.setCalendar(row);
					Date date = ((DateStrip) row.getModel()).getBreakDate();
					// A break without a date still ends its day and becomes lastDayBreak, but its
					// day goes on no date.
					if (date != null)
					{
						putValue(date, day);
						lastDayDate = date;
					}
					lastDayBreak = row;
					day = new ScheduleDateModel();
				}
				else
					day.add(row);
			}
			// Whatever follows the last break is the unscheduled rows; with no break at all that
			// is the whole layout.
			unscheduled = day;
		}
		// A missing calendar or calendar date falls back to today.
		Date start = getRuleDate(true);
		// Example: a calendar ending on day 10 with the last day on day 12 gives a range to day
		// 12, so every day gets a cell.
		Date end = DateUtils.later(getRuleDate(false), lastDayDate != null ? lastDayDate : start);

		setRange(start, end);
		for (Date date : getDates())
		{
			// Only dates without a day get a plain entry, so no shooting day is overwritten.
			if (getValue(date) == null)
				putValue(date, new DateEntry(date));
		}
		fireTableDataChanged();
	}

	/** The values in date order, one a date (null for none), for the animations. */
	public List<ScheduleItem2> copyStrips()
	{
		List<ScheduleItem2> days = new ArrayList<ScheduleItem2>();

		for (Date date : getDates())
			days.add(getValue(date));
		return days;
	}

	/** Puts the values on the dates in order (null leaves a date empty), for the animations. */
	public void replaceStrips(Collection<? extends ScheduleItem2> days)
	{
		// The inverse of copyStrips: values go on the dates in date order.
		clearValues();
		Iterator<? extends ScheduleItem2> values = days.iterator();

		for (Date date : getDates())
		{
			// Extra values past the last date are dropped. Unlike rebuild, dates left empty here
			// get no plain date entry.
			if (!values.hasNext())
				break;
			ScheduleItem2 day = values.next();
			if (day != null)
				putValue(date, day);
		}
		fireTableDataChanged();
	}

	private final EditableStripList getLayout()
	{
		// Null until both a source and a board are set; every method that uses the layout treats
		// that as an empty board.
		return source != null && schedule != null ? source.getStripLayout(schedule) : null;
	}

	private final Date getRuleDate(boolean start)
	{
		CalendarModel2 rule = getRule();
		Date date = rule == null ? null : start ? rule.getStartDate() : rule.getEndDate();
		return date != null ? date : new Date();
	}
}
