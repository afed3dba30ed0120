/*
 * Shows a category tree beside an element table and lets the user add, edit, duplicate, delete,
 * merge, move and renumber the elements of the selected category. Picking a tree node loads that
 * category's elements into the table model, puts an element count in the node label, and fires a
 * toolbar-state property event. Toolbar property events come in through propertyChange and go to
 * the matching action. Change-notifier, board, entry and link callbacks mostly queue a reload on
 * the Swing event queue. initialize builds the three fixed nodes and the model before anything
 * else runs, and a static field holds the last category shown.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Relies on the inherited selectedNode, table, tableModel, tree and treeModel fields. The selected
 * node may be null, one of the three fixed nodes, or a category node whose user object is a
 * Category2.
 */
public class ElementPanel extends ManagerSplitPane implements PropertyChangeListener, ActionCodes, TableModelListener, ElementActionListener, ReportEventHandler, ViewListener2, MouseListener, BoardListener, EntryListener, EventSource {

	/**
	 * The first five names are property events that propertyChange handles. The last three are
	 * fired by this panel to report toolbar state.
	 */
	public static final String MERGE_EVENT = "ManagerToolBarElement:Merge";
	public static final String ELEMENT_MOVE_EVENT = "ManagerToolBarElement:ElementMove";
	public static final String ELEMENT_LINKING_EVENT = "ManagerToolBarElement:ElementLinking";
	public static final String RED_FLAG_EVENT = "ManagerToolBarElement:RedFlagEntry";
	public static final String RENUMBER_EVENT = "ManagerToolBarElement:Renumber";
	public static final String UPDATE_UP_DOWN_EVENT = "ManagerElement:UpdateUpDownButtons";
	public static final String CATEGORY_SELECTED_EVENT = "ManagerElement:CategorySelected";
	public static final String NO_CATEGORIES_EVENT = "ManagerElement:NoCategoriesSelected";
	/**
	 * The new-element label also serves as the default name of an element created by onNew.
	 */
	public static final String NEW_ELEMENT_LABEL = "New Element";
	public static final String EDIT_ELEMENT_LABEL = "Edit Element";
	public static final String DUPLICATE_ELEMENT_LABEL = "Duplicate Element";
	public static final String DELETE_ELEMENT_LABEL = "Delete Element";
	public static final String RENUMBER_LABEL = "Renumber Elements";
	public static final String MOVE_UP_LABEL = "Move Element Up";
	public static final String MOVE_DOWN_LABEL = "Move Element Down";
	public static final String MERGE_LABEL = "Merge Elements";
	public static final String MOVE_ELEMENTS_LABEL = "Move Elements";
	public static final String ELEMENT_LINKING_LABEL = "Element Linking";
	public static final String RED_FLAG_LABEL = "Red Flag Entry";
	public static final String ROOT_NAME = "Root";
	public static final String CATEGORIES_NAME = "Categories";
	public static final String BUILT_IN_CATEGORIES_NAME = "Built-In Categories";
	/**
	 * The fixed nodes are compared by identity with the selected node to tell structural nodes
	 * from category nodes. Only category nodes carry a Category2 user object.
	 */
	private LabelTreeNode rootNode = null, categoriesNode = null, builtInNode = null;
	/**
	 * Static, so every instance shares it. showNode writes it and getSelectedCategory reads it.
	 */
	private static Category2 selectedCategory = null;
	// Set while an element is being moved so that element events do not trigger a refresh.
	private boolean suppressUpdates;

	/**
	 * Registers with the command manager before initialize builds the model and tree.
	 */
	public ElementPanel(SchedulerPanel panel) {
		super(panel);
		SchedulerApp.getCommandManager().addListener(this, panel);
		initialize();
	}

	/**
	 * Writes the inherited field directly without changing the tree's own selection path.
	 */
	public void storeSelectedNode(LabelTreeNode node) {
		super.selectedNode = node;
	}

	/**
	 * The model must exist before onRefresh, because onRefresh labels each node through
	 * labelWithCount, which queries the table model. Nothing is built when no document is open.
	 */
	public void initialize() {
		if (SchedulerApp.hasDocument()) {
			SchedulerApp.getChangeNotifier().beginUpdate();
			tableModel = new ElementTableModel4();
			table.setModel(tableModel);
			if (SchedulerApp.useTextFieldFont) {
				table.setFont(SchedulerApp.TEXT_FIELD_FONT);
			}
			// With no selection, onRefresh uses the Categories node as the fallback parent and
			// selects its first child.
			storeSelectedNode(null);
			rootNode = addNode(ROOT_NAME, (Category2) null, (LabelTreeNode) null);
			categoriesNode = addNode(CATEGORIES_NAME, (Category2) null, rootNode);
			builtInNode = addNode(BUILT_IN_CATEGORIES_NAME, (Category2) null, rootNode);
			hideRoot();
			onRefresh();
			expandAll();
			// The Occurrence column shows negative integers as blank cells.
			ElementPanel.OccurrenceRenderer occurrenceRenderer = new ElementPanel.OccurrenceRenderer();
			table.getColumn("Occurrence").setCellRenderer(occurrenceRenderer);
			// Column 0 is hidden, which is why mouseClicked reads column names one index lower.
			PageTimeUtil.hideColumn(table, 0);
			setDividerLocation(200);
			setButtonLabels();
			TableColumnModel columnModel = table.getColumnModel();
			ArrowButtonCellRenderer headerRenderer = new ArrowButtonCellRenderer();
			// Header columns 1 through 14 all get the arrow header renderer, so the model needs at
			// least 15 columns.
			for (int i = 1; i <= 14; ++i) {
				TableColumn column = columnModel.getColumn(i);
				column.setHeaderRenderer(headerRenderer);
			}
			// Column 2 is the same column that tableChanged treats as the per-row lock flag.
			columnModel.getColumn(2).setCellRenderer(new EmptyBorderRenderer());
			setTreeVisible(true);
			refreshSelectedNode();
			// Listeners are registered only after the tree and table are fully built.
			loadData();
			SchedulerApp.getChangeNotifier().endUpdate();
		}
	}

	/**
	 * Cuts a node label at its last "(" and drops the space before it. "Props (12)" has "(" at
	 * index 6 and becomes substring(0, 5), which is "Props". Text without "(" is returned as is.
	 */
	private final String trimCountSuffix(String text) {
		String result = text;
		int index = text.lastIndexOf("(");
		if (index >= 0)
			result = text.substring(0, index - 1);
		return result;
	}

	/**
	 * Appends the number of matching elements, so "Props" with three elements becomes "Props (3)".
	 * An empty category is shown as "Props (0)".
	 */
	public String labelWithCount(String text ) {
		String result = text;
		ArrayList elements = findElements(text);
		if (elements.size() >= 0)
			result = text + " (" + elements.size() + ")";
		return result;
	}

	/**
	 * Does nothing for structural nodes, whose user object is null. It writes the category's
	 * current kind back without toggling, then reshows the node so the table and toolbar are
	 * rebuilt.
	 */
	private final void refreshSelectedNode() {
		if (null != super.selectedNode) {
			Category2 category = (Category2) super.selectedNode.getUserObject();
			if (null != category) {
				setCategoryFlag(category.getKind(), false);
				onNodeSelected(super.selectedNode);
			}
		}
	}

	private final void setButtonLabels() {
		super.newItem.setText(NEW_ELEMENT_LABEL);
		super.openItem.setText(EDIT_ELEMENT_LABEL);
		super.copyItem.setText(DUPLICATE_ELEMENT_LABEL);
		super.deleteItem.setText(DELETE_ELEMENT_LABEL);
	}

	/**
	 * Called from showNode with the category's special flag. It disables duplication and makes the
	 * model read-only for built-in categories.
	 */
	public void setEditingLocked(boolean locked) {
		super.copyItem.setEnabled(!locked);
		((ElementTableModel4) tableModel).setReadOnly(locked);
	}

	/**
	 * Delegates the lookup to the element table model.
	 */
	public ArrayList findElements(String text) {
		ArrayList<Object> elements = new ArrayList<Object>();
		return ((ElementTableModel4) tableModel).findElements(text);
	}

	/**
	 * Ignores the row and column and recomputes the whole toolbar state.
	 */
	@Override
	public void updateActions(int row, int column) {
		firePropertyChange(UPDATE_UP_DOWN_EVENT, null, buildToolbarOptions());
	}

	@Override
	public void onNodeSelected(LabelTreeNode node) {
		showNode(node);
		fireToolbarOptions();
	}

	/**
	 * Falls back to row 0 when the element is not in the table, including when the table is empty.
	 */
	private final int safeRowIndex(ElementData2 element) {
		int index = indexOfElement(element);
		if (index < 0)
			index = 0;
		return index;
	}

	/**
	 * Scans rows in order and matches on unique ID with ==, so it finds the row even after the
	 * element object was replaced by a clone. It returns -1 for a null element or an empty table.
	 */
	private final int indexOfElement(ElementData2 element) {
		int index = -1;
		int rowCount = table.getRowCount();
		if (rowCount > 0 && null != element) {
			for (int i = 0; i < rowCount; ++i) {
				ElementData2 itCurrent = (ElementData2) tableModel.getItem(i);
				if (itCurrent.getUniqueId() == element.getUniqueId()) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * Structural or missing nodes send NO_CATEGORIES_EVENT. Category nodes send
	 * CATEGORY_SELECTED_EVENT with the category's kind label in the old-value slot.
	 */
	public void fireToolbarOptions() {
		if (null == super.selectedNode || rootNode == super.selectedNode || categoriesNode == super.selectedNode || builtInNode == super.selectedNode) {
			firePropertyChange(NO_CATEGORIES_EVENT, null, buildToolbarOptions());
		} else {
			Category2 category = (Category2) super.selectedNode.getUserObject();
			ViewOptions options = buildToolbarOptions();
			firePropertyChange(CATEGORY_SELECTED_EVENT, category.getKindLabel(), options);
		}
	}

	public int getColumnWidth(int column) {
		return table.getColumnModel().getColumn(column).getWidth();
	}

	/**
	 * Builds the toolbar enable state from the current selection and the selected category. It
	 * returns a default ViewOptions when no category node is selected.
	 */
	public ViewOptions buildToolbarOptions() {
		ViewOptions options = new ViewOptions();
		if (null != super.selectedNode) {
			Category2 category = (Category2) super.selectedNode.getUserObject();
			if (null != category) {
				// Everything below depends on the current table selection. With no selection both
				// values are -1 and 0, so edit and delete stay disabled.
				int selectedRow = table.getSelectedRow();
				int selectedRowCount = table.getSelectedRowCount();
				// Move up and move down each need exactly one selected row. With 5 rows, row 0
				// cannot move up and row 4 cannot move down.
				options.setFlag(ActionToolBar.ACTION_MOVE_UP, selectedRowCount == 1 && selectedRow > 0);
				options.setFlag(ActionToolBar.ACTION_MOVE_DOWN, selectedRowCount == 1 && selectedRow < (tableModel.getRowCount() - 1));
				options.setCompactView(selectedRowCount > 1);
				options.setShowGrid(selectedRowCount >= 1);
				options.setFlag(ActionToolBar.ACTION_NEW, true);
				// Read-only and descending sort are set whenever a category is selected. Dirty
				// needs at least two rows in a non-special category.
				options.setReadOnly(true);
				options.setDirty(table.getRowCount() > 1 && !category.isSpecial());
				options.setSortDescending(true);
				options.setFlag(ActionToolBar.ACTION_EDIT, 1 == selectedRowCount && selectedRow >= 0);
				// Duplication also needs a non-special category, which matches setEditingLocked
				// disabling the copy item.
				options.setFlag(ActionToolBar.ACTION_DUPLICATE, 1 == selectedRowCount && selectedRow >= 0 && !category.isSpecial());
				options.setFlag(ActionToolBar.ACTION_DELETE, selectedRowCount >= 1);
			}
		}
		return options;
	}

	@Override
	public void showTreePopup(LabelTreeNode node, MouseEvent event) {
		// No popup appears for the root, Categories or Built-In Categories nodes.
		if (null == node || rootNode == node || categoriesNode == node || builtInNode == node)
			return;
		super.showTreePopup(node, event);
	}

	/**
	 * Looks up the element's strip record by unique ID in the categories matrix, when one exists,
	 * and passes it to the shared editor. A non-null result is written into the model at the given
	 * row; row is -1 for new and duplicate elements. The tree is then rebuilt, and the editor's
	 * result is returned.
	 */
	private final ElementData2 editElement(ElementData2 element, boolean isUpdate, int row) {
		ElementData2 itUpdated = null;
		PeriodMatrix categories = ElementStore.getCategories();
		Object column = null;
		if (null != categories) {
			column = categories.getColumnBySpec(element.getUniqueId());
		}
		itUpdated = ElementStore.editElementInComponentWithSettings(this, element, isUpdate, 53, (StripRecord) column);
		if (itUpdated != null) {
			((ElementTableModel4) tableModel).setItem(itUpdated, row);
			onRefresh();
		}
		return itUpdated;
	}

	@Override
	public void onNew() {
		// New elements can only be created under a category node.
		if (null != super.selectedNode && rootNode != super.selectedNode && categoriesNode != super.selectedNode && builtInNode != super.selectedNode) {
			// The category comes from the node label with its count suffix removed.
			ElementData2 element = new ElementData2(NEW_ELEMENT_LABEL, (String) null, trimCountSuffix(super.selectedNode.label));
			ElementData2 itEdited = editElement(element, false, -1);
			if (null != itEdited) {
				// Reloads the category's rows so the new element appears, then selects it by the
				// unique ID of the object passed to the editor.
				tableModel.setItems(findElements(trimCountSuffix(super.selectedNode.label)));
				selectElementRow(element);
				refreshSelectedNode();
				SchedulerApp.setDocumentModified(true);
				firePropertyChange(UPDATE_UP_DOWN_EVENT, null, buildToolbarOptions());
			}
		}
	}

	@Override
	public void onOpen() {
		int selectedRow = table.getSelectedRow();
		// A double-open on column 12 shows an information message instead of opening the editor.
		if (table.getSelectedColumn() == 12) {
			MessageDialogs.showInfo("ManagerElement.java leap to new Red Flag Entry Window ", "APP_NAME");
		} else if (selectedRow != -1) {
			ElementData2 itCurrent = (ElementData2) tableModel.getItem(selectedRow);
			// The clone keeps the original unique ID, so editElement replaces the same row and
			// selectElementRow can find it again.
			ElementData2 itUpdate = (ElementData2) itCurrent.clone();
			itUpdate.setUniqueId(itCurrent.getUniqueId());
			ElementData2 itEdited = editElement(itUpdate, true, selectedRow);
			if (null != itEdited) {
				selectElementRow(itUpdate);
				refreshSelectedNode();
				SchedulerApp.setDocumentModified(true);
				firePropertyChange(UPDATE_UP_DOWN_EVENT, null, buildToolbarOptions());
			}
		}
	}

	@Override
	public void onCopy() {
		int selectedRow = table.getSelectedRow();
		if (selectedRow != -1) {
			ElementData2 itCurrent = (ElementData2) tableModel.getItem(selectedRow);
			ElementData2 itUpdate = (ElementData2) itCurrent.clone();
			// The duplicate gets a fresh ID, a "Copy of" name, a new sequence number drawn from
			// the source anchor, an inactive state and a zero reference count. It then goes
			// through the editor as an update with row -1.
			itUpdate.setUniqueId(ObjectIdGenerator.nextObjectId());
			itUpdate.setName("Copy of " + itCurrent.getName());
			itUpdate.setCategory(ObjectIdGenerator.nextSequenceNumber(itCurrent.getAnchor()));
			itUpdate.setActive(false);
			itUpdate.setReferenceCount(0);
			ElementData2 itEdited = editElement(itUpdate, true, -1);
			if (null != itEdited) {
				tableModel.setItems(findElements(trimCountSuffix(super.selectedNode.label)));
				selectElementRow(itUpdate);
				refreshSelectedNode();
				firePropertyChange(UPDATE_UP_DOWN_EVENT, null, buildToolbarOptions());
				onActivated();
			}
		}
	}

	@Override
	public void onDelete() {
		if (table.getSelectedRow() != -1) {
			ElementStore itThis = SchedulerApp.getDocument().getElements();
			if (null != itThis) {
				// Yes is taken as confirmation; any other button aborts.
				int result = MessageDialogs.askYesNo("ELEMENT_QUICK_ENTRY_DELETE_ELEMENT", "MENU_BREAKDOWN_ELEMENTS");
				if (result != JOptionPane.YES_OPTION)
					return;
				// JTable returns the selected indexes in ascending order.
				int[] selectedRows = table.getSelectedRows();
				int length = selectedRows.length;
				if (length < 1)
					return;
				// Rows are removed from last to first so each removal leaves the indexes of the
				// rows still to be removed unchanged. For rows {2, 5}, row 5 goes first, then row
				// 2.
				for (int i = length - 1; i >= 0; --i) {
					ElementData2 itCurrent = (ElementData2) tableModel.getItem(selectedRows[i]);
					tableModel.removeItem(selectedRows[i]);
					// Links pointing to the element are cleared before the element leaves the
					// store.
					itThis.removeLinksTo(itCurrent);
					itThis.removeElement(itCurrent);
				}
				// Picks the row that now holds the first element after the last deleted one. For
				// rows {2, 3, 4} this is 4 - 2 = 2; for {1, 5} it is 5 - 1 = 4. The result is
				// clamped to the last row below.
				int iRow = selectedRows[length - 1] - (length - 1);
				// Reshowing the node reloads the rows and updates the count in the node label.
				onNodeSelected(super.selectedNode);
				SchedulerApp.setDocumentModified(true);
				if (table.getRowCount() > 0) {
					if (iRow >= table.getRowCount())
						iRow = table.getRowCount() - 1;
					table.setRowSelectionInterval(iRow, iRow);
					TableUtils.scrollRowToVisible(this.table, iRow);
					refreshSelectedNode();
				}
			}
		}
	}

	/**
	 * Needs at least two selected rows. Any non-cancelled dialog result refreshes the node and
	 * toolbar, but the breakdown sheets are replaced only when the dialog returns an element and a
	 * document is open.
	 */
	public void mergeElements() {
		ElementData2 merged = null;
		int selectedRowCount = table.getSelectedRowCount();
		if (selectedRowCount < 2) {
			return;
		}
		int[] selectedRows = table.getSelectedRows();
		ElementData2[] elements = new ElementData2[selectedRowCount];
		// The elements array keeps the same order as the selected rows.
		for (int i = selectedRowCount - 1; i >= 0; --i) {
			elements[i] = (ElementData2) tableModel.getItem(selectedRows[i]);
		}
		MergeElementsDialog editDialog = new MergeElementsDialog(this, elements);
		editDialog.setVisible(true);
		if (!editDialog.isCancelled()) {
			merged = editDialog.getSelectedElement();
			if (merged != null && SchedulerApp.hasDocument()) {
				SchedulerApp.getDocument().getBreakdownSheets().replaceSheets(merged, elements);
				SchedulerApp.setDocumentModified(true);
			}
			showNode(super.selectedNode);
			fireToolbarOptions();
		}
	}

	/**
	 * Returns true only when the elements are actually moved. Every other exit, whether cancelled,
	 * blank, unknown category, declined, or a name or board ID clash, returns false.
	 */
	public boolean moveElements() {
		ElementData2 itMoved = null;
		int selectedRowCount = table.getSelectedRowCount();
		if (selectedRowCount < 1)
			return false;
		int[] selectedRows = table.getSelectedRows();
		ElementData2[] elements = new ElementData2[selectedRowCount];
		for (int i = selectedRowCount - 1; i >= 0; --i) {
			elements[i] = (ElementData2) tableModel.getItem(selectedRows[i]);
		}
		// The category dialog starts from the first selected element's anchor.
		CategorySelectDialog moveDialog = new CategorySelectDialog(elements[0].getAnchor());
		moveDialog.setVisible(true);
		if (moveDialog.isCancelled())
			return false;
		String categoryName = moveDialog.getCategoryName();
		if (categoryName.length() <= 0) {
			MessageDialogs.showMessage("The category name can not be blank. Please give the category a name. ", "APP_NAME", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		CategoryList categories = SchedulerApp.getDocument().getCategories();
		Category2 category = categories.findExactCategory(categoryName);
		// The source category is taken from the first element only and is used for every element
		// in the move.
		Category2 from = categories.findExactCategory(elements[0].getAnchor());
		if (category == null) {
			MessageDialogs.showMessage("The category " + categoryName + " does not exist. Please create the category in the category manager before continuing.", "APP_NAME", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		String itNumber = category.getCategoryName();
		StringBuilder sb = new StringBuilder();
		sb.append("Are you sure you want to move the selected element(s) to the category \"").append(itNumber).append("\"?");
		sb.append("\nAll element properties will be discarded.");
		int result = MessageDialogs.askYesNo(sb.toString(), "Element Move");
		if (result != JOptionPane.YES_OPTION)
			return false;
		// Collect element names and board IDs that already exist in the target category.
		String otarget = "";
		String boardIds = "";
		// lineLen and messLen count the characters since the last inserted line break, with each
		// entry adding its length plus 2 for ", ". With lineLen at 78, a 5-character name gives
		// 83, which is over 80, so a newline goes in first.
		int lineLen = 0;
		int messLen = 0;
		for (int k = 0; k < elements.length; ++k) {
			ElementData2 element = elements[k];
			String targetName = element.getName();
			// A temporary element in the target category supplies the anchor used to list the
			// target's existing elements.
			itMoved = new ElementData2(targetName, itNumber);
			String entryName = element.getCategory();
			SchedulerApp.getInstance();
			ElementStore elementStore = SchedulerApp.getDocument().getElements();
			Vector goals = elementStore.getSortedElements(itMoved.getAnchor());
			int goalsSize = goals.size();
			for (int g = 0; g < goalsSize; ++g) {
				ElementData2 element1 = (ElementData2) goals.get(g);
				// Names clash regardless of case. Board IDs must match exactly, and a blank board
				// ID never clashes.
				if (targetName.equalsIgnoreCase(element1.getName())) {
					if (otarget.length() > 0)
						otarget = otarget + ", ";
					if (lineLen + targetName.length() > 80) {
						otarget = otarget + "\n";
						lineLen = 0;
					}
					otarget = otarget + targetName;
					lineLen += targetName.length() + 2;
				}
				if (!FileUtils.isBlank(entryName) && entryName.equals(element1.getCategory())) {
					if (boardIds.length() > 0)
						boardIds = boardIds + ", ";
					if (messLen + entryName.length() > 80) {
						boardIds = boardIds + "\n";
						messLen = 0;
					}
					boardIds = boardIds + entryName;
					messLen += entryName.length() + 2;
				}
			}
		}
		// Elements are moved only when both clash lists are empty. Otherwise the error message
		// below is shown and nothing changes.
		if (otarget.length() <= 0 && boardIds.length() <= 0) {
			for (int i = 0; i < elements.length; ++i) {
				String targetName;
				ElementData2 element = elements[i];
				targetName = element.getName();
				// Each moved element replaces its source in the elements array, so the later
				// restoreSelection call sees the moved versions.
				itMoved = new ElementData2(targetName, itNumber);
				itMoved.applyCategoryCase();
				elements[i] = itMoved;
				String category1 = element.getCategory();
				// A non-blank board ID is carried over to the moved element.
				if (!FileUtils.isBlank(category1))
					itMoved.setCategory(category1);
				CategoryList.isSpecialName(itNumber);
				SchedulerApp.getInstance();
				ElementStore sourceStore = SchedulerApp.getDocument().getElements();
				// References to the old name and anchor are renamed to the new ones before the new
				// element is added.
				sourceStore.updateElements(element.getName(), element.getAnchor(), itMoved.getName(), itMoved.getAnchor());
				// While this flag is set, onAdded returns at once, so adding the element does not
				// queue a refresh or a selection change in the middle of the loop.
				this.suppressUpdates = true;
				sourceStore.addElementChecked(itMoved, true);
				this.suppressUpdates = false;
				StripList3 list = SchedulerApp.getDocument().getBreakdownSheets();
				if (null != list) {
					ArrayList strips = list.getSortedStrips();
					int strips1 = strips.size();
					for (int s = 0; s < strips1; ++s) {
						Strip2 strip = (Strip2) strips.get(s);
						// Each strip holding the old element loses it. The new element is added
						// only when neither the source nor the target category is special.
						if (null != strip && strip.containsItem(element)) {
							strip.clearItem(element);
							if (!from.isSpecial() && !category.isSpecial()) {
								strip.applyItem(itMoved);
							}
						}
					}
				}
				// The old element is removed only after the strips stop referring to it.
				sourceStore.removeElement(element);
				ItemStateUpdater.refreshAllItems();
				this.onRefresh();
				// Selects the target category's node so that reload and restoreSelection work on
				// the target's rows.
				Object location = this.findTreeNode(category);
				if (location instanceof LabelTreeNode) {
					this.setSelectedNode((LabelTreeNode) location);
				}
				this.reload();
				this.restoreSelection(elements);
			}
			return true;
		}
		// Builds one message with a section for clashing names, a section for clashing board IDs,
		// or both.
		String nitems = "";
		if (otarget.length() > 0) {
			nitems = nitems + "The following element name(s) already exists in the category \"" + itNumber + "\":\n\n";
			nitems = nitems + otarget + "\n\n";
			nitems = nitems + "Please give the element(s) a name that is unique within the category.\n\n";
		}
		if (boardIds.length() > 0) {
			nitems = nitems + "The following board ID(s) already exists in the category \"" + itNumber + "\":\n\n";
			nitems = nitems + boardIds + "\n\n";
			nitems = nitems + "Please give the element(s) a board ID that is unique within the category or remove the board ID(s).";
		}
		MessageDialogs.showMessage(nitems, "APP_NAME", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Switches the application view mode and passes no element.
	 */
	public void openElementLinking() {
		SchedulerApp.setViewMode(54);
	}

	public void openRedFlagEntry() {
		SchedulerApp.setViewMode(57);
	}

	@Override
	public void beforeMove() {
		setCategoryFlag(4, false);
	}

	@Override
	public void selectRow(int row) {
	}

	/**
	 * Only the two sortOrder values are swapped. Row positions are left to the caller.
	 */
	@Override
	public void swapRows(Object fromRow, Object toRow) {
		ElementData2 element1 = (ElementData2) fromRow;
		ElementData2 element2 = (ElementData2) toRow;
		int iFrom = element1.getSortOrder();
		element1.setSortOrder(element2.getSortOrder());
		element2.setSortOrder(iFrom);
	}

	/**
	 * Broadcasts the selected element to view listeners wrapped in a MenuCommand, then updates the
	 * toolbar.
	 */
	@Override
	public void onRowSelected(Object value) {
		ElementData2 itSelected = (ElementData2) value;
		MenuCommand selectCommand = new MenuCommand(this, itSelected);
		SchedulerApp.getChangeNotifier().fireEvent(ViewListener2.class, 5, selectCommand);
		fireToolbarOptions();
	}

	/**
	 * Structural nodes clear the table. A category node sets the shared static category and the
	 * store's current category, refreshes the count label, and loads the category's sorted
	 * elements.
	 */
	private final void showNode(LabelTreeNode node) {
		ElementTableModel4 model = (ElementTableModel4) tableModel;
		storeSelectedNode(node);
		if (null == super.selectedNode || rootNode == super.selectedNode || categoriesNode == super.selectedNode || builtInNode == super.selectedNode) {
			model.setItems((ArrayList) null);
		} else {
			selectedCategory = (Category2) super.selectedNode.getUserObject();
			ElementStore.setCurrentCategory(selectedCategory);
			super.selectedNode.setLabel(this.labelWithCount(selectedCategory.getCategoryName()));
			treeModel.nodeChanged(super.selectedNode);
			// The selection is captured before the rows are replaced and is reapplied afterwards
			// by unique ID.
			ElementData2[] selected = this.getSelectedElements();
			model.setItems(new ArrayList(SchedulerApp.getDocument().getElements().getSortedElements(selectedCategory.getCategoryName())));
			this.restoreSelection(selected);
			this.setEditingLocked(selectedCategory.isSpecial());
			// A special category with kind 1 gets its kind reset by the label "Manual".
			if (selectedCategory.isSpecial() && 1 == selectedCategory.getKind()) {
				selectedCategory.setKindByLabel("Manual");
			}
			// The header arrow icons are enabled only with two or more rows, which is the same
			// threshold mouseClicked requires before sorting.
			ArrowButtonCellRenderer.setIconsEnabled(super.table.getRowCount() > 1);
			super.table.getTableHeader().repaint();
		}
	}

	/**
	 * When the dialog's All Elements scope is chosen, renumbering runs from the given start over
	 * the whole model. Otherwise it covers only the selected rows and needs at least one selected
	 * row.
	 */
	private final void renumberElements() {
		int[] rows = table.getSelectedRows();
		int count = rows.length;
		Category2 category = (Category2) super.selectedNode.getUserObject();
		// The dialog flag is true when zero or one row is selected.
		RenumberBoardIdsDialog dialog = new RenumberBoardIdsDialog(this, count < 2, category.getCategoryName());
		dialog.setVisible(true);
		if (dialog.isCancelled())
			return;
		int renumberStart = dialog.getStartNumber();
		if (dialog.isAllElements()) {
			((ElementTableModel4) tableModel).renumberFrom(renumberStart);
		} else {
			// Selected-row renumbering needs at least one selected row, and stops when the model
			// reports failure.
			if (count == 0)
				return;
			if (!((ElementTableModel4) tableModel).renumberSelected(renumberStart, rows, category.getCategoryName()))
				return;
		}
		onNodeSelected(super.selectedNode);
		SchedulerApp.setDocumentModified(true);
		refreshLater();
		// A MenuCommand with no element tells view listeners the element numbers have changed.
		SchedulerApp.getChangeNotifier().fireEvent(ViewListener2.class, 5, new MenuCommand(this, null));
	}

	/**
	 * Only category nodes are affected. With toggle set and the same kind clicked again, the
	 * mode's sign flips, for example 1 to -1 and back, which reverses the direction. A different
	 * kind keeps the current mode. The kind is set in every case.
	 */
	private final void setCategoryFlag(int flag, boolean toggle) {
		if (null != super.selectedNode && rootNode != super.selectedNode && categoriesNode != super.selectedNode && builtInNode != super.selectedNode) {
			Category2 category = (Category2) super.selectedNode.getUserObject();
			if (toggle && category.getKind() == flag) {
				category.setMode(-1 * category.getMode());
			}
			category.setKind(flag);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent event) {
		String eventType = event.getPropertyName();
		if (eventType.equals(MERGE_EVENT)) {
			mergeElements();
		} else if (eventType.equals(ELEMENT_MOVE_EVENT)) {
			moveElements();
		}else if (eventType.equals(ELEMENT_LINKING_EVENT)) {
			openElementLinking();
		}else if (eventType.equals(RED_FLAG_EVENT)) {
			openRedFlagEntry();
		} else if (eventType.equals(RENUMBER_EVENT)) {
			renumberElements();
		} else {
			// Property names this panel does not handle go to the superclass.
			super.propertyChange(event);
		}
	}

	@Override
	public void onDeactivated() {
	}

	/**
	 * Rebuilds both category branches in place, reusing nodes whose Category2 is unchanged. The
	 * fallback parent is the current selection's parent, or the Categories node when nothing is
	 * selected.
	 */
	@Override
	public void onRefresh() {
		LabelTreeNode parentNode = null;
		if (super.selectedNode != null) {
			parentNode = (LabelTreeNode) super.selectedNode.getParent();
		} else {
			parentNode = categoriesNode;
		}
		NodeBuilder builder = new NodeBuilder();
		CategoryList categories = SchedulerApp.getDocument().getCategories();
		ArrayList<Category2> sorted = categories.getCategories();
		int length = sorted.size();
		builder.resetChildren(categoriesNode);
		for (int i = 0; i < length; ++i) {
			Category2 category = sorted.get(i);
			builder.addCategory(category);
		}
		categories = SchedulerApp.getDocument().getCategories();
		// Built-in categories follow the order of the special-name list and are looked up by exact
		// name.
		Iterator iterator = CategoryList.getSpecialNames().iterator();
		builder.resetChildren(builtInNode);
		while (iterator.hasNext()) {
			builder.addCategory(categories.findExactCategory((String) iterator.next()));
		}
		// Resetting to null trims the leftover built-in children and ends the builder.
		builder.resetChildren(null);
		LabelTreeNode selectedNode = builder.getSelectedNode();
		// When the builder removed the selected node, the first remaining child of its old parent
		// is chosen, or the parent itself when it has no children.
		if (selectedNode == null) {
			if (parentNode.getChildCount() != 0) {
				selectedNode = (LabelTreeNode) parentNode.getChildAt(0);
			} else {
				selectedNode = parentNode;
			}
		}
		storeSelectedNode(selectedNode);
		// The tree path is built from the chosen node, then shown, selected and scrolled into
		// view.
		if (super.selectedNode != null) {
			TreePath path = new TreePath(treeModel.getPathToRoot(super.selectedNode));
			onNodeSelected(super.selectedNode);
			tree.makeVisible(path);
			tree.setSelectionPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	@Override
	public void onReload() {
		onRefresh();
	}

	@Override
	public void reload() {
		// Needs a selected node, because its user object is read before the superclass reload.
		Category2 category = (Category2) super.selectedNode.getUserObject();
		if (category != null && SchedulerApp.hasDocument()) {
			ElementStore elementStore = SchedulerApp.getDocument().getElements();
			Vector elements = elementStore.getSortedElements(category.getCategoryName());
		}
		super.reload();
	}

	@Override
	public void setSelectedNode(LabelTreeNode node) {
		// Null nodes are ignored, and nothing changes while no document is open.
		if (node != null && SchedulerApp.hasDocument()) {
			super.setSelectedNode(node);
		}
	}

	public void tableChanged(TableModelEvent event) {
		int column = event.getColumn();
		int row = event.getFirstRow();
		// Only edits to column 2, the lock checkbox, are handled. Structural events report column
		// -1 and are skipped.
		if (column == 2) {
			// The Boolean is read from the raw data vector row and cached in the model's
			// currentRow before it is passed to setLocked.
			tableModel.currentRow = (Vector) tableModel.getDataVector().elementAt(row);
			boolean flag = ((Boolean) tableModel.currentRow.get(column)).booleanValue();
			((ElementTableModel4) tableModel).setLocked(row, flag);
			table.setRowSelectionInterval(row, row);
			TableUtils.scrollRowToVisible(this.table, row);
			onActivated();
		}
	}

	/**
	 * NotifyEvent callbacks rebuild the tree at once. ScheduledRequest callbacks below defer to
	 * refreshLater.
	 */
	public void onCreate(NotifyEvent event) {
		onRefresh();
	}

	public void onEdit(NotifyEvent event) {
		onRefresh();
	}

	public void onOpen(ScheduledRequest request) {
	}

	public void onClose(ScheduledRequest request) {
	}

	public void onSave(ScheduledRequest request) {
		refreshLater();
	}

	public void onDelete(ScheduledRequest request) {
		refreshLater();
	}

	public void onEdit(ScheduledRequest request) {
		refreshLater();
	}

	public void onSelect(ScheduledRequest request) {
		refreshLater();
	}

	public void onCopy(ScheduledRequest request) {
		refreshLater();
	}

	/**
	 * The count label is updated at once, and the full reload is deferred.
	 */
	public void onMove(ScheduledRequest request) {
		request.getTarget();
		if (null != super.selectedNode && null != super.selectedNode.getUserObject()) {
			Category2 category = (Category2) super.selectedNode.getUserObject();
			super.selectedNode.setLabel(this.labelWithCount(category.getCategoryName()));
			treeModel.nodeChanged(super.selectedNode);
		}
		refreshLater();
	}

	public void onRefresh(ScheduledRequest request) {
		refreshLater();
	}

	public void onDelete(NotifyEvent event) {
		onRefresh();
	}

	/**
	 * Moves done by moveElements set suppressUpdates, so elements they add are ignored here.
	 */
	public void onAdded(MenuCommand command) {
		if (suppressUpdates) {
			return;
		}
		if (command == null) {
			refreshLater();
			return;
		}
		if (!(command instanceof MenuCommand)) {
			refreshLater();
		}
		// Finds the node of the added element's category and selects the element later. If the
		// node is not found, only a deferred reload runs.
		Object node = this.findTreeNode(command.getElement().getCategoryDefinition());
		if (node instanceof LabelTreeNode) {
			this.selectAndShow((LabelTreeNode) node, command.getElement());
		} else {
			this.refreshLater();
		}
	}

	/**
	 * Each remaining menu, calendar-entry, board and link callback just queues a reload.
	 */
	public void onRemoved(MenuCommand command) {
		refreshLater();
	}

	public void onChanged(MenuCommand command) {
		refreshLater();
	}

	public void onMoved(MenuCommand command) {
		refreshLater();
	}

	public void onSelected(MenuCommand command) {
		refreshLater();
	}

	public void onGroupCleared(CalendarEntry entry) {
		refreshLater();
	}

	public void onEntryAdded(CalendarEntry entry) {
		refreshLater();
	}

	public void onEntryRemoved(CalendarEntry entry) {
		refreshLater();
	}

	public void onEntryChanged(CalendarEntry entry) {
		refreshLater();
	}

	public void onEntryMoved(CalendarEntry entry) {
		refreshLater();
	}

	public void onBoardUpdate(BoardEvent event) {
		refreshLater();
	}

	public void onBoardAdd(BoardEvent event) {
		refreshLater();
	}

	public void onBoardRemove(BoardEvent event) {
		refreshLater();
	}

	public void onBoardActivate(BoardEvent event) {
		refreshLater();
	}

	public void onIndexChange(BoardEvent event) {
		refreshLater();
	}

	/**
	 * Queues reload on the Swing event thread, so it runs after the current event has finished.
	 * Each call queues a separate reload.
	 */
	private final void refreshLater() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				reload();
			}
		});
	}

	/**
	 * Also deferred. The node is selected first so the table holds that category's rows before the
	 * element row is selected.
	 */
	private final void selectAndShow(final LabelTreeNode node, final ElementData2 itElement) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ElementPanel.this.setSelectedNode(node);
				ElementPanel.selectElement(ElementPanel.this, itElement);
			}
		});
	}

	@Override
	public void loadData() {
		// Each listener is removed before it is added again, so calling loadData more than once
		// does not stack the same registration on the table model or the header. The change
		// notifier is handled the same way.
		SchedulerApp.getChangeNotifier().removeListener(BoardListener.class, this);
		SchedulerApp.getChangeNotifier().addListener(BoardListener.class, this);
		SchedulerApp.getChangeNotifier().removeListener(EntryListener.class, this);
		SchedulerApp.getChangeNotifier().addListener(EntryListener.class, this);
		SchedulerApp.getChangeNotifier().removeListener(ViewListener2.class, this);
		SchedulerApp.getChangeNotifier().addListener(ViewListener2.class, this);
		SchedulerApp.getChangeNotifier().removeListener(ReportEventHandler.class, this);
		SchedulerApp.getChangeNotifier().addListener(ReportEventHandler.class, this);
		SchedulerApp.getChangeNotifier().removeListener(ElementActionListener.class, this);
		SchedulerApp.getChangeNotifier().addListener(ElementActionListener.class, this);
		SchedulerApp.getChangeNotifier().removeListener(EventSource.class, this);
		SchedulerApp.getChangeNotifier().addListener(EventSource.class, this);
		tableModel.removeTableModelListener(this);
		tableModel.addTableModelListener(this);
		JTableHeader header = table.getTableHeader();
		header.removeMouseListener(this);
		header.addMouseListener(this);
	}

	@Override
	public void mouseEntered(MouseEvent event) {
	}

	@Override
	public void mouseExited(MouseEvent event) {
	}

	@Override
	public void mousePressed(MouseEvent event) {
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// The names array is read one index below the header column because column 0 is hidden;
		// clicking header column 3 reads COLUMN_NAMES[2]. Nothing happens with fewer than two
		// rows. Clicking the same column twice reverses the sort mode through setCategoryFlag.
		int column = TableUtils.headerColumnAt(event);
		if (column != -1 && table.getRowCount() >= 2) {
			String label = ElementTableModel4.COLUMN_NAMES[column - 1];
			int kind = Category2.kindOfLabel(label);
			setCategoryFlag(kind, true);
			onNodeSelected(super.selectedNode);
			SchedulerApp.setDocumentModified(true);
			table.getTableHeader().repaint();
		}
	}

	/**
	 * Returns null until some panel has shown a category node.
	 */
	public static Category2 getSelectedCategory() {
		return selectedCategory;
	}

	public void addHandler(ScheduleLink event) {
		refreshLater();
	}

	public void removeHandler(ScheduleLink event) {
		refreshLater();
	}

	public void dispatch(ScheduleLink event) {
		refreshLater();
	}

	private final Object findTreeNode(Category2 category) {
		TreePath path;
		int row = 0;
		// JTree.getNextMatch searches the visible rows by label prefix. Count-suffixed labels
		// still match, and so do other names that start with the same text, such as "Props" and
		// "Props Extra". Each match is checked for the full name ignoring case, and the search
		// continues from the row after that match.
		for (path = tree.getNextMatch(category.getCategoryName(), row, Position.Bias.Forward); path != null; path = tree.getNextMatch(category.getCategoryName(), row, Position.Bias.Forward)) {
			DefaultMutableTreeNode nodeAt = (DefaultMutableTreeNode) path.getLastPathComponent();
			if (nodeAt == null) {
				break;
			}
			Category2 cat = (Category2) nodeAt.getUserObject();
			// The search stops on a node without a category, such as one of the fixed nodes.
			if (cat == null)
				break;
			if (cat.getCategoryName().equalsIgnoreCase(category.getCategoryName())) {
				// On success the tree selection moves to the found path, and the node is returned
				// as Object, so callers test it with instanceof.
				tree.setSelectionPath(path);
				return path.getLastPathComponent();
			}
			row = tree.getRowForPath(path) + 1;
		}
		return null;
	}

	private final void selectElementRow(ElementData2 element) {
		int row = safeRowIndex(element);
		table.setRowSelectionInterval(row, row);
	}

	/**
	 * The array spans from the lowest to the highest selected row, and unselected rows in between
	 * stay null. Rows 1 and 3 give a length-3 array with index 1 null. Null is returned when
	 * nothing is selected.
	 */
	private final ElementData2[] getSelectedElements() {
		DefaultListSelectionModel selectionModel = (DefaultListSelectionModel) table.getSelectionModel();
		int minSelection = selectionModel.getMinSelectionIndex();
		if (minSelection < 0) {
			return null;
		}
		int maxSelection = selectionModel.getMaxSelectionIndex();
		ElementData2[] elements = new ElementData2[maxSelection - minSelection + 1];
		for (int row = minSelection; row <= maxSelection; ++row) {
			if (selectionModel.isSelectedIndex(row)) {
				ElementData2 itCurrent = (ElementData2) tableModel.getItem(row);
				elements[row - minSelection] = itCurrent;
			}
		}
		return elements;
	}

	/**
	 * Rows are matched by unique ID. Null or missing elements are skipped, and only the first row
	 * found is scrolled into view.
	 */
	private final void restoreSelection(ElementData2[] selected) {
		boolean scrolled = false;
		if (selected == null || selected.length == 0) {
			table.clearSelection();
			return;
		}
		table.clearSelection();
		for (ElementData2 element : selected) {
			int row = indexOfElement(element);
			if (row >= 0) {
				if (!scrolled) {
					scrolled = true;
					TableUtils.scrollRowToVisible(this.table, row);
				}
				table.addRowSelectionInterval(row, row);
			}
		}
	}

	public static void selectElement(ElementPanel panel, ElementData2 element) {
		panel.selectElementRow(element);
	}

	/**
	 * Negative integers are shown blank, and other values use their string form.
	 */
	class OccurrenceRenderer extends DefaultTableCellRenderer {
		public OccurrenceRenderer() {
		}

		@Override
		public void setValue(Object o) {
			if (o instanceof Integer) {
				setText(o == null ? "" : (((Integer) o).intValue() < 0 ? "" : ((Integer) o).toString()));
			} else {
				setText(o == null ? "" : o.toString());
			}
		}
	}

	/**
	 * Syncs one parent's children at a time. insertIndex counts the categories placed so far. With
	 * children [A, B, C] and categories [B, A], B moves to 0, A stays at 1, and the reset removes
	 * C.
	 */
	private class NodeBuilder {

		public LabelTreeNode parentNode;
		public int insertIndex;
		public LabelTreeNode selectedNode;

		/**
		 * Starts from the panel's selection and clears it if that node is removed.
		 */
		public NodeBuilder() {
			selectedNode = ElementPanel.super.selectedNode;
		}

		public void resetChildren(LabelTreeNode rootNode) {
			// Closes the previous parent by removing the children past insertIndex, starting from
			// the end. It then switches to the new parent and starts counting again at 0.
			if (parentNode != null) {
				int countChildren = parentNode.getChildCount();
				while (countChildren > insertIndex) {
					LabelTreeNode nodeAt = (LabelTreeNode) parentNode.getChildAt(--countChildren);
					ElementPanel.super.treeModel.removeNodeFromParent(nodeAt);
					if (nodeAt == selectedNode) {
						selectedNode = null;
					}
				}
				ElementPanel.super.treeModel.nodeStructureChanged(parentNode);
			}
			parentNode = rootNode;
			insertIndex = 0;
		}

		public void addCategory(Category2 category) {
			LabelTreeNode target = null;
			int countChildren = parentNode.getChildCount();
			// Matches an existing node by Category2 identity, searching only positions not yet
			// placed.
			for (int i = insertIndex; i < countChildren; ++i) {
				LabelTreeNode itChild = (LabelTreeNode) parentNode.getChildAt(i);
				if (itChild.getUserObject() == category) {
					target = itChild;
					break;
				}
			}
			if (target == null) {
				target = new LabelTreeNode(category);
			}
			String label = category.getCategoryName();
			target.setLabel(ElementPanel.this.labelWithCount(label));
			// insertNodeInto detaches a reused node from its current position first, so
			// reinserting it moves it to insertIndex.
			ElementPanel.super.treeModel.insertNodeInto(target, parentNode, insertIndex);
			++insertIndex;
		}

		public LabelTreeNode getSelectedNode() {
			return selectedNode;
		}


	}
}
