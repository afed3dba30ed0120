package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Red flags by use: a flag defined in the red flag manager is put on sheets through the entry
 * window, edited and deleted; the sheets' and elements' flag icons lead into the entry window.
 * The flag icon test runs last: the strip board and element windows it opens stay with the program.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RedFlagJobsTest {

	/** Schedule > Red Flags defines a flag; Breakdown > Red Flag Entry puts it on the two sheets holding the lamp. */
	@Test
	public void flagDefinedInTheManagerIsPutOnSheetsThroughTheEntryWindow() throws Exception {
		Strip2[] sheets = newScheduleWithThreeSheets();
		final RedFlagPanel manager = openManager();
		defineFlag(manager, "Rain");

		final RedFlagEntryPanel entry = putOnTheLamp("Rain");
		// One flag entry, though two sheets hold the lamp and get it.
		assertEquals(1, SchedulerApp.getDocument().getStripOptions().countOfType("Rain"));
		assertEquals(1, sheets[0].getRelatedItems().size());
		assertEquals(1, sheets[1].getRelatedItems().size());
		assertEquals(0, sheets[2].getRelatedItems().size());

		// The manager renames it: the entry window and the sheet's flag follow.
		on(() -> manager.getTable().setRowSelectionInterval(0, 0));
		// invokeLater keeps this thread free to find and fill the dialog the command opens.
		EventQueue.invokeLater(manager::onOpen);
		Window dialog = dialog();
		on(() -> find(dialog, JTextField.class, 0).setText("Storm"));
		// robotClick presses the default button with the mouse and waits for the dialog to close.
		robotClick(((RootPaneContainer) dialog).getRootPane().getDefaultButton());
		on(() -> {
			// List 1 of the entry window holds the flag names. List 0 holds the elements, as
			// putOnTheLamp uses them.
			assertEquals("Storm", find((Container) entry.asComponent(), JList.class, 1).getModel().getElementAt(0));
			assertEquals("Storm", sheets[0].getRelatedItems().get(0).getFlagName());
		});

		// Deleted from the entry window, then from the manager.
		on(() -> entry.getFlagTable().selectAll());
		// Delete asks a yes/no question before removing.
		answerYes(() -> button((Container) entry.asComponent(), "Delete").doClick());
		assertEquals(0, sheets[0].getRelatedItems().size());
		on(() -> manager.getTable().setRowSelectionInterval(0, 0));
		answerYes(manager::onDelete);
		on(() -> {
			assertFalse(SchedulerApp.getDocument().getStripSettings().hasName("Storm"));
			assertFalse(((javax.swing.DefaultListModel) find((Container) entry.asComponent(), JList.class, 1).getModel()).contains("Storm"));
		});
	}

	/** The flag icons of an element (code 57) and of a strip (code 56) select its flags in the entry window. */
	@Test
	public void flagIconsSelectTheirFlagsInTheEntryWindow() throws Exception {
		final Strip2[] sheets = newScheduleWithThreeSheets();
		defineFlag(openManager(), "Hold up");
		final RedFlagEntryPanel entry = putOnTheLamp("Hold up");

		menuItem(53).doClick();
		on(() -> {
			entry.getFlagTable().clearSelection();
			((SchedulerPanel) SchedulerApp.getWindow(53)).getEditor().getTable().setRowSelectionInterval(0, 0);
			SchedulerApp.setViewMode(57);
		});
		on(() -> assertEquals(1, entry.getFlagTable().getSelectedRowCount()));

		menuItem(91).doClick();
		final EditorPanel board = (EditorPanel) SchedulerApp.getWindowManager().findContentFrame();
		on(() -> {
			entry.getFlagTable().clearSelection();
			// The board's selection is cleared first, so only sheet 2's strip view is selected.
			board.removeSelectedStrips(StripPanel2.EMPTY_STRIPS);
			board.setSelectedStrips(new ArrayList<StripView2>(Arrays.asList(
					SchedulerApp.getDocument().getStripBoards().getSelected().getHorizontalStrips().findNodeByStrip(sheets[1]))));
		});
		on(() -> {
			// A separate step, so it runs after the events queued by the selection above.
			assertEquals(sheets[1], board.getFocusedStrip().getModel());
			SchedulerApp.setViewMode(56);
		});
		on(() -> assertEquals(1, entry.getFlagTable().getSelectedRowCount()));
	}

	/** A flag defined in the manager is still defined when the saved schedule is opened again. */
	@Test
	public void definedFlagIsKeptWhenTheScheduleIsReopened() throws Exception {
		newScheduleWithThreeSheets();
		defineFlag(openManager(), "Fog");
		File dir = Files.createTempDirectory("flags").toFile();
		assertTrue(new ScheduleFileIO().saveScheduleFile(SchedulerApp.getDocument(), dir.getPath(), "a.msd", false));
		ScheduleFileHelper files = SchedulerApp.getDocumentManager();
		// Put first in the recent list, so the recent submenu's first item opens this file.
		files.getRecentSchedules().moveToFront(files.getRecentSchedules().add(dir.getPath(), "a.msd"));
		closeManager();
		// The new schedule replaces the document, so the flag seen below can only come from the
		// reopened file.
		on(() -> files.createSchedule(true, false));

		JMenu file = SchedulerApp.getInstance().getJMenuBar().getMenu(0);
		// The recent submenu is found in menu 0 by its text key, and its first item is clicked.
		for (int i = 0; i < file.getItemCount(); i++)
			if (file.getItem(i) != null && "MENU_FILE_RECENT_SCHEDULES".equals(file.getItem(i).getText()))
				((JMenu) file.getItem(i)).getItem(0).doClick();
		on(() -> assertTrue(SchedulerApp.getDocument().getStripSettings().hasName("Fog")));
	}

	/** On a schedule without a calendar the entry window starts on today, so a date-only flag can be added at once. */
	@Test
	public void dateOnlyFlagOnAScheduleWithoutCalendar() throws Exception {
		start();
		// No setScheduleLocation here, unlike newScheduleWithThreeSheets.
		on(() -> SchedulerApp.getDocumentManager().createSchedule(true, false));
		defineFlag(openManager(), "Strike");
		menuItem(55).doClick();
		final RedFlagEntryPanel entry = (RedFlagEntryPanel) SchedulerApp.getWindow(55);
		on(() -> {
			find((Container) entry.asComponent(), JComboBox.class, 0).setSelectedIndex(0);
			find((Container) entry.asComponent(), JList.class, 1).setSelectedValue("Strike", false);
		});
		press(button((Container) entry.asComponent(), "Add"));
		on(() -> {
			// flagsOn is asked for today at midnight, the day the entry window starts on.
			List<FlagEntry> flags = SchedulerApp.getDocument().getStripOptions().flagsOn(today());
			assertEquals(1, flags.size());
			assertEquals("Strike", flags.get(0).getFlagName());
		});
	}

	/**
	 * Separate from ProgramStart's flag, so that only this class's second and later tests close
	 * the manager.
	 */
	private static boolean started;

	/** Starts the program once; a later test closes the red flag manager of the schedule before. */
	private static void start() throws Exception {
		// On the first call started is false: the program is started and nothing is closed.
		if (started)
			closeManager();
		if (!started) {
			started = true;
			ProgramStart.shown();
		}
	}

	/** A new schedule whose board holds sheets 1 and 2 (both with the lamp) on day one and sheet 3 on day two. */
	private static Strip2[] newScheduleWithThreeSheets() throws Exception {
		start();
		final Strip2[] sheets = new Strip2[3];
		on(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			ScheduleDocument document = SchedulerApp.getDocument();
			document.setScheduleLocation("Default Calendar", "Default Stripboard");
			document.getCategories().addCategory(new Category2("Props"));
			ElementData2 lamp = new ElementData2("Lamp", "Props");
			document.getElements().addElement(lamp);
			TaskList board = document.getStripBoards().getSelected().getHorizontalStrips();
			// Board order: a plain strip, sheets 1 and 2, a day strip, sheet 3, a day strip.
			board.append(new StripView2(new Strip2()));
			for (int i = 0; i < 3; i++) {
				sheets[i] = new Strip2();
				sheets[i].setMode(2);
				if (i < 2)
					sheets[i].applyItem(lamp);
				document.getBreakdownSheets().addStrip(sheets[i]);
				board.append(new StripView2(sheets[i]));
				if (i > 0)
					board.append(new StripView2(new DateStrip()));
			}
			CalendarModel2 calendar = document.getCalendars().getDefaultCalendar();
			// The calendar starts today, and the totals give the board its days, so the first day
			// is today.
			calendar.setStartDate(today());
			board.updateTotals(calendar);
		});
		return sheets;
	}

	private static void closeManager() throws Exception {
		// Window 94 is the manager, as openManager casts it. Nothing is closed when it isn't open.
		if (SchedulerApp.getWindow(94) != null)
			on(() -> ((javax.swing.JInternalFrame) SchedulerApp.getWindow(94).asComponent()).doDefaultCloseAction());
	}

	private static RedFlagPanel openManager() throws Exception {
		menuItem(94).doClick();
		return (RedFlagPanel) ((SchedulerPanel) SchedulerApp.getWindow(94)).getEditor();
	}

	/** The manager's New command, its dialog named and confirmed with a click on OK. */
	private static void defineFlag(final RedFlagPanel manager, final String name) throws Exception {
		EventQueue.invokeLater(manager::onNew);
		final Window dialog = dialog();
		on(() -> find(dialog, JTextField.class, 0).setText(name));
		robotClick(((RootPaneContainer) dialog).getRootPane().getDefaultButton());
		// Checked on this thread once robotClick has seen the dialog close.
		assertTrue(SchedulerApp.getDocument().getStripSettings().hasName(name));
	}

	/** Breakdown > Red Flag Entry: Props, the lamp, the calendar's first day and the flag, then Add. */
	private static RedFlagEntryPanel putOnTheLamp(final String flag) throws Exception {
		menuItem(55).doClick();
		final RedFlagEntryPanel entry = (RedFlagEntryPanel) SchedulerApp.getWindow(55);
		on(() -> {
			find((Container) entry.asComponent(), JComboBox.class, 0).setSelectedItem("Props");
			find((Container) entry.asComponent(), JList.class, 0).setSelectedValue("Lamp", false);
			find((Container) entry.asComponent(), JList.class, 1).setSelectedValue(flag, false);
		});
		press(button((Container) entry.asComponent(), "Add"));
		return entry;
	}

	private static Calendar todayCalendar() {
		Calendar day = Calendar.getInstance();
		// set with hours, minutes and seconds leaves the milliseconds, hence the separate reset.
		day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day;
	}

	private static java.util.Date today() {
		return todayCalendar().getTime();
	}

	/**
	 * getItem gives null for separators, hence the instanceof. It fails instead of returning null
	 * like ProgramStart.menuItem.
	 */
	private static JMenuItem menuItem(int code) {
		javax.swing.JMenuBar bar = SchedulerApp.getInstance().getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			// getMenu can be null for a bar component that isn't a JMenu.
			for (int i = 0; menu != null && i < menu.getItemCount(); i++)
				if (menu.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) menu.getItem(i)) == code)
					return menu.getItem(i);
		}
		throw new AssertionError("no menu item " + code);
	}

	/** Presses the button as a click would; a message it shows stays open and the test goes on. */
	private static void press(final AbstractButton button) throws Exception {
		// invokeLater, so a message the click shows doesn't hold this thread. The empty step
		// returns once the queue reaches it.
		EventQueue.invokeLater(button::doClick);
		on(() -> { });
	}

	/** Runs a step that asks a yes/no question, and answers yes. */
	private static void answerYes(Runnable step) throws Exception {
		EventQueue.invokeLater(step);
		final Window question = dialog();
		// Setting the value on the option pane answers it and closes its dialog.
		on(() -> ((JOptionPane) find(question, JOptionPane.class, 0)).setValue(JOptionPane.YES_OPTION));
		// Up to about 5 s for the question to close.
		for (int i = 0; i < 50 && question.isShowing(); i++)
			Thread.sleep(100);
		on(() -> { });
	}

	/**
	 * Any showing AWT Dialog, not only JDialog as in ProgramStart.
	 */
	private static Window dialog() throws Exception {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing())
					return w;
		}
		throw new AssertionError("no dialog");
	}

	/**
	 * Needs a real screen. getLocationOnScreen throws when the component isn't showing.
	 */
	private static void robotClick(Component c) throws Exception {
		Point p = c.getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.waitForIdle();
		// Waits up to about 5 s for the clicked button to stop showing, i.e. for its dialog to
		// close.
		for (int i = 0; i < 50 && c.isShowing(); i++)
			Thread.sleep(100);
	}

	private static AbstractButton button(Container c, String text) {
		// There is no end test: when no button has the text, find fails once i passes the last
		// button.
		for (int i = 0;; i++) {
			AbstractButton b = find(c, AbstractButton.class, i);
			if (text.equals(b.getText()))
				return b;
		}
	}

	/** The n-th component of the type in the window, in layout order. */
	private static <T> T find(Container c, Class<T> type, int n) {
		List<T> found = new ArrayList<T>();
		collect(c, type, found);
		// Fewer than n + 1 matches fail as an assertion rather than an IndexOutOfBoundsException.
		assertNotNull(found.size() > n ? found.get(n) : null);
		return found.get(n);
	}

	private static <T> void collect(Container c, Class<T> type, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				collect((Container) k, type, found);
		}
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Runs the step on the event thread and rethrows its exception or error here, so JUnit sees
	 * assertion failures made there.
	 */
	private static void on(final Step step) throws Exception {
		final Exception[] failure = new Exception[1];
		final Error[] error = new Error[1];
		EventQueue.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			} catch (Error e) {
				error[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		if (error[0] != null)
			throw error[0];
	}
}
