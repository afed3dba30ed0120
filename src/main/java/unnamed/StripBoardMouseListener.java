package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.event.MouseInputAdapter;

/**
 * Handle mouse events on the StripBoard. Presses are dispatched to the
 * popup, double-click and drag handlers; releases and drags are passed
 * on to the board.
 */
public class StripBoardMouseListener extends MouseInputAdapter {

	/**
	 * All handlers share the same board; its startSelection decides whether a press hits a strip.
	 */
	private BoneyardPanel board = null;
	private PopupHandler popupHandler = null;
	private BoneyardMouseHandler dragHandler = null;

	/**
	 * Construct a StripBoardMouseListener for displaying the
	 * stripboard main panel.
	 *
	 * @param board   the StripBoard component.
	 */
	public StripBoardMouseListener(final BoneyardPanel board) {
		this.board = board;

		popupHandler = new PopupHandler(board);
		dragHandler = new BoneyardMouseHandler(board);
	}

	/**
	 * @param event   the mouse event received from the system.
	 * @return boolean true if the mouse click is a popup trigger.
	 */
	private final boolean isPopupTrigger(MouseEvent event) {
		return PlatformUtils.isPopupTrigger(event);
	}

	/**
	 * isLeftDoubleClick. Take an event and compute whether
	 * the user has double clicked the first mouse button.
	 *
	 * @param event  the <code>MouseEvent</code> object.
	 *
	 * @return boolean true if the first button was double-clicked.
	 */
	private final boolean isLeftDoubleClick(MouseEvent event) {
		// A double click needs exactly two clicks with button 1 held; a triple click does not
		// count.
		boolean leftButton = (event.getModifiers(  ) & InputEvent.BUTTON1_MASK) != 0;
		boolean dblclick = event.getClickCount(  ) == 2;
		return leftButton && dblclick;
	}

	/**
	 * @return true if the first mouse button is part of the event.
	 */
	public boolean isLeftButton( MouseEvent e) {
		return ( e.getModifiers(  ) & InputEvent.BUTTON1_MASK) != 0;
		
	}

	
	/**
	 * Handle a double-click for a StripView. A click on the details field
	 * of a text-mode strip with related items switches the view mode,
	 * otherwise the strip becomes the current strip.
	 * 
	 * @param event
	 */
	private final void handleStripDoubleClick(MouseEvent event) {
		try {
			// Returns without action when the press selects nothing.
			if (!board.startSelection(event)) return;

			BoneyardPanel board = (BoneyardPanel)event.getSource( );
			StripView2 strip = board.getSelectedStrip( );
			Strip2 model = strip.getModel( );
			List items = board.getSettings().getItems();

			int hincr = board.getUnitHeight();
			int wincr = board.getUnitWidth();
			int drop = 15;

			// Only mode 2 strips check for a click on the details field; other modes go straight
			// to becoming the current strip.
			if (strip.getModel( ).getMode( ) == Strip2.KIND_SECOND) {
				for (int i = 0; i < items.size( ); i++) {
					Object obj = items.get(i);
					if (obj instanceof StripField) {
						StripField block = (StripField)items.get(i);
						if (ScriptElement.LINKED_ITEMS.equals(block.getLabel( ))) {
							// Without related items the details field is skipped and the strip
							// becomes current.
							if (model.getRelatedItems( ).size( ) == 0) {
								continue;
							}
							Shape shape = block.getShape( );
							Rectangle rect = new Rectangle(shape.getBounds( ));
							if (board.getOrientation( ) == 0) {
								// The field's box is moved to the unit cell under the cursor and
								// dropped 15 pixels; for example with unit width 40 and x 130, it
								// moves 120 pixels along.
								int div = (int)event.getPoint( ).getX( ) / wincr;
								rect.setLocation((int)rect.getX( ) + div * wincr, (int)rect.getY( ) + drop);
							} else {
								int div = (int)event.getPoint( ).getY( ) / hincr;
								rect.setLocation((int)shape.getBounds( ).getX( ) + drop, div * hincr + (int)shape.getBounds( ).getY( ));
							}
							if (rect.contains(event.getPoint( ))) {
								SchedulerApp.setViewMode(56);
								return;
							}
						}
					}
				}
			} 
			board.setFocusedStrip(strip);
		} catch (Exception e) {}
	}
	
	/**
	 * Dispatch a mouse press to the right handler.
	 * 
	 * @param event
	 */
	private final void dispatchPress(MouseEvent event) {
		// Order matters: the popup trigger is checked first so a right press never starts a drag,
		// and a double click never reaches the drag handler.
		if (isPopupTrigger(event)) {
			popupHandler.handleMouse(event);

		} else if (isLeftDoubleClick(event)) {
			handleStripDoubleClick(event);

		} else if( isLeftButton(event)) {
			dragHandler.handleMousePressed(event);
			
		} 
		// Repaints after every press, even when no handler ran.
		board.repaint();
	}
	
	/**
	 * MousePressed handler, test the click to determine popup or drag.
	 *
	 * @param event  the <code>MouseEvent</code>.
	 */
	@Override
	public void mousePressed(MouseEvent event) {
		dispatchPress(event);
	}


	@Override
	public void mouseReleased( final MouseEvent event ) {
		boolean didDrag = board.isDragged();
		board.endDrag(event);
		// A release after a real drag, or without button 1, never changes the selection.
		if(!didDrag && (isLeftButton(event))) {
			boolean singleClick = dragHandler.isSingleClick(event);
			boolean multipleSelect = dragHandler.isModifierClick(event);
			// neither a single nor a modifier click: select the strip under the cursor
			if(!singleClick && !multipleSelect) {
				dragHandler.selectCurrent(event);
			}
		}
	}

	/**
	 * MouseDragged, pass the drag on to the board.
	 *
	 * @param event  the <code>MouseEvent</code>.
	 */
	@Override
	public void mouseDragged(MouseEvent event) {
		board.dragStrip(event);
	}

}
