package unnamed;

import static org.junit.Assert.assertEquals;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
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
				SchedulerApp.getDocumentManager().createRecentSchedules();
				app = SchedulerApp.getInstance();
				SchedulerApp.getViewManager().setFrame(app);
			}
			for (JInternalFrame frame : ((JDesktopPane) SchedulerApp.getViewManager()).getAllFrames())
				frame.doDefaultCloseAction();
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			document = SchedulerApp.getDocument();
			document.setScheduleLocation("Default Calendar", "Default Stripboard");
			List<StripView2> rows = new ArrayList<StripView2>();
			for (int i = 1; i <= 5; i++) {
				sheets[i] = new Strip2();
				sheets[i].setName("" + i);
				document.getBreakdownSheets().addStrip(sheets[i]);
				rows.add(new StripView2(sheets[i]));
			}
			document.getStripBoards().getSelected().getHorizontalStrips().insertStrips(rows, null);
		});
	}

	/** Schedule > Stripboard, Reorder Strips: the sheet numbers typed, then OK, set the board's order. */
	@Test
	public void reorderStripsPutsTheTypedSheetsFirst() throws Exception {
		StripboardWindow2 window = (StripboardWindow2) open(91);
		EventQueue.invokeLater(() -> button((Container) window.asComponent(), window.getActions().reorderStripsAction).doClick());
		ReorderDialog dialog = find(ReorderDialog.class);
		EventQueue.invokeAndWait(() -> {
			((JTextArea) ((JScrollPane) dialog.getContentPane().getComponent(2)).getViewport().getView()).setText("3\n1\n5\n");
			ReorderDialog.getOkButton(dialog).doClick();
		});
		assertEquals("3 1 5 2 4", layout());
	}

	/** Sort Strips by scene number (a field with no text value) reorders the board, and loses no strip. */
	@Test
	public void sortStripsByNumberReordersTheBoard() throws Exception {
		String[] scenes = { "", "7", "12A", "3", "12", "40" };
		for (int i = 1; i <= 5; i++)
			sheets[i].setTime(scenes[i]);
		StripboardWindow2 window = (StripboardWindow2) open(91);
		EventQueue.invokeLater(() -> button((Container) window.asComponent(), window.getActions().sortStripsAction).doClick());
		SortStripsDialog dialog = find(SortStripsDialog.class);
		EventQueue.invokeAndWait(() -> {
			byText(dialog, "Add").doClick();
			JTable table = (JTable) ((JScrollPane) ((Container) dialog.getContentPane().getComponent(0)).getComponent(1)).getViewport().getView();
			table.setValueAt(FieldConstants.NUMBER, 0, 0);
			byText(dialog, "OK").doClick();
		});
		assertEquals("3 1 4 2 5", layout());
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

	private static AbstractButton button(Container container, Action action) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && ((AbstractButton) child).getAction() == action)
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, action);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static AbstractButton byText(Container container, String text) {
		for (Component child : container.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = byText((Container) child, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static <T> T find(Class<T> type) throws Exception {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows())
				if (type.isInstance(window) && window.isShowing())
					return type.cast(window);
		}
		throw new AssertionError(type + " not shown");
	}

	/** Sheet numbers in board order, D for a day break. */
	private String layout() throws Exception {
		List<String> rows = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> {
			for (StripView2 row : document.getStripBoards().getSelected().getHorizontalStrips())
				rows.add(row.getSpanLength() == 1 ? "D" : row.getModel().getName2());
		});
		return String.join(" ", rows);
	}
}
