/*
 * Category manager panel: a single "Categories" tree node lists the document's categories in a
 * CategoryTableModel, whose rows resolve to categories through the document's category list. New,
 * Edit and Duplicate run a CategoryDialog2 and act on its result once setVisible returns, unless
 * it was cancelled. Delete skips categories that still hold elements and keeps at least one
 * category. Command-manager callbacks reload the panel, and edits reload the rows afterwards,
 * refresh dependent item states and mark the document modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class CategoriesPanel extends ManagerSplitPane implements PropertyChangeListener, ViewListener2 {
	public static final String NEW_CATEGORY_LABEL = "New Category";
	public static final String EDIT_CATEGORY_LABEL = "Edit Category";
	public static final String DUPLICATE_CATEGORY_LABEL = "Duplicate Category";
	public static final String DELETE_CATEGORY_LABEL = "Delete Category";
	public static final String MOVE_UP_CATEGORY_LABEL = "Move Category Up";
	public static final String MOVE_DOWN_CATEGORY_LABEL = "Move Category Down";
	public final static String CATEGORIES_NODE_NAME = "Categories";

	public CategoriesPanel(SchedulerPanel pom) {
		super(pom);
		// Registering with the command manager delivers the MenuCommand callbacks below, each of
		// which simply calls reload.
		SchedulerApp.getCommandManager().addListener(this, pom);

		buildPanel();
	}

	private final void buildTable() {
		String[] columnNames = { "Category Name" };
		tableModel = new CategoryTableModel(columnNames);
		table.setModel(tableModel);

		if(SchedulerApp.useTextFieldFont)
			table.setFont(SchedulerApp.TEXT_FIELD_FONT);

		loadData();
	}

	public void onAdded(MenuCommand cmd) {

		reload();
	}

	public void onRemoved(MenuCommand cmd) {
		reload();
	
	}

	public void onChanged(MenuCommand cmd) {
		reload();
	
	}

	public void onMoved(MenuCommand cmd) {
		reload();
	
	}

	public void onSelected(MenuCommand cmd) {
		reload();
	
	}

	private final void setButtonTexts(){
		newItem.setText(NEW_CATEGORY_LABEL);
		openItem.setText(EDIT_CATEGORY_LABEL);
		copyItem.setText(DUPLICATE_CATEGORY_LABEL);
		deleteItem.setText(DELETE_CATEGORY_LABEL);
	}

	private final void buildPanel() {
		SchedulerApp.getChangeNotifier().beginUpdate();

		LabelTreeNode node = addNode(CATEGORIES_NODE_NAME, null, null);

		buildTable();

		// Kludge to fill table
		onNodeSelected(node);

		tree.setSelectionPath(new TreePath(node));
		PageTimeUtil.hideColumn(table, 0);
		
		setButtonTexts();

		SchedulerApp.getChangeNotifier().endUpdate();
	}

	@Override
	public void onNodeSelected(LabelTreeNode node) {
		CategoryTableModel model = (CategoryTableModel) tableModel;
		ArrayList categories = null;
		
		// Any other label sets the rows to null.
		if (node.label.equals(CATEGORIES_NODE_NAME)) {
			categories = SchedulerApp.getDocument().getCategories().getCategories();	
		}

		selectedNode = node;
		model.setItems(categories);
	}

	private final void addCategory(Category2 category) {
		try {
			// The model's addItem also inserts the category into the document's category list.
			tableModel.addItem(category);

			SchedulerApp.getDocument().getCategories().insertCategory(category);
			onNodeSelected(selectedNode);
			refreshItemStates();
			SchedulerApp.setDocumentModified(true);
		}catch (Exception ex) {
			TraceLog.trace("Error in adding new category!");
		}
	}

	@Override
	public void onNew() {
	 	if (selectedNode == null)
	 		return;
	
	 	Category2 category = new Category2("New Category");
		CategoryDialog2 dialog = new CategoryDialog2(this, category, CategoryDialog2.MODE_ADD);
		
		dialog.setVisible(true);

		dialog.getCategory();
		
		// The category is added only when the dialog was not cancelled.
		if (dialog.isCancelled())
			return;
			
		category = dialog.getCategory();
		table.getSelectedRow();
		addCategory(category);
	 	int lastRow = table.getRowCount()-1;
	 	table.setRowSelectionInterval(lastRow, lastRow);
	 	
	 	ItemStateUpdater.refreshItem(53);
	 	ItemStateUpdater.refreshItem(51);
	}

	@Override
	public void onOpen() {
		if(closeSelectedEditor())
			return;

		Category2 category = null;
		Category2 copy = null;
		int row = table.getSelectedRow();
		CategoryDialog2 dialog = null;

		if (row == -1)
			return;

		category = (Category2)tableModel.getItem(row);
		// The dialog edits a clone that keeps the original id; CategoryEditor.applyEdits then
		// carries the confirmed changes onto the stored category.
		copy = (Category2)category.clone();

		// give copy the same unique identifying id.
		copy.setUniqueId(category.getUniqueId());

		dialog = new CategoryDialog2(this, copy, CategoryDialog2.MODE_EDIT);
		dialog.setVisible(true);

		if (dialog.isCancelled())
			return;

		Category2 edited = dialog.getCategory();

		CategoryEditor editor = new CategoryEditor();

		editor.applyEdits(category, edited, dialog);
		
		onNodeSelected(selectedNode);
		refreshItemStates();
		table.setRowSelectionInterval(row, row);
		SchedulerApp.setDocumentModified(true);
	}

	@Override
	public void onCopy() {
		int row = table.getSelectedRow();
		Category2 category = null;
		CategoryDialog2 dialog = null;
		
		if (row == -1)
			return;
			
		// The duplicate gets a new id and a "Copy of" name, so adding it creates a separate row;
		// the source row is reselected afterwards.
		category = (Category2) ((Category2) tableModel.getItem(row)).clone();
		category.setUniqueId(ObjectIdGenerator.nextObjectId());
		category.setCategoryName( "Copy of " + category.getCategoryName(), false);

		dialog = new CategoryDialog2(this, category, CategoryDialog2.MODE_COPY);
		dialog.setVisible(true);
		
		if (dialog.isCancelled()) {
			return;
		}

		category = dialog.getCategory();
		addCategory(category);
		table.setRowSelectionInterval(row, row);

		ItemStateUpdater.refreshItem(53);
	 	ItemStateUpdater.refreshItem(51);
	}

	private final void reselectRow(int currentRow){
		// Example: after deleting the last two of five rows, currentRow is 3. That exceeds the new
		// last index 2, so it steps back to 2. Row 0 is selected only if rows remain, and negative
		// values select nothing.
		if(currentRow > 0){
			if(currentRow > table.getRowCount()-1)   //in case last row was deleted
				currentRow--;
			table.setRowSelectionInterval(currentRow, currentRow);
		}else if(currentRow == 0){
		   	if(table.getRowCount() > 0){
		   		currentRow = 0;
				table.setRowSelectionInterval(currentRow, currentRow);
			}
		}
	}

	@Override
	public void onDelete() {
		if (SchedulerApp.hasNoDocument())
			return;
			
		int[] selRow = table.getSelectedRows();

		if (selRow.length == 0)
			return;

		int rowCount = table.getRowCount();
		// A table with one row or fewer is left untouched without a message; selecting every row
		// is refused with a warning.
		if(rowCount <= 1)// disallow delete on last category
			return;

		int selectedRowCount = selRow.length;
		if(selectedRowCount == rowCount){
			LogHelper.warn("There must be at least one category.", "Delete Category - Error");
			return;
		}
		if (MessageDialogs.askYesNo("Are you sure you want to delete the selected category(s)?", "Delete Category - Confirm") != 0)
			return;
			
		Category2 category = null;

		// Removal runs from the highest selected index down so that earlier indices stay valid.
		for(int i=selectedRowCount - 1; i >= 0; i--) {
			// a category that still has elements is not removed
			category = (Category2) tableModel.getItem(selRow[i]);
			// Elements are counted by the category's name, not its id.
			int subRows = SchedulerApp.getDocument().getElements().getSortedElements(category.getCategoryName()).size();

			if (subRows != 0) {
				LogHelper.warn("Category \"" + category.getCategoryName() + "\" contains elements " +
								"and cannot be deleted.", "APP_NAME");
			}
			else {
				tableModel.removeItem(selRow[i]);
			}
		}

		onNodeSelected(selectedNode);
		
		// Single-interval selection makes the selected rows contiguous, so this is the first
		// selected index: rows 2 to 4 give 4 - 2 = 2.
		int currentRow = selRow[selectedRowCount-1] - (selectedRowCount -1);
		reselectRow(currentRow);	
		
		SchedulerApp.setDocumentModified(true);
		refreshItemStates();
		
		ItemStateUpdater.refreshItem(53);
	 	ItemStateUpdater.refreshItem(51);
	}

	@Override
	public void swapRows(Object o1, Object o2) {
		((Category2)o1).swapPosition((Category2)o2);
		// Reloading shows the two categories in their swapped positions.
		onNodeSelected(selectedNode);
	}

	@Override
	public void onRowSelected(Object obj) {
		refreshItemStates();
		
	 	ItemStateUpdater.refreshItem(53);
	 	ItemStateUpdater.refreshItem(51);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if (SchedulerApp.hasNoDocument())
			return;
		if (evt.getPropertyName().equals("CategoryDisplay:Save")) {
			// The saved category is cloned, then it either replaces the row with the same id or is
			// added as a new one.
			Category2 newCategory = (Category2) ((Category2) evt.getNewValue()).clone();
			int index = tableModel.indexOfKey(newCategory.getUniqueId());

			if (index != -1) {
				tableModel.setItem(newCategory, index);
			} else {
				tableModel.addItem(newCategory);
			}
			onNodeSelected(selectedNode);
			SchedulerApp.setDocumentModified(true);
			refreshItemStates();
		} else {
			super.propertyChange(evt);
			ItemStateUpdater.refreshItem(53);
		 	ItemStateUpdater.refreshItem(51);
		}

	}

	private final void refreshItemStates() {
	        // Called after category changes so that dependent views and quick-entry state follow
	        // the new category set.
	        ItemStateUpdater.setBreakdownSheetEditable(false);
	        ItemStateUpdater.refreshElementManager();
	        ItemStateUpdater.updateQuickEntryState();
	}
	
	public int getRowCount(){
		return table.getRowCount();
	}

	@Override
	public void loadData() {
		ListSelectionModel lsm = table.getSelectionModel();

		//Set selection listener to control delete enabled/disabled
		//in editor menu.
		SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, this);
		// Removing before adding avoids a second ViewListener2 registration when loadData runs
		// again.
		SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, this);

		// Single-interval selection keeps the deleted rows contiguous, which the reselection
		// arithmetic in onDelete relies on.
		lsm.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
	}
	
	@Override
	public void onRefresh() {
		// A refresh rebuilds the tree node and table model before the superclass refresh runs.
		buildPanel();
	
		super.onRefresh();
	}
}
