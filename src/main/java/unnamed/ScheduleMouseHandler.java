/*
 * Handles a double click on a strip's conflict indicator by switching the application's view mode;
 * every other double click goes to the base handler.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

public class ScheduleMouseHandler extends SchedulePanelMouseHandler  {
	public ScheduleMouseHandler(SchedulePanel panel, CalendarView view) {
		super(panel, view);
	}

	@Override
	public void onDoubleClick(MouseEvent e) {
		StripViewPanel panel = (StripViewPanel) getPanel();
		int index = panel.hitTest(e.getX(), e.getY() );
		EditableStripList list = getCalendarView().getStripLayout();
		if (list.hasStripAt(index)) {
			StripView2 strip = list.getStrip(index);
			Rectangle bounds = panel.getRowBounds(index, false);
			// The renderer's hit test takes coordinates relative to the top-left corner of the
			// row, taken from getRowBounds.
			StripKind kind = panel.getRenderer().hitTest(strip,
					e.getX() - bounds.x, e.getY() - bounds.y);
			if (kind == StripKind.CONFLICT_INDICATOR) {
				// Returns without calling super, so the default double-click handling does not
				// also run.
				SchedulerApp.setViewMode(56);
				return;
			}
		}
		super.onDoubleClick(e);
	}
}
