package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Selects the items of a view of a schedule with the mouse, in the view's SelectionSet: a click
 * selects the item under the mouse (with the menu shortcut key held it toggles it), the popup
 * trigger shows the item's context menu, and with drag tracking on a drag from outside the items
 * selects those in the dragged rectangle. A press on a selected item keeps the selection, so it
 * can be dragged away; released without a drag, it leaves only that item selected.
 */
public abstract class SelectionMouseHandler<T extends JComponent>
	extends MouseHandler<T>
{
	private boolean dragTracking;

	private PointComponentHandler action;

	/**
	 * Set when a plain press lands on an already selected item. mouseReleased then narrows the
	 * selection to it, unless reset() cleared it for a drag.
	 */
	private ValueHolder pressedSelected;

	public SelectionMouseHandler(T component, CalendarView view) {
		super(component, view);
	}

	/**
	 * The item under the point, or null.
	 */
	public abstract ValueHolder findItemAt(Point location);

	public abstract JPopupMenu createContextMenu(Point location);

	/**
	 * All the items of the view in one sequence; computeSelection gives positions in it.
	 */
	public abstract ItemList createCellIndex();

	/**
	 * The positions in the cell index of the items of the class within the rectangle.
	 */
	public abstract BitSet computeSelection(Class modelClass, ItemList cellIndex, int x, int y,
		int width, int height);

	public T getPanel() {
		return getComponent();
	}

	public CalendarView getCalendarView() {
		return getModel();
	}

	public void setDragTracking(boolean dragTracking) {
		this.dragTracking = dragTracking;
	}

	public PointComponentHandler getAction() {
		return action;
	}

	/**
	 * Drops the drag in progress, as when a drag and drop takes over from the mouse.
	 */
	public void reset() {
		pressedSelected = null;
		if (action != null) {
			action.finish();
			action = null;
		}
	}

	/**
	 * The menu that the window showing the view gives for the location (an item index, or -2 for
	 * the insert menu).
	 */
	public JPopupMenu popupFor(int location) {
		// Null comes back when the content frame does not provide popup menus.
		Object window = SchedulerApp.getWindowManager().findContentFrame();
		if (window instanceof PopupMenuProvider) {
			return ((PopupMenuProvider) window).createPopup(location);
		}
		return null;
	}

	/**
	 * Makes the item under the mouse the only one selected and opens it: a strip's breakdown sheet,
	 * a banner's properties.
	 */
	public void onDoubleClick(MouseEvent event) {
		ValueHolder item = findItemAt(event.getPoint());
		if (item != null) {
			selectOnly(item);
			ScheduleHelper.activateSelected(getCalendarView());
		}
	}

	public void mouseClicked(MouseEvent event) {
		// A second click that counts as a popup trigger does not open the item.
		if (event.getClickCount() == 2 && !PlatformUtils.isPopupTrigger(event)) {
			onDoubleClick(event);
		}
	}

	public void mousePressed(MouseEvent event) {
		getComponent().requestFocusInWindow();
		Point point = event.getPoint();
		ValueHolder item = findItemAt(point);
		SelectionSet selection = getDataSource();

		// The popup trigger is tested on both press and release because platforms report it on one
		// or the other.
		if (PlatformUtils.isPopupTrigger(event)) {
			// Right-clicking an item that is already selected keeps a multiple selection, so the
			// menu acts on all of it.
			if (item != null && !selection.contains(item)) {
				selectOnly(item);
			}
			showContextMenu(point);
		} else if (item != null) {
			// With the menu shortcut key (Ctrl, or Command on macOS) held, the item is toggled and
			// the rest of the selection is left alone.
			if ((event.getModifiers() & Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()) != 0) {
				selection.setSelected(item, !selection.contains(item));
			} else if (!selection.contains(item)) {
				selectOnly(item);
			} else {
				// The selection is kept here so a drag can carry every selected item. The
				// narrowing waits for the release.
				pressedSelected = item;
			}
		} else {
			// A press on empty space clears the selection even when no band drag starts.
			selection.clear();
			if (dragTracking) {
				action = new BandSelection(getComponent(), point);
			}
		}
	}

	public void mouseReleased(MouseEvent event) {
		if (PlatformUtils.isPopupTrigger(event)) {
			showContextMenu(event.getPoint());
		} else if (pressedSelected != null) {
			selectOnly(pressedSelected);
		}
		// Cleared on every release, so a later release cannot narrow the selection a second time.
		pressedSelected = null;
		super.mouseReleased(event);
		// The band handler is dropped only after super.mouseReleased has seen the release.
		action = null;
	}

	private final void selectOnly(ValueHolder item) {
		List<ValueHolder> items = new ArrayList<ValueHolder>();
		items.add(item);
		getDataSource().replaceSelection(items);
	}

	private final void showContextMenu(Point point) {
		JPopupMenu menu = createContextMenu(point);
		if (menu != null) {
			menu.show(getComponent(), point.x, point.y);
		}
	}

	/**
	 * The drag of a selection rectangle from the press point.
	 */
	private class BandSelection extends PointComponentHandler {
		private final Point start;
		private final ItemList cellIndex;

		BandSelection(JComponent component, Point start) {
			super(component);
			this.start = start;
			// The cell index is built once per drag, so the positions from computeSelection refer
			// to the same sequence throughout it.
			this.cellIndex = createCellIndex();
		}

		@Override
		public void applyPoint(JComponent component, Point point) {
			super.applyPoint(component, point);
			Rectangle band = new Rectangle(start);
			band.add(point);
			// Rectangle.add leaves width and height one short of the pixels covered, hence the +1.
			// Example: a start x of 10 and a mouse x of 13 give width 3, passed as 4. A press with
			// no movement gives a 1x1 band.
			BitSet bits = computeSelection(null, cellIndex, band.x, band.y, band.width + 1,
				band.height + 1);
			List<ValueHolder> items = new ArrayList<ValueHolder>();
			for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
				items.add(cellIndex.get(i));
			}
			// Each move replaces the whole selection, so items drop out again when the band
			// shrinks.
			getDataSource().replaceSelection(items);
		}
	}
}
