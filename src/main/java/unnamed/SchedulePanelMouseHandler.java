package unnamed;

import java.awt.Point;
import java.util.BitSet;

import javax.swing.JPopupMenu;

/**
 * SchedulePanelMouseHandler extends selection mouse handling
 * with support for drag/drop.
 */
public class SchedulePanelMouseHandler 
	extends SelectionMouseHandler<SchedulePanel>
{
	public SchedulePanelMouseHandler(SchedulePanel panel, CalendarView calendar)
	{
		super(panel, calendar);
	}
	
	public ItemList createCellIndex()
	{
		return getComponent().createTransferData();
	}
	
	public ValueHolder findItemAt(Point xyHandle) {
		StripViewPanel<StripList2> schedule = getComponent();
		StripList2 strips = schedule.getDayModel();
		
		int index = schedule.hitTest(xyHandle.x, xyHandle.y);
		// hasStripAt is a bounds check, so the strip is returned only when the index is in range.
		if (strips.hasStripAt(index)) {
			return strips.getStrip(index);
		}
		
		return null;
	}
	 
	public BitSet computeSelection(Class modelClass, ItemList cellIndex, int x, int y, int width, int height)
	{
		BitSet selection = new BitSet();
		
		if (modelClass == null || modelClass == StripView2.class)
		{
			// use ordinal position to identify range of strips
			StripViewPanel<StripList2> panel = getComponent();
			int[] indices = panel.getRowRangeInView(x, y, width, height);
			
			if (indices != null)
			{
				StripList2 strips = panel.getDayModel();
				int stripCount = strips.size();
				
				if (indices[0] < stripCount)
				{
					// Selection bits are offset by where this panel's first strip sits in the
					// shared cell index, e.g. offset 4 and rows 0 to 2 set bits 4 to 6. An empty
					// list would make getStrip(0) fail, but indices[0] < 0 is impossible to pass
					// then.
					int offset = cellIndex.indexOf(strips.getStrip(0));
					
					// Clamps the end row so a drag past the last strip selects only existing
					// strips.
					indices[1] = Math.min(indices[1], stripCount-1);
					for (int i=indices[0],cnt=indices[1]; i<=cnt; ++i)
					{
						selection.set(offset +i);
					}
				}
			}
		}
		
		return selection;
	}
	
	/**
	 * Creates an contextual popup menu for a selection.
	 */
	public JPopupMenu createContextMenu(Point xyHandle)
	{
		// add context specific menu for selection
		StripViewPanel<StripList2> stripPanel = getComponent();
		int dropIndex = stripPanel.hitTest(xyHandle.x, xyHandle.y);
		
		return popupFor(dropIndex);
	}
}
