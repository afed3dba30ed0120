/*
 * Lists the document's report layouts in a table under one "Report Designs" tree node and opens
 * each for editing in a GUIDesignerDialog. New and duplicate layouts get a checked name and a
 * fresh report, while edits work on a clone with the same id. Each dialog gets this panel as its
 * ChangeHandler, and handle puts layouts it receives into the table model by id, replacing a
 * matching row or appending one. Import reads chosen files through ReportDesignIO and rebuilds the
 * table, and selection changes fire a property event whose value is a BooleanFlags of the actions
 * to enable.
 */
package unnamed;

import com.ixsanor.scheduler.Import.MMSToEPS;
import com.ixsanor.scheduler.PrintGUI.GUIDesignerDialog;
import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

public class ReportDesignPanel extends ManagerSplitPane 
                                  implements ChangeHandler, 
                                             PropertyChangeListener
{
    public static final String REPORT_DESIGNS_LABEL = "Report Designs";

    /**
     * Fired by onNodeSelected when no tree node is selected; the new value is the BooleanFlags
     * from computeActionFlags.
     */
    public static final String NO_REPORT_SELECTED_EVENT = "ManagerReportDesign:NoReportSelected";

    /**
     * Fired when a node is selected and on every updateActions call, with the same kind of
     * BooleanFlags value.
     */
    public static final String REPORT_SELECTED_EVENT = "ManagerReportDesign:ReportSelected";

    public static final String NEW_LAYOUT_LABEL = "New Report Layout";
    public static final String EDIT_LAYOUT_LABEL = "Edit Report Layout";
    public static final String DUPLICATE_LAYOUT_LABEL = "Duplicate Report Layout";
    public static final String DELETE_LAYOUT_LABEL = "Delete Report Layout";
    public static final String EXPORT_LAYOUT_LABEL = "Export Report Layout";
    public static final String IMPORT_LAYOUT_LABEL = "Import Report Layout";

    public static final String DESIGNER_WINDOW_KEY = "ReportLayoutDesignerWindow";

    /**
     * Gives each layout's designer its own key, e.g. "Weekly" yields
     * "ReportLayoutDesignerWindow:Weekly".
     */
    public String designerWindowKey(String name) {
        return DESIGNER_WINDOW_KEY+":"+name;
    }

    /**
     * Replaced by every initialize and initTable call.
     */
    private LabelTreeNode	rootNode;
    
    /**
     * Returns null for row -1, the JTable value for no selection; any other row is read from the
     * model unchecked.
     */
    public ReportDesign getReport(int row)
    {
        int       selectedRow = row;
        ReportDesign report = null;
        
        if (selectedRow != -1) {
            report = (ReportDesign)tableModel.getItem(selectedRow);
        }
        
        return report;
    }
    
    /**
     * Registers with the command manager first, then builds the tree, table and popup menu once
     * through initTable.
     */
    public ReportDesignPanel(SchedulerPanel owner) {
        super(owner);
        SchedulerApp.getCommandManager().addListener(this, owner);
        
        initTable();
    }

    @Override
    public void onImport() throws FileNotFoundException {
        boolean importSuccess = false;
        // Names of files that failed to import, shown together after the loop.
        ArrayList fail = new ArrayList();
        MMSToEPS epsCls = new MMSToEPS();
        ReportDesignIO importLayout = new ReportDesignIO();

        ScheduleFileHelper prefs = SchedulerApp.getDocumentManager();
        File dir = prefs.getDirectory();

        // The chooser allows several files but only the three layout extensions, with the
        // accept-all filter removed, and starts in the directory last remembered by the document
        // manager.
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Import");
        chooser.setApproveButtonText("Import");
        chooser.setMultiSelectionEnabled(true);
        
        String[] ext = new String[] {"msr","mmsr", "epsr"};
        FileExtensionFilter filter = new FileExtensionFilter(ext, "MMS Report Layouts  (*.msr, *.mmsr, *.epsr)");
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(filter);
        chooser.setFileFilter(filter);
        chooser.setCurrentDirectory(dir);
        
        // A cancelled chooser imports nothing and changes nothing.
        if (chooser.showOpenDialog(this) == JFileChooser.CANCEL_OPTION) {
            return;
        }
        
        File[] files = chooser.getSelectedFiles();
        
        int nFiles = files.length;
        for (int index = 0; index < nFiles; index++)
        {
            // The path is encoded to ASCII bytes, and those bytes with their length are what
            // canImportRep checks.
            byte[] byteR = MmsTextEncoder.encodeAscii(files[index].getPath());
            
            // The suffix test is case-sensitive, so a path ending in "EPSR" is not marked here and
            // goes through the check below.
            boolean isEps = false;
            
            // Files with the EPS layout extension skip the MMS format check
            if (files[index].getPath().endsWith("epsr") )
                isEps = true;
            
            // Any other file goes to the MMS importer only if the reader library is loaded and its
            // bytes pass the format check. Everything else falls through to the EPS importer.
            if(!isEps && MMSToEPS.isLibraryLoaded() && epsCls.canImportRep(byteR, byteR.length))
            {
                importSuccess = importLayout.importMmsLayout(files[index]);
                if(!importSuccess)
                    fail.add(files[index].getName());
            }
            else
            {
                importSuccess = importLayout.importEpsLayout(files[index]);
                if(!importSuccess)
                    fail.add(files[index].getName());
            }
        }

        // Failed names are listed one per line in a single message after all files have been
        // tried, so one failure does not stop the rest.
        if(fail.size() > 0)
        {
            String failMsg = new String();
            for(int i = 0; i < fail.size(); i++)
            {
                failMsg += "\n" + (String)fail.get(i);
            }
            
            JOptionPane.showMessageDialog(this, "An error occurred loading the following layout(s):\n" + failMsg + "\n\nThese layouts were not imported.");
        }
        
        // Runs when at least one file succeeded: with 3 files and 1 failure, 3 > 1, so the
        // directory is remembered, the table rebuilt and the document marked modified; with all 3
        // failed nothing changes.
        if(nFiles > fail.size())
        {
            prefs.setDirectory(chooser.getCurrentDirectory());
         
            initialize();

            SchedulerApp.setDocumentModified(true);
        }
    }

    /**
     * Rebuilds root node, model and rows after import and on refresh; unlike initTable it adds no
     * popup entry and sets no labels, so repeated calls do not stack rename menu items.
     */
    private final void initialize()
    {
        rootNode = addNode(REPORT_DESIGNS_LABEL, null, null);

        String[] columns = new String[] {"Name"};

        tableModel = new ReportLayoutTableModel(columns);
        table.setModel(tableModel);

        if (SchedulerApp.useTextFieldFont)
        {
            table.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }

        // Selecting the root fills the rows and fires the selection event; column 0 is hidden
        // afterwards.
        onNodeSelected(rootNode);
        super.tree.setSelectionPath(new TreePath(rootNode));

        PageTimeUtil.hideColumn(table, 0);
    }

    private final void initTable()
    {
        rootNode = addNode(REPORT_DESIGNS_LABEL, null, null);

        String[] columns = new String[] {"Name"};

        tableModel = new ReportLayoutTableModel(columns);
        table.setModel(tableModel);

        if (SchedulerApp.useTextFieldFont)
        {
            table.setFont(SchedulerApp.TEXT_FIELD_FONT);
        }

        onNodeSelected(rootNode);
        super.tree.setSelectionPath(new TreePath(rootNode));

        PageTimeUtil.hideColumn(table, 0);

        // Add rename menu
        tablePopup.add(new JMenuItem(new ManagerAction(5,
                         "Rename Report Layout",
                            this)));
        // The inherited new, open, copy and delete popup items are relabelled for layouts.
        setMenuLabels();
    }

    private final void setMenuLabels()
    {
        newItem   .setText(NEW_LAYOUT_LABEL);
        openItem  .setText(EDIT_LAYOUT_LABEL);
        copyItem  .setText(DUPLICATE_LAYOUT_LABEL);
        deleteItem.setText(DELETE_LAYOUT_LABEL);
    }


    /**
     * New layouts need a selected tree node and a name from askNewName, and cancelling the prompt
     * creates nothing. The report gets its defaults before the designer opens maximized, marked
     * modified from the start since the layout exists only in the dialog.
     */
    @Override
    public void onNew()
    {
        if (super.selectedNode == null)
        {
            return;
        }

        ReportDesign report = new ReportDesign();

        String name = askNewName("New Report Design");
        if (null == name) {
            return;
        }

        report.setName(name);
        report.initializeDefaults();

        GUIDesignerDialog designerDialog = new GUIDesignerDialog(report,
                                                                 this,
                                                                 designerWindowKey(name));

        designerDialog.setModified(true);

        designerDialog.addChangeHandler((ChangeHandler) this);

        openDesignerDialog(report.getId(), designerDialog, true);
    }

    @Override
    public void onOpen()
    {
        // Editing needs exactly one selected row and no editor closed by closeSelectedEditor.
        if (closeSelectedEditor())
        {
            return;
        }

        if (table.getSelectedRows().length != 1)
        {
            return;
        }

        int num = table.getSelectedRow();
        if (num == -1)
        {
            return;
        }

        ReportDesign selectedReport = (ReportDesign)tableModel.getItem(num);
        // The designer edits a clone that keeps the original id, so handle later finds the
        // existing row by id and replaces it rather than appending.
        ReportDesign tempReport = (ReportDesign)selectedReport.clone();
        tempReport.setId(selectedReport.getId());

        // Create editor dialog and tell it what window to get info from
        GUIDesignerDialog designerDialog = new GUIDesignerDialog(tempReport,
                                                                 this,
                                                                 designerWindowKey(tempReport.getName()));

        designerDialog.addChangeHandler((ChangeHandler) this);
        // Unlike onNew, this opens the designer through addPanel without maximizing it.
        addPanel(selectedReport.getId(), (BaseSchedulerPanel) designerDialog);
    }

    @Override
    public void onExport() throws FileNotFoundException
    {
        LayoutExporter exporter = new LayoutExporter(tableModel, table);

        exporter.setParent(this);
        exporter.export();
    }

    @Override
    public void onCopy()
    {
        int selectedRow = table.getSelectedRow();

        if (selectedRow != -1)
        {
            // The duplicate gets a new id, so when its designer reports back, handle appends it as
            // a new row. "Copy of " plus the source name is offered first, and askNewName refuses
            // it while that name already exists.
            ReportDesign existingReport  = (ReportDesign)tableModel.getItem(selectedRow);
            ReportDesign selectedReport = (ReportDesign)existingReport.clone();
            selectedReport.setId(ObjectIdGenerator.nextObjectId());
            selectedReport.setName("Copy of " + existingReport.getName());

            String selectedName = askNewName(selectedReport.getName());

            if (null == selectedName)
            {
                return;
            }

            selectedReport.setName(selectedName);

            GUIDesignerDialog designerDialog = new GUIDesignerDialog(selectedReport,
                                                                     this,
                                                                     designerWindowKey(selectedReport.getName()));

            designerDialog.setModified(true);
            designerDialog.addChangeHandler((ChangeHandler) this);
            addPanel(selectedReport.getId(), (BaseSchedulerPanel) designerDialog);
        }
    }

    /**
     * Asks for a new layout's name until the user cancels (null) or gives one that is neither
     * blank nor taken; both mistakes are answered as Rename answers them.
     */
    private final String askNewName(String initial)
    {
        // askName receives 20 and the starting text; the answer is trimmed, so " Weekly " is
        // checked as "Weekly", and the duplicate test ignores case, so "weekly" is refused when
        // "Weekly" exists.
        while (true)
        {
            String name = askName(20, initial);
            if (name == null)
            {
                return null;
            }
            name = name.trim();
            if (name.length() == 0)
            {
                LogHelper.warn("No report layout name specified.\nPlease re-enter.", NEW_LAYOUT_LABEL);
            }
            else if (SchedulerApp.getDocument().getReportDesign().containsNameIgnoreCase(name))
            {
                LogHelper.warn("Duplicate report layout name specified.\nPlease re-enter.", NEW_LAYOUT_LABEL);
            }
            else
            {
                return name;
            }
        }
    }

    /**
     * The designer is added as a panel and maximized; if the maximize is vetoed it is sized 700 by
     * 300 instead.
     */
    private final void openDesignerDialog(String id, GUIDesignerDialog designerDialog, boolean modal)
    {
        super.addPanel(id, designerDialog);

        try
        {
            designerDialog.setMaximized(true);
        }
         catch (PropertyVetoException exp)
        {
            designerDialog.resizeTo(700, 300);
        }
    }

    /**
     * Adds a designer without the maximize step.
     */
    public void showDesignerDialog(String id, GUIDesignerDialog designerDialog)
    {
        super.addPanel(id, designerDialog);
    }


    /**
     * Several layouts go at once after one confirmation. Rows are removed from the highest index
     * down: JTable returns selected rows in ascending order, so for rows [1, 3] row 3 goes first
     * and row 1 keeps its index.
     */
    @Override
    public void onDelete()
    {
        int[] rows = table.getSelectedRows();

        int numRows = rows.length;
        if (numRows < 1)
        {
            return;
        }

        if (MessageDialogs.askYesNo("Are you sure you want to delete the selected report layout(s)?", 
                                   "Delete Report Layout - Confirm") == JOptionPane.OK_OPTION)
        {
            for (int i = numRows-1; i >= 0; i--)
            {
                tableModel.removeItem(rows[i]);
            }

            // Reloading the node refreshes the rows and the action flags.
            onNodeSelected(super.selectedNode);
            SchedulerApp.setDocumentModified(true);
        }
    }

    // Renames the selected report layout
    @Override
    public void onCustomAction()
    {
        // Renaming needs exactly one selected row and loops until the user cancels or gives a
        // non-blank name the report registry does not already contain.
        int[] sRows = table.getSelectedRows();
        if (sRows.length != 1)
        {
            return;
        }

        // id holds a table row index, which renameItem receives as its row.
        int    id   = sRows[0];
        ReportDesign report = (ReportDesign)tableModel.getItem(id);

        while (true)
        {
            // The prompt starts with the current name.
            String name   = (String)MessageDialogs.showInputDialog("Enter report layout name:", 
                                                   "Rename Report Layout",
                                                   3, 
                                                   null, 
                                                   null, 
                                                   report.getName());
            if (name == null)
            {
                return;
            }

            name = name.trim();

            if (name.length() != 0) // Process new entry
            {
                ReportRegistry rr = SchedulerApp.getDocument().getReportDesign();

                if (rr.containsName(name))
                {
                    LogHelper.warn("Duplicate report layout name specified.\nPlease re-enter.", "Rename Error");
                }
                else
                {
                    // On success the model renames the row, the node is reloaded and the document
                    // marked modified.
                    tableModel.renameItem(report, id, name);
                    onNodeSelected(super.selectedNode);
                    SchedulerApp.setDocumentModified(true);
                    return;
                }
            }
            else
            {
                LogHelper.warn("No report layout name specified.\nPlease re-enter.", "Rename Error");
            }
        }
    }
    
    /**
     * Receives layouts from the designer dialogs this panel registered with. A clone, not the
     * dialog's object, is stored, and its id picks the row to replace or, if none matches, a new
     * row is appended.
     */
    public void handle(ViewSettings layout)
    {
        ReportDesign newReport = (ReportDesign)((ReportDesign)layout).clone();

        int index = tableModel.indexOfKey(newReport.getId());

        if (index != -1)
        {
            tableModel.setItem(newReport, index);
        }
        else
        {
            tableModel.addItem(newReport);
        }
    }

    /**
     * Clears the table selection before computing flags, so right after a node change only New is
     * enabled: no rows are selected, number is 0 and selectedRow is -1.
     */
    @Override
    public void onNodeSelected(LabelTreeNode category)
    {
        ReportLayoutTableModel rm = (ReportLayoutTableModel)tableModel;

        ArrayList items = null;
        super.selectedNode = category;
       
        table.clearSelection();
        BooleanFlags flags = computeActionFlags();

        if (null == super.selectedNode) {
            rm.setItems(null);
            firePropertyChange(NO_REPORT_SELECTED_EVENT, null, flags);
        } else {
            // Only the root label loads layouts from the model; any other node passes null items.
            if (category.label.equals(REPORT_DESIGNS_LABEL)) {
                items = rm.getLayouts();
            }

            rm.setItems(items);

            firePropertyChange(REPORT_SELECTED_EVENT, null, flags);
        }
    }



    /**
     * New is always on. With one selected row, edit, duplicate, delete and export are all on; with
     * three rows, delete and export stay on while edit and duplicate go off; with none, only New
     * remains. Without a selected node, every flag other than New keeps its default.
     */
    private final BooleanFlags computeActionFlags()
    {
        BooleanFlags enableFlags = new BooleanFlags();

        enableFlags.setNewEnabled(true);

        if (null != super.selectedNode)
        {
            int selectedRow = table.getSelectedRow();
            int number = table.getSelectedRows().length;

            enableFlags.setEditEnabled(1 == number && selectedRow >= 0);
            enableFlags.setDuplicateEnabled(1 == number && selectedRow >= 0);
            enableFlags.setDeleteEnabled(number >= 1);

            enableFlags.setExportEnabled(number >= 1 && selectedRow >= 0);
        }

        return enableFlags;
    }

    @Override
    public void propertyChange(PropertyChangeEvent changeEvent)
    {
        if (SchedulerApp.hasNoDocument())
        {
            return;
        }

        super.propertyChange(changeEvent);
    }

    /**
     * The row range is ignored; flags are recomputed from the table's current selection and sent
     * as a selection event.
     */
    @Override
    public void updateActions(int firstRow, int lastRow)     {
           BooleanFlags flags = computeActionFlags();

        firePropertyChange(REPORT_SELECTED_EVENT, null, flags);
    }    

    @Override
    public void loadData() {/*do nothing*/}    

    /**
     * Refresh rebuilds the tree node, model and rows through initialize before the base refresh.
     */
    @Override
     public void onRefresh() {
        initialize();
        super.onRefresh();        
    }
    
    @Override
     public void onActivated(){}
 
    @Override
     public void onDeactivated(){} 
     
    /**
     * Shows a CategoryDialog over the parent frame and returns whatever category it reports as
     * chosen.
     */
    private final String chooseCategory()
    {
        // Call Category dialog

        CategoryDialog pef = new CategoryDialog(super.parentFrame);
        pef.setVisible(true);

        return pef.getChosenCategory();
    }
}
