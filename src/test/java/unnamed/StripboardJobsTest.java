package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.find;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

/**
 * The stripboard window's jobs, on a schedule of five sheets on the board, as File > New from a
 * template makes it.
 */
public class StripboardJobsTest {
	private static SchedulerApp app;
	private ScheduleDocument document;
	private Strip2[] sheets = new Strip2[6];

	@Before
	public void openSchedule() throws Exception {
		EventQueue.invokeAndWait(() -> {
			if (app == null) {
				app = ProgramStart.shown();
			}
			for (JInternalFrame frame : ((JDesktopPane) SchedulerApp.getViewManager()).getAllFrames())
				frame.doDefaultCloseAction();
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			document = SchedulerApp.getDocument();
			document.setScheduleLocation("Default Calendar", "Default Stripboard");
			for (int i = 1; i <= 5; i++) {
				sheets[i] = new Strip2();
				sheets[i].setName("" + i);
				document.getBreakdownSheets().addStrip(sheets[i]);
			}
		});
	}

	/** Lays the sheets of the given numbers on the board, 0 for a day break, and dates the days. */
	private void board(int... numbers) throws Exception {
		EventQueue.invokeAndWait(() -> {
			List<StripView2> rows = new ArrayList<StripView2>();
			for (int number : numbers)
				rows.add(new StripView2(number == 0 ? new DateStrip() : sheets[number]));
			StripBoard2 board = document.getStripBoards().getSelected();
			board.getHorizontalStrips().insertStrips(rows, null);
			board.getHorizontalStrips().updateTotals(board.getCalendar());
		});
	}

	/** Schedule > Stripboard, Reorder Strips: the sheet numbers typed, then OK, set the board's order. */
	@Test
	public void reorderStripsPutsTheTypedSheetsFirst() throws Exception {
		board(1, 2, 3, 4, 5);
		StripboardWindow2 window = (StripboardWindow2) open(91);
		EventQueue.invokeLater(() -> button((Container) window.asComponent(), window.getActions().reorderStripsAction).doClick());
		ReorderDialog dialog = find(ReorderDialog.class);
		EventQueue.invokeAndWait(() -> {
			child(dialog, JTextArea.class, t -> true).setText("3\n1\n5\n");
			ReorderDialog.getOkButton(dialog).doClick();
		});
		assertEquals("3 1 5 2 4", layout());
	}

	/** Sort Strips by scene number (a field with no text value) reorders the board, and loses no strip. */
	@Test
	public void sortStripsByNumberReordersTheBoard() throws Exception {
		board(1, 2, 3, 4, 5);
		String[] scenes = { "", "7", "12A", "3", "12", "40" };
		for (int i = 1; i <= 5; i++)
			sheets[i].setTime(scenes[i]);
		StripboardWindow2 window = (StripboardWindow2) open(91);
		EventQueue.invokeLater(() -> button((Container) window.asComponent(), window.getActions().sortStripsAction).doClick());
		SortStripsDialog dialog = find(SortStripsDialog.class);
		EventQueue.invokeAndWait(() -> {
			byText(dialog, "Add").doClick();
			child(dialog, JTable.class, t -> true).setValueAt(FieldConstants.NUMBER, 0, 0);
			byText(dialog, "OK").doClick();
		});
		assertEquals("3 1 4 2 5", layout());
	}

	/**
	 * On the strips panel of a StripboardWindow, Home selects the first strip and selectLast the
	 * last; each scroll bar getter returns the bar of its axis.
	 */
	@Test
	public void homeAndLastSelectTheEndsOfTheBoard() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> {
			panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[3]));
			for (KeyListener listener : panel.getKeyListeners())
				listener.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED));
			assertSame(sheets[1], panel.getFocusedStrip().getModel());
			panel.selectLast();
			assertSame(sheets[5], panel.getFocusedStrip().getModel());
			assertEquals(JScrollBar.HORIZONTAL, panel.getHorizontalScrollBar().getOrientation());
			assertEquals(JScrollBar.VERTICAL, panel.getVerticalScrollBar().getOrientation());
		});
	}

	/** The strips panel's Next Strip selects the strip after the selected one, and Previous Strip the one before. */
	@Test
	public void nextAndPreviousStripStepAlongTheBoard() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> {
			panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[3]));
			panel.propertyChange(new PropertyChangeEvent(panel, StripAreaAction.NEXT_PROPERTY, 0, 1));
			assertSame(sheets[4], panel.getFocusedStrip().getModel());
			panel.propertyChange(new PropertyChangeEvent(panel, StripAreaAction.PREV_PROPERTY, 0, 1));
			panel.propertyChange(new PropertyChangeEvent(panel, StripAreaAction.PREV_PROPERTY, 0, 1));
			assertSame(sheets[2], panel.getFocusedStrip().getModel());
		});
	}

	/** A day break inserted from the strips panel's toolbar: its Undo takes it out, and Redo puts it back. */
	@Test
	public void stripsPanelUndoAndRedoTheInsertedDayBreak() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> {
			panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[2]));
			panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:InsertDayBreak", null, null));
		});
		assertEquals("1 2 D 3 4 5", layout());
		EventQueue.invokeAndWait(() -> panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:Undo", null, null)));
		assertEquals("1 2 3 4 5", layout());
		EventQueue.invokeAndWait(() -> panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:Redo", null, null)));
		assertEquals("1 2 D 3 4 5", layout());
	}

	/** A tooltip query over empty space leaves the selected strip current: Insert Day Break still puts the break after it. */
	@Test
	public void hoverKeepsTheDayBreakAfterTheSelection() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> {
			panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[2]));
			panel.getToolTipText(new MouseEvent(panel, MouseEvent.MOUSE_MOVED, 0, 0, 699, 499, 0, false));
		});
		EventQueue.invokeLater(() -> panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:InsertDayBreak", null, null)));
		assertEquals("1 2 D 3 4 5", layout());
	}

	/** Delete All Day Breaks, confirmed with Yes, takes the day breaks off the board and marks the schedule modified. */
	@Test
	public void deleteAllDayBreaksClearsTheBoard() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> {
			panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[2]));
			panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:InsertDayBreak", null, null));
			SchedulerApp.setDocumentModified(false);
		});
		EventQueue.invokeLater(() -> panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:DeleteAllDayBreaks", null, null)));
		ProgramStart.answer(null, "Yes");
		assertEquals("1 2 3 4 5", layout());
		assertTrue(SchedulerApp.hasModifiedDocument());
	}

	/** Insert Banner, with text typed in the banner dialog and Ok, puts the banner in front of the selected strip. */
	@Test
	public void insertBannerGoesInFrontOfTheSelection() throws Exception {
		StripsPanel panel = stripsPanel();
		EventQueue.invokeAndWait(() -> panel.addSelectedStrip(panel.getSheetModel().findNodeByStrip(sheets[3])));
		EventQueue.invokeLater(() -> panel.propertyChange(new PropertyChangeEvent(panel, "StripToolBar:InsertBanner", null, null)));
		BannerDialog dialog = find(BannerDialog.class);
		EventQueue.invokeAndWait(() -> {
			child(dialog, JTextField.class, t -> true).setText("Week one");
			byText(dialog, "Ok").doClick();
		});
		assertEquals("1 2 B 3 4 5", layout());
	}

	/**
	 * Schedule > Stripboards, New: the editor shows; its OK adds a board holding the schedule's
	 * sheets, and checking its Active box makes it the board shown.
	 */
	@Test
	public void stripboardManagerCreatesAndSwitchesBoards() throws Exception {
		SchedulerPanel window = (SchedulerPanel) open(93);
		StripboardManager manager = (StripboardManager) window.editor;
		EventQueue.invokeAndWait(() -> window.toolBar.buttonAt(ActionToolBar.ACTION_NEW).doClick());
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame frame : ((JDesktopPane) SchedulerApp.getViewManager()).getAllFrames())
				if (frame.isShowing() && frame.getTitle().startsWith("Edit Stripboard")) {
					child(frame, JTextField.class, f -> true).setText("Second");
					byText(frame, "OK").doClick();
				}
		});
		StripBoard2 second = document.getStripBoards().findByName("Second");
		assertTrue(second.hasVerticalPin(sheets[5]) || second.hasHorizontalPin(sheets[5]));
		EventQueue.invokeAndWait(() -> manager.getTable().setValueAt(Boolean.TRUE, manager.tableModel.indexOfKey(second.getGuid()),
				manager.getTable().convertColumnIndexToView(BoardTableModel.ACTIVE_COLUMN)));
		assertSame(second, document.getStripBoards().getSelected());
	}

	/** Schedule > Calendars, New Calendar, a name, OK: the calendar joins the schedule's calendars. */
	@Test
	public void calendarManagerAddsANewCalendar() throws Exception {
		SchedulerPanel window = (SchedulerPanel) open(92);
		EventQueue.invokeLater(() -> window.toolBar.buttonAt(ActionToolBar.ACTION_NEW).doClick());
		CalendarDialog dialog = find(CalendarDialog.class);
		EventQueue.invokeAndWait(() -> {
			child(dialog, JTextField.class, f -> f.isEditable()).setText("Second Unit");
			byText(dialog, "OK").doClick();
		});
		assertTrue(document.getCalendars().findCalendarIgnoreCase("Second Unit") != null);
		assertTrue(!dialog.isShowing());
	}

	/** A name typed in a new calendar, then the next month shown: closing the window asks to save, and Yes keeps it. */
	@Test
	public void closingTheCalendarAfterBrowsingAsksToSave() throws Exception {
		SchedulerPanel window = (SchedulerPanel) open(92);
		EventQueue.invokeLater(() -> window.toolBar.buttonAt(ActionToolBar.ACTION_NEW).doClick());
		CalendarDialog dialog = find(CalendarDialog.class);
		EventQueue.invokeAndWait(() -> {
			child(dialog, JTextField.class, f -> f.isEditable()).setText("Night Unit");
			child(dialog, AbstractButton.class, b -> "Next Month".equals(b.getToolTipText())).doClick();
		});
		EventQueue.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
		JOptionPane ask = null;
		for (int i = 0; ask == null && i < 50; i++) {
			Thread.sleep(100);
			for (Window shown : Window.getWindows())
				if (ask == null && shown.isShowing() && shown != dialog)
					ask = child((Container) shown, JOptionPane.class, p -> true);
		}
		assertTrue("closing asks to save", ask != null);
		JOptionPane yes = ask;
		EventQueue.invokeAndWait(() -> byText(yes, "Yes").doClick());
		// Without a window manager the saved dialog closes once a real click gives it the focus.
		Point at = dialog.getContentPane().getLocationOnScreen();
		Robot robot = new Robot();
		robot.mouseMove(at.x + 2, at.y + 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertTrue(document.getCalendars().findCalendarIgnoreCase("Night Unit") != null);
	}

	/**
	 * Schedule > Calendar View shows the board's days across a month's end, with a sheet left
	 * unscheduled and selected.
	 */
	@Test
	public void calendarViewShowsDaysAcrossAMonth() throws Exception {
		Calendar start = Calendar.getInstance();
		start.clear();
		start.set(2027, Calendar.JANUARY, 30);
		CalendarModel2 calendar = document.getStripBoards().getSelected().getCalendar();
		calendar.setStartDate(start.getTime());
		start.add(Calendar.DATE, 40);
		calendar.setEndDate(start.getTime());
		board(1, 0, 2, 4, 0, 5, 0);
		StripView2 undated = new StripView2(sheets[3]);
		EventQueue.invokeAndWait(() -> document.getStripBoards().getSelected().getHorizontalStrips().insertStrips(Arrays.asList(undated), null));
		CalendarEditorPanel window = (CalendarEditorPanel) open(116);
		assertTrue(window.asComponent().isShowing());
		EventQueue.invokeAndWait(() -> {
			child((Container) window.asComponent(), MonthHeaderView.class, h -> true).doLayout();
			window.getSchedule().select(undated);
		});
	}

	/** A cast member flagged off on a day of the board: the conflict inspector lists the flag. */
	@Test
	public void conflictInspectorListsAFlagOnTheSelectedDay() throws Exception {
		board(1, 0, 2, 0);
		ElementData2 alice = new ElementData2("ALICE", "Cast Members");
		FlagEntry dayOff = new FlagEntry();
		EventQueue.invokeAndWait(() -> {
			document.getElements().addElement(alice);
			sheets[1].applyItem(alice);
			dayOff.setFlagName("Day Off");
			dayOff.setElement("ALICE");
			dayOff.setCategory("Cast Members");
			dayOff.setDate(sheets[1].getDate());
			document.getStripOptions().add(dayOff);
		});
		open(91);
		JTable table = child((Container) open(117).asComponent(), JTable.class, t -> true);
		assertEquals("ALICE", table.getValueAt(table.getRowCount() - 1, 2));
	}

	/** Closing the conflict inspector lets go of its watch on the focus, so the closed inspector follows no window. */
	@Test
	public void closedConflictInspectorStopsWatchingTheFocus() throws Exception {
		int watchers = focusWatchers();
		open(91);
		FrameProxy inspector = open(117);
		assertEquals(watchers + 1, focusWatchers());
		EventQueue.invokeAndWait(() -> ((JInternalFrame) inspector.asComponent()).doDefaultCloseAction());
		EventQueue.invokeAndWait(() -> { });
		assertEquals(watchers, focusWatchers());
	}

	private static int focusWatchers() {
		int count = 0;
		for (PropertyChangeListener listener : KeyboardFocusManager.getCurrentKeyboardFocusManager().getPropertyChangeListeners())
			if (listener instanceof FocusWatcher)
				count++;
		return count;
	}

	/**
	 * Schedule > Day Out of Days, Preview: each cast member works the days of the board that hold
	 * their sheets (day breaks after sheets 1, 2+4, 5 and 3); a category allows drop and pickup by
	 * default, so ALICE is dropped after day 2 and picked up on day 4.
	 */
	@Test
	public void dayOutOfDaysPreviewShowsTheCastsWorkDays() throws Exception {
		String[][] cast = { { "ALICE", "1", "3", "4" }, { "BOB", "1", "2" }, { "CAROL", "2", "4" }, { "DAN", "4", "5" } };
		EventQueue.invokeAndWait(() -> {
			document.getCategories().addCategory(new Category2("Cast Members"));
			for (String[] member : cast) {
				ElementData2 element = new ElementData2(member[0], "Cast Members");
				document.getElements().addElement(element);
				for (int i = 1; i < member.length; i++)
					sheets[Integer.parseInt(member[i])].applyItem(element);
			}
		});
		board(1, 0, 2, 4, 0, 5, 0, 3, 0);
		DoodPreferencesWindow window = (DoodPreferencesWindow) open(75);
		EventQueue.invokeAndWait(() -> window.previewButton.doClick());
		assertTrue(child((Container) SchedulerApp.getViewManager(), DayOutOfDaysReport.class, r -> true).isShowing());

		JTable days = (JTable) new MatrixTableFactory().process(new StripTableBuilder().loadCategory("Cast Members"));
		List<String> rows = new ArrayList<String>();
		for (int row = 3; row < days.getRowCount(); row++)
			rows.add(days.getValueAt(row, 1) + ":" + days.getValueAt(row, 2) + "," + days.getValueAt(row, 3) + ","
					+ days.getValueAt(row, 4) + "," + days.getValueAt(row, 5));
		assertEquals(Arrays.asList("ALICE:SW,WD,,PWF", "BOB:SW,WF,,", "CAROL:,SWF,,", "DAN:,SW,WF,"), rows);
	}

	/** A category sorted by Start Date or by Finish Date lists its cast by the first or the last day they work on the board. */
	@Test
	public void castSortsByItsStartOrFinishDay() throws Exception {
		Category2 cast = new Category2("Cast Members");
		String[][] who = { { "ALICE", "1", "4" }, { "BOB", "2" }, { "CAROL", "3" } };
		EventQueue.invokeAndWait(() -> {
			document.getCategories().addCategory(cast);
			for (String[] member : who) {
				ElementData2 element = new ElementData2(member[0], "Cast Members");
				document.getElements().addElement(element);
				for (int i = 1; i < member.length; i++)
					sheets[Integer.parseInt(member[i])].applyItem(element);
			}
		});
		board(1, 0, 2, 0, 3, 0, 4, 0);
		List<String> sorted = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> {
			for (String label : new String[] { "Start Date", "Finish Date" }) {
				cast.setKindByLabel(label);
				for (Object element : document.getElements().getSortedElements("Cast Members"))
					sorted.add(((ElementData2) element).getName());
			}
		});
		assertEquals(Arrays.asList("ALICE", "BOB", "CAROL", "BOB", "CAROL", "ALICE"), sorted);
	}

	/**
	 * The strips panel of a stripboard window on a schedule made from the blank template, the five
	 * sheets on its board.
	 */
	private StripsPanel stripsPanel() throws Exception {
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().openSchedule("MMData/MM Scheduling/Templates", "Blank.mst", true);
			document = SchedulerApp.getDocument();
			for (int i = 1; i <= 5; i++)
				document.getBreakdownSheets().addStrip(sheets[i]);
		});
		board(1, 2, 3, 4, 5);
		StripboardWindow[] window = new StripboardWindow[1];
		EventQueue.invokeAndWait(() -> {
			window[0] = new StripboardWindow();
			assertTrue(window[0].refresh(700, 500));
			window[0].getSchedule().clearSelection();
		});
		return (StripsPanel) window[0].getSchedule();
	}

	private FrameProxy open(int code) throws Exception {
		EventQueue.invokeAndWait(() -> {
			for (int m = 0; m < app.getJMenuBar().getMenuCount(); m++)
				for (Component item : app.getJMenuBar().getMenu(m).getMenuComponents())
					if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
						((GroupedMenuItem) item).doClick();
		});
		return SchedulerApp.getWindow(code);
	}

	/** The first component of the type in the container that passes the test. */
	private static <T extends Component> T child(Container container, Class<T> type, Predicate<T> test) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child)))
				return type.cast(child);
			if (child instanceof Container) {
				T found = child((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static AbstractButton button(Container container, Action action) {
		return child(container, AbstractButton.class, b -> b.getAction() == action);
	}

	private static AbstractButton byText(Container container, String text) {
		return child(container, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Sheet numbers in board order, D for a day break, B for a banner. */
	private String layout() throws Exception {
		List<String> rows = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> {
			for (StripView2 row : document.getStripBoards().getSelected().getHorizontalStrips())
				rows.add(row.getSpanLength() == 1 ? "D" : row.getSpanLength() == 4 ? "B" : row.getModel().getName());
		});
		return String.join(" ", rows);
	}
}
