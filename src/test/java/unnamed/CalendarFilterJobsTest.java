package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.ProgramStart.menuItem;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Calendar formats and Schedule > Filter on a schedule from the template with three sheets,
 * 1 INT HOUSE DAY, 2 EXT STREET NIGHT and 3 INT LAKE NIGHT, all on the board's first day, and cast
 * Anne on sheets 1 and 3 and Bob on sheet 2.
 */
public class CalendarFilterJobsTest {
	private static Strip2[] sheets = new Strip2[4];

	@BeforeClass
	public static void openSchedule() throws Exception {
		ProgramStart.shown();
		EventQueue.invokeAndWait(() -> {
			SchedulerApp.getDocumentManager().openSchedule("MMData/MM Scheduling/Templates", "Blank.mst", true);
			ScheduleDocument document = SchedulerApp.getDocument();
			document.getCategories().addCategory(new Category2("Cast Members"));
			ElementData2 anne = new ElementData2("Anne", null, "Cast Members");
			ElementData2 bob = new ElementData2("Bob", null, "Cast Members");
			document.getElements().addElement(anne);
			document.getElements().addElement(bob);
			String[][] fields = { {}, { "INT", "HOUSE", "DAY" }, { "EXT", "STREET", "NIGHT" }, { "INT", "LAKE", "NIGHT" } };
			List<StripView2> rows = new ArrayList<StripView2>();
			for (int i = 1; i <= 3; i++) {
				sheets[i] = new Strip2();
				sheets[i].setName("" + i);
				sheets[i].setSection(fields[i][0]);
				sheets[i].setSubsection(fields[i][1]);
				sheets[i].setGroup(fields[i][2]);
				sheets[i].applyItem(i == 2 ? bob : anne);
				document.getBreakdownSheets().addStrip(sheets[i]);
				rows.add(new StripView2(sheets[i]));
			}
			rows.add(new StripView2(new DateStrip()));
			StripBoard2 board = document.getStripBoards().getSelected();
			board.getHorizontalStrips().insertStrips(rows, null);
			board.getHorizontalStrips().updateTotals(board.getCalendar());
		});
	}

	/** A calendar format chosen in the calendar view draws each sheet with the fields it names. */
	@Test
	public void calendarFormatShowsTheFieldsItNames() throws Exception {
		FormatList formats = SchedulerApp.getDocument().getCalendarFormats();
		EventQueue.invokeAndWait(() -> {
			formats.add(new DisplayFormat("Scenes", new MultiLineText("{SHEET_NUMBER}: {IE} {SET} {DN}", 0, false)));
			menuItem(116).doClick();
			((ActionRegistry2) ((CalendarEditorPanel) SchedulerApp.getWindow(116)).getActions()).scheduleComboBox.setSelectedItem("Scenes");
		});
		String line = formats.getDefault().getPattern().getText();
		assertEquals("2: EXT STREET NIGHT", PlaceholderExpander.expandWithItem(line, sheets[2]));
	}

	/** The filter's Value cell offers the category's elements; Find and Find Next step through their sheets. */
	@Test
	public void filterFindsTheSheetsOfACastMember() throws Exception {
		ElementFindPanel filter = filterForAnne("Sheets");
		EventQueue.invokeAndWait(() -> button(filter, "Find").doClick());
		EventQueue.invokeAndWait(() -> assertSame(sheets[1], currentSheet()));
		EventQueue.invokeAndWait(() -> button(filter, "Find Next").doClick());
		EventQueue.invokeAndWait(() -> assertSame(sheets[3], currentSheet()));
	}

	/** The text filter's EQUAL matches a sheet whose value equals it in any case, and NOT_EQUAL only one whose value differs. */
	@Test
	public void textFilterEqualAndNotEqualCompareTheText() {
		assertTrue(StripList3.TEXT_FILTER.matches(sheets[1], FieldConstants.IE, "int", ScriptElement.OP_EQUALS));
		assertFalse(StripList3.TEXT_FILTER.matches(sheets[2], FieldConstants.IE, "INT", ScriptElement.OP_EQUALS));
		assertFalse(StripList3.TEXT_FILTER.matches(sheets[1], FieldConstants.IE, "int", ScriptElement.OP_NOT_EQUALS));
		assertTrue(StripList3.TEXT_FILTER.matches(sheets[2], FieldConstants.IE, "INT", ScriptElement.OP_NOT_EQUALS));
	}

	/** Find All on the stripboard selects the strips of the cast member's sheets. */
	@Test
	public void filterFindAllSelectsTheStripsOfACastMember() throws Exception {
		ElementFindPanel filter = filterForAnne("Stripboard");
		EventQueue.invokeAndWait(() -> button(filter, "Find All").doClick());
		List<Strip2> selected = new ArrayList<Strip2>();
		EventQueue.invokeAndWait(() -> {
			ScheduleView board = child((Container) SchedulerApp.getWindow(91).asComponent(), ScheduleView.class);
			for (Object row : board.getSelectionSet().getSelectedOfType(StripView2.class))
				selected.add(((StripView2) row).getModel());
		});
		assertEquals(new HashSet<Strip2>(Arrays.asList(sheets[1], sheets[3])), new HashSet<Strip2>(selected));
	}

	/**
	 * Opens Schedule > Filter and fills its one row as a user does: Add gives a
	 * Categories row; Category Cast Members, Operator EQUAL, and Anne picked from the Value cell's list.
	 */
	private static ElementFindPanel filterForAnne(String lookIn) throws Exception {
		EventQueue.invokeAndWait(() -> menuItem(113).doClick());
		ElementFindPanel filter = child(((JInternalFrame) SchedulerApp.getWindow(113).asComponent()).getContentPane(), ElementFindPanel.class);
		FilterTable table = child(filter, FilterTable.class);
		EventQueue.invokeAndWait(() -> {
			while (table.getRowCount() > 0)
				table.removeRow(0);
			button(filter, "Add").doClick();
			assertEquals(FilterTableModel.CATEGORIES_VALUE, table.getValueAt(0, FilterTableModel.FIELD_COLUMN));
			table.setValueAt("Cast Members", 0, FilterTableModel.CATEGORY_COLUMN);
			table.setValueAt(FieldConstants.EQUAL, 0, FilterTableModel.OPERATOR_COLUMN);
			table.editCellAt(0, FilterTableModel.VALUE_COLUMN);
			List<Object> offered = new ArrayList<Object>();
			for (JComboBox value : children((Container) table.getEditorComponent(), JComboBox.class))
				for (int i = 0; i < value.getItemCount(); i++)
					offered.add(value.getItemAt(i));
			assertEquals(Arrays.asList("-All-", "Anne", "Bob"), offered);
			child((Container) table.getEditorComponent(), JComboBox.class).setSelectedItem("Anne");
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			for (JComboBox box : children(filter, JComboBox.class))
				if ("Sheets".equals(box.getItemAt(0)))
					box.setSelectedItem(lookIn);
		});
		return filter;
	}

	private static Strip2 currentSheet() {
		return ((BreakdownSheetWindow) SchedulerApp.getWindow(51)).getSheetPanel().getCurrentStrip();
	}

	private static AbstractButton button(Container container, String text) {
		for (AbstractButton button : children(container, AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		return null;
	}

	private static <T> T child(Container container, Class<T> type) {
		return children(container, type).get(0);
	}

	private static <T> List<T> children(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : container.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(children((Container) c, type));
		}
		return found;
	}
}
