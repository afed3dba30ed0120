package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.CipherOutputStream;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Design menu jobs: strip layouts, report layouts, categories, calendar formats, Int/Ext labels. */
public class DesignManagersTest
{
	/**
	 * A fresh folder for each test, removed afterwards; it holds the layout files written for
	 * import and export.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs once for the whole class, so every test shares this one schedule, and a test that adds
	 * something removes it again.
	 */
	@BeforeClass
	public static void startApplication() throws Exception
	{
		ProgramStart.shown();
		// The schedule is created on the event thread, where Swing state must be changed.
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
		});
	}

	/** Clicks the Design menu item with the code and returns the window it opened. */
	private static FrameProxy open(int code) throws Exception
	{
		// Clicks every matching item in every menu. If nothing matches, nothing is clicked.
		EventQueue.invokeAndWait(() -> {
			JMenuBar bar = SchedulerApp.getInstance().getJMenuBar();
			for (int m = 0; m < bar.getMenuCount(); m++) {
				JMenu menu = bar.getMenu(m);
				// JMenuBar.getMenu returns null for a bar component that is not a menu; the check
				// skips it.
				for (int i = 0; menu != null && i < menu.getItemCount(); i++)
					if (menu.getItem(i) instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) menu.getItem(i)) == code)
						menu.getItem(i).doClick();
			}
		});
		// Read after invokeAndWait has returned, so the window the click created already exists.
		return SchedulerApp.getWindow(code);
	}

	/**
	 * Depth-first search that returns the first match, or null. A null text matches any component
	 * of the type.
	 */
	private static <C> C find(Container parent, Class<C> type, String text)
	{
		for (Component c : parent.getComponents()) {
			// When text is given, the type must be a button class, since the text is read through
			// AbstractButton.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			C found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Clicks the button as a user would and waits for the dialog of the given type it opens. */
	private static <W extends Window> W clickFor(AbstractButton button, Class<W> type) throws Exception
	{
		return after(button::doClick, type);
	}

	/**
	 * Windows already showing are noted first, so a dialog of the same type that was open before
	 * is never returned.
	 */
	private static <W extends Window> W after(Runnable action, Class<W> type) throws Exception
	{
		java.util.List<Window> before = new java.util.ArrayList<>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				before.add(w);
		// invokeLater rather than invokeAndWait: a modal dialog blocks the action until it closes,
		// which would also block this thread.
		EventQueue.invokeLater(action);
		// Polls 50 times at 100 ms, so a dialog gets 5 seconds to show before the test fails.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && !before.contains(w))
					return type.cast(w);
		}
		throw new AssertionError("no dialog");
	}

	/** Presses the dialog's button and waits for the event queue to settle. */
	private static void press(Window dialog, String text) throws Exception
	{
		EventQueue.invokeAndWait(() -> find(dialog, JButton.class, text).doClick());
		Thread.sleep(300);
		// The empty task runs only after everything the click queued ahead of it, so those events
		// have been handled.
		EventQueue.invokeAndWait(() -> {});
	}

	/**
	 * Selecting the file and then approving does what pressing the chooser's approve button does.
	 */
	private static void choose(Window dialog, File file) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, null);
			chooser.setSelectedFiles(new File[] { file });
			chooser.approveSelection();
		});
		Thread.sleep(300);
		EventQueue.invokeAndWait(() -> {});
	}

	private static void select(JTable table, Object item) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			// Rows are matched by identity, not equals. With no match, the selection is left as it
			// was.
			for (int row = 0; row < table.getRowCount(); row++)
				if (((AbstractManagerTableModel) table.getModel()).getItem(row) == item)
					table.setRowSelectionInterval(row, row);
		});
	}

	@Test
	public void managersToolBarsImportAndDelete() throws Exception
	{
		StripDesign2 design = new StripDesign2();
		design.setName("Narrow");
		// The context is set only for the save and cleared straight after, so it doesn't carry
		// over into later code.
		Element root = XmlUtils.createChildElement("SingleStripBoardLayout", null);
		StripDesignIO.context = ReportLayoutConstants.getInstance();
		StripDesignIO.saveStripBoardLayout(root, design);
		ReportLayoutConstants.clearInstance();
		File file = folder.newFile("Narrow.msl");
		// Written with the cipher the import reads with. Closing the stream writes the final
		// cipher block; without that, the file would be cut short.
		try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(file), new StripLayoutIO().createEncryptCipher())) {
			out.write(DocumentHelper.createDocument(root).asXML().getBytes());
		}

		StripLayoutActionMenu strips = (StripLayoutActionMenu) ((SchedulerPanel) open(72)).getToolBar();
		choose(clickFor(strips.importButton, Window.class), file);
		StripDesignRegistry registry = SchedulerApp.getDocument().getStripDesigns();
		assertNotNull(registry.findByName("Narrow"));

		JTable table = ((SchedulerPanel) SchedulerApp.getWindow(72)).getEditor().getTable();
		select(table, registry.findByName("Narrow"));
		// Delete asks for confirmation first; "Yes" confirms it.
		press(clickFor(strips.deleteButton, Window.class), "Yes");
		assertNull(registry.findByName("Narrow"));

		ReportLayoutActionMenu reports = (ReportLayoutActionMenu) ((SchedulerPanel) open(71)).getToolBar();
		Window chooser = clickFor(reports.importButton, Window.class);
		// The report import is only checked as far as its chooser opening; Cancel leaves nothing
		// imported.
		assertEquals("Import", find(chooser, JFileChooser.class, null).getDialogTitle());
		press(chooser, "Cancel");
	}

	@Test
	public void stripLayoutIsDesignedSavedAndMadeActive() throws Exception
	{
		SchedulerPanel manager = (SchedulerPanel) open(72);
		// OK accepts the default name, which is checked below as "New Strip Layout".
		press(clickFor(manager.getToolBar().newButton, Window.class), "OK");
		final DesignCanvas[] canvas = new DesignCanvas[1];
		final DraggableList[] fields = new DraggableList[1];
		final JInternalFrame[] designer = new JInternalFrame[1];
		EventQueue.invokeAndWait(() -> {
			// The designer is the internal frame that holds a DesignCanvas. If there are several,
			// the last one wins.
			for (JInternalFrame f : ((JDesktopPane) SchedulerApp.getViewManager()).getAllFrames())
				if (find(f, DesignCanvas.class, null) != null) {
					designer[0] = f;
					canvas[0] = find(f, DesignCanvas.class, null);
					fields[0] = find(f, DraggableList.class, null);
				}
		});

		// The drop goes where the window system sends it: to the drop target under the point.
		EventQueue.invokeAndWait(() -> {
			Point at = SwingUtilities.convertPoint(canvas[0], 310, 40, designer[0]);
			Component target = SwingUtilities.getDeepestComponentAt(designer[0], at.x, at.y);
			while (target != null && target.getDropTarget() == null)
				target = target.getParent();
			DropTarget dropTarget = target.getDropTarget();
			final Transferable field = (Transferable) fields[0].getModel().getElementAt(0);
			// getTransferable is overridden so the list entry itself is delivered, with no real
			// drag session behind it.
			dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(310, 40), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
				public Transferable getTransferable() {
					return field;
				}
			});
		});
		assertEquals(1, canvas[0].shapes.size());

		EventQueue.invokeAndWait(() -> {
			// Moves over the dropped shape, presses, drags down in steps and releases, for a
			// vertical move of 123 - 48 = 75 px.
			int[][] path = { { MouseEvent.MOUSE_MOVED, 313, 48 }, { MouseEvent.MOUSE_PRESSED, 313, 48 }, { MouseEvent.MOUSE_DRAGGED, 313, 60 },
					{ MouseEvent.MOUSE_DRAGGED, 313, 80 }, { MouseEvent.MOUSE_DRAGGED, 313, 100 }, { MouseEvent.MOUSE_DRAGGED, 313, 123 }, { MouseEvent.MOUSE_RELEASED, 313, 123 } };
			// Only press and drag events carry BUTTON1_DOWN_MASK, as a real mouse reports them;
			// move and release carry none.
			for (int[] step : path)
				canvas[0].dispatchEvent(new MouseEvent(canvas[0], step[0], 0, step[0] == MouseEvent.MOUSE_RELEASED || step[0] == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, step[1], step[2], 1, false, MouseEvent.BUTTON1));
		});
		// The drop put the shape's top at y 40; 40 + 75 = 115, within a tolerance of 1.
		assertEquals(115, canvas[0].shapes.get(0).getBounds().getY(), 1);

		// Closing the designer asks whether to save; "Yes" keeps the new layout.
		press(after(designer[0]::doDefaultCloseAction, Window.class), "Yes");
		JTable table = manager.getEditor().getTable();
		// JTable.setValueAt takes a view column, so the model constant is converted in case the
		// column has been moved.
		EventQueue.invokeAndWait(() -> table.setValueAt(Boolean.TRUE, 0, table.convertColumnIndexToView(StripDesignTableModel.ACTIVE_COLUMN)));
		StripDesign2 active = SchedulerApp.getDocument().getStripDesigns().getActiveDesign();
		assertEquals("New Strip Layout", active.getName());
		// The dropped field may end up in either item list, so the two are counted together.
		assertEquals(1, active.getItems().size() + active.getSecondaryItems().size());
	}

	/** A strip layout exported into a folder that doesn't exist is reported, not lost in silence. */
	@Test
	public void exportIntoAMissingFolderIsReported() throws Exception
	{
		StripDesign2 design = new StripDesign2();
		design.setIdentifier(ObjectIdGenerator.nextObjectId());
		design.setName("Wide");
		StripDesignRegistry registry = SchedulerApp.getDocument().getStripDesigns();
		registry.addDesign(design);
		SchedulerPanel manager = (SchedulerPanel) open(72);
		// Reloaded so the table shows the design added behind its back before the row is selected.
		EventQueue.invokeAndWait(() -> manager.getEditor().reload());
		select(manager.getEditor().getTable(), design);
		Window chooser = clickFor(((StripLayoutActionMenu) manager.getToolBar()).exportButton, Window.class);
		// The chooser is itself a dialog, but it was already showing, so only the message opened
		// by the approval is picked up.
		Window message = after(() -> {
			JFileChooser files = find(chooser, JFileChooser.class, null);
			// The "gone" subfolder is never created; the temporary folder holds only its root.
			files.setSelectedFile(new File(folder.getRoot(), "gone/Wide.msl"));
			files.approveSelection();
		}, JDialog.class);
		press(message, "OK");
		// Removed so that later tests on the shared schedule don't see it.
		registry.removeDesign(design);
		EventQueue.invokeAndWait(() -> manager.getEditor().reload());
	}

	@Test
	public void categoryKeepsItsBoxesFollowsRenameAndIsDeleted() throws Exception
	{
		SchedulerPanel manager = (SchedulerPanel) open(73);
		CategoryDialog2 dialog = clickFor(manager.getToolBar().newButton, CategoryDialog2.class);
		EventQueue.invokeAndWait(() -> {
			find(dialog, JTextField.class, null).setText("Props");
			find(dialog, JCheckBox.class, "Allow DOOD Hold Days").setSelected(true);
		});
		press(dialog, "OK");
		CategoryList categories = SchedulerApp.getDocument().getCategories();
		// The element is added under the old category name, to check that it follows the rename.
		SchedulerApp.getDocument().getElements().addElement(new ElementData2("Lamp", "Props"));

		JTable table = manager.getEditor().getTable();
		select(table, categories.findCategory("Props"));
		CategoryDialog2 edit = clickFor(manager.getToolBar().editButton, CategoryDialog2.class);
		assertTrue(find(edit, JCheckBox.class, "Allow DOOD Hold Days").isSelected());
		assertTrue(!find(edit, JCheckBox.class, "Exclude from Stripboard").isSelected());
		EventQueue.invokeAndWait(() -> find(edit, JTextField.class, null).setText("Set Props"));
		press(edit, "OK");
		assertEquals(1, SchedulerApp.getDocument().getElements().getSortedElements("Set Props").size());

		// The duplicate dialog offers "Copy of Set Props"; OK accepts it.
		press(clickFor(manager.getToolBar().duplicateButton, CategoryDialog2.class), "OK");
		select(table, categories.findCategory("Copy of Set Props"));
		press(clickFor(manager.getToolBar().deleteButton, Window.class), "Yes");
		assertNull(categories.findCategory("Copy of Set Props"));
		assertNotNull(categories.findCategory("Set Props"));
	}

	@Test
	public void calendarFormatIsAddedAndAppliedInTheCalendarView() throws Exception
	{
		open(118);
		JInternalFrame[] frame = new JInternalFrame[1];
		EventQueue.invokeAndWait(() -> {
			for (JInternalFrame f : ((JDesktopPane) SchedulerApp.getViewManager()).getAllFrames())
				if (f.getTitle().equals("CAL_FORMATS_TITLE"))
					frame[0] = f;
		});
		StyledToolBar toolBar = find(frame[0], StyledToolBar.class, null);
		int buttons = 0;
		for (Component c : toolBar.getComponents())
			buttons += c instanceof JButton ? 1 : 0;
		// The formats window's toolbar must have exactly three buttons; the first one found opens
		// the add dialog.
		assertEquals(3, buttons);
		CalendarFormatsDialog dialog = clickFor(find(toolBar, JButton.class, null), CalendarFormatsDialog.class);
		EventQueue.invokeAndWait(() -> {
			find(dialog, JTextField.class, null).setText("By Day");
			find(dialog, JTextArea.class, null).setText("{SET}");
			// Index 1 is the period the next assertion expects, ViewSpan.DAY.
			find(dialog, JComboBox.class, null).setSelectedIndex(1);
		});
		press(dialog, "OK");
		FormatList list = SchedulerApp.getDocument().getCalendarFormats();
		assertEquals(ViewSpan.DAY, list.findByName("By Day").getPeriod());

		CalendarEditorPanel calendar = (CalendarEditorPanel) open(116);
		// Choosing a format in the calendar's combo box makes it the list's default.
		EventQueue.invokeAndWait(() -> ((ActionRegistry2) calendar.getActions()).scheduleComboBox.setSelectedItem("By Day"));
		assertEquals("By Day", list.getDefault().getName());
		assertTrue(((ActionRegistry2) calendar.getActions()).scheduleComboBox.isShowing());
	}

	@Test
	public void intExtAndDayNightLabelsAreRenamed()
	{
		ColorSettings colors = SchedulerApp.getDocument().getColorSettings();
		colors.setIeLabel(0, "INT");
		colors.setDnLabel(1, "NIGHT");
		assertEquals("INT", colors.getIeLabel(0));
		assertEquals("NIGHT", colors.getDnLabel(1));
	}
}
