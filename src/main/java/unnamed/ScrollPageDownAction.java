package unnamed;

import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

/**
 * Selects the row passing the filter one page (the view's visible height) below the selection and
 * scrolls the view there.
 */
public class ScrollPageDownAction extends SelectFirstStripAction
{
	public ScrollPageDownAction(String titleKey, String toolTipKey, String iconPath, RowFilter filter)
	{
		super(titleKey, toolTipKey, iconPath, filter);
	}

	/** 1 pages down, -1 up. */
	protected int getDirection()
	{
		return 1;
	}

	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		JComponent view = getContext().getView();
		Rectangle page = view.getVisibleRect();

		// The view scrolls first, then the selection moves; the new rectangle may run past the
		// view's edge.
		page.y += getDirection() * page.height;
		view.scrollRectToVisible(page);
		super.actionPerformed(event);
	}

	/**
	 * Steps over as many rows as the view shows at once (one row in a view without rows of its
	 * own).
	 */
	protected StripView2 findRow(StripList2 layout, List<StripView2> selected)
	{
		int direction = getDirection();
		// Down starts from the last selected row and up from the first; with no selection the step
		// begins at either end of the layout.
		int from = selected.isEmpty() ? (direction > 0 ? -1 : layout.size())
			: layout.indexOf(selected.get(direction > 0 ? selected.size() - 1 : 0));
		JComponent view = getContext().getView();
		int stride = view instanceof StripViewPanel ? ((StripViewPanel) view).getRowStride() : 0;
		// Example: a visible height of 400 with a row stride of 20 steps over 20 rows.
		int rows = stride > 0 ? Math.max(1, view.getVisibleRect().height / stride) : 1;
		StripView2 found = null;

		for (int i = 0; i < rows; i++)
		{
			StripView2 next = step(layout, from, direction);

			// Hitting the end of the layout keeps the last row found, so a short last page still
			// moves the selection.
			if (next == null)
				break;
			found = next;
			from = layout.indexOf(next);
		}
		return found;
	}
}
