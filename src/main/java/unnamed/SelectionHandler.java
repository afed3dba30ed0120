/*
 * Handles selection-change events raised by a TableSelectionHandler, which supplies the table.
 * Events for invalid cells are ignored. Otherwise the change is applied as an extended range, a
 * toggle or a single selection, in that order of priority, and then the table is refreshed. A
 * single selection also enables the Switchable value in the chosen cell. Any exception during
 * handling is traced and swallowed, which also skips the refresh.
 */
package unnamed;

/**
 * Selection handler for <code>TableSelectionHandler</code> 
 * 
 */
public class SelectionHandler
    implements SelectionListener2 {
 
	/**
	 * A cell is selectable only when its value is a non-null Switchable.
	 */
	public boolean isCellSelectable(GridCell cell, DataTable table) {
        boolean selectable = false;
        Object value = table.getValueAt(cell.getRow(), cell.getColumn());

        if (value == null) {
            return selectable;

        }
        if (value instanceof Switchable) {
            selectable = true;
        }

        return selectable;
    }

    private final void extendSelectionRange(SelectionChange selection, DataTable table) {
      table.getSelectionHandler().selectCell(selection.getCell(), true, false);      
    }

    private final void toggleCell(SelectionChange selection, DataTable table) {
      table.getSelectionHandler().selectCell(selection.getCell(), false, true);      
    }

    private final void selectSingleCell(SelectionChange selection, DataTable table) {
      GridCell cell = selection.getCell();
      TableSelectionHandler sHandler = table.getSelectionHandler();
      sHandler.clearSelection();
      sHandler.selectCell(cell, false, false);
      // The cast needs a Switchable value. If the value is null or of another type, this line
      // throws after the cell is already selected, and onSelectionChanged traces the error and
      // skips the refresh.
      Object value = table.getValueAt(cell.getRow(), cell.getColumn());
      ( (Switchable) value).setEnabled(true);
    }

    public void onSelectionChanged(SelectionEvent evt) {
      try {		
        TableSelectionHandler handler = (TableSelectionHandler) evt.getSource();
        DataTable table = handler.getTable();
        SelectionChange selection = evt.getSelection();
        if (!handler.isValidCell(selection.getCell())) {
          return;
        }

        if (selection.isExtendSelection()) {
          extendSelectionRange(selection, table);
        }
        else if (selection.isToggleSelection()) {
        	toggleCell(selection, table);
        }
        else {
          selectSingleCell(selection, table);
        }
        table.refresh();
      }
      catch (Exception ex) {
        TraceLog.trace("Error in handling table selection changed Event!");
      }
    }

}
