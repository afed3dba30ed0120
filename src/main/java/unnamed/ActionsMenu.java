package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/** 
 *
 * ActionsMenu.java
 * 
 * This class represents the Actions menu on the menu bar
 * of the Main Application Window.
 *
 */
@SuppressWarnings("serial")
public final class ActionsMenu extends JMenu
{

	//
	// instance variables
	//
	
	private final SchedulerApp app;

	//
	// constructor
	//

	public ActionsMenu(SchedulerApp app)
	{
		this.app = app;
		init();
	}

	//
	// private methods
	//

	/**
	 * Installs a menu listener that rebuilds the menu when it is selected
	 * and clears it when it is deselected.
	 * @return No output parameter.
	 */
	private final void installMenuListener()
	{
		// The menu is filled only while it is open and emptied when it closes, so its items always
		// come from the window that is active at opening time.
		addMenuListener(new MenuListener() 
		{ 
			public void menuCanceled(MenuEvent e) 
			{ return; }
			
			public void menuDeselected(MenuEvent e) 
			{ removeAll(); }
			
			public void menuSelected(MenuEvent e) 
			{ refreshMenu(ActionsMenu.this); }
		
		});
	}

	/**
	 * Sets the menu text.
	 */
	private final void setMenuText()
	{
		setText("Actions");
	}

	/**
	 * Initializes the actions menu.
	 * @return No output parameter.
	 */
	private final void init()
	{
		setMenuText();
		installMenuListener();
	}
	
	/**
	 * Finds the active frame and returns it.
	 */
	private final FrameProxy findActiveFrame()
	{
		FrameProxy[] frames = SchedulerApp.getAllWindows();
		FrameProxy active_frame = null;
		
		for (FrameProxy frame : frames)
		{
			// The first selected frame wins; null if none is selected, which yields an empty menu.
			if ( frame.isSelectedFrame() ) 
			{
				active_frame = frame; 
				break;
			}
		}
		
		return active_frame;
	}
	
	/**
	 * Retrieves the list of menu items and separators needed for 
	 * creating the current Actions menu. 
	 * @param frame The current frame active in the Desktop.
	 * @return The list of items, empty if the frame supplies none.
	 */
	private final ArrayList getMenuItems(FrameProxy frame)
	{
		ArrayList items = new ArrayList();
		
		if (frame == null) return items;
		// Frames that do not implement ItemSource2 contribute no items.
		if ( !(frame instanceof ItemSource2) ) return items;
		
		ItemSource2 source = (ItemSource2)frame;
		// The returned list is used as is; a null from the source would fail in addMenuItems.
		items = source.getItems();
		
		return items;
	}
	
	/**
	 * Iterates through a list of items and adds them to the menu.
	 * @param items The list of items to add.
	 * @return No output parameter.
	 */
	private final void addMenuItems(ArrayList items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			Object obj = items.get(i);

			// Only JMenuItem and JToolBar.Separator entries are shown; any other object in the
			// list is skipped silently.
			if ( obj instanceof JMenuItem )
			{
				JMenuItem item = (JMenuItem)obj;
				add(item);
			}
			else if ( obj instanceof JToolBar.Separator )
			{
				addSeparator();
			}
		}
	}

	/**
	 * Rebuilds the actions menu depending on the type of active frame.
	 */
	private final void rebuildMenu()
	{
		removeAll();
		FrameProxy activeFrame = findActiveFrame();
		ArrayList menuItems = getMenuItems(activeFrame);
		addMenuItems(menuItems);
	}
	
	/**
	 * Event-sensitive rebuilding of the menu. For instance, when a
	 * new window becomes active the action menu will have new items
	 * related to those supported by the new window.
	 * @return No output parameter.
	 */
	public static void refreshMenu(ActionsMenu menu)
	{ menu.rebuildMenu(); }

}
