package unnamed;

import java.awt.Point;
import java.awt.dnd.DragGestureEvent;
import java.util.Arrays;

/**
 * SchedulePanel is a strip list panel with selection, drag and drop mouse handling.
 *
 * @see CalendarView
 */
public abstract class SchedulePanel 
	extends StripViewPanel<StripList2>
	implements CalendarView
{
	private SelectionSet model;
	private SchedulePanelMouseHandler mouseHandler;
	private StripViewDragSourceAdapter dragSource;
	private IndexedDropListener dropTarget;
	
	public SchedulePanel(SelectionSet model)
	{
		this.model = model;
		
		// The handler is created before the drag source so startDrag can reset it.
		mouseHandler = createMouseHandler();
		mouseHandler.setDragTracking(true);
		dropTarget = new IndexedDropListener(this);
		
		// reset the mouse handler once a drag starts
		dragSource = new StripViewDragSourceAdapter(this)
		{
			public void startDrag(DragGestureEvent dge)
			{
				super.startDrag(dge);
				mouseHandlerOf(SchedulePanel.this).reset();
			}
		};
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
		// a strip selected or deselected is drawn again
		model.addListener(new StripEventListener()
		{
			public void onStripEvent(StripEvent2 event)
			{
				repaintItem(event.getStrip());
			}
		});
	}

	public void moveTo(Point point)
	{
		if (point != null)
		{
			PointComponentHandler.moveTo(this, point);
		}
	}

	/**
	 * @return SelectionSet
	 */
	public SelectionSet getSelection()
	{
		return model;
	}

	/**
	 * Whether the mouse selects and drags strips in the panel; it does from the start.
	 */
	public void setInteractive(boolean interactive)
	{
		if (interactive != isInteractive())
		{
			if (interactive)
			{
				addMouseListener(mouseHandler);
				addMouseMotionListener(mouseHandler);
			}
			else
			{
				removeMouseListener(mouseHandler);
				removeMouseMotionListener(mouseHandler);
			}
		}
	}

	public boolean isInteractive()
	{
		return Arrays.asList(getMouseListeners()).contains(mouseHandler);
	}

	public SelectionSet getSelectionSet()
	{
		return model;
	}
	
	/* ItemSource */
	public ItemList createTransferData()
	{
		ItemList items = new ItemList();
		items.addGroup(getDayModel());
		return items;
	}

	public SchedulePanelMouseHandler getMouseHandler()
	{
		return mouseHandler;
	}

	public SchedulePanelMouseHandler createMouseHandler()
	{
		return new SchedulePanelMouseHandler(this, this);
	}
	
	public static SchedulePanelMouseHandler mouseHandlerOf(SchedulePanel panel) {
		return panel.mouseHandler;
	}
}
