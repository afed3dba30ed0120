/*
 * Swing table model that lists one row per anchor name of each element, with columns for the
 * active flag, the anchor name, the element name and its category. Rows are LinkRow objects in an
 * ArrayList, built from ElementData2 objects by setRows, appendRows and reloadRows. Whenever an
 * element is needed, it is looked up again in the document's element store by the row's category
 * and element name. Editing the Active cell goes through setValueAt into activateRow, which leaves
 * at most one active anchor per element, writes it back as the element's self anchor and marks the
 * document modified.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ElementLinkTableModel extends AbstractTableModel {

	/**
	 * Column indexes used by the cell accessors; SPARE_COLUMN (4) lies past the last shown column
	 * and serves as the exclusive loop bound in LinkingFrameLayout.
	 */
	public static final int ACTIVE_COLUMN = 0;
	public static final int ANCHOR_NAME_COLUMN = 1;
	public static final int ELEMENT_COLUMN = 2;
	public static final int CATEGORY_COLUMN = 3;
	public static final int SPARE_COLUMN = 4;
	
	public static final String ACTIVE_TITLE = "Active";
	public static final String ANCHOR_NAME_TITLE = "Anchor Name";
	public static final String ELEMENT_TITLE = "Element";
	public static final String CATEGORY_TITLE = "Category";

	/**
	 * Header titles indexed by column number, so their order has to match the column constants;
	 * getColumnName indexes this array directly and throws for an index of 4 or more.
	 */
	public String [] columnNames = { ACTIVE_TITLE, ANCHOR_NAME_TITLE, ELEMENT_TITLE, CATEGORY_TITLE };
	
	/**
	 * Set by Active edits; setDirty(true) also flags the whole document as modified.
	 */
	private boolean dirty = false;

	/**
	 * Rows in display order; reloadRows swaps in a new list, while clearRows and setRows clear
	 * this one in place.
	 */
	private ArrayList rows = new ArrayList();
	/**
	 * Supplied by the owner and used only by getColumn.
	 */
	private TableColumnModel columnModel = null;
	
	/**
	 * One table row: an anchor of one element, identified by element name and category, plus
	 * whether that anchor is active; when built from an element, category holds the element's
	 * getAnchor() value.
	 */
	public class LinkRow {
		public String elementName;
		public String category;
		public String anchorName;
		public boolean active;
		
		public LinkRow() {}
		
		public LinkRow(String name, String category, String anchorName,
				boolean isActive) {
			this.elementName = name;
			this.category = category;
			this.anchorName = anchorName;
			this.active = isActive;
		}
		
		public boolean isActive() {
			return active;
		}
		
		public void setActive(boolean active) {
			this.active = active;
		}
		
		public String getAnchorName() {
			return anchorName;
		}
		
		public void setAnchorName(String anchorName) {
			this.anchorName = anchorName;
		}
		
		public String getCategory() {
			return category;
		}
		
		public void setCategory(String category) {
			this.category = category;
		}
		
		public String getElementName() {
			return elementName;
		}
		
		public void setElementName(String name) {
			this.elementName = name;
		}
	}

	public ElementLinkTableModel(TableColumnModel columnModel) {
		super();
		this.columnModel = columnModel;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}


	/**
	 * String columns report String so they render as text; the Active column takes the class of
	 * row 0's value, which cellValue boxes as Boolean, so the table draws a check box; other
	 * indexes fall back to AbstractTableModel's Object.
	 */
	public Class getColumnClass(int columnIndex) {
		
		Class colClass = null;
	
		switch (columnIndex) {
			case ANCHOR_NAME_COLUMN:
			case ELEMENT_COLUMN:
			case CATEGORY_COLUMN:
				colClass = (new String()).getClass();
				break;
			case ACTIVE_COLUMN:
				colClass = getValueAt(0,columnIndex).getClass();
				break;
			default:
				colClass = super.getColumnClass(columnIndex);
		}
		
		return colClass;
	}

	/**
	 * Only the Active and Anchor Name cells are editable; Element and Category are read-only.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		
		switch(columnIndex) {
		case ANCHOR_NAME_COLUMN:
		case ACTIVE_COLUMN:
			
		 return true;
		}
		return false;
	}
	/**
	 * Resolves the row's element through getElement, so an out-of-range row also ends in a null
	 * result.
	 */
	public Boolean isRowActive(int rowNumber) {
		return isLinkActive(getElement(rowNumber));
	}
	
	/**
	 * Reads the state from the current strip of window 51 rather than from the row's Active
	 * column; returns null when the element, window, sheet panel, current strip or its items are
	 * missing.
	 */
	public Boolean isLinkActive(ElementData2 element) {
		BreakdownSheetWindow window = (BreakdownSheetWindow) SchedulerApp.getWindow(51);
		if (null != element && (null != window && (null != window.getSheetPanel() 
				&& (null != window.getSheetPanel().getCurrentStrip() && null != window.getSheetPanel().getCurrentStrip().items)))) {
			return new Boolean(window.getSheetPanel().getCurrentStrip().isItemSet(element));
			
		}
		return null;
	}
	/**
	 * Looks the element up by the row's category and element name, passed in that order; an index
	 * outside 0..size-1 gives null.
	 */
	public ElementData2 getElement(int rowNumber) {
		ElementData2 link = null;
		if (null != rows && rowNumber >= 0 && rowNumber < rows.size()) {
			LinkRow row = (LinkRow) rows.get(rowNumber);
			link = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(row.getCategory(), row.getElementName());
			
		}
		return link;
	}
	
	/**
	 * Returns the element of the first row whose anchor name matches ignoring case, e.g. "Intro"
	 * matches a row holding "INTRO"; anchorName must not be null, since equalsIgnoreCase is called
	 * on it.
	 */
	public ElementData2 findByAnchorName(String anchorName) {

		
		for (int i = 0; i < rows.size(); i++) {
			LinkRow row = (LinkRow) rows.get(i);
			if (anchorName.equalsIgnoreCase(row.getAnchorName())) {
				return SchedulerApp.getDocument().getElements().findElementByNameAndCategory(row.getCategory(), row.getElementName());
			}
		}

		return null;
	}
	
	/**
	 * Gives an empty string rather than null for an out-of-range row.
	 */
	public String getAnchorNameAt(int row) {
		String anchorName = "";
		if (null != rows && row >= 0 && row < rows.size()) {
			anchorName = ((LinkRow) rows.get(row)).getAnchorName();
			
		}
		
		return anchorName;
	}
	
	public int indexOfElement(ElementData2 element) {
		return -1;
	}
	
	/**
	 * Returns null for an out-of-range row; otherwise cellValue picks the field for the column.
	 */
	public Object getValueAt(int row, int column) {
		
		if (null != rows && row >= 0 && row < rows.size()) {
				return cellValue(((LinkRow) rows.get(row)), column);
		}
		return null;
	}

	/**
	 * Only Anchor Name and Active edits are stored; other columns and out-of-range rows are
	 * ignored.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (null != rows && rowIndex >= 0 && rowIndex < rows.size()) {
			switch (columnIndex) {
				case ANCHOR_NAME_COLUMN:
					String newAnchorName = (String) value;
					// A blank or whitespace-only name is ignored and the old anchor stays.
					if (newAnchorName.trim().length() > 0) {
						
						LinkRow row = (LinkRow) rows.get(rowIndex);
						
						ElementData2 script = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(row.getCategory(), row.getElementName());
						// The element is renamed first and the row second, and only when the
						// element reports the new name as free; a taken name leaves both unchanged
						// without any message.
						boolean isNameOkay = script.isAnchorFree(newAnchorName);
						if (isNameOkay) {
							script.renameAnchor(row.getAnchorName(), newAnchorName);
							row.setAnchorName(newAnchorName);
						} 
					}
					break;
				case ACTIVE_COLUMN:
					// The flag is stored before activateRow runs because activateRow reads it back
					// as the state to restore after clearing the element's other rows.
					LinkRow link = (LinkRow) rows.get(rowIndex);
					link.setActive(((Boolean) value).booleanValue());
					// ensure that only one anchor from the group is active
					activateRow(rowIndex, columnIndex);
					// Only Active edits mark the model dirty; anchor renames do not call setDirty.
					setDirty(true);
					break;
			}
		}
	}
	
	/**
	 * Maps a column index to a LinkRow field, autoboxing the Active flag to Boolean; a null row or
	 * an unknown column gives null.
	 */
	public Object cellValue(LinkRow linkRow, int columnIndex) {
		
		Object value = null;
		
		if (null != linkRow) {
			switch (columnIndex) {
				
				case ANCHOR_NAME_COLUMN:
					String anchorName = linkRow.getAnchorName();
					value = anchorName;
					break;
				
				case ACTIVE_COLUMN:
					value = linkRow.isActive();
					break;
					
				case ELEMENT_COLUMN:
					value = linkRow.getElementName();
					break;
					
				case CATEGORY_COLUMN:
					value = linkRow.getCategory();
					break;
			}
		}
		return value;
	}

	/**
	 * Builds a row from the element's self anchor, marked active, and appends it unless a row with
	 * the same element, category and anchor name, ignoring case, is already listed.
	 */
	public void addElement(ElementData2 element) {
		LinkRow row = new LinkRow();
		row.setElementName(element.getName());
		row.setCategory(element.getAnchor());
		row.setAnchorName(element.getSelfAnchor());
		row.setActive(true);
		if (!isDuplicate(row)) {
			rows.add(row);
		}
		// reloadRows then replaces the whole list with rows rebuilt from the document's categories
		// and elements.
		reloadRows();
		// The whole list was rebuilt, so every row is reported as changed.
		fireTableDataChanged();
	}

	/**
	 * For each category name from getNames(true), in that order, each element of the category adds
	 * one row per anchor through appendRows. The list is built locally and assigned at the end; no
	 * table event is fired here, so addElement and setRows fire fireTableDataChanged afterwards.
	 */
	public void reloadRows() {
		ArrayList rows = new ArrayList();
		String [] categories = SchedulerApp.getDocument().getCategories().getNames(true);
		for (int i = 0; i < categories.length; i++) {
			String category = categories[i];
			Vector elements = SchedulerApp.getDocument().getElements().getCategoryElements(category);
			for (Iterator iterator = elements.iterator(); iterator.hasNext();) {
				ElementData2 element = (ElementData2) iterator.next();
				appendRows(rows, element);
			}
		}
		this.rows = rows;
	}

	/**
	 * Adds one row per anchor name in the element's order; only a name equal to the self anchor
	 * ignoring case is active. Example: anchors [A, B] with self anchor "b" give A inactive and B
	 * active.
	 */
	public void appendRows(ArrayList rows, ElementData2 element) {
		ArrayList anchorNames = element.getAnchorNames();
		String selfAnchor = element.getSelfAnchor();
		for (int i = 0; i < anchorNames.size(); i++ ) {
			LinkRow row;
			if ( selfAnchor.equalsIgnoreCase((String)anchorNames.get(i)) ) {	
				row = new LinkRow(element.getName(), element.getAnchor(), (String) anchorNames.get(i), true);
			} else {
				row = new LinkRow(element.getName(), element.getAnchor(), (String) anchorNames.get(i), false);
			}
			rows.add(row);
		}
	}


	/**
	 * True when a listed row matches element name, category and anchor name, all ignoring case.
	 */
	public boolean isDuplicate(LinkRow row) {
		for (int i = 0; i < rows.size(); i++) {
			LinkRow theRow = (LinkRow) rows.get(i);
			if (theRow.getElementName().equalsIgnoreCase(row.getElementName()) 
					&& theRow.getCategory().equalsIgnoreCase(row.getCategory())
					&& theRow.getAnchorName().equalsIgnoreCase(row.getAnchorName())) {
				return true;
		}
		}
		return false;
	}

	/**
	 * Removes the row and fires a deletion event for just that index; the element itself is not
	 * changed, and out-of-range indexes are ignored.
	 */
	public void removeRow(int rowNumber) {
		
		if (rowNumber >= 0 && rowNumber < rows.size()) {
			rows.remove(rowNumber);
			fireTableRowsDeleted(rowNumber, rowNumber);
		}
		
	}

	/**
	 * A blank name gives false, because indexOfAnchor returns -1 for it.
	 */
	public boolean containsAnchor(String anchorName) {
		return (indexOfAnchor(anchorName) >= 0);
	}

	public int getRowCount() {
		if (null != rows) {
			return rows.size();
		}
		return 0;
	}

	public int getColumnCount() {
		// Fixed at the four titled columns; SPARE_COLUMN is never shown.
		return 4;
	}

	// Activate an element row, deactivating the element's other anchors
	public void activateRow(int rowNumber, int columnIndex) {
		if (rows != null && rowNumber >= 0 && rowNumber < rows.size()) {
			if (columnIndex == ACTIVE_COLUMN) {
				LinkRow row = (LinkRow) rows.get(rowNumber);
				// The requested state is saved first, because the loop below also clears this row,
				// which matches its own name and category.
				boolean activate = row.isActive();
				
				// anchor groups must have only one active anchor point per element
				for (int i = 0; i < rows.size(); i++) {
					LinkRow theRow = (LinkRow) rows.get(i);
					// Rows belong to the same element when name and category both match ignoring
					// case; each match is cleared and repainted.
					if (theRow.getElementName().equalsIgnoreCase(row.getElementName()) 
							&& theRow.getCategory().equalsIgnoreCase(row.getCategory())) {
						theRow.setActive(false);
						rows.set(i, theRow);
						fireTableCellUpdated(i, columnIndex);
					}
				}
				
				// Restoring the saved state means switching a row on leaves it the element's only
				// active anchor, while switching it off leaves the element with none.
				row.setActive(activate);
				rows.set(rowNumber, row);
				ElementData2 element = SchedulerApp.getDocument().getElements().findElementByNameAndCategory(row.getCategory(), row.getElementName());
				// A row switched off writes an empty self anchor; e.g. unchecking anchor B of an
				// element whose self anchor is B clears the element's self anchor.
				String anchorName = "";
				if (row.isActive()) {
					anchorName = row.getAnchorName();
				}
				element.setSelfAnchor(anchorName);
				fireTableCellUpdated(rowNumber, columnIndex);
			}
		}
	}

	/**
	 * Searches by element name with maxDepth and the fixed arguments 2 and false; with no document
	 * open, setRows receives null.
	 */
	public void loadByName(String elementName, int maxDepth) {
		Vector elements = null;
		if (SchedulerApp.hasDocument()) {
			elements = SchedulerApp.getDocument().getElements().searchCategoryElements(elementName, maxDepth, 2, false);
		}
		setRows(elements);
	}
	
	/**
	 * Needs a non-blank category: a blank element name lists that category's elements sorted,
	 * otherwise a sorted search by name within it is used; without a document or category, setRows
	 * receives null.
	 */
	public void loadByNameAndType(String category, String elementName, int maxDepth) {
		Vector elements = null;
		if (SchedulerApp.hasDocument() && !FileUtils.isBlank(category)) {
			if (FileUtils.isBlank(elementName)) {
				elements = SchedulerApp.getDocument().getElements().getSortedElements(category); 
			} else {
				elements = SchedulerApp.getDocument().getElements().searchElementsSorted(category, elementName, maxDepth, 2);
			}
		}
		setRows(elements);
	}
	
	/**
	 * Unlike setRows, this does not call reloadRows, so the table stays empty.
	 */
	public void clearRows() {
		this.rows.clear();
		fireTableDataChanged();
	}

	
	/**
	 * The name only gates the load: any non-blank name copies every element of the document into a
	 * Vector, and it is not used for filtering.
	 */
	public void loadAll(String elementName) {
		Vector elements = null;
		if (SchedulerApp.hasDocument() && !FileUtils.isBlank(elementName)) {
			elements = new Vector(SchedulerApp.getDocument().getElements().getAllElements());
		}
		setRows(elements);
	}
	
	/**
	 * Clears the list, then adds one row per anchor of each given element, active where the anchor
	 * equals the self anchor ignoring case; elements without anchor names add nothing. reloadRows
	 * then replaces the list with rows for every category before the table is notified.
	 */
	public void setRows(Vector elements) {
		this.rows.clear();
		if (null != elements) {
			for (int i = 0; i < elements.size(); i++) {
				ElementData2 element = (ElementData2) elements.elementAt(i);
				ArrayList anchorNames = element.getAnchorNames();
				String selfAnchor = element.getSelfAnchor();
				
				if (null != anchorNames) {
					Iterator iterator = anchorNames.iterator();
					while (iterator.hasNext()) {
						String anchorName = (String) iterator.next();
						boolean active = selfAnchor.equalsIgnoreCase(anchorName);
						LinkRow row = new LinkRow(element.getName(), element.getAnchor(), anchorName, active);
						this.rows.add(row);
					}
				}
				
				
			}
		}
		reloadRows();
		fireTableDataChanged();
	}

	public void onRowChanged(int rowNumber, ElementData2 element) {
	}

	/**
	 * Index of the first row whose anchor name matches ignoring case, or -1 when the name is blank
	 * or no row matches.
	 */
	public int indexOfAnchor(String anchorName) {
		
		int index = -1;
		
		if (!FileUtils.isBlank(anchorName)) {
		
			for (int i = 0; i < rows.size(); i++) {
				if (anchorName.equalsIgnoreCase(((LinkRow)rows.get(i)).getAnchorName())) {
					return i;
				}
			}
		}
		
		return index;
	}

	public boolean isDirty() {
		return dirty;
	}

	/**
	 * Setting true also marks the document modified; setting false clears only this model's flag.
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
		if (dirty)
			SchedulerApp.setDocumentModified(true);
	}
	
	/**
	 * Looks the column up by position in the column model passed to the constructor.
	 */
	public TableColumn getColumn(int columnId) {
		return columnModel.getColumn(columnId);
	}
}
