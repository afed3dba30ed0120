package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.child;
import static unnamed.ProgramStart.find;
import static unnamed.ProgramStart.menuItem;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A click on a strip of the stripboard selects only it; the windows' lists and the managers'
 * tables open wide enough to read.
 */
public class SelectionLayoutJobsTest {

	@BeforeClass
	public static void openSchedule() throws Exception {
		// All setup runs on the event thread, because it builds and shows Swing windows.
		EventQueue.invokeAndWait(() -> {
			ProgramStart.shown();
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			ScheduleDocument document = SchedulerApp.getDocument();
			document.setScheduleLocation("Default Calendar", "Default Stripboard");
			document.getCategories().addCategory(new Category2("Cast"));
			ElementData2 maria = new ElementData2("Maria", "Cast");
			document.getElements().addElement(maria);
			List<StripView2> rows = new ArrayList<StripView2>();
			// Five sheets named "1" to "5", each carrying Maria, go onto the board in that order.
			for (int i = 1; i <= 5; i++) {
				Strip2 sheet = new Strip2();
				sheet.setName("" + i);
				sheet.applyItem(maria);
				document.getBreakdownSheets().addStrip(sheet);
				rows.add(new StripView2(sheet));
			}
			document.getStripBoards().getSelected().getHorizontalStrips().insertStrips(rows, null);
		});
	}

	/**
	 * Reorder leaves the five strips selected; a click on the third selects only it, and Insert Day
	 * Break puts the break after it.
	 */
	@Test
	public void clickAfterReorderSelectsOneStripForTheDayBreak() throws Exception {
		StripboardWindow2 window = (StripboardWindow2) open(91);
		Container frame = (Container) window.asComponent();
		// This is queued with invokeLater so that this thread stays free to wait for the dialog
		// with find.
		EventQueue.invokeLater(() -> button(frame, window.getActions().reorderStripsAction).doClick());
		ReorderDialog dialog = find(ReorderDialog.class);
		EventQueue.invokeAndWait(() -> {
			// This is the order the board already has; the test needs the selection that Reorder
			// leaves, not a new order.
			child(dialog, JTextArea.class).setText("1\n2\n3\n4\n5\n");
			ReorderDialog.getOkButton(dialog).doClick();
		});
		SchedulePanel panel = child(frame, SchedulePanel.class);
		SelectionSet selection = panel.getSelectionSet();
		EventQueue.invokeAndWait(() -> {
			assertEquals(5, selection.size());
			// Row index 2 is the third strip, "3".
			Rectangle row = panel.getRowBounds(2, false);
			// A press with button 1 down and then a release, as a real click delivers, 10 pixels
			// in from the row's left edge and halfway down it.
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
				panel.dispatchEvent(new MouseEvent(panel, id, 0, id == MouseEvent.MOUSE_PRESSED ? InputEvent.BUTTON1_DOWN_MASK : 0,
						row.x + 10, row.y + row.height / 2, 1, false, MouseEvent.BUTTON1));
			assertEquals(1, selection.size());
			assertTrue(selection.contains(panel.getDayModel().getStrip(2)));
			button(frame, window.getActions().insertDayBreakAction).doClick();
		});
		List<String> rows = new ArrayList<String>();
		for (StripView2 row : SchedulerApp.getDocument().getStripBoards().getSelected().getHorizontalStrips())
			rows.add(row.getSpanLength() == 1 ? "D" : row.getModel().getName());
		// The break must land directly after the clicked strip "3".
		assertEquals("1 2 3 D 4 5", String.join(" ", rows));
	}

	/** Strips dragged to the board's end move there; none is lost. */
	@Test
	public void draggedStripsMoveToTheDropPlace() throws Exception {
		Container frame = (Container) open(91).asComponent();
		ScheduleView view = child(frame, ScheduleView.class);
		EventQueue.invokeAndWait(() -> {
			TaskList board = SchedulerApp.getDocument().getStripBoards().getSelected().getHorizontalStrips();
			List<StripView2> all = new ArrayList<StripView2>();
			for (StripView2 row : board)
				all.add(row);
			// Everything is cleared first, so only the first two strips are selected for the drop.
			view.getSelectionSet().setAllSelected(all, false);
			view.getSelectionSet().setAllSelected(all.subList(0, 2), true);
			// Dropping at index all.size() puts the selection at the board's end.
			assertTrue(view.acceptDrop(all.size(), view.createSlot(0)));
			// This builds the expected order: the first two strips moved to the end, keeping their
			// order.
			all.add(all.remove(0));
			all.add(all.remove(0));
			List<StripView2> rows = new ArrayList<StripView2>();
			for (StripView2 row : board)
				rows.add(row);
			assertEquals(all, rows);
		});
	}

	/**
	 * With no saved layout, the sheet's Elements list, the Images window's source list and the
	 * report and category managers' tables open wide enough to read their rows.
	 */
	@Test
	public void listsAndManagerTablesOpenReadable() throws Exception {
		BreakdownSheetWindow sheet = (BreakdownSheetWindow) open(51);
		ImageManagerPanel images = (ImageManagerPanel) open(95);
		SchedulerPanel reports = (SchedulerPanel) open(71);
		SchedulerPanel categories = (SchedulerPanel) open(73);
		EventQueue.invokeAndWait(() -> {
			// Any width under 150 pixels is taken as too narrow to read the rows.
			assertTrue(sheet.getSheetPanel().getElementTable().getParent().getWidth() > 150);
			assertTrue(((JTable) images.getTable()).getWidth() > 150);
			assertTrue(reports.getEditor().getTable().getWidth() > 150);
			assertTrue(categories.getEditor().getTable().getWidth() > 150);
		});
	}

	/**
	 * The window is validated in a second event, so its layout is done before sizes are read.
	 */
	private FrameProxy open(int code) throws Exception {
		EventQueue.invokeAndWait(() -> menuItem(code).doClick());
		EventQueue.invokeAndWait(() -> SchedulerApp.getWindow(code).asComponent().validate());
		return SchedulerApp.getWindow(code);
	}

	private static AbstractButton button(Container container, Object action) {
		for (AbstractButton b : all(container, new ArrayList<AbstractButton>()))
			if (b.getAction() == action)
				return b;
		return null;
	}

	private static List<AbstractButton> all(Container container, List<AbstractButton> into) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton)
				into.add((AbstractButton) child);
			if (child instanceof Container)
				all((Container) child, into);
		}
		return into;
	}
}
