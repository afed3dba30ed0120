/*
 * Table model with one row per document element that sends row edits back into the document's
 * element store. Column 0 holds each element's unique id, which getItem uses to look the element
 * up again; with no open document it returns null. populateRow fills cells from the element and,
 * when a strip board is selected, from the strip record found by the element's name, leaving zero
 * counts and missing dates null. The renumbering methods hand out sequential numeric strings
 * through setCategory, passing over numbers held by a row whose isActive is true, which
 * isBoardIdLocked treats as locked.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

/**
 *	This table model lists the document's elements with their
 *	Board IDs, lock state and strip board totals.
 */
public class ElementTableModel4 extends AbstractManagerTableModel
{
	final public static int NONE = -1;
	//	Column indexes.
	public static final int BOARD_ID = 0;
	/**
	 * Each index chains from the one before, so FITTING is 13 and COLUMN_COUNT is 14, matching the
	 * 14 entries of COLUMN_NAMES.
	 */
	public static final int LOCKED = BOARD_ID + 1;
	public static final int ELEMENT_NAME = LOCKED + 1;
	public static final int OCCURRENCE = ELEMENT_NAME + 1;
	public static final int START_DATE = OCCURRENCE + 1;
	public static final int FINISH_DATE = START_DATE + 1;
	public static final int TOTAL_DAYS = FINISH_DATE + 1;
	public static final int CO_TRAVEL = TOTAL_DAYS + 1;
	public static final int WORK = CO_TRAVEL + 1;
	public static final int HOLD = WORK + 1;
	public static final int HOLIDAY = HOLD + 1;
	public static final int TRAVEL = HOLIDAY + 1;
	public static final int REHEARSAL = TRAVEL + 1;
	public static final int FITTING = REHEARSAL + 1;
	public static final int COLUMN_COUNT = FITTING + 1;
	public static final String[] COLUMN_NAMES = {
		"Board ID",
		"Locked",
		"Element Name",
		"Occurrence",
		"Start Date",
		"Finish Date",
		"Total Days",
		"Co. Travel",
		"Work",
		"Hold",
		"Holiday",
		"Travel",
		"Rehearsal",
		"Fitting"
	};
	/**
	 * Affects only whether the ELEMENT_NAME column can be edited.
	 */
	private boolean readOnly = false;

public ElementTableModel4()
{
	super( COLUMN_NAMES );
}

@Override
public Object getItem( int row )
{
	Object item = null;

	// An out-of-range row gives null instead of throwing.
	if ( row >= 0 && row < dataVector.size() )
	{
		// Column 0 holds the unique id that populateRow writes there.
		String key = (String)dataVector.get( row ).get( 0 );

		if ( SchedulerApp.hasDocument() )
		{
			item = SchedulerApp.getDocument().getElements().getElementByKey( key );
		}
	}
	return item;
}

@Override
public void removeItem( int row )
{
	if ( SchedulerApp.hasDocument() )
	{
		// Unlink the element from its breakdown strips.
		ElementData2 record = (ElementData2)getItem( row );
		// The record is fetched before super.removeItem drops the row, because getItem needs the
		// row's key; it is unlinked from breakdown sheets before it leaves the element list.
		SchedulerApp.getDocument().getBreakdownSheets().removeFromBreakdown( record );

		if ( SchedulerApp.hasDocument() )
		{
			// Remove the reference to the unlinked element.
			SchedulerApp.getDocument().getElements().removeElement( record );
		}
	}
	// The row leaves the model even when no document is open.
	super.removeItem( row );
}

@Override
public void setItem( Object item, int row )
{
	ElementData2 renameRecord = (ElementData2)item;
	
	if ( SchedulerApp.hasDocument() )
	{
		// setLocked calls this after changing the lock flag, so the changed record is handed back
		// to the document's elements.
		SchedulerApp.getDocument().getElements().addElement( renameRecord );
	}
	super.setItem( item, row );
}

/**
 *	Return the document's elements which match a specified query.
 */
public ArrayList findElements( String criteria )
{
	ArrayList elements = null;

	if ( SchedulerApp.hasDocument() )
	{
		// Copied into a new list; with no document the result is null.
		elements = new ArrayList( SchedulerApp.getDocument().getElements().getCategoryElements( criteria ) );
	}
	return elements;
}

/**
 *	Return the document's elements which match a set of specified
 *	criteria, or all elements when there are no criteria.
 */
public ArrayList findElements( SortSelectCriteria2 criteria )
{
	ArrayList elements = null;

	if ( SchedulerApp.hasDocument() )
	{
		if ( criteria.countCriteria() == 0 )
		{
			elements = SchedulerApp.getDocument().getElements().getAllElements();
		}
		else
		{
			elements = SchedulerApp.getDocument().getElements().filterElements( criteria );
		}
	}
	return elements;
}

@Override
public void populateRow( Object item, Vector row )
{
	ElementData2 record = (ElementData2)item;
	// The element's own values go to indexes 0 to 4: unique id, category, active flag, name and
	// the reference count as a string.
	row.setElementAt( record.getUniqueId(), BOARD_ID );
	row.setElementAt( record.getCategory(), LOCKED );
	row.setElementAt( new Boolean( record.isActive() ), ELEMENT_NAME );
	row.setElementAt( record.getName(), OCCURRENCE );
	row.setElementAt( new String( Integer.toString( record.getReferenceCount() ) ), START_DATE );
	ScheduleDocument document = SchedulerApp.getDocument();
	StripRecord shadow = null;
	// Zero and null mean nothing to show: each value below is written only when positive or
	// non-null.
	int rank = 0;
	Date startDate = null;
	Date endDate = null;
	int intExtCode = 0;
	int dayNightCode = 0;
	int workCode = 0;
	int status = 0;
	int linkCountA = 0;
	int linkCountB = 0;
	int linkCountC = 0;
	
	// Strip values are read only when a strip board is selected and categories exist; otherwise
	// every later cell ends up null.
	if ( null != document.getStripBoards().getSelected() && null != ElementStore.getCategories() )
	{
		shadow = ElementStore.getCategories().getColumn( record.getName() );

		if ( null != shadow )
		{
			rank = shadow.getRank();
			startDate = shadow.getStartDate();
			endDate = shadow.getEndDate();
			intExtCode = shadow.getIntExtCode();
			dayNightCode = shadow.getDayNightCode();
			workCode = shadow.getWorkCode();
			status = shadow.getStatus();
		}
		FlagStore linkOptions = SchedulerApp.getDocument().getStripOptions();

		if ( null != shadow )
		{
			// Each of the three link searches gets its own clone of the strip record.
			linkCountA = linkOptions.findLinked( shadow.cloneElement() ).size();
			linkCountB = linkOptions.findLinkedB( shadow.cloneElement() ).size();
			linkCountC = linkOptions.findLinkedC( shadow.cloneElement() ).size();
		}
	}
	// Strip values fill indexes 5 to 14; for example a rank of 3 becomes the string "3" at
	// CO_TRAVEL (7), while a rank of 0 leaves that cell null.
	row.setElementAt( null != startDate ? DateFormats.STANDARD_DATE.format( startDate ) : null, FINISH_DATE );
	row.setElementAt( null != endDate ? DateFormats.STANDARD_DATE.format( endDate ) : null, TOTAL_DAYS );
	row.setElementAt( rank > 0 ? new String( Integer.toString( rank ) ) : null, CO_TRAVEL );
	row.setElementAt( intExtCode > 0 ?  new String( Integer.toString( intExtCode ) ) : null, WORK );
	row.setElementAt( dayNightCode > 0 ? new String( Integer.toString(dayNightCode) ) : null, HOLD );
	row.setElementAt( workCode > 0 ? new String( Integer.toString( workCode ) ) : null, HOLIDAY );
	row.setElementAt( status > 0 ? new String( Integer.toString( status ) ) : null, TRAVEL );
	row.setElementAt( linkCountA > 0 ? new String( Integer.toString( linkCountA ) ) : null, REHEARSAL );
	row.setElementAt( linkCountB > 0 ? new String( Integer.toString( linkCountB ) ) : null, FITTING );
	// COLUMN_COUNT is one past FITTING, following the same shift as the other values.
	row.setElementAt( linkCountC > 0 ? new String( Integer.toString( linkCountC) ) : null, COLUMN_COUNT );
}

@Override
public boolean isCellEditable( int row, int column )
{
	// Other columns fall back to the superclass rule.
	if ( ELEMENT_NAME == column )
	{
		return !readOnly;
	}
	return super.isCellEditable( row, column );
}

public boolean isBoardIdLocked( String boardId )
{
	boolean locked = false;
	// A blank id never counts as locked.
	if ( !FileUtils.isBlank( boardId ) )
	{
		int rowCount = getRowCount( );

		// Linear scan over all rows; the renumbering loops call this for each candidate number, so
		// their cost grows with the square of the row count.
		for ( int row = 0; row < rowCount; ++row )
		{
			ElementData2 record = (ElementData2)getItem( row );
			if ( boardId.equals( record.getCategory( ) ) )
			{
				// Return the locked setting of the first element with this Board ID.
				locked = record.isActive( );
				break;
			}
		}
	}
	return locked;
}

public void setLocked( int row, boolean locked )
{
	ElementData2 record = (ElementData2)getItem( row );
	record.setActive( locked );
	// The cached cell at ELEMENT_NAME, where populateRow puts the active flag, is updated directly
	// so the table matches without repopulating the row.
	dataVector.get( row ).setElementAt( new Boolean( record.isActive() ), ELEMENT_NAME );
	setItem( record, row );
}

public void renumberFrom( int startingNumber )
{
	int rowCount = getRowCount( );
	// Example: start 5, row A unlocked, row B locked with ID "6", row C unlocked: A gets "5", 6 is
	// locked, so C gets "7". Records change in place and the table cells are not refreshed here.
	int currentValue = startingNumber;

	for ( int row = 0; row < rowCount; ++row )
	{
		ElementData2 record = (ElementData2)getItem( row );

		if ( !record.isActive( ) )
		{
			// Skip IDs that are already locked.
			while ( isBoardIdLocked( Integer.toString( currentValue ) ) )
			{
				++currentValue;
			}
			record.setCategory( Integer.toString( currentValue ) );
			++currentValue;
		}
	}
}

public boolean renumberSelected( int startingNumber, int[] selectedRows, String category )
{
	ArrayList otherItems = new ArrayList( );
	// Sorts the caller's array in place, which binarySearch below needs; the assignment loop then
	// walks selected rows in ascending order.
	Arrays.sort( selectedRows );
	int rowCount = getRowCount( );

	for ( int row = 0; row < rowCount; ++row )
	{
		if ( Arrays.binarySearch( selectedRows, row ) < 0 )
		{
			otherItems.add( getItem( row ) );
		}
	}
	// Unselected elements are sorted with the same comparator used for the search, which
	// binarySearch requires.
	Collections.sort( otherItems, ElementStore.sortOption1 );
	boolean collision = false;
	int selectedCount = selectedRows.length;
	// Probe record whose category is set to each candidate number in turn.
	ElementData2 testRecord = new ElementData2( "", category );
	int testNumber = startingNumber;

	// Checks startingNumber up to startingNumber + selectedCount - 1; for start 10 with 3 rows
	// selected, "10", "11" and "12" are tested.
	for ( int row = 0; row < selectedCount; ++row )
	{
		testRecord.setCategory( Integer.toString( testNumber ) );
		if ( Collections.binarySearch( otherItems, testRecord, ElementStore.sortOption1 ) >= 0 )
		{
			collision = true;
			break;
		}
		++testNumber;
	}

	if ( collision )
	{
		// The loop breaks before incrementing, so testNumber is the number that collided.
		MessageDialogs.showMessage(
				"ELEMENT_QUICK_ENTRY_BOARD_ID_NOT_UNIQUE",
				"Elements",
				2,
				new Integer( testNumber ), testRecord.getAnchor( ) );
	}
	else
	{
		for ( int row = 0; row < selectedCount; ++row )
		{
			ElementData2 eachRecord = (ElementData2)getItem( selectedRows[row] );

			if ( !eachRecord.isActive( ) )
			{
				// Skip IDs that are already locked.
				while ( isBoardIdLocked( Integer.toString( startingNumber ) ) )
				{
					++startingNumber;
				}
				eachRecord.setCategory( Integer.toString( startingNumber ) );
				++startingNumber;
			}
		}
	}
	// True when the numbers were assigned, false when a collision stopped them.
	return !collision;
}

public boolean isReadOnly()
{
	return readOnly;
}

public void setReadOnly(boolean aReadOnly)
{
	this.readOnly = aReadOnly;
}
}
