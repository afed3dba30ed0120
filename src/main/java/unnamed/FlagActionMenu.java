/*
 * Builds the red-flag toolbar and menu from ActionMenuBase's standard buttons only. The
 * constructor adds the move up and down buttons, sets tooltips on buttons 0 to 3, 5 and 6, and
 * then builds menu items over those same buttons. Property changes are left to the base class.
 */
package unnamed;

public class FlagActionMenu
extends ActionMenuBase
{
    public FlagActionMenu()
    {
        super();
        this.createButtons();
        this.createMenuItems();
    }
    
    private final void createMenuItems()
    {
        try
        {
            this.menuItems.addMenuItem(this.newButton, "New Flag", 66);
            this.menuItems.addMenuItem(this.editButton, "Edit Flag", 75);
            this.menuItems.addMenuItem(this.duplicateButton, "Duplicate Flag");
            this.menuItems.addMenuItem(this.deleteButton, "Delete Flag", 127, 0);
            this.menuItems.addSeparator();
            this.menuItems.addMenuItem(this.buttonAt(5), "Move Flag Up");
            this.menuItems.addMenuItem(this.buttonAt(6), "Move Flag Down");
        }
        catch (Exception e)
        {
            // A failure here is only traced, and the menu is left as far as it got.
            TraceLog.trace("Error in preparing Red Flag's Action Menu items! ");
        }
    }
    
    private final void configureToolBar()
    {
        this.setActionToolTip(0, "New Flag" + " (" + PlatformUtils.menuShortcutPrefix() + "B)");
        this.setActionToolTip(1, "Edit Flag" + " (" + PlatformUtils.menuShortcutPrefix() + "K)");
        this.setActionToolTip(2, "Duplicate Flag");
        this.setActionToolTip(3, "Delete Flag");
        this.setActionToolTip(5, "Move Flag Up");
        this.setActionToolTip(6, "Move Flag Down");
    }
    
    /**
     * addMoveButtons runs first because configureToolBar sets tooltips on indices 5 and 6, which
     * need those buttons to exist.
     */
    private final void createButtons()
    {
        this.addMoveButtons();
        this.configureToolBar();
    }
}
