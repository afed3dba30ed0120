package com.ixsanor.scheduler.sched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

import unnamed.ModificationState;
import unnamed.StatusBar;

public class SchedulerAppTest {

	/**
	 * The start builds the main window: menu bar from File to Help, tool bar and status bar; with no
	 * document open the document commands are off, and a modification shows in the status bar.
	 */
	@Test
	public void mainWindowIsBuiltWithMenusToolBarAndStatusBar() {
		// As the start does before the window is built.
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp app = SchedulerApp.getInstance();
		assertNotNull(app);

		JMenuBar bar = app.getJMenuBar();
		assertEquals("MENU_FILE", bar.getMenu(0).getText());
		assertEquals("MENU_HELP", bar.getMenu(bar.getMenuCount() - 1).getText());
		assertFalse(item(bar.getMenu(0), "MENU_FILE_SAVE").isEnabled());
		assertTrue(item(bar.getMenu(0), "MENU_FILE_NEW").isEnabled());
		assertNotNull(SchedulerApp.getHeader());

		Component south = ((BorderLayout) app.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		assertTrue(south instanceof StatusBar);
		SchedulerApp.setActivityState(ModificationState.MODIFIED);
		assertEquals("Modified", ((StatusBar) south).getPanel("DocStatusPanelID").getText());
		SchedulerApp.setActivityState(ModificationState.UNMODIFIED);
	}

	/** A menu item fires the MainMenuActions code it is bound to: Breakdown > Elements opens window 53. */
	@Test
	public void menuItemOpensTheWindowOfItsCode() {
		SchedulerApp.getDocumentManager().createRecentSchedules();
		SchedulerApp app = SchedulerApp.getInstance();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		assertNull(SchedulerApp.getWindow(53));

		JMenu breakdown = app.getJMenuBar().getMenu(2);
		assertEquals("MENU_BREAKDOWN", breakdown.getText());
		item(breakdown, "MENU_BREAKDOWN_ELEMENTS").doClick();
		assertNotNull(SchedulerApp.getWindow(53));
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError("No menu item " + text);
	}
}
