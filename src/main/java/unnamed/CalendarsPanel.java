/*
 * Calendar manager panel: a single "Calendars" tree node fills a table backed by
 * CalendarTableModel, whose rows come from the document's calendar registry. New, Edit and
 * Duplicate open a CalendarDialog on a fresh, same-id or new-id calendar. They listen for its save
 * event, which propertyChange turns into a row update or addition. Delete removes calendars that
 * no board uses and reassigns the default when needed. tableChanged unticks every other Default
 * cell and makes the ticked calendar the registry default.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

//handle data while on TableModel

public class CalendarsPanel extends ManagerSplitPane implements PropertyChangeListener, TableModelListener {

	private final static String CALENDARS_NODE_NAME = "Calendars";

	public static final String NO_CALENDAR_SELECTED_EVENT = "ManagerCalendar:NoCalendarSelected";
	public static final String CALENDAR_SELECTED_EVENT = "ManagerCalendar:CalendarSelected";

	public static final String NEW_CALENDAR_LABEL = "New Calendar";
	public static final String EDIT_CALENDAR_LABEL = "Edit Calendar";
	public static final String DUPLICATE_CALENDAR_LABEL = "Duplicate Calendar";
	public static final String DELETE_CALENDAR_LABEL = "Delete Calendar";

	public CalendarsPanel(SchedulerPanel pom){
		super(pom);

		buildPanel();
	}
	
	/**
	 * Returns null until buildPanel has created the table model.
	 */
	public CalendarRegistry getCalendarRegistry(){
		CalendarRegistry store = null;
		if(null != tableModel)
			store = ((CalendarTableModel)tableModel).getCalendarStore();
        return store;
    }

	private final void buildPanel() {
		SchedulerApp.getChangeNotifier().beginUpdate();

		LabelTreeNode node = addNode(CALENDARS_NODE_NAME, null, null);

		// Right side panel has one table.
		JTable table = getTable();
		String[] columnNames = { "Name", "Prep Start", "Prod Start", "End Post", "Default" };
		// populateRow puts the calendar's GUID at index 0 ahead of these displayed columns; it is
		// hidden further down.
		tableModel = new CalendarTableModel(columnNames);
		table.setModel(tableModel);

		// set boolean renderer for final column, "Default".
		table.getColumnModel().getColumn(5).setCellRenderer(new BooleanCellRenderer());


		if (SchedulerApp.useTextFieldFont)
				table.setFont(SchedulerApp.TEXT_FIELD_FONT);

		// Kludge to fill table
		onNodeSelected(node);

		tree.setSelectionPath(new TreePath(node));

		// Hide GUID column of table
		PageTimeUtil.hideColumn(table, 0);

		setButtonTexts();

		// loadData attaches this panel as the model's listener, so edits to the Default column
		// reach tableChanged.
		loadData();

		SchedulerApp.getChangeNotifier().endUpdate();
	}

	private final void setButtonTexts(){
		newItem.setText(NEW_CALENDAR_LABEL);
		openItem.setText(EDIT_CALENDAR_LABEL);
		copyItem.setText(DUPLICATE_CALENDAR_LABEL);
		deleteItem.setText(DELETE_CALENDAR_LABEL);
	}

	@Override
	public void onNodeSelected(LabelTreeNode node) {
		CalendarTableModel model = (CalendarTableModel) tableModel;
		ArrayList calendars = null;

		// The selection is cleared before the flags are computed, so Edit, Duplicate and Delete
		// come out disabled right after a reload.
		selectedNode = node;
		table.clearSelection();

		BooleanFlags flags = getActionFlags();

		if(selectedNode == null){
			model.setItems(null);
			firePropertyChange(NO_CALENDAR_SELECTED_EVENT, null, flags);
		}
		else {
    		// Any node other than "Calendars" leaves the rows unchanged and fires no event.
    		if (selectedNode.label.equals(CALENDARS_NODE_NAME)) {
        		calendars = model.getAllCalendars();
        		model.setItems(calendars);
        		firePropertyChange(CALENDAR_SELECTED_EVENT, null, flags);
    		}
		}
	}


	public BooleanFlags getActionFlags(){
		int selectedRow = table.getSelectedRow();
		int selectedRowCount = table.getSelectedRows().length;// May be > 1 in table (not tree).
		BooleanFlags flags = new BooleanFlags();

		// New		Always enabled
		// Open		One (selected) row
		// Duplicate Only one selected row
		// Delete	One or more selected rows
		flags.setNewEnabled(true);// New
		// Example: with three rows selected, Delete is enabled but Edit and Duplicate are not.
		if(null != selectedNode){
			flags.setEditEnabled(1 == selectedRowCount && selectedRow >= 0);	// Open
			flags.setDuplicateEnabled(1 == selectedRowCount && selectedRow >= 0);	// Duplicate
			flags.setDeleteEnabled(1 <= selectedRowCount && selectedRow >= 0);	// Delete
		}
		return flags;
	}

	@Override
	public void onNew() {
		if (selectedNode != null) {
			CalendarModel2 calendar = new CalendarModel2();
			CalendarDialog createDialog = new CalendarDialog(this, calendar);

			createDialog.addPropertyChangeListener(this);
			createDialog.setVisible(true);
		}
	}

	@Override
	public void onOpen() {
		if(closeSelectedEditor())
			return;

		int currentRow = table.getSelectedRow();
		if(currentRow != -1){

			CalendarModel2 calModel = (CalendarModel2)tableModel.getItem(currentRow);
			// The dialog edits a clone, so the stored calendar changes only when the save event
			// reaches propertyChange.
			CalendarModel2 copy = (CalendarModel2)calModel.clone();

			// give copy the same unique identifying id.
			copy.setUniqueId(calModel.getUniqueId());
			// Keeping the original id lets propertyChange find the existing row by indexOfKey and
			// replace it rather than append a new one.
			CalendarDialog copyDialog = new CalendarDialog(this, copy);
			copyDialog.addPropertyChangeListener(this);
			copyDialog.setVisible(true);
		}
	}

	@Override
	public void onCopy() {
		int currentRow = table.getSelectedRow();
		if(currentRow != -1){

			CalendarModel2 calModel = (CalendarModel2)tableModel.getItem(currentRow);
			CalendarModel2 copy = (CalendarModel2)calModel.clone();
			// make copy a distinctly new identifying object.
			copy.setUniqueId(ObjectIdGenerator.nextObjectId());
			// The new id set above makes a later save add a new row instead of overwriting the
			// source calendar.
			copy.name = "Copy of " + calModel.name;
			CalendarDialog createDialog = new CalendarDialog(this, copy);
			createDialog.addPropertyChangeListener(this);
			createDialog.setVisible(true);
		}
	}

	@Override
	public void onDelete() {
		int[] selRow = table.getSelectedRows();
		if(selRow.length == 0)
			return;
		// Do not allow removal of all calendars (at least one).
		if(table.getRowCount() == selRow.length){
			LogHelper.warn("There must be at least one calendar.",
						"Delete Calendar - Error");
			return;
		}

		if(MessageDialogs.askYesNo("170",
						"Delete Calendar - Confirm") != 0)
			return;

		boolean isDefault = false; // isDefault:	to reset the cached default calendar (must be done outside loop)
		// Rows are removed from the highest selected index down, so the indices still to be
		// visited stay valid. For example, selected rows 1 and 3 remove row 3 first, leaving row 1
		// in place.
		for(int i=selRow.length-1; i >= 0; i--){
			CalendarModel2 calendar = (CalendarModel2)tableModel.getItem(selRow[i]);
			StripBoard2 schedItem = null;
			if (SchedulerApp.hasDocument())
				schedItem = SchedulerApp.getDocument().getStripBoards().findByCalendar(calendar);
			// A calendar used by a strip board is kept and reported instead of removed; without a
			// document, no board check is made.
			if (schedItem != null) {
				LogHelper.warn("The calendar " + calendar.getName() +
								" is used by board '" + schedItem.name + "'",
								"Delete Calendar - Error");
			} else {
				tableModel.removeItem(selRow[i]);
				// reset default calendar if needed.
				if(calendar.isDirty())
					isDefault = true;
			}
		}

		// Now reset selected/default calendar.
		if(isDefault){
			// Row 0 is read only after the loop, because it may itself have been removed inside
			// it; the default is then set by that calendar's name.
			CalendarModel2 calendar = (CalendarModel2)tableModel.getItem(0);
			SchedulerApp.getDocument().getCalendars().setDefaultCalendar(calendar.getName());
		}

		onNodeSelected(selectedNode);

		SchedulerApp.getChangeNotifier().fireEvent(EntryListener.class, 3,
										new CalendarEntry(this, null));
		SchedulerApp.setDocumentModified(true);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String propName = evt.getPropertyName();

		if (propName.equals("CalendarDisplaySaved")) {
			CalendarModel2 calendar = (CalendarModel2)evt.getNewValue();

			// A known id (from Edit) replaces that row. An unknown id (from New or Duplicate)
			// appends the calendar, which also registers it, and then the sorted rows are
			// reloaded.
			if (tableModel.indexOfKey(calendar.getUniqueId()) != -1)
				tableModel.setItem(calendar, tableModel.indexOfKey(calendar.getUniqueId()));
			else {
				tableModel.addItem(calendar);
				onNodeSelected(selectedNode);
				SchedulerApp.setDocumentModified(true);
			}

			SchedulerApp.getChangeNotifier().fireEvent(EntryListener.class, 4,
											new CalendarEntry(this, calendar));

		}else {
			super.propertyChange(evt);
		}
	}

	@Override
	public void updateActions(int row, int column) {
		firePropertyChange(CALENDAR_SELECTED_EVENT, null, getActionFlags());
	}

	@Override
	public void loadData() {
		// Removing before adding keeps a single registration when loadData runs more than once.
		tableModel.removeTableModelListener(this);
		tableModel.addTableModelListener(this);
	}

	public void tableChanged(TableModelEvent e) {
		int column = e.getColumn();
		int row = e.getFirstRow();

		// A column of -1 marks a whole-table change, which this handler ignores.
		if (column != -1) {
			tableModel.currentRow = (Vector)tableModel.getDataVector().elementAt(row);
			// Make the checked calendar the default one.
			if(Boolean.TRUE.equals(tableModel.currentRow.get(5))){
				String calendarId = (String)tableModel.currentRow.get(0);
				getCalendarRegistry().setDefaultCalendar(
								getCalendarRegistry().getCalendar(calendarId));
			}

			// Only one item can be default = selected.  If a new item in column 5/Default
			// is checked then uncheck the other rows.
			int tempRow = row;
			// Every other row is set to false in the edited column, and tempRow records another
			// row that was true. For example, moving the tick from row 2 to row 0 sets tempRow to
			// 2, which marks the document modified below.
			for(int i=0; i < tableModel.getDataVector().size(); i++){
				tableModel.currentRow = (Vector)tableModel.getDataVector().elementAt(i);
				if(row != i){
					if((Boolean)tableModel.currentRow.get(5))
						tempRow = i;
					tableModel.currentRow.setElementAt(new Boolean(false), column);
				}
			}
			// fireTableDataChanged reports column -1, so it does not re-enter the handling above.
			// The table also clears its selection on such a change, which is why the row is
			// reselected next.
			tableModel.fireTableDataChanged();

			// reselect
			table.getSelectionModel().setSelectionInterval(row, row);
			if(tempRow != row)
				SchedulerApp.setDocumentModified(true);

		}
	}
}
