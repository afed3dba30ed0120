package unnamed;

import java.util.ArrayList;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class DataTableModel extends AbstractTableModel
{
	private ArrayList items;
	private int rows;
	private int columns;
	/**
	 * The layout always ends with one empty column beyond the data.
	 */
	private int extraColumns = 1;
	private boolean editable = false;
	
	public DataTableModel()
	{
		initialize();
	}

	private final void initialize()
	{
		items = new ArrayList();
		// -1 marks that no layout has been computed; getValueAt returns an empty string until
		// setRows is called.
		rows 	= -1;
		columns = -1;
	}

	public void setItems( ArrayList items )
	{
		// Keeps the caller's list itself rather than a copy, so later changes to that list show up
		// here without any event.
		this.items = items;
		setColumns( computeColumns() );
		TableModelEvent evt = new TableModelEvent( this );
		fireTableChanged(evt);
	}

	/** Removes the given items from the model */
	public void removeItems( ArrayList selectedItems )
	{
		int count = 0;

		for ( int i=0 ; i<selectedItems.size() ; i++ )
		{
			Object o = selectedItems.get(i);
			
			if ( ! ( o instanceof Switchable ) )
			{
				continue;
			}
			
			Switchable switchable = (Switchable) o;

			if ( !items.contains(switchable) )
			{
				continue;
			}
			
			// remove uses equals, so only the first equal item is removed on each pass.
			items.remove( switchable );

			switchable = null;

			count++;
		}

		// Notify listeners if anything was removed
		if ( count != 0 )
		{
			TableModelEvent evt = new TableModelEvent( this );
			fireTableChanged( evt );
		}
	}

	public boolean isEmpty()
	{
		boolean result = true;
		if ( items == null )
		{
			return result;
		}
		return items.isEmpty();
	}

	/** Removes all items */
	public void clearItems()
	{
		// Simply avoid a change without content
		if ( isEmpty() )
		{
			return;
		}
		
		items.clear();

		TableModelEvent evt = new TableModelEvent( this );
		fireTableChanged( evt );		
	}

	public ArrayList getItems()
	{
		return items;
	}
	
	/** 
	 *  Determines, which element has to be shown in an active cell
	 * - Items are laid out column by column, top to bottom */
	@Override
	public Object getValueAt( int row, int col )
 	{
		Object value = "";
		
		// No items available yet
		if ( items == null )
		{
			return value;
		}
		
		// Bogus values supplied
		if ( row < 0 || col < 0 )
		{
			return value;
		}

		// Layout not computed yet
		if ( rows == -1 || columns == -1 )
		{
			return value;
		}

		// Do not display anything under the last column
		if ( col == ( columns - extraColumns ) )
		{
			return value;
		}

		// Items are laid out column by column. With 5 rows, cell (row 2, column 1) shows item 7.
		int index = (col * rows ) + row;
		if ( index < items.size() )
		{
			value = items.get(index);
			return value;
		}
		else
		{
			// Return empty field
			return value;
		}
	}

	/** Nothing to do here, actively ignoring any changes */
	@Override
	public void setValueAt( Object value, int row, int column )
	{
	}
	

	/** Sets the row count and recomputes the columns */
	public void setRows( int rows )
	{
		this.rows = rows;
		setColumns( computeColumns() );
	}

	/** Set internal function call only */
	private final void setColumns( int columns )
	{
		this.columns = columns;
	}

	private final int computeColumns()
	{
		int columns = 0;

		try
		{
			if ( items == null )
			{
				return columns;
			}

			if ( items.isEmpty() )
			{
				return columns;
			}
	
			if ( rows <= 0 )
			{
				return columns;
			}
	
			int count = items.size();
			if ( count <= 0 )
			{
				return columns;
			}
	
			// Rounds up to fit every item. 12 items in 5 rows give 3 data columns, plus 1 extra
			// for 4 in total.
			columns = count / rows;
			if ( ( count % rows ) > 0 )
			{
				columns++;
			}

			// Add the extra (empty) column
			columns += extraColumns;
		}
		
		catch ( Exception e )
		{
			TraceLog.trace("Error in computing columns in data model!");
		}

		return columns;
	}
	
	/**
	 * Determines, how many columns are required for all data
	 *             entries to be displayed using the currently rows */
	@Override
	public int getColumnCount()
	{
		return this.columns;
	}
	
	@Override
	public int getRowCount()
	{
		// Returns -1 until setRows is called, which Swing code reading the row count must allow
		// for.
		return this.rows;
	}

	public int countItems()
	{
		if ( items == null )
		{
			return 0;
		}
		
		return items.size();
	}

	/** By default entire table content is NOT editable */
	@Override
	public boolean isCellEditable( int r, int c )
	{
		return this.editable;
	}


	public boolean isEditable()
	{
		return editable;
	}

	public void setEditable( boolean editable )
	{
		this.editable = editable; 
	}
}
