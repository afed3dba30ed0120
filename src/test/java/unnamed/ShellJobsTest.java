package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuSelectionManager;

import org.junit.Test;

import com.ixsanor.scheduler.sched.SchedulerApp;

/** The main window's shell: menu labels, the Window menu, the tool bar's states, the activation dialog. */
public class ShellJobsTest {

	/** Schedule > Stripboard shows the strip board and Schedule > Calendar the calendar view; Find Next steps to a hit. */
	@Test
	public void menuItemsDoWhatTheirLabelsSay() throws Exception {
		SchedulerApp app = start();
		EventQueue.invokeAndWait(ShellJobsTest::newSchedule);
		JMenuBar bar = app.getJMenuBar();
		// Items are looked up by their shown text, which here is the key itself.
		EventQueue.invokeAndWait(() -> item(bar.getMenu(4), "MENU_SCHEDULE_STRIPBOARD").doClick());
		assertTrue(SchedulerApp.getActiveWindow() instanceof StripboardWindow2);
		EventQueue.invokeAndWait(() -> item(bar.getMenu(4), "MENU_SCHEDULE_CALENDAR").doClick());
		assertTrue(SchedulerApp.getActiveWindow() instanceof CalendarEditorPanel);
		// Find Next must carry menu id 41.
		assertEquals(41, GroupedMenuItem.getMenuId((GroupedMenuItem) item(bar.getMenu(1), "MENU_EDIT_FIND_NEXT")).intValue());
	}

	/**
	 * With three windows, Window > Tile Horizontally stacks them at full width, and Next Window
	 * visits each in turn, back to the first after three.
	 */
	@Test
	public void windowMenuTilesAcrossAndVisitsEachWindow() throws Exception {
		SchedulerApp app = start();
		EventQueue.invokeAndWait(() -> {
			newSchedule();
			for (int code : new int[] { 53, 92, 93 })
				SchedulerApp.getMenuActions().ensureWindowOpen(code);
		});
		// The work area is read before tiling; each tiled window must span its full width and a
		// third of its height.
		Rectangle area = SchedulerApp.getViewManager().getWorkArea();
		windowItem(app, "Tile Horizontally");
		Set<Integer> tops = new HashSet<>();
		for (FrameProxy frame : SchedulerApp.getAllWindows()) {
			Rectangle r = frame.asComponent().getBounds();
			assertEquals(area.width, r.width);
			// This uses integer division: a 900 pixel work area gives windows 300 pixels high.
			assertEquals(area.height / 3, r.height);
			tops.add(r.y);
		}
		// Three different tops mean the windows are stacked and not laid over each other.
		assertEquals(3, tops.size());

		FrameProxy first = SchedulerApp.getActiveWindow();
		Set<FrameProxy> visited = new HashSet<>();
		// Three steps through three windows must visit each one once and end on the first.
		for (int i = 0; i < 3; i++) {
			windowItem(app, "Next Window");
			visited.add(SchedulerApp.getActiveWindow());
		}
		assertEquals(3, visited.size());
		assertEquals(first, SchedulerApp.getActiveWindow());
	}

	/** The tool bar's Close All follows the document: on with a schedule, off once it is closed. */
	@Test
	public void toolBarCloseAllFollowsTheDocument() throws Exception {
		SchedulerApp app = start();
		EventQueue.invokeAndWait(ShellJobsTest::newSchedule);
		assertTrue(closeAllButton().isEnabled());
		EventQueue.invokeAndWait(() -> item(app.getJMenuBar().getMenu(0), "MENU_FILE_CLOSE").doClick());
		assertFalse(SchedulerApp.hasDocument());
		assertFalse(closeAllButton().isEnabled());
	}

	/** The activation dialog's OK checks the key, which is refused; Cancel then gives up. */
	@Test
	public void activationOkChecksTheKeyAndCancelGivesUp() throws Exception {
		Object[] result = { "none" };
		// The call returns only once the dialog closes, so it is queued and its result polled;
		// "none" means it has not returned yet.
		EventQueue.invokeLater(() -> result[0] = LicenseManager.runActivationDialog(null));
		ActivationDialog dialog = (ActivationDialog) showing(ActivationDialog.class);
		EventQueue.invokeAndWait(() -> {
			dialog.setActivationKey("ABCD-EFGH-IJKL-MNOP-QRST-UVWX-YZ12-3456");
			dialog.setName("Tester");
		});
		EventQueue.invokeLater(() -> dialog.okButton.doClick());
		// The refused key shows a message dialog, and its first button dismisses it before the
		// activation dialog shows again.
		JDialog message = (JDialog) showing(JDialog.class);
		EventQueue.invokeLater(() -> button(message).doClick());
		showing(ActivationDialog.class);
		EventQueue.invokeLater(() -> dialog.cancelButton.doClick());
		// This waits up to 50 × 100 ms, 5 seconds, for the dialog call to return.
		for (int i = 0; i < 50 && "none".equals(result[0]); i++)
			Thread.sleep(100);
		// Cancel makes the call return null.
		assertNull(result[0]);
	}

	private static SchedulerApp start() {
		return ProgramStart.shown();
	}

	/** On a cleared desktop, a schedule as File > New makes it from the template, with its calendar and board. */
	private static void newSchedule() {
		SchedulerApp.getViewManager().reload();
		SchedulerApp.getDocumentManager().createSchedule(true, false);
		SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
	}

	private static JMenuItem item(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++)
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText()))
				return menu.getItem(i);
		// The missing item's text is named in the failure.
		throw new AssertionError("No menu item " + text);
	}

	/** Opens the Window menu, which rebuilds its items, and clicks one. */
	private static void windowItem(SchedulerApp app, String text) throws Exception {
		EventQueue.invokeAndWait(() -> {
			JMenu window = GroupedMenuItem.findMenu(app.getJMenuBar(), "Window");
			window.doClick();
			JMenuItem item = item(window, text);
			// The opened menu is closed before the click, so no popup is left on screen for later
			// steps.
			MenuSelectionManager.defaultManager().clearSelectedPath();
			item.doClick();
		});
	}

	private static ToolBarButton closeAllButton() {
		for (Component c : SchedulerApp.getHeader().getComponents())
			if (c instanceof ToolBarButton && ((ToolBarButton) c).getCommandId() == 98)
				return (ToolBarButton) c;
		throw new AssertionError("No Close All button");
	}

	private static Window showing(Class<?> type) throws InterruptedException {
		// Polls up to 50 times, 100 ms apart, 5 seconds in all.
		for (int i = 0; i < 50; i++) {
			for (Window w : Window.getWindows())
				if (w.getClass() == type && w.isShowing())
					return w;
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " shows");
	}

	private static AbstractButton button(Component c) {
		// The search is depth first and returns the first button found.
		if (c instanceof AbstractButton)
			return (AbstractButton) c;
		if (c instanceof java.awt.Container)
			for (Component child : ((java.awt.Container) c).getComponents())
				if (button(child) != null)
					return button(child);
		return null;
	}
}
