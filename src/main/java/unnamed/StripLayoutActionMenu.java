/*
 * Builds the strip-layout toolbar and menu. It uses the standard new, edit, duplicate and delete
 * buttons plus import and export buttons bound to the application's shared import and export
 * actions. The initial state enables only New and disables Export. StripSelected and
 * NoStripSelected events carrying BooleanFlags replace the action states. Every property change
 * then copies those states into the menu entries, found by their strip-layout labels.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.beans.PropertyChangeEvent;

import javax.swing.JButton;

public class StripLayoutActionMenu
extends ActionMenuBase
{
    public JButton importButton;
    public JButton exportButton;
    /**
     * These labels must match the menu item text in createMenuItems for enablement updates to find
     * the entries.
     */
    public static final String IMPORT_LABEL = "Import Strip Layout(s)";
    public static final String EXPORT_LABEL = "Export Strip Layout(s)";
    
    public StripLayoutActionMenu()
    {
        super();
        this.createButtons();
        this.createMenuItems();
    }
    
    private final void createMenuItems()
    {
        try
        {
            this.menuItems.addMenuItem(this.newButton, "New Strip Layout", 66);
            this.menuItems.addMenuItem(this.editButton, "Edit Strip Layout", 75);
            this.menuItems.addMenuItem(this.duplicateButton, "Duplicate Strip Layout");
            this.menuItems.addMenuItem(this.deleteButton, "Delete Strip Layout", 127, 0);
            this.menuItems.addMenuItem(this.importButton, "Import Strip Layout(s)");
            // Import and Export take no extra key arguments, unlike the first four entries.
            this.menuItems.addMenuItem(this.exportButton, "Export Strip Layout(s)");
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in preparing Strip layout's Action Menu items! ");
        }
    }
    
    private final void configureToolBar()
    {
        try
        {
            if (this.menuItems == null)
            {
                return;
            }
            this.menuItems.setMenuItemEnabled("New Strip Layout", this.actionStates.isNewEnabled());
            this.menuItems.setMenuItemEnabled("Edit Strip Layout", this.actionStates.isEditEnabled());
            this.menuItems.setMenuItemEnabled("Duplicate Strip Layout", this.actionStates.isDuplicateEnabled());
            this.menuItems.setMenuItemEnabled("Delete Strip Layout", this.actionStates.isDeleteEnabled());
            // Import is absent from this list, so its menu entry keeps whatever enablement it
            // started with.
            this.menuItems.setMenuItemEnabled("Export Strip Layout(s)", this.actionStates.isExportEnabled());
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in updating Strip layout's Action Menu items! ");
        }
    }
    
    private final void createButtons()
    {
        // Icons and actions come from static application accessors; the import and export actions
        // are shared through the command manager.
        final IconManager icons = SchedulerApp.getIconManager();
        this.importButton = this.addButton(SchedulerApp.getCommandManager().importAction);
        this.importButton.setIcon(icons.getImageIcon("Document/Doc_Import.gif"));
        this.importButton.setToolTipText("Import Strip Layout(s)");
        this.exportButton = this.addButton(SchedulerApp.getCommandManager().exportAction);
        this.exportButton.setIcon(icons.getImageIcon("Document/Doc_Export.gif"));
        this.exportButton.setToolTipText("Export Strip Layout(s)");
        // The export button must exist before setInitialState disables it. After that, the
        // tooltips are set and the base buttons refreshed.
        this.setInitialState();
        this.initComponents();
        this.refreshButtons();
    }
    
    private final void initComponents()
    {
        this.setActionToolTip(0, "New Strip Layout" + " (" + PlatformUtils.menuShortcutPrefix() + "B)");
        this.setActionToolTip(1, "Edit Strip Layout" + " (" + PlatformUtils.menuShortcutPrefix() + "K)");
        this.setActionToolTip(2, "Duplicate Strip Layout");
        this.setActionToolTip(3, "Delete Strip Layout");
    }
    
    private final void setInitialState()
    {
        this.setNewEnabled(true);
        this.setEditEnabled(false);
        this.setDuplicateEnabled(false);
        this.setDeleteEnabled(false);
        // Export is disabled directly on the button, while the other four states use the base
        // class setters.
        this.exportButton.setEnabled(false);
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent e)
    {
        final String propertyName = e.getPropertyName();
        // Both events are handled alike. Only a BooleanFlags new value changes anything; it
        // replaces the states and sets the export button from isExportEnabled.
        if (propertyName.equals("ManagerStripDesign:StripSelected") || propertyName.equals("ManagerStripDesign:NoStripSelected"))
        {
            if (e.getNewValue() instanceof BooleanFlags)
            {
                this.setActionStates((BooleanFlags)e.getNewValue());
                this.exportButton.setEnabled(this.actionStates.isExportEnabled());
            }
        }
        else
        {
            super.propertyChange(e);
        }
        // Runs for every property change, including those the base class handled, so menu
        // enablement always follows the latest action states.
        this.configureToolBar();
    }
}
