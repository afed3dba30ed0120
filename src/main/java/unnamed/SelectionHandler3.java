package unnamed;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;

/**
* Handles click events and updates the current selection state of strips.
*/
public class SelectionHandler3
{

	/**
	 * Shared with the popup handler and mouse listener; every gesture reads the strip under the
	 * mouse from this panel.
	 */
	private StripsPanel canvas = null;


	/**
	* Constructor for the SelectionHandler3 class.
	*/
	public SelectionHandler3(StripsPanel c)
	{
		canvas = c;
	}



	/**
	* returns true if the click is a single click modified by SHIFT,
	* otherwise false.
	*/
	public boolean isShiftClick(MouseEvent e)
	{
		boolean isShift = false;

		// handle select range gesture
		if (e.getClickCount() == 1 && (e.getModifiers() & e.SHIFT_MASK) != 0)
			isShift = true;

		return isShift;
	}

	/**
	* Returns true if the click is a single click
	* modified by CTRL or platform equivalent modifier.
	*/
	public boolean isShortcutClick(MouseEvent e)
	{
		boolean isModified = false;

		// handle CTRL modified selection gesture
		if (e.getClickCount() == 1)
		{
			if ((e.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0)
				isModified = true;
		}

		return isModified;
	}



	/**
	* Handle ranged selection of strips
	*/
	private final void selectRange(MouseEvent e)
	{
		// Each gesture first asks the panel to start a drag; if it refuses, the selection is left
		// as it was.
		if (!canvas.startDrag(e)) return;

		// don't apply if the mouse is over a placeholder strip
		StripView2 node = canvas.getCurrentStripView();
		// A span length of 3 marks a placeholder strip, which is never selected here.
		int spanLength = node.getSpanLength(); if (spanLength == Strip2.KIND_THIRD) return;

		// get the current selection list
		ArrayList selectedStrips = canvas.getSelectedStrips();

		// if nothing is currently selected.
		if (selectedStrips == null || selectedStrips.size() == 0) return;

		// else at least one strip is selected
		Collections.sort(selectedStrips);
		// After sorting, the lowest-ordered selected strip is the anchor of the range, not the
		// strip selected first.
		StripView2 startNode = (StripView2)selectedStrips.get(0);
		StripView2 leftNode = null;
		StripView2 rightNode = null;

		// find the lower order item from the current mouse click item and the anchor item
		if (node.getOrder() < startNode.getOrder())
		{
			leftNode = node;
			rightNode = startNode;

		}
		else
		{
			leftNode = startNode;
			rightNode = node;
		}

		// clear the selection
		canvas.clearSelection();

		// select the nodes bounded by the left and right nodes
		TaskList schedule = canvas.getSheetModel();

		StripView2 currentNode = leftNode;
		// Walks forward from the left bound and stops at the right bound or when there is no next
		// strip, so the bound itself is handled after the loop.
		for (; schedule.hasSuccessor(currentNode) && !(currentNode.equals(rightNode)); currentNode = TaskList.nextOf(currentNode))
		{
			// don't select placeholder nodes
			if (currentNode.getSpanLength() != Strip2.KIND_THIRD)
			{
				canvas.addSelectedStrip(currentNode);
			}
		}
		// include the last (rightmost or right bounds node)
		canvas.addSelectedStrip(currentNode);
	}


	/**
	* Handle toggled selection list.
	*/
	private final void toggleSelection(MouseEvent e)
	{

		if (!canvas.startDrag(e)) return;

		// get the mouse over the item and toggle the selected state
		StripView2 n = canvas.getCurrentStripView();
		int spanLength = n.getSpanLength(); if (spanLength == Strip2.KIND_THIRD) return;

		// Read before the selection changes, because the toggle may alter the highlight.
		boolean wasHighlighted = n.isHighlighted();

		// if it's already in the selection list remove it.
		if (canvas.containsStrip(n))
		{
			canvas.removeSelectedStrip(n);
		}
		else // otherwise add it to the selection list (in order of selection)
		{
			canvas.addSelectedStrip(n);
		}

		// A strip that was highlighted before the toggle triggers a cut of the strips.
		if (wasHighlighted) canvas.cutStrips();

	}


	/**
	* Handle single item selected list.
	*/
	private final void selectSingle(MouseEvent e)
	{

		if (!canvas.startDrag(e)) return;

		// don't apply if the mouse is over a placeholder strip
		StripView2 node = canvas.getCurrentStripView();
		int spanLength = node.getSpanLength(); if (spanLength == Strip2.KIND_THIRD) return;

		// just change the selection to this item (if it is not already the selected item)
		if (!canvas.containsStrip(node))
		{
			// Only a strip not yet selected replaces the selection, so pressing on a selected
			// strip keeps a multi-strip selection for dragging.
			canvas.clearSelection();
			canvas.addSelectedStrip(node);
		}

	}

	public void selectOnRelease(MouseEvent mouseEvent)
	{
		// get the item under the mouse
		StripView2 n = canvas.getCurrentStripView();
		// Unlike the press handlers, this one can run with no strip under the mouse, so null is
		// checked.
		if (n == null) return;

		// don't apply if the mouse is over a placeholder strip
		int spanLength = n.getSpanLength(); if (spanLength == Strip2.KIND_THIRD) return;

		// just change the selection to this item
		canvas.clearSelection();
		canvas.addSelectedStrip(n);
		canvas.repaint();
	}

	/**
	* Handles multiple selection gestures applied to the canvas
	*/
	public void handleClick(MouseEvent e)
	{
		if (this.isShiftClick(e))
		{
			// ranged selection (from anchor item to the item under the mouse)
			this.selectRange(e);
		}
		else if(this.isShortcutClick(e))
		{
			// toggle the item under the mouse
			this.toggleSelection(e);
		}
		else // reset the selection to the item under the mouse
		{
			// Any click that is not a single shift or shortcut click ends here, including
			// multi-clicks.
			this.selectSingle(e);
		}
	}
}
