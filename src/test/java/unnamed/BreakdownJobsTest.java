/*
 * Drives the breakdown sheet window, quick entry and element manager of a running scheduler
 * through their own actions and Swing components. One schedule, with an extra Cast category, is
 * created before any test, and the sheet window is opened from its menu item. Every test then
 * works on that shared document, so sheets, elements and windows one test adds stay for the
 * others. UI work runs inside invokeAndWait on the event thread, except where a modal question
 * must be answered from the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.BeforeClass;
import org.junit.Test;

public class BreakdownJobsTest {
	private static SchedulerApp app;

	@BeforeClass
	public static void openScheduleAndSheet() throws Exception {
		// The running application, used for its menu bar and as the source of the delete action's
		// event.
		app = ProgramStart.shown();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
			SchedulerApp.getDocument().getCategories().addCategory(new Category2("Cast"));
			// Menu item 51 opens the breakdown sheet window that sheetWindow fetches by the same
			// code.
			menuItem(51).doClick();
		});
	}

	/**
	 * The sheet window's Add, First and Last commands add sheets and move to the first and last;
	 * Hide Empty Categories takes the empty Cast category off an empty sheet and Quick Entry opens.
	 */
	@Test
	public void sheetCommandsReachTheirActions() throws Exception {
		EventQueue.invokeAndWait(() -> {
			SheetToolBar tools = sheetWindow().getTopPanel();
			// Action 0 is Add; two calls give at least two sheets, so First and Last land on
			// different strips.
			tools.dispatchAction(0);
			tools.dispatchAction(0);
			StripList3 sheets = SchedulerApp.getDocument().getBreakdownSheets();
			BreakdownSheetView view = sheetWindow().getSheetPanel();
			// Action 5 moves to the first strip and action 8 to the last.
			tools.dispatchAction(5);
			assertEquals(sheets.getStrips().get(0), view.getCurrentStrip());
			tools.dispatchAction(8);
			assertEquals(sheets.lastStrip(), view.getCurrentStrip());
			DataTableModel cells = (DataTableModel) view.getElementTable().getModel();
			// The empty sheet lists one entry, the empty Cast category, until Hide Empty
			// Categories takes it off.
			assertEquals(1, cells.getItems().size());
			tools.hideEmptyToggle.doClick();
			assertEquals(0, cells.getItems().size());
			// Action 10 opens Quick Entry, window 52.
			tools.dispatchAction(10);
			assertTrue(SchedulerApp.getWindow(52).asComponent().isShowing());
		});
	}

	/** The sheet's Int/Ext and Day/Night lists offer the names the colour settings hold. */
	@Test
	public void sheetListsOfferTheIntExtAndDayNightNames() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
			colors.setIeLabel(0, "INT");
			colors.setDnLabel(1, "NIGHT");
			BreakdownSheetPanel fields = sheetWindow().getSheetPanel().getSceneInfo();
			// Refilled first so the combos offer the labels just set.
			fields.refreshCombos();
			fields.getSheetCombo().setSelectedItem("INT");
			fields.getDayNightCombo().setSelectedItem("NIGHT");
			Strip2 sheet = sheetWindow().getSheetPanel().getCurrentStrip();
			// The Int/Ext choice is stored as the sheet's section and the Day/Night choice as its
			// group.
			assertEquals("INT", sheet.getSection());
			assertEquals("NIGHT", sheet.getGroup());
		});
	}

	/** Keys typed into a sheet field reach the sheet in the order typed. */
	@Test
	public void typingInASheetFieldKeepsItsOrder() throws Exception {
		EventQueue.invokeAndWait(() -> {
			JTextField scene = sheetWindow().getSheetPanel().getSceneInfo().getSceneSource();
			scene.setText("");
			// replaceSelection inserts at the caret as typing does, so the two calls must arrive
			// as 12, not 21.
			scene.replaceSelection("1");
			scene.replaceSelection("2");
			assertEquals("12", sheetWindow().getSheetPanel().getCurrentStrip().getTime());
		});
	}

	/** Quick entry's New puts a new Location element into the store and onto the current sheet. */
	@Test
	public void quickEntryAddsNewElementToTheSheet() throws Exception {
		EventQueue.invokeAndWait(() -> {
			menuItem(52).doClick();
			Container window = ((ElementQuickEntry2) SchedulerApp.getWindow(52)).getContentPane();
			JCheckBox addToSheet = (JCheckBox) find(window, JCheckBox.class, null);
			addToSheet.setSelected(true);
			((JComboBox) find(window, JComboBox.class, null)).setSelectedItem(SchedulerApp.getDocument().getCategories().findCategory("Location"));
			JTextField name = (JTextField) find(window, JTextField.class, null);
			name.setText("Old Car");
			// setText fires no key events, so each key listener is called by hand with a released
			// key to make quick entry act on the new text.
			for (KeyListener listener : name.getKeyListeners())
				listener.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_R, 'r'));
			((AbstractButton) find(window, AbstractButton.class, "New")).doClick();
			Strip2 sheet = sheetWindow().getSheetPanel().getCurrentStrip();
			// A Location name also goes into the sheet's comment field; the element must be in the
			// store and on the sheet, and be the list's one row.
			assertEquals("Old Car", sheet.getComment());
			assertTrue(sheet.containsItem(SchedulerApp.getDocument().getElements().findElementInCategory("Location", "Old Car")));
			assertEquals(1, ((ElementQuickEntry2) SchedulerApp.getWindow(52)).elementTable.getRowCount());

			// the Script Day category's names go into the sheet's Script Day field
			((JComboBox) find(window, JComboBox.class, null)).setSelectedItem(SchedulerApp.getDocument().getCategories().findCategory("Script Day"));
			name.setText("Day 2");
			for (KeyListener listener : name.getKeyListeners())
				listener.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_2, '2'));
			((AbstractButton) find(window, AbstractButton.class, "New")).doClick();
			assertEquals("Day 2", sheet.getLabel());
		});
	}

	/** Typing into quick entry's field narrows its list to the elements the text finds. */
	@Test
	public void quickEntryListFollowsTheTypedText() throws Exception {
		EventQueue.invokeAndWait(() -> {
			// Both Script Day elements start with D, so only the typed Daw tells them apart; the
			// narrowed list must keep Dawn 1 alone.
			SchedulerApp.getDocument().getElements().addElement(new ElementData2("Dawn 1", null, "Script Day"));
			SchedulerApp.getDocument().getElements().addElement(new ElementData2("Dusk 1", null, "Script Day"));
			menuItem(52).doClick();
			ElementQuickEntry2 entry = (ElementQuickEntry2) SchedulerApp.getWindow(52);
			((JComboBox) find(entry.getContentPane(), JComboBox.class, null)).setSelectedItem(SchedulerApp.getDocument().getCategories().findCategory("Script Day"));
			JTextField name = (JTextField) find(entry.getContentPane(), JTextField.class, null);
			name.setText("Daw");
			for (KeyListener listener : name.getKeyListeners())
				listener.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_W, 'w'));
			assertEquals(1, entry.elementTable.getRowCount());
			// Column 2 of the list holds the element name.
			assertEquals("Dawn 1", entry.elementTable.getValueAt(0, 2));
		});
	}

	/** The element manager's Delete asks, then takes the selected element out of the store. */
	@Test
	public void elementManagerDeletesTheSelectedElement() throws Exception {
		// Read on the test thread so both event thread tasks and the final check use the same
		// store.
		ElementStore store = SchedulerApp.getDocument().getElements();
		EventQueue.invokeAndWait(() -> {
			store.addElement(new ElementData2("Hat", null, "Cast"));
			menuItem(53).doClick();
			ElementPanel manager = (ElementPanel) ((SchedulerPanel) SchedulerApp.getWindow(53)).getEditor();
			JTree tree = (JTree) find(manager, JTree.class, null);
			// Expanding a row adds its children below it and getRowCount grows with them, so one
			// forward pass opens nested rows too.
			for (int row = 0; row < tree.getRowCount(); row++)
				tree.expandRow(row);
			// Scanning from the bottom, the last selection made is the top-most row whose label
			// starts with Cast.
			for (int row = tree.getRowCount() - 1; row >= 0; row--)
				if (tree.getPathForRow(row).getLastPathComponent().toString().startsWith("Cast"))
					tree.setSelectionRow(row);
			((JTable) find(manager, JTable.class, null)).setRowSelectionInterval(0, 0);
		});
		// invokeLater, not invokeAndWait: Delete asks a modal question that keeps this task from
		// finishing, so the test thread must stay free to find and answer it.
		EventQueue.invokeLater(() -> SchedulerApp.getCommandManager().deleteAction.actionPerformed(new ActionEvent(app, 0, "")));
		JDialog question = null;
		// Polls every 100 ms, up to 50 times, for any showing JDialog, which is taken as the
		// question.
		for (int wait = 0; question == null && wait < 50; wait++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					question = (JDialog) window;
		}
		assertNotNull(question);
		JButton yes = (JButton) find(question, JButton.class, "Yes");
		EventQueue.invokeAndWait(yes::doClick);
		// Checked on the event thread so it runs after the Yes click has been handled.
		EventQueue.invokeAndWait(() -> assertNull(store.findElementInCategory("Cast", "Hat")));
	}

	/** The element manager's Duplicate works on a clone: unlinking the copy leaves the original linked. */
	@Test
	public void duplicateKeepsItsOwnLinks() {
		ElementData2 anne = new ElementData2("Anne", null, "Cast");
		anne.linkTo(new ElementData2("Hat", null, "Props"), "Anne");
		// The clone must carry its own links: removing the copy's links for anchor Anne leaves the
		// original linked.
		ElementData2 copy = (ElementData2) anne.clone();
		copy.removeLinksForAnchor("Anne");
		assertTrue(anne.hasLinks());
	}

	private static BreakdownSheetWindow sheetWindow() {
		return (BreakdownSheetWindow) SchedulerApp.getWindow(51);
	}

	/**
	 * Searches only the menu bar's top-level menus, not submenus; getMenu is null for a bar entry
	 * that is not a JMenu, hence the check. Returns null when no item has the code.
	 */
	private static JMenuItem menuItem(int code) {
		JMenuBar bar = app.getJMenuBar();
		for (int m = 0; m < bar.getMenuCount(); m++) {
			JMenu menu = bar.getMenu(m);
			for (int i = 0; menu != null && i < menu.getItemCount(); i++)
				if (menu.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) menu.getItem(i)) == code)
					return menu.getItem(i);
		}
		return null;
	}

	/**
	 * Depth-first search returning the first match in component order, a child's descendants
	 * before its later siblings. Components directly inside a JComboBox are skipped so a combo's
	 * own button or editor is never returned. A non-null text is compared with the button text, so
	 * it is only for button types.
	 */
	private static Component find(Container container, Class<?> type, String text) {
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && !(child.getParent() instanceof JComboBox)
					&& (text == null || text.equals(((AbstractButton) child).getText())))
				return child;
			if (child instanceof Container) {
				Component found = find((Container) child, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
