package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.all;
import static unnamed.ProgramStart.answer;
import static unnamed.ProgramStart.choose;
import static unnamed.ProgramStart.dialog;

import com.bradania.licensing.event.EPLicenseStateChangeEvent;
import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * Report layouts made, designed, kept, exported and imported through the report layout manager,
 * and printed through File > Print, on a schedule whose board holds three sheets.
 */
public class ReportJobsTest
{
	/**
	 * Each test gets a new folder, so after Export the folder listing holds only the exported
	 * file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One application and schedule are shared by every test in the class, so layouts put by one
	 * test stay for the others; each test uses its own names.
	 */
	private static SchedulerApp app;

	@BeforeClass
	public static void startWithThreeSheets() throws Exception
	{
		app = ProgramStart.shown();
		// invokeAndWait returns only after the schedule and its three sheets are in place.
		EventQueue.invokeAndWait(() -> {
			app.licenseStateChanged(new EPLicenseStateChangeEvent(new Object(), true));
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
			AppConfig.setEndOfScheduledArea(true);
			// Each sheet goes both into the breakdown sheets and onto the strip board; the preview
			// counts these three.
			for (int i = 1; i <= 3; i++) {
				Strip2 sheet = new Strip2();
				sheet.setName("" + i);
				sheet.setExtra("Note " + i);
				SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
				SchedulerApp.getDocument().getStripBoards().insertStrip(sheet);
			}
		});
	}

	/**
	 * Runs the job on the event thread without waiting. Clicks that open a modal dialog must go
	 * through here, since invokeAndWait would block until answer() or choose() replies from this
	 * thread. Checked exceptions are wrapped and thrown on the event thread, not in the test.
	 */
	private static void later(ThrowingRunnable job)
	{
		EventQueue.invokeLater(() -> {
			try {
				job.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	private interface ThrowingRunnable
	{
		void run() throws Exception;
	}

	/**
	 * Clicks every GroupedMenuItem in that top menu whose id equals the code; if none matches,
	 * nothing happens. It waits for the click, so the item must not open a modal dialog.
	 */
	private static void clickMenu(int menu, int code) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			for (JMenuItem item : all(JMenuItem.class, app.getJMenuBar().getMenu(menu).getPopupMenu()))
				if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
					item.doClick();
		});
	}

	/** Design > Reports, opened once. */
	private static ReportDesignPanel manager() throws Exception
	{
		// Clicks the menu only when the window is missing, so a second call reuses the open
		// manager.
		if (SchedulerApp.getWindow(71) == null)
			clickMenu(3, 71);
		return (ReportDesignPanel) ((SchedulerPanel) SchedulerApp.getWindow(71)).editor;
	}

	/** The manager's tool bar, its window made the active one as a click on it would. */
	private static ReportLayoutActionMenu toolBar() throws Exception
	{
		// setSelected can throw PropertyVetoException, hence throws Exception.
		SchedulerPanel manager = (SchedulerPanel) SchedulerApp.getWindow(71);
		((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, manager.editor)).setSelected(true);
		return (ReportLayoutActionMenu) manager.toolBar;
	}

	/** A layout with a Comments field in its record area, as the designer keeps it. */
	private static ReportDesign layout(String name) throws Exception
	{
		ReportDesign report = new ReportDesign();
		report.setName(name);
		report.initializeDefaults();
		StripField field = new StripField(1, 1, FieldConstants.COMMENTS, new Font("Dialog", Font.PLAIN, 12));
		field.setBounds(new Rectangle2D.Double(20, report.findAreaById(20).y + 5, 100, 15));
		report.findAreaById(20).getItems().add(field);
		SchedulerApp.getDocument().getReportDesign().putReport(report);
		ReportDesignPanel panel = manager();
		// Reselecting the manager's current node refreshes its table, so select() can find the new
		// row.
		EventQueue.invokeAndWait(() -> panel.onNodeSelected(panel.selectedNode));
		return report;
	}

	/**
	 * If no row has the name, the selection stays as it was and the popup acts on that row; if
	 * several match, the last one wins.
	 */
	private static void select(ReportDesignPanel panel, String name) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			JTable table = all(JTable.class, panel).get(0);
			for (int row = 0; row < table.getRowCount(); row++)
				if (((ReportDesign) ((ReportLayoutTableModel) table.getModel()).getItem(row)).getName().equals(name))
					table.setRowSelectionInterval(row, row);
		});
	}

	private static void popup(ReportDesignPanel panel, String text)
	{
		later(() -> {
			for (Component item : panel.tablePopup.getComponents())
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
					((JMenuItem) item).doClick();
		});
	}

	/**
	 * The pause gives the designer, opened by a click posted with later(), time to show. The last
	 * showing canvas with the name is taken, and the test fails if there is none.
	 */
	private static DesignCanvas designer(String name) throws Exception
	{
		Thread.sleep(800);
		DesignCanvas[] canvas = new DesignCanvas[1];
		EventQueue.invokeAndWait(() -> {
			for (DesignCanvas c : all(DesignCanvas.class, app))
				if (c.isShowing() && ((ReportDesign) c.getPrintSettings()).getName().equals(name))
					canvas[0] = c;
		});
		assertNotNull(canvas[0]);
		return canvas[0];
	}

	/**
	 * Save runs before dispose in the same event-thread task. If no button carries the canvas's
	 * save action, the frame closes unsaved.
	 */
	private static void saveAndClose(DesignCanvas canvas) throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, canvas);
			for (AbstractButton b : all(AbstractButton.class, frame))
				if (b.getAction() == canvas.getActions().saveAction)
					b.doClick();
			frame.dispose();
		});
	}

	/**
	 * Moving in 20 steps sends the intermediate motion events a drag needs; a press and release at
	 * two points with no motion between may not start one. From (100, 100) to (300, 140) the first
	 * step lands at (110, 102), and step 20 lands exactly on the target.
	 */
	private static void drag(Robot robot, Point from, Point to)
	{
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		for (int i = 1; i <= 20; i++)
			robot.mouseMove(from.x + (to.x - from.x) * i / 20, from.y + (to.y - from.y) * i / 20);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		robot.delay(800);
	}

	/**
	 * A sorted copy, so checks do not depend on the registry's order.
	 */
	private static List<String> names()
	{
		List<String> names = new ArrayList<String>(SchedulerApp.getDocument().getReportDesign().getReportNames());
		names.sort(null);
		return names;
	}

	/**
	 * New Report Layout opens the designer on a page; the chosen tool's button is framed; a field
	 * dragged from the list onto the record area and moved along is saved into the layout.
	 */
	@Test
	public void newLayoutIsDesignedAndSaved() throws Exception
	{
		ReportDesignPanel panel = manager();
		// Posted with later() because New asks for a name in a dialog that answer() fills.
		later(() -> ((SchedulerPanel) SchedulerApp.getWindow(71)).toolBar.buttonAt(ActionToolBar.ACTION_NEW).doClick());
		answer("Cast List", "OK");
		DesignCanvas canvas = designer("Cast List");
		ReportDesign report = (ReportDesign) canvas.getPrintSettings();
		assertTrue(canvas.getWidth() >= report.getPageWidth());

		// The second tool is picked from the Actions menu: the canvas takes it and the tool bar
		// frames its button.
		List<ToggleActionButton> tools = all(ToggleActionButton.class, SwingUtilities.getAncestorOfClass(JInternalFrame.class, canvas));
		EventQueue.invokeAndWait(() -> {
			JMenu actions = app.getJMenuBar().getMenu(5);
			actions.setSelected(true);
			all(JMenuItem.class, actions.getPopupMenu()).get(5).doClick();
			actions.setSelected(false);
		});
		assertEquals(canvas.getActions().nightPicker.getItemValue(1), canvas.getActions().nightPicker.getValue());
		assertNotNull(((JToolBar) tools.get(1).getParent()).getBorder());
		assertNull(((JToolBar) tools.get(0).getParent()).getBorder());
		EventQueue.invokeAndWait(() -> tools.get(0).doClick());

		// The field is dropped at x 60 on the canvas and then grabbed at x 80 and moved to x 140,
		// 60 to the right. That puts its left edge at the 120 (± 3) checked after saving.
		Point[] at = new Point[4];
		EventQueue.invokeAndWait(() -> {
			JList list = all(DraggableList.class, app).get(0);
			int index = Arrays.asList(canvas.getValidNames()).indexOf(FieldConstants.COMMENTS);
			Rectangle cell = list.getCellBounds(index, index);
			Point l = list.getLocationOnScreen();
			Point c = canvas.getLocationOnScreen();
			int recordTop = report.findAreaById(20).y;
			at[0] = new Point(l.x + cell.x + 20, l.y + cell.y + cell.height / 2);
			at[1] = new Point(c.x + 60, c.y + recordTop + 12);
			at[2] = new Point(c.x + 80, c.y + recordTop + 19);
			at[3] = new Point(c.x + 140, c.y + recordTop + 19);
		});
		Robot robot = new Robot();
		robot.setAutoDelay(40);
		drag(robot, at[0], at[1]);
		drag(robot, at[2], at[3]);
		saveAndClose(canvas);

		ReportDesign saved = SchedulerApp.getDocument().getReportDesign().findByName("Cast List");
		ArrayList fields = saved.findAreaById(20).getItems();
		// Exactly one field: moving the dropped field did not add a second.
		assertEquals(1, fields.size());
		assertEquals(FieldConstants.COMMENTS, ((StripField) fields.get(0)).getLabel());
		assertEquals(120, ((DesignShape) fields.get(0)).getBounds().getX(), 3);
		assertTrue(all(JTable.class, panel).get(0).getRowCount() > 0);
	}

	/** The designer's layout settings report the layout by the category picked in its list. */
	@Test
	public void layoutSettingsReportByThePickedCategory() throws Exception
	{
		ReportDesign report = new ReportDesign();
		report.setName("By Category");
		report.initializeDefaults();
		// An open preview would be redrawn from this layout, which has no fields to show.
		if (SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID) != null)
			EventQueue.invokeAndWait(() -> SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID).closeFrame());
		ReportDesignerPanel[] canvas = new ReportDesignerPanel[1];
		// The report is not put into the document; only this dialog sees it.
		EventQueue.invokeAndWait(() -> canvas[0] = all(ReportDesignerPanel.class, new GUIDesignerDialog(report, null, "by-category").getContentPane()).get(0));
		later(() -> canvas[0].openDesignerSettings());
		ReportLayoutDialog settings = ProgramStart.find(ReportLayoutDialog.class);
		String[] picked = new String[1];
		EventQueue.invokeAndWait(() -> {
			for (JRadioButton mode : all(JRadioButton.class, settings))
				if ("Category".equals(mode.getText()))
					mode.doClick();
			JList categories = all(JList.class, settings).get(0);
			// The last category is picked, and its value is read back from the list, so the check
			// does not depend on the category names.
			categories.setSelectedIndex(categories.getModel().getSize() - 1);
			picked[0] = (String) categories.getSelectedValue();
			for (JButton b : all(JButton.class, settings))
				if ("OK".equals(b.getText()))
					b.doClick();
		});
		assertTrue(report.isCategoryMode());
		assertEquals(picked[0], report.getTextValues().getCriterion(0).getValue());
	}

	/** A layout is duplicated under a new name, renamed (an empty name is refused) and deleted. */
	@Test
	public void layoutIsDuplicatedRenamedAndDeleted() throws Exception
	{
		ReportDesignPanel panel = manager();
		layout("Crew List");
		select(panel, "Crew List");
		popup(panel, ReportDesignPanel.DUPLICATE_LAYOUT_LABEL);
		answer("Crew Copy", "OK");
		saveAndClose(designer("Crew Copy"));
		assertTrue(names().containsAll(Arrays.asList("Crew List", "Crew Copy")));

		select(panel, "Crew Copy");
		popup(panel, "Rename Report Layout");
		// The empty name brings a message (OK), then the name prompt again.
		answer("", "OK");
		answer(null, "OK");
		answer("Crew Sheet", "OK");
		assertTrue(names().contains("Crew Sheet"));
		assertFalse(names().contains("Crew Copy"));

		select(panel, "Crew Sheet");
		popup(panel, ReportDesignPanel.DELETE_LAYOUT_LABEL);
		answer(null, "Yes");
		assertFalse(names().contains("Crew Sheet"));
		assertTrue(names().contains("Crew List"));
	}

	/**
	 * A layout exported to a folder is written there as name.msr with its field, and imports back;
	 * a file that is not a layout is refused with a message.
	 */
	@Test
	public void layoutIsExportedAndImportedBack() throws Exception
	{
		ReportDesignPanel panel = manager();
		layout("Day List");
		File dir = folder.newFolder("layouts");
		select(panel, "Day List");
		later(() -> toolBar().exportButton.doClick());
		choose(new File(dir, "Day List.msr"));
		assertEquals(Arrays.asList("Day List.msr"), Arrays.asList(dir.list()));

		// Removed first, so the layout found afterwards can only have come from the file.
		SchedulerApp.getDocument().getReportDesign().removeReport(SchedulerApp.getDocument().getReportDesign().findByName("Day List"));
		later(() -> toolBar().importButton.doClick());
		choose(new File(dir, "Day List.msr"));
		ReportDesign imported = SchedulerApp.getDocument().getReportDesign().findByName("Day List");
		assertEquals(FieldConstants.COMMENTS, ((StripField) imported.findAreaById(20).getItems().get(0)).getLabel());

		File notes = new File(dir, "notes.txt");
		Files.write(notes.toPath(), "not a layout".getBytes());
		int before = names().size();
		later(() -> toolBar().importButton.doClick());
		choose(notes);
		// The refusal message is acknowledged; the layout count must not change.
		answer(null, "OK");
		assertEquals(before, names().size());
	}

	/** A table field laid out vertically keeps its flow through Export and Import of its layout. */
	@Test
	public void tableFieldKeepsItsVerticalFlowThroughExportAndImport() throws Exception
	{
		ReportDesignPanel panel = manager();
		ReportDesign report = layout("Cast Table");
		StripField table = new StripField(1, 2, "Cast", new Font("Dialog", Font.PLAIN, 12));
		((ColumnView) table.getContent()).setSnaking(1);
		table.setBounds(new Rectangle2D.Double(20, report.findAreaById(20).y + 25, 150, 40));
		report.findAreaById(20).getItems().add(table);
		File dir = folder.newFolder("tables");
		select(panel, "Cast Table");
		later(() -> toolBar().exportButton.doClick());
		choose(new File(dir, "Cast Table.msr"));

		SchedulerApp.getDocument().getReportDesign().removeReport(report);
		later(() -> toolBar().importButton.doClick());
		choose(new File(dir, "Cast Table.msr"));
		ArrayList fields = SchedulerApp.getDocument().getReportDesign().findByName("Cast Table").findAreaById(20).getItems();
		// Index 1, because layout() already put the Comments field at index 0.
		assertEquals(1, ((ColumnView) ((StripField) fields.get(1)).getContent()).getSnaking());
	}

	/**
	 * File > Print lists the layout under Reports; View shows the sheets' comments page by page,
	 * forward and back; the preview saves a PDF of the pages and Print reaches the printer dialog.
	 */
	@Test
	public void printShowsTheReportAndSavesAPdf() throws Exception
	{
		ReportDesign notes = layout("Notes");
		// A record area this tall holds two sheets a page.
		notes.findAreaById(20).setHeight(300);
		notes.findAreaById(30).y = notes.findAreaById(20).y + 301;
		clickMenu(0, 18);
		PrintViewWindow print = (PrintViewWindow) SchedulerApp.getWindow(18);
		EventQueue.invokeAndWait(() -> {
			JTabbedPane tabs = all(JTabbedPane.class, print.getContentPane()).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab("Reports"));
			all(JList.class, tabs.getSelectedComponent()).get(0).setSelectedValue(notes, false);
			for (JButton b : all(JButton.class, print.getContentPane()))
				if ("View".equals(b.getText()))
					b.doClick();
		});
		PrintPreviewFrame preview = (PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID);
		AbstractReportPage page = (AbstractReportPage) preview.getView();
		assertEquals(3, page.totalItems);
		String[] shown = new String[4];
		EventQueue.invokeAndWait(() -> {
			// The body strip is filled by painting, so its data is read only after
			// paintImmediately.
			page.paintImmediately(0, 0, 600, 800);
			shown[0] = (String) ((StripField) page.bodyStrip.strips.get(0)).getData();
			button(preview, "Next Page").doClick();
			page.paintImmediately(0, 0, 600, 800);
			shown[1] = (String) ((StripField) page.bodyStrip.strips.get(0)).getData();
			// Next Page is disabled on the second page, the last of two.
			shown[2] = "" + button(preview, "Next Page").isEnabled();
			button(preview, "Previous Page").doClick();
			page.paintImmediately(0, 0, 600, 800);
			shown[3] = (String) ((StripField) page.bodyStrip.strips.get(0)).getData();
		});
		assertEquals(Arrays.asList("Note 2", "Note 3", "false", "Note 2"), Arrays.asList(shown));

		File pdf = new File(folder.getRoot(), "notes.pdf");
		later(() -> button(preview, "Export PDF").doClick());
		choose(pdf);
		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(2, reader.getNumberOfPages());
		// The second page must carry content, not just be present.
		assertTrue(reader.getPageContent(2).length > 500);

		later(() -> button(preview, "Print").doClick());
		assertNotNull(dialog());
		answer(null, "OK");
	}

	/**
	 * Returns null when no button has the text; the caller then fails on the click.
	 */
	private static JButton button(PrintPreviewFrame frame, String text)
	{
		for (JButton b : all(JButton.class, frame.getContentPane()))
			if (text.equals(b.getText()))
				return b;
		return null;
	}
}
