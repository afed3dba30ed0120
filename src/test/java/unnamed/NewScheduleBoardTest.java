package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.EventQueue;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.Test;

public class NewScheduleBoardTest {

	/**
	 * A schedule made from the shipped template, as File > New does, has its strip layout active
	 * when a sheet is added and the stripboard opens, so the board draws its strips with it; its
	 * page's printable area is 6.5 in wide, so its settings take a header width of inches.
	 */
	@Test
	public void newScheduleBoardDrawsWithTheTemplateLayout() throws Exception {
		SchedulerApp app = ProgramStart.shown();
		EventQueue.invokeAndWait(() -> {
			// The template is opened from its shipped folder, relative to the working directory.
			SchedulerApp.getDocumentManager().openSchedule("MMData/MM Scheduling/Templates", "Blank.mst", true);
			// 51 opens the breakdown sheet window, and action 0 of its top panel adds a sheet
			// before the stripboard (91) opens.
			menuItem(app.getJMenuBar(), 51).doClick();
			((BreakdownSheetWindow) SchedulerApp.getWindow(51)).getTopPanel().dispatchAction(0);
			menuItem(app.getJMenuBar(), 91).doClick();
			StripDesign2 layout = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
			assertNotNull(layout);
			assertFalse(layout.items.isEmpty());
			// A printable width of 468 points is 6.5 in × 72 points per inch.
			assertEquals(468, layout.pageSetup.getPageFormat().getImageableWidth(), 0.5);
			assertTrue(SchedulerApp.getWindow(91).asComponent().isShowing());
		});
	}

	/**
	 * Searches every menu and returns the first item with the given ID, or null if there is none.
	 */
	private static GroupedMenuItem menuItem(JMenuBar bar, int code) {
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; menu != null && i < menu.getItemCount(); i++)
				if (menu.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) menu.getItem(i)) == code)
					return (GroupedMenuItem) menu.getItem(i);
		}
		return null;
	}
}
