package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * PopupHandler, manage mouse events for bringing up the popup windows
 * for the display. The menu shown depends on the kind of the selected
 * strip; all menus use the same window coordinates.
 *
 */
public class PopupHandler {

	private BoneyardPanel board = null;

	/**
	 * Construct a PopupHandler to manage the pop-up menus
	 * for the board.
	 *
	 * @param board  the panel to display the popups on.
	 */
	public PopupHandler(final BoneyardPanel board) {
		this.board = board;
	}

	/**
	 * Pass the point and the window of event to the popup
	 * menu for displaying it on the screen.
	 *
	 * @param event  the <code>MouseEvent</code>.
	 */
	private final void showMainMenu(final MouseEvent event) {

		final JPopupMenu menu = board.getMainPopupMenu();
		
		board.enableMoveToStripboard();

		menu.show(board, event.getX(), event.getY());
	}

	/**
	 * Display the header popup menu.
	 *
	 * @param event  the <code>MouseEvent</code>.
	 */
	private final void showHeaderMenu(final MouseEvent event) {
		board.getHeaderPopupMenu().show(board, event.getX(), event.getY());
	}

	private final void showCompactMenu(final MouseEvent event) {
		board.getCompactPopupMenu().show(board, event.getX(), event.getY());
	}

	private final void showStripMenu(final MouseEvent event) {
		board.getStripPopupMenu().show(board, event.getX(), event.getY());
	}

	private final boolean isKindTwo(StripView2 s) {
		int kind = s.getSpanLength( );
		return kind == 2;
	}
	private final boolean isKindFour(StripView2 s) {
		int kind = s.getSpanLength( );
		return kind == 4;
	}
	private final boolean isKindOne(StripView2 s) {
		int kind = s.getSpanLength( );
		return kind == 1;
	}

	private final boolean isKindTen(StripView2 s) {
		return s.getStripType( ) == 10;
	}

	/**
	 * Handle clicking on a popup menu.
	 *
	 * @param event  the <code>MouseEvent</code>.
	 */
	public void handleMouse(final MouseEvent event) {
		try {
			// No menu is shown when the press selects nothing.
			if (!board.startSelection(event)) return;
			SchedulerApp.getCommandManager( ).updateAll( );
			StripView2 strip = board.getSelectedStrip( );
			// Span lengths 1, 2 and 4 get the main menu, strip type 10 the compact menu, and
			// anything else the strip menu; span length is tested first, so a type 10 strip with
			// such a span gets the main menu.
			if (isKindTwo(strip) || isKindOne(strip) || isKindFour(strip)) {
				showMainMenu(event);

			} else if (isKindTen(strip)) {
				showCompactMenu(event);

			} else {
				showStripMenu(event);
			}
		} catch (Exception e) {}
	}

}
