package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The editor of a manager window: a tree of groups on the left and a table of the selected
 * group's items on the right. Subclasses fill the tree with addNode, set the table model, and
 * carry out the item actions; the toolbar of the owning SchedulerPanel sends "New", "Open",
 * "Move Up" and "Move Down" and gets its button states from here.
 */
public abstract class ManagerSplitPane extends JSplitPane implements PropertyChangeListener {
	/** Bits of the move direction given to setActionStates. */
	public static final int ROW_SELECTED = 1;
	/**
	 * The bits combine. ROW_SELECTED | CAN_MOVE_DOWN is 5, and a row that can move both ways gives
	 * 7.
	 */
	public static final int CAN_MOVE_UP = 2;
	public static final int CAN_MOVE_DOWN = 4;

	protected SchedulerPanel parentFrame;
	protected JTree tree;
	protected DefaultTreeModel treeModel;
	protected JTable table;
	protected AbstractManagerTableModel tableModel;
	protected LabelTreeNode selectedNode;
	protected JPopupMenu tablePopup;
	protected JMenuItem newItem;
	protected JMenuItem openItem;
	protected JMenuItem copyItem;
	protected JMenuItem deleteItem;
	/**
	 * Sorting starts on column 1, ascending.
	 */
	public ColumnSortComparator sortState = new ColumnSortComparator(1, true);

	private JScrollPane treeScroll;
	/**
	 * This keeps applySort from installing the header renderer and the click listener twice.
	 */
	private boolean sortInstalled = false;
	/**
	 * Editor windows keyed by the table model key of their item. An entry is removed when its
	 * window closes.
	 */
	private HashMap<String, FrameProxy> openPanels = new HashMap<String, FrameProxy>();

	public ManagerSplitPane(SchedulerPanel parent) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		parentFrame = parent;

		treeModel = new DefaultTreeModel(null);
		tree = new JTree(treeModel);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(new TreeSelectionListener() {
			public void valueChanged(TreeSelectionEvent e) {
				TreePath path = e.getNewLeadSelectionPath();
				// Reselecting the node that is already selected, such as from the tree popup, does
				// not fill the table again.
				if (path != null && path.getLastPathComponent() != selectedNode)
					setSelectedNode((LabelTreeNode) path.getLastPathComponent());
			}
		});
		// Platforms differ on whether press or release is the popup trigger, so both are checked.
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				treePopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				treePopup(e);
			}
		});

		table = new JTable();
		table.getTableHeader().setReorderingAllowed(false);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Reacts only once a drag selection settles, not at every intermediate step.
				if (!e.getValueIsAdjusting())
					rowSelectionChanged();
			}
		});
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A double click below the last row, with nothing selected, opens nothing.
				if (e.getClickCount() == 2 && table.getSelectedRow() != -1)
					onOpen();
			}

			@Override
			public void mousePressed(MouseEvent e) {
				tablePopup(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				tablePopup(e);
			}
		});

		tablePopup = new JPopupMenu();
		newItem = addPopupItem("New", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onNew();
			}
		});
		openItem = addPopupItem("Edit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onOpen();
			}
		});
		copyItem = addPopupItem("Duplicate", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCopy();
			}
		});
		deleteItem = addPopupItem("Delete", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onDelete();
			}
		});

		treeScroll = new JScrollPane(tree);
		setLeftComponent(treeScroll);
		setRightComponent(new JScrollPane(table));
		// The tree of a manager with one group stays folded away, so the table has the window's
		// width; the element manager opens its tree itself.
		setDividerLocation(0);
	}

	/**
	 * Items appear in the popup in the order they are added: New, Edit, Duplicate, Delete.
	 */
	private final JMenuItem addPopupItem(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		tablePopup.add(item);
		return item;
	}

	// The item actions

	public abstract void onNodeSelected(LabelTreeNode node);

	public abstract void onNew();

	public abstract void onOpen();

	public abstract void onCopy();

	public abstract void onDelete();

	public void onImport() throws FileNotFoundException {
	}

	public void onExport() throws FileNotFoundException {
	}

	public void onCustomAction() {
	}

	/** Called before rows are moved with the move buttons. */
	public void beforeMove() {
	}

	/** Whether the rows of this manager may be moved up and down. */
	public boolean allowsMove() {
		return true;
	}

	/** Exchanges the order of two items; the table is refilled afterwards. */
	public void swapRows(Object o1, Object o2) {
	}

	public void onRowSelected(Object item) {
	}

	public void selectRow(int row) {
	}

	public void loadData() {
	}

	public void onActivated() {
		refreshSelection();
	}

	public void onDeactivated() {
	}

	// The tree

	/**
	 * A node without a parent becomes the root of the tree.
	 */
	public LabelTreeNode addNode(String label, Object userObject, LabelTreeNode parent) {
		// The node is appended as the parent's last child through the model, so the tree sees the
		// change. A null parent replaces the whole tree.
		LabelTreeNode node = new LabelTreeNode(userObject);
		node.label = label;
		if (parent == null)
			treeModel.setRoot(node);
		else
			treeModel.insertNodeInto(node, parent, parent.getChildCount());
		return node;
	}

	public void hideRoot() {
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
	}

	public void expandAll() {
		for (int i = 0; i < tree.getRowCount(); i++)
			tree.expandRow(i);
	}

	public void setTreeVisible(boolean visible) {
		treeScroll.setVisible(visible);
		resetToPreferredSizes();
	}

	/**
	 * A null node clears the group without calling onNodeSelected, but the toolbar and popup are
	 * still updated.
	 */
	public void setSelectedNode(LabelTreeNode node) {
		selectedNode = node;
		if (node != null)
			onNodeSelected(node);
		refreshSelection();
	}

	/**
	 * By default the tree uses the table's popup and ignores the node.
	 */
	public void showTreePopup(LabelTreeNode node, MouseEvent event) {
		tablePopup.show(event.getComponent(), event.getX(), event.getY());
	}

	private final void treePopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;
		// Selecting the node first makes the popup act on the node under the mouse. The selection
		// listener then loads its table.
		tree.setSelectionPath(path);
		showTreePopup((LabelTreeNode) path.getLastPathComponent(), e);
	}

	private final void tablePopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		int row = table.rowAtPoint(e.getPoint());
		// A right click on an unselected row selects only that row. On a selected row it keeps a
		// multiple selection. Below the last row (row -1) it leaves the selection alone but still
		// shows the menu.
		if (row != -1 && !table.isRowSelected(row))
			table.setRowSelectionInterval(row, row);
		tablePopup.show(table, e.getX(), e.getY());
	}

	// The table

	public JTable getTable() {
		return table;
	}

	public TableColumnModel getColumnModel() {
		return table.getColumnModel();
	}

	/**
	 * Fills the table again from the selected node.
	 */
	public void reload() {
		if (selectedNode != null)
			onNodeSelected(selectedNode);
		refreshSelection();
	}

	public void onRefresh() {
		table.repaint();
		refreshSelection();
	}

	public void onReload() {
		onRefresh();
	}

	public void refresh() {
		onRefresh();
	}

	private final void rowSelectionChanged() {
		int row = table.getSelectedRow();
		// The index may outlast a model that has since shrunk, so it is checked against the row
		// count.
		if (row != -1 && tableModel != null && row < tableModel.getRowCount()) {
			onRowSelected(tableModel.getItem(row));
			selectRow(row);
		}
		refreshSelection();
	}

	/**
	 * Brings the toolbar and the popup menu in line with the selected rows.
	 */
	public void refreshSelection() {
		ListSelectionModel lsm = table.getSelectionModel();
		// Both indexes are -1 when nothing is selected.
		updateActions(lsm.getMinSelectionIndex(), lsm.getMaxSelectionIndex());
	}

	/**
	 * Works out the move direction and the selection type of the selected rows (0 none, 1 one,
	 * 2 several) for setActionStates.
	 */
	public void updateActions(int firstRow, int lastRow) {
		// Example: with 5 rows and only row 0 selected, the result is ROW_SELECTED | CAN_MOVE_DOWN
		// (5). With several rows selected, neither move bit is set.
		int count = table.getSelectedRowCount();
		int moveDirection = 0;
		if (count > 0) {
			moveDirection = ROW_SELECTED;
			if (count == 1 && allowsMove()) {
				if (firstRow > 0)
					moveDirection |= CAN_MOVE_UP;
				if (lastRow < table.getRowCount() - 1)
					moveDirection |= CAN_MOVE_DOWN;
			}
		}
		// The nest level is always 0 here, and Math.min caps the selection type at 2 for several
		// rows.
		setActionStates(firstRow, 0, moveDirection, Math.min(count, 2));
	}

	public void setActionStates(int topRow, int nestLevel, int moveDirection, int selectionType) {
		// New needs a selected group node, while Edit and Duplicate need exactly one row. The
		// popup items are updated even when there is no toolbar.
		boolean canNew = selectedNode != null;
		boolean one = selectionType == 1;
		boolean some = selectionType >= 1;
		newItem.setEnabled(canNew);
		openItem.setEnabled(one);
		copyItem.setEnabled(one);
		deleteItem.setEnabled(some);

		// The owning panel or its toolbar may not exist yet, so only the popup items are updated
		// then.
		if (parentFrame == null || parentFrame.toolBar == null)
			return;
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_NEW, canNew);
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_EDIT, one);
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_DUPLICATE, one);
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_DELETE, some);
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_MOVE_UP, (moveDirection & CAN_MOVE_UP) != 0);
		parentFrame.toolBar.setActionEnabled(ActionToolBar.ACTION_MOVE_DOWN, (moveDirection & CAN_MOVE_DOWN) != 0);
		parentFrame.toolBar.refreshButtons();
	}

	/**
	 * Moves the selected row one place; the document counts as changed.
	 */
	private final void moveSelectedRow(int step) {
		int row = table.getSelectedRow();
		int other = row + step;
		// A move past either end, or with nothing selected, changes nothing and leaves the
		// document unmodified.
		if (row == -1 || !allowsMove() || other < 0 || other >= table.getRowCount())
			return;
		beforeMove();
		swapRows(tableModel.getItem(row), tableModel.getItem(other));
		// The selection follows the moved item to its new row.
		table.setRowSelectionInterval(other, other);
		SchedulerApp.setDocumentModified(true);
	}

	/**
	 * Sorts the rows by the sort state's column and direction, keeping the selected items
	 * selected. The first call makes the column headers show and change the sort.
	 */
	public void applySort() {
		if (!sortInstalled) {
			sortInstalled = true;
			SortHeaderRenderer renderer = new SortHeaderRenderer(sortState);
			TableColumnModel columns = table.getColumnModel();
			for (int i = 0; i < columns.getColumnCount(); i++)
				columns.getColumn(i).setHeaderRenderer(renderer);
			table.getTableHeader().addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					int column = TableUtils.headerColumnAt(e);
					if (column == -1)
						return;
					// Clicking the current sort column reverses the direction. Another column is
					// sorted in the direction already set.
					if (column == sortState.getSortColumn())
						sortState.setAscending(!sortState.isAscending());
					sortState.setSortColumn(column);
					applySort();
				}
			});
		}
		if (tableModel == null)
			return;
		// The keys are taken before sorting because row indexes change. fireTableDataChanged also
		// clears the selection, so the rows are selected again by key, and keys no longer present
		// are skipped.
		int[] rows = table.getSelectedRows();
		ArrayList<String> keys = new ArrayList<String>();
		for (int i = 0; i < rows.length; i++)
			keys.add(tableModel.getKeyAt(rows[i]));
		// Sorts the model's own data vector in place, with the sort state as the comparator.
		Collections.sort(tableModel.getDataVector(), sortState);
		tableModel.fireTableDataChanged();
		for (String key : keys) {
			int row = tableModel.indexOfKey(key);
			if (row != -1)
				table.addRowSelectionInterval(row, row);
		}
		table.getTableHeader().repaint();
	}

	// Editor windows opened from this manager

	/**
	 * Places the editor window of an item on the desktop and registers it, so opening the item
	 * again finds it.
	 */
	public void addPanel(final String id, FrameProxy panel) {
		SchedulerApp.setWindowVisible(panel, false);
		openPanels.put(id, panel);
		// Closing the window removes its entry, so a closed editor is never brought forward.
		panel.attachListener(new SessionAdapter() {
			@Override
			public void frameClosed(SessionEvent e) {
				openPanels.remove(id);
			}
		});
	}

	/**
	 * When the selected item is already open in an editor window, that window is brought to the
	 * front and true is returned.
	 */
	public boolean closeSelectedEditor() {
		int row = table.getSelectedRow();
		if (row == -1 || tableModel == null)
			return false;
		FrameProxy panel = openPanels.get(tableModel.getKeyAt(row));
		if (panel == null)
			return false;
		panel.bringForward();
		return true;
	}

	/**
	 * The manager window is closing: so are the editor windows opened from it.
	 */
	public void onPanelClosed(SessionEvent session) {
		// This walks a copy, because closing a window can run frameClosed, which removes from
		// openPanels during the loop.
		for (FrameProxy panel : new ArrayList<FrameProxy>(openPanels.values()))
			panel.closeFrame();
		openPanels.clear();
		onDeactivated();
	}

	/**
	 * Asks for a name, cut to maxLength characters; null when cancelled.
	 */
	public String askName(int maxLength, String initial) {
		String name = JOptionPane.showInputDialog(this, null, initial);
		// An empty name is returned as it is; only a longer name is cut.
		if (name != null && name.length() > maxLength)
			name = name.substring(0, maxLength);
		return name;
	}

	/**
	 * Carries out the toolbar's commands, and the shared Duplicate, Delete, Import and Export
	 * actions when registered for its window with addListener.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String name = evt.getPropertyName();
		if ("New".equals(name))
			onNew();
		else if ("Open".equals(name))
			onOpen();
		else if ("Move Up".equals(name))
			moveSelectedRow(-1);
		else if ("Move Down".equals(name))
			moveSelectedRow(1);
		else if (EditActions.DUPLICATE_ACTION.equals(name))
			onCopy();
		else if (EditActions.DELETE_ACTION.equals(name))
			onDelete();
		else
			try {
				if (EditActions.IMPORT_ACTION.equals(name))
					onImport();
				else if (EditActions.EXPORT_ACTION.equals(name))
					onExport();
			} catch (FileNotFoundException e) {
				// Only FileNotFoundException is caught and logged here; other failures propagate.
				ScheduleTaskBase.logError("Can't read or write the layout file.", e);
			}
	}
}
