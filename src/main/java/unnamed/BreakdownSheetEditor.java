/*
 * Runs the clipboard and selection commands of a breakdown sheet. copy turns the sheet's selected
 * element cells into name-and-anchor references and stores them in the shared
 * SingleSelectionHolder under ItemKind.ELEMENTS. paste reads that list back, looks each reference
 * up in the document's element store and applies the resulting unique ids to the sheet's current
 * strip. delete removes the selected cells' keys from the current strip, and cut is copy followed
 * by delete. Each command logs and swallows its own exceptions.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

public class BreakdownSheetEditor {
	
	/**
	 * Builds a reference from each selected ElementCell's value text and label and skips other
	 * items; on an exception the references built so far are returned.
	 */
	private final ArrayList toElementReferences(BreakdownSheet sheet) {
		ArrayList references = new ArrayList();
		ArrayList items      = sheet.getSelectedItems();

		ElementReference elementReference = null;
		Object           item             = null;
		ElementCell      elementCell      = null;
		String           key              = null;
		String           text             = null;

		try {
			for(int index = 0; index < items.size(); index++) {
				item = items.get(index);

				if((item == null) || (!(item instanceof ElementCell))) { continue; }
				elementCell = (ElementCell) item;

				key  = elementCell.getValueText();
				text = elementCell.getLabel();

				elementReference = new ElementReference(key, text);
				references.add(elementReference);
			}
			
		} catch(Exception exp) {
			TraceLog.trace("Error in getting BDS Elements reference list");
		}
		return references;
	}

	/**
	 * Collects each ElementCell's getCategory value as the key passed to removeItems; items of
	 * other types are skipped.
	 */
	private final ArrayList toElementKeys(ArrayList referenceList) {
		ArrayList keyList = new ArrayList();
		Object           item      = null;
		ElementCell      cell      = null;

		for(int index = 0; index < referenceList.size(); index++) {
			item = referenceList.get(index);

			if((item == null) || (!(item instanceof ElementCell))) { continue; }
			cell = (ElementCell) item;

			keyList.add(cell.getCategory());
		}
		return keyList;
	}

	/**
	 * Looks each reference up using its value text as anchor and its label as name. Unresolved
	 * references are dropped, and repeated ids are kept once in first-seen order, so pasting two
	 * references to one element applies it once.
	 */
	private final ArrayList resolveElementKeys(ArrayList elementList) {
		ArrayList elementKeys = new ArrayList();
		ElementStore elementStore = SchedulerApp.getDocument().getElements();

		Object           item      = null;
		ElementReference reference = null;

		String           name      = null;
		String           anchor    = null;
		ElementData2       element   = null;

		for(int index = 0; index < elementList.size(); index++) {
			item = elementList.get(index);

			if((item == null) || (!(item instanceof ElementReference))) { continue; }
			reference = (ElementReference) item;

			anchor  = reference.getValueText();
			name    = reference.getLabel();
			element = elementStore.findElementInCategory(anchor, name);

			if(element != null) {
				anchor = element.getUniqueId();

				if(!elementKeys.contains(anchor)) {
					elementKeys.add(anchor);
				}
			}
		}
		return elementKeys;
	}

	private final void removeFromSheet(BreakdownSheet sheet, ArrayList elementList) {
		try {
			ArrayList elementKeys = toElementKeys(elementList);
			sheet.getScheduleModel().getCurrentStrip().removeItems(elementKeys);
			
		} catch (Exception e) {
			TraceLog.trace("Error in removing elements from Breakdown sheet!");
		}
	}

	private final void addToSheet(BreakdownSheet sheet, ArrayList elementList) {
		try {
			ArrayList elementKeys = resolveElementKeys(elementList);
			sheet.getScheduleModel().getCurrentStrip().applyItems(elementKeys);
			
		} catch (Exception e) {
			TraceLog.trace("Error in adding elements to Breakdown sheet!");
		}
	}

	public void cut(BreakdownSheet sheet) {
		try {
			// Copy must run before delete, while the selection still holds the cells.
			copy(sheet);
			delete(sheet);
			
		} catch (Exception e) {
			TraceLog.trace("Error in cut elements from Breakdown Sheet!");
		}
	}

	public void copy(BreakdownSheet sheet) {
		try {
			ArrayList elementReferences = toElementReferences(sheet);
			SingleSelectionHolder.getInstance().selectElement(elementReferences, ItemKind.ELEMENTS);
			
		} catch (Exception e) {
			TraceLog.trace("Error in copy elements from Breakdown Sheet!");
		}
	}

	/**
	 * Returns null when the holder has nothing selectable for ELEMENTS, holds nothing, or holds
	 * something other than an ArrayList; paste treats null as nothing to do.
	 */
	public ArrayList getClipboardElements() {
		ArrayList elementList = null;
		SingleSelectionHolder holder = SingleSelectionHolder.getInstance();
		
		try {
			if(!holder.isElementSelectable(ItemKind.ELEMENTS)) { return elementList; }

			Object source = holder.findElement(ItemKind.ELEMENTS);
			if(source == null) { return elementList; }
			if(!(source instanceof ArrayList)) { return elementList; }

			elementList = (ArrayList) source;
		} catch (Exception e) {
			TraceLog.trace("Error in getting elements from Clipboard!");
		}
		return elementList;
	}

	public void paste(BreakdownSheet sheet) {
		try {
			ArrayList elementList = getClipboardElements();
			if(elementList == null) { return; }
			
			addToSheet(sheet, elementList);
		} catch (Exception e) {
			TraceLog.trace("Error in paste elements into Breakdown Sheet!");
		}
	}

	public void selectAll(BreakdownSheet sheet) {
		try {
			sheet.selectAllItems();
			
		} catch (Exception e) {
			TraceLog.trace("Error in select All elements in Breakdown Sheet!");
		}
	}

	public void delete(BreakdownSheet sheet) {
		try {
			// Works on the current selection directly, so an empty selection removes nothing.
			removeFromSheet(sheet, sheet.getSelectedItems());
		
		} catch (Exception e) {
			TraceLog.trace("Error in delete elements from Breakdown Sheet!");
		}
	}
}
