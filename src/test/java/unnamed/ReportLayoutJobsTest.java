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
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.pdf.PdfReader;

/**
 * Report layouts with more than one layout, page breaks, every offered field, taken names and a
 * schedule closed while the report layout manager is open, on a schedule of three sheets.
 */
public class ReportLayoutJobsTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static SchedulerApp app;

	@BeforeClass
	public static void startWithThreeSheets() throws Exception
	{
		app = ProgramStart.shown();
		EventQueue.invokeAndWait(() -> {
			app.licenseStateChanged(new EPLicenseStateChangeEvent(new Object(), true));
			SchedulerApp.getDocumentManager().createSchedule(true, false);
			AppConfig.setEndOfScheduledArea(true);
		});
		// Kept apart so closeWithTheManagerOpenThenNew can put the sheets back after File > New,
		// for tests that run later.
		threeSheets();
	}

	private static void threeSheets() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocument().setScheduleLocation("Default Calendar", "Default Stripboard");
			for (int i = 1; i <= 3; i++) {
				Strip2 sheet = new Strip2();
				sheet.setName("" + i);
				sheet.setExtra("Note " + i);
				SchedulerApp.getDocument().getBreakdownSheets().addStrip(sheet);
				SchedulerApp.getDocument().getStripBoards().insertStrip(sheet);
			}
		});
	}

	/** Waits for the file work the program does in the background to reach the state. */
	private static void waitFor(java.util.function.BooleanSupplier state) throws Exception
	{
		// Polls for up to 100 × 100 ms = 10 s. The empty invokeAndWait then lets already-posted
		// event-thread work finish before the final check, which fails if the state was never
		// reached.
		for (int i = 0; i < 100 && !state.getAsBoolean(); i++)
			Thread.sleep(100);
		EventQueue.invokeAndWait(() -> { });
		assertTrue(state.getAsBoolean());
	}

	private static void later(Runnable job)
	{
		EventQueue.invokeLater(job);
	}

	/**
	 * This clickMenu does not wait, so menu items that open modal dialogs can be clicked. Callers
	 * that need the opened window flush the event queue first, as manager() and print() do.
	 */
	private static void clickMenu(int menu, int code)
	{
		later(() -> {
			for (JMenuItem item : all(JMenuItem.class, app.getJMenuBar().getMenu(menu).getPopupMenu()))
				if (item instanceof GroupedMenuItem && GroupedMenuItem.getMenuId((GroupedMenuItem) item) == code)
					item.doClick();
		});
	}

	/** Design > Reports, opened when it is not. */
	private static ReportDesignPanel manager() throws Exception
	{
		if (SchedulerApp.getWindow(71) == null)
			clickMenu(3, 71);
		EventQueue.invokeAndWait(() -> { });
		return (ReportDesignPanel) ((SchedulerPanel) SchedulerApp.getWindow(71)).editor;
	}

	private static ReportLayoutActionMenu toolBar()
	{
		SchedulerPanel manager = (SchedulerPanel) SchedulerApp.getWindow(71);
		// Wrapped because toolBar() is called inside Runnable lambdas, which cannot throw checked
		// exceptions.
		try {
			((JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, manager.editor)).setSelected(true);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return (ReportLayoutActionMenu) manager.toolBar;
	}

	/** A layout holding a field of each of the names in its record area, as the designer keeps it. */
	private static ReportDesign layout(String name, String... fields) throws Exception
	{
		ReportDesign report = new ReportDesign();
		report.setName(name);
		report.initializeDefaults();
		// All fields share one y and overlap; their item order follows the names given, which
		// labels() compares.
		int y = report.findAreaById(20).y + 2;
		for (String label : fields) {
			StripField field = new StripField(1, DesignCanvas.elementTypeOf(label), label, new Font("Dialog", Font.PLAIN, 12));
			field.setBounds(new Rectangle2D.Double(20, y, 100, 15));
			report.findAreaById(20).getItems().add(field);
		}
		SchedulerApp.getDocument().getReportDesign().putReport(report);
		ReportDesignPanel panel = manager();
		EventQueue.invokeAndWait(() -> panel.onNodeSelected(panel.selectedNode));
		return report;
	}

	private static List<String> labels(ReportDesign report)
	{
		List<String> labels = new ArrayList<String>();
		for (Object shape : report.findAreaById(20).getItems())
			labels.add(((DesignShape) shape).getLabel());
		return labels;
	}

	private static List<String> names()
	{
		List<String> names = new ArrayList<String>(SchedulerApp.getDocument().getReportDesign().getReportNames());
		names.sort(null);
		return names;
	}

	/** File > Print on its Reports tab. */
	private static PrintViewWindow print() throws Exception
	{
		// Any open print window is closed so a new one is built, showing what the print model
		// kept.
		if (SchedulerApp.getWindow(18) != null)
			EventQueue.invokeAndWait(() -> SchedulerApp.getWindow(18).closeFrame());
		clickMenu(0, 18);
		EventQueue.invokeAndWait(() -> { });
		PrintViewWindow print = (PrintViewWindow) SchedulerApp.getWindow(18);
		assertNotNull(print);
		EventQueue.invokeAndWait(() -> {
			JTabbedPane tabs = all(JTabbedPane.class, print.getContentPane()).get(0);
			tabs.setSelectedIndex(tabs.indexOfTab("Reports"));
		});
		return print;
	}

	/**
	 * Valid only after print() has switched to the Reports tab.
	 */
	private static JList reports(PrintViewWindow print)
	{
		return all(JList.class, all(JTabbedPane.class, print.getContentPane()).get(0).getSelectedComponent()).get(0);
	}

	/** Chooses the layout on the Reports tab and presses View; returns the preview's page. */
	private static AbstractReportPage view(PrintViewWindow print, ReportDesign layout) throws Exception
	{
		// Waits for View, so the preview window exists when it is looked up.
		EventQueue.invokeAndWait(() -> {
			reports(print).setSelectedValue(layout, false);
			button(print, "View").doClick();
		});
		PrintPreviewFrame preview = (PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID);
		return (AbstractReportPage) preview.getView();
	}

	/**
	 * Only a PrintViewWindow or a PrintPreviewFrame is accepted; anything else throws
	 * ClassCastException.
	 */
	private static JButton button(Object frame, String text)
	{
		Container pane = frame instanceof PrintViewWindow ? ((PrintViewWindow) frame).getContentPane() : ((PrintPreviewFrame) frame).getContentPane();
		for (JButton b : all(JButton.class, pane))
			if (text.equals(b.getText()))
				return b;
		return null;
	}

	/** A range chosen in File > Print is kept and shown again on its Reports tab when it is opened again. */
	@Test
	public void printKeepsTheRangeWhenOpenedAgain() throws Exception
	{
		layout("Range Notes", FieldConstants.COMMENTS);
		PrintViewWindow print = print();
		EventQueue.invokeAndWait(() -> {
			RangePanel range = all(RangePanel.class, all(JTabbedPane.class, print.getContentPane()).get(0).getSelectedComponent()).get(0);
			RangePanel.getRangeCombo(range).setSelectedItem("Days");
			RangePanel.getFromField(range).setText("1");
			RangePanel.getToField(range).setText("2");
			RangePanel.getRangeCombo(range).setSelectedItem("Days");
		});
		PrintViewWindow again = print();
		EventQueue.invokeAndWait(() -> {
			RangePanel range = all(RangePanel.class, all(JTabbedPane.class, again.getContentPane()).get(0).getSelectedComponent()).get(0);
			assertEquals("Days 1-2", RangePanel.getRangeCombo(range).getSelectedItem() + " " + RangePanel.getFromField(range).getText() + "-" + RangePanel.getToField(range).getText());
		});
		// The range is kept in the document's print model, as text.
		assertEquals("1", SchedulerApp.getDocument().getPrintModel().getTxtRangeFrom());
	}

	/** File > Print Setup: pressing the orientation already chosen leaves the margins as typed. */
	@Test
	public void pageSetupKeepsMarginsOnTheChosenOrientation() throws Exception
	{
		clickMenu(0, 16);
		JDialog setup = dialog();
		List<String> typed = Arrays.asList("0.5", "0.75", "1.0", "1.25");
		List<String> shown = new ArrayList<String>();
		EventQueue.invokeAndWait(() -> {
			List<JTextField> margins = all(JTextField.class, setup);
			for (int i = 0; i < 4; i++)
				margins.get(i).setText(typed.get(i));
			// Only the orientation already chosen is clicked; clicking a selected radio button
			// leaves it selected.
			for (JRadioButton orientation : all(JRadioButton.class, setup))
				if (orientation.isSelected())
					orientation.doClick();
			for (JTextField margin : margins)
				shown.add(margin.getText());
		});
		// Cancel, so the typed margins are not kept for later tests.
		answer(null, "Cancel");
		assertEquals(typed, shown);
	}

	/** With two layouts File > Print lists both, views either and prints the chosen one. */
	@Test
	public void printListsTwoLayoutsAndViewsEither() throws Exception
	{
		ReportDesign cast = layout("Cast List", FieldConstants.COMMENTS);
		ReportDesign crew = layout("Crew List", FieldConstants.SYNOPSIS);
		PrintViewWindow print = print();
		ListModel listed = reports(print).getModel();
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < listed.getSize(); i++)
			shown.add(listed.getElementAt(i));
		assertTrue(shown.containsAll(Arrays.asList(cast, crew)));

		// Crew is viewed first and Cast second, so the second View shows that the preview follows
		// the choice.
		assertEquals("Crew List", view(print, crew).design.getName());
		assertEquals("Cast List", view(print, cast).design.getName());
		later(() -> button(print, "Print").doClick());
		assertNotNull(dialog());
		answer(null, "OK");
	}

	/** Page Break on Each Record gives each sheet a page of its own, in the preview and the PDF. */
	@Test
	public void pageBreakGivesEachSheetAPage() throws Exception
	{
		ReportDesign notes = layout("Sheet Notes", FieldConstants.COMMENTS);
		PrintViewWindow print = print();
		EventQueue.invokeAndWait(() -> {
			reports(print).setSelectedValue(notes, false);
			// The box toggles the chosen layout's setting; a new layout starts without a page
			// break.
			for (JCheckBox box : all(JCheckBox.class, print.getContentPane()))
				if ("Page Break on Each Record".equals(box.getText()))
					box.doClick();
		});
		assertTrue(notes.isPageBreak());
		AbstractReportPage page = view(print, notes);
		PrintPreviewFrame preview = (PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID);
		List<Object> shown = new ArrayList<Object>();
		EventQueue.invokeAndWait(() -> {
			// Next Page is pressed after every page, including the last, which leaves it disabled.
			for (int i = 0; i < page.totalItems; i++) {
				page.paintImmediately(0, 0, 600, 800);
				shown.add(((StripField) page.bodyStrip.strips.get(0)).getData());
				button(preview, "Next Page").doClick();
			}
		});
		assertTrue(shown.containsAll(Arrays.asList("Note 1", "Note 2", "Note 3")));
		assertFalse(button(preview, "Next Page").isEnabled());

		File pdf = new File(folder.getRoot(), "notes.pdf");
		later(() -> button(preview, "Export PDF").doClick());
		choose(pdf);
		assertEquals(page.totalItems, new PdfReader(pdf.getPath()).getNumberOfPages());
	}

	/**
	 * A growing element list whose display field is empty for one element is measured with the
	 * entries after it, so each sheet's list fits its record: three sheets take two pages.
	 */
	@Test
	public void growingElementListWithAnEmptyEntryKeepsItsSheetWhole() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			// Every sheet gets all four walk-ons; Bob has no Notes, so his display value is empty.
			SchedulerApp.getDocument().getCategories().addCategory(new Category2("Walk-ons"));
			for (String name : Arrays.asList("Ann", "Bob", "Cid", "Dan")) {
				ElementData2 walkOn = new ElementData2(name, "Walk-ons");
				if (!name.equals("Bob"))
					walkOn.setAttribute("Notes", name + "'s note");
				SchedulerApp.getDocument().getElements().addElement(walkOn);
				for (Object sheet : SchedulerApp.getDocument().getBreakdownSheets().getStrips())
					((Strip2) sheet).applyItem(walkOn);
			}
		});
		ReportDesign notes = layout("Walk-on Notes", FieldConstants.ELEMENT_LIST_FIELD);
		TextListElement list = (TextListElement) ((StripField) notes.findAreaById(20).getItems().get(0)).getContent();
		list.onTextChanged("Walk-ons");
		list.setDisplayField("Notes");
		list.skipEmpty = true;
		notes.findAreaById(20).setHeight(300);
		notes.findAreaById(30).y = notes.findAreaById(20).y + 301;
		view(print(), notes);
		PrintPreviewFrame preview = (PrintPreviewFrame) SchedulerApp.getWindow(PrintPreviewFrame.WINDOW_ID);
		File pdf = new File(folder.getRoot(), "walk-ons.pdf");
		later(() -> button(preview, "Export PDF").doClick());
		choose(pdf);
		assertEquals(2, new PdfReader(pdf.getPath()).getNumberOfPages());
	}

	/**
	 * A layout holding every field the designer offers keeps them all through Export and Import
	 * of its .msr file, and through File > Save As and File > Open of the schedule.
	 */
	@Test
	public void everyOfferedFieldIsSavedAndLoaded() throws Exception
	{
		ReportDesign offered = new ReportDesign();
		// Compared as a list, so the fields must come back in the same order, not just the same
		// set.
		List<String> fields = Arrays.asList(offered.getDesignOrDefault().getNames());
		layout("All Fields", fields.toArray(new String[0]));
		File dir = folder.newFolder("layouts");
		ReportDesignPanel panel = manager();
		EventQueue.invokeAndWait(() -> {
			JTable table = all(JTable.class, panel).get(0);
			for (int row = 0; row < table.getRowCount(); row++)
				if (((ReportDesign) ((ReportLayoutTableModel) table.getModel()).getItem(row)).getName().equals("All Fields"))
					table.setRowSelectionInterval(row, row);
		});
		later(() -> toolBar().exportButton.doClick());
		choose(new File(dir, "All Fields.msr"));
		// Removed so that only the imported file can bring the layout back.
		SchedulerApp.getDocument().getReportDesign().removeReport(SchedulerApp.getDocument().getReportDesign().findByName("All Fields"));
		later(() -> toolBar().importButton.doClick());
		choose(new File(dir, "All Fields.msr"));
		assertEquals(fields, labels(SchedulerApp.getDocument().getReportDesign().findByName("All Fields")));

		File schedule = new File(dir, "fields.msd");
		clickMenu(0, 15);
		choose(schedule);
		// Save As is done once the file name is taken and nothing is left modified, so the close
		// that follows asks nothing.
		waitFor(() -> "fields.msd".equals(SchedulerApp.getCurrentFileName()) && !SchedulerApp.hasModifiedDocument());
		clickMenu(0, 13);
		waitFor(() -> SchedulerApp.getDocument() == null);
		clickMenu(0, 12);
		choose(schedule);
		waitFor(() -> "fields.msd".equals(SchedulerApp.getCurrentFileName()));
		assertEquals(fields, labels(SchedulerApp.getDocument().getReportDesign().findByName("All Fields")));
	}

	/** New and Duplicate answer a taken or an empty name with a warning and ask again. */
	@Test
	public void newAndDuplicateRefuseATakenOrEmptyName() throws Exception
	{
		ReportDesignPanel panel = manager();
		layout("Day List", FieldConstants.COMMENTS);
		List<String> before = names();
		later(() -> toolBar().buttonAt(ActionToolBar.ACTION_NEW).doClick());
		// A name differing from a taken one only in case is refused: the next dialog is a message
		// with no text field, not the name prompt.
		answer("day list", "OK");
		assertTrue(all(JTextField.class, dialog()).isEmpty());
		answer(null, "OK");
		answer(" ", "OK");
		answer(null, "OK");
		// Cancel leaves New without adding a layout.
		answer(null, "Cancel");

		EventQueue.invokeAndWait(() -> {
			JTable table = all(JTable.class, panel).get(0);
			for (int row = 0; row < table.getRowCount(); row++)
				if (((ReportDesign) ((ReportLayoutTableModel) table.getModel()).getItem(row)).getName().equals("Day List"))
					table.setRowSelectionInterval(row, row);
		});
		later(() -> {
			for (Component item : panel.tablePopup.getComponents())
				if (item instanceof JMenuItem && ReportDesignPanel.DUPLICATE_LAYOUT_LABEL.equals(((JMenuItem) item).getText()))
					((JMenuItem) item).doClick();
		});
		// A taken name given to Duplicate is refused the same way; the original keeps its single
		// field.
		answer("Day List", "OK");
		answer(null, "OK");
		answer(null, "Cancel");
		assertEquals(before, names());
		assertEquals(Arrays.asList(FieldConstants.COMMENTS), labels(SchedulerApp.getDocument().getReportDesign().findByName("Day List")));
	}

	/** File > Close with Design > Reports open closes the manager too, and File > New works after. */
	@Test
	public void closeWithTheManagerOpenThenNew() throws Exception
	{
		manager();
		// Close asks about saving only for a modified schedule; No leaves it unsaved.
		boolean modified = SchedulerApp.hasModifiedDocument();
		clickMenu(0, 13);
		if (modified)
			answer(null, "No");
		waitFor(() -> SchedulerApp.getDocument() == null);
		// The manager's window closes with the schedule.
		assertNull(SchedulerApp.getWindow(71));

		clickMenu(0, 11);
		choose(new File(AppConfig.getTemplatePath(), "Blank.mst"));
		waitFor(() -> SchedulerApp.getDocument() != null);
		assertNotNull(manager());
		// File > New gives a schedule without sheets, and later tests in this class expect three.
		threeSheets();
	}
}
