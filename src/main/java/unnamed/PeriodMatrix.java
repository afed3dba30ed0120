/*
 * Computes per-column day counts over a grid of integer bit flags, with one row per date and one
 * column per strip record, and turns single cells into marker text. load supplies the flags, dates
 * and elements. calculate then runs three passes in a fixed order: it marks each column's first
 * and last bit-2 rows, finds and flags hold runs between them, and tallies counts into each
 * StripRecord, which the getters read back by index or key. mergeDates can rebuild the date rows
 * by merging them with schedule entries and filling date gaps. A separate table of row labels,
 * column labels and cells is sized once and read by position.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class PeriodMatrix {
	/**
	 * Shared by every instance and reused by describeFlags, which clears it before each use and
	 * returns a copy via toString.
	 */
	private static final StringBuffer builder = new StringBuffer();

	/**
	 * Marker strings are read from the document preferences once, in the constructor;
	 * describeFlags concatenates them according to a cell's bits.
	 */
	private String startMarker;
	private String finishMarker;
	private String heldMarker;

	private String continuedStartMarker;
	private String unpaidStartMarker;
	private String continuedEndMarker;

	private String flaggedMarker;
	private String breakMarker;

	/**
	 * Taken from the preferences' isChanged value; it gates the handling of bits 0x1000, 0x2000
	 * and 0x4000 in tallyColumn and describeFlags.
	 */
	private boolean markersEnabled;

	private String alertMarker;
	private String warningMarker;
	private String errorMarker;

	/**
	 * Scratch list reused for one column at a time: collectHolds clears and fills it, and
	 * selectHold reads it right after, so the two must run back to back for the same column.
	 */
	private List holdPeriods;
	/**
	 * Zero means not yet set; each count can be set only once, by setRowCount or setColumnCount.
	 */
	private int rowCount;
	private int columnCount;
	private RowLabel[] rowLabels;
	private ColumnLabel[] columnLabels;
	/**
	 * Stays null until both counts are set, so getCell and setCell fail before then.
	 */
	private Object[][] cells;
	private String name;
	/**
	 * One record per element passed to load, in element order; column i here matches column i of
	 * the flag matrix.
	 */
	private StripRecord[] columns;
	/**
	 * One record per flag row; mergeDates replaces it together with flags.
	 */
	private DayRecord[] dates;
	// bit flags per cell, indexed by date row, then column
	private int[][] flags;

	public PeriodMatrix() {
		super();
		this.loadSettings();
	}

	/**
	 * Called only from the constructor, so a matrix keeps the codes that were current when it was
	 * built.
	 */
	private final void loadSettings() {
		SchedulePreferences pnu = SchedulerApp.getDocument().getDoodPreferences();

		this.startMarker = pnu.getStartCode();
		this.finishMarker = pnu.getWorkCode();
		this.heldMarker = pnu.getHoldCode();

		this.continuedStartMarker = pnu.getDropCode();
		this.unpaidStartMarker = pnu.getPickupCode();
		this.continuedEndMarker = pnu.getFinishCode();

		this.flaggedMarker = pnu.getHolidayCode();
		this.breakMarker = pnu.getCompanyTravelCode();

		this.markersEnabled = pnu.isChanged();

		this.alertMarker = pnu.getTrCode();
		this.warningMarker = pnu.getRCode();
		this.errorMarker = pnu.getFtCode();
	}

	public final Object getCell(int row, int column) {
		return this.cells[row][column];
	}

	public final int getColumnCount() {
		return this.columnCount;
	}

	public final String getColumnTitle(int column) {
		return ColumnLabel.getTitle(this.columnLabels[column]);
	}

	public final String getRowLabel(int row) {
		return RowLabel.getLabel(this.rowLabels[row]);
	}

	public final int getRowCount() {
		return this.rowCount;
	}

	public final String getColumnSubtitle(int column) {
		return ColumnLabel.getSubtitle(this.columnLabels[column]);
	}

	public final int getColumnSpan(int column) {
		return ColumnLabel.getSpan(this.columnLabels[column]);
	}

	public final void setCell(Object value, int row, int column) {
		this.cells[row][column] = value;
	}

	/**
	 * Rejects values below 1 and any second call. The cell grid is allocated only if the row count
	 * is already set, so either setter may come first.
	 */
	public final void setColumnCount(int cols) {
		if (cols < 1) {
			throw new IllegalArgumentException("DOODMatrix columns must be greater than 0.");
		}

		if (this.columnCount != 0) {
			throw new IllegalStateException("DOODMatrix columns cannot be reset.");
		}

		this.columnCount = cols;

		this.columnLabels = new ColumnLabel[cols];

		for (int i = 0; i < cols; i++) {
			this.columnLabels[i] = new ColumnLabel();
		}

		if (this.rowCount != 0) {
			this.cells = new Object[this.rowCount][this.columnCount];
		}
	}

	public final void setColumnTitle(int column, String title) {
		ColumnLabel.setTitle(this.columnLabels[column], title);
	}

	public final void setRowLabel(int row, String rowTitle) {
		RowLabel.setLabel(this.rowLabels[row], rowTitle);
	}

	/**
	 * Mirror of setColumnCount for rows; whichever of the two runs last allocates the cell grid.
	 */
	public final void setRowCount(int rows) {
		if (rows < 1) {
			throw new IllegalArgumentException("DOODMatrix rows must be greater than 0.");
		}

		if (this.rowCount != 0) {
			throw new IllegalStateException("DOODMatrix rows cannot be reset.");
		}

		this.rowCount = rows;

		this.rowLabels = new RowLabel[rows];

		for (int i = 0; i < rows; i++) {
			this.rowLabels[i] = new RowLabel();
		}

		if (this.columnCount != 0) {
			this.cells = new Object[this.rowCount][this.columnCount];
		}
	}

	public final void setColumnSubtitle(int column, String subtitle) {
		ColumnLabel.setSubtitle(this.columnLabels[column], subtitle);
	}

	public final void setColumnSpan(int column, int span) {
		ColumnLabel.setSpan(this.columnLabels[column], span);
	}

	public final void acceptPeriod(CastMemberGroup period) {
	}

	/**
	 * Wraps each element in a StripRecord and keeps the dates and flags arrays as given; calculate
	 * later writes into that same flags array. The flag matrix is expected to have one row per
	 * date and one column per element.
	 */
	public final void load(String name, ElementData2[] elements, DayRecord[] dates, int[][] flags) {
		this.name = name;

		final int columnCount = elements.length;
		this.columns = new StripRecord[columnCount];

		for (int i = 0; i < columnCount; i++) {
			this.columns[i] = new StripRecord(elements[i]);
		}

		this.dates = dates;
		this.flags = flags;
	}

	/**
	 * The column count comes from the first flag row, so at least one date row is required.
	 */
	private final void markBoundaries() {
		final int columnCount = this.flags[0].length;

		for (int i = 0; i < columnCount; i++) {
			this.markColumn(this.columns[i], i);
		}
	}

	/**
	 * The forward scan gives bit 1 to the first row with bit 2 and records it as the column's
	 * start; the backward scan gives bit 4 to the last such row and records it as the end. Rows
	 * outside that span lose bits 0x400 and 0x800. Example: bit-2 rows 1 and 4 give start 1 and
	 * end 4, and those bits are cleared from row 0 and from rows 5 onward. A column with no bit-2
	 * row has every 0xc00 bit cleared and no start or end recorded.
	 */
	private final void markColumn(StripRecord column, int index) {
		final int rowCount = this.flags.length;
		int row;
		int flagz;

		for (row = 0; row < rowCount; row++) {
			flagz = this.flags[row][index];

			if ((flagz & 2) > 0) {
				this.flags[row][index] = (flagz | 1);

				column.setStartDate(this.dates[row].getDate());
				column.setStartIndex(row);

				break;
			} else if ((flagz & 0xc00) > 0) {
				this.flags[row][index] = (flagz & ~0xc00);
			}
		}

		for (row = this.flags.length - 1; row >= 0; row--) {
			flagz = this.flags[row][index];

			if ((flagz & 2) > 0) {
				this.flags[row][index] = (flagz | 4);

				column.setEndDate(this.dates[row].getDate());
				column.setEndIndex(row);

				break;
			} else if ((flagz & 0xc00) > 0) {
				this.flags[row][index] = (flagz & ~0xc00);
			}
		}
	}

	/**
	 * Handles each column whose start and end differ. If isFixed is false, the element only has
	 * bit 0x800 cleared in its span. If isFixed is true, its hold runs are collected, and if
	 * isReserved is also true, the longest qualifying run is flagged.
	 */
	private final void buildHolds() {
		this.holdPeriods = new ArrayList();
		final int columnCount = this.flags[0].length;
		StripRecord column;
		int jobStart;
		int finishIndex;

		for (int i = 0; i < columnCount; i++) {
			column = this.columns[i];
			jobStart = column.getStartIndex();
			finishIndex = column.getEndIndex();

			// Negative indexes mean markColumn found no bit-2 row; a single-row span has no room
			// for a hold.
			if (jobStart < 0 || finishIndex < 0 || jobStart == finishIndex) {
				continue;
			}

			ElementData2 element = column.getElement();

			final boolean permanent = element.isFixed();
			final boolean fixed = element.isReserved();

			// Minimum calendar-day length a run needs to be chosen; element levels below 1 are
			// raised to 1.
			final int target = Math.max(element.getLevel(), 1);

			if (!permanent) {
				this.clearFlags(i, jobStart, finishIndex);
			} else {
				this.collectHolds(i, jobStart, finishIndex);

				if (fixed && this.holdPeriods.size() > 0) {
					this.selectHold(i, target);
				}
			}
		}
	}

	/**
	 * Covers startIndex through finishIndex inclusive; other bits are left as they are.
	 */
	private final void clearFlags(int column, int startIndex, int finishIndex) {
		int flagz;

		for (int i = startIndex; i <= finishIndex; i++) {
			flagz = this.flags[i][column];

			if ((flagz & 0x800) > 0) {
				this.flags[i][column] = (flagz & ~0x800);
			}
		}
	}

	/**
	 * Alternates findHoldEnd, which finds the last bit-2 row before a gap, with addHoldPeriod,
	 * which records the gap and returns the next bit-2 row as the new start. Example: bit-2 rows
	 * 0, 1, 4 and 5 over span 0 to 5 give one period from row 1 to row 4 with two days; the next
	 * search from row 4 reaches row 5, which has bit 4, and ends the loop.
	 */
	private final void collectHolds(int column, int startIndex, int finishIndex) {
		int finish;
		int start = startIndex;
		this.holdPeriods.clear();

		while (start < finishIndex) {
			finish = this.findHoldEnd(column, start, finishIndex);

			// A search that reaches the span's end, or finds no end, means there is no further
			// gap. addHoldPeriod returns a row after its start, so the loop always advances.
			if (finish < 0 || finish >= finishIndex) {
				break;
			}

			start = this.addHoldPeriod(column, finish, finishIndex);
		}
	}

	/**
	 * Picks the period with the most calendar days among those with at least level days,
	 * preferring more paid days on a tie; on a full tie the earlier period wins because the
	 * comparisons are strict. Example: with level 2, the periods (3 days, 1 paid), (3 days, 2
	 * paid) and (1 day) choose the second.
	 */
	private final void selectHold(int columnIndex, int level) {
		int index = -1;
		int days = 0;
		int paidDays = 0;
		HoldPeriod period;

		int periodDays;
		int periodCash;
		final int holdCount = this.holdPeriods.size();

		for (int i = 0; i < holdCount; i++) {
			period = (HoldPeriod)this.holdPeriods.get(i);
			periodDays = HoldPeriod.getCalendarDayCount(period);
			periodCash = HoldPeriod.getPaidDayCount(period);

			if (periodDays >= level) {
				if ((periodDays > days)
				|| ((periodDays == days) && (periodCash > paidDays))) {
					days = periodDays;
					paidDays = periodCash;
					index = i;
				}
			}
		}

		// If no period reaches the level, nothing is flagged.
		if (index >= 0) {
			period = (HoldPeriod)this.holdPeriods.get(index);

			this.flagHoldEnd(
				columnIndex,
				HoldPeriod.getStartIndex(period),
				HoldPeriod.getFinishIndex(period));
		}
	}

	/**
	 * Counts the rows without bit 2 after startIndex, up to the next bit-2 row, which ends the
	 * period and is returned. Rows with none of bits 0xf00 count as paid and get bit 0x40. Rows
	 * with 0x200 or 0x800 count as paid without being marked. Other 0xf00 rows count only as
	 * calendar days.
	 */
	private final int addHoldPeriod(
	int columnIndex,
	int startIndex,
	int finishIndex) {
		int finish = startIndex;
		int flagz;
		int days = 0;
		int paidDays = 0;
		HoldPeriod period = new HoldPeriod(startIndex);

		final int until = finishIndex;

		for (int i = startIndex; i <= until; i++) {
			finish = i;

			flagz = this.flags[i][columnIndex];

			if ((flagz & 2) > 0) {
				// The starting row is itself a bit-2 row, so only a later one ends the period.
				if (i != startIndex) break;
			} else {
				days++;

				if ((flagz & 0xf00) == 0) {
					paidDays++;
					this.flags[i][columnIndex] = (flagz | 0x40);
				} else if ((flagz & 0xa00) > 0) {
					paidDays++;
				}
			}
		}

		finish = Math.min(finish, finishIndex);

		HoldPeriod.setCalendarDayCount(period, days);
		HoldPeriod.setPaidDayCount(period, paidDays);
		HoldPeriod.setFinishIndex(period, finish);

		this.holdPeriods.add(period);

		return finish;
	}

	/**
	 * Marks a chosen hold. The start row gets 0x10, rows strictly between that carry 0x800 or 0x40
	 * are reset to 0, and the finish row gets 0x20 if it has bit 2. Example: start 1 and finish 4,
	 * with rows 2 and 3 at 0x40, leave rows 2 and 3 at 0, row 1 with 0x10 and row 4 with 0x20.
	 */
	private final void flagHoldEnd(int column, int start, int finish) {
		int index = start;

		int flagz = this.flags[index][column];

		// Only a bit-2 row can start a hold.
		if ((flagz & 2) == 0) {
			return;
		}

		this.flags[index][column] |= (flagz | 0x10);

		while (++index < finish) {
			if ((this.flags[index][column] & 0x840) > 0) {
				this.flags[index][column] = 0;
			}
		}

		// After the loop, index equals finish whenever finish is past start, which addHoldPeriod
		// ensures.
		flagz = this.flags[index][column];

		if ((flagz & 2) > 0) {
			this.flags[index][column] = (flagz | 0x20);
		}
	}

	/**
	 * Builds one group per date row, with an item per column holding that cell's flags. It then
	 * merges these groups by date with the sorted schedule entries, fills missing days, and
	 * rebuilds flags and dates from the result. Row indexes stored in columns by an earlier
	 * calculate refer to the old rows afterwards.
	 */
	public void mergeDates() {
		final List output = new LinkedList();
		final List members = new LinkedList();

		for (int i = 0; i < this.dates.length; i++) {
			final CastMemberGroup member = new CastMemberGroup();

			member.setDate(new CalendarDate(this.dates[i].getDate()));
			member.setRank(this.dates[i].getCount());
			member.setOrder(this.dates[i].getDayFlags());

			for (int index = 0; index < this.columns.length; index++) {
				final StripItem item = new StripItem();

				item.setCategory(member.date);
				item.setStrip(this.columns[index]);
				item.setFlags(this.flags[i][index]);

				member.members.add(item);
			}

			members.add(member);
		}

		// The merge below relies on sortEntries ordering the entries by date and on the date rows
		// already being in date order.
		final ScheduleBuilder sched = new ScheduleBuilder(members);

		sched.addEntries(SchedulerApp.getDocument().getStripOptions().values());
		sched.sortEntries();
		sched.applyCastMembers(members);
		sched.mergeAdjacent();

		final List entries = sched.getEntries();

		CastMemberGroup group1, group2;
		CalendarDate d1, d2;

		group1 = null;
		group2 = null;

		final int e1c = entries.size();
		final int e2c = members.size();

		int e1 = 0;
		int e2 = 0;

		d1 = new CalendarDate();
		d2 = new CalendarDate();

		// Two-list merge by day: the earlier head is emitted and advanced, and once one list is
		// exhausted the other's heads are emitted in turn.
		while (e1 < e1c || e2 < e2c) {
			if (group1 == null && e1 < e1c) {
				group1 = (CastMemberGroup)entries.get(e1);
				d1 = new CalendarDate(group1.date.getYear(), group1.date.getMonth(), group1.date.getDate());
			}

			if (group2 == null && e2 < e2c) {
				group2 = (CastMemberGroup)members.get(e2);
				d2 = new CalendarDate(group2.date.getYear(), group2.date.getMonth(), group2.date.getDate());
			}

			if (group1 == null) {
				output.add(group2);

				group2 = null;
				e2++;
			} else if (group2 == null) {
				output.add(group1);

				group1 = null;
				e1++;
			} else if (group1 != null && group2 != null) {
				if (d1.isBefore(d2)) {
					output.add(group1);

					group1 = null;
					e1++;
				} else if (d1.isAfter(d2)) {
					output.add(group2);

					group2 = null;
					e2++;
				} else {
					// Same day: the entry takes the date row's date, rank and order, mergeMembers
					// is called on the date row's group with the entry, and only that group is
					// emitted, so the day appears once.
					group1.date = group2.date;
					group1.rank = group2.rank;
					group1.order = group2.order;

					group2.mergeMembers(group1, false);

					output.add(group2);

					group1 = null;
					group2 = null;

					e1++;
					e2++;
				}
			}
		}

		// Inserts a group for each day missing between two increasing dates.
		this.splitPeriods(output);

		int days;
		CastMemberGroup group;

		days = output.size();
		// The row count becomes the merged day count, while the column count is unchanged. Cells
		// past a group's member count stay 0, and a group with more members than columns would
		// overflow its row.
		this.flags = new int[days][this.columns.length];
		this.dates = new DayRecord[days];

		for (int i = 0; i < days; i++) {
			group = (CastMemberGroup)output.get(i);

			for (int j = 0; j < group.members.size(); j++) {
				this.flags[i][j] = ((StripItem)group.members.get(j)).flags;
			}

			this.dates[i] = new DayRecord(group.date, group.rank, group.order);
		}
	}

	/**
	 * Walks adjacent pairs in a copy. When the next group is more than one day later, it inserts a
	 * group for the day after the current one, built from it via mergeMembers, and steps onto it,
	 * so a gap is filled one day at a time. Example: the 3rd followed by the 6th gains the 4th,
	 * then the 5th, each built from the day before.
	 */
	private final void splitPeriods(List output) {
		final LinkedList cash = new LinkedList(output);
		int periodCount = cash.size();
		int periodIndex = 0;

		int maxIndex = periodCount - 1;

		CastMemberGroup group1;
		CastMemberGroup group2;

		while (periodIndex < maxIndex) {
			group1 = (CastMemberGroup)cash.get(periodIndex);
			group2 = null;

			try {
				group2 = (CastMemberGroup)cash.get(periodIndex + 1);
			} catch (Exception error) {
				TraceLog.trace("Caught exception getting red-flag data.", null, null, error);
			}

			// Consecutive, earlier or same-day neighbours need no filling.
			if (group1.getDate().isOneDayBefore(group2.getDate())) {
				periodIndex++;
			} else if (group1.getDate().isAfter(group2.getDate())) {
				periodIndex++;
			} else if (group1.getDate().isSameDay(group2.getDate())) {
				periodIndex++;
			} else if (!group1.getDate().isOneDayBefore(group2.getDate())) {
				// fill the gap with the day after the current period
				final CalendarDate d1 = group1.getDate().getNextDay();

				final CastMemberGroup group = new CastMemberGroup(d1);

				group.mergeMembers(group1, true);

				cash.add(periodIndex + 1, group);

				// The list grew, so the loop bound is recomputed to reach the shifted tail.
				periodCount = cash.size();
				maxIndex = periodCount - 1;

				periodIndex++;
			}
		}

		// The caller's list is refilled in place, so the new order is visible through the same
		// reference.
		output.clear();
		output.addAll(cash);
	}

	/**
	 * Columns with a span of 0 or less keep whatever counts they already had.
	 */
	private final void computeCounts() {
		final int columnCount = this.flags[0].length;
		StripRecord column;

		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			column = this.columns[columnIndex];

			if (column.getSpan() > 0) {
				this.tallyColumn(column, columnIndex);
			}
		}
	}

	/**
	 * Scans one column from top to bottom and derives four counts. These are rows with 0x800
	 * outside a selected hold, rows with bit 2, and rows with 0x40 but neither 0x200 nor 0x800.
	 * For isFixed elements only, it also counts rows with 0x200 from the start row up to the end
	 * row, excluding it, and outside a selected hold.
	 */
	private final void tallyColumn(StripRecord column, int columnIndex) {
		int levelCount = 0;
		int scheduledCount = 0;
		int paidCount = 0;
		int dutyCount = 0;

		boolean activeStart = false;
		boolean activeEnd = false;
		boolean activeShift = false;
		boolean activeDuty = false;

		final boolean permanent = column.getElement().isFixed();

		final int maxIndex = this.flags.length - 1;

		int flagz;
		boolean jobStart;
		boolean jobFlag;

		for (int dayIndex = 0; dayIndex <= maxIndex; dayIndex++) {
			flagz = this.flags[dayIndex][columnIndex];

			if (!activeStart && (flagz & 1) > 0) {
				activeStart = true;
			}

			if (activeStart && !activeEnd && (flagz & 4) > 0) {
				activeEnd = true;
			}

			// The row with 0x20 ends a hold before its own counts are taken, so it is counted as
			// outside the hold.
			if ((flagz & 0x20) > 0) {
				activeDuty = false;
				activeShift = true;
			}

			jobFlag = (flagz & 0x40) > 0;
			jobStart = activeStart;

			if (jobStart && !jobFlag) {
				jobStart = false;
			}

			if (!activeDuty && (flagz & 0x800) > 0) {
				levelCount++;
			}

			if ((flagz & 2) > 0) {
				scheduledCount++;
			}

			// A row with 0x100 or 0x200 plus 0x1000 or 0x2000 adds a bit-2 day, and one plus
			// 0x4000 adds a 0x800 day. A cell equal to exactly 0x1000 or 0x2000 adds a bit-2 day,
			// and exactly 0x4000 adds a 0x800 day.
			if (this.isMarkersEnabled()) {
				if ((flagz & 0x300) > 0 && this.hasSpecialFlag(flagz)) {
					scheduledCount++;
				}

				if ((flagz & 0x300) > 0 && (flagz & 0x4000) > 0) {
					levelCount++;
				}

				if (flagz == 4096) {
					scheduledCount++;
				}

				if (flagz == 8192) {
					scheduledCount++;
				}

				if (flagz == 16384) {
					levelCount++;
				}
			}

			if ((flagz & 0x40) > 0 && (flagz & 0xa00) == 0) {
				paidCount++;
			}

			if (permanent) {
				// activeEnd is set on the end row before this test, so that row is excluded while
				// the start row is included.
				if (!activeDuty && activeStart && !activeEnd && (flagz & 0x200) > 0) {
					dutyCount++;
				}
			}

			// Set after the counts, so the hold's own start row is still counted.
			if ((flagz & 0x10) > 0) {
				activeDuty = true;
			}
		}

		// Getters read these back: getTravelDays the 0x800 count, getWorkDays the bit-2 count,
		// getHoldDays the paid 0x40 count, getHolidayDays the 0x200 count, and getTotalDays the
		// sum of the first three.
		column.setIntExtCode(levelCount);
		column.setDayNightCode(scheduledCount);
		column.setWorkCode(paidCount);
		column.setStatus(dutyCount);
		column.setRank(levelCount + scheduledCount + paidCount);
	}

	private final boolean hasSpecialFlag(int flags) {
		return ((flags & 0x1000) > 0 || (flags & 0x2000) > 0);
	}

	/**
	 * load must come first. The order matters: buildHolds reads the start and end indexes and bits
	 * 1 and 4 set by markBoundaries, and tallyColumn reads the 0x10, 0x20 and 0x40 bits that
	 * buildHolds sets.
	 */
	public void calculate() {
		this.markBoundaries();
		this.buildHolds();
		this.computeCounts();
	}

	/**
	 * Returns the first row with 0x10 or 0x4. Otherwise, at the first row with neither bit 2 nor
	 * any 0xf00 bit, it returns the last bit-2 row seen, or startIndex if there was none. Rows
	 * with only 0xf00 bits are stepped over. Example: rows 2, 2, 0x200, 0 from startIndex 0 return
	 * 1.
	 */
	private final int findHoldEnd(int columnIndex, int startIndex, int maxIndex) {
		int end = startIndex;
		int flagz;

		for (int i = startIndex; i <= maxIndex; i++) {
			flagz = this.flags[i][columnIndex];

			if ((flagz & 0x14) > 0) {
				return i;
			} else if ((flagz & 2) > 0) {
				end = i;
			} else if ((flagz & 0xf00) == 0) {
				return end;
			}
		}

		// Reached only when maxIndex is passed without a stop; collectHolds treats it as no
		// further hold.
		return -1;
	}

	public String getName() {
		return this.name;
	}

	/**
	 * The label comes from the cell at flags[column][row]; see getFlags.
	 */
	public final String getCellLabel(int row, int column) {
		return this.describeFlags(this.getFlags(row, column));
	}

	public boolean isMarkersEnabled() {
		return this.markersEnabled;
	}

	/**
	 * The first argument picks the second index of flags and the second argument picks the date
	 * row, so callers address a cell as strip column, then date.
	 */
	private final int getFlags(int row, int column) {
		return this.flags[column][row];
	}

	/**
	 * Counts the date rows of the flag matrix, which may differ from getRowCount of the label
	 * table.
	 */
	public final int getDateCount() {
		return this.flags.length;
	}

	public final int getTravelDays(int index) {
		return this.columns[index].getIntExtCode();
	}

	/**
	 * Like the other key-based overloads, it returns -1, or null for dates, when the key is blank,
	 * unknown, or given before load.
	 */
	public int getTravelDays(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getTravelDays(index)
			: -1;
	}

	public final Date getDate(int dateIndex) {
		return this.dates[dateIndex].getDate();
	}

	public final String getColumnLabel(int index) {
		return this.columns[index].getLabel();
	}

	public final String[] getColumnLabels() {
		final int count = this.columns.length;
		final String[] labels = new String[count];

		for (int i = 0; i < count; i++) {
			labels[i] = this.columns[i].getLabel();
		}

		return labels;
	}

	/**
	 * Returns the internal array, so element changes made by the caller affect this matrix.
	 */
	public final StripRecord[] getColumns() {
		return this.columns;
	}

	public final DayRecord[] getDates() {
		return this.dates;
	}

	/**
	 * Live array used by every pass: callers see later changes made by calculate, whereas
	 * mergeDates installs a new array.
	 */
	public final int[][] getFlagMatrix() {
		return this.flags;
	}

	public StripRecord getColumn(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.columns[index]
			: null;
	}

	public StripRecord getColumnBySpec(String spec) {
		int index = this.indexOfColumnSpec(spec);

		return (index >= 0)
			? this.columns[index]
			: null;
	}

	public final String getColumnName(int index) {
		return this.columns[index].getKey();
	}

	public final String[] getColumnNames() {
		final int count = this.columns.length;
		final String[] names = new String[count];

		for (int i = 0; i < count; i++) {
			names[i] = this.columns[i].getKey();
		}

		return names;
	}

	public final Date getColumnEndDate(int index) {
		return this.columns[index].getEndDate();
	}

	public Date getColumnEndDate(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getColumnEndDate(index)
			: null;
	}

	public final int getHoldDays(int index) {
		return this.columns[index].getWorkCode();
	}

	public int getHoldDays(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getHoldDays(index)
			: -1;
	}

	public final int getHolidayDays(int index) {
		return this.columns[index].getStatus();
	}

	public int getHolidayDays(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getHolidayDays(index)
			: -1;
	}

	/**
	 * Linear search on StripRecord keys that returns the first match, or -1 when columns is null
	 * or the key is blank.
	 */
	private final int indexOfColumnName(String key) {
		if (this.columns != null && !FileUtils.isBlank(key)) {
			final int count = this.columns.length;

			for (int i = 0; i < count; i++) {
				if (this.columns[i].getKey().equals(key)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Matches the element's unique id rather than the record key; spec sits on the left of equals,
	 * so a null id simply gives no match.
	 */
	private final int indexOfColumnSpec(String spec) {
		if (this.columns != null && !FileUtils.isBlank(spec)) {
			final int count = this.columns.length;

			for (int i = 0; i < count; i++) {
				if (spec.equals(this.columns[i].getElement().getUniqueId())) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Reads the first row, so it needs at least one date row; it may differ from getColumnCount,
	 * which belongs to the label table.
	 */
	public final int getColumnTotal() {
		return this.flags[0].length;
	}

	/**
	 * Returns the date record's count, which mergeDates fills from a group's rank.
	 */
	public final int getDateKind(int index) {
		return this.dates[index].getCount();
	}

	public final Date getColumnStartDate(int index) {
		return this.columns[index].getStartDate();
	}

	public Date getColumnStartDate(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getColumnStartDate(index)
			: null;
	}

	public final int getTotalDays(int index) {
		return this.columns[index].getRank();
	}

	public int getTotalDays(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getTotalDays(index)
			: -1;
	}

	public final int getWorkDays(int index) {
		return this.columns[index].getDayNightCode();
	}

	public int getWorkDays(String key) {
		int index = this.indexOfColumnName(key);

		return (index >= 0)
			? this.getWorkDays(index)
			: -1;
	}

	/**
	 * True if bit 0x100 or 0x200 is set; takes its arguments in the same order as getFlags.
	 */
	public final boolean isCellSpecial(int row, int column) {
		return (this.getFlags(row, column) & 0x300) > 0;
	}

	/**
	 * Builds the marker text for one cell; zero or negative flags give an empty string. With any
	 * 0xf00 bit set, only the 0x800 and 0x200 markers are used. Otherwise a 0x40 cell shows only
	 * the held marker, and other cells combine a leading marker, the bit-2 marker and a trailing
	 * marker. Example: flags 7 give the start, finish and continued-end markers.
	 */
	private final String describeFlags(int flags) {
		final StringBuffer builder = PeriodMatrix.builder;
		builder.setLength(0);

		if (flags > 0) {
			// These markers come before any other marker text.
			if (this.isMarkersEnabled()) {
				if ((flags & 0x1000) > 0) {
					builder.append(this.errorMarker);
				}

				if ((flags & 0x2000) > 0) {
					builder.append(this.warningMarker);
				}

				if ((flags & 0x4000) > 0) {
					builder.append(this.alertMarker);
				}
			}

			if ((flags & 0xf00) == 0) {
				if ((flags & 0x40) > 0) {
					builder.append(this.heldMarker);
				} else {
					// Bit 1 takes priority over 0x20 for the leading marker.
					String leader = ((flags & 1) > 0)
						? this.startMarker
						: (flags & 0x20) > 0
							? this.unpaidStartMarker
							: "";

					builder.append(leader);

					if ((flags & 2) > 0) {
						builder.append(this.finishMarker);
					}

					// Likewise, 0x10 takes priority over bit 4 for the trailing marker.
					leader = ((flags & 0x10) > 0)
						? this.continuedStartMarker
						: ((flags & 4) > 0)
							? this.continuedEndMarker
							: "";

					builder.append(leader);
				}
			} else {
				if ((flags & 0x800) > 0) {
					builder.append(this.breakMarker);
				}

				if ((flags & 0x200) > 0) {
					builder.append(this.flaggedMarker);
				}
			}
		}

		return builder.toString();
	}

	/**
	 * One gap between bit-2 rows in a column: its bounding row indexes and its calendar and paid
	 * day counts, as computed by addHoldPeriod.
	 */
	private static final class HoldPeriod {
		private int startIndex;
		private int finishIndex;
		private int calendarDayCount;
		private int paidDayCount;

		private HoldPeriod(int startIndex) {
			super();

			this.setStartIndex(startIndex);
		}

		private final int getStartIndex() {
			return this.startIndex;
		}

		private final void setStartIndex(int startIndex) {
			this.startIndex = startIndex;
		}

		private final int getFinishIndex() {
			return this.finishIndex;
		}

		private final void setFinishIndex(int finishIndex) {
			this.finishIndex = finishIndex;
		}

		private final int getCalendarDayCount() {
			return this.calendarDayCount;
		}

		private final void setCalendarDayCount(int calendarDayCount) {
			this.calendarDayCount = calendarDayCount;
		}

		private final int getPaidDayCount() {
			return this.paidDayCount;
		}

		private final void setPaidDayCount(int paidDayCount) {
			this.paidDayCount = paidDayCount;
		}

		@Override
		public String toString() {
			return ("HoldPeriod: " + "startIndex = " + this.startIndex + ", "
				+ "finishIndex = " + this.finishIndex + ", "
				+ "calendarDayCount = " + this.calendarDayCount + ", "
				+ "paidDayCount = " + this.paidDayCount);
		}

		/**
		 * Static forwarders through which the outer class reaches the private accessors.
		 */
		public static int getCalendarDayCount(HoldPeriod period) {
			return period.getCalendarDayCount();
		}

		public static int getPaidDayCount(HoldPeriod period) {
			return period.getPaidDayCount();
		}

		public static int getStartIndex(HoldPeriod period) {
			return period.getStartIndex();
		}

		public static int getFinishIndex(HoldPeriod period) {
			return period.getFinishIndex();
		}

		public static void setCalendarDayCount(HoldPeriod period, int count) {
			period.setCalendarDayCount(count);
		}

		public static void setPaidDayCount(HoldPeriod period, int count) {
			period.setPaidDayCount(count);
		}

		public static void setFinishIndex(HoldPeriod period, int index) {
			period.setFinishIndex(index);
		}
	}

	/**
	 * Title, subtitle and span for one column of the label table; each stays null or 0 until set.
	 */
	private static final class ColumnLabel {
		private String subtitle;
		private String title;
		private int span;

		private final String getTitle() {
			return this.title;
		}

		private final String getSubtitle() {
			return this.subtitle;
		}

		private final int getSpan() {
			return this.span;
		}

		private final void setTitle(String title) {
			this.title = title;
		}

		private final void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}

		private final void setSpan(int span) {
			this.span = span;
		}

		public static String getTitle(ColumnLabel label) {
			return label.getTitle();
		}

		public static String getSubtitle(ColumnLabel label) {
			return label.getSubtitle();
		}

		public static int getSpan(ColumnLabel label) {
			return label.getSpan();
		}

		public static void setTitle(ColumnLabel label, String title) {
			label.setTitle(title);
		}

		public static void setSubtitle(ColumnLabel label, String subtitle) {
			label.setSubtitle(subtitle);
		}

		public static void setSpan(ColumnLabel label, int span) {
			label.setSpan(span);
		}
	}

	/**
	 * Text for one row of the label table, null until set.
	 */
	private static final class RowLabel {
		private String label;

		private final void setLabel(String label) {
			this.label = label;
		}

		private final String getLabel() {
			return this.label;
		}

		public static String getLabel(RowLabel label) {
			return label.getLabel();
		}

		public static void setLabel(RowLabel label, String title) {
			label.setLabel(title);
		}
	}

}
