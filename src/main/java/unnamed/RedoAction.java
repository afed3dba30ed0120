/*
 * Reverses one undo by replaying the top entry of the redo stack on the strip whose key matches
 * the entry's id. For plain field kinds it reads the strip's current value and pushes it to the
 * undo stack as a new entry, then writes the stored value back into the strip, so undo and redo
 * can go back and forth. For element kinds the same entry object is pushed back to the undo stack.
 * Elements named in it are looked up in the element store and added to or removed from the strip
 * again. Afterwards the owning sheet is notified, shown the strip, and either selects an element
 * or category or moves focus to the field named by the entry's kind.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * <p>
 * Title: RedoAction
 * </p>
 * <p>
 * Description: Redoes the last undone change of a strip.
 * </p>
 * <p>
 * Type: action listener
 * </p>
 * <p>
 * Interacts with: Strip2
 * </p>
 */

public class RedoAction extends AbstractAction
{
	// decl variables.
	private BreakdownSheetView owner = null;

	/**
	 * no arg constructor.
	 */
	public RedoAction()
	{
		// Stays null until setOwner is called, and actionPerformed returns at once while it is
		// null.
		owner = null;
	}

	/**
	 * set owner of action.
	 * 
	 * @param agent
	 *            sheet shell that owns this menu action
	 */
	public void setOwner(BreakdownSheetView agent)
	{
		owner = agent;
	}

	/**
	 * return owning sheet shell for this menu action.
	 * 
	 * @return sheet shell that owns this menu action
	 */
	public BreakdownSheetView getOwner()
	{
		return owner;
	}

	/**
	 * redo the last undone change.
	 * 
	 */
	public void actionPerformed(ActionEvent ae)
	{

		try
		{

			BreakdownSheetView current = getOwner();
			// Returning before popRedo means that with no owner the redo stack keeps its top
			// entry.
			if (current == null)
				return;

			// get redo
			UndoEntry item = UndoRedoStack.popRedo();
			String focusName = "";

			// An empty redo stack yields null, and the action ends with nothing changed.
			if (item == null)
				return;
			// Redo entries are built by UndoAction with abs.getKey() as their id, so this lookup
			// targets the strip the undo touched.
			String uid = item.getId();

			Strip2 abs = SchedulerApp.getDocument().getBreakdownSheets()
			        .findStrip(uid);
			// Each branch below is a separate if, not an else chain, and compares the kind
			// case-insensitively against its own constant.
			String action = item.getKind();
			// Only the element branches set this, and the selection step after the branches reads
			// it.
			ElementData2 restoredElement = null;

			if (abs != null && action != null)
			{
				// identify which type of action is performed

				// copy current value
				if (action.equalsIgnoreCase(UndoEntry.SHEET))
				{
					// Capturing the current name before setName is what lets undo reverse this
					// step. With the strip named "12" and the entry holding "12A", the undo stack
					// gets "12" and the strip becomes "12A".
					String current2Undo = abs.getName();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.SHEET, current2Undo));

					abs.setName((String) item.getValue());

				}

				if (action.equalsIgnoreCase(UndoEntry.SCENE))
				{
					String current2Undo = abs.getTime();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.SCENE, current2Undo));

					abs.setTime((String) item.getValue());

				}

				if (action.equalsIgnoreCase(UndoEntry.SYNOPSIS))
				{

					String current2Undo = abs.getNote();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.SYNOPSIS, current2Undo));

					abs.setNote((String) item.getValue());

				}

				if (action.equalsIgnoreCase(UndoEntry.SCRIPT_PAGES))
				{
					String current2Undo = abs.getTag();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.SCRIPT_PAGES, current2Undo));

					abs.setTag((String) item.getValue());

				}

				if (action.equalsIgnoreCase(UndoEntry.COMMENTS))
				{

					String current2Undo = abs.getExtra();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.COMMENTS, current2Undo));
					abs.setExtra((String) item.getValue());

				}

				if (action.equalsIgnoreCase(ScriptElement.MINUTES_FIELD))
				{

					// The kind here is the ScriptElement field name, not an UndoEntry constant,
					// and it maps to the whole pages text.
					String current2Undo = abs.getWholePagesText();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "",
					        ScriptElement.MINUTES_FIELD, current2Undo));

					abs.setWholePages((String) item.getValue());

				}

				if (action.equalsIgnoreCase(ScriptElement.HOURS_FIELD))
				{
					// This field-name kind maps to the page eighths text.
					String current2Undo = abs.getPageEighthsText();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "",
					        ScriptElement.HOURS_FIELD, current2Undo));

					abs.setPageEighths((String) item.getValue());

				}

				// process total durations now
				if (action.equalsIgnoreCase(UndoEntry.EST_TIME_A))
				{

					// EST_TIME_A pairs with estimate minutes, the value PagesFractionField
					// records.
					String current2Undo = abs.getEstimateMinutes();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.EST_TIME_A, current2Undo));

					abs.setEstimateMinutes((String) item.getValue());

				}

				if (action.equalsIgnoreCase(UndoEntry.EST_TIME_B))
				{
					// EST_TIME_B pairs with estimate hours, the value PagesFractionTotalField
					// records.
					String current2Undo = abs.getEstimateHours();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.EST_TIME_B, current2Undo));

					abs.setEstimateHours((String) item.getValue());

				}

				// process elements now
				if (action.equalsIgnoreCase(UndoEntry.INTEXT))
				{

					// INTEXT holds the section, and DAYNIGHT below holds the group. Both are
					// stored as "Other" rather than an empty string, as the combo boxes write
					// them.
					String current2Undo = abs.getSection();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.INTEXT, current2Undo));

					abs.setSection((String) item.getValue());

				}
				if (action.equalsIgnoreCase(UndoEntry.DAYNIGHT))
				{

					String current2Undo = abs.getGroup();
					UndoRedoStack.pushUndo(new UndoEntry(abs.getKey(), "", UndoEntry.DAYNIGHT, current2Undo));

					abs.setGroup((String) item.getValue());

				}

				// element changes
				if (action.equalsIgnoreCase(UndoEntry.ELEMENT_ADD))
				{
					// An element entry records the change itself rather than a prior value, so the
					// same object is moved back to the undo stack unchanged.
					UndoRedoStack.pushUndo(item);
					ElementKey ref = (ElementKey) item.getValue();
					ElementStore store = SchedulerApp.getDocument().getElements();
					// The store lookup takes the anchor first and then the name.
					restoredElement = store.findElementByNameAndCategory(ref.getAnchor(),
					        ref.getName());

					// If the element no longer exists in the store, the strip is left as is, even
					// though the entry has already moved to the undo stack.
					if (restoredElement != null)
						abs.applyItem(restoredElement);
				}

				if (action.equalsIgnoreCase(UndoEntry.ELEMENT_REMOVE))
				{

					UndoRedoStack.pushUndo(item);
					ElementKey ref = (ElementKey) item.getValue();
					ElementStore store = SchedulerApp.getDocument().getElements();
					restoredElement = store.findElementByNameAndCategory(ref.getAnchor(),
					        ref.getName());

					if (restoredElement != null)
						abs.clearItem(restoredElement);
				}

				if (action.equalsIgnoreCase(UndoEntry.ELEMENTS_ADD))
				{

					UndoRedoStack.pushUndo(item);

					// For the multi-element kinds the value is a raw ArrayList of
					// ElementReference. Each element is looked up on its own, missing ones are
					// skipped, and restoredElement ends as the last lookup result.
					ArrayList v = (ArrayList) item.getValue();

					if (v != null)
					{

						for (int k = 0; k < v.size(); k++)
						{
							ElementReference entry = (ElementReference) v.get(k);
							ElementStore store = SchedulerApp.getDocument().getElements();
							restoredElement = store.findElementByNameAndCategory(entry.getAnchor(),
							        entry.getName());

							if (restoredElement != null)
								abs.applyItem(restoredElement);

						}

					}
				}

				if (action.equalsIgnoreCase(UndoEntry.ELEMENTS_REMOVE))
				{

					UndoRedoStack.pushUndo(item);
					ArrayList v = (ArrayList) item.getValue();

					if (v != null)
					{
						for (int k = 0; k < v.size(); k++)
						{
							ElementReference entry = (ElementReference) v.get(k);
							ElementStore store = SchedulerApp.getDocument().getElements();
							restoredElement = store.findElementByNameAndCategory(entry.getAnchor(),
							        entry.getName());

							if (restoredElement != null)
								abs.clearItem(restoredElement);

						}

					}
				}
			}

			// show the strip in the sheet
			current.notifyBoardModified();
			// point back to stripData...
			current.setCurrentStrip(abs);

			// After a removal is redone, the element is gone from the strip, so its category is
			// selected instead.
			if (action.equalsIgnoreCase(UndoEntry.ELEMENT_REMOVE) && restoredElement != null)
			{
				current.selectItem(restoredElement.getCategoryDefinition());
			}

			// This else pairs only with this if. A redone ELEMENT_REMOVE therefore also calls
			// focusNamed, and only ELEMENT_ADD with a found element skips it.
			if (action.equalsIgnoreCase(UndoEntry.ELEMENT_ADD) && restoredElement != null)
			{
				current.selectElement(restoredElement);
			}

			else
			{
				// readjust focus to neccesary field
				current.focusNamed(action);

			}

		}
		catch (Exception e)
		{
			// Any exception, such as a failed cast of the entry value, ends up here. Steps that
			// already ran, such as the pushed undo entry, are not rolled back.
			TraceLog.trace("Error in actionPerformed Redo breakdown sheet!");
		}

	}

}
