/*
 * Builds the element toolbar and its matching menu. It starts from ActionMenuBase's new, edit,
 * duplicate, delete and move buttons and adds five of its own: renumber, merge, move, linking and
 * red flag. The constructor lays out the toolbar first and builds the menu items second, because
 * the menu entries reuse the button fields the toolbar assigns. Incoming property changes set
 * button and menu enablement from a ViewOptions value. Generic actions from the extra buttons are
 * fired again as named "ManagerToolBarElement:" property changes for other listeners to handle.
 */
package unnamed;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.JButton;
import javax.swing.KeyStroke;

public class ElementActionMenu
extends ActionMenuBase
{
    /**
     * Action ids of the extra buttons. They match the ids passed to ActionKeyBinding in
     * configureToolBar, and onGenericAction compares each event's old value against them.
     */
    private static final int MERGE_ACTION = 7;
    private static final int RENUMBER_ACTION = 8;
    private static final int MOVE_ACTION = 9;
    private static final int LINKING_ACTION = 10;
    private static final int RED_FLAG_ACTION = 11;
    /**
     * These button fields stay null until configureToolBar assigns them.
     */
    public JButton mergeButton;
    public JButton moveButton;
    public JButton linkingButton;
    public JButton redFlagButton;
    public JButton renumberButton;
    
    public ElementActionMenu()
    {
        super();
        // The order is required: createMenuItems reads the button fields, which are null until
        // configureToolBar has run.
        this.configureToolBar();
        this.createMenuItems();
    }
    
    private final void createMenuItems()
    {
        try
        {
            this.menuItems.addMenuItem(this.newButton, "New Element", 66);
            this.menuItems.addMenuItem(this.editButton, "Edit Element", 75);
            this.menuItems.addMenuItem(this.duplicateButton, "Duplicate Element");
            this.menuItems.addMenuItem(this.deleteButton, "Delete Element", 127, 0);
            this.menuItems.addSeparator();
            this.menuItems.addMenuItem(this.renumberButton, "Renumber Elements");
            this.menuItems.addSeparator();
            this.menuItems.addMenuItem(this.mergeButton, "Merge Elements");
            this.menuItems.addMenuItem(this.moveButton, "Move Elements");
            this.menuItems.addSeparator();
            // Indices 5 and 6 are the buttons that configureToolBar labels Move Element Up and
            // Move Element Down after addMoveButtons.
            this.menuItems.addMenuItem(this.buttonAt(5), "Move Element Up");
            this.menuItems.addMenuItem(this.buttonAt(6), "Move Element Down");
            this.menuItems.addSeparator();
            this.menuItems.addMenuItem(this.linkingButton, "Element Linking");
            this.menuItems.addMenuItem(this.redFlagButton, "Red Flag Entry");
        }
        catch (Exception e)
        {
            // An exception here is only traced, so a partly built menu stays in place.
            TraceLog.trace("Error in preparing Element's Action Menu items! ");
        }
    }
    
    private final void configureToolBar()
    {
        this.addSeparator();
        // Indices 0 to 3 are the inherited new, edit, duplicate and delete buttons. The platform
        // prefix puts the shortcut modifier into the tooltip text.
        this.setActionToolTip(0, "New Element" + " (" + PlatformUtils.menuShortcutPrefix() + "B)");
        this.setActionToolTip(1, "Edit Element" + " (" + PlatformUtils.menuShortcutPrefix() + "K)");
        this.setActionToolTip(2, "Duplicate Element");
        this.setActionToolTip(3, "Delete Element");
        // T, combined with the platform menu shortcut modifier.
        this.renumberButton = this.addButton(new ActionKeyBinding(8, KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false),
            this, this, "BDS/BDS_Renumber_Sheets_L.gif"));
        this.renumberButton.setToolTipText("Renumber Elements");
        this.addSeparator();
        this.mergeButton = this.addButton(new ActionKeyBinding(7, null, this, this,
            "BDS/BDS_Merge_Sheets_L.gif"));
        this.mergeButton.setToolTipText("Merge Elements");
        this.moveButton = this.addButton(new ActionKeyBinding(9, null, this, this, "Element/App_Move_Element_L.gif"));
        this.moveButton.setToolTipText("Move Elements");
        this.linkingButton = this.addButton(new ActionKeyBinding(10, null, this, this, "Element/App_Element_Linking_L.gif"));
        this.linkingButton.setToolTipText("Element Linking");
        this.redFlagButton = this.addButton(new ActionKeyBinding(11, null, this, this, "RedFlag/Red_Flag_Single_L.gif"));
        this.redFlagButton.setToolTipText("Red Flag Entry");
        this.addMoveButtons();
        this.setActionToolTip(5, "Move Element Up");
        this.setActionToolTip(6, "Move Element Down");
        // Starts from a default ViewOptions, so every button follows the default flags until a
        // selection event arrives.
        this.updateButtons(new ViewOptions());
    }
    
    /**
     * Keeps the menu entries for renumber, merge and move in step with their buttons. Entries are
     * found by label, so these labels must match the ones given in createMenuItems exactly. The
     * null check lets this run before the menu exists.
     */
    private final void refreshItems(final ViewOptions pmp)
    {
        try
        {
            if (this.menuItems == null)
            {
                return;
            }
            this.menuItems.setMenuItemEnabled("Renumber Elements", pmp.isDirty());
            this.menuItems.setMenuItemEnabled("Merge Elements", pmp.isCompactView());
            this.menuItems.setMenuItemEnabled("Move Elements", pmp.isShowGrid());
        }
        catch (Exception e)
        {
            TraceLog.trace("Error in updating Element's Action Menu items! ");
        }
    }
    
    /**
     * Each extra button follows one flag: merge follows isCompactView, move follows isShowGrid,
     * linking follows isReadOnly, red flag follows isSortDescending and renumber follows isDirty.
     * After that the base buttons and then the menu items are updated.
     */
    public void updateButtons(final ViewOptions pmp)
    {
        this.mergeButton.setEnabled(pmp.isCompactView());
        this.moveButton.setEnabled(pmp.isShowGrid());
        this.linkingButton.setEnabled(pmp.isReadOnly());
        this.redFlagButton.setEnabled(pmp.isSortDescending());
        this.renumberButton.setEnabled(pmp.isDirty());
        super.updateButtons(pmp);
        this.refreshItems(pmp);
    }
    
    private final void onGenericAction(final PropertyChangeEvent e)
    {
        // The action id comes in as the event's old value and is unboxed here, so a null or
        // non-Integer old value throws.
        final int action = (Integer)e.getOldValue();
        // The old and new values differ, which firePropertyChange requires before it notifies
        // listeners.
        final Integer ON = new Integer(1);
        final Integer OFF = new Integer(0);
        if (action == RENUMBER_ACTION)
        {
            this.firePropertyChange("ManagerToolBarElement:Renumber", ON, OFF);
        }
        else if (action == MERGE_ACTION)
        {
            this.firePropertyChange("ManagerToolBarElement:Merge", ON, OFF);
        }
        else if (action == MOVE_ACTION)
        {
            this.firePropertyChange("ManagerToolBarElement:ElementMove", ON, OFF);
        }
        else if (action == LINKING_ACTION)
        {
            this.firePropertyChange("ManagerToolBarElement:ElementLinking", ON, OFF);
        }
        else if (action == RED_FLAG_ACTION)
        {
            this.firePropertyChange("ManagerToolBarElement:RedFlagEntry", ON, OFF);
        }
        else
        {
            // Ids not matched above, such as those of the inherited buttons, go to the base class
            // handler.
            super.propertyChange(e);
        }
    }
    
    private final void onCategorySelected(final PropertyChangeEvent e)
    {
        Object data = null;
        // Only a ViewOptions new value changes the buttons; any other value leaves them as they
        // are.
        if (e.getNewValue() instanceof ViewOptions)
        {
            this.updateButtons((ViewOptions)e.getNewValue());
        }
    }
    
    private final void onNoCategorySelected(final PropertyChangeEvent e)
    {
        // With no category selected, every button goes back to the default ViewOptions state.
        this.updateButtons(new ViewOptions());
    }
    
    @Override
    public void propertyChange(final PropertyChangeEvent e)
    {
        final String propertyName = e.getPropertyName();
        // UpdateUpDownButtons casts the new value without checking it, unlike CategorySelected,
        // which checks the type first.
        if (propertyName.equals("ManagerElement:UpdateUpDownButtons"))
        {
            this.updateButtons((ViewOptions)e.getNewValue());
        }
        else if (propertyName.equals("ManagerElement:CategorySelected"))
        {
            this.onCategorySelected(e);
        }
        else if (propertyName.equals("ManagerElement:NoCategoriesSelected"))
        {
            this.onNoCategorySelected(e);
        }
        else if (propertyName.equals("GenericAction"))
        {
            this.onGenericAction(e);
        }
        else
        {
            super.propertyChange(e);
        }
    }
}
