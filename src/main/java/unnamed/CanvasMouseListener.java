package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
* User input event handler.
*
* The event handler handles the following gestures:
* - a popup trigger opens a popup menu with command options for
*          the strip under the mouse.
*
* - a primary mouse button double click edits the strip under
*          the mouse.
*
* - a primary mouse button click with SHIFT selects the range of
*          strips between the anchor item and the mouse-over item.
*
* - a primary mouse button click with CTRL (or the platform
*          equivalent) adds the mouse-over item to the selection list,
*          or removes it if it is already selected.
*
* - any other primary mouse button click makes the mouse-over item
*          the only item in the selection list.
*/
public class CanvasMouseListener extends MouseInputAdapter
{
	/* canvas panel this listener is attached to.
	   */
	private StripsPanel canvas = null;
	/**
	 * Both handlers share the same panel as this listener.
	 */
	private PopupMenuHandler popupHandler = null;
	private SelectionHandler3 selectionHandler = null;

	/**
	* Constructor for CanvasMouseListener.
	*/
	public CanvasMouseListener(StripsPanel c)
	{
		canvas = c;

		// create new popup menu handler
		popupHandler = new PopupMenuHandler(canvas);

		// create a new selection handler
		selectionHandler = new SelectionHandler3(canvas);

	}


	/**
	* Returns true if the mouse event is a popup trigger otherwise false.
	* (Popup trigger events are implementation dependent).
	*/
	private final boolean isPopupTrigger(MouseEvent e)
	{
		// Popup triggers differ by platform, so the check is delegated.
		return PlatformUtils.isPopupTrigger(e);
	}

	/**
	* Returns true if the click is a primary mouse button double click.
	*/
	private final boolean isModifiedDoubleClick(MouseEvent e)
	{
		// Only a double click that involves the primary button counts as an edit gesture.
		int isModifier = (e.getModifiers() & InputEvent.BUTTON1_MASK);
		boolean isModifiedDoubleClick = isModifier != 0;

		int isDouble = e.getClickCount();
		boolean isDoubleClick = isDouble == 2;

		return (isModifiedDoubleClick && isDoubleClick);
	}

	/**
	* returns true if the primary mouse button is involved in the event,
	* otherwise false.
	*/
	public boolean isButtonHeld(MouseEvent e)
	{
		return (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0;
	}


	/**
	* process a primary mouse button double click.
	* A double click on the linked items text region switches the view mode,
	* any other double click edits the strip.
	*/
	private final void handleEditClick(MouseEvent e)
	{
		try
		{

		// If the panel refuses to start a drag, the double click does nothing.
		if (!canvas.startDrag(e)) return;

		// get the item under the mouse
		StripsPanel boardRef = (StripsPanel)e.getSource();
		StripView2 n = boardRef.getCurrentStripView();
		Strip2 node = n.getModel();

		// determine the allowable double click region in the strip
		List visualElements = boardRef.getStripboardSettings().items;

		int rowHeight = boardRef.getUnitHeight();
		int colWidth  = boardRef.getUnitWidth();

		// Fixed pixel offset applied to the text region along the axis that does not move with the
		// cell.
		int pixelAdj = 15;
		boolean regionContains = false;

		// Only strips whose model mode is 2 can switch the view mode from the linked items region.
		if (n.getModel().getMode() == 2)
		{
			for (int tbc = 0; tbc < visualElements.size(); ++tbc)
			{
				if (visualElements.get(tbc) instanceof StripField)
				{
					StripField textBlock = (StripField)visualElements.get(tbc);

					// The region is live only when the strip has at least one related item.
					if (ScriptElement.LINKED_ITEMS.equals(textBlock.getLabel()) && node.getRelatedItems().size() != 0)
					{
						Shape regionShape = textBlock.getShape();
						Rectangle textRegion = new Rectangle(regionShape.getBounds());

						if (boardRef.getOrientation() == 0)
						{
							// Snaps the click x to the start of its column; for example, x = 130
							// with a column width of 50 gives 100.
							int forward = ((int)(e.getPoint().getX()) / colWidth) * colWidth;
							textRegion.setLocation((int)textRegion.getX() + forward, (int)(textRegion.getY()) + pixelAdj);

						}
						else // vertical orientation
						{
							// The row index of the click, for example y = 95 with a row height of
							// 40 gives row 2, offset by 80 pixels.
							int down = ((int)(e.getPoint().getY()) / rowHeight);
							textRegion.setLocation((int)regionShape.getBounds().getX() + pixelAdj, ((int)(regionShape.getBounds().getY()) + (rowHeight * down)));
						}

						if (textRegion.contains(e.getPoint()))
						{
							regionContains = true;
							break;
						}
					}
				}
			}

			if (regionContains)
			{
				SchedulerApp.setViewMode(56);
				return;
			}
		}

		// Reached when the click is outside the linked items region or the mode is not 2.
		boardRef.openStrip(n);
		}
		catch (Exception ex)
		{}
	}



	/**
	* Processes all mouse button based user input gestures.
	*/
	private final void dispatchPress(MouseEvent e)
	{

		// The popup check comes first, so a popup trigger never changes the selection.
		if (isPopupTrigger(e))
		{
			popupHandler.handleClick(e);
		}
		else if (isModifiedDoubleClick(e))
		{
			handleEditClick(e);
		}
		else if (isButtonHeld(e))
		{
			// handle the multiple item selection gesture
			selectionHandler.handleClick(e);

		}

		// Repaints after every press, including presses that matched no gesture.
		canvas.repaint();
	}

	/**
	* Object initiated mouse button press.
	*/
	@Override
	public void mousePressed(MouseEvent e)
	{
		dispatchPress(e);
	}


	/**
	* Mouse button release edit handler.
	*/
	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Read before finishDrag, which may end the multi-strip drag state.
		boolean forcedSelection = this.canvas.isMultiDragging();

		this.canvas.endDrag(e);

		// A plain release after a multi-strip drag keeps the dragged selection; otherwise it
		// narrows to the strip under the mouse.
		if (!forcedSelection && isButtonHeld(e))
		{
			// only plain clicks reset the selection on release
			boolean shiftHeld, controlHeld;
			shiftHeld = selectionHandler.isShiftClick(e);
			controlHeld = selectionHandler.isShortcutClick(e);

			if (!shiftHeld && !controlHeld)
			{
				selectionHandler.selectOnRelease(e);
			}
		}

	}

	/**
	* Object initiated mouse button drag.
	*/
	@Override
	public void mouseDragged(MouseEvent e)
	{
		canvas.dragStrip(e);
	}
}
