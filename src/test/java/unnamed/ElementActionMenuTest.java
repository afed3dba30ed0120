package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;

import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Test;

public class ElementActionMenuTest
{
	@BeforeClass
	public static void startApplication()
	{
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp.getInstance();
	}

	private static JMenuItem item(ElementActionMenu menu, String text)
	{
		for (Object o : menu.getMenuItems())
			if (o instanceof JMenuItem && text.equals(((JMenuItem) o).getText()))
				return (JMenuItem) o;
		return null;
	}

	/** The element manager's buttons and menu items follow the options sent with a category selection. */
	@Test
	public void buttonsFollowTheSelectedCategory()
	{
		ElementActionMenu menu = new ElementActionMenu();
		ViewOptions options = new ViewOptions();
		options.setFlag(ActionToolBar.ACTION_EDIT, true);
		options.setFlag(ActionToolBar.ACTION_MOVE_DOWN, true);
		options.setCompactView(true);
		// The options come as the event's new value. Only the flagged actions, edit and move down,
		// get enabled.
		menu.propertyChange(new PropertyChangeEvent(this, "ManagerElement:CategorySelected", null, options));

		assertTrue(menu.editButton.isEnabled());
		assertTrue(menu.buttonAt(ActionToolBar.ACTION_MOVE_DOWN).isEnabled());
		assertFalse(menu.buttonAt(ActionToolBar.ACTION_MOVE_UP).isEnabled());
		assertTrue(menu.mergeButton.isEnabled());
		assertFalse(menu.moveButton.isEnabled());
		// The menu items follow the same rule as the buttons: Merge is enabled and Move is not.
		assertTrue(item(menu, "Merge Elements").isEnabled());
		assertFalse(item(menu, "Move Elements").isEnabled());
	}

	/** With no category selected only New stays enabled. */
	@Test
	public void noCategoryLeavesOnlyNew()
	{
		ElementActionMenu menu = new ElementActionMenu();
		// With this event, the new value is null.
		menu.propertyChange(new PropertyChangeEvent(this, "ManagerElement:NoCategoriesSelected", null, null));

		assertTrue(menu.newButton.isEnabled());
		assertFalse(menu.editButton.isEnabled());
		assertFalse(menu.renumberButton.isEnabled());
	}
}
