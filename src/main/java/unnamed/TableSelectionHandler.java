/*
 * Keeps selection state for a DataTable as cell positions and marks items by enabling the
 * Switchable found at each cell, so selection lives on the items rather than in JTable's selection
 * model. selectCell chooses single selection, a shift block from the anchor cell, or a control
 * toggle. Blocks run column by column, top to bottom, matching the model's layout. Queries walk
 * the table's rows and columns through table.getValueAt. Listeners registered for
 * SelectionListener2 receive a SelectionEvent built from each SelectionChange that
 * fireSelectionChange is given.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class TableSelectionHandler
{

	public EventListenerList	listenerList 	= new EventListenerList();
	private DataTable 			table 			= null;
	/**
	 * Last cell selected or toggled; (-1,-1) when there is none. It is changed in place through
	 * copyFrom, so references returned by getSelectedCell see later changes.
	 */
	private GridCell 			selectedCell 	= null;
	/**
	 * Start of shift-block selection, kept in the same in-place way as selectedCell.
	 */
	private GridCell 			anchorCell 		= null; 
	private boolean 			extending 		= false;
	/**
	 * Set by toggleCell and cleared only by reset or clearSelection.
	 */
	private boolean 			updating 		= false;

	public TableSelectionHandler( DataTable table )
	{
		this.table = table;
		reset();
	}

	private final void reset()
	{
		selectedCell = new GridCell( -1, -1 );

		anchorCell = new GridCell( -1, -1 );

		extending 	= false;
		updating	= false;
	}

	public DataTable getTable()
	{
		return table;
	}

	public void addSelectionListener( SelectionListener2 listener )
	{
		listenerList.add( SelectionListener2.class, listener );
	}

	public void removeSelectionListener( SelectionListener2 listener )
	{
		listenerList.remove( SelectionListener2.class, listener );
	}

	public SelectionListener2[] getSelectionListeners()
	{
		return listenerList.getListeners( SelectionListener2.class );
	}

	public void fireSelectionChange( SelectionChange selChange )
	{
		if ( selChange == null )
		{
			return;
		}

		SelectionEvent evt = new SelectionEvent( this, selChange );
		Object[] list = listenerList.getListenerList();
		// The list stores class and listener pairs, so walking back two at a time notifies the
		// most recently added listener first.
		for ( int i = list.length - 2; i >= 0; i -= 2 )
		{
			if ( list[ i ] == SelectionListener2.class )
			{
				( (SelectionListener2) list[ i + 1 ] ).onSelectionChanged( evt );
			}
		}
	}

	/** Test for update status at the time of selection */
	public boolean isUpdating()
	{
		return updating;
	}

	public void setUpdating( boolean updating )
	{
		this.updating = updating;
	}

	public boolean isExtending()
	{
		return extending;
	}

	public void setExtending( boolean extending )
	{
		this.extending = extending;
	}

	/** Gets the 'anchor cell' */
	public GridCell getAnchorCell()
	{
		return anchorCell;
	}

	public void setAnchorCell( GridCell anchor )
	{
		// Copies the values, so the caller's object is not retained.
		anchorCell.copyFrom( anchor );
	}

	public GridCell getSelectedCell()
	{
		return this.selectedCell;
	}

	public Switchable getItemAt( GridCell cell )
	{
		Switchable switchable = null;

		try
		{
			Object value = table.getValueAt( cell.getRow(), cell.getColumn() );

			if ( value == null )
			{
				return switchable;
			}

			if ( value instanceof Switchable )
			{
				switchable = (Switchable) value;
			}
		}
		
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting valid cell item!");
		}

		return switchable;
	}

	/** Toggles a single cell */
	private final void toggleCell( GridCell cell )
	{
		setUpdating(true);
		
		// Assumes the cell holds a Switchable; an empty string or null value throws here, and the
		// exception reaches the caller.
		Switchable switchable = (Switchable) table.getValueAt( cell.getRow(), cell.getColumn() );

		if ( switchable.isEnabled() )
		{
			switchable.setEnabled( false );
		}
		else
		{
			switchable.setEnabled( true );
		}

		// Set selected/anchor cells
		selectedCell.copyFrom( cell );
		anchorCell.copyFrom(   cell );
	}

	/** Checks if the cell has a valid item under it (for possible toggle) */
	public boolean isValidCell( GridCell cell )
	{
		boolean result = false;
		
		try
		{
			// JTable throws ArrayIndexOutOfBoundsException for a column outside its column model;
			// that case yields false without tracing.
			Object value = table.getValueAt( cell.getRow(), cell.getColumn() );

			if ( value == null )
			{
				return result;
			}

			if ( value instanceof Switchable )
			{
				result = true;
			}
		}

		catch (ArrayIndexOutOfBoundsException ae )
		{
			// Out-of-range cells are not valid
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in validiting cell item!");
		}

		return result;
	}

	/** Selects a column range */
	private final void selectColumnRange( int startRow, int endRow, int col )
	{
		GridCell tmpCell = new GridCell();

		// The range is inclusive, and cells without a Switchable are skipped.
		for ( int i=startRow ; i<=endRow ; i++ )
		{
			tmpCell.reset();
			tmpCell.setPosition( i, col );
			if ( ! isValidCell( tmpCell ) )
			{
				continue;
			}
			
			Object value = table.getValueAt( i, col );

			Switchable switchable = (Switchable) value;
			
			if ( switchable != null )
			{
				switchable.setEnabled( true );
			}
		}
	}

	/** Selects a rectangular block (in proper column order) */
	private final void selectBlock( GridCell firstCell, GridCell secondCell )
	{
		// The loop below assumes firstCell's column is not after secondCell's once the two are
		// ordered.
		GridCell.normalizeOrder( firstCell, secondCell );
		
		boolean result = firstCell.isValid() && secondCell.isValid();
		if ( !result )
		{
			return;
		}

		int rowcount = table.getRowCount();
		int startRow = 0;
		int endRow = 0;
		
		// Example: anchor at row 2, column 1 and new cell at row 4, column 3. Column 1 is selected
		// from row 2 down, column 2 entirely, and column 3 up to row 4. Within one column, only
		// the rows between the two cells are selected.
		for ( int c=firstCell.getColumn() ; c<=secondCell.getColumn() ; c++ )
		{
			startRow = 0;
			endRow = rowcount;
			
			if ( firstCell.getColumn() == secondCell.getColumn() )
			{
				startRow = firstCell.getRow();
				endRow   = secondCell.getRow();
			}
			if ( firstCell.getColumn() == c )
			{
				startRow = firstCell.getRow();
			}
			else if ( secondCell.getColumn() == c )
			{
				endRow = secondCell.getRow();
			}
			selectColumnRange( startRow, endRow, c );
		}
	}

	private final void extendSelection( GridCell newCell )
	{
		// Save current anchor cell
		GridCell savedCell = new GridCell( anchorCell );
		clearSelection();

		// Set extending flag, restore anchor cell
		setExtending(true);
		anchorCell.copyFrom( savedCell );

		GridCell cell1 = new GridCell( anchorCell );
		GridCell cell2 = new GridCell( newCell    );
		selectBlock( cell1, cell2 );

		// Set selected cell
		selectedCell.copyFrom( newCell );
	}

	/** Simple selection (no ranges involved yet) */
	private final void selectSingle( GridCell cell )
	{
		clearSelection();
		
		// Set selection/anchor cells
		selectedCell.copyFrom( cell );
		// The cells are recorded even when the cell holds no item, so a later shift click still
		// anchors here.
		anchorCell.copyFrom(   cell );

		if ( ! isValidCell( cell ) )
		{
			return;
		}
		
		Object value = table.getValueAt( cell.getRow(), cell.getColumn() );
		Switchable switchable = (Switchable) value;

		switchable.setEnabled( true );
	}

	/**
	 * bShiftKey only   - Block selection from the anchor cell to the given cell
	 * bControlKey only - Toggle single cell
	 * neither          - Single cell selection
	 */
	public void selectCell( GridCell cell, boolean bShiftKey, boolean bControlKey )
	{
		// No modifier: single selection
		if ( ! bShiftKey && ! bControlKey )
		{
			selectSingle( cell );
			return;
		}
		
		// Selecting a contiguous block of items (using Shift Key)
		if ( bShiftKey && ! bControlKey )
		{
			extendSelection( cell );
		}
		
		// Toggling one cell after another (using Control Key)
		else if ( ! bShiftKey && bControlKey )
		{
			toggleCell( cell );
		}		
	}

	private final void clearSelectionFlags()
	{
		setAllSelected( false );
	}

	public void clearSelection()
	{
		// Reset selected/anchor cells
		selectedCell.reset();
		anchorCell.reset();

		// Reset remaining state variables
		setExtending( false );
		setUpdating( false );

		clearSelectionFlags();
	}
	
	/** Tests whether the handler is busy */
	public boolean isBusy()
	{
		return isExtending() || isUpdating();
	}

	/** Sets the selection state of all data cells */
	private final void setAllSelected( boolean selected )
	{
		// Uses the table's current dimensions, so only items placed in the grid are changed.
		int colCnt = table.getColumnCount();
		int rowCnt = table.getRowCount();
		for ( int r=0 ; r<rowCnt ; r++ )
		{
			for ( int c=0 ; c<colCnt ; c++ )
			{
				Object value = table.getValueAt( r, c );
				if ( value instanceof Switchable )
				{
					Switchable switchable = (Switchable) value;
					if ( switchable == null )
					{
						continue;
					}
					
					switchable.setEnabled( selected );
				}
			}
		}
	}
	
	public void selectAll()
	{
		setAllSelected( true );
	}

	public Switchable getSelectedItem()
	{
		Switchable switchable = null;
		if ( ! isValidCell( selectedCell ) )
		{
			return switchable;
		}
		
		try 
		{
			switchable = (Switchable) table.getValueAt( selectedCell.getRow(), selectedCell.getColumn() );
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting currently selected item!");
		}
		return switchable;
	}

	public void addSelectedItems( ArrayList selectedItems )
	{
		int columns = table.getColumnCount();
		int rows    = table.getRowCount();

		// Column-major order, so with the model's column-by-column layout the items come out in
		// list order.
		for ( int c=0 ; c<columns ; c++ )
		{
			for ( int r=0 ; r<rows ; r++ )
			{
				Object value = table.getValueAt( r , c );
				if ( value instanceof Switchable )
				{
					Switchable switchable = (Switchable) value;
					if ( switchable == null )
					{
						continue;
					}
					if ( switchable.isEnabled() )
					{
						selectedItems.add(switchable);
					}
				}
			}
		}
	}

	public void collectSelectedItems()
	{
		ArrayList selectedItems = new ArrayList();
		addSelectedItems(selectedItems);
	}
}
