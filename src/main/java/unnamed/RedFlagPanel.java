/*
 * Manages the document's red flags as a table under one root tree node, with the table's column 0
 * hidden. Construction and refresh run rebuildTree, which installs a fresh RedFlagTableModel,
 * registers the panel with the change notifier and selects the root, so onNodeSelected fills the
 * rows from the strip settings store. Create, edit and duplicate go through RedFlagEditDialog and,
 * unless the dialog is discarded, write into the model and store, reload by reselecting
 * selectedNode and mark the document modified. Edit and delete both skip reserved flags, and every
 * EventSource callback simply reloads.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.tree.TreePath;

public class RedFlagPanel extends ManagerSplitPane implements PropertyChangeListener,
        EventSource
{
    /**
     * NEW_FLAG_LABEL is also the starting name given to a flag made by onNew.
     */
    public static final String NEW_FLAG_LABEL = "New Flag";
    public static final String EDIT_FLAG_LABEL = "Edit Flag";
    public static final String DUPLICATE_FLAG_LABEL = "Duplicate Flag";
    public static final String DELETE_FLAG_LABEL = "Delete Flag";
    public static final String MOVE_UP_FLAG_LABEL = "Move Flag Up";
    public static final String MOVE_DOWN_FLAG_LABEL = "Move Flag Down";

    /**
     * Label of the only tree node; onNodeSelected loads flags only for a node carrying this label
     * and passes null items for any other.
     */
    public static final String ROOT_NODE_KEY = "REDFLAG";


    /**
     * Builds the whole view at once; the table and tree it fills come from ManagerSplitPane.
     */
    public RedFlagPanel (SchedulerPanel parent)
    {
        super(parent);

        rebuildTree();
    }

    /**
     * Each call installs a new model, so rows of the previous one are dropped; loadData then
     * re-registers the panel for change events.
     */
    private final void initialize()
    {
        String[] columns = new String[]
        {
            "Red Flag Name"
        };

        tableModel = new RedFlagTableModel(columns);

        table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        table.setModel(tableModel);

        if (SchedulerApp.useTextFieldFont)
        {
            table.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }

        loadData();
    }

    // EventSource implementation
    public void addHandler(ScheduleLink link)
    {
        // Each EventSource callback ignores the link it is given and reloads the panel.
        reload();
    }


    public void removeHandler(ScheduleLink link)
    {
        reload();
    }


    public void dispatch(ScheduleLink link)
    {
        reload();
    }

    private final void rebuildTree()
    {
        // Order inside this bracket matters: initialize must install the table model before
        // onNodeSelected casts and fills it.
        SchedulerApp.getChangeNotifier().beginUpdate();

        LabelTreeNode rootNode = addNode(ROOT_NODE_KEY, null, null);
        initialize();
        onNodeSelected(rootNode);
        // Highlights the root so the tree shows which node the loaded rows belong to.
        super.tree.setSelectionPath(new TreePath(rootNode));

        // Column 0 holds each flag's id (RedFlagTableModel.populateRow puts it there and getItem
        // reads it back), so it is hidden.
        PageTimeUtil.hideColumn(table, 0);

        SchedulerApp.getChangeNotifier().endUpdate();
    }

    @Override
    public void onNodeSelected(LabelTreeNode category)
    {
        RedFlagTableModel rm = (RedFlagTableModel) tableModel;
        ArrayList items = null;

        // Used only to call populate when the store is empty.
        ResourceItem aFlag = new ResourceItem();

        if (category.label.equals(ROOT_NODE_KEY))
        {
            items = SchedulerApp.getDocument().getStripSettings().getSortedItems();

            if (items.size() == 0)
            {
                // Add the default Red Flag
                aFlag.populate();
                // The list is fetched again because seeding replaces the store object, so the
                // first list would still be empty.
                items = SchedulerApp.getDocument().getStripSettings().getSortedItems();
            }
        }

        // Kept so that later edits can reload by calling this method again with the same node.
        selectedNode = category;
        rm.setItems(items);
    }

    /**
     * Any exception is caught and only traced, and in that case the document is not marked
     * modified.
     */
    private final void addFlagItem(ResourceItem flag)
    {
        try
        {
            tableModel.addItem(flag);
            SchedulerApp.getDocument().getStripSettings().addItem(flag);

            // Reselecting rebuilds every row from the sorted store, so the table follows the
            // store's order rather than insertion order.
            onNodeSelected(selectedNode);

            SchedulerApp.setDocumentModified(true);
        }
        catch(Exception e)
        {
            TraceLog.trace("Error in adding new Red Flag!");
        }
    }

    @Override
    public void onNew()
    {
        // Nothing is created until a tree node has been selected.
        if (selectedNode == null)
        {
            return;
        }

        ResourceItem flag = new ResourceItem(NEW_FLAG_LABEL);

        // The integer given to the dialog differs per action: 101 here, 100 in onOpen, 102 in
        // onCopy.
        RedFlagEditDialog d = new RedFlagEditDialog(this, flag, 101);
        d.setVisible(true);

        if (d.isDiscardChanges())
        {
            return;
        }

        ResourceItem itm = d.getRedFlag();
        addFlagItem(itm);

        // After the reload the table's last row is selected.
        int row = table.getRowCount() - 1;
        table.setRowSelectionInterval(row, row);
    }

    @Override
    public void onOpen()
    {
        // If closeSelectedEditor reports true, the edit stops here.
        if (closeSelectedEditor())
        {
            return;
        }

        int selectedRow = table.getSelectedRow();

        if (selectedRow == -1)
        {
            return;
        }

        ResourceItem aFlag = (ResourceItem) tableModel.getItem(selectedRow);

        // Reserved flags cannot be edited; onDelete applies the same test.
        if (aFlag.isReserved(aFlag.getName()))
        {
            return;
        }

        // The dialog works on a clone carrying the original id, so a discarded dialog leaves the
        // stored flag unchanged; RedFlagEditor.applyEdits then copies the accepted edits onto the
        // original.
        ResourceItem tempFlag = (ResourceItem) aFlag.clone();
        tempFlag.setId(aFlag.getId());

        RedFlagEditDialog eDlg = new RedFlagEditDialog(this, tempFlag, 100);
        eDlg.setVisible(true);

        if (eDlg.isDiscardChanges())
        {
            return;
        }

        ResourceItem editedFlag = eDlg.getRedFlag();
        RedFlagEditor editor = new RedFlagEditor();
        editor.applyEdits(aFlag, editedFlag, eDlg);

        onNodeSelected(selectedNode);
        table.setRowSelectionInterval(selectedRow, selectedRow);

        SchedulerApp.setDocumentModified(true);
    }

    @Override
    public void onCopy()
    {
        int selectedRow = table.getSelectedRow();

        if (selectedRow == -1)
        {
            return;
        }

        ResourceItem selectedItem = (ResourceItem) tableModel.getItem(selectedRow);

        // The duplicate gets a fresh id so it is stored as a new flag, and its name is prefixed,
        // e.g. "Rain" becomes "Copy of Rain", before the dialog lets the user change it.
        ResourceItem aFlag = (ResourceItem) selectedItem.clone();
        aFlag.setId(ObjectIdGenerator.nextObjectId());

        String name = aFlag.getName();

        aFlag.applyName("Copy of " + name, false);

        RedFlagEditDialog cDlg = new RedFlagEditDialog(this, aFlag, 102);

        cDlg.setVisible(true);

        if (cDlg.isDiscardChanges())
        {
            return;
        }

        ResourceItem copiedFlag = cDlg.getRedFlag();
        addFlagItem(copiedFlag);

        // Reselects the source row index, not the new copy.
        table.setRowSelectionInterval(selectedRow, selectedRow);

    }

    /**
     * Keeps a selection after a row is gone. With 5 rows and row 4 deleted, 4 rows remain and 4 >
     * 3, so row 3 is selected; deleting row 2 selects the row that moved up into index 2; deleting
     * row 0 selects row 0 if any rows remain; -1 selects nothing.
     */
    private final void selectAfterRemoval(int row)
    {
        if (row > 0)
        {
            if (row > table.getRowCount() - 1)
            {
                row--;
            }

            table.setRowSelectionInterval(row, row);
        }
        else if ((row == 0) && (table.getRowCount() > 0))
        {
            row = 0;
            table.setRowSelectionInterval(row, row);
        }
    }

    @Override
    public void onDelete()
    {
        // Deletion stops silently for no document, no selected row, a single remaining row or a
        // reserved flag; a flag still in use gets a warning; otherwise the user must confirm.
        if (SchedulerApp.hasNoDocument())
        {
            return;
        }

        int selectedRow = table.getSelectedRow();

        if (selectedRow == -1)
        {
            return;
        }

        // The last remaining flag cannot be deleted
        if (table.getRowCount() <= 1)
        {
            return;
        }

        ResourceItem aFlag = (ResourceItem) tableModel.getItem(selectedRow);

        if (aFlag.isReserved(aFlag.getName()))
        {
            return;
        }

        // Usage is counted by flag name in the strip options; any nonzero count blocks the delete.
        int usage = SchedulerApp.getDocument().getStripOptions().countOfType(aFlag.getName());
        if (usage != 0)
        {
            LogHelper.warn("RedFlag \"" + aFlag.getName() + "\" contains elements and cannot be deleted.", "APP_NAME");
            return;
        }

        String message = "Do you really want to delete Red Flag \"" + aFlag.getName() + "\" ?";

        if (MessageDialogs.askYesNo(message, 
                                   "APP_NAME") != JOptionPane.OK_OPTION)
        {
            return;
        }

        // RedFlagTableModel.removeItem also takes the flag out of the document's store;
        // reselecting then reloads the rows before the new selection is chosen.
        tableModel.removeItem(selectedRow);
        onNodeSelected(selectedNode);
        selectAfterRemoval(selectedRow);
        SchedulerApp.setDocumentModified(true);
    }

    /**
     * When moveDirection is nonzero, the flag at topRow decides: if reserved, toolbar actions 1
     * and 3 are switched off; otherwise they keep whatever state the base class just set.
     */
    @Override
    public void setActionStates(int topRow, int nestLevl, int moveDirection, int selectionType)
    {
        super.setActionStates(topRow, nestLevl, moveDirection, selectionType);

        boolean isReserved = false;

        if (moveDirection != 0)
        {
            ResourceItem rs = (ResourceItem) tableModel.getItem(topRow);
            isReserved = rs.isReserved(rs.getName());
        }

        ActionToolBar pow = super.parentFrame.getToolBar();

        pow.setActionEnabled(1, !isReserved && pow.isActionEnabled(1));
        pow.setActionEnabled(3, !isReserved && pow.isActionEnabled(3));
    }

    @Override
    public boolean allowsMove()
    {
        return false;
    }

    /**
     * After swapPositions the rows are reloaded from the sorted store so the table shows the new
     * order.
     */
    @Override
    public void swapRows(Object o1, Object o2)
    {
        ((ResourceItem)o1).swapPositions((ResourceItem)o2);

        onNodeSelected(selectedNode);
    }

    @Override
    public void onRowSelected(Object row) {
    }

    /**
     * A "RedFlagDisplay:Save" event carries the saved flag; a clone of it replaces the row with
     * the same id, or is appended when no row has that id, and both paths write through the model
     * into the store. Other events go to the base class, and nothing is handled without a
     * document.
     */
    @Override
    public void propertyChange(PropertyChangeEvent changeEvent)
    {
        if (SchedulerApp.hasNoDocument())
        {
            return;
        }

        if (changeEvent.getPropertyName().equals("RedFlagDisplay:Save"))
        {
            ResourceItem newFlag;

            newFlag = (ResourceItem) changeEvent.getNewValue();
            newFlag = (ResourceItem) newFlag.clone();

            int index = tableModel.indexOfKey(newFlag.getId());

            if (index != -1)
            {
                tableModel.setItem(newFlag, index);
            }
            else
            {
                tableModel.addItem(newFlag);
            }

            onNodeSelected(selectedNode);
            SchedulerApp.setDocumentModified(true);
        }
        else
        {
            super.propertyChange(changeEvent);
        }
    }

    /**
     * Removing before adding keeps each rebuild, which calls this through initialize, from
     * registering the panel a second time.
     */
    @Override
    public void loadData()
    {
        SchedulerApp.getChangeNotifier().removeListener(EventSource.class, this);
        SchedulerApp.getChangeNotifier().addListener(EventSource.class, this);
    }


    /**
     * Rebuilds tree, model and rows before the base refresh runs.
     */
    @Override
    public void onRefresh()
    {
        rebuildTree();

        super.onRefresh();
    }

}
