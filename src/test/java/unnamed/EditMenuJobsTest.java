/*
 * Drives the running scheduler through its menus as a user would and checks the schedule that
 * results. Each test clicks a menu item by its id from the test thread, waits a fixed time, then
 * reads panel fields, private ones included, by reflection on the event thread. The static program
 * and four sheets are built in the first test's setup and shared by all later tests, so each setup
 * resets only the names and notes that tests change. Checks rely on the pause after a click being
 * long enough for the window or dialog it opens to be ready.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.lang.reflect.Field;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

/**
 * The Edit menu's jobs on a schedule of four sheets, the third in the boneyard: cut, copy and paste
 * in a sheet's field, find, replace, and the filter.
 */
public class EditMenuJobsTest {
	/**
	 * Kept across tests in the JVM; null means the program and schedule are not built yet.
	 */
	private static SchedulerApp app;
	/**
	 * Keys K0 to K3 in board order; index 2 is the only one given type 20 and appended to
	 * verticalStrips, the rest get type 10 in horizontalStrips.
	 */
	private static Strip2[] sheets = new Strip2[4];

	@Before
	public void openSchedule() throws Exception {
		// Runs on the event thread, and invokeAndWait makes setup finish before the test body
		// starts.
		EventQueue.invokeAndWait(() -> {
			if (app == null) {
				app = ProgramStart.shown();
				SchedulerApp.getDocumentManager().createSchedule(true, false);
				SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
				StripBoard2 board = SchedulerApp.getDocument().getStripBoards().getSelected();
				for (int i = 0; i < 4; i++) {
					sheets[i] = new Strip2();
					sheets[i].setKey("K" + i);
					SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheets[i]);
					StripView2 view = new StripView2(sheets[i]);
					view.setStripType(i == 2 ? 20 : 10);
					(i == 2 ? board.verticalStrips : board.horizontalStrips).append(view);
				}
			}
			// Runs before every test because the replace test rewrites names and notes: names
			// become "1 Kitchen", "2 Garden", "3 Kitchen", "4 Kitchen", and every note but index
			// 1's contains "Kitchen", so searches for kitchen expect three sheets.
			for (int i = 0; i < 4; i++) {
				sheets[i].setName((i + 1) + (i == 1 ? " Garden" : " Kitchen"));
				sheets[i].setNote("In the " + (i == 1 ? "garden" : "Kitchen") + " at night");
			}
		});
	}

	@Test
	public void cutCopyAndPasteFromTheEditMenuActOnTheFocusedText() throws Exception {
		// Clicks item 37, then reads the window SchedulerApp holds under the same id.
		click(37);
		// The one-slot array hands the field from the event-thread lambda back to the test thread.
		JTextComponent[] field = new JTextComponent[1];
		EventQueue.invokeAndWait(() -> {
			field[0] = (JTextComponent) get(get(SchedulerApp.getWindow(37), "simplePanel"), "valueField");
			field[0].setText("kitchen sink");
			field[0].requestFocus();
		});
		// requestFocus takes effect later, so this polls up to 30 times at 100 ms, about 3 s,
		// until the field owns focus before the Edit actions run.
		for (int wait = 0; wait < 30 && !field[0].isFocusOwner(); wait++)
			Thread.sleep(100);
		EditActions actions = SchedulerApp.getCommandManager();
		// Offsets 0 to 7 of "kitchen sink" select the word "kitchen".
		EventQueue.invokeAndWait(() -> field[0].select(0, 7));
		edit(actions.copyAction);
		assertEquals("kitchen", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
		// Cut removes "kitchen" and leaves " sink"; moving the caret to the end makes paste append
		// the clipboard text, giving " sinkkitchen".
		edit(actions.cutAction);
		EventQueue.invokeAndWait(() -> field[0].setCaretPosition(field[0].getText().length()));
		edit(actions.pasteAction);
		assertEquals(" sinkkitchen", field[0].getText());
	}

	@Test
	public void findInSheetsFindsTheBoneyardSheetAndStepsThroughTheHits() throws Exception {
		click(37);
		EventQueue.invokeAndWait(() -> {
			Object find = get(SchedulerApp.getWindow(37), "simplePanel");
			((JComboBox) get(find, "lookInCombo")).setSelectedItem("Sheets");
			((JTextField) get(find, "valueField")).setText("kitchen");
			((ElementQuickEntry) find).updateButtons();
			((JButton) get(find, "findButton")).doClick();
		});
		// Sheets 0, 2 and 3 match, including the one on verticalStrips, so the first hit reads
		// 1/3.
		assertEquals("Sheet 1/3", status("simplePanel"));
		// Two clicks of item 41 move from hit 1 to hit 3; one click of item 42 moves back to hit
		// 2.
		click(41);
		click(41);
		assertEquals("Sheet 3/3", status("simplePanel"));
		click(42);
		assertEquals("Sheet 2/3", status("simplePanel"));
	}

	/** Under All Categories, a row chosen in Find's element table puts its category before its name. */
	@Test
	public void findRowUnderAllCategoriesNamesItsCategory() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// The category and element are added before item 37 is clicked.
			SchedulerApp.getDocument().getCategories().addCategory(new Category2("Props"));
			SchedulerApp.getDocument().getElements().addElement(new ElementData2("Lamp", null, "Props"));
		});
		click(37);
		EventQueue.invokeAndWait(() -> {
			ElementQuickEntry find = (ElementQuickEntry) get(SchedulerApp.getWindow(37), "simplePanel");
			((JComboBox) get(find, "categoryCombo")).setSelectedIndex(0);
			((JTextField) get(find, "valueField")).setText("Lamp");
			// Refreshes the panel's buttons from the text set in code before searchButton is
			// clicked.
			find.updateButtons();
			((JButton) get(find, "searchButton")).doClick();
			((JTable) get(find, "elementTable")).setRowSelectionInterval(0, 0);
			// Selecting row 0 rewrites the field as category:name, yet getSearchText still returns
			// the bare name.
			assertEquals("Props:Lamp", ((JTextField) get(find, "valueField")).getText());
			assertEquals("Lamp", find.getSearchText());
		});
	}

	/** Replace changes the text of every sheet; a bracket is looked for, a dollar sign written as typed, a hit marked once. */
	@Test
	public void replaceChangesTheTextOfEverySheet() throws Exception {
		// The Replace tab is opened by item 45, but replaceAll reads replacePanel from window 37.
		click(45);
		// Hits the names and notes of sheets 0, 2 and 3; sheet 1's note says "garden" and is left
		// as it was.
		replaceAll("Kitchen", "Cellar");
		assertEquals("1 Cellar", sheets[0].getName());
		assertEquals("In the Cellar at night", sheets[2].getNote());
		assertEquals("In the garden at night", sheets[1].getNote());

		EventQueue.invokeAndWait(() -> sheets[3].setNote("Kitchen (night)"));
		// The brackets are matched as typed: sheet 3's note becomes "Kitchen ($5)", sheet 2's "at
		// night" is untouched, and "$5" lands literally.
		replaceAll("(night)", "($5)");
		assertEquals("Kitchen ($5)", sheets[3].getNote());
		assertEquals("In the Cellar at night", sheets[2].getNote());
	}

	/** Finds the text in the Replace tab, checks that a found name is marked once however often it is drawn, and replaces all. */
	private static void replaceAll(String find, String by) throws Exception {
		SearchReplacePanel replace = (SearchReplacePanel) get(SchedulerApp.getWindow(37), "replacePanel");
		EventQueue.invokeAndWait(() -> {
			((JTextField) get(replace, "findField")).setText(find);
			((JTextField) get(replace, "replaceField")).setText(by);
			// Lets the panel react to text set in code as it does after a key press.
			replace.keyReleased(null);
			((JButton) get(replace, "findButton")).doClick();
			JTable table = (JTable) get(replace, "table");
			// With no selection, the unselected renderer draws row 0's name cell twice, and each
			// pass must hold exactly one highlight, so drawing a cell again does not add a second
			// mark.
			table.clearSelection();
			for (int paint = 0; paint < 2; paint++) {
				Component name = table.prepareRenderer(table.getCellRenderer(0, SearchReplacePanel.COLUMN_NAME), 0, SearchReplacePanel.COLUMN_NAME);
				assertEquals(1, ((JTextComponent) name).getHighlighter().getHighlights().length);
			}
		});
		// invokeLater keeps the test thread free to answer any dialog the click raises; the 1 s
		// sleep gives that dialog time to show.
		EventQueue.invokeLater(() -> ((JButton) get(replace, "replaceAllButton")).doClick());
		Thread.sleep(1000);
		// Clicks the first JButton found depth-first in each showing JDialog, whichever button its
		// layout puts first.
		EventQueue.invokeAndWait(() -> {
			for (Window window : Window.getWindows())
				if (window.isShowing() && window instanceof JDialog)
					findButton(window).doClick();
		});
		// Gives the replacement time to finish before the caller reads the sheets.
		Thread.sleep(500);
	}

	@Test
	public void filterSelectsEveryMatchingSheet() throws Exception {
		click(113);
		EventQueue.invokeAndWait(() -> {
			// addButton adds criterion row 0, which the next lines fill with field, operator and
			// value through the model's column constants.
			Object filter = get(SchedulerApp.getWindow(113), "advancedPanel");
			((JButton) get(filter, "addButton")).doClick();
			JTable criteria = (JTable) get(filter, "resultTable");
			criteria.setValueAt(FieldConstants.NAME, 0, FilterTableModel.FIELD_COLUMN);
			criteria.setValueAt(FieldConstants.CONTAINING, 0, FilterTableModel.OPERATOR_COLUMN);
			criteria.setValueAt("kitchen", 0, FilterTableModel.VALUE_COLUMN);
			((JButton) get(filter, "findButton")).doClick();
		});
		// Name containing "kitchen" picks sheets 0, 2 and 3, so the status reads 1/3.
		assertEquals("Sheet 1/3", ((JLabel) get(get(SchedulerApp.getWindow(113), "advancedPanel"), "statusLabel")).getText());
	}

	@Test
	public void stripActionsFollowTheSelection() throws Exception {
		click(91);
		EventQueue.invokeAndWait(() -> {
			EditorPanel board = (EditorPanel) SchedulerApp.getWindow(91);
			// With nothing selected copyAction must be disabled; selecting the first strip must
			// enable it.
			board.removeSelectedStrips(StripPanel2.EMPTY_STRIPS);
			assertFalse(board.getActions().copyAction.isEnabled());
			board.setSelectedStrips(Collections.singletonList(board.getStrips().toList().get(0)));
			assertTrue(board.getActions().copyAction.isEnabled());
		});
	}

	@Test
	public void undoAndRedoFromTheEditMenuActOnTheStripboard() throws Exception {
		click(91);
		EditorPanel board = (EditorPanel) SchedulerApp.getWindow(91);
		EventQueue.invokeAndWait(() -> {
			// A strip is selected before insertDayBreakAction is run directly, not through a menu.
			board.setSelectedStrips(Collections.singletonList(board.getStrips().toList().get(0)));
			((SchedulerWindow) board.getActions()).insertDayBreakAction.actionPerformed(null);
		});
		// Counted after the insert, so undo expects one strip fewer and redo the same count again.
		int strips = board.getStrips().toList().size();
		edit(SchedulerApp.getCommandManager().undoAction);
		assertEquals(strips - 1, board.getStrips().toList().size());
		edit(SchedulerApp.getCommandManager().redoAction);
		assertEquals(strips, board.getStrips().toList().size());
	}

	private static String status(String panel) throws Exception {
		String[] text = new String[1];
		// The array slot carries the label text out of the event-thread lambda.
		EventQueue.invokeAndWait(() -> text[0] = ((JLabel) get(get(SchedulerApp.getWindow(37), panel), "statusLabel")).getText());
		return text[0];
	}

	/**
	 * Clicks every GroupedMenuItem with the id, then sleeps 1 s without waiting for the posted
	 * click to run.
	 */
	private static void click(int code) throws Exception {
		EventQueue.invokeLater(() -> {
			for (Component item : menuItems())
				if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
					((JMenuItem) item).doClick();
		});
		Thread.sleep(1000);
	}

	private static Component[] menuItems() {
		java.util.List<Component> items = new java.util.ArrayList<Component>();
		// getMenuComponents gives each menu's direct items, so items inside a nested submenu are
		// not searched.
		for (int m = 0; m < app.getJMenuBar().getMenuCount(); m++)
			Collections.addAll(items, app.getJMenuBar().getMenu(m).getMenuComponents());
		return items.toArray(new Component[0]);
	}

	/** Opens the Edit menu as a click does, then chooses the item of the action. */
	private static void edit(Action action) throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Index 1 is the Edit menu; items are matched by the identity of their Action, not by
			// label.
			JMenu edit = app.getJMenuBar().getMenu(1);
			edit.doClick();
			for (Component item : edit.getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getAction() == action)
					((JMenuItem) item).doClick();
			// Closes the menu that doClick opened so it does not stay up for the next step.
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		Thread.sleep(300);
	}

	/**
	 * Depth-first, returns the first text component whose text equals the string, or null.
	 */
	private static JTextComponent findText(Container parent, String text) {
		for (Component child : parent.getComponents()) {
			if (child instanceof JTextComponent && text.equals(((JTextComponent) child).getText()))
				return (JTextComponent) child;
			JTextComponent found = child instanceof Container ? findText((Container) child, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Returns the first JButton in depth-first component order, or null if there is none.
	 */
	private static JButton findButton(Container parent) {
		for (Component child : parent.getComponents()) {
			JButton found = child instanceof JButton ? (JButton) child
					: child instanceof Container ? findButton((Container) child) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/**
	 * Finds the field in the owner's class or its superclasses, the nearest declaring class first,
	 * and makes private fields readable. If no class declares the name, the loop passes Object and
	 * calls getDeclaredFields on null, which throws NullPointerException.
	 */
	private static Object get(Object owner, String name) {
		try {
			for (Class<?> type = owner.getClass();; type = type.getSuperclass())
				for (Field field : type.getDeclaredFields())
					if (field.getName().equals(name)) {
						field.setAccessible(true);
						return field.get(owner);
					}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
