package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BreakdownSheetEditingTest {

	/** The Page(s) field sets whole pages and the /8 field eighths; the sheet keeps eighths. */
	@Test
	public void pageCountCombinesWholePagesAndEighths() {
		Strip2 sheet = new Strip2();
		sheet.setWholePages("2");
		sheet.setPageEighths("3");
		// 2 pages and 3 eighths: 2 x 8 + 3 = 19 eighths, shown as 2 3/8.
		assertEquals(19, sheet.getDuration());
		assertEquals("2 3/8", sheet.getDurationText());
		// Text that does not parse clears the count.
		sheet.setPageEighths("x");
		assertEquals(0, sheet.getDuration());
	}

	/** The attachment tree lists sheets by scene number, whatever order they were added in. */
	@Test
	public void attachmentTreeOrdersSheetsBySceneNumber() {
		LevelTreeNode strips = new LevelTreeNode(0, "Strips");
		for (String scene : new String[] { "12", "3", "7A" }) {
			strips.add(new StripNode(sheetWithScene(scene)));
		}
		// Sorted by scene number: 3, 7A, 12. Scene 5 goes in between 3 and 7A, at index 1.
		strips.sortChildren();
		assertEquals(1, strips.insertSorted(new StripNode(sheetWithScene("5"))));
		String order = "";
		for (int i = 0; i < strips.getChildCount(); i++) {
			// The scene number is held in the sheet's time.
			order += ((Strip2) ((StripNode) strips.getChildAt(i)).getUserObject()).getTime() + " ";
		}
		assertEquals("3 5 7A 12 ", order);
	}

	/** Cut, duplicate and paste reach the focused breakdown table only while it is editable. */
	@Test
	public void clipboardCommandsReachOnlyAnEditableTable() {
		RecordingTable table = new RecordingTable(true);
		EditActions.handleClipboardEvent(table, EditActions.CUT_ACTION);
		// Duplicate reaches the table as a copy.
		EditActions.handleClipboardEvent(table, EditActions.DUPLICATE_ACTION);
		EditActions.handleClipboardEvent(table, EditActions.PASTE_ACTION);
		assertEquals("cut copy paste ", table.calls);

		RecordingTable locked = new RecordingTable(false);
		// A table that is not editable gets no call, even one that says it can delete.
		EditActions.handleClipboardEvent(locked, EditActions.DELETE_ACTION);
		assertEquals("", locked.calls);
	}

	private static Strip2 sheetWithScene(String scene) {
		Strip2 sheet = new Strip2();
		sheet.setTime(scene);
		return sheet;
	}

	private static class RecordingTable implements EditableTableListener {
		private final boolean editable;
		String calls = "";

		RecordingTable(boolean editable) { this.editable = editable; }
		public boolean isEditable() { return editable; }
		public boolean canCut() { return true; }
		public boolean canCopy() { return true; }
		public boolean canPaste() { return true; }
		public boolean canDelete() { return true; }
		public boolean canSelectAll() { return true; }
		public void cut() { calls += "cut "; }
		public void copy() { calls += "copy "; }
		public void paste() { calls += "paste "; }
		public void delete() { calls += "delete "; }
		public void selectAll() { calls += "selectAll "; }
	}
}
