/*
 * Shows a flat list of items in a grid laid out by a DataTableModel, where the number of columns
 * follows the number of rows that fit in the enclosing viewport. Construction creates a
 * TableSelectionHandler, configures the table, registers the table as a listener and then loads an
 * empty list. Each model event reaches tableChanged. It rebuilds the layout: it sets the model's
 * row count, drops all TableColumns, clears the handler's selection and adds either a placeholder
 * column or one column per model column. Cell selection goes through changeSelection, which
 * forwards a SelectionChange to the handler. Item queries and removals delegate to the handler and
 * the model.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DataTable extends JTable implements TableModelListener, ListSelectionListener
{
	/**
	 * Used only for the placeholder column; setDefaultColumnWidth ignores values of zero or less,
	 * so it stays positive.
	 */
	public int defaultColumnWidth = 200;
	
	/**
	 * Preferred widths indexed by column; createColumns gives any column past the tenth a width of
	 * 50. setColumnWidths overwrites entries in place and never changes the length.
	 */
	private int[] columnWidths    = {200,200,200,100,100,50,50,50,50,50};
	
	/**
	 * JTable's constructor calls setModel, which invokes the overridden tableChanged before this
	 * field is initialized, so the null checks on the handler below are reached during
	 * construction.
	 */
	public TableSelectionHandler selectionHandler = null;

	public DataTable( DataTableModel model )
	{
		super( model );

		// The handler must exist before installSelectionListener uses it. Listeners must be in
		// place before resetData, whose model event drives the first structure build. An exception
		// in any step skips the remaining steps and is only traced.
		initialize();
	}

	private void initialize()
	{
		try 
		{
			// Selection handler, table properties and listeners
			createSelectionHandler();
			configureTable();
			installListeners();
			installSelectionListener();

			// The table has no viewport parent yet, so visible rows are 0 and the model reports no
			// columns; the rebuild therefore adds the placeholder column.
			resetData();
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in initializing Custom Table!");
		}
	}

	private final void resetData()
	{
		setItems( new ArrayList() );
	}

	private final TableSelectionHandler getSelectionManager()
	{
		return selectionHandler;
	}
	
	/**
	 * Any previous handler is dropped together with the listeners registered on it.
	 */
	private final void createSelectionHandler()
	{
		if ( selectionHandler != null )
		{
			selectionHandler = null;
		}

		selectionHandler = new TableSelectionHandler( this );
	}
	
	private final void installSelectionListener()
	{
		// Registered on the handler's own listener list, so it receives the SelectionEvents that
		// changeSelection fires through the handler.
		SelectionHandler selHandler = new SelectionHandler();
		selectionHandler.addSelectionListener( selHandler );
	}
	
	private final void installListeners()
	{
		try 
		{
			// Table Listener
			getModel().addTableModelListener( this );
		
			// Selection Listener
			getSelectionModel().addListSelectionListener( this );
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in initializing listeners!");
		}
	}
	
	private void configureTable()
	{
		try
		{
			setShowHorizontalLines( false );
			setRowSelectionAllowed( false );
			setColumnSelectionAllowed( false );
			setCellSelectionEnabled( false );
			setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			// AUTO_RESIZE_OFF keeps each column at its preferred width, so a grid wider than the
			// viewport scrolls instead of squeezing columns.
			setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
			getTableHeader().setReorderingAllowed( false );
			// Columns are built only by createColumns and addPlaceholderColumn; with auto-creation
			// on, JTable would rebuild them from the model on structure events.
			setAutoCreateColumnsFromModel(false);
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in initializing Custom table properties!");
		}
	}

	public void setItems( ArrayList items )
	{
		try
		{
			// A model that is not a DataTableModel throws here, and the failure is only traced.
			DataTableModel model = (DataTableModel) getModel();
			model.setItems( items );
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in setting data list");
		}
	}

	/** Kill all data table columns */
	private final void removeAllColumns()
	{
		try
		{
			TableColumnModel model = getColumnModel();
			if ( model == null )
			{
				return;
			}
			// Removing index 0 until the count reaches zero avoids iterating over a list that
			// shrinks while it is walked.
			while ( model.getColumnCount() > 0 )
			{
				model.removeColumn( model.getColumn(0) );
			}
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in removing columns!");
		}
	}

	/** Creates a placeholder column while the model has no columns */
	private final void addPlaceholderColumn()
	{
		ItemCellRenderer renderer = new ItemCellRenderer();

		// Bound to model index 0 with a blank header, so the header keeps a visible column while
		// the model reports zero columns.
		TableColumn column = new TableColumn( 0 );
		column.setHeaderValue( "   " );
		column.setCellRenderer( renderer );
		column.setPreferredWidth( defaultColumnWidth );
		addColumn( column );
	}
	
	/** Set columns with fixed width values */
	private final void createColumns()
	{
		try
		{
			ItemCellRenderer renderer = new ItemCellRenderer();

			// Column count depends on the visible rows
			int columns = getModel().getColumnCount();
			for ( int c=0 ; c<columns ; c++ )
			{
				TableColumn column = new TableColumn( c );
				column.setHeaderValue( "   " );
				column.setCellRenderer( renderer );

				// Example: with 4 model columns the widths are 200, 200, 200 and 100; a twelfth
				// column gets 50.
				int w = 50;
				if ( c < columnWidths.length )
				{
					w = columnWidths[c];
				}

				column.setPreferredWidth( w );

				addColumn( column );
			}
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in creating columns!");
		}
	}

	public void setDefaultColumnWidth( int width )
	{
		if ( width <= 0 )
		{
			return;
		}

		defaultColumnWidth = width;
	}

	public void setColumnWidths( int[] widths )
	{
		// A null array throws NullPointerException. Only the overlap is copied: 3 widths change
		// the first three entries, and 12 widths copy only the first ten.
		int max1 = widths.length;
		int max2 = columnWidths.length;

		for ( int i=0 ; i<max1 && i<max2 ; i++ )
		{
			columnWidths[i] = widths[i];
		}
	}
	
	public int getDefaultColumnWidth()
	{
		return defaultColumnWidth;
	}

	/** Gets the current viewport dimension unit */
	private final Dimension getViewportSize()
	{
		Dimension size = null;

		try
		{
			Component view = getParent();

			// Only a direct JViewport parent counts, as inside a JScrollPane; otherwise null is
			// returned and the visible row count becomes 0.
			if ( view instanceof JViewport )
			{
				size = view.getSize();
			}
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting table size!");
		}

		return size;
	}

	/**
	 * Gets the # of rows that can be fully displayed
	 */
	private final int computeVisibleRows()
	{
		Dimension size = getViewportSize();

		int rows = 0;
		
		try
		{
			
			if ( size == null )
			{
				return rows;
			}
			
			if ( size.height <= 0 )
			{
				return rows;
			}
			
			int remv  = size.height;
			int hUnit = getRowHeight();
			// Integer division counts only fully visible rows: a viewport 170 high with row height
			// 16 gives 10 rows, and the 10-pixel remainder is dropped.
			rows = remv / hUnit;
			
			if ( ( remv % hUnit ) > 0 )
			{
			}
		}
		
		catch ( Exception e )
		{
			TraceLog.trace("Error in computing displayable table rows!");
		}
		
		return rows;
	}

	/** Simplified revalidiation and repaint */
	public void refresh()
	{
		// Uses JTable's protected resizeAndRepaint to revalidate and repaint together.
		resizeAndRepaint();
	}
	
	/** Refresh the current table model */
	private final void updateStructure()
	{
		try
		{
			DataTableModel model = (DataTableModel) getModel();
	
			// Set model rows accordingly
			int visRows = computeVisibleRows();
			// setRows recomputes the model's column count without firing an event, so this does
			// not re-enter tableChanged. It must run before getColumnCount below. Example: 25
			// items and 10 rows give 3 data columns plus 1 extra, so 4.
			model.setRows( visRows );
	
			// Clear any columns
			removeAllColumns();
	
			if ( selectionHandler == null )
			{
				return;
			}
			
			// Cell positions mean different items after a relayout, so the old selection is
			// cleared.
			selectionHandler.clearSelection();
	
			// Still empty, wait until something is assigned here
			int columns = model.getColumnCount();
			// Zero columns occur whenever the model has no items or no visible rows.
			if ( columns <= 0 )
			{
				// Create temporary column
				addPlaceholderColumn();
				refresh();
				return;
			}
	
			// No visible rows yet
			if ( visRows == 0 )
			{
				return;
			}
	
			createColumns();
			refresh();
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in updating table Structure!");
		}
	}

	public TableSelectionHandler getSelectionHandler()
	{
		return selectionHandler;
	}

	public void refreshStructure()
	{
		// The public way to redo the layout, for example after the viewport's height changes,
		// since nothing in this class reacts to resizing.
		updateStructure();
	}

	/** Handles all modifications of the data storage */
	@Override
	public void tableChanged( TableModelEvent evt )
	{
		// Replaces JTable's own handling entirely; every model event, whatever its type, rebuilds
		// rows and columns through updateStructure.
		refreshStructure();
	}

	public void selectCell( GridCell cell )
	{
		// Routed through the overridden changeSelection with no modifiers, so handler listeners
		// are notified as for a plain click.
		changeSelection( cell.getRow(), cell.getColumn(), false, false);
	}

	/** (Re-)Selects the current cell */
	public void selectCurrentCell()
	{
		GridCell cell = getCurrentCell();

		// Set default start cell if there was no selection yet
		if ( ! cell.isValid() )
		{
			// The copy returned by getCurrentCell is changed, not the handler's cell. With no
			// prior selection, selection starts at the top-left cell.
			cell.setPosition( 0, 0 );
		}

		selectCell( cell );
		refresh();
	}

	/** Resets the table selection state to its initial state */
	public void resetSelection()
	{
		// Get current inner cell selection (no initial check here)
		GridCell cell = getCurrentCell();

		// Set default start cell if there was no selection yet
		if ( ! cell.isValid() )
		{
			cell.setPosition( 0, 0 );
		}
		
		if ( selectionHandler == null )
		{
			return;
		}
		
		selectionHandler.clearSelection();
		selectCell( cell );
	}	
	
	public boolean isValidCell( GridCell cell )
	{
		boolean result = false;
		if ( selectionHandler == null )
		{
			return result;
		}
		
		// True only when the value the table returns at the cell is a Switchable.
		result = selectionHandler.isValidCell( cell );
		return result;
	}

	public boolean hasContent( Switchable switchable )
	{
		if ( switchable == null )
		{
			return false;
		}
		
		// An item whose toString is empty is treated as having no content.
		return switchable.toString().length() != 0;
	}

	public Switchable getItemAt( GridCell cell )
	{
		Switchable switchable = null;
		
		if ( ! isValidCell( cell ) )
		{
			return switchable;
		}
		
		switchable = selectionHandler.getItemAt( cell );
		return switchable;
	}
	
	/** Handles selection changes and notifies the selection handler */
	@Override
	public void changeSelection( int row, int column, boolean shiftKey, boolean ctrlKey)
	{
		try
		{
			// Super updates JTable's selection model first; negative indices, as from a click
			// outside the cells, stop after that step.
			super.changeSelection( row, column, shiftKey, ctrlKey );
			
			if ( row < 0 || column < 0 )
			{
				return;
			}

			Object value = getValueAt( row, column ); 
			Switchable switchable = null;
			if ( value != null )
			{
				String text = value.toString();
				if ( text.length() == 0 )
				{
					// No text
				}
			}

			// Pass the change to the selection handler
			SelectionChange selChange = new SelectionChange( row, column, shiftKey, ctrlKey );

			if ( selectionHandler == null )
			{
				return;
			}
			
			// Passes the change, including the modifier flags, to every listener registered on the
			// handler.
			selectionHandler.fireSelectionChange( selChange );

			switchable = null;
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in handling selection change event!");
		}
	}

	/** Selects all items */
	public void selectAllItems()
	{
		try
		{
			if ( selectionHandler == null )
			{
				return;
			}
			
			// Enables every Switchable within the current grid's rows and columns.
			selectionHandler.selectAll();
			refresh();
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in handling select All event!");
		}
	}

	public void selectItems( ArrayList items )
	{
		// Only enables items; others keep their state. A list element that is not a Switchable
		// throws ClassCastException out of this method.
		for ( int i=0 ; i<items.size() ; i++ )
		{
			Switchable switchable = (Switchable) items.get(i);
			if ( switchable == null )
			{
				continue;
			}
			if ( ! hasContent( switchable ) )
			{
				continue;
			}
			switchable.setEnabled( true );
		}
	}

	/** Gets all items of the model */
	public ArrayList getItems()
	{
		ArrayList items = new ArrayList();

		try
		{
			DataTableModel model = (DataTableModel) getModel();
			if ( model == null )
			{
				return items;
			}
			
			// This is the model's own list, not a copy, so changes made through it bypass model
			// events.
			items = model.getItems();
		}
		
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting all items!");
		}

		return items;
	}

	public boolean isModelEmpty()
	{
		DataTableModel model = (DataTableModel) getModel();
		if ( model == null )
		{
			return true;
		}
		return model.isEmpty();
	}

	/** Gets a copy of the currently selected cell */
	public GridCell getCurrentCell()
	{
		GridCell cell = new GridCell();
		
		if ( selectionHandler == null )
		{
			return cell;
		}
		
		GridCell currentCell = selectionHandler.getSelectedCell();
		// A copy, so callers can move it without changing the handler's state.
		cell.copyFrom( currentCell );

		return cell;
	}

	public Switchable getSelectedItem()
	{
		Switchable switchable = null;

		try
		{
			if ( selectionHandler == null )
			{
				return switchable;
			}
	
			switchable = selectionHandler.getSelectedItem();  
		}
		
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting currently selected item!");
		}
		
		return switchable;
	}
	
	/** Extracts a list of all selected items, part of the currently viewed section */
	public ArrayList getSelectedItems()
	{
		ArrayList selectedItems = new ArrayList();

		try
		{
			// Just collecting the user's selection
			if ( selectionHandler == null )
			{
				return selectedItems;
			}
			
			// Items come in column-major order, which matches the order in the model's list.
			selectionHandler.addSelectedItems( selectedItems );
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in getting selected items!");
		}

		return selectedItems;
	}
	
	/** Remove all selected (partial) items */
	public void removeSelectedItems()
	{
		ArrayList selectedItems = getSelectedItems();

		try
		{
			DataTableModel model = (DataTableModel) getModel();
			if ( model == null )
			{
				return;
			}
			// removeItems fires a model event only if something was removed. The explicit
			// refreshStructure below rebuilds the layout either way.
			model.removeItems( selectedItems );
	
			// Refresh the details also
			refreshStructure();
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in removing selected items!");
		}
	}

	/** Remove all items */
	public void removeAllItems()
	{
		try
		{
			DataTableModel model = (DataTableModel) getModel();
			if ( model == null )
			{
				return;
			}

			// clearItems fires no event when the model is already empty; refreshStructure still
			// rebuilds.
			model.clearItems();
	
			// Refresh the details also
			refreshStructure();
		}
		catch ( Exception e )
		{
			TraceLog.trace("Error in removing All items!");
		}
	}
}
