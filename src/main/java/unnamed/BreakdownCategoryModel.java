/*
 * Builds and maintains the flat list of display cells for a breakdown category panel, drawn from
 * the current scheduler document. A caller sets the element keys and then calls refresh. Refresh
 * first builds a map from each category's string form to the listed elements anchored to it,
 * creating or updating cached category and element cells keyed by unique id. It then walks the
 * categories in document order and appends the cached cells to the cells list. updateCounts later
 * walks that list and stores on each element cell a count of flag entries for a date and strip.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class BreakdownCategoryModel {

	/**
	 * Ordered cells shown by the panel; rebuilt by each refresh and handed out live by getCells.
	 */
	private ArrayList     cells       = null;
	/**
	 * Cache of cells by unique id, and by "RED " plus id; initialize is the only place it is
	 * reset, so across refreshes existing cell objects are reused and relabelled rather than
	 * recreated.
	 */
	private HashMap       cellsByKey  = null;
	/**
	 * Keys of the elements to show; null means refresh builds nothing.
	 */
	private HashSet       elementKeys = null;
	
	public BreakdownCategoryModel() {
		initialize();
	}

	/**
	 * Counts the date's flag entries whose element name matches the given element's name ignoring
	 * case, adding one per match only when the store reports the date flagged for the strip. For
	 * example, 3 entries with 2 matches give 2 when flagged and 0 otherwise. A null date or
	 * element gives 0.
	 */
	private final int countMatchingEntries(Date date, ElementData2 element, Strip2 strip) {
		if((date == null) || (element == null))  { return 0; }
		
		int count = 0;
		
		FlagStore entryStore = SchedulerApp.getDocument().getStripOptions();
		ArrayList entries = entryStore.flagsOn(date);
		if(entries != null) {
			for(int index = 0; index < entries.size(); index++) {
				FlagEntry scheduleItem = (FlagEntry) entries.get(index);
				if(element.getName().equalsIgnoreCase(scheduleItem.getElement())) {
					if(entryStore.isFlaggedFor(date, strip)) {
						count++;
					}
				}
			}
		}
		
		return count;
	}
	
	private final void initialize() {
		cells       = new ArrayList();
		elementKeys = null;
		cellsByKey  = new HashMap();
	}
	
	public void setElementKeys(HashSet keys) {
		elementKeys = keys;
	}
	
	public HashSet getElementKeys() {
		return elementKeys;
	}
	
	public Category2 findCategory(String key) {
		CategoryList categoryList = SchedulerApp.getDocument().getCategories();
		return categoryList.getCategoryByKey(key);
	}
	
	public ElementData2 findElement(String key) {
		ElementStore elementList = SchedulerApp.getDocument().getElements();
		return elementList.getElementByKey(key);
	}
	
	/**
	 * Null and empty sets are treated alike, so containsElementKey returns false for both.
	 */
	public boolean hasNoElementKeys() {
		if(elementKeys == null) {
			return true;
		}
		if(elementKeys.isEmpty()) {
			return true;
		}
		return false;
	}
	
	public boolean containsElementKey(String key) {
		if(hasNoElementKeys()) { return false; }
		if(elementKeys.contains(key)) { return true; }
		return false;
	}
	
	public ArrayList getCells() {
		return cells;
	}
	
	/**
	 * A category absent from the map yields null, whose isEmpty throws; the catch turns that into
	 * false after logging.
	 */
	private final boolean hasElements(HashMap elementMap, String categoryName) {
		boolean state = false;
		try {
			ArrayList elementList = (ArrayList) elementMap.get(categoryName);
			if(elementList.isEmpty()) {
				return state;
			}
			state = true;
		
		} catch(Exception exp) {
			TraceLog.trace("Error in finding category has Elements or not!");
		}
		return state;
	}
	
	/**
	 * A new cell is only stored in the cache, while an existing one is relabelled and disabled. An
	 * entry under the key that is not a CategoryCell is left untouched.
	 */
	private final void addCategoryCell(Category2 category) {
		try {
			Object cellItem = null;
			CategoryCell categoryCell = null;
			String key = category.getUniqueId();
			
			if(!cellsByKey.containsKey(key)) {
				categoryCell = new CategoryCell(category.getUniqueId(), category.getCategoryName());
				cellsByKey.put(key, categoryCell);
			} else {
				cellItem = cellsByKey.get(key);
				if(cellItem == null) { return; }
				if(!(cellItem instanceof CategoryCell)) { return; }
				categoryCell = (CategoryCell) cellItem;
				
				categoryCell.setLabel(category.getCategoryName());
				categoryCell.setEnabled(false);
			}
		} catch (Exception e) {
			TraceLog.trace("Error in creating Category cell item!");
		}
	}
	
	
	/**
	 * Same pattern as for categories: new cells are cached, existing ElementCells get their label,
	 * value text and prefix refreshed and are disabled.
	 */
	private final void addElementCell(ElementData2 element) {
		try {
			Object cellItem = null;
			ElementCell elementCell = null;
			String key = element.getUniqueId();
			
			if(!cellsByKey.containsKey(key)) {
				elementCell = new ElementCell(element.getUniqueId(), element.getName(), element.getAnchor(), element.getCategory());
				cellsByKey.put(key, elementCell);
			} else {
				cellItem = cellsByKey.get(key);
				if(cellItem == null) { return; }
				if(!(cellItem instanceof ElementCell)) { return; }
				elementCell = (ElementCell) cellItem;
				
				elementCell.setLabel(element.getName());
				elementCell.setValueText(element.getAnchor());
				elementCell.setPrefix(element.getCategory());
				elementCell.setEnabled(false);
			}
		} catch (Exception e) {
			TraceLog.trace("Error in creating Element cell item!");
		}
	}
	
	/**
	 * Uses the "RED " plus id key space, separate from plain element cells, which addCategoryCells
	 * looks up ahead of each element cell.
	 */
	private final void addRedElementCell(ElementData2 element) {
		try {
			Object cellItem = null;
			HighlightStyle highlightStyle = null;
			ElementCell elementCell = null;
			String key = "RED " + element.getUniqueId();
			
			if(!cellsByKey.containsKey(key)) {
				highlightStyle = new HighlightStyle(element);
				cellsByKey.put(key, highlightStyle);
			} else {
				cellItem = cellsByKey.get(key);
				if(cellItem == null) { return; }
				if(!(cellItem instanceof ElementCell)) { return; }
				elementCell = (ElementCell) cellItem;
				
				elementCell.setLabel(element.getName());
				elementCell.setValueText(element.getAnchor());
				elementCell.setPrefix(element.getCategory());
				elementCell.setEnabled(false);
			}
		} catch (Exception e) {
			TraceLog.trace("Error in creating Element cell item!");
		}
	}

	/**
	 * Appends one category's cached cells: first the category cell when it has elements or empty
	 * categories are shown, then, for each element in sorted order, the "RED " cell before the
	 * plain element cell. Only keys already cached are appended, and special category names add
	 * nothing. Any failure, such as a missing list or unsortable elements, is logged and keeps the
	 * cells appended so far.
	 */
	private final void addCategoryCells(HashMap elementMap, Category2 category, boolean showCategory) {
		try {
			Object cellItem = null;
			String categoryName = category.getCategoryName();
			ArrayList nestedArrays = (ArrayList) elementMap.get(categoryName);
			Collections.sort(nestedArrays);
			Iterator elementList = nestedArrays.iterator();
			
			if (CategoryList.isSpecialName(categoryName)) { return; }
			
			new CategoryCell(category.getUniqueId(), category.getCategoryName());
			
			if (hasElements(elementMap, categoryName) || showCategory) {
				
				String cellKey = category.getUniqueId();
                
                if(cellsByKey.containsKey(cellKey)) {
	                cellItem = cellsByKey.get(cellKey);
                    cells.add(cellItem);
	            }

			}

            while (elementList.hasNext()) {
            	ElementData2 elementData = (ElementData2) elementList.next();
                String key = elementData.getUniqueId();
                
                if(cellsByKey.containsKey("RED " + key)) {
	            	cellItem = cellsByKey.get("RED " + key);
	            	cells.add(cellItem);
	            }
                
                if(cellsByKey.containsKey(key)) {
	                cellItem = cellsByKey.get(key);
                    cells.add(cellItem);
	            }                
            }
		} catch (Exception e) {
			TraceLog.trace("Error in adding category Elements!");
		}
	}
	
	
	
	private final void addAllCells(HashMap elementMap) {	
		try {
			CategoryList    categories = SchedulerApp.getDocument().getCategories();
			ArrayList categoryList = categories.getCategories();
	
			ScheduleDocument document = SchedulerApp.getDocument();
			SchedulePreferences2 preferences = document.getScheduleProperties();
			// Empty categories are shown only when a document exists and its preferences ask for
			// it.
			boolean showEmptyCategory = (SchedulerApp.hasDocument() ? preferences.isShowEmptyCategory() : false);
	
			// Cleared here too, so this method rebuilds the list on its own.
			cells.clear();
			for (int index = 0; index < categoryList.size(); index++) {
				Category2 category = (Category2) categoryList.get(index);
				addCategoryCells(elementMap, category, showEmptyCategory);					
			}
		} catch (Exception e) {
			TraceLog.trace("Error in creating Cell items!");
		}
	}
	
	
	/**
	 * Keys the map by each category's toString and files each element under its anchor. An element
	 * whose anchor matches no key, or whose key the store does not know, is skipped and gets no
	 * element cell. Cells are cached along the way for addCategoryCells to pick up.
	 */
	private final HashMap buildCategoryElementsMap() {
		
		ArrayList elements = null;
		HashMap elementsMap  = new HashMap();
		
		try {
			CategoryList categories    = SchedulerApp.getDocument().getCategories();
			ArrayList    categoryList  = categories.getCategories();
			
			for (int index = 0; index < categoryList.size(); index++) {
				Category2 category = (Category2) categoryList.get(index);
				elements = new ArrayList();
				
				elementsMap.put(category.toString(), elements);
				elementsMap.put(category.toString(), new ArrayList());
				addCategoryCell(category);
			}
			
			// Throws when elementKeys is null, and the catch then returns the map holding only
			// empty lists; refresh returns before reaching this case.
			Iterator    elementKeysIterator = elementKeys.iterator();
			ElementData2  element             = null;
			ElementStore elementList         = SchedulerApp.getDocument().getElements();
			
			while (elementKeysIterator.hasNext()) {
				String elementKey = (String)elementKeysIterator.next();
				element = elementList.getElementByKey(elementKey);
				
				if (element == null) { continue; }
				
				elements = (ArrayList) elementsMap.get(element.getAnchor());
				
				if (elements == null) { continue; }
				
				elements.add(element);
				
				addElementCell(element);
			}
			
			elementKeysIterator = elementKeys.iterator();
			ElementData2 redElement = null;
			
			while (elementKeysIterator.hasNext()) {
				String redElementKey = (String)elementKeysIterator.next();
				redElement = elementList.getElementByKey(redElementKey);
				
				if (redElement == null) { continue; }
				
				elements = (ArrayList) elementsMap.get(redElement.getAnchor());
				
				if (elements == null) { continue; }
			}
			
		} catch (Exception e) {
			TraceLog.trace("Error in preparing category elements map!");
		}			
		return elementsMap;
	}
	
	private final void clearCells() {
		cells.clear();
	}
	
	public void refresh() {
		try {
			clearCells();
			// cells is already cleared, so a null key set leaves the panel empty.
			if (elementKeys == null) { return; }
			//Build the category elements mapping using hashMaps.
			HashMap elementMap  = buildCategoryElementsMap();
			// Must follow the map build, since addCategoryCells only appends cells already cached.
			addAllCells(elementMap);
		} catch (Exception e) {
			TraceLog.trace("Error in adding hashSetElements in Breakdown sheet category display Panel\n" + e.getMessage());
		}
	}
	
	/**
	 * Works on the live cells list, so the counts land on the same cell objects getCells returned.
	 * Each element cell is resolved through findElement with its getCategory value; when that
	 * finds nothing, the count is 0.
	 */
	public final void updateCounts(Date activeDate, Strip2 activeStrip) {
		List workCells  = cells;
		int  cellCount  = workCells.size();
		Object cellItem = null;

		for(int index = 0; index < cellCount; index++) {
			cellItem = workCells.get(index);
			
			if(cellItem instanceof ElementCell) {
				ElementCell element = (ElementCell) cellItem;
				int count = countMatchingEntries(activeDate, findElement(element.getCategory()), activeStrip);
				element.setRedFlagLevel(count);
			}
		}
	}	
}
