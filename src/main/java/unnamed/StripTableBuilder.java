/*
 * Builds a PeriodMatrix of element status per calendar day for one category, using the selected
 * stripboard. loadCategory starts a new matrix and calls validateCategory, which checks the input
 * and the document and then calls buildTable. buildTable walks the horizontal strips, gathers the
 * items of each run into the row of the day strip that ends the run, and fills calendar gaps with
 * default rows. It then loads the finished rows into the matrix and calculates it. On failure
 * loadCategory returns null and getErrorMessage says why; each load replaces the matrix held by
 * the builder.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public final class StripTableBuilder
{
	/***
	 * Generates and loads a table of stripboard data for a given strCategory.
	 * 
	 * When the document allows multiple day breaks per day, a day strip
	 * that directly follows another day strip gets its own row, copied
	 * from the previous day's row.
	 */
	private static final int MILLIS_PER_DAY = 86400000;
	
	private String errorMessage;
	private PeriodMatrix table;
	private boolean strictLookup = true;

	public StripTableBuilder(boolean strictLookup)
	{
		setStrictLookup(strictLookup);
	}
	
	public StripTableBuilder()
	{
		this(true);
	}
	
	public void setStrictLookup(boolean strictLookup)
	{
		this.strictLookup = strictLookup;
	}
	
	/**
	 * Returns the matrix filled by buildTable, or null when validateCategory rejected the
	 * category; the reason is then in errorMessage.
	 */
	public PeriodMatrix loadCategory(String strCategory)
	{
		table = new PeriodMatrix();

		String[][] grid = validateCategory(strCategory);
		
		if (grid == null)
			return null;
		
		return table;
	}
	
	/**
	 * Uses non-strict lookup, so elements come from getElementsInCategory instead of
	 * getSortedElements.
	 */
	public static PeriodMatrix createCategory(String strCategory)
	{
		StripTableBuilder builder = new StripTableBuilder(false);
		return builder.loadCategory(strCategory);
	}
	
	public String getErrorMessage()
	{
		return errorMessage;	
	}
	
	private final String[][] validateCategory(String strCategory)
	{
		String[][] grid = null;
		
		// Resets trace error message
		errorMessage = null;
		
		// A category made only of whitespace is rejected just like a null one.
		if (strCategory == null || strCategory.trim().length() == 0)
		{
			errorMessage = "No category has been selected.";
		}
		else if (SchedulerApp.getDocument() == null)
		{
			errorMessage = "No schedule is currently available";
		}
		else
		{
			grid = buildTable(strCategory);
			
			// A null grid means no stripboard is selected or no day row was found. An empty grid
			// is what buildTable returns when no named elements remain, and it is reported as
			// finding no elements.
			if (grid == null)
			{
				errorMessage = "No Day Out of Days data is available.\nThe stripboard may be empty.";
			}
			else if (grid.length == 0 || grid[0] == null || grid[0].length <= 3)
			{
				errorMessage = "No elements were found for the\n\"" + strCategory + "\" strCategory.";
				grid = null;
			}
		}
		
		return grid;
	}
	
	private final String[][] buildTable(String strCategory)
	{
		ScheduleDocument d = SchedulerApp.getDocument();
		
		// The strictLookup flag chooses between the sorted element list and the plain category
		// list.
		Vector elements = (strictLookup) ? d.getElements().getSortedElements(strCategory) : d.getElements().getElementsInCategory(strCategory); 
		
		// Walks backwards so that removing a blank-named element does not shift the indices still
		// to be visited.
		for (int i=elements.size()-1; i>=0; i--)
		{
			if (FileUtils.isBlank(((ElementData2)elements.get(i)).getName()))
				elements.remove(i);
		}
		
		if (elements.size() == 0)
			return new String[0][0];

		StripBoard2 sb = d.getStripBoards().getSelected();
		
		if (sb == null)
			return null;
		
		ElementData2[] category = (ElementData2[])elements.toArray(new ElementData2[0]);
		
		// Cache element Ids
		String[] ids = new String[category.length];
		
		for (int i=0, n=ids.length; i < n; i++)
		{
			ids[i] = category[i].getUniqueId();
		}
		
		// Load strip data
		boolean multiDay = sb.isAllowMultipleDayBreaks();
		boolean secondOfDayAdded = false;
		
		// Sequential dates in table and days collections
		CalendarModel2 calendar = sb.getCalendar();
		Calendar tempCal = Calendar.getInstance();
		
		HashSet contained = new HashSet(); // Element keys
		HashMap daysCollection = new HashMap(); // Sortable collection
		Date curDate = null, startDate = null, endDate = null;
		
		TaskList strips = sb.getHorizontalStrips();
		StripView2 node = strips.getHead();

		// The walk starts at the head's successor and stops at the first strip whose type differs
		// from the head's.
		int firstType = node.getStripType();		
		
		while (strips.hasSuccessor(node))  
		{
			node = TaskList.nextOf(node);
			Strip2 strip = node.getModel();
			
			if (node.getStripType() != firstType)
				break;
			
			// Strips of span 2 add their items to contained until the next day strip uses them,
			// and they reset secondOfDayAdded so that strip gets its own row.
			if (node.getSpanLength() == 2)
			{	// Collects the strip's items for the next day row
				secondOfDayAdded = false;
				
				contained.addAll(strip.getItems());
			}
			else if (node.getSpanLength() == 1)
			{	// A day strip
				// When multiple breaks per day are allowed, a day strip right after another day
				// strip copies the previous row's flags and status under its own break date and
				// sort order. For example, day strips D1 and D2 back to back: D2 repeats D1's
				// status.
				if (multiDay && secondOfDayAdded)
				{	// Add a new row for day-separated stats
					Object[] previousRecord = (Object[])daysCollection.get(curDate);
					
					curDate = ((DateStrip)strip).getBreakDate();
					
					Object[] nextRecord = new Object[4];
					nextRecord[0] = curDate; // Date
					nextRecord[1] = new Integer(strip.getSortOrder()); // Sort order
					nextRecord[2] = previousRecord[2]; // Flags
					
					int[] prevStatus = (int[])previousRecord[3];
					int[] statusRow = new int[prevStatus.length];
					
					// The status row is copied into a new array, so the two rows can change
					// independently.
					System.arraycopy(prevStatus, 0, statusRow, 0, prevStatus.length);
					
					nextRecord[3] = statusRow; // Status row
					
					daysCollection.put(curDate, nextRecord);
				}
				else
				{	// Add a new row for a standard strip
					// Builds a row from the items gathered since the last day strip, then clears
					// them for the next run.
					secondOfDayAdded = true;
					curDate = ((DateStrip)strip).getBreakDate();
	
					tempCal.setTime(curDate);
					int dayFlags = computeDayFlags(calendar, tempCal);
					
					int[] statusRow = buildStatusRow(ids, contained, strCategory, dayFlags);
					
					Object[] record = new Object[4];
					record[0] = curDate; // Date
					record[1] = new Integer(strip.getSortOrder()); // Sort order
					record[2] = new Integer(dayFlags); // Flags
					record[3] = statusRow; // Status row
					
					daysCollection.put(curDate, record);
					
					if (startDate == null)
						startDate = curDate;
					
					contained.clear();
				}
	
				// endDate follows the last day strip of either kind, and startDate is the first
				// standard row's date.
				endDate = curDate;
			}
		}
		
		if (daysCollection.size() == 0)
		{
			return null;
		}
		
		// Number of days from the start to the end date, adjusted by the end date's DST offset
		Calendar cal = PageTimeUtil.truncateToDay(endDate);
		// Adding the end day's DST offset makes up for an hour lost across a daylight-saving
		// change. Start at midnight day 1 and end at midnight day 3 after a spring change are 47
		// hours apart. Plus one hour gives 48 hours, so days is 2 and count is 3.
		long days = (endDate.getTime() + cal.get(Calendar.DST_OFFSET) - startDate.getTime()) / MILLIS_PER_DAY;
		
		int count = 1 + (int)days;
		
		curDate = startDate;
		int index = 1;
		
		DayRecord[] dates = new DayRecord[count];
		int[][] status = new int[count][category.length];
		int i, n;
		
		while (index <= count) 
		{
			// Dates are stepped one calendar day at a time, and a stored row is found only when
			// its Date equals the stepped date to the millisecond.
			Object[] record = (Object[])daysCollection.get(curDate);
			
			if (record != null)
			{
				dates[index-1] = new DayRecord((Date)record[0], ((Integer)record[1]).intValue(), ((Integer)record[2]).intValue());
				status[index-1] = (int[])record[3];
			}
			else
			{	// Initializes gaps in the status table with day status
				// A gap day gets count 0, and every element's cell holds that day's flags.
				tempCal.setTime(curDate);
				int dayFlags = computeDayFlags(calendar, tempCal);
				
				dates[index-1] = new DayRecord(curDate, 0, dayFlags);
				int[] statusRow = new int[category.length];
				
				for (i=0, n=statusRow.length; i<n; i++)
					statusRow[i] = dayFlags;
					
				status[index-1] = statusRow;
			}	
		
			// Moves to the next date
			tempCal.setTime(curDate);
			tempCal.add(Calendar.DAY_OF_YEAR, 1);
			
			curDate = tempCal.getTime();
				
			index++;
		}

		// Builds the period matrix
		this.table.load(strCategory, category, dates, status);
		this.table.calculate();

		return new String[4][4];
	}

	/**
	 * Receives the cached unique ids as category. Every cell starts with the day flags.
	 */
	private static int[] buildStatusRow(String[] category, HashSet contained, String strCategory, int dayFlags)
	{
		// Fills the row with the day flags
		int[] row = new int[category.length];
		
		for (int i = 0, n=row.length; i<n; i++)
		{
			 row[i] = dayFlags;
		}
		
		// Marks the elements of this category contained in this day
		ElementStore store = SchedulerApp.getDocument().getElements();
		
		for (Iterator it=contained.iterator(); it.hasNext(); )
		{
			String elementName = (String)it.next();
			ElementData2 element = store.getElementByKey(elementName);
			
			// An item marks a cell only if its element's anchor equals strCategory and its key
			// equals one of the ids; the first matching id gets the value.
			if (element != null && strCategory.equals(element.getAnchor()))
			{
				for (int i=0, n=category.length; i<n; i++)
	  			{
	  				if (elementName.equals(category[i]))
	  				{
	  					row[i] = 2;
	  					break;
	  				}	
	  			}
			}
		}

		// Returns the status row
		return row;	
	}
	
	/**
	 * Maps bits of the calendar day type to flag bits: 8 to 0x100, 4 to 0x200 and 1 to 0x800;
	 * other bits are ignored. Day type 9 gives 0x900.
	 */
	private static int computeDayFlags(CalendarModel2 calendar, Calendar tempCal)
	{
		int dayFlags = 0;
		byte dayType = calendar.getDayType(tempCal);
  		
  		if ((dayType & 8) > 0)
  			dayFlags |= 0x100;
  		
  		if ((dayType & 4) > 0)
  			dayFlags |= 0x200;
  		
  		if ((dayType & 1) > 0)
  			dayFlags |= 0x800;
  			
  		return dayFlags;
	}
	
	/**
	 * Row 0 holds the row labels from index 3 on. Each later grid row gives a column subtitle at
	 * index 0, a title at index 1, an optional span at index 2 and its cells from index 3.
	 */
	private final void fillTable(String[][] grid)
	{
		this.table.setRowCount(grid[0].length - 3);
		this.table.setColumnCount(grid.length - 1);
		
		for (int i=0, n=grid[0].length-3; i<n; i++)
		{
			this.table.setRowLabel(i, grid[0][i+3]);
		}
		
		for (int row=0, c1=grid.length-1; row<c1; row++)
		{
			this.table.setColumnSubtitle(row, grid[row+1][0]);
			this.table.setColumnTitle(row, grid[row+1][1]);
			
			if (grid[row+1][2] != null && grid[row+1][2].trim().length() > 0)
			{
				this.table.setColumnSpan(row, Integer.parseInt(grid[row+1][2].trim()));
			}
		}
		
		for (int row=0, c1=grid.length-1; row<c1; row++)
		{
			for (int col=0, c2=grid[0].length-3; col<c2; col++)
			{
				String cell = grid[row+1][col+3];
				this.table.setCell(cell, col, row);
			}
		}
	}
}
