/*
 * Shows categories as table rows, with the unique id in column 0 and the name plus its element
 * count in column 1, and resolves each row back through the document's category list. Adds,
 * replacements and removals update both the rows and that list. renameItem also points the
 * category's elements at the new name.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.Vector;

public class CategoryTableModel extends AbstractManagerTableModel {
	private CategoryList categoryStore = null;

	public CategoryTableModel(String[] strings) {
		super(strings);

		// Without an open document, the store stays null.
		categoryStore = SchedulerApp.hasDocument() ? SchedulerApp.getDocument().getCategories() : null;
	}

	// Add obj to the end of the data vector, and register with the category
	// store.
	@Override
	public void addItem(Object obj) {
		super.addItem(obj);

		if (obj != null)
			categoryStore.insertCategory((Category2) obj);
	}

	@Override
	public void removeItem(int row) {
		// The category is looked up before its row is removed, while the row still holds its key.
		categoryStore.removeCategory((Category2) getItem(row));

		super.removeItem(row);
	}

	// Get the element for row in data vector from the category store
	@Override
	public Object getItem(int row) {
		String key = (String) dataVector.get(row).get(0);
		return categoryStore.getCategoryByKey(key);
	}

	@Override
	public void setItem(Object obj, int row) {
		Category2 category = (Category2) obj;
		categoryStore.insertCategory(category);
		super.setItem(obj, row);
	}
	
	@Override
	public void renameItem(Object obj, int row, String newName) {
		Category2 category = (Category2) obj;
		// A name already in the list is rejected with a warning, and nothing changes.
		if(categoryStore.containsName(newName)) {
			LogHelper.warn("Duplicate category name. Try again.", "Rename Error");
			return;
		}
		if (SchedulerApp.hasDocument()) {
			// Elements are fetched by the old name first, because the category is renamed on the
			// next line.
			Vector associations = SchedulerApp.getDocument().getElements().getSortedElements(category.getCategoryName());
			category.renameCategory(newName);
			int size = associations.size();
			for(int i=0;i<size;i++) {
					((ElementData2)associations.get(i)).setAnchor(newName);
			}
			setItem(obj,row);
		}
	}

	@Override
	public void populateRow(Object obj, Vector rowVec) {
		Category2 category = (Category2) obj;
		rowVec.setElementAt(category.getUniqueId(), 0);
		rowVec.setElementAt(getDisplayName(category.getCategoryName()), 1);
	}
	
	// add the number of items next to the category name
	public String getDisplayName(String categoryName)
	{
		String subStr = categoryName;
		
			Vector associations = SchedulerApp.getDocument().getElements().getSortedElements(categoryName);
			// Example: a category "Props" with three elements is shown as "Props (3)".
			if (associations.size() >= 0)
				subStr = categoryName + " (" + associations.size()+ ")"; 
		
		return subStr;
	}
}
