package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
* Handles popup menu display for strips in the timeline.
*/
public class PopupMenuHandler {

	/* Reference to the strips panel
	 * the popup menus are shown on.
	 */
	private StripsPanel canvas = null;

	/**
	* Constructor for the PopupMenuHandler class.
	*/
	public PopupMenuHandler(StripsPanel c)
	{
		canvas = c;
	}

	/**
	* Shows the strip popup menu, for editing a strip or group node.
	*/
	private final void showStripMenu(MouseEvent e)
	{
		// The delete item is enabled or disabled before the menu is shown, so it matches the
		// current state.
		JPopupMenu popMenu = canvas.getStripPopupMenu();
		canvas.updateDeleteStripEnabled();
		popMenu.show(canvas, e.getX(), e.getY());
	}

	/**
	* Shows the area popup menu.
	*/
	private final void showAreaMenu(MouseEvent e)
	{
		JPopupMenu popMenu = canvas.getAreaPopupMenu();
		popMenu.show(canvas, e.getX(), e.getY());
	}

	/**
	* Shows the pinned strips popup menu.
	*/
	private final void showBannerMenu(MouseEvent e)
	{
		JPopupMenu popMenu = canvas.getBannerPopupMenu();
		popMenu.show(canvas, e.getX(), e.getY());
	}

	/**
	* Shows the day break popup menu.
	*/
	private final void showDayBreakMenu(MouseEvent e)
	{
		JPopupMenu popMenu = canvas.getDayBreakPopupMenu();
		popMenu.show(canvas, e.getX(), e.getY());
	}

	/**
	 * Span lengths: 1 is a leaf, 2 a group, 4 a summary; strip type 10 marks pinned strips.
	 */
	private final boolean isGroup(StripView2 node)
	{
		return (node.getSpanLength() == 2);
	}

	private final boolean isSummary(StripView2 node)
	{
		return (node.getSpanLength() == 4);
	}

	private final boolean isLeaf(StripView2 s)
	{
		return (s.getSpanLength() == 1);
	}

	private final boolean isPinned(StripView2 s)
	{
		return (s.getStripType() == 10);
	}

	/**
	* Handles popup menu requests.
	*/
	public void handleClick(MouseEvent e)
	{

		try
		{
		// Like the other gestures, it needs the panel to accept a drag start.
		if (!canvas.startDrag(e)) return;

		// Command manager state is reset before any menu opens.
		SchedulerApp.getCommandManager().updateAll();

		StripView2 n = canvas.getCurrentStripView();

		// Strip kind is tested before the pinned type, so a pinned leaf, group or summary gets the
		// edit menu.
		if (isGroup(n) || isLeaf(n) || isSummary(n))
		{
			showStripMenu(e);
		}
		else if (isPinned(n))
		{
			showBannerMenu(e);
		}
		else
		{
			showDayBreakMenu(e);
		}
		}
		catch (Exception ex)
		{}
	}
}
