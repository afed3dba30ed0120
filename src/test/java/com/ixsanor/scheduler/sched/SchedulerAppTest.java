package com.ixsanor.scheduler.sched;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Test;

import unnamed.ModificationState;
import unnamed.ProgramStart;
import unnamed.ScheduleFileHelper;
import unnamed.ScheduleFileIO;
import unnamed.StartScreen;
import unnamed.StatusBar;
import unnamed.Strip2;

public class SchedulerAppTest {

	/**
	 * The start builds the main window: menu bar from File to Help, tool bar and status bar; with no
	 * document open the document commands are off, and a modification shows in the status bar.
	 */
	@Test
	public void mainWindowIsBuiltWithMenusToolBarAndStatusBar() {
		SchedulerApp app = start();
		assertNotNull(app);

		JMenuBar bar = app.getJMenuBar();
		// getText returns the resource keys such as MENU_FILE here, so menus and items are matched
		// by key.
		assertEquals("MENU_FILE", bar.getMenu(0).getText());
		assertEquals("MENU_HELP", bar.getMenu(bar.getMenuCount() - 1).getText());
		// With no document open Save is off while New stays on.
		assertFalse(item(bar.getMenu(0), "MENU_FILE_SAVE").isEnabled());
		assertTrue(item(bar.getMenu(0), "MENU_FILE_NEW").isEnabled());
		assertNotNull(SchedulerApp.getHeader());

		// The status bar sits in the SOUTH slot of the content pane's BorderLayout.
		Component south = ((BorderLayout) app.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		assertTrue(south instanceof StatusBar);
		SchedulerApp.setActivityState(ModificationState.MODIFIED);
		assertEquals("Modified", ((StatusBar) south).getPanel("DocStatusPanelID").getText());
		// Reset so that later tests start out unmodified.
		SchedulerApp.setActivityState(ModificationState.UNMODIFIED);
	}

	/** A menu item fires the MainMenuActions code it is bound to: Breakdown > Elements shows window 53. */
	@Test
	public void menuItemOpensTheWindowOfItsCode() {
		SchedulerApp app = start();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		// 53 is the code of the elements window, which does not exist until its menu item is
		// clicked.
		assertNull(SchedulerApp.getWindow(53));

		JMenu breakdown = app.getJMenuBar().getMenu(2);
		assertEquals("MENU_BREAKDOWN", breakdown.getText());
		item(breakdown, "MENU_BREAKDOWN_ELEMENTS").doClick();
		assertTrue(SchedulerApp.getWindow(53).asComponent().isShowing());
	}

	/** File > Close closes the schedule's windows with it. */
	@Test
	public void closingTheScheduleClosesItsWindows() {
		SchedulerApp app = start();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		item(app.getJMenuBar().getMenu(2), "MENU_BREAKDOWN_ELEMENTS").doClick();
		Component elements = SchedulerApp.getWindow(53).asComponent();
		assertTrue(elements.isShowing());

		// The component found before the close is checked, so this shows that very window was
		// hidden.
		item(app.getJMenuBar().getMenu(0), "MENU_FILE_CLOSE").doClick();
		assertFalse(elements.isShowing());
	}

	/** Breakdown > Sheet shows the sheet window, with its image strip's navigation buttons. */
	@Test
	public void breakdownSheetWindowOpens() {
		SchedulerApp app = start();
		SchedulerApp.getDocumentManager().createSchedule(true, false);

		item(app.getJMenuBar().getMenu(2), "MENU_BREAKDOWN_SHEET").doClick();
		// 51 is the code of the sheet window; a zero size would mean it showed without being laid
		// out.
		Component sheet = SchedulerApp.getWindow(51).asComponent();
		assertTrue(sheet.isShowing());
		assertTrue(sheet.getWidth() > 0 && sheet.getHeight() > 0);
	}

	/** An entry of File > Open Recent opens its schedule. */
	@Test
	public void openRecentEntryOpensItsSchedule() throws Exception {
		SchedulerApp app = start();
		ScheduleFileHelper files = SchedulerApp.getDocumentManager();
		files.createSchedule(true, false);
		SchedulerApp.getDocument().setScheduleLocation("Main Unit", "Shooting Order");
		Strip2 sheet = new Strip2();
		sheet.setName("12");
		SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
		File dir = Files.createTempDirectory("recent").toFile();
		// Saves the schedule with its sheet to a temp folder, then puts that file first in the
		// recent list.
		assertTrue(new ScheduleFileIO().saveScheduleFile(SchedulerApp.getDocument(), dir.getPath(), "a.msd", false));
		files.getRecentSchedules().moveToFront(files.getRecentSchedules().add(dir.getPath(), "a.msd"));
		// A new schedule replaces the saved one, so the sheet is absent until the recent entry
		// opens the file again.
		files.createSchedule(true, false);
		assertNull(SchedulerApp.getDocument().getBreakdownSheets().findStrip(sheet.getKey()));

		JMenu recent = (JMenu) item(app.getJMenuBar().getMenu(0), "MENU_FILE_RECENT_SCHEDULES");
		// Entry 0 is the file that was moved to the front.
		recent.getItem(0).doClick();
		assertNotNull(SchedulerApp.getDocument().getBreakdownSheets().findStrip(sheet.getKey()));
	}

	/** The welcome screen shows at start and a click outside its links closes it. */
	@Test
	public void welcomeScreenClosesFromItsCloseArea() throws Exception {
		start();
		// The screen is shown on the event thread, and the test polls 50 times at 100 ms, so up to
		// 5 seconds, for it to appear.
		EventQueue.invokeLater(StartScreen::showStartScreen);
		StartScreen screen = null;
		for (int i = 0; i < 50 && screen == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof StartScreen && w.isShowing())
					screen = (StartScreen) w;
		}
		assertNotNull(screen);
		// A loaded machine may map the dialog or hand it the focus late, or map the main window over
		// it: raise it and click again until then.
		Robot robot = new Robot();
		// Up to five clicks, each followed by up to 2 seconds (20 x 100 ms) of waiting for the
		// screen to close.
		for (int click = 0; click < 5 && screen.isShowing(); click++) {
			EventQueue.invokeAndWait(screen::toFront);
			robot.waitForIdle();
			robot.delay(500);
			Point corner = screen.getContentPane().getLocationOnScreen();
			// 10 pixels in from the content pane's corner is the point clicked as outside the
			// links.
			robot.mouseMove(corner.x + 10, corner.y + 10);
			robot.delay(200);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.delay(100);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			for (int i = 0; i < 20 && screen.isShowing(); i++)
				Thread.sleep(100);
		}
		assertFalse(screen.isShowing());
	}

	private static SchedulerApp start() {
		return ProgramStart.shown();
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		throw new AssertionError("No menu item " + text);
	}
}
