package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.tree.TreePath;

/**
 * Manager panel for the strip boards of the schedule. A board is edited in its own window, which
 * reports back with "StripBoardDisplaySaved"; the Active column picks the board the strip board
 * windows show, and the rows keep the boards' order.
 */
public class StripboardManager extends ManagerSplitPane implements TableModelListener {
	public static final String STRIPBOARDS_LABEL = "Stripboards";

	public StripboardManager(SchedulerPanel owner) {
		super(owner);

		LabelTreeNode node = addNode(STRIPBOARDS_LABEL, null, null);

		String[] columns = { "Name", "Calendar", "Start", "End", "Active" };
		tableModel = new BoardTableModel(columns);
		table.setModel(tableModel);
		if (SchedulerApp.useTextFieldFont)
			table.setFont(SchedulerApp.TEXT_FIELD_FONT);

		onNodeSelected(node);
		tree.setSelectionPath(new TreePath(node));
		PageTimeUtil.hideColumn(table, 0);

		newItem.setText("New Stripboard");
		openItem.setText("Edit Stripboard");
		copyItem.setText("Duplicate Stripboard");
		deleteItem.setText("Delete Stripboard");

		loadData();
	}

	private final StripBoardManager getBoards() {
		return SchedulerApp.getDocument().getStripBoards();
	}

	@Override
	public void onNodeSelected(LabelTreeNode node) {
		selectedNode = node;
		table.clearSelection();
		// With no node selected the table is emptied.
		tableModel.setItems(node == null ? null : getBoards().getSortedList());
		refreshSelection();
	}

	private final void openEditor(StripBoard2 board) {
		StripBoardWindow window = new StripBoardWindow(board);
		window.addPropertyListener(this);
		// The window is kept under the board's guid, and since the manager listens to it, the
		// window's save comes back through propertyChange.
		addPanel(board.getGuid(), window);
		window.setFrameVisible(true);
	}

	/**
	 * A new board holds a strip for each breakdown sheet of the schedule.
	 */
	@Override
	public void onNew() {
		if (selectedNode == null)
			return;
		openEditor(new StripBoard2(SchedulerApp.getDocument().getBreakdownSheets().getStrips()));
	}

	@Override
	public void onOpen() {
		// Nothing opens when closeSelectedEditor returns true or when the selection isn't exactly
		// one row.
		if (closeSelectedEditor() || table.getSelectedRows().length != 1)
			return;
		openEditor((StripBoard2) tableModel.getItem(table.getSelectedRow()));
	}

	/**
	 * The copy has its own guid, so saving it adds a board.
	 */
	@Override
	public void onCopy() {
		int row = table.getSelectedRow();
		if (row == -1)
			return;
		StripBoard2 existing = (StripBoard2) tableModel.getItem(row);
		// The copy is not in the boards until its editor reports it saved.
		StripBoard2 copy = (StripBoard2) existing.clone();
		copy.setName("Copy of " + existing.getName());
		openEditor(copy);
	}

	/**
	 * The active board and the last board stay.
	 */
	@Override
	public void onDelete() {
		int[] rows = table.getSelectedRows();
		if (rows.length == 0)
			return;
		// Deleting every row is refused before asking, so at least one board is always left.
		if (rows.length == table.getRowCount()) {
			LogHelper.warn("There must be at least one stripboard.", "Delete Stripboard - Error");
			return;
		}
		if (MessageDialogs.askYesNo("Are you sure you want to delete the selected stripboard(s)?",
				"Delete Stripboard - Confirm") != JOptionPane.OK_OPTION)
			return;
		// The active board is skipped with a warning, and the rest of the selection is still
		// removed.
		for (int i = rows.length - 1; i >= 0; i--) {
			StripBoard2 board = (StripBoard2) tableModel.getItem(rows[i]);
			if (board == getBoards().getSelected())
				LogHelper.warn("The active stripboard " + board.getName() + " can't be deleted.",
						"Delete Stripboard - Error");
			else
				getBoards().removeBoard(board);
		}
		onNodeSelected(selectedNode);
		SchedulerApp.setDocumentModified(true);
	}

	@Override
	public boolean allowsMove() {
		return true;
	}

	@Override
	public void swapRows(Object o1, Object o2) {
		// The swap is made in the boards' stored order and the table is refilled from it, so the
		// rows follow that order.
		getBoards().swapIndices((StripBoard2) o1, (StripBoard2) o2);
		tableModel.setItems(getBoards().getSortedList());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// A board saved in its editor is added or replaced. The table is then refilled, and the
		// saved board's row is selected when it is listed.
		if ("StripBoardDisplaySaved".equals(evt.getPropertyName())) {
			StripBoard2 board = (StripBoard2) evt.getNewValue();
			getBoards().addOrReplace(board);
			onNodeSelected(selectedNode);
			int row = tableModel.indexOfKey(board.getGuid());
			if (row != -1)
				table.setRowSelectionInterval(row, row);
			SchedulerApp.setDocumentModified(true);
		} else {
			super.propertyChange(evt);
		}
	}

	@Override
	public void loadData() {
		// Removing first keeps the manager registered only once when loadData runs again.
		tableModel.removeTableModelListener(this);
		tableModel.addTableModelListener(this);
	}

	/**
	 * Checking the Active box of a row makes that board the active one.
	 */
	public void tableChanged(TableModelEvent e) {
		int row = e.getFirstRow();
		// Events for other columns, for the header row or for rows outside the table are ignored.
		if (e.getColumn() != BoardTableModel.ACTIVE_COLUMN || row < 0 || row >= tableModel.getRowCount())
			return;
		Vector changed = (Vector) tableModel.getDataVector().elementAt(row);
		// Unchecking a box changes nothing; another board becomes active only when its own box is
		// checked.
		if (!Boolean.TRUE.equals(changed.get(BoardTableModel.ACTIVE_COLUMN)))
			return;
		getBoards().setSelected((StripBoard2) tableModel.getItem(row));
		// onNodeSelected refills the table and clears the selection, so the row is selected again
		// afterwards.
		onNodeSelected(selectedNode);
		table.setRowSelectionInterval(row, row);
	}
}
